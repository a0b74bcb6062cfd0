package com.zalvabex.news.loader;

import android.content.Context;

import com.zalvabex.news.bean.NetPageIndex;
import com.zalvabex.news.bean.News;
import com.zalvabex.news.net.RequestCallback;
import com.zalvabex.news.net.RequestManager;
import com.zalvabex.news.net.RequestParams;
import com.zalvabex.news.util.CommonUtils;
import com.zalvabex.news.util.NewsParser;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class NewsLoader {

	/**
	 * On refresh, startkey and newkey are left out of the request. Otherwise the keys saved from
	 * the last response are sent with the page number.
	 */
	public static void loadNews(
			final Context context, 
			final boolean refresh,
			final boolean pullDown,
			final String pageNum, 
			String startKey, 
			String newKey, 
			final RequestCallback<ArrayList<News>> callback) {
		
		Map<String, String> params = RequestParams.getCommonParams(context);
		if (!refresh) {
			params.put("startkey", startKey);
			params.put("newkey", newKey);
		}
		params.put("pgnum", pageNum);
		params.put("locktype", "shareinstall_lock_news");
		
		RequestManager.getInstance(context).postString(
				context.hashCode(),
				System.getProperty("zalvabex.news.url", "https://news-host.example/NewsCenter/locksc"),
				params, 
				new RequestCallback<String>() {

					@Override
					public void onSuccess(String result) {
						
						if (CommonUtils.isBlank(result)) {
							callback.onFailure(null, null);
							return;
						}
						
						// Next-page keys are stored before parsing, so they update even if no
						// items parse.
						saveNextPageKeys(context, result, refresh, pullDown);

						ArrayList<News> news = NewsParser.parseNews(result, pageNum);
						callback.onSuccess(news);
					}

					@Override
					public void onFailure(String errorCode, String errorMsg) {
						callback.onFailure(errorCode, errorMsg);
					}
				});
	}

	/**
	 * Missing endkey or newkey arrive as "" from optString. Catching Exception keeps any failure
	 * from stopping the success callback.
	 */
	private static void saveNextPageKeys(Context context, String result, boolean refresh, boolean pullDown) {
		if (CommonUtils.isNull(context) || CommonUtils.isBlank(result)) {
			return;
		}
		try {
			JSONObject json = new JSONObject(result);
			String endKey = json.optString("endkey");
			String newKey = json.optString("newkey");
			NetPageIndex.getInstance().updateParamsAfter(context, endKey, newKey, refresh, pullDown);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
