/*
 * Shows a stock's news, notice or research report list. The kind comes from the page alias, and
 * each kind requests ten items per page from one endpoint. Only notice pages inflate a header of
 * major events; it is kept as a sticky header, and its height becomes sticky padding once it has
 * been laid out. When the sticky view is shown, the list resets to the first page and reloads;
 * when it is hidden, the next page is appended. Callbacks tag each item with its type key so the
 * shared adapter binds the right fields, and notice results are deduplicated by id.
 */
package com.galviro.note.fragment.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galviro.note.R;
import com.galviro.note.activity.NewsActivity;
import com.galviro.note.entity.NoticeImportants;
import com.galviro.note.entity.StockFooterInfo;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.JsonUtil;
import com.galviro.note.util.ViewFinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * (个股)公告,新闻,研报
 *
 */
public class ShowListFragment extends LoadMoreFragment{
	

	private static final String TAG5 = "ShowListFragment";
	/**
	 * The type key is sent as the request's type parameter and stored on each item; getTypeKey
	 * maps the page alias onto index 0, 1 or 2.
	 */
	private static final String[] TYPES = { "news", "notice", "report" };

	/**
	 * Zero-based page counter; loadData sends pageNo as 10 * pageIndex, so page 2 sends pageNo 20
	 * with pageSize 10.
	 */
	private int pageIndex = 0;
	/**
	 * Package-visible so HeightAdjustListener can measure it; it stays null unless the alias maps
	 * to the notice type.
	 */
	View headerView;
	private LinearLayout importantsLayout;
	private TextView importantsTips;
	private View moreButton;
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// 初始化列表
		super.onViewCreated(view, savedInstanceState);
		
