package com.zalvabex.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvabex.news.bean.News;
import com.zalvabex.news.bean.Pic;
import com.zalvabex.news.util.CommonUtils;
import com.android.volley.toolbox.NetworkImageView;
import com.sh.sdk.shareinstall.R;

import java.util.List;

/**
 * Row with one large picture (lbimg) and an optional video marker.
 */
public class BigImageItemHolder implements BaseNewsAdapter.ItemHolder<News> {

	private Context context;
	private TextView title;
	private TextView source;
	private NetworkImageView image;
	private ImageView video;

	@Override
	public View createView(Context context, ViewGroup parent) {
		this.context = context;
		View v = LayoutInflater.from(context).inflate(R.layout.item_news_big_img, parent, false);
		title = (TextView) v.findViewById(R.id.tv_title);
		image = (NetworkImageView) v.findViewById(R.id.iv_pic);
		video = (ImageView) v.findViewById(R.id.iv_video);
		source = (TextView) v.findViewById(R.id.tv_source);
		return v;
	}

	@Override
	public void bind(News news) {
		// Rows are recycled, so the video marker is reset before each bind and shown only when
		// needed.
		video.setVisibility(View.GONE);
		title.setText(news.getTopic());
		List<Pic> pics = news.getLbimg();
		// Only the first lbimg picture is used.
		if (!CommonUtils.isEmptyCollection(pics)) {
			Pic pic = pics.get(0);
			CommonUtils.displayImage(context, pic.getSrc(), image, R.drawable.si_ic_default_pic_bg);
		} else {
			// A recycled row drops the previous item's picture and shows the placeholder.
			CommonUtils.displayImage(context, null, image, R.drawable.si_ic_default_pic_bg);
		}
		// Ad rows show the ad label instead of source and comment count.
		if (!CommonUtils.isNull(news.getAds())) {
			source.setText(context.getString(R.string.news_ads_detail));
		} else {
			source.setText(String.format(context.getString(R.string.news_source_comment),
					news.getSource(), news.getComment_count()));
		}

		// The marker shows if either isvideo is "1" or a video link is present.
		if ("1".equals(news.getIsvideo())
				|| !CommonUtils.isBlank(news.getVideo_link())) {
			video.setVisibility(View.VISIBLE);
		}
	}

}
