/*
 * Handles account registration over HTTP and answers with JsonResult objects whose error codes
 * tell clients what went wrong. The phone endpoint checks for an existing account and validates a
 * captcha, and configuration can exempt listed phones from either check. It then either upgrades
 * the visitor account held in the session or inserts a new user together with a UserBaiduyun row.
 * The email endpoint hands creation to UserRegisteService. Both creation paths end the same way:
 * cookies are added, the user is stored under the session attribute "currentUser", and a small
 * data map is returned. A third endpoint bulk-inserts sample users for a logged-in caller.
 */
package com.mycompany.iread.app.webapp.controller;

import com.appleframework.biz.message.service.SmsCaptchaService;
import com.appleframework.context.message.MessageManager;
import com.appleframework.exception.AppleException;
import com.mycompany.iread.app.SystemConfig;
import com.mycompany.iread.app.webapp.CookieManager;
import com.mycompany.iread.app.webapp.JsonResult;
import com.mycompany.iread.app.webapp.Util;
import com.mycompany.iread.entity.User;
import com.mycompany.iread.entity.UserBaiduyun;
import com.mycompany.iread.service.UserRegisteService;
import com.mycompany.iread.service.UserService;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.RandomUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/regist")
public class RegisteController {
	
	private Logger logger = LoggerFactory.getLogger(RegisteController.class);
	
	@Autowired
	private UserRegisteService userRegisteService;
	
	@Autowired
	private SmsCaptchaService smsCaptchaService;
	
	@Autowired
    private UserService userService;
	
	/**
	 * Sample nicknames for the bulk-insert endpoint. Its random index also selects from iconArray,
	 * so iconArray must be at least as long as this array; both currently hold 39 entries.
	 */
	private static final String[] nicknameArray = new String[] {
			"〖蓝色恒星〗","Bingo","Vincent","Vivian","宝贝","车车","臭狗","倒爷","飞翔的鱼",
			"高尔夫先生","乖乖","海之魂","好东东","很好吃的","会漂的鱼","鉴赏家","菁幽草",
			"蓝色恒星","老农","靓女","梦想起飞","妞妞","山海","狮子王","帅哥","天使の诱惑",
			"婷婷","娃娃","小可爱","小婷","小炸弹","心路历程","辛巴","炫出真我","游戏鉴赏家",
			"渔人","愚鱼渔","月小婷","真的农民"
	};
	
	/**
	 * Icon file names paired by position with nicknameArray. Entry i is always used together with
	 * nickname i.
	 */
	private static final String[] iconArray = new String[] {
			"20180206110700000.jpg","20180206110700001.jpg","20180206110700002.jpg","20180206110700003.jpg","20180206110700004.jpg",
			"20180206110700005.jpg","20180206110700006.jpg","20180206110700007.jpg","20180206110700008.jpg","20180206110700009.jpg",
			"20180206110700010.jpg","20180206110700011.jpg","20180206110700012.jpg","20180206110700013.jpg","20180206110700014.jpg",
			"20180206110700015.jpg","20180206110700016.jpg","20180206110700017.jpg","20180206110700018.jpg","20180206110700019.jpg",
			"20180206110700020.jpg","20180206110700021.jpg","20180206110700022.jpg","20180206110700023.jpg","20180206110700024.jpg",
			"20180206110700025.jpg","20180206110700026.jpg","20180206110700027.jpg","20180206110700028.jpg","20180206110700029.jpg",
			"20180206110700030.jpg","20180206110700031.jpg","20180206110700032.jpg","20180206110700033.jpg","20180206110700034.jpg",
			"20180206110700035.jpg","20180206110700036.jpg","20180206110700037.jpg","20180206110700038.jpg"
	};
	
