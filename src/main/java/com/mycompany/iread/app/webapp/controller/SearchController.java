/*
 * Serves read-only search endpoints that wrap service results in JsonResult: the tag list, an
 * article search, a media search, and a count of recently published articles. The article search
 * queries the database only when the "solr.search.flag" property is not true. Any RuntimeException
 * thrown by these handlers is caught by the local exception handler, which logs it and answers
 * with error 999.
 */
package com.mycompany.iread.app.webapp.controller;

import com.appleframework.config.core.PropertyConfigurer;
import com.mycompany.iread.app.webapp.JsonResult;
import com.mycompany.iread.bean.SearchRequest;
import com.mycompany.iread.entity.Article;
import com.mycompany.iread.entity.Media;
import com.mycompany.iread.service.ArticleService;
import com.mycompany.iread.service.MediaService;
import com.mycompany.iread.util.DateUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("search")
public class SearchController {

	private Logger log = LoggerFactory.getLogger(SearchController.class);
	
	@Autowired
	ArticleService articleService;

	@Autowired
	MediaService mediaService;

	@RequestMapping(value = "/tag/list", method = {RequestMethod.GET, RequestMethod.POST})
	@ResponseBody
	public JsonResult getTagList(Long partnerId) {
		JsonResult result = new JsonResult();
		result.setData(articleService.getTagList(partnerId));
		return result;
	}

	@RequestMapping(value = "/partner/article", method = {RequestMethod.GET, RequestMethod.POST})
	@ResponseBody
	public JsonResult search(SearchRequest request) {
		JsonResult result = new JsonResult();
		List<Article> articles = null;
		// The property defaults to "false". Boolean.parseBoolean returns true only for "true",
		// ignoring case, so any other value counts as false.
		String flagStr = PropertyConfigurer.getString("solr.search.flag", "false");
		boolean searchFlag = Boolean.parseBoolean(flagStr);
		boolean errorFlag = false;
		if(!searchFlag || errorFlag) {
			articles = articleService.searchArticleList(request);
			log.info("search by db :" + request);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		// Results are nested under the "articles" key, not placed directly in data. Clients expect
		// this map shape.
		map.put("articles", articles);
		result.setData(map);
		return result;
	}

	@RequestMapping(value = "/add/count", method = {RequestMethod.GET, RequestMethod.POST})
	@ResponseBody
	public JsonResult getNewArticleCount(Long partnerId) {
		JsonResult result = new JsonResult();
		result.setData(articleService.getSpArticleCount(DateUtil.getAddDay(new Date(), -1)));// 查询1天前发表的文章总数
		return result;
	}

	@RequestMapping(value = "/partner/media", method = {RequestMethod.GET, RequestMethod.POST})
	@ResponseBody
	public JsonResult searchMedia(SearchRequest request) {
		JsonResult result = new JsonResult();
		// Unlike the article search, this always goes to MediaService; no flag is checked.
		List<Media> medias = mediaService.searchMediaList(request);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("medias", medias);
		result.setData(map);
		return result;
	}
	
	/**
	 * Applies only to handlers in this controller. Checked exceptions are not caught here, and the
	 * returned result has no data.
	 */
	@ExceptionHandler(RuntimeException.class)
	@ResponseBody
    public JsonResult runtimeExceptionHandler(RuntimeException exception) {
		log.error("发生异常!",exception);
		exception.printStackTrace();
		JsonResult result = new JsonResult();
		result.setError(999);
		return result;
	}
	
}
