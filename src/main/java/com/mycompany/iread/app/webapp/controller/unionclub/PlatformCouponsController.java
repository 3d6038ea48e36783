/*
 * Exposes three JSON endpoints under /coupons that hand their work to PlatformCouponsService:
 * listing platform coupons, claiming a coupon for the session user, and listing that user's
 * claimed coupons. Each handler builds a new JsonResult and calls the service. The two list
 * handlers put the service's return value in the data field, while the claim handler returns the
 * result without data.
 */
package com.mycompany.iread.app.webapp.controller.unionclub;

import com.mycompany.club.entity.PlatformCoupons;
import com.mycompany.club.entity.ReceiveCoupons;
import com.mycompany.club.service.PlatformCouponsService;
import com.mycompany.iread.app.util.DateUtil;
import com.mycompany.iread.app.webapp.JsonResult;
import com.mycompany.iread.app.webapp.Util;
import com.mycompany.iread.entity.User;

import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/coupons")
public class PlatformCouponsController {
    @Autowired
    private PlatformCouponsService platformCouponsService;

    /**
     * 平台优惠卷列表
     */
    @RequestMapping(value = "/list", method = {RequestMethod.GET, RequestMethod.POST})
    @ResponseBody
    public JsonResult findCouponsList(){
        JsonResult result = new JsonResult();
        // The literal 0 is passed straight to the service; the list comes back as the service
        // returns it.
        List<PlatformCoupons> couponsList = platformCouponsService.findCouponsList(0);
        // A null or empty list skips the loop and is put into the result as it is.
        if(CollectionUtils.isNotEmpty(couponsList)){
            for(PlatformCoupons pc : couponsList){
                // Expiry is computed on each request as the current time plus the coupon's period,
                // using DateUtil.getAddDay. For example, a period of 7 gives a time seven days
                // from now. The returned objects are changed before serialization, so the expiry
                // shown moves with the request time.
                pc.setExpireTime(DateUtil.getAddDay(new Date(),pc.getPeriod()));
            }
        }
        result.setData(couponsList);
        return result;
    }

    /**
     * 领取优惠卷
     */
    @RequestMapping(value = "/receive", method = {RequestMethod.GET, RequestMethod.POST})
    @ResponseBody
    public JsonResult receiveCoupons(Long couponsId, Integer num, HttpSession session){
        JsonResult result = new JsonResult();
        // The user is read from the HTTP session and getId is called on it directly, so the
        // request needs a logged-in user.
        User currentUser = Util.getCurrentUser(session);
        // The result carries no data, so any failure in the service reaches the client only as an
        // exception.
        platformCouponsService.receiveCoupons(couponsId, num, currentUser.getId());
        return result;
    }

    /**
     * 用户优惠卷
     */
    @RequestMapping(value = "/userCoupons", method = {RequestMethod.GET, RequestMethod.POST})
    @ResponseBody
    public JsonResult findUserCoupons(HttpSession session){
        JsonResult result = new JsonResult();
        User currentUser = Util.getCurrentUser(session);
        // The user id and the literal 0 are passed to the service, and its list is returned
        // unchanged as data.
        List<ReceiveCoupons> receiveCouponsList = platformCouponsService.findUserCoupons(currentUser.getId(), 0);
        result.setData(receiveCouponsList);
        return result;
    }

}
