/*
 * Static helpers that turn Article and CollectArticle entities into JsonResult payloads built from
 * plain maps, so each response carries only the listed keys rather than the whole entity. The list
 * mappers create one HashMap per element, in list order, and wrap them under "articles", most of
 * them next to a "totalCount". The single-article mapper puts its map directly in data. Some
 * mappers call result.success() and others leave the result as constructed. Each mapper
 * dereferences its input, so it must be non-null; an empty list yields an empty "articles" list.
 */
package com.mycompany.iread.app.webapp.response;

import com.mycompany.iread.app.webapp.JsonResult;
import com.mycompany.iread.entity.Article;
import com.mycompany.iread.entity.CollectArticle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleResponse {

    /**
     * Maps a user's articles, including body and awayFromFirst. totalCount comes from the caller,
     * not from the list, so it may differ from the list size. For example, two maps can go out
     * with a totalCount of 25.
     */
    public static JsonResult queryMyArticlesMapper(List<Article> articles, Long totalCount) {
        JsonResult result = new JsonResult();
        List<Object> rarticles = new ArrayList<>();

        for (Article article : articles) {
            Map<String, Object> map = new HashMap<>();
            map.put("id", article.getId());
            map.put("title", article.getTitle());
            map.put("commentCount", article.getCommentCount());
            map.put("body", article.getBody());
            map.put("score", article.getScore());
            map.put("awayFromFirst", article.getAwayFromFirst());
            map.put("circle", article.getCircle());
            map.put("circleName", article.getCircleName());
            map.put("author", article.getAuthor());
            map.put("authorNickname", article.getAuthorNickname());
            map.put("authorIcon", article.getAuthorIcon());
            map.put("authorRank", article.getAuthorRank());
            map.put("publishTime", article.getPublishTime());
            map.put("image", article.getImage());
            rarticles.add(map);
        }
        // The count and the list are siblings inside data, not fields of each entry.
        Map<String, Object> data = new HashMap<>();
        data.put("totalCount", totalCount);
        data.put("articles", rarticles);
        result.setData(data);
        // Unlike the basket, down and single-article mappers, this one marks the result successful
        // explicitly.
        result.success();
        return result;
    }

    /**
     * Keeps only id, title and circle for each article.
     */
    public static JsonResult queryBasketArticleCountMapper(List<Article> articleList) {
        JsonResult result = new JsonResult();
        List<Object> articles = new ArrayList<>();
        for (Article article : articleList) {
            Map<String, Object> map = new HashMap<>();
            map.put("id", article.getId());
            map.put("title", article.getTitle());
            map.put("circle", article.getCircle());
            articles.add(map);
        }
        Map<String, Object> data = new HashMap<>();
        // Here the count is the size of the given list, so three articles give a totalCount of 3.
        data.put("totalCount", articleList.size());
        data.put("articles", articles);
        result.setData(data);
        return result;
    }

    /**
     * Uses the same per-article fields as queryMyArticlesMapper except awayFromFirst, and adds no
     * totalCount to data.
     */
    public static JsonResult downArticleMapper(List<Article> articleList) {
        JsonResult result = new JsonResult();
        List<Object> articles = new ArrayList<>();
        for (Article article : articleList) {
            Map<String, Object> map = new HashMap<>();
            map.put("id", article.getId());
            map.put("title", article.getTitle());
            map.put("body", article.getBody());
            map.put("score", article.getScore());
            map.put("circle", article.getCircle());
            map.put("circleName", article.getCircleName());
            map.put("author", article.getAuthor());
            map.put("authorNickname", article.getAuthorNickname());
            map.put("authorIcon", article.getAuthorIcon());
            map.put("authorRank", article.getAuthorRank());
            map.put("publishTime", article.getPublishTime());
            map.put("image", article.getImage());
            map.put("commentCount", article.getCommentCount());
            articles.add(map);
        }
        Map<String, Object> data = new HashMap<>();
        data.put("articles", articles);
        result.setData(data);
        return result;
    }

    /**
     * Sends one article's detail. It adds signCount, isCollect, isLike and strCreatedTime to the
     * list fields, and the map itself becomes the data, with no articles wrapper.
     */
    public static JsonResult getArticleMapper(Article article) {
        JsonResult result = new JsonResult();
        Map<String, Object> map = new HashMap<>();
        map.put("id", article.getId());
        map.put("title", article.getTitle());
        map.put("body", article.getBody());
        map.put("score", article.getScore());
        map.put("circle", article.getCircle());
        map.put("circleName", article.getCircleName());
        map.put("author", article.getAuthor());
        map.put("authorNickname", article.getAuthorNickname());
        map.put("authorIcon", article.getAuthorIcon());
        map.put("authorRank", article.getAuthorRank());
        map.put("publishTime", article.getPublishTime());
        map.put("image", article.getImage());
        map.put("commentCount", article.getCommentCount());
        map.put("signCount", article.getSignCount());
        map.put("isCollect", article.getIsCollect());
        map.put("isLike", article.getIsLike());
        map.put("strCreatedTime", article.getStrCreatedTime());
        result.setData(map);
        return result;
    }

    /**
     * Uses brief instead of body and adds contributionNo and pickTime.
     */
    public static JsonResult queryUnReadArticlesMapper(List<Article> articles, Long totalCount) {
        JsonResult result = new JsonResult();
        List<Object> rarticles = new ArrayList<>();

        for (Article article : articles) {
            Map<String, Object> map = new HashMap<>();
            map.put("id", article.getId());
            map.put("title", article.getTitle());
            map.put("brief", article.getBrief());
            map.put("commentCount", article.getCommentCount());
            map.put("score", article.getScore());
            map.put("circle", article.getCircle());
            map.put("circleName", article.getCircleName());
            map.put("author", article.getAuthor());
            map.put("authorNickname", article.getAuthorNickname());
            map.put("authorIcon", article.getAuthorIcon());
            map.put("authorRank", article.getAuthorRank());
            map.put("contributionNo", article.getContributionNo());
            map.put("publishTime", article.getPublishTime());
            // pickTime is sent as epoch milliseconds via Date.getTime, so each article passed in
            // must have a non-null pick time or the loop throws. For example, a Date one second
            // after the epoch becomes 1000.
            map.put("pickTime", article.getPickTime().getTime());
            map.put("image", article.getImage());
            rarticles.add(map);
        }
        Map<String, Object> data = new HashMap<>();
        data.put("totalCount", totalCount);
        data.put("articles", rarticles);
        result.setData(data);
        result.success();
        return result;
    }

    /**
     * Builds entries from CollectArticle records but keeps the article key names used by the other
     * list mappers, so clients can read both kinds of entry the same way.
     */
    public static JsonResult queryDeletedArticlesMapper(List<CollectArticle> articles, Long totalCount) {
        JsonResult result = new JsonResult();
        List<Object> rarticles = new ArrayList<>();

        for (CollectArticle article : articles) {
            Map<String, Object> map = new HashMap<>();
            // The id key is filled from getArticle(), not from any other identifier on the record.
            map.put("id", article.getArticle());
            map.put("title", article.getTitle());
            map.put("brief", article.getBrief());
            map.put("circle", article.getCircle());
            map.put("circleName", article.getCircleName());
            map.put("commentCount", article.getCommentCount());
            map.put("score", article.getScore());
            map.put("author", article.getAuthor());
            map.put("authorNickname", article.getAuthorNickname());
            map.put("authorIcon", article.getAuthorIcon());
            map.put("authorRank", article.getAuthorRank());
            map.put("contributionNo", article.getContributionNo());
            // publishTime comes from the record's createdTime as epoch milliseconds, so
            // createdTime must be non-null. delTime is the collectTime value as returned, without
            // conversion.
            map.put("publishTime", article.getCreatedTime().getTime());
            map.put("delTime", article.getCollectTime());
            map.put("image", article.getImage());
            rarticles.add(map);
        }
        Map<String, Object> data = new HashMap<>();
        data.put("totalCount", totalCount);
        data.put("articles", rarticles);
        result.setData(data);
        result.success();
        return result;
    }


}
