/*
 * Lists stock price warnings in a swipe-menu list where a sideways swipe shows a delete action.
 * onAttach keeps the host activity, which must be a StockWarnAct. onCreateView then creates the
 * item list, binds the list view and fills it. loadItems adds one sample item six times and builds
 * a new adapter, menu creator and click listener around the shared items list, which the menu
 * listener edits directly.
 */
package com.galviro.note.fragment.market;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.galviro.note.R;
import com.galviro.note.activity.market.StockWarnAct;
import com.galviro.note.adapter.StockWarnAdapter;
import com.galviro.note.entity.StockWarnItem;
import com.galviro.note.fragment.BaseFragment;
import com.galviro.note.view.swipemenulistview.MenuCreator;
import com.galviro.note.view.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;

public class WarningFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener<ListView> {
	private SwipeMenuListView listView;
	ArrayList<StockWarnItem> items;
	StockWarnAdapter adapter;
	/**
	 * Cast in onAttach, so any other host activity throws a ClassCastException there.
	 */
	StockWarnAct activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.my_warning, null);
		// The order matters: items must exist before loadItems adds to it, and listView must be
		// bound before setupAdapter uses it.
		initItems();
		bindViews(layout);
		loadItems();
		return layout;
	}

	private void initItems() {
		items = new ArrayList<StockWarnItem>();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = ((StockWarnAct) activity);
	}

	private void bindViews(View layout) {
		listView = (SwipeMenuListView) layout.findViewById(R.id.listView);
	}

	private void loadItems() {
		StockWarnItem item = new StockWarnItem();
		item.setId(0);
		item.setStock_name("中信重工");
		item.setStock_code("601608");
		item.setHigher_price(6.75);
		item.setLess_price(6.01);
		item.setRise_Rate("+8%");
		item.setFall_Rate("-8%");
		// The same object is added six times, so all rows share one instance and id 0.
		items.add(item);
		items.add(item);
		items.add(item);
		items.add(item);
		items.add(item);
		items.add(item);
		setupAdapter();
	}

	private void setupAdapter() {
		adapter = new StockWarnAdapter(activity, items);
		listView.setAdapter(adapter);
		MenuCreator mc = new WarnMenuCreator(this);
		listView.setMenuCreator(mc);
		listView.setOnMenuItemClickListener(new WarnMenuItemClickListener(this));
	}

	void showDeletingToast(int id) {
		activity.showCusToast("正在删除第" + id + "条数据");
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Appends six more references to the existing list and replaces the adapter, so rows build
		// up with each refresh.
		loadItems();
	}
}
