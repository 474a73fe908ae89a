/*
 * Feeds a ViewPager whose pages are prebuilt views, each showing up to three recommended users.
 * setData supplies the page views and one recommendation list per page together. instantiateItem
 * maps a pager position onto both lists by the same index, adds that page view to the container
 * and fills its avatar, title, name and intro slots. It also attaches three click listeners that
 * report the pager position and slot number to the shared view model. destroyItem removes the same
 * view again.
 */
package com.galviro.note.fragment.bigcastlist;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.entity.Bigcast;
import com.galviro.note.entity.Recommend;
import com.galviro.note.util.glide.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 *  ViewPager适配器
 */
public class BannerPagerAdapter extends PagerAdapter {

	/**
	 * Supplied by the caller through setData; the same view objects are reused each time their
	 * page is instantiated again.
	 */
	private List<View> pageViews = new ArrayList<>();
	private Context context;
	/**
	 * Kept parallel to pageViews: entry i holds the users shown on page i.
	 */
	private List<List<Recommend<Bigcast>>> recommendLists;
	/**
	 * Package-private so the banner click listeners can reach it; may be null, which they check
	 * before calling.
	 */
	BigCastListViewModel viewModel;
	BannerItemClickListener itemClickListener;

	public BannerPagerAdapter(Context ctx, BigCastListViewModel viewModel) {
		this.context = ctx;
		this.recommendLists = new ArrayList<>();
		this.viewModel = viewModel;
	}

	/**
	 * Pass lists of equal length, since positions are reduced by the size of recommendLists while
	 * getCount reports the size of pageViews.
	 */
	public void setData(List<View> pageViews, List<List<Recommend<Bigcast>>> data) {
		this.pageViews = pageViews;
		this.recommendLists = data;
		this.notifyDataSetChanged();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The modulo divides by the recommendation count, so the list must not be empty; with 3
		// lists, position 4 maps to page 1.
		int index = position % recommendLists.size();
		container.removeView(pageViews.get(index));
	}

	public interface BannerItemClickListener{
		void onBannerItemClick(int page, int index);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		int index = position % recommendLists.size();
		// Index 0 places the page behind any children already in the container.
		container.addView(pageViews.get(index), 0);

		View root = pageViews.get(index);

		List<ImageView> avatarViews = new ArrayList<ImageView>();
		avatarViews.add((ImageView) root.findViewById(R.id.avatar1));
		avatarViews.add((ImageView) root.findViewById(R.id.avatar2));
		avatarViews.add((ImageView) root.findViewById(R.id.avatar3));

		List<TextView> hatViews = new ArrayList<TextView>();
		hatViews.add((TextView) root.findViewById(R.id.hat1));
		hatViews.add((TextView) root.findViewById(R.id.hat2));
		hatViews.add((TextView) root.findViewById(R.id.hat3));

		List<TextView> nameViews = new ArrayList<TextView>();
		nameViews.add((TextView) root.findViewById(R.id.name1));
		nameViews.add((TextView) root.findViewById(R.id.name2));
		nameViews.add((TextView) root.findViewById(R.id.name3));

		List<TextView> introViews = new ArrayList<TextView>();
		introViews.add((TextView) root.findViewById(R.id.intro1));
		introViews.add((TextView) root.findViewById(R.id.intro2));
		introViews.add((TextView) root.findViewById(R.id.intro3));

		List<Recommend<Bigcast>> bigcastList = recommendLists.get(index);
		// An inner list may hold at most three items, one per slot; slots beyond its size keep
		// whatever text and image they showed before.
		for (int bigcastIndex = 0; bigcastIndex < bigcastList.size(); bigcastIndex ++) {
			// 填充值
			Recommend<Bigcast> item = bigcastList.get(bigcastIndex);

			ImageLoader.with(context).load(context,
					item.contents.user_ico, avatarViews.get(bigcastIndex), R.drawable.default_person_avatar);

			hatViews.get(bigcastIndex).setText(item.contents.user_title);

			nameViews.get(bigcastIndex).setText(item.contents.user_name);

			introViews.get(bigcastIndex).setText(item.recommended_msg);
		}

		// 设置点击事件
		View layout1 = root.findViewById(R.id.layout1);
		View layout2 = root.findViewById(R.id.layout2);
        View layout3 = root.findViewById(R.id.layout3);
		// The listeners receive the raw pager position rather than the reduced index, plus a fixed
		// slot number of 0, 1 or 2.
		layout1.setOnClickListener(new BannerFirstClickListener(this, position));
		layout2.setOnClickListener(new BannerSecondClickListener(this, position));
		layout3.setOnClickListener(new BannerThirdClickListener(this, position));

		// The view itself serves as the page key, and isViewFromObject compares it by identity.
		return pageViews.get(index);
	}


	@Override
	public int getCount() {
		return pageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public List<List<Recommend<Bigcast>>> getData() {
		return recommendLists;
	}

	public void setItemClickListener(BannerItemClickListener listener) {
		itemClickListener = listener;
	}
}
