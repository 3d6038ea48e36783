/*
 * Serves merchant onboarding under /merchant: listing merchant packages, requesting a verification
 * code for a mobile number, saving a merchant application and looking a merchant up by mobile.
 * Each handler hands its input straight to MerchantService and wraps the outcome in a JsonResult.
 */
package com.mycompany.iread.app.webapp.controller.unionclub;

import com.mycompany.club.entity.Merchant;
import com.mycompany.club.entity.MerchantPackage;
import com.mycompany.club.service.MerchantService;
import com.mycompany.iread.app.webapp.JsonResult;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/merchant")
public class MerchantController {
	
	@Autowired	
	private MerchantService merchantService;
	
	@RequestMapping(value = "/package", method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult findPackage() {
		JsonResult result = new JsonResult();
		List<MerchantPackage> merchantPackageList = merchantService.findMerchantPackageList();
		result.setData(merchantPackageList);
		return result;
	}
	
	@RequestMapping(value = "/findVerifyCode", method = RequestMethod.POST)
	@ResponseBody
	public JsonResult findVerifyCode(String mobile) {
		JsonResult result = new JsonResult();
		// POST only; nothing the service produces for the code is put into the response.
		merchantService.findVerifyCode(mobile);
		return result;
	}
	
	@RequestMapping(value = "/settleIn", method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult settleIn(Merchant merchant) {
		JsonResult result = new JsonResult();
		// Creation time is stamped here, overriding any bound value, and the id returned by save
		// becomes the response data.
		merchant.setCreateTime(new Date());
		Long id = merchantService.save(merchant);
		result.setData(id);
		return result;
	}
	
	
	@RequestMapping(value = "/info", method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult findMerchantInfo(String mobile) {
		JsonResult result = new JsonResult();
		// Merchants are keyed by mobile number, the same key ShoppingController uses with the
		// user's phone; data is whatever the service returns.
		Merchant merchant = merchantService.findMerchantInfo(mobile);
		result.setData(merchant);
		return result;
	}
	
	
}
