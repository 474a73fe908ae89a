/*
 * Data-binding adapters that push view-model data into the big-cast list screen's widgets: the
 * list rows, avatar images, the banner pager's pages and dots, and the pager's page-change
 * listener. Each adapter runs when its bound attribute changes and hands the value to an adapter
 * or loader already attached to the view. The list and the pager must therefore have their
 * adapters set before binding runs.
 */
package com.galviro.note.fragment.bigcastlist;

import android.content.Context;
import android.databinding.BindingAdapter;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView2;
import com.galviro.note.R;
import com.galviro.note.entity.Bigcast;
import com.galviro.note.entity.Recommend;
import com.galviro.note.util.glide.ImageLoader;
import com.galviro.note.view.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class BigCastBindingAdapters {

    @BindingAdapter("items")
    public static void setItems(PullToRefreshListView2 view, List<Bigcast> items) {
        if (view == null || items == null) return;

        ListView listView = view.getRefreshableView();
        if (listView == null) return;

        ListAdapter adapter = listView.getAdapter();
        BigCastListAdapter bigCastListAdapter = null;
        // A ListView with header or footer views wraps its adapter in a HeaderViewListAdapter, so
        // the real adapter is unwrapped before the cast; either path expects a BigCastListAdapter.
        if (adapter instanceof HeaderViewListAdapter) {
            bigCastListAdapter = (BigCastListAdapter) (((HeaderViewListAdapter) adapter).getWrappedAdapter());
        } else {
            bigCastListAdapter = (BigCastListAdapter) adapter;
        }

        if (bigCastListAdapter != null) {
            bigCastListAdapter.setItems(items);
        }
    }

    @BindingAdapter("url")
    public static void setUrl(ImageView imageView, String url) {
        Context context = imageView.getContext();
        // Loads url into the image view with the default person avatar resource as the
        // placeholder.
        ImageLoader.getInstance(context).loadImage(context, url, imageView, R.drawable.default_person_avatar);
    }

	@BindingAdapter("dotviews")
	public static void setDotViews(LinearLayout layout, List<View> dotViews) {
		for (View v : dotViews) {
			layout.addView(v);
		}
	}

	@BindingAdapter("recommends")
	public static void setRecommends(AutoScrollViewPager viewPager, List<List<Recommend<Bigcast>>> recommends) {
		BannerPagerAdapter bannerPagerAdapter = (BannerPagerAdapter) viewPager.getAdapter();
		if (bannerPagerAdapter != null) {
			List<View> views = new ArrayList<View>();
			// One banner page layout is inflated per recommend group, so with 2 groups the pager
			// gets 2 pages, each paired with its group by index.
			for (int i = 0; i < recommends.size(); i++) {
				views.add(View.inflate(viewPager.getContext(), R.layout.item_bigcast_header_banner, null));
			}
			bannerPagerAdapter.setData(views, recommends);
		}
	}

	@BindingAdapter("change")
	public static void setChangeListener(AutoScrollViewPager viewPager, BigCastListViewModel viewModel) {
		if (viewPager != null && viewModel != null) {
			// Routes page selections from the pager to the view model, which moves the selected
			// dot.
			viewPager.setOnPageChangeListener(viewModel);
		}
	}
}
