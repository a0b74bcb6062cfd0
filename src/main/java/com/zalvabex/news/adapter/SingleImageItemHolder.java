package com.zalvabex.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvabex.news.bean.News;
import com.zalvabex.news.bean.Pic;
import com.zalvabex.news.util.CommonUtils;
import com.android.volley.toolbox.NetworkImageView;
import com.sh.sdk.shareinstall.R;

import java.util.List;

/**
 * Row with one small picture taken from the first miniimg entry.
 */
public class SingleImageItemHolder implements BaseNewsAdapter.ItemHolder<News> {

	private Context context;
	private TextView title;
	private TextView source;
	private NetworkImageView image;

	@Override
	public View createView(Context context, ViewGroup parent) {
		this.context = context;
		View v = LayoutInflater.from(context).inflate(R.layout.item_news_single_img, parent, false);
		title = (TextView) v.findViewById(R.id.tv_title);
		image = (NetworkImageView) v.findViewById(R.id.iv_pic);
		source = (TextView) v.findViewById(R.id.tv_source);
		return v;
	}

	@Override
	public void bind(News news) {
		title.setText(news.getTopic());
		List<Pic> pics = news.getMiniimg();
		if (!CommonUtils.isEmptyCollection(pics)) {
			Pic pic = pics.get(0);
			CommonUtils.displayImage(context, pic.getSrc(), image, R.drawable.si_ic_default_pic_bg);
		} else {
			// A recycled row drops the previous item's picture and shows the placeholder.
			CommonUtils.displayImage(context, null, image, R.drawable.si_ic_default_pic_bg);
		}
		// Ad rows show the ad label, while news rows show source and comment count.
		if (!CommonUtils.isNull(news.getAds())) {
			source.setText(context.getString(R.string.news_ads_detail));
		} else {
			source.setText(String.format(context.getString(R.string.news_source_comment),
					news.getSource(), news.getComment_count()));
		}
	}
}
