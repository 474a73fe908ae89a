/*
 * Shows one kind of search result inside SearchActivity, picked by the "type" fragment argument.
 * Stock results come from a local lookup through FmStockProvider. Experts, notes, questions and
 * the mixed kind are posted to /api/search.do, with a LoadingView showing on the first page and
 * requestPage used for later pages. The item lists and adapters are kept between pages: each
 * refresh method shows the nothing-found view when its list is empty, otherwise builds its adapter
 * once and afterwards only notifies it. Each nested adapter colors every match of the
 * regex-escaped keyword in the text views it fills.
 */
package com.galviro.note.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView2;
import com.galviro.note.R;
import com.galviro.note.account.UserManager;
import com.galviro.note.account2.FmStockProvider;
import com.galviro.note.action.ActionManager;
import com.galviro.note.activity.BigcastDetailsActivity;
import com.galviro.note.activity.CourseDetailsActivity;
import com.galviro.note.activity.CourseMoreActivity;
import com.galviro.note.activity.QuestionAckActivity;
import com.galviro.note.activity.QuestionDetailsActivity;
import com.galviro.note.activity.SearchActivity;
import com.galviro.note.activity.market.ProductDetailActivity;
import com.galviro.note.activity.note.optimization.holder.ContentHolder;
import com.galviro.note.activity.note.optimization.item.BaseItem;
import com.galviro.note.adapter.BigcastAdapter2;
import com.galviro.note.adapter.ItemListAdapter2;
import com.galviro.note.adapter.MixedCourseAdapter;
import com.galviro.note.adapter.QuestionAdapter;
import com.galviro.note.adapter.StockSearchAdapter;
import com.galviro.note.entity.Bigcast;
import com.galviro.note.entity.CourseSeries;
import com.galviro.note.entity.Product;
import com.galviro.note.entity.search.Course;
import com.galviro.note.entity.search.Question;
import com.galviro.note.entity.stock.Fmstock;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.LoadingView;
import com.galviro.note.util.RequestTag;
import com.galviro.note.util.ViewFinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click listener for the "ask" action, the item-tap listener, the pull-refresh
 * listener and the load-more listener for its own list.
 */
