/*
 * Loads and shows a paged list of PredictComment entries inside a StickyFragment host. Showing the
 * sticky view reloads page 1, and hiding it requests the next page. Each response goes through
 * PredictCommentHandler, which merges the page, dedupes it, records its size in lastPageCount and
 * updates the load-more state and tips. Results reach the host list only while the fragment is
 * visible; onUserVisible also registers LayoutListener so the sticky offset follows the list
 * height.
 */
package com.galviro.note.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.entity.PredictComment;
import com.galviro.note.http.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 预测评论列表
 */
public class PredictCommentFragment extends StickyFragment {
	public static final String TYPE_KEY = "type";
	private int commentType;

	private View tipsView;
	private TextView tipsText;

	List<Object> comments = new ArrayList<Object>();
	int pageNo = 1;
	private static final int PAGE_SIZE = 20;
	/**
	 * Size of the last page received; -1 means no response yet since the last reset, which keeps
	 * updateTips from showing an end or empty message.
	 */
	int lastPageCount = -1;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
	}

	private void initViews(View view) {
		// The argument defaults to 1. buildParams sends "2" for type 0 and "1" for any other type.
		commentType = getArguments().getInt(TYPE_KEY, 1);

		tipsView = View.inflate(getActivity(),
				R.layout.include_balloon_view, null);
		tipsText = (TextView) tipsView.findViewById(R.id.balloon_tips);
	}

	@Override
	public void onStickyViewShown(View view) {
		super.onStickyViewShown(view);
		pageNo = 1;
		// Resets the paging state before the first page is requested again.
		lastPageCount = -1;
		requestPage();
	}

	@Override
	public void onStickyViewHidden(View view) {
		super.onStickyViewHidden(view);
		// Each hide requests the page after the current pageNo.
		pageNo++;
		requestPage();
	}

	private Map<String, String> buildParams() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("type", commentType == 0 ? "2" : "1");
		param.put("page_no", "" + pageNo);
		param.put("page_size", "" + PAGE_SIZE);

		return param;
	}

	private void requestPage() {
		requestComments(buildParams(), false);
	}

	private void requestComments(Map<String, String> param, boolean isRefresh) {
		if (param == null) {
			param = buildParams();
		}

		String url = "/api/forecastv2/commentList.do";
		RequestManager.getInstance().get(
				this,
				param,
				url,
				new PredictCommentHandler(this, PredictComment.class,
						isRefresh));
	}

	final void finishRefresh() {
		super.getListHost().onRefreshComplete();
	}

	final void updateLoadMoreState() {
		// A full page of 20 keeps load-more on; a shorter page means the end was reached.
		if (lastPageCount >= PAGE_SIZE) {
			super.getListHost().setLoadMoreAble(true);
		} else {
			super.getListHost().setLoadMoreAble(false);
		}
		updateTips();
	}

	private void updateTips() {
		StickyFragment.TipsHost tipsHost = super.getTipsHost();
		if (tipsHost != null) {
			// Only after a short last page: with comments it shows the end-of-data text, and with
			// none it shows the balloon tips view.
			if (lastPageCount >= 0 && lastPageCount < PAGE_SIZE) {
				if (comments.size() > 0) {
					tipsHost.setTipsText(getString(R.string.load_data_over),
							null);// 已经加载完全部数据
				} else {
					tipsText.setText(getString(R.string.no_data_tips));
					tipsHost.setTipsText(null, tipsView);
				}
			} else {
				tipsHost.setTipsText("", null);
			}
		}
	}

	final void dedupeComments() {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		// Only PredictComment objects are kept. Entries are keyed by id in order of first
		// appearance, and a later entry with the same id replaces the earlier one's value.
		for (Object o : comments) {
			if (o instanceof PredictComment) {
				PredictComment tm = (PredictComment) o;
				map.put(tm.id, o);
			}
		}

		List<Object> temp = new ArrayList<Object>();
		for (String key : map.keySet()) {
			temp.add(map.get(key));
		}
		comments.clear();
		comments.addAll(temp);
	}

	private boolean userVisible = false;
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new LayoutListener(
			this);

	@Override
	public void onUserVisible() {
		super.onUserVisible();
		userVisible = true;
		// Added on every onUserVisible and removed in onUserInvisible, so listeners do not pile
		// up.
		getListView().getViewTreeObserver().addOnGlobalLayoutListener(
				layoutListener);
		if (comments.size() == 0) {
			pageNo = 1;
			requestPage();
		}
		updateLoadMoreState();
		// Pushes comments that arrived while the fragment was hidden, because notifyAdapter skips
		// the host until userVisible is true.
		notifyAdapter();
	}

	@Override
	public void onUserInvisible() {
		getListView().getViewTreeObserver().removeGlobalOnLayoutListener(
				layoutListener);
		super.onUserInvisible();
		userVisible = false;
	}

	int calcListHeight(ListView listView) {
		int height = 0;
		// 当数据没有填充满一屏时，计算已有元素的高度
		if (comments.size() >= PAGE_SIZE) {
			height = getStickyHeight();
		} else {
			// Sums the heights of rows that are not headers or footers and stops once they reach
			// the sticky height. For example, rows of 100, 100 and 100 against 250 return 300 at
			// the third row.
			for (int i = 0; i < listView.getChildCount(); i++) {
				View item = listView.getChildAt(i);
				boolean isHeaderOrFooter = isHeaderOrFooter(listView, item);
				if (item != null && !isHeaderOrFooter) {
					height += item.getHeight();
					if (height >= getStickyHeight()) {
						return height;
					}
				}
			}
		}
		return height;
	}

	final void notifyAdapter() {
		if (userVisible) {
			getListHost().setSourceDataSetChanged(comments);
		}
	}
}
