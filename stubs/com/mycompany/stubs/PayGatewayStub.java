// Stand-in for the payment gateway (an outside billing server): takes the app's form post of an order and
// answers JSON computed from it, always unpaid. It never pays and never calls the notify URL.
package com.mycompany.stubs;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PayGatewayStub {

	public static int start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			Map<String, String> form = new HashMap<String, String>();
			for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				String[] kv = pair.split("=", 2);
				form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
			Map<String, Object> answer = new HashMap<String, Object>();
			answer.put("orderNo", form.get("orderNo"));
			answer.put("orderPrice", form.get("orderPrice"));
			answer.put("payWayCode", form.get("payWayCode"));
			answer.put("tradeStatus", "WAITING_PAYMENT");
			byte[] body = JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server.getAddress().getPort();
	}

	public static void main(String[] args) throws IOException {
		System.out.println("pay gateway stand-in on port " + start(Integer.parseInt(args[0])));
	}
}