    /**
     * On error the result carries code 4 for a duplicate phone or an AppleException, and 999 for a
     * session mismatch in visitor conversion or any other exception. On success it carries data
     * only for a new account; a visitor conversion returns success with no data and no cookies.
     */
    @RequestMapping(value = "/phone", method = {RequestMethod.GET,
            RequestMethod.POST})
    @ResponseBody
    public JsonResult registByMobile(String nickname,
    		@RequestParam(value = "channelId", required = false) Long channelId, 
    		@RequestParam(value = "userId", required = false) String userId,
    		@RequestParam(value = "phone", required = true) String phone,
            @RequestParam(value = "password", required = true) String password,
            @RequestParam(value = "partnerId", required = false) Long partnerId,
            @RequestParam(value = "captcha", required = true) String captcha,
            @RequestParam(value = "oldUsername", required = false) String oldUsername,
            HttpSession session, HttpServletResponse response) {
        JsonResult result = new JsonResult();
        try {
        	logger.info("phone=" + phone);
        	
        	// 如果已经存在此手机号
			if (!Arrays.asList(SystemConfig.getProperty("regist.repeat.phones", "").split(",")).contains(phone)) {
				if(userService.queryUserByThree(phone) != null) {
					result.setError(4);
					logger.error("手机号已注册！ phone=" + phone);
					return result;
				}
			}

        	// Captcha validation runs only after the duplicate check passes. Any exception thrown
        	// here lands in the catch blocks below; an AppleException yields error 4 together with
        	// its message and code.
        	if (!Arrays.asList(SystemConfig.getProperty("regist.nocaptcha.phones", "").split(",")).contains(phone)) {
				smsCaptchaService.validateCaptcha("leyye", "1", phone, captcha);
			}
        	
        	// oldUsername不为空表示已将原账号转化游客账号，此次属于给游客账号设置账号和密码
        	User user = new User();
    		// Visitor conversion needs the session's current user to have exactly this username,
    		// or it fails with 999. Only username, password, phone, modification time and the
    		// visitor flag are set before updateUser is called. The session object and cookies are
    		// left unchanged.
    		if(StringUtils.isNotEmpty(oldUsername)){
    			//原游客信息，只需要给账号设置密码和手机号码
    			User currentUser = Util.getCurrentUser(session);
    			if (currentUser == null || !oldUsername.equals(currentUser.getUsername())) {
    				result.setError(999);
    				return result;
    			}
    			user.setUsername(oldUsername);
    			user.setPassword(password);
    			user.setPhone(phone);
    			user.setLastModified(new Date());
    			user.setIsVisitor(false);
    			userService.updateUser(user);
    			result.success();
    			return result;
    		}
    		// 新注册用户
    		user.setNickname(nickname);
    		user.setPhone(phone);
    		// The username comes from the service, not from the request. The request's nickname is
    		// stored as given and may be null.
    		String username = userService.createUsername();
    		user.setUsername(username);
    		user.setPassword(password);
    		user.setLastModified(new Date());
    		user.setEnabled(true);
    		// The response at the end reports a literal keyCount of 6. That value must be changed
    		// together with this one.
    		user.setKeyCount(6);
    		user.setRank(1);
    		user.setSource(User.SOURCE_APP);//app来源
    		
    		// Channel data is recorded only when both channelId and userId are present; a lone
    		// value is dropped. The same rule is applied to the UserBaiduyun row below.
    		if (channelId != null && userId != null) {
				user.setChannelId(String.valueOf(channelId));
				user.setUserId(userId);
			}
    		user.setPartner(partnerId);
    		Long uid = userService.insertUser(user);
    		
    		// The generated id is copied back so the user object later stored in the session
    		// carries it.
    		user.setId(uid);

            // A companion UserBaiduyun row is keyed by the new username and shares the user's
            // partner and channel data.
            UserBaiduyun ub = new UserBaiduyun();
            ub.setUser(username);
            ub.setPartner(partnerId);
            if (channelId != null && userId != null) {
				ub.setChannelId(String.valueOf(channelId));
				ub.setUserId(userId);
			}
            userService.insertUserBaiduyun(ub);
            
            user.setPartner(partnerId);
            // Each cookie lives for 60*60*24*365 = 31,536,000 seconds with Path=/. A null
            // partnerId is written as the text "null" by string concatenation.
            for (String cookie : new String[] {"JSESSIONID=" + session.getId(),
                    CookieManager.PARTNERID + "=" + partnerId,
                    CookieManager.USERNAME + "=" + user.getUsername()}) {
                response.addHeader("Set-Cookie", cookie + ";" + "Path=/;" + "max-age=" + (60 * 60 * 24 * 365));
            }
            session.setAttribute("currentUser", user);
            Map<String, Object> data = new HashMap<String, Object>();
            // getMaxInactiveInterval is the session timeout in seconds. The client cookies outlive
            // it, since they last one year.
            data.put("expiresIn", session.getMaxInactiveInterval());
            data.put("username", user.getUsername());
            data.put("icon", user.getIcon());
            data.put("keyCount", 6);
            result.setData(data);
            result.success();
        } catch (AppleException e) {
            result.setError(4);
            result.setMessage(MessageManager.getExceptionMessage(e));
            result.setCode(e.getCode());
            logger.error(MessageManager.getExceptionMessage(e));
        } catch (Exception e) {
        	logger.error("注册失败！",e);
            result.setError(999);
        }
        return result;
    }
    