public class SearchFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>,
		PullToRefreshListView2.OnLoadMoreListener {
	/** 股票 */
	public static final int TYPE_STOCK = 0;
	/** 大咖 */
	public static final int TYPE_BIGCAST = 1;
	/** 笔记 */
	public static final int TYPE_NOTE = 2;
	/** 问答 */
	public static final int TYPE_QUESTION = 3;
	/** 多类型 */
	public static final int TYPE_MULTIPLE = 4;
	/**
	 * Rows requested per page for list searches; finishLoading treats a page of at least this many
	 * rows as a sign that more may follow. Mixed searches send a fixed "4" instead.
	 */
	private static final int PAGE_SIZE = 10;
	/**
	 * Read in onViewCreated with a default of -1, which matches no TYPE_ constant, so search then
	 * does nothing and getTypeName returns "".
	 */
	public static final String TYPE_KEY = "type";
	/** 当前搜索的关键字 */
	String keywords;

	/**
	 * One-based page index: search and onRefresh set it back to 1, and loadmore increments it
	 * before requestPage sends it.
	 */
	int pageNo = 1;

	// 缓存每个类型的数据源
	final List<Object> stockItems = new ArrayList<Object>();
	/**
	 * Only reset clears these lists. The stockItems list above feeds SearchMixedAdapter in
	 * refreshStockList; the stock-type results instead get a fresh SearchStockAdapter in
	 * showStockResults.
	 */
	final List<Object> contentItems = new ArrayList<Object>();
	final List<Object> questionItems = new ArrayList<Object>();
	final List<Bigcast> bigcastItems = new ArrayList<Bigcast>();
	// 对应数据源的adapter
	SearchMixedAdapter stockAdapter;
	/**
	 * Each adapter stays null until its refresh method first sees a non-empty list. Reset nulls
	 * them, so the next search binds a new adapter that highlights the new keyword.
	 */
	SearchContentAdapter contentAdapter;
	SearchQuestionAdapter questionAdapter;
	SearchBigcastAdapter bigcastAdapter;

	/**
	 * One of the TYPE_ constants, or -1 when the argument is missing; it drives request dispatch,
	 * paging, item taps and the history category.
	 */
	private int type;
	/**
	 * Set to System.currentTimeMillis() just before every post and handed to postTagged with that
	 * request; volatile makes each write visible to other threads.
	 */
	volatile long requestTime;
	/**
	 * Host for the LoadingView; it is emptied before each new LoadingView is added and again by
	 * reset.
	 */
	private ViewGroup loadingLayout;
	private View nothingLayout;
	private TextView nothingAction;
	PullToRefreshListView2 refreshList;
	private ListView listView;
	/**
	 * User id seen most recently; onUserVisible compares it with the current one to detect an
	 * account change.
	 */
	private String userId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passes attachToRoot false because the fragment manager attaches the returned view
		// itself.
		return inflater.inflate(R.layout.fragment_search, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// getArguments() must be non-null here. The type has to be read before initViews, because
		// setupAskButton depends on it.
		type = getArguments().getInt(TYPE_KEY, -1);
		initViews(view);
	}

	private void initViews(View view) {
		loadingLayout = (ViewGroup) view.findViewById(R.id.loading_layout);
		nothingLayout = view.findViewById(R.id.nothing_search_layout);
		nothingAction = (TextView) view.findViewById(R.id.nothing_action);
		refreshList = (PullToRefreshListView2) view
				.findViewById(R.id.pull_refresh_list);
		// Turns the pull gesture off; paging goes through the load-more footer that finishLoading
		// turns on.
		refreshList.setMode(PullToRefreshBase.Mode.DISABLED);
		refreshList.setOnRefreshListener(this);
		listView = refreshList.getRefreshableView();
		// Zero height together with a null divider removes the row separators entirely.
		listView.setDividerHeight(0);
		listView.setOnItemClickListener(this);
		listView.setDivider(null);
		listView.setOnTouchListener(new HideInputOnTouchListener(this));
		// Must run after type is set, since only the question type shows the action under the
		// nothing-found view.
		setupAskButton();
		// Snapshot of the signed-in user, used later by onUserVisible.
		userId = UserManager.getInstance().getValue(getActivity(),
				"userid");
	}

	private void setupAskButton() {
		// Only question searches offer the "go ask" action; for other types nothingAction keeps
		// the visibility set in the layout.
		if (type == TYPE_QUESTION) {
			nothingAction.setText("去提问");
			nothingAction.setVisibility(View.VISIBLE);
			nothingAction.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// nothingAction is the only view that registers this listener.
		if (v == nothingAction) {
			startActivity(new Intent(getActivity(), QuestionAckActivity.class));
		}
	}

	@Override
	public void onUserVisible() {
		super.onUserVisible();
		String id = UserManager.getInstance().getValue(getActivity(),
				"userid");
		// getValue must not return null, or equals throws. A search is repeated only when the user
		// changed and a keyword was already searched.
		if (!id.equals(userId) && keywords != null) {
			String keyword = keywords;
			// 临时清空关键字，使同一关键字也会重新搜索
			keywords = "";
			search(keyword);
			keywords = keyword;
		}
		// Updated on every visible call, so each user change triggers at most one re-search.
		userId = id;

	}

	/**
	 * 开始搜索
	 * 
	 * @param keywords
	 *            关键词
	 */
	public void search(String keywords) {
		// Runs only for a new, non-empty keyword. Searching "abc" twice in a row sends one
		// request; after reset sets keywords to null, "abc" is searched again. An empty string
		// never triggers a request.
		if ((this.keywords == null || !this.keywords.equals(keywords))
				&& !"".equals(keywords)) {
			// A fresh keyword always starts from the first page.
			pageNo = 1;
			switch (type) {
			case TYPE_STOCK:
				showStockResults(keywords);
				break;
			case TYPE_BIGCAST:
				requestBigcast(keywords);
				break;
			case TYPE_NOTE:
				requestNotes(keywords);
				break;
			case TYPE_QUESTION:
				requestQuestions(keywords);
				break;
			case TYPE_MULTIPLE:
				requestMultiple(keywords);
				break;

			default:
				break;
			}
		}
		// Stored even when the search was skipped, so an empty string also replaces the previous
		// keyword.
		this.keywords = keywords;
	}

	/**
	 * Returns the fragment to its pre-search state. Exceptions are printed and swallowed, for
	 * example a NullPointerException when this is called before the views are bound.
	 */
	public void reset() {
		try {
			// 清空关键字
			keywords = null;
			// 隐藏没搜到结果页面
			nothingLayout.setVisibility(View.GONE);
			// 显示刷新列表，并清空列表和adapter
			refreshList.setVisibility(View.VISIBLE);
			// Drops any LoadingView still shown for an earlier request.
			loadingLayout.removeAllViews();
			listView.setAdapter(null);
			refreshList.hideLoadMore();

			// Nulling the adapters makes the refresh methods create new ones, because an adapter
			// compiles its keyword pattern only once, in its constructor.
			bigcastAdapter = null;
			questionAdapter = null;
			stockAdapter = null;
			contentAdapter = null;
			stockItems.clear();
			contentItems.clear();
			questionItems.clear();
			bigcastItems.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** 显示股票搜索结果 */
	private void showStockResults(String keyword) {
		// Stock results come from a local lookup with no request and no paging. Each search builds
		// a new SearchStockAdapter rather than using stockAdapter.
		List<Fmstock> stockList = FmStockProvider.searchStocks(keyword);
		// A null or empty lookup result shows the nothing-found view in place of the list.
		if (stockList != null && stockList.size() > 0) {
			nothingLayout.setVisibility(View.GONE);
			refreshList.setVisibility(View.VISIBLE);
			listView.setVisibility(View.VISIBLE);
			listView.setAdapter(new SearchStockAdapter(getActivity(), keyword,
					stockList));
		} else {
			nothingLayout.setVisibility(View.VISIBLE);
			refreshList.setVisibility(View.GONE);
		}
	}
	/** 加载大咔数据 */
	private void requestBigcast(String keyword) {
		// Experts, questions and notes share requestListData; only the response callback differs.
		requestListData(keyword, getTypeName(), bigcastCallback);
	}

	/** 加载提问数据 */
	private void requestQuestions(String keyword) {
		requestListData(keyword, getTypeName(), questionCallback);
	}

	/** 加载笔记数据 */
	private void requestNotes(String keyword) {
		requestListData(keyword, getTypeName(), noteCallback);
	}

	/** 加载多类型数据 */
	private void requestMultiple(String keyword) {
		// The mixed kind goes through requestSearchData, which expects a JSONObject and asks for 4
		// rows.
		requestSearchData(keyword, getTypeName(), multipleCallback);
	}

	// 处理加载大咔回调信息
	private final HttpCallback<JSONArray> bigcastCallback = new BigcastListCallback(
			this);
	// 处理提问数据回调信息
	private final HttpCallback<JSONArray> questionCallback = new QuestionListCallback(
			this);
	// 处理多类型数据回调信息
	private final HttpCallback<JSONObject> multipleCallback = new CourseListCallback(
			this);
	// 处理笔记数据回调信息
	private final HttpCallback<JSONArray> noteCallback = new NoteListCallback(
			this);

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 * Shows the nothing-found view when bigcastItems is empty. Otherwise it binds the adapter on
	 * first use and only notifies it for later pages.
	 */
	final void refreshBigcastList() {
		if (bigcastItems.size() > 0) {
			nothingLayout.setVisibility(View.GONE);
			refreshList.setVisibility(View.VISIBLE);
			listView.setVisibility(View.VISIBLE);
			// The keyword is fixed into the adapter's pattern here, when the adapter is created.
			if (bigcastAdapter == null) {
				bigcastAdapter = new SearchBigcastAdapter(bigcastItems,
						keywords, this);
				listView.setAdapter(bigcastAdapter);
			} else {
				bigcastAdapter.notifyDataSetChanged();
			}
		} else {
			nothingLayout.setVisibility(View.VISIBLE);
			refreshList.setVisibility(View.GONE);
		}
	}

	/**
	 * Same flow as refreshBigcastList, for the note results in contentItems.
	 */
	final void refreshContentList() {
		if (contentItems.size() > 0) {
			nothingLayout.setVisibility(View.GONE);
			refreshList.setVisibility(View.VISIBLE);
			listView.setVisibility(View.VISIBLE);
			if (contentAdapter == null) {
				contentAdapter = new SearchContentAdapter(contentItems,
						keywords, getActivity());
				listView.setAdapter(contentAdapter);
			} else {
				contentAdapter.notifyDataSetChanged();
			}
		} else {
			nothingLayout.setVisibility(View.VISIBLE);
			refreshList.setVisibility(View.GONE);
		}
	}

	/**
	 * Same flow for questions; onActivityResult also calls it after changing a question's
	 * read_perm.
	 */
	final void refreshQuestionList() {
		if (questionItems.size() > 0) {
			nothingLayout.setVisibility(View.GONE);
			refreshList.setVisibility(View.VISIBLE);
			listView.setVisibility(View.VISIBLE);
			if (questionAdapter == null) {
				questionAdapter = new SearchQuestionAdapter(questionItems,
						keywords, getActivity());
				listView.setAdapter(questionAdapter);
			} else {
				questionAdapter.notifyDataSetChanged();
			}
		} else {
			nothingLayout.setVisibility(View.VISIBLE);
			refreshList.setVisibility(View.GONE);
		}
	}

	/**
	 * Same flow for the mixed results in stockItems, shown through SearchMixedAdapter.
	 */
	final void refreshStockList() {
		if (stockItems.size() > 0) {
			nothingLayout.setVisibility(View.GONE);
			refreshList.setVisibility(View.VISIBLE);
			listView.setVisibility(View.VISIBLE);
			if (stockAdapter == null) {
				stockAdapter = new SearchMixedAdapter(stockItems, keywords,
						getActivity());
				listView.setAdapter(stockAdapter);
			} else {
				stockAdapter.notifyDataSetChanged();
			}
		} else {
			nothingLayout.setVisibility(View.VISIBLE);
			refreshList.setVisibility(View.GONE);
		}
	}

	/**
	 * 根据搜索类型返回相应的搜索类型名称
	 * 
	 * @return 搜索类型名称
	 */
	private String getTypeName() {
		// Gives the "type" request parameter and the history category saved on item taps. Type -1
		// maps to "".
		String type;
		switch (this.type) {
		case TYPE_STOCK:
			type = "stock";
			break;
		case TYPE_BIGCAST:
			type = "dk";
			break;
		case TYPE_NOTE:
			type = "note";
			break;
		case TYPE_QUESTION:
			type = "question";
			break;
		case TYPE_MULTIPLE:
			type = "multiple";
			break;

		default:
			type = "";
			break;
		}
		return type;
	}

	/** 调用搜索接口加载多类型结果 */
	@RequestTag(paramKey = "data", identity = "video")
	private void requestSearchData(String keyword, String type,
			HttpCallback<JSONObject> callback) {
		// 请求数据前隐藏无搜索结果界面
		nothingLayout.setVisibility(View.GONE);
		// Builds the mixed-search request. Unlike requestListData, it asks for a fixed 4 rows and
		// expects a JSONObject.
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", type);
		params.put("keywords", keyword);
		params.put("pageNo", "" + pageNo);
		// Hard-coded "4", independent of PAGE_SIZE, so finishLoading's threshold of 10 does not
		// describe these pages.
		params.put("pageSize", "4");

		// 显示加载效果
		loadingLayout.removeAllViews();
		// The LoadingView is placed inside loadingLayout in IMPLANT_DIALOG mode, tied to this
		// fragment.
		LoadingView loading = new LoadingView(getActivity(), loadingLayout,
				this, LoadingView.LoadingMode.IMPLANT_DIALOG);
		// 添加request所需的数据（参数），这里是关键字、类型以及回调
		loading.putParamIfAbsent("data", new Object[] { keyword, type, callback });
		// "video" and the "data" key match the @RequestTag on this method. The stored keyword,
		// type and callback are the arguments for calling it again.
		loading.setIdentity("video");
		loading.setGravity(Gravity.CENTER_HORIZONTAL);
		loading.show("加载中...");
		// 展示加载动画
		showLoading();
		// The request is stamped just before posting, and the same stamp travels with it.
		requestTime = System.currentTimeMillis();
		// DelegatingCallback receives the LoadingView and the mixed callback, and decodes with
		// String.class.
		RequestManager.getInstance().postTagged(this, params,
				"/api/search.do",
				new DelegatingCallback(this, String.class, loading, callback),
				requestTime);
	}

	/**
	 * 加载列表数据
	 * 
	 * @param keyword
	 *            关键字
	 * @param type
	 *            搜索类型
	 * @param callback
	 *            回调
	 */
	@RequestTag(paramKey = "data", identity = "reqData")
	private void requestListData(String keyword, String type,
			HttpCallback<JSONArray> callback) {
		// 请求数据前隐藏无搜索结果界面
		nothingLayout.setVisibility(View.GONE);
		// Builds the first-page list request. It differs from requestSearchData in the page size,
		// the "reqData" identity and the handler type.
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", type);
		params.put("keywords", keyword);
		params.put("pageNo", "" + pageNo);
		params.put("pageSize", "" + PAGE_SIZE);

		// 显示加载效果
		loadingLayout.removeAllViews();
		LoadingView loading = new LoadingView(getActivity(), loadingLayout,
				this, LoadingView.LoadingMode.IMPLANT_DIALOG);
		// 添加request所需的数据（参数），这里是关键字、类型以及回调
		loading.putParamIfAbsent("data", new Object[] { keyword, type, callback });
		// Matches identity "reqData" in the @RequestTag above, with the same "data" key layout of
		// keyword, type and callback.
		loading.setIdentity("reqData");
		loading.setGravity(Gravity.CENTER_HORIZONTAL);
		loading.show("加载中...");
		// 展示加载动画
		showLoading();
		requestTime = System.currentTimeMillis();
		// ListCacheHandler receives the LoadingView and the JSONArray callback for this request.
		RequestManager.getInstance().postTagged(this, params,
				"/api/search.do",
				new ListCacheHandler(this, JSONArray.class, loading, callback),
				requestTime);
	}

	/** 请求一页数据 */
	private void requestPage(HttpCallback<JSONArray> callback) {
		// Used for load-more and refresh. It shows no LoadingView and does not hide the
		// nothing-found view, and it reads the keyword from the field instead of a parameter.
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", getTypeName());
		params.put("keywords", keywords);
		params.put("pageNo", "" + pageNo);
		params.put("pageSize", "" + PAGE_SIZE);

		requestTime = System.currentTimeMillis();
		// ArrayResponseCallback gets no LoadingView, only the list callback.
		RequestManager.getInstance().postTagged(this, params,
				"/api/search.do",
				new ArrayResponseCallback(this, JSONArray.class, callback),
				requestTime);
	}
	private void showLoading() {
		// The activity's search icon spins only for a first page, so loading more pages does not
		// show it. The host activity must be a SearchActivity, or the cast throws.
		if (pageNo == 1) {
			((SearchActivity) getActivity()).showSearchLoadingIcon(true);
		}
	}
	/**
	 * Clears the activity's loading icon; the same SearchActivity host is required.
	 */
	final void hideLoading() {
		((SearchActivity) getActivity()).showSearchLoadingIcon(false);
	}
	final void finishRefreshDelayed() {
		// Ends the refresh indicator after a 500 ms delay.
		refreshList.onRefreshComplete(500L);
	}
	/**
	 * size is the number of rows just loaded, or -1. With 10 rows, the footer loads more through
	 * this fragment; with 7, the footer stops loading and shows "no more"; with -1, the footer
	 * stops loading and is hidden.
	 */
	void finishLoading(int size) {
		if (size >= PAGE_SIZE) {
			refreshList.setRefreshViewLoadMore(this);
			refreshList.showLoadMore();
		} else {
			refreshList.setRefreshViewLoadMore(null);
			if (size != -1) {
				refreshList.showNoMore();
			} else {
				refreshList.hideLoadMore();
			}
		}
	}
	@Override
	public void loadmore() {
		// The page index moves forward before the request that uses it. Only the note, expert and
		// question types send a page request.
		pageNo++;
		switch (type) {
		case TYPE_NOTE:
			requestPage(noteCallback);
			break;
		case TYPE_BIGCAST:
			requestPage(bigcastCallback);
			break;
		case TYPE_QUESTION:
			requestPage(questionCallback);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Starts again from page 1 through requestPage, for the same three types loadmore handles.
		pageNo = 1;
		switch (type) {
		case TYPE_NOTE:
			requestPage(noteCallback);
			break;
		case TYPE_BIGCAST:
			requestPage(bigcastCallback);
			break;
		case TYPE_QUESTION:
			requestPage(questionCallback);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Item lookup goes through the list's adapter. Whatever the row is, the tap ends by saving
		// the keyword and type name to the activity's history.
		Object item = parent.getAdapter().getItem(position);
		// Each branch checks both the search type and the item's class, so a row whose class does
		// not fit its type opens nothing.
		if (type == TYPE_STOCK && item instanceof Fmstock) {
			Fmstock fm = (Fmstock) item;
			Product pro = new Product();
			pro.setName(fm.getName());
			pro.setCode(fm.getCode());
			// The stock type arrives as a string; values that do not parse become 0.
			pro.setType(parseIntOrZero(fm.getType()));
			Intent intent = new Intent(getActivity(),
					ProductDetailActivity.class);
			intent.putExtra("object", pro);
			startActivity(intent);
		} else if (type == TYPE_BIGCAST && item instanceof Bigcast) {
			Bigcast bc = (Bigcast) item;
			Intent intent = new Intent(getActivity(),
					BigcastDetailsActivity.class);
			intent.putExtra("id", bc.userid);
			startActivity(intent);
		} else if (type == TYPE_QUESTION && item instanceof Question) {
			Question q = (Question) item;
			Intent intent = new Intent(getActivity(),
					QuestionDetailsActivity.class);
			intent.putExtra("id", q.contentid);
			// Request code 3 is the one that onActivityResult handles.
			startActivityForResult(intent, 3);
		} else if (type == TYPE_MULTIPLE) {
			if (item instanceof Course) {
				Course course = (Course) item;
				Intent intent = new Intent(getActivity(),
						CourseDetailsActivity.class);
				intent.putExtra("id", course.contentid);
				startActivity(intent);
			} else if (item instanceof CourseSeries) {
				CourseSeries sequence = (CourseSeries) item;
				// resolveIntent may yield null, in which case the tap opens nothing.
				Intent intent = ActionManager.getInstance().resolveIntent(
						getActivity(), sequence.action);
				if (intent != null) {
					intent.putExtra("title", sequence.title);
					startActivity(intent);
				}
			} else if (item instanceof SearchMixedAdapter.MoreItem) {
				// 多类型的更多选项
				SearchMixedAdapter.MoreItem more = (SearchMixedAdapter.MoreItem) item;
				Intent intent = new Intent(getActivity(),
						CourseMoreActivity.class);
				// The MoreItem's key and type tell CourseMoreActivity which section to list.
				intent.putExtra("key", more.key);
				intent.putExtra("type", more.type);
				startActivity(intent);
			}
		} else if (type == TYPE_NOTE && item instanceof BaseItem) {
			// 搜索笔记
			String action = ((BaseItem) item).action;
			// Note rows open whatever scheme their action string holds.
			ActionManager.getInstance().openScheme(getContext(), action);
		}
		((SearchActivity) getActivity()).saveHistory(keywords, getTypeName());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 3:
				// Both extras are required. Only the first question whose questionid equals q_id
				// is updated, then the list is redrawn.
				if (data != null && data.hasExtra("read_perm")
						&& data.hasExtra("q_id")) {
					int read_perm = data.getIntExtra("read_perm", 0);
					String q_id = data.getStringExtra("q_id");
					for (Object o : questionItems) {
						if (o instanceof Question) {
							Question q = (Question) o;
							// questionid must be non-null for every Question in the list, or
							// equals throws.
							if (q.questionid.equals(q_id)) {
								q.read_perm = read_perm;
								break;
							}
						}
					}
					refreshQuestionList();
				}
				break;
			}
		}
	}

	/**
	 * Returns 0 for null, empty or non-numeric input, because parseInt throws on all of these.
	 * "12" gives 12 and "abc" gives 0.
	 */
	private int parseIntOrZero(String string) {
		int stype;
		try {
			stype = Integer.parseInt(string);
		} catch (Exception e) {
			stype = 0;
		}
		return stype;
	}

	/**
	 * 将关键字符串中的正则符号：*.?+$[]()\/等前面加上'\'转义
	 * 
	 * @param keyword
	 *            待转义的关键字
	 * @return 转义过后的关键字
	 */
	public static String escapeRegex(String keyword) {
		// A null keyword returns null, and the adapters then skip compiling a pattern, so nothing
		// is highlighted. Backslashes are escaped first so the backslashes added for the other
		// symbols are not doubled. "a.b" becomes a\.b, which matches only a literal dot.
		if (keyword == null) {
			return null;
		}
		// 先转义反斜杠
		return keyword.replace("\\", "\\\\")
				.replace("*", "\\*").replace(".", "\\.")
				.replace("?", "\\?").replace("+", "\\+").replace("$", "\\$")
				.replace("[", "\\[").replace("]", "\\]").replace("(", "\\(")
				.replace(")", "\\)").replace("{", "\\{").replace("}", "\\}")
				.replace("|", "\\|").replace("^", "\\^")
				.replace("/", "\\/");
	}

	void showToast(CharSequence text) {
		// Shows the text as a short toast over the host activity.
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Highlights keyword matches in a note row's title and contents, found through its
	 * ContentHolder tag.
	 */
	static class SearchContentAdapter extends ItemListAdapter2 {

		private String keyword;
		private Pattern pattern;

		private SearchContentAdapter(List<Object> items, String keyword,
				Context context) {
			super(context, items);
			// Escaping makes the keyword match literally, so input such as "c++" compiles instead
			// of throwing PatternSyntaxException.
			this.keyword = escapeRegex(keyword);
			if (this.keyword != null) {
				pattern = Pattern.compile(this.keyword);
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The base adapter builds and binds the row first; this method then rewraps the bound
			// text with spans.
			View view = super.getView(position, convertView, parent);
			Object object = view.getTag();
			// Rows whose tag is not a ContentHolder come back unchanged.
			if (object instanceof ContentHolder) {
				ContentHolder holder = (ContentHolder) object;
				TextView title = holder.titleView;
				TextView content = holder.contentsView;
				if (title != null && pattern != null) {
					CharSequence text = title.getText();
					SpannableStringBuilder builder = new SpannableStringBuilder(
							text);
					Matcher matcher = pattern.matcher(text);
					// Each non-overlapping match gets its own span. Title "stock stocks" with
					// keyword "stock" is colored at 0–5 and at 6–11. EXCLUSIVE_EXCLUSIVE keeps a
					// span from growing when text is inserted at its ends.
					while (matcher.find()) {
						builder.setSpan(new ForegroundColorSpan(
								Color.parseColor("#ff6f07")), matcher.start(),
								matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					title.setText(builder);
				}
				if (content != null && pattern != null) {
					CharSequence text = content.getText();
					SpannableStringBuilder builder = new SpannableStringBuilder(
							text);
					Matcher matcher = pattern.matcher(text);
					while (matcher.find()) {
						builder.setSpan(new ForegroundColorSpan(
								Color.parseColor("#ff6f07")), matcher.start(),
								matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					content.setText(builder);
				}
			}
			return view;
		}
	}

	/**
	 * Highlights keyword matches in a question row's question text and author name.
	 */
	static class SearchQuestionAdapter extends QuestionAdapter {

		private String keyword;
		private Pattern pattern;

		private SearchQuestionAdapter(List<Object> items, String keyword,
				Context context) {
			super(context, items);
			this.keyword = escapeRegex(keyword);
			if (this.keyword != null) {
				pattern = Pattern.compile(this.keyword);
			}
		}

		@Override
		@NonNull
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			TextView title = (TextView) ViewFinder.findViewCached(view,
					R.id.question);
			if (title != null && pattern != null) {
				// toString() discards any spans the base adapter set, so only the highlight spans
				// remain.
				String text = title.getText().toString();
				SpannableStringBuilder builder = new SpannableStringBuilder(
						text);
				Matcher matcher = pattern.matcher(text);
				while (matcher.find()) {
					builder.setSpan(new ForegroundColorSpan(Color
							.parseColor("#ff6f07")), matcher.start(),
							matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				title.setText(builder);
			}

			TextView authorName = (TextView) ViewFinder.findViewCached(view,
					R.id.name);
			if (authorName != null && pattern != null) {
				String text = authorName.getText().toString();
				SpannableStringBuilder builder = new SpannableStringBuilder(
						text);
				Matcher matcher = pattern.matcher(text);
				while (matcher.find()) {
					builder.setSpan(new ForegroundColorSpan(Color
							.parseColor("#ff6f07")), matcher.start(),
							matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				authorName.setText(builder);
			}
			return view;
		}
	}

	/**
	 * Highlights keyword matches in an expert row's name and intro; the base adapter is built with
	 * the fragment instead of a Context.
	 */
	static class SearchBigcastAdapter extends BigcastAdapter2 {

		private String keyword;
		private Pattern pattern;

		private SearchBigcastAdapter(List<Bigcast> items, String keyword,
				Fragment fragment) {
			super(items, fragment);
			this.keyword = escapeRegex(keyword);
			if (this.keyword != null) {
				pattern = Pattern.compile(this.keyword);
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			TextView name = (TextView) ViewFinder
					.findViewCached(view, R.id.name);
			TextView intro = (TextView) ViewFinder.findViewCached(view,
					R.id.intro);
			if (name != null && pattern != null) {
				String text = name.getText().toString();
				SpannableStringBuilder builder = new SpannableStringBuilder(
						text);
				Matcher matcher = pattern.matcher(text);
				while (matcher.find()) {
					builder.setSpan(new ForegroundColorSpan(Color
							.parseColor("#ff6f07")), matcher.start(),
							matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				name.setText(builder);
			}
			if (intro != null && pattern != null) {
				String text = intro.getText().toString();
				SpannableStringBuilder builder = new SpannableStringBuilder(
						text);
				Matcher matcher = pattern.matcher(text);
				while (matcher.find()) {
					builder.setSpan(new ForegroundColorSpan(Color
							.parseColor("#ff6f07")), matcher.start(),
							matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				intro.setText(builder);
			}
			return view;
		}
	}
	/**
	 * Highlights keyword matches in a stock row's title and in both symbol views.
	 */
	private static class SearchStockAdapter extends StockSearchAdapter {

		private String keyword;
		private Pattern pattern;

		private SearchStockAdapter(Context context, String keyword,
				List<Fmstock> stockList) {
			super(context, stockList);
			this.keyword = escapeRegex(keyword);
			if (this.keyword != null) {
				pattern = Pattern.compile(this.keyword);
			}
		}

		@NonNull
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			TextView title = (TextView) ViewFinder.findViewCached(view,
					R.id.title);
			TextView code = (TextView) ViewFinder.findViewCached(view,
					R.id.symbol);
			TextView headCode = (TextView) ViewFinder.findViewCached(view,
					R.id.symbol_head);
			if (title != null && pattern != null) {
				String text = title.getText().toString();
				SpannableStringBuilder builder = new SpannableStringBuilder(
						text);
				Matcher matcher = pattern.matcher(text);
				while (matcher.find()) {
					builder.setSpan(new ForegroundColorSpan(Color
							.parseColor("#ff6f07")), matcher.start(),
							matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				title.setText(builder);
			}
			if (code != null && pattern != null) {
				String text = code.getText().toString();
				SpannableStringBuilder builder = new SpannableStringBuilder(
						text);
				Matcher matcher = pattern.matcher(text);
				while (matcher.find()) {
					builder.setSpan(new ForegroundColorSpan(Color
							.parseColor("#ff6f07")), matcher.start(),
							matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				code.setText(builder);
			}
			if (headCode != null && pattern != null) {
				String text = headCode.getText().toString();
				SpannableStringBuilder builder = new SpannableStringBuilder(
						text);
				Matcher matcher = pattern.matcher(text);
				while (matcher.find()) {
					builder.setSpan(new ForegroundColorSpan(Color
							.parseColor("#ff6f07")), matcher.start(),
							matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				headCode.setText(builder);
			}
			return view;
		}
	}

	/**
	 * Adds section-title, "more" and divider rows to the mixed course list. Their type values 2, 3
	 * and 4 must not collide with the base adapter's view types, and Android requires every value
	 * to stay below getViewTypeCount().
	 */
	static class SearchMixedAdapter extends MixedCourseAdapter {
		private static final int TYPE_TITLE = 2;
		private static final int TYPE_MORE = TYPE_TITLE + 1;
		private static final int TYPE_DIVIDER = TYPE_MORE + 1;
		private String keyword;
		private Pattern pattern;

		private Context context;
		/**
		 * The same list given to super, kept so rows can be looked up by position.
		 */
		private List<Object> items;

		private SearchMixedAdapter(List<Object> items, String keyword,
				Context context) {
			super(context, items);
			this.keyword = escapeRegex(keyword);
			this.context = context;
			this.items = items;
			if (this.keyword != null) {
				pattern = Pattern.compile(this.keyword);
			}
		}

		@Override
		public int getItemViewType(int position) {
			// Marker classes decide the three extra types; every other item falls back to the base
			// adapter's typing.
			final Object item = items.get(position);
			if (item instanceof TitleItem) {
				return TYPE_TITLE;
			} else if (item instanceof MoreItem) {
				return TYPE_MORE;
			} else if (item instanceof DividerItem) {
				return TYPE_DIVIDER;
			} else {
				return super.getItemViewType(position);
			}
		}

		@Override
		public int getViewTypeCount() {
			// Reserves room for the three extra row types.
			return super.getViewTypeCount() + 3;
		}

		@NonNull
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// When there is no recycled view carrying a tag, rows of the three extra types get a
			// freshly inflated layout instead of the view super returned.
			View view = super.getView(position, convertView, parent);
			int type = getItemViewType(position);
			if (convertView == null || convertView.getTag() == null) {
				if (type == TYPE_TITLE) {
					view = View.inflate(context,
							R.layout.item_search_course_title, null);
				} else if (type == TYPE_MORE) {
					view = View.inflate(context,
							R.layout.item_search_course_more, null);
				} else if (type == TYPE_DIVIDER) {
					view = View.inflate(context,
							R.layout.item_search_course_divider, null);
				}
			}
			// handle content
			final Object object = items.get(position);
			// Title and "more" rows are filled from their marker items; divider rows need no data.
			switch (type) {
			case TYPE_TITLE:
				TextView title = (TextView) ViewFinder.findViewCached(view,
						R.id.subtitle);
				title.setText(((TitleItem) object).text);
				break;

			case TYPE_MORE:
				TextView more = (TextView) ViewFinder.findViewCached(view,
						R.id.description);
				View divider = ViewFinder.findViewCached(view, R.id.divider);

				MoreItem item = (MoreItem) object;
				more.setText(item.text);
				// Each MoreItem decides whether its divider line is shown.
				divider.setVisibility(item.showDivider ? View.VISIBLE
						: View.GONE);
				break;

			default:
				break;
			}

			// 高亮关键字
			if (type == TYPE_SERIES) {
				// Series rows highlight their title and intro, while single rows, in the next
				// branch, highlight their title and descript views.
				TextView titleView = (TextView) ViewFinder.findViewCached(view,
						R.id.title);
				if (titleView != null && pattern != null) {
					String text = titleView.getText().toString();
					SpannableStringBuilder builder = new SpannableStringBuilder(
							text);
					Matcher matcher = pattern.matcher(text);
					while (matcher.find()) {
						builder.setSpan(new ForegroundColorSpan(Color
								.parseColor("#ff6f07")), matcher.start(),
								matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					titleView.setText(builder);
				}

				TextView introView = (TextView) ViewFinder.findViewCached(view,
						R.id.intro);
				if (introView != null && pattern != null) {
					String text = introView.getText().toString();
					SpannableStringBuilder builder = new SpannableStringBuilder(
							text);
					Matcher matcher = pattern.matcher(text);
					while (matcher.find()) {
						builder.setSpan(new ForegroundColorSpan(Color
								.parseColor("#ff6f07")), matcher.start(),
								matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					introView.setText(builder);
				}

			} else if (TYPE_SINGLE == type) {
				// Single-course rows: same highlighting as series rows, applied to title and
				// descript.
				TextView title = (TextView) ViewFinder.findViewCached(view,
						R.id.title);
				if (title != null && pattern != null) {
					String text = title.getText().toString();
					SpannableStringBuilder builder = new SpannableStringBuilder(
							text);
					Matcher matcher = pattern.matcher(text);
					while (matcher.find()) {
						builder.setSpan(new ForegroundColorSpan(Color
								.parseColor("#ff6f07")), matcher.start(),
								matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					title.setText(builder);
				}

				TextView descriptView = (TextView) ViewFinder.findViewCached(
						view, R.id.descript);
				if (descriptView != null && pattern != null) {
					String text = descriptView.getText().toString();
					SpannableStringBuilder builder = new SpannableStringBuilder(
							text);
					Matcher matcher = pattern.matcher(text);
					while (matcher.find()) {
						builder.setSpan(new ForegroundColorSpan(Color
								.parseColor("#ff6f07")), matcher.start(),
								matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					descriptView.setText(builder);
				}
			}
			return view;
		}
		/**
		 * Carries no data; its class alone selects the divider layout.
		 */
		static class DividerItem {

		}
		/**
		 * Shown text and divider flag for a "more" row; key and type are forwarded to
		 * CourseMoreActivity when the row is tapped.
		 */
		static class MoreItem {
			String text;
			boolean showDivider;
			String key;
			int type;

			MoreItem(String text, boolean showDivider, String key, int type) {
				this.text = text;
				this.showDivider = showDivider;
				this.key = key;
				this.type = type;
			}
		}
		/**
		 * Header text for a section in the mixed list.
		 */
		static class TitleItem {
			String text;

			public TitleItem(String text) {
				this.text = text;
			}

		}
	}
}
