package com.zalvabex.news.loader;

import android.content.Context;

import com.zalvabex.news.bean.Ads;
import com.zalvabex.news.bean.News;
import com.zalvabex.news.manager.NewsDataManager;
import com.zalvabex.news.net.RequestCallback;
import com.zalvabex.news.net.RequestManager;
import com.zalvabex.news.net.RequestParams;
import com.zalvabex.news.util.CommonUtils;
import com.zalvabex.news.util.NewsParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdsLoader {

	/**
	 * Requests count ads in style "003". A passBack from the previous response is sent when one is
	 * stored.
	 */
	public static void loadAds(final Context context, int count, final RequestCallback<ArrayList<Ads>> callback) {

		Map<String, String> params = RequestParams.getDeviceParams(context);
		params.put("mStyle", "003");
		params.put("mCount", count + "");
		String passBack = NewsDataManager.getInstance().getPassBack();
		if (!CommonUtils.isBlank(passBack)) {
			params.put("passBack", passBack);
		}

		RequestManager.getInstance(context).postString(
				context.hashCode(),
				System.getProperty("zalvabex.ads.url", "https://ad-host.example/export/VSqqAf.api"),
				params,
				new RequestCallback<String>() {

					@Override
					public void onSuccess(String result) {
						if (CommonUtils.isBlank(result)) {
							// A blank body is reported as failure with null code and message.
							callback.onFailure(null, null);
						} else {
							// The passBack is saved before parsing, so the next request carries
							// it.
							savePassBack(result);
							ArrayList<Ads> ads = NewsParser.parseAds(result);
							callback.onSuccess(ads);
						}
					}

					@Override
					public void onFailure(String errorCode, String errorMsg) {
						callback.onFailure(errorCode, errorMsg);
					}
				});
	}

	/**
	 * optString returns "" when the key is absent, so a response without passBack replaces the
	 * stored value with an empty one. An empty value is not sent by loadAds.
	 */
	private static void savePassBack(String result) {
		if (CommonUtils.isBlank(result)) {
			return;
		}
	
		try {
			JSONObject json = new JSONObject(result);
			String passBack = json.optString("passBack");
			NewsDataManager.getInstance().setPassBack(passBack);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wraps an ad as a News row and stamps page number and index on the Ads object itself. The
	 * report URLs use these values later.
	 */
	public static News convertToNews(Ads ads, int pageNum, int pageIndex) {
		if (CommonUtils.isNull(ads)) {
			return null;
		}

		ads.setPageNum(pageNum);
		ads.setPageIndex(pageIndex);
		
		News news = new News();
		news.setAds(ads);

		String style = ads.getmStyle();
		// Style mapping: "001" becomes big image (type 1, lbimg), "002" becomes single image (type
		// 0, miniimg). "003" and any other style become three images (type 2, miniimg).
		if (CommonUtils.isEqual("001", style)) {
			news.setDisplayType(1);
			news.setLbimg(ads.getImageMaterial()); // 大图
		} else if (CommonUtils.isEqual("002", style)) {
			news.setDisplayType(0);
			news.setMiniimg(ads.getImageMaterial());// 小图
		} else if (CommonUtils.isEqual("003", style)) {
			news.setDisplayType(2);
			news.setMiniimg(ads.getImageMaterial());// 组图
		} else {
			news.setDisplayType(2);
			news.setMiniimg(ads.getImageMaterial());// 默认为组图
		}

		news.setTopic(ads.getTitle());
		news.setSource(ads.getSource());
		news.setUrl(ads.getLandingLink());
		
		return news;
	}

	/**
	 * 展示上报
	 */
	public static void reportShow(Context context, Ads ads) {
		if (CommonUtils.isNull(context) || CommonUtils.isNull(ads)) {
			return;
		}
		sendReports(context, 
				ads.getShowReport(), 
				ads.getPageNum(), 
				ads.getPageIndex());
	}
	
	/**
	 * 可视上报
	 */
	public static void reportInView(Context context, Ads ads) {
		if (CommonUtils.isNull(context) || CommonUtils.isNull(ads)) {
			return;
		}

		sendReports(context, 
				ads.getInViewReport(), 
				ads.getPageNum(), 
				ads.getPageIndex());
	}

	/**
	 * 点击上报
	 */
	public static void reportClick(Context context, Ads ads) {
		if (CommonUtils.isNull(context) || CommonUtils.isNull(ads)) {
			return;
		}
	
		sendReports(context, 
				ads.getClickReport(), 
				ads.getPageNum(), 
				ads.getPageIndex());
	}

	/**
	 * 开始下载上报
	 */
	public static void reportStartDownload(Context context, Ads ads) {
		if (CommonUtils.isNull(context) || CommonUtils.isNull(ads)) {
			return;
		}
	
		sendReports(context, 
				ads.getStartDownReport(), 
				ads.getPageNum(), 
				ads.getPageIndex());
	}

	/**
	 * 下载完成上报
	 */
	public static void reportEndDownload(Context context, Ads ads) {
		if (CommonUtils.isNull(context) || CommonUtils.isNull(ads)) {
			return;
		}
	
		sendReports(context, 
				ads.getEndDownReport(), 
				ads.getPageNum(), 
				ads.getPageIndex());
	}

	/**
	 * 发送监控上报
	 */
	private static void sendReports(Context context, List<String> urls, int pageNum, int pageIndex) {
		if (CommonUtils.isEmptyCollection(urls)) {
			return;
		}
		
		for (String url : urls) {
			if (CommonUtils.isBlank(url)) {
				continue;
			}
			
			// Placeholders are replaced with the row position. For example, pageNum 2 and
			// pageIndex 5 turn "p=___pageNum___&i=___pageIndex___" into "p=2&i=5".
			if (url.contains("___pageNum___")) {
				url = url.replace("___pageNum___", pageNum+"");
			}
			
			if (url.contains("___pageIndex___")) {
				url = url.replace("___pageIndex___", pageIndex+"");
			}
		
			RequestManager.getInstance(context).getString(
					context.hashCode(), 
					url,
					new RequestCallback<String>() {
						@Override
						public void onSuccess(String result) {
						}
						@Override
						public void onFailure(String errorCode, String errorMsg) {
						}
					});
		}
	}

}
