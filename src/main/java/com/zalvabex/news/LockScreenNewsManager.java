package com.zalvabex.news;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalvabex.news.bean.LockScreenConfig;
import com.zalvabex.news.ui.LockScreenNewsActivity;
import com.zalvabex.news.ui.LockScreenNewsDetailActivity;
import com.zalvabex.news.util.CommonUtils;
import com.zalvabex.news.util.DeviceInfo;
import com.zalvabex.news.util.Logger;

import java.util.List;

/**
 * Singleton entry point for the lock-screen news page. It holds the device id, app key and config
 * set by the host app.
 */
public class LockScreenNewsManager {

	public static final boolean IS_DEBUG = false;// 调试,打印log

	private String ime;
	private String appKey;
	private LockScreenConfig config;// 锁屏配置参数

	private static class SingletonHolder{
		private static LockScreenNewsManager instance = new LockScreenNewsManager(); 
	}
	
	public static LockScreenNewsManager getInstance() {
		return SingletonHolder.instance;
	}
	
	/**
	 * 启动锁屏新闻页面
	 * @param context 上下文
	 * @param config 锁屏配置参数
	 * @param ime 外部调用时，传设备标识
	 * @param appKey 应用key
	 */
	public void startLockScreenNewsActivity(Context context, final LockScreenConfig config, String ime, String appKey) {
		 
		LockScreenNewsDetailActivity detailActivity = LockScreenNewsDetailActivity.getInstance();
		if (detailActivity != null)
			detailActivity.closeInstance();

		if (CommonUtils.isNull(context))
			return;

		if (!CommonUtils.isNetworkConnected(context))
			return;

		if (isForbiddenLockScreen(config)) {
			return;
		}

		// FLAG_ACTIVITY_NEW_TASK is required because the context may be a service or application
		// context rather than an Activity.
		Intent intent = new Intent(context, LockScreenNewsActivity.class);
		// Extras are added only when present, so the activity must handle a missing config, ime or
		// app_key.
		if (config != null) {
			intent.putExtra("lockscreen_config", config);
		}
		if (!TextUtils.isEmpty(ime)) {
			intent.putExtra("ime", ime);
		}
		if (!TextUtils.isEmpty(appKey)) {
			intent.putExtra("app_key", appKey);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pending = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		try {
			pending.send();
		} catch(PendingIntent.CanceledException e) {
			Logger.log(e.getMessage());
		}
	}

	/**
	 * A blank stored ime falls back to the device id each time. Setting a non-blank ime overrides
	 * it.
	 */
	public String getIme(Context context) {
		if (CommonUtils.isBlank(ime)) {
			return DeviceInfo.getDeviceId(context);
		} else {
			return this.ime;
		}
	}

	public LockScreenNewsManager setIme(String ime) {
		this.ime = ime;
		return this;//返回值是用于链式调用
	}
	
	public String getAppKey() {
		return appKey;
	}
	
	public LockScreenNewsManager setAppKey(String appKey) {
		this.appKey = appKey;
		return this;
	}
	
	public void setConfig(LockScreenConfig config) {
		this.config = config;
	}
	
	public LockScreenConfig getConfig() {
		return config;
	}
	
	/**
	 * Returns true (forbidden) for a null config, an empty list or a single entry. Otherwise each
	 * adjacent pair of epoch-second values is a half-open window. For example, [100, 200, 300]
	 * allows 100 to 299.
	 */
	private boolean isForbiddenLockScreen(LockScreenConfig config) {

		if (CommonUtils.isNull(config)) {
			return true;
		}

		List<String> taskTime = config.getTaskTime();
		if (CommonUtils.isEmptyCollection(taskTime)) {
			return true;
		}

		boolean isInTaskTime = false;
		for (int i = 0; i < taskTime.size(); i++) {
			if (i != taskTime.size() - 1) {
				long sDate = System.currentTimeMillis() / 1000;
				long sStartDate = CommonUtils.parseLongOrZero(taskTime.get(i));
				long sEndDate = CommonUtils.parseLongOrZero(taskTime.get(i+1));
				if (sStartDate <= sDate && sDate < sEndDate) {
					isInTaskTime = true;
				}
			}
		}
		return !isInTaskTime;
	}

}