    @RequestMapping(value = "/test/add", method = {RequestMethod.GET,
            RequestMethod.POST})
    @ResponseBody
    public JsonResult testAdd(HttpSession session) {
        JsonResult result = new JsonResult();
        try {
        	// Only a logged-in session may seed users; otherwise the call fails with 999.
        	if (Util.getCurrentUser(session) == null) {
        		result.setError(999);
        		return result;
        	}
        	// Inserts 3000 users one at a time. The first exception ends the loop, and the
        	// response is then error 999.
        	for(int i=0;i<3000;i++) {
        		// 新注册用户
        		User user = new User();
        		// RandomUtils.nextInt(n) returns 0..n-1. This single index picks both the nickname
        		// and the matching icon.
        		int index = RandomUtils.nextInt(nicknameArray.length);
        		user.setNickname(nicknameArray[index]);
        		String username = userService.createUsername();
        		user.setUsername(username);
        		// Every seeded user receives this same stored password value.
        		user.setPassword("a45f2102dcc82f364729df27cb117de83b2038289e5f44b2463bf3bb9d79ddfb89d1ae7a499a7e047a8805d4ded6df8d");
        		user.setLastModified(new Date());
        		user.setEnabled(true);
        		user.setKeyCount(6);
        		user.setRank(1);
        		user.setSource(User.SOURCE_APP);//app来源
        		// Seeded users and their UserBaiduyun rows all use partner 1 and carry no channel
        		// data.
        		user.setPartner(1L);
        		user.setIcon("/images/user/201802/" + iconArray[index]);
        		Long uid = userService.insertUser(user);
        		user.setId(uid);
                UserBaiduyun ub = new UserBaiduyun();
                ub.setUser(username);
                ub.setPartner(1L);
                userService.insertUserBaiduyun(ub);
        	}
            result.success();
        } catch (Exception e) {
        	logger.error("注册失败！",e);
            result.setError(999);
        }
        return result;
    }
    
    @RequestMapping(value = "/email", method = {RequestMethod.GET,
            RequestMethod.POST})
    @ResponseBody
    public JsonResult registByEmail(String nickname,
    		Long channelId, String userId,
    		@RequestParam(value = "email", required = true) String email,
            @RequestParam(value = "password", required = true) String password,
            @RequestParam(value = "partnerId", required = false) Long partnerId,
            HttpSession session, HttpServletResponse response) {
        JsonResult result = new JsonResult();
        try {
        	User user = userRegisteService.registeByEmail(email, password, nickname, channelId, partnerId, userId);
        	for (String cookie : new String[] {"JSESSIONID=" + session.getId(),
                    CookieManager.PARTNERID + "=" + partnerId,
                    CookieManager.USERNAME + "=" + user.getUsername()}) {
                response.addHeader("Set-Cookie", cookie + ";" + "Path=/;" + "max-age=" + (60 * 60 * 24 * 365));
            }
            session.setAttribute("currentUser", user);
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("expiresIn", session.getMaxInactiveInterval());
            data.put("username", user.getUsername());
            data.put("icon", user.getIcon());
            // keyCount is reported as the constant 6, not read from the returned user.
            data.put("keyCount", 6);
            result.setData(data);
            result.success();
        } catch (AppleException e) {
            result.setError(4);
            result.setMessage(MessageManager.getExceptionMessage(e));
            result.setCode(e.getCode());
            logger.error(MessageManager.getExceptionMessage(e));
        } catch (Exception e) {
        	logger.error("注册失败！",e);
        	// The result is replaced so that nothing set before the failure leaks into the error
        	// response.
        	result = new JsonResult();
            result.setError(999);
        }
        return result;
    }


}
