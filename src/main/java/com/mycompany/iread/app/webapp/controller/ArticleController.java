/*
 * Spring MVC controller that serves the reading app's article endpoints as JSON. It covers
 * searching and paging articles; the user's picked, unread, deleted and collected lists; signing
 * and collecting; publishing new articles with images; pay-per-read partner articles; and rotating
 * advertisement slots. Most handlers read the logged-in user from the HTTP session through Util,
 * copy the username, partner or user id onto the query object, call ArticleService, PayService or
 * UserService, and wrap the outcome in a JsonResult. Publishing uses the static copy helper and
 * the upload configuration keys to move images into a month folder. Runtime exceptions that leave
 * a handler are turned into error 999 by the local exception handler.
 */
package com.mycompany.iread.app.webapp.controller;

import com.mycompany.iread.app.SystemConfig;
import com.mycompany.iread.app.webapp.JsonResult;
import com.mycompany.iread.app.webapp.Util;
import com.mycompany.iread.app.webapp.response.ArticleResponse;
import com.mycompany.iread.bean.ArticleCollectDTO;
import com.mycompany.iread.bean.ArticlePickedDTO;
import com.mycompany.iread.entity.Ad;
import com.mycompany.iread.entity.Article;
import com.mycompany.iread.entity.ArticleAd;
import com.mycompany.iread.entity.CircleInterest;
import com.mycompany.iread.entity.CollectArticle;
import com.mycompany.iread.entity.DPayArticle;
import com.mycompany.iread.entity.User;
import com.mycompany.iread.service.ArticleService;
import com.mycompany.iread.service.PayService;
import com.mycompany.iread.service.UserService;
import com.mycompany.iread.util.DateUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang.text.StrSubstitutor;
import org.codehaus.jackson.map.ObjectMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 文章Controller，包括我的文章篮子上下载新文章，提交签收记录、删除文章、收藏文章等。
 */
@Controller
public class ArticleController {

	private Logger log = LoggerFactory.getLogger(ArticleController.class);

	@Autowired
	ArticleService articleService;

	@Autowired
	PayService payService;

	@Autowired
	UserService userService;

	/**
	 * Rotating ad slots for ordinary users: each entry is {image path, article id}, and
	 * getArticleAd cycles through them in list order.
	 */
	private static List<String[]> adList = new ArrayList<String[]>();

	/**
	 * Club-specific ad slots: each entry is {image path, article id, club id}, and getArticleAd
	 * matches the third element against the requested clubId as a string.
	 */
	private static List<String[]> adClubList = new ArrayList<String[]>();

	static {
		// The static block fills both tables once, when the class loads, and nothing in this class
		// adds to them later, so their order is the rotation order.
		String[] ad5 = { "/images/ad/5.png", "306654" };
		String[] ad6 = { "/images/ad/6.png", "306654" };
		adList.add(ad5);
		adList.add(ad6);

		String[] adClub1 = { "/images/ad/7.png", "306069", "12" };
		String[] adClub2 = { "/images/ad/8.png", "298920", "13" };
		String[] adClub3 = { "/images/ad/9.png", "310177", "14" };
		String[] adClub4 = { "/images/ad/10.png", "309811", "15" };
		String[] adClub5 = { "/images/ad/11.png", "309813", "16" };

		adClubList.add(adClub1);
		adClubList.add(adClub2);
		adClubList.add(adClub3);
		adClubList.add(adClub4);
		adClubList.add(adClub5);
	}