		initHeader(view);
	}
	
	private void initHeader(View view){
		// Only the notice type builds a header. For other types headerView, importantsLayout,
		// importantsTips and moreButton stay null, which showImportants and the notice failure
		// path check before use.
		if(getTypeKey().equals(TYPES[1])){
			headerView = View.inflate(getContext(), R.layout.include_stock_notice_header, null);
			
			importantsLayout = (LinearLayout)headerView.findViewById(R.id.importants_layout);
			importantsTips = (TextView)headerView.findViewById(R.id.importants_tips);
			
			moreButton = headerView.findViewById(R.id.more_btn);
			moreButton.setOnClickListener(new ImportantEventClickListener(this));
			// The header's height is unknown until layout, so the listener reads it after the
			// first global layout.
			headerView.getViewTreeObserver().addOnGlobalLayoutListener(new HeightAdjustListener(this));
		}
	}

	// 去掉代码开头的小写字母前缀
	@Override
	public String getSymbol() {
		// Removes the first run of lowercase letters, e.g. "sz000001" becomes "000001".
		return super.getSymbol().replaceFirst("[a-z]+", "");
	}

	// 根据不同标题获取不同类型
	private String getTypeKey() {
		// An unknown alias yields the empty string, which matches no TYPES entry, so loadData then
		// creates no callback.
		return "新闻".equals(getAlias()) ? TYPES[0] : (
				"公告".equals(getAlias()) ? TYPES[1] : (
				"研报".equals(getAlias()) ? TYPES[2] : ""));
	}

	@Override
	public void onUserVisible() {
		super.onUserVisible();
		// Notice pages attach the header as sticky; other types remove any sticky header by
		// passing null.
		if(getTypeKey().equals(TYPES[1])){
			addStickyHeader(headerView);
		}else{
			removeStickyHeader(null);
		}
		
		// Loads only while the list is empty, so returning to a filled tab keeps its items.
		if (items.size() == 0) {
			loadData(true);
		}
	}

	@Override
	public void onStickyViewShown(View headerView) {
		super.onStickyViewShown(headerView);

		// Back to the first page, replacing the list.
		pageIndex = 0;
		loadData(true);
	}

	@Override
	public void onStickyViewHidden(View headerView) {
		super.onStickyViewHidden(headerView);

		// Next page, appended to the current items.
		pageIndex++;
		loadData(false);
	}
	
	@Override
	public void onListItemClick(View view, int position, long id) {
		// The cast assumes each row is a StockFooterInfo, which is the only item type both
		// callbacks add.
		StockFooterInfo footerInfo = (StockFooterInfo) items.get(position);
		
		Intent intent = new Intent(getActivity(), NewsActivity.class);
		intent.putExtra("type", footerInfo.type);
		intent.putExtra("id", footerInfo.iD);
		intent.putExtra("code", getSymbol());
		intent.putExtra("title", getAlias());
		
		startActivity(intent);
	}

	private void loadData(boolean isReset) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("code", getSymbol());
		params.put("pageNo", 10 * pageIndex + "");
		params.put("pageSize", "10");
		params.put("type", getTypeKey());

		// News and reports come back as a typed list, but notices arrive as one JSONObject holding
		// both importants and items, so each needs its own callback.
		HttpCallback callback = null;
		if (TYPES[0].equals(getTypeKey()) || TYPES[2].equals(getTypeKey())) {
			callback = new StockFooterCallback(isReset);
		} else if (TYPES[1].equals(getTypeKey())) {
			callback = new NoticeListCallback(isReset);
		}

		RequestManager.getInstance().post(this, params,
				"/front/inform/getinformlist.do", callback);

	}
	// 公告列表的返回
	private class NoticeListCallback extends HttpCallback {

		/**
		 * True when the response replaces the list rather than appending; addItems receives its
		 * negation as the append flag.
		 */
		boolean refresh;

		private NoticeListCallback(boolean refresh) {
			super(JSONObject.class);
			this.refresh = refresh;
		}

		@Override
		public void onSuccess(Object object) {
			super.onSuccess(object);
			// Ends the refresh state before parsing, so it ends even when nothing parses.
			completeRefresh();

			JSONObject result = (JSONObject) object;
			
			List<NoticeImportants> importants = new ArrayList<NoticeImportants>();
			// Entries are parsed one by one and a bad entry is skipped. A missing importants array
			// leaves the list empty, so showImportants shows its no-data text.
			try{
				JSONArray array = result.getJSONArray("importants");
				for (int i = 0; i < array.length(); i++) {
					try{
						importants.add(JsonUtil.getGson().fromJson(
								array.getJSONObject(i).toString(), NoticeImportants.class));
					}catch(Exception e){}
				}
			}catch(Exception e){}
			// 显示重大事件
			showImportants(importants);
			
			List<StockFooterInfo> items = new ArrayList<StockFooterInfo>();
			try{
				JSONArray array = result.getJSONArray("items");
				for (int i = 0; i < array.length(); i++) {
					try{
						StockFooterInfo footerInfo = JsonUtil.getGson().fromJson(array
								.getJSONObject(i).toString(), StockFooterInfo.class);
						// Tagging with the notice key makes StockFooterAdapter bind title and
						// noticeDate.
						footerInfo.type = getTypeKey();
						items.add(footerInfo);
					}catch(Exception e){}
				}
				
			}catch(Exception e){}
			
			// 显示公告列表
			addItems(items, !refresh);
			// Appending a page can repeat ids that are already listed, so duplicates are collapsed
			// before the list is refreshed.
			removeDuplicates();

			// 完成列表
			updateLoadMore();
			refreshData();
		}

		@Override
		public void onFailure(int status, int errCode, String message,
				String data) {
			super.onFailure(status, errCode, message, data);
			showToast(message);
			completeRefresh();
			// 显示加载出错在公告里
			if(importantsTips!=null){
				importantsTips.setText(message);
			}
			
		}
	}
	/**
	 * 移除重复项目
	 */
	private void removeDuplicates() {
		// Keyed by iD: a repeated id keeps the position of its first occurrence but holds the
		// later object, so ids A, B, A give [second A, B].
		Map<String, StockFooterInfo> map = new LinkedHashMap<String, StockFooterInfo>();
		// The raw cast relies on every element of items being a StockFooterInfo.
		for (StockFooterInfo footerInfo : (List<StockFooterInfo>) (List) items) {
			map.put(footerInfo.iD, footerInfo);
		}
		
		List<StockFooterInfo> itemList = new ArrayList<StockFooterInfo>();
		for (String key : map.keySet()) {
			itemList.add(map.get(key));
		}
		// The existing items list is refilled in place rather than replaced.
		items.clear();
		items.addAll(itemList);
	}

	/**
	 * 显示重大事件
	 * @param importants
	 */
	private void showImportants(List<NoticeImportants> importants){
		// Rebuilds only while the layout has fewer than three children. After three or more rows
		// are added, later responses such as further pages leave them in place; with one or two
		// rows it rebuilds each time.
		if(importantsLayout!=null && importantsLayout.getChildCount()<3){
			if(importants.size()==0){
				if(importantsTips!=null){
					importantsTips.setText("暂无相关数据");
				}
			}else{
				importantsLayout.removeAllViews();
				// The more button shows only when at least three events came back.
				moreButton.setVisibility(importants.size()<3?View.GONE:View.VISIBLE);
				for(int i=0; i<importants.size(); i++){
					NoticeImportants event = importants.get(i);
					View itemView = View.inflate(getContext(), R.layout.item_notice_importants, null);
					TextView date = (TextView)itemView.findViewById(R.id.date);
					TextView name = (TextView)itemView.findViewById(R.id.name);
					TextView content = (TextView)itemView.findViewById(R.id.content);
					
					View line = itemView.findViewById(R.id.line);
					View porint = itemView.findViewById(R.id.porint);
					View divider = itemView.findViewById(R.id.divider);
					
					date.setText(event.date);
					name.setText(event.typeDesc);
					content.setText(event.content);
					
					// Copies the dot's top margin to the line, so the first row's line starts at
					// the dot's height.
					if(i==0){//第一行重新调整线的位置
						FrameLayout.LayoutParams pointParams = (FrameLayout.LayoutParams)porint.getLayoutParams();
						FrameLayout.LayoutParams lineParams = (FrameLayout.LayoutParams)line.getLayoutParams();
						lineParams.topMargin = pointParams.topMargin;
						line.setLayoutParams(lineParams);
					}
					
					// Hiding the divider on the last row also covers a single-event list.
					if(i==importants.size()-1){//最后一行不需要分割线
						divider.setVisibility(View.GONE);
					}
					
					ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					
					importantsLayout.addView(itemView, layoutParams);
				}
				
				//重新设置区头的高度
				headerView.getViewTreeObserver().addOnGlobalLayoutListener(new QuoteLayoutListener(this));
				
			}
		}
	}

	@Override
	public MultiTypeDelegate createAdapter(Context context) {
		return new StockFooterAdapter();
	}

	private void showToast(CharSequence msg) {
		Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
	}

	// 显示单只股票的新闻、公告、研报等数据
	private static class StockFooterAdapter extends EmptyItemAdapter {

		@Override
		public boolean handles(Object item) {
			// This delegate handles StockFooterInfo rows, along with whatever the base class
			// accepts.
			return item instanceof StockFooterInfo || super.handles(item);
		}

		@Override
		public int getViewTypeCount() {
			// One row layout serves all three types; bindView chooses which fields to show from
			// info.type.
			return 1;
		}

		@Override
		public View bindView(Context context, View convertView, Object item,
				int position) {
			// A recycled view whose tag is null is not reused; a fresh row is inflated instead.
			if (convertView == null || convertView.getTag() == null) {
				convertView = View.inflate(context,
						R.layout.item_stock_footer_info, null);
			}

			StockFooterInfo info = (StockFooterInfo) item;
			
			TextView titleView = (TextView) ViewFinder.findViewCached(
					convertView, R.id.title);
			TextView dateView = (TextView) ViewFinder.findViewCached(
					convertView, R.id.date);
			TextView sourceView = (TextView) ViewFinder.findViewCached(
					convertView, R.id.source);

			// Each type keeps its text in different fields. Notices have no source, so the source
			// view is cleared to avoid text left over from a recycled row.
			if (TYPES[0].equals(info.type)) {
				titleView.setText(info.newsTitle);
				dateView.setText(info.newsDate);
				sourceView.setText(info.media);
			} else if (TYPES[1].equals(info.type)) {
				titleView.setText(info.title);
				dateView.setText(info.noticeDate);
				sourceView.setText("");
			} else if (TYPES[2].equals(info.type)) {
				titleView.setText(info.title);
				dateView.setText(info.date);
				sourceView.setText(info.abbrChiName);
			}

			return convertView;
		}

	}


	private class StockFooterCallback extends HttpCallback<StockFooterInfo> {

		/**
		 * Same replace-versus-append flag as in NoticeListCallback.
		 */
		boolean refresh;

		private StockFooterCallback(boolean refresh) {
			super(StockFooterInfo.class);
			this.refresh = refresh;
		}

		/**
		 * The base class is given StockFooterInfo.class and delivers a list here. Unlike the
		 * notice path, this one does not deduplicate.
		 */
		@Override
		public void onSuccess(List<StockFooterInfo> result) {
			super.onSuccess(result);
			completeRefresh();

			for (StockFooterInfo item : result) {
				// The tag tells the adapter whether to bind news fields or report fields.
				item.type = getTypeKey();
			}

			addItems(result, !refresh);
			updateLoadMore();
			refreshData();
		}

		@Override
		public void onFailure(int status, int errCode, String message,
				String data) {
			super.onFailure(status, errCode, message, data);
			// Failure only shows a toast and ends the refresh; the list is left unchanged.
			showToast(message);
			completeRefresh();
		}
	}
}
