/*
 * JdbcTemplate data access for articles. It covers square listings with keyword and partner
 * filters, a per-user basket of picked articles with soft deletion and unread tracking, collects,
 * signs, ads, circle interest, tags and search. Shared SQL fragments make each list query and its
 * count use the same joins and filters. BeanPropertyRowMapper matches snake_case columns to
 * camelCase properties, so aliases such as author_icon are what fill those fields. Paging binds
 * limit and offset from the request object.
 */
package com.mycompany.iread.service;

import com.mycompany.iread.bean.ArticleCollectDTO;
import com.mycompany.iread.bean.ArticlePickedDTO;
import com.mycompany.iread.bean.SearchRequest;
import com.mycompany.iread.entity.Ad;
import com.mycompany.iread.entity.Article;
import com.mycompany.iread.entity.ArticleAd;
import com.mycompany.iread.entity.CircleInterest;
import com.mycompany.iread.entity.CollectArticle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class ArticleService {

	/**
	 * All article columns plus the author's icon and rank. The left join keeps articles without a
	 * matching user and leaves those two fields null. The trailing space lets a where clause
	 * follow directly.
	 */
	private static final String ARTICLE_SELECT = "select a.*, u.icon author_icon, u.rank author_rank from article a left join user u on u.username = a.author ";

	/**
	 * Live, not soft-deleted picks of one username, joined to the article and its author. It ends
	 * inside the where clause, so callers can append further conditions or an order by.
	 */
	private static final String BASKET_FROM = " from article_pick p join article a on a.id = p.article left join user u on u.username = a.author where p.username = ? and p.deleted = false";

	/**
	 * Keeps only picks for which the same user has no sign row, which are the unread part of the
	 * basket.
	 */
	private static final String UNREAD = " and not exists (select 1 from article_sign s where s.article = p.article and s.username = p.username)";

	/**
	 * Columns for CollectArticle summaries; each query that uses them must also select circle,
	 * article and collect_time itself.
	 */
	private static final String COLLECT_COLUMNS = "a.title, a.brief, a.image, a.author, a.author_nickname, u.icon author_icon, u.rank author_rank, a.score, a.comment_count, a.contribution_no, a.created_time";

	/**
	 * Built once and reused; columns with no matching Article property are ignored.
	 */
	private static final RowMapper<Article> ARTICLE = new BeanPropertyRowMapper<Article>(Article.class);

	private static final RowMapper<CollectArticle> COLLECT = new BeanPropertyRowMapper<CollectArticle>(CollectArticle.class);

	@Autowired
	private JdbcTemplate jdbcTemplate;

	/**
	 * Used only by getArticleDetail, where a list of ids has to be expanded into an in clause.
	 */
	@Autowired
	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

	/**
	 * Orders by the number of sign rows per article, highest first, with newer publish time
	 * breaking ties.
	 */
	public List<Article> queryArticlesByFire(Article.Example example) {
		return querySquare(example, "(select count(*) from article_sign s where s.article = a.id) desc, a.publish_time desc");
	}

	public List<Article> queryArticlesByScore(Article.Example example) {
		return querySquare(example, "a.score desc, a.publish_time desc");
	}

	/**
	 * The extra id desc gives a fixed order among equal publish times, so consecutive offset pages
	 * neither overlap nor skip rows.
	 */
	public List<Article> queryArticlesFullInfoByExample(Article.Example example) {
		return querySquare(example, "a.publish_time desc, a.id desc");
	}

	/**
	 * Uses the same where clause and arguments as querySquare, so for one Example the count
	 * matches the listing.
	 */
	public long queryArticleCountByExample(Article.Example example) {
		List<Object> args = new ArrayList<Object>();
		String where = squareWhere(example, args);
		return jdbcTemplate.queryForObject("select count(*) from article a " + where, Long.class, args.toArray());
	}

	/**
	 * Arguments are added in the order their placeholders appear: the filter values first, then
	 * limit, then offset. E.g. keyword "news", partner 3, count 20 and offset 40 bind ["%news%",
	 * 3, 20, 40]. The order text is spliced in as SQL, and the only callers pass the fixed strings
	 * above.
	 */
	private List<Article> querySquare(Article.Example example, String order) {
		List<Object> args = new ArrayList<Object>();
		String sql = ARTICLE_SELECT + squareWhere(example, args) + " order by " + order + " limit ? offset ?";
		args.add(example.getCount());
		args.add(example.getOffset());
		return jdbcTemplate.query(sql, ARTICLE, args.toArray());
	}

	/**
	 * Appends bind values to args while it builds the clause. The title filter is always present,
	 * so a blank keyword becomes "%%" and matches every non-null title, and the partner filter is
	 * added only when partnerId is set.
	 */
	private String squareWhere(Article.Example example, List<Object> args) {
		String where = "where a.disabled = false and a.title like ?";
		args.add("%" + StringUtils.trimToEmpty(example.getKeyword()) + "%");
		if (example.getPartnerId() != null) {
			where += " and a.partner = ?";
			args.add(example.getPartnerId());
		}
		return where;
	}

	/**
	 * Counts only live picks, so an article removed from the basket reads as not picked.
	 */
	public boolean isPickedArticle(long article, String username) {
		return jdbcTemplate.queryForObject("select count(*) from article_pick where article = ? and username = ? and deleted = false",
				Integer.class, article, username) > 0;
	}

	/**
	 * Unlike batchPickArticle, this inserts without first calling isPickedArticle, and it returns
	 * the update count.
	 */
	public int pickArticle(long circle, long article, String username) {
		return insertPick(circle, article, username, new Date());
	}

	/**
	 * Each entry is checked against the database before insertion, so a duplicate later in the
	 * same list is skipped once the first copy has been inserted. A null article unboxes into
	 * isPickedArticle and throws NullPointerException.
	 */
	public void batchPickArticle(List<ArticlePickedDTO> picks) {
		for (ArticlePickedDTO pick : picks) {
			if (!isPickedArticle(pick.getArticle(), pick.getUsername())) {
				insertPick(pick.getCircle(), pick.getArticle(), pick.getUsername(), pick.getPickTime() == null ? new Date() : pick.getPickTime());
			}
		}
	}

	/**
	 * New picks start with deleted = false, the value every basket query filters on.
	 */
	private int insertPick(Long circle, Long article, String username, Date pickTime) {
		return jdbcTemplate.update("insert into article_pick (circle, article, username, pick_time, deleted) values (?, ?, ?, ?, false)",
				circle, article, username, pickTime);
	}

	/**
	 * Soft delete that marks the live pick as deleted and stamps del_time, the value
	 * queryDeletedArticle orders by. Rows that are already deleted are not matched, so their
	 * del_time keeps its first value.
	 */
	public void removePickArticle(long article, long circle, String username) {
		jdbcTemplate.update("update article_pick set deleted = true, del_time = ? where article = ? and circle = ? and username = ? and deleted = false",
				new Date(), article, circle, username);
	}

	/**
	 * Basket page for example.username, newest pick first. p.circle and p.pick_time come after
	 * a.*, so they are the last values mapped for circle and pickTime. Binds username, count and
	 * offset in that order.
	 */
	public List<Article> queryMyArticles(Article.Example example) {
		return jdbcTemplate.query("select a.*, u.icon author_icon, u.rank author_rank, p.circle, p.pick_time" + BASKET_FROM
				+ " order by p.pick_time desc, p.id desc limit ? offset ?", ARTICLE, example.getUsername(), example.getCount(), example.getOffset());
	}

	/**
	 * Uses the same BASKET_FROM as queryMyArticles, so the total matches that listing.
	 */
	public long queryMyArticleCountByExample(Article.Example example) {
		return jdbcTemplate.queryForObject("select count(*)" + BASKET_FROM, Long.class, example.getUsername());
	}

	/**
	 * Returns one Article per live pick holding only id, title and the pick's circle, unpaged and
	 * newest first; the list size is the basket count.
	 */
	public List<Article> getBasketArticleCount(String username) {
		return jdbcTemplate.query("select a.id, a.title, p.circle" + BASKET_FROM + " order by p.pick_time desc, p.id desc", ARTICLE, username);
	}

	/**
	 * Same as queryMyArticles with UNREAD appended.
	 */
	public List<Article> queryUnReadArticle(Article.Example example) {
		return jdbcTemplate.query("select a.*, u.icon author_icon, u.rank author_rank, p.circle, p.pick_time" + BASKET_FROM + UNREAD
				+ " order by p.pick_time desc, p.id desc limit ? offset ?", ARTICLE, example.getUsername(), example.getCount(), example.getOffset());
	}

	/**
	 * Applies the same filter as queryUnReadArticle, so the count matches that listing.
	 */
	public long queryUnReadArticleCount(Article.Example example) {
		return jdbcTemplate.queryForObject("select count(*)" + BASKET_FROM + UNREAD, Long.class, example.getUsername());
	}

	/**
	 * Soft-deleted picks, most recently removed first; del_time is aliased collect_time so that it
	 * lands in CollectArticle.collectTime.
	 */
	public List<CollectArticle> queryDeletedArticle(Article.Example example) {
		return jdbcTemplate.query("select p.circle, p.article, p.del_time collect_time, " + COLLECT_COLUMNS
				+ " from article_pick p join article a on a.id = p.article left join user u on u.username = a.author"
				+ " where p.username = ? and p.deleted = true order by p.del_time desc limit ? offset ?",
				COLLECT, example.getUsername(), example.getCount(), example.getOffset());
	}

	/**
	 * Counts deleted pick rows without joining article, so it can exceed what queryDeletedArticle
	 * returns when an article row is gone.
	 */
	public long queryDeletedArticleCount(Article.Example example) {
		return jdbcTemplate.queryForObject("select count(*) from article_pick where username = ? and deleted = true", Long.class,
				example.getUsername());
	}

	/**
	 * Inserts a sign row only when isSignedArticle finds none for this article and username, so
	 * repeated sequential calls add no further rows.
	 */
	public void signArticle(long circle, long article, String username) {
		if (!isSignedArticle(article, username)) {
			jdbcTemplate.update("insert into article_sign (circle, article, username, sign_time) values (?, ?, ?, ?)", circle, article,
					username, new Date());
		}
	}

	/**
	 * Counts sign rows of the article across all users and circles.
	 */
	public int findSignNum(long article) {
		return jdbcTemplate.queryForObject("select count(*) from article_sign where article = ?", Integer.class, article);
	}

	public boolean isSignedArticle(long article, String username) {
		return jdbcTemplate.queryForObject("select count(*) from article_sign where article = ? and username = ?", Integer.class, article,
				username) > 0;
	}

	/**
	 * All three values must match; the method returns the first such row or null.
	 */
	public CollectArticle findCollectArticleBycau(long circle, long article, String user) {
		List<CollectArticle> list = jdbcTemplate.query("select * from collect_article where circle = ? and article = ? and username = ?",
				COLLECT, circle, article, user);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Inserts only when no row exists for the same circle, article and user, using the current
	 * time when collectTime is null; existing collects keep their original time.
	 */
	public void colelctArticle(List<ArticleCollectDTO> collects) {
		for (ArticleCollectDTO collect : collects) {
			if (findCollectArticleBycau(collect.getCircle(), collect.getArticle(), collect.getUser()) == null) {
				jdbcTemplate.update("insert into collect_article (circle, article, username, collect_time) values (?, ?, ?, ?)",
						collect.getCircle(), collect.getArticle(), collect.getUser(),
						collect.getCollectTime() == null ? new Date() : collect.getCollectTime());
			}
		}
	}

	/**
	 * Hard delete, unlike the soft delete used for picks.
	 */
	public void cancelCollectArticle(long circle, long article, String user) {
		jdbcTemplate.update("delete from collect_article where circle = ? and article = ? and username = ?", circle, article, user);
	}

	/**
	 * Page of one user's collects, newest first; the inner join drops collects whose article row
	 * no longer exists.
	 */
	public List<CollectArticle> findCollectArticles(CollectArticle.VO vo) {
		return jdbcTemplate.query("select c.circle, c.article, c.collect_time, " + COLLECT_COLUMNS
				+ " from collect_article c join article a on a.id = c.article left join user u on u.username = a.author"
				+ " where c.username = ? order by c.collect_time desc limit ? offset ?", COLLECT, vo.getUsername(), vo.getCount(), vo.getOffset());
	}

	/**
	 * Uses the same inner join as findCollectArticles, so the count matches that listing.
	 */
	public long findCollectArticlesCount(CollectArticle.VO vo) {
		return jdbcTemplate.queryForObject("select count(*) from collect_article c join article a on a.id = c.article where c.username = ?",
				Long.class, vo.getUsername());
	}

	/**
	 * Looks up by id only, with no disabled filter, and returns null when the id is absent.
	 */
	public Article queryArticle(long id) {
		List<Article> list = jdbcTemplate.query(ARTICLE_SELECT + "where a.id = ?", ARTICLE, id);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Both id and circle must match, so an article requested under another circle gives null.
	 */
	public Article getArticleDetialById(long id, long circle) {
		List<Article> list = jdbcTemplate.query(ARTICLE_SELECT + "where a.id = ? and a.circle = ?", ARTICLE, id, circle);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Splits on commas and trims each part: "3, 7,9" gives [3, 7, 9], and StringUtils.split drops
	 * empty parts, so "3,,7" gives [3, 7]. A non-numeric part throws NumberFormatException, and a
	 * null input makes the loop throw NullPointerException.
	 */
	public List<Article> getArticleDetail(String articleIdList, String username) {
		List<Long> ids = new ArrayList<Long>();
		for (String id : StringUtils.split(articleIdList, ",")) {
			ids.add(Long.valueOf(id.trim()));
		}
		// Returns early because an empty in () list is not valid SQL, e.g. for an input of "" or
		// ",,".
		if (ids.isEmpty()) {
			return new ArrayList<Article>();
		}
		// The named parameter expands to one placeholder per id; the results are ordered by
		// publish time, not by the order of the input ids.
		return namedParameterJdbcTemplate.query(ARTICLE_SELECT + "where a.id in (:ids) order by a.publish_time desc",
				Collections.singletonMap("ids", ids), ARTICLE);
	}

	/**
	 * Columns not listed here, such as id, score, comment count and publish_time, are left to the
	 * database; the caller supplies disabled and the timestamps.
	 */
	public void insertArticle(Article article) {
		jdbcTemplate.update("insert into article (title, body, brief, image, circle, author, author_nickname, partner, created_time, last_modified, disabled)"
				+ " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", article.getTitle(), article.getBody(), article.getBrief(), article.getImage(),
				article.getCircle(), article.getAuthor(), article.getAuthorNickname(), article.getPartner(), article.getCreatedTime(),
				article.getLastModified(), article.getDisabled());
	}

	/**
	 * Partner filtering applies only when example.partnerId is set.
	 */
	public List<Article> queryPartnerArticleList(Article.Example example) {
		return queryArticlesFullInfoByExample(example);
	}

	public long queryPartnerArticleCount(Article.Example example) {
		return queryArticleCountByExample(example);
	}

	public Article getPartnerArticle(long id) {
		return queryArticle(id);
	}

	/**
	 * Returns the first row for this user id, or null.
	 */
	public ArticleAd findArticleAd(Long userId) {
		List<ArticleAd> list = jdbcTemplate.query("select * from article_ad where user_id = ?", new BeanPropertyRowMapper<ArticleAd>(ArticleAd.class),
				userId);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Changes nothing when the user has no row yet; findArticleAd shows whether to call this or
	 * addAd.
	 */
	public void updateAd(ArticleAd ad) {
		jdbcTemplate.update("update article_ad set next_ad_url = ?, article_id = ? where user_id = ?", ad.getNextAdUrl(), ad.getArticleId(),
				ad.getUserId());
	}

	/**
	 * Inserts without checking for an existing row for this user.
	 */
	public void addAd(ArticleAd ad) {
		jdbcTemplate.update("insert into article_ad (user_id, next_ad_url, article_id) values (?, ?, ?)", ad.getUserId(), ad.getNextAdUrl(),
				ad.getArticleId());
	}

	/**
	 * All ads, highest id first, unpaged.
	 */
	public List<Ad> findAdList() {
		return jdbcTemplate.query("select * from ad order by id desc", new BeanPropertyRowMapper<Ad>(Ad.class));
	}

	public List<Article> findQhlist() {
		return findByCategory("qh");
	}

	public List<Article> findExhibit() {
		return findByCategory("exhibit");
	}

	public List<Article> findAssociation() {
		return findByCategory("association");
	}

	public List<Article> findAmembers() {
		return findByCategory("amembers");
	}

	/**
	 * Live articles of one category, newest published first, unpaged; the four finders above
	 * differ only in the category string they pass.
	 */
	private List<Article> findByCategory(String category) {
		return jdbcTemplate.query(ARTICLE_SELECT + "where a.disabled = false and a.category = ? order by a.publish_time desc", ARTICLE, category);
	}

	/**
	 * Returns the first matching row, or null.
	 */
	public CircleInterest findInterest(long circleId, Long userId) {
		List<CircleInterest> list = jdbcTemplate.query("select * from circle_interest where circle_id = ? and user_id = ?",
				new BeanPropertyRowMapper<CircleInterest>(CircleInterest.class), circleId, userId);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Tries the update first and inserts only when it changed zero rows, so an existing pair is
	 * overwritten and a new pair gets a row.
	 */
	public void interest(CircleInterest ci) {
		if (jdbcTemplate.update("update circle_interest set interest = ? where circle_id = ? and user_id = ?", ci.getInterest(), ci.getCircleId(),
				ci.getUserId()) == 0) {
			jdbcTemplate.update("insert into circle_interest (circle_id, user_id, interest) values (?, ?, ?)", ci.getCircleId(), ci.getUserId(),
					ci.getInterest());
		}
	}

	/**
	 * A null partnerId lists every tag; otherwise only that partner's tags are returned, highest
	 * id first in both cases.
	 */
	public List<String> getTagList(Long partnerId) {
		if (partnerId == null) {
			return jdbcTemplate.queryForList("select name from tag order by id desc", String.class);
		}
		return jdbcTemplate.queryForList("select name from tag where partner_id = ? order by id desc", String.class, partnerId);
	}

	/**
	 * The keyword is bound twice, for title and brief; e.g. keyword "sea", partner 2, count 10 and
	 * offset 0 bind ["%sea%", "%sea%", 2, 10, 0].
	 */
	public List<Article> searchArticleList(SearchRequest request) {
		List<Object> args = new ArrayList<Object>();
		String keyword = "%" + StringUtils.trimToEmpty(request.getKeyword()) + "%";
		args.add(keyword);
		args.add(keyword);
		String sql = ARTICLE_SELECT + "where a.disabled = false and (a.title like ? or a.brief like ?)";
		if (request.getPartnerId() != null) {
			sql += " and a.partner = ?";
			args.add(request.getPartnerId());
		}
		args.add(request.getCount());
		args.add(request.getOffset());
		return jdbcTemplate.query(sql + " order by a.publish_time desc limit ? offset ?", ARTICLE, args.toArray());
	}

	/**
	 * Counts live articles created at or after since; a null since compares as unknown in SQL, so
	 * the result is 0.
	 */
	public long getSpArticleCount(Date since) {
		return jdbcTemplate.queryForObject("select count(*) from article where disabled = false and created_time >= ?", Long.class, since);
	}
}
