/*
 * Backs the club pages under /newunionclub: club lists and details, media, goods, banners,
 * membership packages and cards, and a video call to customer service. Most handlers pass request
 * values straight to UnionClubService, GoodsService and related services. Some enrich the results:
 * each club is marked with the caller's membership and score, goods get a customer-service icon
 * and a monthly sales count, and the call endpoint combines user, customer and token data into a
 * VideoDto. Club 10 is the fallback when detail or media requests omit a club.
 */
package com.mycompany.iread.app.webapp.controller.unionclub;

import com.mycompany.club.dto.ServiceAreaDto;
import com.mycompany.club.dto.StudyRecommendDto;
import com.mycompany.club.dto.UnionClubDto;
import com.mycompany.club.dto.UnionClubMediaDto;
import com.mycompany.club.dto.VideoDto;
import com.mycompany.club.dto.WelfareUserDto;
import com.mycompany.club.entity.BookMemberCard;
import com.mycompany.club.entity.Goods;
import com.mycompany.club.entity.GoodsType;
import com.mycompany.club.entity.MemberPackage;
import com.mycompany.club.entity.UnionClub;
import com.mycompany.club.entity.UnionClubBanner;
import com.mycompany.club.service.BookMemberCardService;
import com.mycompany.club.service.GoodsService;
import com.mycompany.club.service.OrderService;
import com.mycompany.club.service.UnionClubMediaService;
import com.mycompany.club.service.UnionClubService;
import com.mycompany.club.service.WelfareService;
import com.mycompany.iread.app.util.FspToken;
import com.mycompany.iread.app.webapp.JsonResult;
import com.mycompany.iread.app.webapp.Util;
import com.mycompany.iread.entity.Media;
import com.mycompany.iread.entity.User;
import com.mycompany.iread.service.MediaService;
import com.mycompany.iread.service.UserService;
import com.mycompany.iread.util.DateUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/newunionclub")
public class NewUnionClubController {
	
	@Autowired
	private UnionClubService unionClubService;
	
	@Autowired
	private UnionClubMediaService unionClubMediaService;
	
	@Autowired
	private GoodsService goodsService;
	
	@Autowired
	private BookMemberCardService bookMemberCardService;
	
	@Autowired
	private WelfareService welfareService;
	
	@Autowired
	private UserService userService;
	
	@Autowired
	private OrderService orderService;
	
