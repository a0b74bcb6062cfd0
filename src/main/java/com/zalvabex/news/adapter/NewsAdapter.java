package com.zalvabex.news.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalvabex.news.bean.Ads;
import com.zalvabex.news.bean.News;
import com.zalvabex.news.loader.AdsLoader;
import com.zalvabex.news.util.CommonUtils;

import java.util.List;

/**
 * Picks a row holder by News display type: 0 single image, 1 big image, 2 three images.
 */
public class NewsAdapter extends BaseNewsAdapter<News, ListView> {

	public NewsAdapter(Context context, List<News> items) {
		super(context, items);
	}

	@Override
	public int getItemViewType(int position) {
		// A null or missing item reports type 2, the same type as three-image rows. This value
		// must stay below getViewTypeCount.
		if (CommonUtils.isEmptyCollection(items) 
				|| CommonUtils.isNull(items.get(position))) {
			return 2;
		}
		return items.get(position).getDisplayType();
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Called only for the load-more check. The base returns null.
		super.getView(position, convertView, parent);
		ItemHolder<News> holder;
		News news = items.get(position);
		if (convertView == null) {
			holder = createItemHolder(news);
			if (holder != null) {
				convertView = holder.createView(context, parent);
				convertView.setTag(holder);
			}
		} else {
			// A recycled view has the same view type, so its tag holds a holder for the same
			// display type.
			holder = (ItemHolder<News>) convertView.getTag();
		}
		if (holder != null) {
			holder.bind(news);
		}

		// Sent on every getView, including rebinds while scrolling, not once per ad.
		reportAdImpression(news);

		return convertView;
	}

	private ItemHolder<News> createItemHolder(News news) {
		if (news.getDisplayType() == 1) {
			return new BigImageItemHolder();
		} else if (news.getDisplayType() == 0) {
			return new SingleImageItemHolder();
		} else if (news.getDisplayType() == 2) {
			return new ThreeImageItemHolder();
		}
		return null;
	}

	private void reportAdImpression(News news) {
		if (CommonUtils.isNull(news))
			return;

		Ads ads = news.getAds();
		if (!CommonUtils.isNull(ads)) {
			AdsLoader.reportInView(context.getApplicationContext(), ads);
		}
	}

}