	/**
	 * 文章广场搜索， 根据关键字，分页查询，返回VO对象，包括总记录数和文章列表。
	 * 
	 * @param example
	 * @return
	 */
	@RequestMapping(value = "/articles", method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult queryArticles(Article.Example example, HttpSession session) {
		// The username and partner filters are only set for a logged-in user, so anonymous callers
		// search with whatever filters the request bound.
		User currentUser = Util.getCurrentUser(session);
		if (currentUser != null) {
			String username = currentUser.getUsername();
			example.setUsername(username);
			example.setPartnerId(currentUser.getPartner());
		}
		JsonResult result = new JsonResult();
		// article list
		List<Article> articles = new ArrayList<Article>();
		long totalCount = 0;

		// The sort code picks the list query: 0 orders by fire, 1 by score, and any other value
		// uses the full-info query. All three share the same count query, so totalCount does not
		// depend on the sort.
		if (example.getSort() == 0) {
			articles = articleService.queryArticlesByFire(example);
			totalCount = articleService.queryArticleCountByExample(example);
		} else if (example.getSort() == 1) {
			articles = articleService.queryArticlesByScore(example);
			totalCount = articleService.queryArticleCountByExample(example);
		} else {
			articles = articleService.queryArticlesFullInfoByExample(example);
			totalCount = articleService.queryArticleCountByExample(example);
		}

		result.success();
		// The payload is a map with "totalCount" and "articles", so the client can page through
		// results without a second call.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("totalCount", totalCount);
		map.put("articles", articles);
		result.setData(map);
		return result;
	}

	@RequestMapping(value = "/myarticles", method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult queryMyArticles(Article.Example example, HttpSession session) {
		User currentUser = Util.getCurrentUser(session);
		List<Article> articles = new ArrayList<Article>();
		long totalCount = 0;
		// Expects a logged-in session user, because its username and partner are read without a
		// null check.
		example.setUsername(currentUser.getUsername());
		example.setPartnerId(currentUser.getPartner());
		articles = articleService.queryMyArticles(example);
		// Circle names are filled in on the list before it is mapped into the response, so the
		// mapper sees names rather than bare ids.
		Util.setCircleName(articles);
		totalCount = articleService.queryMyArticleCountByExample(example);
		return ArticleResponse.queryMyArticlesMapper(articles, totalCount);
	}

	/**
	 * article签收功能，返回签收数
	 * 
	 * @param circle
	 * @param article
	 * @param session
	 */
	@RequestMapping(value = "/article/sign", method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult signArticle(@RequestParam("circle") long circle, @RequestParam("article") long article,
			HttpSession session) {
		JsonResult result = new JsonResult();
		User currentUser = Util.getCurrentUser(session);
		// record the sign
		articleService.signArticle(circle, article, currentUser.getUsername());
		int signNum = articleService.findSignNum(article);
		result.setData(signNum);
		return result;
	}

	@RequestMapping(value = "/article/sign/upload", method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult signArticleUpload(String signJson, HttpSession session) {
		JsonResult result = new JsonResult();
		return result;
	}

	/**
	 * 新增一篇被客户端选中的文章
	 * 
	 * @param circle
	 * @param article
	 * @param session
	 */
	@RequestMapping(value = "/myarticle/add", method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult pickArticle(@RequestParam("circle") long circle, @RequestParam("article") long article,
			HttpSession session) {
		JsonResult result = new JsonResult();
		
		// The article is put in the result before any checks, so the client receives it even when
		// picking fails or no user is logged in.
		Article articleObject = articleService.queryArticle(article);
		result.setData(articleObject);
		
		User currentUser = Util.getCurrentUser(session);
		// Without a session user nothing is recorded and success is never set, but the article
		// data is still returned.
		if (currentUser != null && currentUser.getUsername() != null) {
			// A duplicate pick is rejected with error 14 before any insert. Error 11 means the
			// service reported zero rows written.
			boolean isPicked = articleService.isPickedArticle(article, currentUser.getUsername());
			if (!isPicked) {
				int count = articleService.pickArticle(circle, article, currentUser.getUsername());
				if (count > 0) {
					result.success();
				} else { // 记录挑选的文章失败
					result.setError(11);
					result.setMessage("记录挑选的文章未成功");
				}
			} else { // 已经挑选
				result.setError(14);
				result.setMessage("重复挑选文章");
			}
		}
		
		return result;
	}

	/**
	 * 获取文章详情
	 * @param circle
	 * @param article
	 * @param session
	 * @return
	 */
	@Deprecated
	@RequestMapping("/article/get")
	@ResponseBody
	public JsonResult getArtileDetail(@RequestParam("circle") long circle, @RequestParam("article") long article, HttpSession session) {
		JsonResult result = new JsonResult();
		try {
			User currentUser = Util.getCurrentUser(session);
			Article articleObject = articleService.queryArticle(article);
			// The article counts as collected when a collect record exists for this circle,
			// article and user combination.
			CollectArticle ca = articleService.findCollectArticleBycau(circle, article, currentUser.getUsername());
			if (ca != null) {
				articleObject.setIsCollect(true);
			}
			result.setData(articleObject);
		} catch (Exception e) {
			log.error("ArticleController getArtileDetail exception: ", e);
			result.setMessage(e.getMessage());
			result.setError(999);
		}
		return result;
	}

	/**
	 * 新增文章列表, 客户端将新增挑选的文章列表提交服务器
	 * 
	 * @param pickJson
	 * @param session
	 */
	@RequestMapping(value = "/myarticle/add/upload", method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult pickArticleUpload(String pickJson, HttpSession session) {
		JsonResult result = new JsonResult();
		try {
			ObjectMapper objectMapper = new ObjectMapper();
			// pickJson must be a JSON array of ArticlePickedDTO objects. A parse failure falls
			// into the catch below and yields error 999.
			ArticlePickedDTO[] pickArray = objectMapper.readValue(pickJson, ArticlePickedDTO[].class);
			// The array is copied into a new ArrayList, so the list handed to the service is a
			// separate, resizable list.
			List<ArticlePickedDTO> pickArticleBOList = new ArrayList<ArticlePickedDTO>(Arrays.asList(pickArray));
			User currentUser = Util.getCurrentUser(session);
			// When a user is logged in, every DTO's username is overwritten with the session user.
			// Without one, the names sent by the client are kept.
			if (currentUser != null && currentUser.getUsername() != null) {
				for (ArticlePickedDTO bo : pickArticleBOList) {
					bo.setUsername(currentUser.getUsername());
				}
			}
			// record the picked article
			articleService.batchPickArticle(pickArticleBOList);
			result.success();
		} catch (Exception e) {
			log.error("批量上载发生异常！", e);
			result.setError(999);
		}
		return result;
	}

	/**
	 * 移除文章
	 * 
	 * @param article
	 * @param circle
	 * @param session
	 */
	@RequestMapping(value = "/myarticle/remove", method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult removeArticle(@RequestParam("article") long article, long circle, HttpSession session) {
		JsonResult result = new JsonResult();
		User currentUser = Util.getCurrentUser(session);
		articleService.removePickArticle(article, circle, currentUser.getUsername());
		result.success();
		return result;
	}

	@RequestMapping(value = "/myarticle/remove/upload", method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult uploadRemoveArticle(String removeJson, HttpSession session) {
		JsonResult result = new JsonResult();
		return result;
	}

	/**
	 * Moves an already-uploaded temporary image, given as a web path relative to upload.file.path,
	 * into <image dir>/<dir property>/<yyyyMM> under the same base. It returns the new web path
	 * using "/" separators. It returns null when the input is null, the file does not exist or is
	 * not a regular file, the file resolves outside the upload base, or the rename fails.
	 */
	public static String copy(String articleImage, String dir) {
		if (articleImage == null) {
			return null;
		}
		String newFile = null;
		String uploadBasePath = SystemConfig.getProperty("upload.file.path");
		// Forward slashes in the web path become the platform separator, so "/tmp/a.png" under
		// base "/res" resolves to "/res/tmp/a.png" on Unix.
		String filePath = uploadBasePath + articleImage.replace("/", File.separator);
		File file = new File(filePath);
		if (file.exists() && file.isFile() && isUnderDirectory(new File(uploadBasePath + File.separator), file)) {
			// 1.拼出目标文件夹
			String imageDir = SystemConfig.getProperty("upload.image.directory");
			// The dir argument is a configuration key, not a folder name; its value gives the
			// subfolder, so different callers can target different image areas.
			String articleImageDir = SystemConfig.getProperty(dir);
			String newPath = File.separator + imageDir + File.separator + articleImageDir + File.separator
					+ DateUtil.getDateTime("yyyyMM", new Date());
			File newDir = new File(uploadBasePath + newPath);
			if (!newDir.exists()) {
				newDir.mkdirs();
			}
			// 2.拼出新文件名，存入数据库
			newPath = newPath + filePath.substring(filePath.lastIndexOf(File.separator));
			// 3.移动文件
			boolean result = file.renameTo(new File(uploadBasePath + newPath));
			if (result) {
				// The stored path is converted back to "/" separators, so database values look the
				// same on every platform.
				newFile = newPath.replace(File.separator, "/");
				file.delete();
			}
		}
		return newFile;
	}

	/**
	 * Compares canonical paths, so ".." segments and symbolic links are resolved before the prefix
	 * check.
	 */
	private static boolean isUnderDirectory(File baseDir, File file) {
		try {
			String basePath = baseDir.getCanonicalPath();
			// Adding a trailing separator stops sibling folders from matching. For base "/res",
			// "/res2/x.png" fails because it does not start with "/res/", while "/res/img/x.png"
			// passes.
			if (!basePath.endsWith(File.separator)) {
				basePath = basePath + File.separator;
			}
			return file.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			// A path that cannot be resolved is treated as outside the base, which makes copy skip
			// the file.
			return false;
		}
	}

	/**
	 * 发布文章：保存上传的图片，移动正文中的临时图片，生成摘要并存入数据库
	 * 
	 * @param article
	 * @param session
	 * @return
	 */
	@RequestMapping(value = "/article/publish", method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult publishArticle(Article article, HttpSession session) throws Exception {
		JsonResult result = new JsonResult();
		User currentUser = Util.getCurrentUser(session);
		// Checks run in order: login (900), title (30), then body (31). The first failure returns
		// immediately, and nothing is written to disk or the database.
		if (currentUser == null) {
			result.setError(900);
			result.setMessage("登录用户信息不完整或未登录");
			return result;
		}
		if (article.getTitle() == null || article.getTitle().trim().length() == 0) {
			result.setError(30);
			result.setMessage("文章标题不能为空");
			return result;
		}
		if (article.getBody() == null || article.getBody().trim().length() == 0) {
			result.setError(31);
			result.setMessage("文章正文不能为空");
			return result;
		}
		if (article.getImageFile() != null && article.getImageFile().getSize() != 0) {
			// The suffix is the original file name from its last dot onward. "photo.jpg" gives
			// ".jpg", while "photo." and "photo" give an empty suffix because the dot is missing
			// or is the last character.
			String suffix = article.getImageFile().getOriginalFilename();
			int lastDotIndex = suffix.lastIndexOf(".");
			if (lastDotIndex > -1 && lastDotIndex < (suffix.length() - 1))
				suffix = suffix.substring(lastDotIndex);
			else
				suffix = "";
			// Unlike copy, this lookup falls back to "/res" when upload.file.path is not
			// configured.
			String pathPrefix = SystemConfig.getProperty("upload.file.path", "/res");
			Date current = new Date();
			String imageDir = SystemConfig.getProperty("upload.image.directory");
			String articleImageDir = SystemConfig.getProperty("upload.image.article.directory");
			String filePath = File.separator + imageDir + File.separator + articleImageDir + File.separator
					+ DateUtil.getDateTime("yyyyMM", current);
			File dirPath = new File(pathPrefix + filePath);
			if (!dirPath.exists()) {
				dirPath.mkdirs();
			}
			// File names are <username>_<current millis><random 0-9999><suffix>. For example, user
			// "amy" at millis 1700000000000 with random 42 and ".png" gives
			// "amy_170000000000042.png".
			filePath = filePath + File.separator + currentUser.getUsername() + "_" + current.getTime()
					+ (int) (Math.random() * 10000) + suffix;
			String uploadFile = pathPrefix + filePath;
			uploadFile = uploadFile.replace("/", File.separator);
			log.debug("save uploaded file to " + uploadFile);
			// try-with-resources closes both streams even if copying throws. The exception then
			// propagates out of publishArticle.
			try (InputStream stream = article.getImageFile().getInputStream();
					OutputStream bos = new FileOutputStream(uploadFile)) {
				int bytesRead = 0;
				byte[] buffer = new byte[8192];
				while ((bytesRead = stream.read(buffer, 0, 8192)) != -1) {
					bos.write(buffer, 0, bytesRead);
					bos.flush();
				}
			}
			// The saved cover path is stored with "/" separators, relative to the upload base, for
			// the same reason as in copy.
			filePath = filePath.replace(File.separator, "/");
			article.setImage(filePath);
		}
		// 处理图片
		StringBuffer strBuffer = new StringBuffer();
		// 文章本身带的图片
		if (!StringUtils.isEmpty(article.getImage())) {
			// article.image is rebuilt as a comma-separated list with the cover image first,
			// followed by each body image that was moved successfully.
			strBuffer.append(article.getImage());
		}
		// 文章内容带的图片
		if (article.getTempImageList() != null && article.getTempImageList().size() > 0) {
			Map<String, String> pathMap = new HashMap<String, String>();
			for (String tempPath : article.getTempImageList()) {
				String newPath = copy(tempPath, "upload.image.article.directory");
				if (newPath == null) {
					continue;
				}
				pathMap.put(tempPath, "${" + newPath + "}");
				// A comma is added only when something is already in the buffer, so a body image
				// with no cover does not start with a comma.
				if (strBuffer.length() != 0) {
					strBuffer.append(",").append(newPath);
				} else {
					strBuffer.append(newPath);
				}
			}
			StrSubstitutor sub = new StrSubstitutor(pathMap);
			article.setBody(sub.replace(article.getBody()));
		}
		article.setImage(strBuffer.toString());

		article.setCreatedTime(new Date());
		article.setLastModified(new Date());
		article.setDisabled(false);
		String tempBody = article.getBody();
		// The brief is built from the body after every ${...} placeholder is removed, so image
		// references never appear in the summary text.
		tempBody = tempBody.replaceAll("(\\$\\{[^\\}]*\\})", "");
		int bodyLen = tempBody.length();
		// The brief is capped at 200 characters. A 150-character stripped body is used in full,
		// while a 500-character one keeps characters 0 to 199.
		bodyLen = bodyLen < 200 ? bodyLen : 200;
		article.setBrief(tempBody.substring(0, bodyLen));
		// Author fields and the partner are always taken from the session user, never from the
		// bound request.
		article.setAuthorNickname(currentUser.getNickname());
		article.setAuthor(currentUser.getUsername());
		article.setPartner(currentUser.getPartner());
		articleService.insertArticle(article);
		result.success();
		return result;
	}

	/**
	 * 收藏文章列表，客户端将收藏的文章列表提交服务器
	 * 
	 * @param collectJson
	 * @param session
	 */
	@RequestMapping(value = "/myarticle/collect/upload", method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult collectArticle(String collectJson, HttpSession session) {
		JsonResult result = new JsonResult();
		try {
			ObjectMapper objectMapper = new ObjectMapper();
			// collectJson must be a JSON array of ArticleCollectDTO objects. A parse failure or a
			// service failure ends in error 999.
			ArticleCollectDTO[] collectArray = objectMapper.readValue(collectJson, ArticleCollectDTO[].class);
			List<ArticleCollectDTO> collectArticleBOList = Arrays.asList(collectArray);
			User currentUser = Util.getCurrentUser(session);
			// When a user is logged in, every entry's user is overwritten with the session
			// username. Otherwise the client's value is kept.
			if (currentUser != null && currentUser.getUsername() != null) {
				for (ArticleCollectDTO bo : collectArticleBOList) {
					bo.setUser(currentUser.getUsername());
				}
			}
			// record the collected article
			articleService.colelctArticle(collectArticleBOList);
			result.success();
		} catch (Exception e) {
			log.error("批量上载收藏的文章发生异常！", e);
			result.setError(999);
		}
		return result;
	}

	/**
	 * 我的收藏文章列表
	 * 
	 * @param collectArticleVO
	 * @param session
	 * @return
	 */
	@RequestMapping(value = "/mycollects", method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult queryMyCollects(CollectArticle.VO collectArticleVO, HttpSession session) {

		JsonResult result = new JsonResult();
		User currentUser = Util.getCurrentUser(session);
		// Without a session user, or with one that has no username, the call returns error 900 and
		// performs no query.
		if (currentUser != null && currentUser.getUsername() != null) {
			List<CollectArticle> articles = new ArrayList<CollectArticle>();
			long totalCount = 0;
			collectArticleVO.setUsername(currentUser.getUsername());
			articles = articleService.findCollectArticles(collectArticleVO);
			// Circle information is filled in on the collected entries before they are placed in
			// the response map.
			Util.setCollectArticleCircle(articles);
			totalCount = articleService.findCollectArticlesCount(collectArticleVO);

			result.success();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("totalCount", totalCount);
			map.put("articles", articles);
			result.setData(map);

			result.success();
		} else {
			result.setError(900);
			result.setMessage("登录用户信息不完整或未登录");
		}
		return result;
	}

	/**
	 * 查看用户的Article分社篮子，即各分社的文章数量。
	 * 
	 * @param example
	 * @return
	 */
	@RequestMapping(value = "/sync/basket/count", method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult queryBasketArticleCount(Article.Example example, HttpSession session) {
		User currentUser = Util.getCurrentUser(session);
		// Returns one aggregated Article row per branch basket for the session user, and the
		// mapper turns these rows into the response. The bound example is not used.
		List<Article> articleList = articleService.getBasketArticleCount(currentUser.getUsername());
		return ArticleResponse.queryBasketArticleCountMapper(articleList);
	}

	/**
	 * 同步下载文章
	 * 
	 * @param articleIdList
	 * @return
	 */
	@RequestMapping(value = "/sync/article/download", method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult downArticle(String articleIdList, HttpSession session) {
		try {
			User currentUser = Util.getCurrentUser(session);
			// articleIdList is passed to the service as the raw request string. Any failure, such
			// as an unknown id or no session user, is logged and returned as error 999.
			List<Article> articleList = articleService.getArticleDetail(articleIdList, currentUser.getUsername());
			Util.setCircleName(articleList);
			return ArticleResponse.downArticleMapper(articleList);
		} catch (Exception e) {
			log.error("下载文章出现异常", e);
			JsonResult result = new JsonResult();
			result.setError(999);
			return result;
		}
	}

	/**
	 * 查看文章详情并展示，包括收藏、点赞状态和签收数
	 * 
	 * @param articleId
	 * @param circleId
	 * @return
	 */
	@RequestMapping(value = "/article/info", method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult getArticle(long articleId, long circleId, HttpSession session) {
		try {
			User currentUser = Util.getCurrentUser(session);
			// The single article is wrapped in a list so the list-based helper that fills circle
			// names can be reused.
			Article article = articleService.getArticleDetialById(articleId, circleId);
			List<Article> articleList = new ArrayList<Article>();
			articleList.add(article);
			Util.setCircleName(articleList);
			// Collect and like flags are set only for a logged-in user. The sign count is always
			// filled in, for anonymous callers too.
			if (currentUser != null) {
				CollectArticle ca = articleService.findCollectArticleBycau(circleId, articleId,
						currentUser.getUsername());
				if (ca != null) {
					article.setIsCollect(true);
				}
				// The like flag is the caller's sign status for this article, not a separate like
				// record.
				article.setIsLike(articleService.isSignedArticle(articleId, currentUser.getUsername()));
			}
			int signCount = articleService.findSignNum(articleId);
			article.setSignCount(signCount);

			return ArticleResponse.getArticleMapper(article);
		} catch (Exception e) {
			log.error("下载文章出现异常", e);
			JsonResult result = new JsonResult();
			result.setError(999);
			return result;
		}
	}

	/**
	 * 查看未读文章列表
	 * 
	 * @param example
	 * @return
	 */
	@RequestMapping(value = "/article/unread", method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult queryUnReadArticles(Article.Example example, HttpSession session) {
		User currentUser = Util.getCurrentUser(session);
		// Expects a logged-in session user; the list and the count share the same example, so
		// paging and filters match.
		example.setUsername(currentUser.getUsername());
		List<Article> articles = articleService.queryUnReadArticle(example);
		Util.setCircleName(articles);
		long totalCount = articleService.queryUnReadArticleCount(example);
		return ArticleResponse.queryUnReadArticlesMapper(articles, totalCount);
	}

	/**
	 * 查看已删除文章列表
	 * 
	 * @param example
	 * @return
	 */
	@RequestMapping(value = "/article/deleted", method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult queryDeletedArticles(Article.Example example, HttpSession session) {
		User currentUser = Util.getCurrentUser(session);
		example.setUsername(currentUser.getUsername());
		List<CollectArticle> delArticleList = articleService.queryDeletedArticle(example);
		// The count is read before circle information is filled in; the order does not matter
		// because both use the same example.
		long totalCount = articleService.queryDeletedArticleCount(example);
		Util.setCollectArticleCircle(delArticleList);
		return ArticleResponse.queryDeletedArticlesMapper(delArticleList, totalCount);
	}

	/**
	 * 类型：0为收藏 1为移除
	 * @param circle
	 * @param article
	 * @param operateType
	 * @param session
	 * @return
	 */
	@RequestMapping(value = "/article/collect", method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult collectArticle(@RequestParam("circle") long circle, @RequestParam("article") long article, @RequestParam("operateType") Integer operateType, HttpSession session) {

		JsonResult result = new JsonResult();
		User currentUser = Util.getCurrentUser(session);

		// Outcomes by case: operateType 1 cancels the collection; operateType 0 inserts a
		// collection only when none exists for this circle, article and user; operateType 0 with
		// an existing record, or any other value, changes nothing.
		if ((operateType != null && operateType != 0) || articleService.findCollectArticleBycau(circle, article, currentUser.getUsername()) != null) {
			if (operateType == 1) {
				articleService.cancelCollectArticle(circle, article, currentUser.getUsername());
			}
		} else {
			// The single collection is wrapped in a one-element list so it can reuse the batch
			// insert used by the upload endpoint.
			List<ArticleCollectDTO> collectArticleBOList = new ArrayList<ArticleCollectDTO>();
			ArticleCollectDTO ac = new ArticleCollectDTO();
			ac.setCircle(circle);
			ac.setArticle(article);
			ac.setCollectTime(new Date());
			ac.setUser(currentUser.getUsername());
			collectArticleBOList.add(ac);
			articleService.colelctArticle(collectArticleBOList);
		}

		// The result returned here carries no data, and success is not set on any path.
		return result;

	}

	@RequestMapping(value = "/partner/articles", method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult queryPartnerArticles(Article.Example example) {
		JsonResult result = new JsonResult();
		// This query ignores the session; the example supplies all filters, and the response uses
		// the same totalCount/articles shape as queryArticles.
		List<Article> articles = articleService.queryPartnerArticleList(example);
		long totalCount = articleService.queryPartnerArticleCount(example);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("totalCount", totalCount);
		map.put("articles", articles);
		result.setData(map);
		return result;
	}

	@RequestMapping(value = "/article/ad", method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult getArticleAd(@RequestParam(name = "clubId", required = false) Long clubId, HttpSession session) {
		JsonResult result = new JsonResult();
		User currentUser = Util.getCurrentUser(session);

		// When a positive clubId is given, only the club table is consulted and nothing is
		// persisted. An unknown club returns a result with no data.
		if (clubId != null && clubId > 0) {
			for (int i = 0; i < adClubList.size(); i++) {
				String[] tempArray = adClubList.get(i);
				if(tempArray[2].equals(clubId.toString())) {
					ArticleAd clubAd = new ArticleAd();
					clubAd.setUserId(currentUser.getId());
					clubAd.setNextAdUrl(tempArray[0]);
					clubAd.setArticleId(Long.valueOf(tempArray[1]));
					result.setData(clubAd);
					return result;
				}
			}
			return result;
		}
		
		// Rotation for ordinary users: the stored record holds the ad to show now. The response
		// returns that record, and the table is updated to the entry after it.
		ArticleAd ad = this.articleService.findArticleAd(currentUser.getId());
		if (ad != null) {
			int index = 0;
			// Finds the stored ad's position and moves one step forward, wrapping at the end. With
			// two entries, stored index 0 gives 1 and stored index 1 gives 0. A stored path that
			// is not found leaves index at 0.
			for (int i = 0; i < adList.size(); i++) {
				String[] tempArray = adList.get(i);
				if (tempArray[0].equals(ad.getNextAdUrl())) {
					if (i != adList.size() - 1) {
						index = i + 1;
						break;
					} else {
						index = 0;
						break;
					}
				}
			}
			ArticleAd updateAd = new ArticleAd();
			updateAd.setUserId(ad.getUserId());
			updateAd.setNextAdUrl(adList.get(index)[0]);
			updateAd.setArticleId(Long.valueOf(adList.get(index)[1]));
			this.articleService.updateAd(updateAd);
		} else {
			// First visit: the user is shown entry 0, and entry 1 is saved as the next ad, so this
			// path needs at least two entries in adList.
			ad = new ArticleAd();
			ad.setUserId(currentUser.getId());
			ad.setNextAdUrl(adList.get(0)[0]);
			ad.setArticleId(Long.valueOf(adList.get(0)[1]));
			ArticleAd addAd = new ArticleAd();
			addAd.setUserId(currentUser.getId());
			addAd.setNextAdUrl(adList.get(1)[0]);
			addAd.setArticleId(Long.valueOf(adList.get(1)[1]));
			this.articleService.addAd(addAd);
		}
		result.setData(ad);
		return result;
	}

	/**
	 * 获取广告列表
	 */
	@RequestMapping(value = "/article/adlist", method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult getAdList(HttpSession session) {
		JsonResult result = new JsonResult();
		List<Ad> adList = articleService.findAdList();
		result.setData(adList);
		return result;
	}

	@RequestMapping(value = "/partner/article/info", method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult getPartnerArticle(long articleId, HttpSession session) {
		JsonResult result = new JsonResult();
		User currentUser = Util.getCurrentUser(session);
		Article article = this.articleService.getPartnerArticle(articleId);
		if (currentUser != null) {
			// Partner articles are looked up in the collection table with circle 0.
			CollectArticle ca = articleService.findCollectArticleBycau(0L, articleId, currentUser.getUsername());
			if (ca != null) {
				article.setIsCollect(true);
			}
			article.setIsLike(articleService.isSignedArticle(articleId, currentUser.getUsername()));
		} else {
			result.setError(900);
			result.setMessage("登录用户信息不完整或未登录");
			return result;
		}
		// Payment happens once per user and article. If there is no purchase record and the coin
		// balance is below the article's price, the call returns error 2000 without recording
		// anything. Otherwise a purchase record is added at the article's current price.
		DPayArticle dpArticle = payService.findDPayArticle(currentUser.getUsername(), article.getId());
		if (dpArticle == null) {
			int currentCoin = userService.getReadCoinCount(Util.getCurrentUser(session).getUsername());
			if (currentCoin < article.getReadCoinCount()) {
				result.setError(2000);
				return result;
			}
			dpArticle = new DPayArticle();
			dpArticle.setUser(currentUser.getUsername());
			dpArticle.setArticle(article.getId());
			dpArticle.setReadCoinCount(article.getReadCoinCount());
			dpArticle.setCreateTime(new Date());
			payService.addDPayArticle(dpArticle);
		}
		// The balance is read again after the purchase record is added, so it reflects any change
		// that call makes. It is copied onto both the article and the current user object.
		int readCoinCount = userService.getReadCoinCount(Util.getCurrentUser(session).getUsername());
		article.setTotalReadCoinCount(readCoinCount);
		currentUser.setReadCoinCount(readCoinCount);
		result.setData(article);
		return result;
	}
	
	/**
	 * Passes the service's list through unchanged, with no session or parameters involved; the
	 * next three handlers follow the same pattern with their own lists.
	 */
	@RequestMapping(value = "/article/qhlist", method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult findQhlist() {
		JsonResult result = new JsonResult();
		List<Article> list = this.articleService.findQhlist();
		result.setData(list);
		return result;
	}
	
	@RequestMapping(value = "/article/exhibit", method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult findExhibit() {
		JsonResult result = new JsonResult();
		List<Article> list = this.articleService.findExhibit();
		result.setData(list);
		return result;
	}
	
	@RequestMapping(value = "/article/association", method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult findAssociation() {
		JsonResult result = new JsonResult();
		List<Article> list = this.articleService.findAssociation();
		result.setData(list);
		return result;
	}
	
	@RequestMapping(value = "/article/amembers", method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult findAmembers() {
		JsonResult result = new JsonResult();
		List<Article> list = this.articleService.findAmembers();
		result.setData(list);
		return result;
	}
	
	
	@RequestMapping(value = "/article/findInterest", method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult findInterest(long circleId, HttpSession session) {
		JsonResult result = new JsonResult();
		User currentUser = Util.getCurrentUser(session);

		// Looks up the session user's interest record for the given circle. The data may be null
		// when the service finds none.
		CircleInterest circleInterest = this.articleService.findInterest(circleId, currentUser.getId());
		
		result.setData(circleInterest);
		return result;
	
	}
	
	@RequestMapping(value = "/article/interest", method = { RequestMethod.GET, RequestMethod.POST })
	@ResponseBody
	public JsonResult interest(CircleInterest interest, HttpSession session) {
		JsonResult result = new JsonResult();
		User currentUser = Util.getCurrentUser(session);
		// The user id always comes from the session, so a bound userId in the request is
		// overwritten before the service call.
		interest.setUserId(currentUser.getId());
		this.articleService.interest(interest);
		return result;
	}
	
	/**
	 * Catches any RuntimeException thrown by this controller's handlers and sends it to the client
	 * as JSON error 999 instead of an error page.
	 */
	@ExceptionHandler(RuntimeException.class)
	@ResponseBody
	public JsonResult runtimeExceptionHandler(RuntimeException exception) {
		log.error("发生异常!", exception);
		exception.printStackTrace();
		JsonResult result = new JsonResult();
		result.setError(999);
		return result;
	}
}
