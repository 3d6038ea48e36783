/*
 * Exposes the shopping cart and order endpoints under /shopping, and each one returns a
 * JsonResult. Cart handlers stamp the current user's id onto the bound ShoppingCart before passing
 * it to ShoppingService, so a request cannot choose whose cart it changes. Order handlers either
 * save a batch of orders that share one generated order number or read orders back through
 * OrderService. When the user is a company account, they switch to merchant-scoped queries, and
 * the Merchant is found by the user's phone through MerchantService. Several read handlers leave
 * the result's data unset when nothing is found, instead of sending an empty list.
 */
package com.mycompany.iread.app.webapp.controller.shopping;

import com.mycompany.club.constant.ClubConstant;
import com.mycompany.club.dto.OrderDto;
import com.mycompany.club.entity.Merchant;
import com.mycompany.club.entity.Order;
import com.mycompany.club.entity.ShoppingCart;
import com.mycompany.club.service.MerchantService;
import com.mycompany.club.service.OrderService;
import com.mycompany.club.service.ShoppingService;
import com.mycompany.iread.app.util.RandomUtil;
import com.mycompany.iread.app.webapp.JsonResult;
import com.mycompany.iread.app.webapp.Util;
import com.mycompany.iread.entity.User;
import com.mycompany.iread.util.DateUtil;

import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/shopping")
public class ShoppingController {
	
	private Logger logger = LoggerFactory.getLogger(ShoppingController.class);
	
	@Autowired
	private ShoppingService shoppingService;
	
	@Autowired
	private OrderService orderService;
	
	@Autowired
	private MerchantService merchantService;
	