	@Autowired
	private MediaService mediaService;
	
	
	/**
	 * 获取车友会列表
	 * @return
	 */
	@RequestMapping(value = "/list", method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult findClubList(HttpSession session) {
		JsonResult result = new JsonResult();
		//查询所有车友会和详情信息
		List<UnionClubDto> unionClubList = unionClubService.findUnionClubAndDetailList();
		
		User currentUser = Util.getCurrentUser(session);
		//判断当前用户是否已添加车友会
		for (UnionClubDto clubDto : unionClubList) {
			// One welfare lookup runs per club, so the number of service calls grows with the club
			// list.
			WelfareUserDto welfareUserDto = welfareService.findWelfareUser(clubDto.getId(), currentUser.getId());
			if (welfareUserDto != null) {
				// Members get addWelfare true with their stored score; non-members get false and
				// score 0, so every club carries both fields.
				clubDto.setAddWelfare(true);
				clubDto.setScore(welfareUserDto.getScore());
			} else {
				clubDto.setAddWelfare(false);
				clubDto.setScore(0);
			}
		}
		
		result.setData(unionClubList);
		return result;
	}
	
	/**
	 * 添加车友会
	 * @param clubId
	 * @param session
	 * @return
	 */
	@RequestMapping(value = "/welfare/add", method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult addWelfare(Long clubId, HttpSession session) {
		User currentUser = Util.getCurrentUser(session);
		JsonResult result = new JsonResult();
		WelfareUserDto welfareUserDto = new WelfareUserDto();
		welfareUserDto.setClubId(clubId);
		welfareUserDto.setUserId(currentUser.getId());
		// A new membership starts at score 0, with create and update times both set to now.
		welfareUserDto.setScore(0);
		welfareUserDto.setCreateTime(new Date());
		welfareUserDto.setUpdateTime(new Date());
		welfareService.addWelfare(welfareUserDto);
		return result;
	}
	
	/**
	 * 车友会详情
	 * @param clubId 若为空则为车友会10详情
	 * @param session
	 * @return
	 */
	@RequestMapping(value = "/detail", method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult findDetaild(@RequestParam(required = false) Long clubId, HttpSession session) {
		JsonResult result = new JsonResult();
		if(clubId == null) {
			// An omitted clubId falls back to club 10, the same default the media list uses.
			clubId = 10l;
		}
		UnionClub unionClub = unionClubService.findUnionClubAndDetail(clubId);
		result.setData(unionClub);
		return result;
	}
	
	/**
	 * 车友会视频和资讯列表
	 * @param unionClubMediaDto
	 * @return
	 */
	@RequestMapping(value = "/medias", method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult findMediaList(UnionClubMediaDto unionClubMediaDto) {
		JsonResult result = new JsonResult();
		
		if(unionClubMediaDto.getClubId() == null) {
			unionClubMediaDto.setClubId(10l);
		}
		// Offset and count are copied into one search object, which feeds both the page query and
		// the total count.
		Media.Search search = new Media.Search();
		search.setClubId(unionClubMediaDto.getClubId());
		search.setOffset(unionClubMediaDto.getOffset());
		search.setCount(unionClubMediaDto.getCount());
		List<Media> medias = mediaService.findMedias(search);
		// Response data is a map with the keys medias and totalCount.
		Map<String, Object> map = new HashMap<>();
		map.put("medias", medias);
		map.put("totalCount", mediaService.findMediasCount(search));
		result.setData(map);
		return result;
	}
	
	/**
	 * 查询商品类型列表
	 * @param source
	 * @return
	 */
	@RequestMapping("/goodsType")
	@ResponseBody
	public JsonResult findGoodsTypeList(Long source) {
		JsonResult result = new JsonResult();
		List<GoodsType> goodsTypeList = goodsService.findGoodsTypeList(source);
		result.setData(goodsTypeList);
		return result;
	}
	
	/**
	 * 查询车友会的商品列表
	 * @param clubId 车友会ID
	 * @param source 商品来源
	 * @param goodsTypeId 商品类型
	 * @return
	 */
	@RequestMapping("/goods")
	@ResponseBody
	public JsonResult findGoods(@RequestParam(required = false) Long clubId, @RequestParam(required = false) Long source, @RequestParam(required = false) Long goodsTypeId) {
		JsonResult result = new JsonResult();
		List<Goods> goodsList = goodsService.findGoodsList(clubId, source, goodsTypeId);
		if(CollectionUtils.isNotEmpty(goodsList)) {
			// A single today value is shared by every item, so all goods are counted over the same
			// date bounds.
			Date today = new Date();
			for (Goods goods : goodsList) {
				// Both null and 0 mean no customer-service user; only otherwise is that user's
				// icon loaded.
				if(goods.getCustomerUserId() != null && goods.getCustomerUserId().longValue() != 0l) {
					User user = userService.queryUser(goods.getCustomerUserId());
					goods.setCustomerUserIcon(user.getIcon());
				}
				// Each goods row runs its own sales-count query between the two DateUtil bounds
				// derived from today.
				int goodsSaleQty = orderService.findGoodsSaleQty(goods.getId(), DateUtil.getThisMonthDay(today), DateUtil.getThisMonthLastDate(today));
				goods.setMonthSaleQty(goodsSaleQty);
			}
		}
		result.setData(goodsList);
		return result;
	}
	
	/**
	 * 商品上下架
	 * @return
	 */
	@RequestMapping(value = "/goodsUp", method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult goodsUp(Goods goods) {
		JsonResult result = new JsonResult();
		// The id returned by the service is sent back as data.
		Long id = goodsService.goodsUp(goods);
		result.setData(id);
		return result;
	}
	
	/**
	 * 查询车友会轮播图列表
	 * @param clubId
	 * @return
	 */
	@RequestMapping("/banner")
	@ResponseBody
	public JsonResult findBanner(@RequestParam(required = false) Long clubId) {
		JsonResult result = new JsonResult();
		// clubId may be null and is passed to the service unchanged.
		List<UnionClubBanner> bannerList = unionClubService.findBannerList(clubId);
		result.setData(bannerList);
		return result;
	}
	
	/**
	 * 车友会会员卡列表
	 * @return
	 */
	@RequestMapping("/packages")
	@ResponseBody
	public JsonResult findPackages() {
		JsonResult result = new JsonResult();
		List<MemberPackage> packageList = unionClubService.findPackageList();
		result.setData(packageList);
		return result;
	}
	
	/**
	 * 预定会员卡信息
	 * @param session
	 * @return
	 */
	@RequestMapping(value = "/book/card", method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult findBookCard(HttpSession session) {
		JsonResult result = new JsonResult();
		User currentUser = Util.getCurrentUser(session);
		// The card is looked up by both the id and the phone of the session user.
		BookMemberCard card = bookMemberCardService.findBookCard(currentUser.getId(), currentUser.getPhone());
		result.setData(card);
		return result;
	}
	
	/**
	 * 学修车推荐的同城小伙伴信息
	 * @param session
	 * @return
	 */
	@RequestMapping("/study/recommend")
	@ResponseBody
	public JsonResult findStudyRecommend(HttpSession session) {
		JsonResult result = new JsonResult();
		StudyRecommendDto stuRecommendDto = unionClubService.findStudyRecommend(Util.getCurrentUser(session).getId());
		result.setData(stuRecommendDto);
		return result;
	}
	
	/**
	 * 车友会服务区域信息
	 * @param id
	 * @return
	 */
	@RequestMapping("/service/area")
	@ResponseBody
	public JsonResult findServiceArea(@RequestParam(required = false) Long id) {
		JsonResult result = new JsonResult();
		ServiceAreaDto sa = unionClubService.findServiceArea(id);
		result.setData(sa);
		return result;
	}
	
	/**
	 * 呼叫客服
	 * @param customerUserId 被呼叫的客服用户ID
	 * @param session
	 * @return
	 */
	@RequestMapping("/customer/call")
	@ResponseBody
	public JsonResult callCustomer(@RequestParam(required = false) Long customerUserId, HttpSession session) {
		JsonResult result = new JsonResult();
		User currentUser = Util.getCurrentUser(session);
		User customerUser = userService.queryUser(customerUserId);
		// The token is built from getUserId(), a different accessor from the getId() used for the
		// ids placed in the VideoDto.
		String token = FspToken.build(currentUser.getUserId());
		VideoDto videoDto = new VideoDto();
		videoDto.setCustomerUserId(customerUser.getId());
		videoDto.setCustomerUserName(customerUser.getNickname());
		videoDto.setCustomerUserIcon(customerUser.getIcon());
		videoDto.setUserId(currentUser.getId());
		videoDto.setUserName(currentUser.getNickname());
		videoDto.setUserIcon(currentUser.getIcon());
		// The app id and secret key come from FspToken's static fields and are returned together
		// with the token.
		videoDto.setAppId(FspToken.m_appid);
		videoDto.setAppSecret(FspToken.m_secretkey);
		videoDto.setToken(token);
		result.setData(videoDto);
		return result;
	}
	
}
