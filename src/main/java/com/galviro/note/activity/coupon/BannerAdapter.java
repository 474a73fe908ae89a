/*
 * Pager adapter that shows one inflated image page per url and passes the item at the same index
 * to a click callback. setItems replaces the urls, rebuilds the page views and stores the items.
 * Because getItemPosition returns POSITION_NONE, the pager recreates every page after
 * notifyDataSetChanged. Positions are wrapped by the url count before indexing.
 */
package com.galviro.note.activity.coupon;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galviro.note.R;
import com.galviro.note.util.ScreenUtil;
import com.galviro.note.util.glide.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** 广告条适配器 */
public class BannerAdapter<T> extends PagerAdapter {
	private List<View> mListViews = new ArrayList<View>();

	private List<String> mUrls = new ArrayList<String>();

	private Context mContext;
	OnItemClick mOnItemClick;
	private RelativeLayout.LayoutParams layoutParams;
	List<T> items = new ArrayList<>();
	/**
	 * The banner height is screen width times this scale, e.g. a 1080 px wide screen gives (int)
	 * 383.4 = 383 px.
	 */
	public static final double BANNER_SCALE = 0.355f;

	BannerAdapter(Context context, OnItemClick onItemClick) {
		mContext = context;
		mOnItemClick = onItemClick;
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				(int) (ScreenUtil.getScreenWidth(mContext) * BANNER_SCALE));
	}

	/**
	 * Urls and items are read by the same index, so items needs at least as many entries as there
	 * are urls, in matching order.
	 */
	public void setItems(List<String> listData, List<T> items) {
		this.mUrls = listData;
		createViews(mUrls.size());
		this.items = items;
		notifyDataSetChanged();
	}

	private void createViews(int size) {
		mListViews.clear();
		for (int i = 0; i < size; i++) {
			mListViews.add(View.inflate(mContext,
					R.layout.header_home_pager_item, null));
		}
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The pager passes the view it attached, which may come from an earlier set of urls.
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Wraps the position onto the url list, e.g. with 3 urls position 4 gives index 1.
		// getCount is 0 for an empty list, so no page is requested then.
		final int index = position %= mUrls.size();
		container.addView(mListViews.get(index), 0);
		final View itemView = mListViews.get(index);
		ImageView iv = (ImageView) itemView.findViewById(R.id.item_img);
		iv.setLayoutParams(layoutParams);
		String url = mUrls.get(index);
		ImageLoader
				.get(mContext)
				.load(url, iv, R.drawable.pretermitban);

		// The listener captures index, so a click always reports the item that belongs to this
		// page's url.
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnItemClick != null) {
						mOnItemClick.onItemClick(itemView, items.get(index));
				}
			}
		});
		return mListViews.get(index);
	}

	public interface OnItemClick<T> {
		void onItemClick(View view, T eachInfo);
	}
}