	/**
	 * 查询购物车列表
	 * @param session
	 * @return
	 */
	@RequestMapping(value = "/cart/list", method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult findCartList(HttpSession session) {
		User currentUser = Util.getCurrentUser(session);
		JsonResult result = new JsonResult();
		// The user id comes from the session, not from a request parameter, so each caller sees
		// only their own cart; the list is returned as-is, even when empty.
		List<ShoppingCart> shoppingCartList = shoppingService.findCartList(currentUser.getId());
		result.setData(shoppingCartList);
		return result;
	}
	
	/**
	 * 添加购物车
	 * @param shoppingCart
	 * @return
	 */
	@RequestMapping(value = "/cart/add", method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult addCart(ShoppingCart shoppingCart, HttpSession session) {
		JsonResult result = new JsonResult();
		User currentUser = Util.getCurrentUser(session);
		shoppingCart.setUserId(currentUser.getId());
		// Creation time is set on the server, overwriting any value bound from the request.
		shoppingCart.setCreateTime(new Date());
		shoppingService.addCart(shoppingCart);
		return result;
	}
	
	/**
	 * 清空购物车
	 * @param id 根据购物车ID清除单个商品,为空则清除所有商品
	 * @param session
	 * @return
	 */
	@RequestMapping(value = "/cart/clear", method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult clearCart(@RequestParam(required = false) Long id, HttpSession session) {
		JsonResult result = new JsonResult();
		User currentUser = Util.getCurrentUser(session);
		// A null id is passed straight through; per the parameter doc the service then removes
		// every item of this user instead of one.
		shoppingService.delCart(currentUser.getId(), id);
		return result;
	}
	
	/**
	 * 修改购物车信息
	 * @param shoppingCart
	 * @return
	 */
	@RequestMapping(value = "/cart/update", method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult clearCart(ShoppingCart shoppingCart) {
		JsonResult result = new JsonResult();
		User currentUser = Util.getCurrentUser();
		// Overwriting userId ties the update to the caller, whatever user id the request carried.
		shoppingCart.setUserId(currentUser.getId());
		shoppingService.updateCart(shoppingCart);
		return result;
	}
	
	/**
	 * 搜索用户地址列表
	 * @param session
	 * @return
	 */
	@RequestMapping(value = "/order/address", method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult findUserAddress(HttpSession session) {
		JsonResult result = new JsonResult();
		User currentUser = Util.getCurrentUser(session);
		List<Order> newOrder = orderService.findNewOrder(currentUser.getId());
		// Only the first order from findNewOrder is returned; with no orders, data stays unset.
		if(CollectionUtils.isNotEmpty(newOrder)) {
			result.setData(newOrder.get(0));
		}
		return result;
	}
	
	/**
	 * 生成订单
	 * @param orderList
	 * @return
	 */
	@RequestMapping(value = "/order/create", method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult createOrder(@RequestBody List<Order> orderList, HttpSession session) {
		logger.info("createOrder,orderList:{}", orderList);
		JsonResult result = new JsonResult();
		User currentUser = Util.getCurrentUser(session);
		// One order number serves the whole request: a 14-character yyyyMMddHHmmss timestamp
		// followed by RandomUtil's random suffix, so two requests in the same second differ only
		// by that suffix.
		String orderNo = DateUtil.convertDateToString("yyyyMMddHHmmss", new Date()) + RandomUtil.createRandomNumber(3);
		// Every order in the body gets the same order number, the caller's id and the PAYING
		// status, replacing whatever the JSON carried.
		for (Order order : orderList) {
			order.setOrderNo(orderNo);
			order.setUserId(currentUser.getId());
			order.setStatus(ClubConstant.OrderStatus.PAYING.getId());
			order.setCreateTime(new Date());
			// Update time copies the create time, so a fresh order has both equal.
			order.setUpdateTime(order.getCreateTime());
		}
		// Saving happens only after the loop has filled every order; the shared order number is
		// returned so the client can refer to the whole batch.
		orderService.batchSave(orderList);
		result.setData(orderNo);
		return result;
	}
	
	/**
	 * 获取新增未支付的订单
	 * @param session
	 * @return
	 */
	@RequestMapping(value = "/order/new", method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult findNewOrder(HttpSession session) {
		JsonResult result = new JsonResult();
		User currentUser = Util.getCurrentUser(session);
		List<Order> newOrderList = null;
		// Company accounts see the new orders of their merchant and others see their own; a
		// company user whose phone matches no Merchant gets null data.
		if(!currentUser.getIsCompany()) {
			newOrderList = orderService.findNewOrder(currentUser.getId());
		} else {
			Merchant merchantInfo = merchantService.findMerchantInfo(currentUser.getPhone());
			if(merchantInfo != null) {
				newOrderList = orderService.findMerchantNewOrder(merchantInfo.getId());
			}
		}
		result.setData(newOrderList);
		return result;
	}
	
	/**
	 * 查询用户订单列表
	 * @param session
	 * @return
	 */
	@RequestMapping(value = "/user/orderList", method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult findUserOrderList(HttpSession session) {
		JsonResult result = new JsonResult();
		User currentUser = Util.getCurrentUser(session);
		List<OrderDto> newOrderList = orderService.findUserOrderList(currentUser.getId());
		// An empty list is not placed in the result, so the client gets no data rather than an
		// empty array.
		if(CollectionUtils.isEmpty(newOrderList)) {
			return result;
		}
		result.setData(newOrderList);
		return result;
	}
	
	/**
	 * 查询商户订单列表
	 * @param status 订单状态
	 * @param session
	 * @return
	 */
	@RequestMapping(value = "/merchant/orderList", method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult findMerchantOrderList(Integer status, HttpSession session) {
		JsonResult result = new JsonResult();
		User currentUser = Util.getCurrentUser(session);
		List<OrderDto> newOrderList = null;
		// The merchant is matched by the current user's phone; without a match the list stays null
		// and the empty check below returns early.
		Merchant merchantInfo = merchantService.findMerchantInfo(currentUser.getPhone());
		if(merchantInfo != null) {
			// status is passed through unchanged, including null when the request omits it.
			newOrderList = orderService.findMerchantOrderList(merchantInfo.getId(), status);
		}
		if(CollectionUtils.isEmpty(newOrderList)) {
			return result;
		}
		result.setData(newOrderList);
		return result;
	}
	
	/**
	 * 快递单扫描
	 * @param orderNo
	 * @param expressNo
	 * @return
	 */
	@RequestMapping(value = "/scanExpressNo", method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult scanExpressNo(String orderNo, String expressNo, HttpSession session) {
		JsonResult result = new JsonResult();
		User currentUser = Util.getCurrentUser(session);
		// A missing user skips the merchant lookup altogether.
		Merchant merchantInfo = currentUser == null ? null : merchantService.findMerchantInfo(currentUser.getPhone());
		// Error 999 covers three cases: no user, no merchant for the phone, or the service
		// returning 0 for this order number, express number and merchant id. Short-circuiting
		// means the scan runs only when a merchant exists.
		if(merchantInfo == null || orderService.scanExpressNo(orderNo, expressNo, merchantInfo.getId()) == 0) {
			result.setError(999);
		}
		return result;
	}
	
}
