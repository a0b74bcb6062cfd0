/*
 * Turns news and ad answers into lists. Both go through parseList, which reads the "data" element
 * of the answer's top-level JSON object with one shared Gson. parseNews then stamps every news row
 * with its page and its position and picks a display type from its pictures.
 */
package com.zalvabex.news.util;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.zalvabex.news.bean.Ads;
import com.zalvabex.news.bean.News;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 描述：解析新闻和广告接口的返回数据,两者的列表都在"data"字段里
 */
public class NewsParser {

    /**
     * Gson instances hold no per-call state, so one static instance serves every parse.
     */
    private static final Gson GSON = new Gson();

    /**
     * Stamps each row with its page number and index in the page, and picks the row type from its
     * pictures: big image (1) when lbimg is given, three images (2) from three miniimg, otherwise
     * single image (0).
     */
    public static ArrayList<News> parseNews(String answer, String pageNum) {
        ArrayList<News> news = parseList(answer, new TypeToken<ArrayList<News>>() {}.getType());
        for (int i = 0; i < news.size(); i++) {
            News item = news.get(i);
            item.setPgnum(pageNum);
            // The index is set after parseList has dropped null rows, so it counts kept rows only:
            // rows 0 to 4 for five rows.
            item.setIdx(i);
            // lbimg is checked first, so a row with both lbimg and three miniimg still becomes
            // type 1.
            if (!CommonUtils.isEmptyCollection(item.getLbimg())) {
                item.setDisplayType(1);
            } else if (item.getMiniimg() != null && item.getMiniimg().size() >= 3) {
                item.setDisplayType(2);
            } else {
                item.setDisplayType(0);
            }
        }
        return news;
    }

    public static ArrayList<Ads> parseAds(String answer) {
        return parseList(answer, new TypeToken<ArrayList<Ads>>() {}.getType());
    }

    /**
     * An empty or malformed answer gives an empty list; null rows are dropped.
     */
    private static <T> ArrayList<T> parseList(String answer, Type type) {
        ArrayList<T> list = null;
        try {
            // A body that is not a JSON object throws and is logged. A missing "data" gives a null
            // element, and Gson maps that to a null list; both cases end in the empty list below.
            list = GSON.fromJson(JsonParser.parseString(answer).getAsJsonObject().get("data"), type);
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
        if (list == null) {
            return new ArrayList<T>();
        }
        // Removes every null entry, not just the first.
        list.removeAll(Collections.singleton(null));
        return list;
    }
}
