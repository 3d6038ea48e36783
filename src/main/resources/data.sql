insert into pay_config (pay_way, business_type_id, pay_key, pay_secret, product_name) values
	(0, 1, 'alipay-key-1', 'alipay-secret-1', '会员充值'),
	(1, 1, 'other-key-1', 'other-secret-1', '会员充值');

insert into pay_type (partner, name, order_price, read_coin_count, award) values
	(1, '10阅读币', 1.00, 10, 0),
	(1, '60阅读币', 6.00, 60, 5),
	(1, '300阅读币', 30.00, 300, 30),
	(2, '10阅读币', 1.00, 10, 0),
	(2, '60阅读币', 6.00, 60, 5),
	(2, '300阅读币', 30.00, 300, 30);
insert into circle (name) values ('推荐'), ('读书'), ('车友');

insert into article (title, body, brief, circle, author, author_nickname, partner, score, category, read_coin_count) values
	('读书的乐趣', '读一本好书，就是和许多高尚的人谈话。', '读一本好书，就是和许多高尚的人谈话。', 1, 'editor', '编辑部', null, 90, null, 0),
	('自驾游路线推荐', '春天适合沿着海岸线自驾出游。', '春天适合沿着海岸线自驾出游。', 3, 'editor', '编辑部', null, 80, null, 0),
	('汽车后市场资讯', '本周汽车后市场的新动向。', '本周汽车后市场的新动向。', 3, 'editor', '编辑部', null, 70, 'qh', 0),
	('车展看点', '车展上值得关注的新车。', '车展上值得关注的新车。', 3, 'editor', '编辑部', null, 60, 'exhibit', 0),
	('车友协会介绍', '协会的宗旨与活动安排。', '协会的宗旨与活动安排。', 3, 'editor', '编辑部', null, 50, 'association', 0),
	('协会会员风采', '优秀会员的故事。', '优秀会员的故事。', 3, 'editor', '编辑部', null, 40, 'amembers', 0),
	('合作方精选：阅读指南', '合作方提供的阅读指南全文。', '合作方提供的阅读指南全文。', 2, 'editor', '编辑部', 1, 30, null, 0),
	('合作方付费：深度书评', '合作方提供的付费书评全文。', '合作方提供的付费书评全文。', 2, 'editor', '编辑部', 1, 20, null, 5);

insert into ad (title, image, article_id) values ('阅读活动', '/images/ad/5.png', 306654), ('会员推广', '/images/ad/6.png', 306654);

insert into tag (name, partner_id) values ('读书', 1), ('自驾', 1), ('汽车', 1), ('书评', 2);

insert into media (club_id, title, image, url) values (10, '车友会活动视频', '/images/media/1.png', '/media/1.mp4'), (10, '车友会资讯', '/images/media/2.png', '/media/2.html'), (12, '自驾路线分享', '/images/media/3.png', '/media/3.html');

