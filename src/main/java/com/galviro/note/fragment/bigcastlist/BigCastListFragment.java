/*
 * Shows a pull-to-refresh list of users with a banner header, delegating loading and clicks to a
 * BigCastListViewModel created in onCreate. onActivityCreated sets up the list, then the banner,
 * and only then asks the view model to refresh, so both views exist before data arrives. The view
 * model drives the screen back through the BigCastListView methods: it ends the refresh animation,
 * switches the load-more footer, shows or hides the banner header and highlights an indicator dot.
 */
package com.galviro.note.fragment.bigcastlist;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView2;
import com.galviro.note.R;
import com.galviro.note.binding.BigCastHeadGalleryBinding;
import com.galviro.note.binding.FragBigcastListBinding;
import com.galviro.note.fragment.BaseFragment;
import com.galviro.note.util.ScreenUtil;

public class BigCastListFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener,
		PullToRefreshListView2.OnLoadMoreListener, BigCastListView {

	/** 大V列表 */
	private ListView listView;
	/** 大V列表的Adapter */
	private BigCastListAdapter adapter = null;

	/**
	 * Created in onCreate, before the bindings that read it, and unregistered in onDetach.
	 */
	private BigCastListViewModel viewModel;
	private FragBigcastListBinding binding;
	private BigCastHeadGalleryBinding headBinding;
	/** Whether headBinding's root is currently added to listView as a header. */
	private boolean headerAdded = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		viewModel = new BigCastListViewModel(this, new BigCastDataSource(getContext()));
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		binding = FragBigcastListBinding.inflate(inflater, container, false);
		binding.setViewModel(viewModel);

		return binding.getRoot();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initListView();
		initBanner();
		loadData();
	}

	/** 初始化listView */
	private void initListView() {
		// 初始化ListView
		binding.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		binding.listView.setOnRefreshListener(this);

		// The inner ListView handles the items and headers, while the wrapper adds the pull
		// gesture and the footers.
		listView = binding.listView.getRefreshableView();
		listView.setHeaderDividersEnabled(false);
		listView.setDescendantFocusability(
				ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		// An empty BitmapDrawable removes the default press highlight.
		listView.setSelector(new BitmapDrawable());
		listView.setDividerHeight(0);
		listView.setVerticalScrollBarEnabled(false);
		listView.setOnItemClickListener(this);

		// 初始化Adapter
		adapter = new BigCastListAdapter(viewModel);

		// Inflated without a parent so it can be added to the list as a header, and removed again,
		// later on.
		headBinding = BigCastHeadGalleryBinding.inflate(LayoutInflater.from(getContext()), null, false);
		headBinding.setViewModel(viewModel);
		// setHeaderVisible tracks the header in headerAdded so it does not add it twice.
		headBinding.getRoot().setTag("head");
		// Adding the header before setAdapter makes the ListView wrap the adapter for headers; the
		// header is then removed so it stays hidden until setHeaderVisible(true) is called.
		listView.addHeaderView(headBinding.getRoot());

		listView.setAdapter(adapter);
		listView.removeHeaderView(headBinding.getRoot());
		headerAdded = false;
	}

	private void initBanner() {
		// 计算轮播图的高度
		double width = ScreenUtil.getScreenWidth(getActivity())
				- ScreenUtil.dip2px(getActivity(), 18.0F);
		// 40dp plus a third of the width divided by 0.568. For example, with a 1080px screen and
		// dip2px giving 54 and 120, the width is 1026, 1026 / 0.568 ≈ 1806.3, a third of that ≈
		// 602.1, and the height truncates to 722.
		int gridHeight = (int) (ScreenUtil.dip2px(getActivity(), 40.0F) +
				(width / 0.568) / 3);

		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, gridHeight);
		// AbsListView.LayoutParams are required because the root serves as a ListView header.
		headBinding.rootLayout.setLayoutParams(params);

		// Shares the fragment's view model so that clicks on banner slots reach onRecommendClick.
		BannerPagerAdapter bannerAdapter = new BannerPagerAdapter(getActivity(), viewModel);
		headBinding.galleryPager.setAdapter(bannerAdapter);
		headBinding.galleryPager.startAutoScroll();
		headBinding.galleryPager.setInterval(5000L);
		headBinding.galleryPager.setCurrentItem(0);
	}

	/** 获取数据 */
	private void loadData() {
		viewModel.refresh();
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// A pull-down reloads from the first page; only loadmore passes true.
		viewModel.loadPage(false);
	}

	@Override
	public void onUserVisible() {
		super.onUserVisible();
		// Reloads from the first page each time the fragment becomes visible to the user.
		viewModel.loadPage(false);
	}

	@Override
	public void onDetach() {
		if (viewModel != null) {
			viewModel.unregister();
		}
		super.onDetach();
	}

	@Override
	public void loadmore() {
		viewModel.loadPage(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The header count lets the view model turn a list position into a data index; with the
		// banner shown, position 1 is the first user.
		viewModel.onBigcastClick(position, listView.getHeaderViewsCount());
	}

	@Override
	public void finishRefreshing() {
		// The refresh indicator closes after a 500 ms delay.
		binding.listView.onRefreshComplete(500L);
	}

	@Override
	public void setLoadMoreEnabled(boolean enabled) {
		// true detaches this fragment as the load-more listener and shows the no-more footer;
		// false attaches it and shows the load-more footer.
		if (enabled) {
			binding.listView.setRefreshViewLoadMore(null);
			binding.listView.showNoMore();
		} else {
			binding.listView.setRefreshViewLoadMore(this);
			binding.listView.showLoadMore();
		}
	}

	@Override
	public void setHeaderVisible(boolean visible) {
		if (visible) {
			// headerAdded keeps the same header view from being added twice.
			if (!headerAdded) {
				listView.addHeaderView(headBinding.getRoot());
				headerAdded = true;
			}
		} else {
			// removeHeaderView returns false when the header is absent, so this branch needs no
			// check.
			listView.removeHeaderView(headBinding.getRoot());
			headerAdded = false;
		}
	}

	private View selectedDot = null;

	public TextView createDot(int dotSize, int dotMargin) {
		Context context = getContext();
		TextView dot = new TextView(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dotSize, dotSize);
		layoutParams.setMargins(dotMargin, 0, dotMargin, 0);
		dot.setLayoutParams(layoutParams);

		dot.setBackgroundDrawable(context.
				getResources()
				.getDrawable(R.drawable.top_dot_bg));
		return dot;
	}

	@Override
	public void selectDot(View dot) {

		// Only one dot is selected at a time: the previous dot is deselected and dimmed to 40%
		// opacity.
		if (selectedDot != null) {
			selectedDot.setSelected(false);
			selectedDot.setAlpha(0.4f);
		}

		// dot must not be null, because it becomes the new selection.
		selectedDot = dot;
		selectedDot.setSelected(true);
		selectedDot.setAlpha(1);
	}

}
