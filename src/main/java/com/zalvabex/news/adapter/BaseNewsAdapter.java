package com.zalvabex.news.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalvabex.news.util.CommonUtils;

import java.util.List;

/**
 * Base adapter that fires a load-more callback near the end of the list. It returns no view of its
 * own.
 */
public class BaseNewsAdapter<T, Q> extends BaseAdapter {

	public Context context;
	public List<T> items;
	private int lastPosition;

	protected LoadMoreListener listener;

	protected void init() {
	}

	public BaseNewsAdapter(Context context, List<T> items) {
		this.context = context;
		this.items = items;
		init();
	}

	@Override
	public int getCount() {
		if (items == null) {
			return 0;
		} else {
			return items.size();
		}
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// 向下滑动到倒数第 pCount 条时触发加载更多
		int pCount = Math.max(0, getPreloadCount());
		if (!CommonUtils.isEmptyCollection(items)
				&& items.size() - pCount == position
				&& shouldLoadMore()
				&& position > lastPosition) {
			if (!CommonUtils.isNull(listener)) {
				listener.onLoadMore();
			}
		}
		// Updated on every call, so direction is judged against the previous getView.
		lastPosition = position;
		return null;

	}

	/**
	 * Subclasses may override this. Negative values are treated as 0.
	 */
	protected int getPreloadCount() {
		return 3;
	}

	protected boolean shouldLoadMore() {
		return true;
	}

	public void setListener(LoadMoreListener listener) {
		this.listener = listener;
	}

	public interface ItemHolder<T> {
		View createView(Context context, ViewGroup parent);
		void bind(T object);
	}

	public interface LoadMoreListener {
		void onLoadMore();
	}
}
