<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>用户协议</title></head>
<body>
<h1>用户协议</h1>
<p>使用本应用即表示您同意遵守本协议。</p>
</body>
</html>