insert into sp_splash (partner_id, image, url) values (0, '/images/splash/0.png', ''), (1, '/images/splash/1.png', '');
insert into union_club (id, name, club_no, index_image_url, body, qr_code_url) values
(10, '智行社', 'ZXS0010', '/images/club/10/index.jpg', '智行社会员俱乐部：阅读、出行与生活服务。', '/images/club/10/qrcode.png'),
(12, '智行社车友会', 'ZXS0012', '/images/club/12/index.jpg', '车友互助、用车养车与自驾活动。', '/images/club/12/qrcode.png'),
(13, '学修车', 'ZXS0013', '/images/club/13/index.jpg', '跟着师傅学保养和常见故障处理。', '/images/club/13/qrcode.png'),
(14, '自驾游', 'ZXS0014', '/images/club/14/index.jpg', '周末自驾路线与结伴出行。', '/images/club/14/qrcode.png'),
(15, '汽车美容', 'ZXS0015', '/images/club/15/index.jpg', '洗车、打蜡、内饰清洁的会员优惠。', '/images/club/15/qrcode.png'),
(16, '车险服务', 'ZXS0016', '/images/club/16/index.jpg', '车险咨询、理赔协助与年检提醒。', '/images/club/16/qrcode.png');
insert into union_club_detail (club_id, support_phone, address, latitude, longitude) values
(10, '400-800-0010', '深圳市南山区科技园1号', 22.5401, 113.9345),
(12, '400-800-0012', '深圳市福田区车公庙2号', 22.5353, 114.0231),
(13, '400-800-0013', '深圳市宝安区西乡3号', 22.5790, 113.8620),
(14, '400-800-0014', '深圳市罗湖区东门4号', 22.5480, 114.1240),
(15, '400-800-0015', '深圳市龙华区民治5号', 22.6190, 114.0380),
(16, '400-800-0016', '深圳市龙岗区布吉6号', 22.6050, 114.1200);
insert into union_club_banner (club_id, image_url, link_url) values
(10, '/images/club/10/banner1.jpg', '/club/detail?clubId=10'),
(10, '/images/club/10/banner2.jpg', '/newunionclub/packages'),
(12, '/images/club/12/banner1.jpg', '/club/detail?clubId=12'),
(13, '/images/club/13/banner1.jpg', '/club/detail?clubId=13'),
(14, '/images/club/14/banner1.jpg', '/club/detail?clubId=14'),
(15, '/images/club/15/banner1.jpg', '/club/detail?clubId=15'),
(16, '/images/club/16/banner1.jpg', '/club/detail?clubId=16');
insert into member_level (id, level, name, intro_image, success_image) values
(1, 1, '普通会员', '/images/member/1/intro.jpg', '/images/member/1/success.jpg'),
(2, 2, '银卡会员', '/images/member/2/intro.jpg', '/images/member/2/success.jpg'),
(3, 3, '金卡会员', '/images/member/3/intro.jpg', '/images/member/3/success.jpg');
insert into member_task (id, member_id, name) values
(1, 2, '开通会员'),
(2, 2, '邀请两位好友开通会员');
insert into coupons (id, club_id, name, face_value, image) values
(1, 10, '智行社会员代金券', 50.00, '/images/coupons/1.jpg'),
(2, 12, '车友会洗车券', 30.00, '/images/coupons/2.jpg');
insert into member_package (id, name, price, image) values
(1, '月卡', 30.00, '/images/package/1.jpg'),
(2, '季卡', 80.00, '/images/package/2.jpg'),
(3, '年卡', 298.00, '/images/package/3.jpg');
insert into service_area (id, name, address, phone, latitude, longitude) values
(1, '深圳服务区', '深圳市南山区科技园1号', '400-800-0010', 22.5401, 113.9345);
insert into union_club_article (club_id, title, image_url, url, create_time) values
(10, '智行社会员权益说明', '/images/article/1.jpg', '/club/article/1.html', '2024-01-05 10:00:00'),
(10, '如何邀请好友升级会员', '/images/article/2.jpg', '/club/article/2.html', '2024-02-10 10:00:00'),
(12, '冬季用车保养要点', '/images/article/3.jpg', '/club/article/3.html', '2024-01-20 09:30:00'),
(13, '更换雨刷的三个步骤', '/images/article/4.jpg', '/club/article/4.html', '2024-03-01 08:00:00');
insert into goods_type (name, source) values ('汽车保养', 1), ('汽车美容', 1), ('车载用品', 2);
insert into user (username, nickname, icon) values ('shop_customer', '车友会客服', '/images/icon/customer.png');
insert into goods (club_id, source, goods_type_id, name, image, price, status, customer_user_id) select 10, 1, 1, '机油更换套餐', '/images/goods/oil.png', 199.00, 1, id from user where username = 'shop_customer';
insert into goods (club_id, source, goods_type_id, name, image, price, status, customer_user_id) values (10, 1, 2, '精致洗车', '/images/goods/wash.png', 39.00, 1, 0), (12, 2, 3, '行车记录仪', '/images/goods/recorder.png', 299.00, 1, 0);
insert into merchant_package (name, price) values ('基础入驻套餐', 980.00), ('高级入驻套餐', 2980.00);
insert into platform_coupons (name, face_value, period, type) values ('平台通用优惠券', 20.00, 30, 0), ('车载设备优惠券', 50.00, 90, 1);
