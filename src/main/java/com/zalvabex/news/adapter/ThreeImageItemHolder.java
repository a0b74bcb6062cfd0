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
 * Row with up to three miniimg pictures. Entries beyond the third are ignored.
 */
public class ThreeImageItemHolder implements BaseNewsAdapter.ItemHolder<News> {

	private Context context;
	private TextView title;
	private TextView source;
	private NetworkImageView image1;
	private NetworkImageView image2;
	private NetworkImageView image3;

	@Override
	public View createView(Context context, ViewGroup parent) {
		this.context = context;
		View v = LayoutInflater.from(context).inflate(R.layout.item_news_three_img, parent, false);
		title = (TextView) v.findViewById(R.id.tv_title);
		image1 = (NetworkImageView) v.findViewById(R.id.iv_pic1);
		image2 = (NetworkImageView) v.findViewById(R.id.iv_pic2);
		image3 = (NetworkImageView) v.findViewById(R.id.iv_pic3);
		source = (TextView) v.findViewById(R.id.tv_source);
		return v;
	}

	@Override
	public void bind(News news) {
		title.setText(news.getTopic());
		if (!CommonUtils.isNull(news.getAds())) {
			source.setText(context.getString(R.string.news_ads_detail));
		} else {
			source.setText(String.format(context.getString(R.string.news_source_comment), 
					news.getSource(), news.getComment_count()));
		}
		// Visibility is set on every bind because rows are recycled.
		List<Pic> pics = news.getMiniimg();
		// With no pictures, all three slots are removed from the layout.
		if (CommonUtils.isEmptyCollection(pics)) {
			image1.setVisibility(View.GONE);
			image2.setVisibility(View.GONE);
			image3.setVisibility(View.GONE);
		} else {
			image1.setVisibility(View.VISIBLE);
			Pic pic = pics.get(0);
			CommonUtils.displayImage(context, pic.getSrc(), image1, R.drawable.si_ic_default_pic_bg);
			if (pics.size() == 1) {
				// INVISIBLE keeps the empty slots' space, so the pictures shown keep the same size
				// and position as in a full row.
				image2.setVisibility(View.INVISIBLE);
				image3.setVisibility(View.INVISIBLE);
			} else if (pics.size() == 2) {
				image2.setVisibility(View.VISIBLE);
				image3.setVisibility(View.INVISIBLE);
				Pic pic2 = pics.get(1);
				CommonUtils.displayImage(context, pic2.getSrc(), image2, R.drawable.si_ic_default_pic_bg);
			} else {
				image2.setVisibility(View.VISIBLE);
				Pic pic2 = pics.get(1);
				CommonUtils.displayImage(context, pic2.getSrc(), image2, R.drawable.si_ic_default_pic_bg);
				image3.setVisibility(View.VISIBLE);
				Pic pic3 = pics.get(2);
				CommonUtils.displayImage(context, pic3.getSrc(), image3, R.drawable.si_ic_default_pic_bg);
			}
		}
	}
}
