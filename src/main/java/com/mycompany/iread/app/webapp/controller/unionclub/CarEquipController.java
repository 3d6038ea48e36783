/*
 * Handles car-equipment binding and its coupon bonus under /equip. Binding checks the equipment
 * code against existing bindings, can verify an SMS captcha and record the phone on the user, then
 * binds the equipment. It then grants the first coupon PlatformCouponsService lists for argument
 * 1. Both coupon queries pass that same 1, so the coupon shown as available is the one granted on
 * binding. Handlers resolve the user through Util.getCurrentUser() without a session argument.
 */
package com.mycompany.iread.app.webapp.controller.unionclub;

import com.appleframework.biz.message.service.SmsCaptchaService;
import com.appleframework.context.message.MessageManager;
import com.appleframework.exception.AppleException;
import com.google.common.collect.Lists;
import com.mycompany.club.dto.CarEquipDto;
import com.mycompany.club.entity.CarEquip;
import com.mycompany.club.entity.PlatformCoupons;
import com.mycompany.club.entity.ReceiveCoupons;
import com.mycompany.club.service.CarEquipService;
import com.mycompany.club.service.PlatformCouponsService;
import com.mycompany.iread.app.webapp.JsonResult;
import com.mycompany.iread.app.webapp.Util;
import com.mycompany.iread.entity.User;
import com.mycompany.iread.service.UserService;

import java.util.Date;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/equip")
public class CarEquipController {
	
	private Logger logger = LoggerFactory.getLogger(CarEquipController.class);
	
	@Autowired	
	private CarEquipService carEquipService;
	@Autowired
	private SmsCaptchaService smsCaptchaService;
	
	@Autowired
	private UserService userService;
	
	@Autowired
	private PlatformCouponsService platformCouponsService;
	
	/**
	 * 查询车载设备的优惠券
	 * @return
	 */
	@RequestMapping(value = "/car/coupons", method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult findCarCoupons() {
		JsonResult result = new JsonResult();
		//查询车载设备的优惠券
		List<PlatformCoupons> couponsList = platformCouponsService.findCouponsList(1);
		if(CollectionUtils.isEmpty(couponsList)) {
			return result;
		}
		// Only the first listed coupon is returned; with none, data stays unset.
		result.setData(couponsList.get(0));
		return result;
	}
	
	/**
	 * 用户车载设备优惠券
	 * @return
	 */
	@RequestMapping(value = "/user/coupons", method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult findUserCarCoupons() {
		JsonResult result = new JsonResult();
		User currentUser = Util.getCurrentUser();
		//查询车载设备的优惠券
		List<ReceiveCoupons> receiveCouponsList = platformCouponsService.findUserCoupons(currentUser.getId(), 1);
		if(CollectionUtils.isEmpty(receiveCouponsList)) {
			return result;
		}
		List<ReceiveCoupons> noExpireList = Lists.newArrayList();
		for (ReceiveCoupons rc : receiveCouponsList) {
			// Keeps coupons whose expiry is now or later, so one expiring at exactly the current
			// millisecond still counts as unexpired.
			if(rc.getExpireTime().getTime() >= (new Date().getTime())) {
				noExpireList.add(rc);
			}
		}
		result.setData(noExpireList);
		return result;
	}
	
	/**
	 * 绑定车载设备
	 * @param carEquipDto
	 * @return
	 */
	@RequestMapping(value = "/bind", method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult bind(CarEquipDto carEquipDto) {
		JsonResult result = new JsonResult();
		User currentUser = Util.getCurrentUser();
		CarEquip carEquip = carEquipService.findCarEquip(carEquipDto.getEquipCode());
		// Equipment already bound to a different user cannot be claimed again.
		if((carEquip !=null) && carEquip.getUserId().longValue() != currentUser.getId().longValue()) {
			result.fail("激活失败，该会员礼包已被领取");
			return result;
		}
		// When the caller already owns this equipment, the default result returns at once without
		// rebinding, so a repeated call grants no second coupon.
		if((carEquip !=null) && carEquip.getUserId().longValue() == currentUser.getId().longValue() ) {
			return result;
		}
		if(StringUtils.isNotBlank(carEquipDto.getCaptcha())) { //验证验证码和手机号后更新用户信息
			try {
				// Failure is signalled by an exception, not a return value; on success control
				// falls through to the user update.
				smsCaptchaService.validateCaptcha("leyye", "1", carEquipDto.getPhone(),
						carEquipDto.getCaptcha());
			}catch(AppleException e) {
				// Captcha failures return error 4 with the exception's message and code, so the
				// client can tell them apart from the generic 999.
				result.setError(4);
				result.setMessage(MessageManager.getExceptionMessage(e));
				result.setCode(e.getCode());
				logger.error("绑定失败:"+MessageManager.getExceptionMessage(e));
				return result;
			} catch (Exception e) {
				logger.error("绑定失败", e);
				// A fresh JsonResult is built so the response carries only error 999.
				result = new JsonResult();
				result.setError(999);
				return result;
			}
			// This User carries only the id, the verified phone, a modification time and a cleared
			// visitor flag.
			User user = new User();
			user.setId(currentUser.getId());
			user.setPhone(carEquipDto.getPhone());
			user.setLastModified(new Date());
			user.setIsVisitor(false);
			userService.updateUser(user);
		}
		// Also reached when the captcha is blank, in which case the equipment is bound without
		// changing the user's phone.
		carEquipDto.setUserId(currentUser.getId());
		carEquipDto.setCreateTime(new Date());
		carEquipService.bindEquip(carEquipDto);
		// 新绑定设备，给予优惠券
		List<PlatformCoupons> couponsList = platformCouponsService.findCouponsList(1);
		if(CollectionUtils.isEmpty(couponsList)) {
			return result;
		}
		// Grants the first listed coupon to the caller; when no coupons are listed, the binding
		// above still stands and a plain result is returned.
		platformCouponsService.receiveCoupons(couponsList.get(0).getId(), 1, currentUser.getId());
		return result;
	}
	
	/**
	 * 查询用户绑定的设备列表
	 * @return
	 */
	@RequestMapping(value = "/user/equips", method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult findUserEquips() {
		JsonResult result = new JsonResult();
		User currentUser = Util.getCurrentUser();
		result.setData(carEquipService.findCarEquipList(currentUser.getId()));
		return result;
	}
	
	
}
