/*
 * Shows the detail page for one product, either a stock (type 0) or an index (type 1), as a single
 * ListView. The list holds three header views: a quote header, a chart area that switches between
 * minute and day/week/month chart fragments, and a tab row of load-more fragments. Below them sit
 * tips, empty and load-more footers. The product is read from the launching Intent, and onCreate
 * closes the page unless the code is present and the type is 0 or 1. The quote is requested from
 * "/front/stock/stockTick.do" in initViews and again on every onRefreshTime. Each response
 * replaces mProduct and calls showViews, which redraws the header, the title colours and any open
 * details dialog. The footer fragments are built after the first layout pass and send their rows
 * back through setSourceDataSetChanged. mFree blocks tab switching while a load-more is running.
 */
package com.galviro.note.activity.market;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galviro.note.NoteApplication;
import com.galviro.note.R;
import com.galviro.note.action.ActivityStack;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.activity.SearchActivity;
import com.galviro.note.adapter.MultiTypeListAdapter;
import com.galviro.note.entity.Product;
import com.galviro.note.entity.stock.Fmstock;
import com.galviro.note.fragment.BaseFragment;
import com.galviro.note.fragment.StickyFragment;
import com.galviro.note.fragment.ProductCapitalFragment;
import com.galviro.note.fragment.chartsetting.KLineDetailListener;
import com.galviro.note.fragment.chartsetting.KLineFragment;
import com.galviro.note.fragment.chartsetting.MinuteFragment;
import com.galviro.note.fragment.market.F10ContentFragment;
import com.galviro.note.fragment.market.IndexConstituentFragment;
import com.galviro.note.fragment.market.LoadMoreFragment;
import com.galviro.note.fragment.market.MarketHomeFragment;
import com.galviro.note.fragment.market.MultiTypeDelegate;
import com.galviro.note.fragment.market.ShowListFragment;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.NumberFormatter;
import com.galviro.note.util.PreferenceUtil;
import com.galviro.note.util.StringUtils;
import com.galviro.note.view.ConfirmDialog;
import com.galviro.note.view.ProductBottomBar;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Acts as the host for everything in the list: it dispatches clicks, forwards scroll events to the
 * pull-to-refresh view, receives chart highlight callbacks, and supplies the list, tips view and
 * empty view to the footer fragments.
 */
public class ProductDetailActivity extends BaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnLastItemVisibleListener, KLineDetailListener,
		StickyFragment.TipsHost, StickyFragment.ListHost {

	/**
	 * Extra key for a serialized Product. The same key carries mProduct to StockDetailsActivity in
	 * clickKLineRect.
	 */
	public static final String PRODUCT = "object";
	/**
	 * Key read as a string extra, or as a URI query parameter, by makeProduct. Its value goes
	 * through parseInt, so an unreadable value becomes -1.
	 */
	public static final String PRODUCT_TYPE = "type";

	/**
	 * Key for the product code, read as a string extra or a URI query parameter. Without a code,
	 * onCreate finishes the page.
	 */
	public static final String PRODUCT_CODE = "code";
	/** K线页面返回码 */
	public static final int REQUEST_CODE_LAND = 0x10;

	private final static String TAG = "ProductDetailActivity";

	/** K线高亮状态下，值详情布局 */
	private FrameLayout mKlineHighlightLayout;

	/**
	 * Row of chart period tabs. showDetails hides it while a highlighted value is shown, and
	 * closeDetails brings it back.
	 */
	private LinearLayout mKlineTitleContainer;
	/**
	 * Chart tab views in the order of the string array. Each tag is its title text, which
	 * clickKlineTitle and findKlineTitleByTag compare against.
	 */
	private List<View> mKlineTitleList;
	/**
	 * RED, GREEN and GRAY are the values titleColor can take. titleColor is sent as the "color"
	 * extra when the landscape chart page opens.
	 */
	public static final int RED = 1;
	public static final int GREEN = 4;
	public static final int GRAY = 8;

	/**
	 * Sticky copy of the footer tab row. It starts hidden and is handed to every footer fragment
	 * through setStickyView.
	 */
	LinearLayout mRealNavLayout;

	/**
	 * Non-null only while the details dialog is open. closeStockDialog clears this field and
	 * mDialogContentView, so that showViews stops refreshing a dismissed dialog.
	 */
	private ConfirmDialog.AlertDialogBuilder mDialogBuilder;
	private View mDialogContentView;

	/** 绘制克线图界面容器 */
	private FrameLayout mKlineFragmentContainer;

	/** 下拉刷新 */
	private PullToRefreshListView mRefreshView;
	/** 加载更多视图 */
	private View mFooterView;
	/**
	 * Footer views handed to the footer fragments through getEmptyView and getTipsView. Both are
	 * added as non-selectable footers in initFooterView.
	 */
	private View mEmptyView;
	private View mTipsView;
	/** 加载更多进度显示器 */
	private View mProgressBar;

	/** !mFree表示数据加载中 */
	private boolean mFree = true;

	/** 副标题 */
	private TextView mSubtitle;
	/**
	 * Posted from onScroll once the list has scrolled past its first two items. The subtitle then
	 * shows price and change in place of the code.
	 */
	private final Runnable mSubtitleRunnable = new Runnable() {

		@Override
		public void run() {
			initAndSetSubtitle();
		}
	};
	/**
	 * Posted from onScroll while item 0 or 1 is the first visible item. It puts the code back into
	 * the subtitle.
	 */
	private final Runnable mTitleNameRunnable = new Runnable() {

		@Override
		public void run() {
			initTitleName();
		}
	};
	/** 产品容器 */
	FrameLayout mProductContainer;
	/** 列表滚动监听 */
	private AbsListView.OnScrollListener mListener;
	/** 列表控件 */
	ListView mListView;
	/** 产品 */
	Product mProduct;

	/**
	 * Formatter with two decimal places and HALF_UP rounding, created in initViews. For example,
	 * 0.125 formats as "0.13" and 2.5 as "2.50".
	 */
	private DecimalFormat mDF;

	/** 数据缓冲池 */
	private final List<Object> mData = new ArrayList<Object>();
	/**
	 * Created on the first setSourceDataSetChanged. Until then the empty ParentAdapter set in
	 * initViews backs the list.
	 */
	private MultiTypeListAdapter mAdapter;

	/**
	 * Chart fragments cached by cycle key ("MINUTE", "DAY", "WEEK" or "MONTH"), so each one is
	 * created at most once. The map's monitor also serializes replaceFragment.
	 */
	private final Map<String, Fragment> mFragment = new HashMap<String, Fragment>();

	/** 底部按钮及下单相关 */
	private ProductBottomBar mBottomLayout;

	/**
	 * Cycle key of the chart fragment currently shown. While it is null, mFragment.get returns
	 * null, so replaceFragment has nothing to hide.
	 */
	private String currentFragment;

	/**
	 * Cycle chosen by the last accepted chart tab click. It is passed as the "cycle" extra to
	 * StockDetailsActivity.
	 */
	private String KLINE_CYCLE = "";

	/**
	 * Click targets that onClick compares by identity. mCloseStockDetails is set only when a
	 * details dialog is built.
	 */
	private View mShowStockDetails;
	private View mCloseStockDetails;
	private View mSearch;

	private TextView mOpenValue;
	private TextView mHighValue;
	private TextView mLowValue;
	private TextView mVolumeValue;
	private TextView mTurnoverValue;
	private TextView mTurnoverRateValue;
	private TextView mChangeValue;
	private TextView mChangeRateValue;
	private TextView mPriceValue;
	private TextView mTurnoverKey;
	private TextView mSuspendView;
	private View mTitleView;

	/**
	 * Derived in showViews from getStockColor: UP becomes RED, DOWN becomes GREEN, and anything
	 * else becomes GRAY.
	 */
	private int titleColor = GRAY;

	/**
	 * Built in onCreate from the product type. Its title, class and delegate arrays are aligned by
	 * index.
	 */
	FooterConfig mFooterConfig;
	/**
	 * Filled inside the global layout callback, in the order fragments were created successfully.
	 * It is null before that callback runs.
	 */
	List<LoadMoreFragment> mFooterFragmentList;
	/**
	 * Main tab views and sticky tab views for the same title share one index. The sticky list
	 * holds the inner text views, because those are the ones carrying the click listener.
	 */
	List<View> mFooterTitleList;
	private List<View> mStickFooterTitleList;
	FrameLayout mFooterContainer;

	/**
	 * Time of the last call to clickKlineTitle. Any call within 100 ms of the previous one is
	 * ignored.
	 */
	private long clickKlineTime;

	/**
	 * mProduct and mFooterConfig are both assigned before setContentView, because the view setup
	 * in initViews reads both of them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		dealActivityTask();
		super.onCreate(savedInstanceState);
		Product p = makeProduct(getIntent());
		// -1 is what parseInt returns for a type it cannot read. A product with no code, or with
		// a type other than 0 or 1, closes the page before any layout is set.
		if (p.getCode() == null || (p.getType() != 0 && p.getType() != 1)) {
			showCusToast("暂无股票相关信息");
			finish();
			return;
		}
		// Reached only for type 0 or 1. FooterConfig fills its arrays only for those two types.
		mProduct = p;
		mFooterConfig = new FooterConfig(mProduct);
		setContentView(R.layout.activity_product_detail);
	}

	/**
	 * 只保留栈中第一个本页面实例，移除其余实例
	 */
	private void dealActivityTask() {
		// Runs before super.onCreate. Index 0 of the returned list is kept, and every later
		// instance of this page is passed to removeActivity.
		ActivityStack stack = ActivityStack.getInstance();
		List<Activity> list = stack.getActivitiesOf(getClass());
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) {
				stack.removeActivity(list.get(i));
			}
		}
	}

	/**
	 * Three paths build the product. With no action, the serialized PRODUCT extra is used. Failing
	 * that, the code and type string extras are used, and a missing type is looked up by code in
	 * the application's stock list. With ACTION_VIEW, code and type come from the URI query. Any
	 * other action, or a VIEW intent without data, returns a new empty Product.
	 */
	private Product makeProduct(Intent intent) {
		Product product = new Product();

		String action = intent.getAction();
		if (action == null) {
			product = (Product) intent.getSerializableExtra(PRODUCT);
			if (product == null) {
				String code = getIntent().getStringExtra(PRODUCT_CODE);
				String type = getIntent().getStringExtra(PRODUCT_TYPE);
				if (type == null) {
					for (Fmstock stock : NoteApplication.getInstance()
							.getStockList()) {
						// A null code equals no stock code, so the lookup leaves type null.
						// parseInt then turns that into -1.
						if (stock.getCode().equals(code)) {
							type = stock.getType();
							break;
						}
					}
				}

				product = new Product();
				product.setCode(code);
				product.setType(parseInt(type));

				if (product.getCode() != null && product.getType() != -1) {
					for (Fmstock stock : NoteApplication.getInstance()
							.getStockList()) {
						if (stock.getCode().equals(product.getCode())) {
							product.setType(product.getType());
							break;
						}
					}
				}
			}

		} else if (Intent.ACTION_VIEW.equals(action)) {
			// Without data the fresh Product is returned unfilled, and onCreate then rejects it if
			// its code is null.
			Uri uri = intent.getData();
			if (uri != null) {
				String code = uri.getQueryParameter(PRODUCT_CODE);
				String type = uri.getQueryParameter(PRODUCT_TYPE);
				product.setCode(code);
				product.setType(parseInt(type));
			}
		}
		return product;
	}

	/**
	 * Returns -1 whenever Integer.parseInt throws. For example, "1" gives 1, while "x" and null
	 * both give -1.
	 */
	private int parseInt(String type) {
		int ret = -1;
		try {
			ret = Integer.parseInt(type);
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * 初始化标题
	 */
	final void initTitleName() {
		// The first run of lowercase letters is removed from the code; "ab123" becomes "123". A
		// null code or name becomes "".
		String code = StringUtils.defaultIfNull(mProduct.getCode(), "").replaceFirst("[a-z]+", "");
		String name = StringUtils.defaultIfNull(mProduct.getName(), "").trim();
		setAppCommonTitle(name);
		mSubtitle.setText(code);
	}

	/**
	 * 初始化子标题
	 */
	final void initAndSetSubtitle() {
		// A suspended product shows its previous close followed by "停牌". Otherwise the subtitle is
		// price and change, e.g. price 10.5 with change 0.0125 gives "10.50    +1.25%".
		if (asSuspend()) {
			mSubtitle.setText(getClosePrice(mProduct, mDF) + "    停牌");
		} else {
			String price = getPrice(mProduct, mDF);
			String rate = getChangePct(mProduct, mDF);
			String subtitle = price + "    " + rate;
			mSubtitle.setText(subtitle);
		}
	}

	@Override
	public void initViews() {
		// The order of calls matters. The header must exist before initOrderData uses
		// mTurnoverKey. initTitleView needs mSubtitle. initFooterView needs mRealNavLayout and
		// mFooterConfig. All header views are added before any adapter is set.
		mDF = new DecimalFormat("0.00");
		mDF.setRoundingMode(RoundingMode.HALF_UP);
		mSubtitle = (TextView) findViewById(R.id.subtitle);
		mProductContainer = (FrameLayout) findViewById(R.id.product_container);
		mRefreshView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// Pull gestures are off. More data is loaded only through the last-item listener, which
		// the fragments switch on with setLoadMoreAble.
		mRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
		mRefreshView.setFocusable(false);
		mListView = mRefreshView.getRefreshableView();
		mListView.setFocusable(false);
		mListView.setOnScrollListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setFooterDividersEnabled(false);
		mListView.setDividerHeight(0);
		mRealNavLayout = (LinearLayout) findViewById(R.id.real_nav_layout);
		mRealNavLayout.setVisibility(View.GONE);
		mTitleView = findViewById(R.id.titleView);

		mSearch = findViewById(R.id.btn_search);
		mSearch.setOnClickListener(this);
		initHeaderView();
		initKlineViews();
		initTitleView();
		initOrderData();
		initFooterView();
		getSocketSingleStockInfo();
		// The placeholder has no rows and lets the list with its headers and footers display
		// before any footer data arrives.
		mListView.setAdapter(new ParentAdapter(this, new ArrayList<Object>()));
	}

	/**
	 * 标题初始化
	 */
	private void initTitleView() {
		initTitleName();
	}

	private void initHeaderView() {
		View view = getLayoutInflater().inflate(
				R.layout.include_product_details_header, null);
		// Added as non-selectable. The click target is the parent of show_stock_details, so the
		// whole row opens the dialog.
		mListView.addHeaderView(view, null, false);
		mShowStockDetails = ((View) view.findViewById(R.id.show_stock_details)
				.getParent());
		mShowStockDetails.setOnClickListener(this);
		mSuspendView = (TextView) view.findViewById(R.id.suspend);
		mChangeValue = (TextView) view.findViewById(R.id.tv_change);
		mChangeRateValue = (TextView) view.findViewById(R.id.tv_changeRate);
		mPriceValue = (TextView) view.findViewById(R.id.tv_price);
		mHighValue = (TextView) view.findViewById(R.id.tv_high_value);
		mTurnoverKey = (TextView) view.findViewById(R.id.turnover_rate_key);
		mTurnoverValue = (TextView) view.findViewById(R.id.tv_turnover_value);
		mLowValue = (TextView) view.findViewById(R.id.tv_low_value);
		mVolumeValue = (TextView) view.findViewById(R.id.tv_volume_value);
		mOpenValue = (TextView) view.findViewById(R.id.tv_open_value);
		mTurnoverRateValue = (TextView) view
				.findViewById(R.id.tv_turnover_rate_value);
	}

	/**
	 * The tabs get width 0 and weight 1, so they split the row evenly. The final performClick goes
	 * through onClick into clickKlineTitle. It passes the 100 ms check because clickKlineTime
	 * starts at 0, so the first chart is shown right away.
	 */
	@SuppressLint("NewApi")
	private void initKlineViews() {
		View view = getLayoutInflater().inflate(
				R.layout.include_product_details_kline, null);
		mListView.addHeaderView(view);
		mKlineTitleContainer = (LinearLayout) view
				.findViewById(R.id.kline_title_container);
		mKlineFragmentContainer = (FrameLayout) view
				.findViewById(R.id.kline_fragment_container);
		mKlineHighlightLayout = (FrameLayout) view
				.findViewById(R.id.kline_highlight_layout);
		String[] titles = getResources().getStringArray(
				R.array.product_detail_kline_title);

		mKlineTitleList = new ArrayList<View>();
		for (int i = 0; i < titles.length; i++) {
			String title = titles[i];
			LinearLayout titleView = (LinearLayout) getLayoutInflater()
					.inflate(R.layout.include_single_title_view3, null);
			((TextView) titleView.findViewById(R.id.title)).setText(title);
			titleView.setTag(title);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.MATCH_PARENT, 1);
			mKlineTitleContainer.addView(titleView, params);
			titleView.setOnClickListener(this);
			mKlineTitleList.add(titleView);
		}
		mKlineTitleList.get(0).performClick();
	}

	@SuppressLint("NewApi")
	private void initFooterView() {
		View view = getLayoutInflater().inflate(
				R.layout.include_product_details_footer, null);
		LinearLayout navLayout = (LinearLayout) view
				.findViewById(R.id.nav_layout);
		mFooterContainer = (FrameLayout) view
				.findViewById(R.id.footer_container);

		mListView.addHeaderView(view);

		final String[] titles = mFooterConfig.getTitle();
		mFooterTitleList = new ArrayList<View>();
		mStickFooterTitleList = new ArrayList<View>();
		for (int i = 0; i < titles.length; i++) {
			String title = titles[i];

			// A title with the "[GONE]" prefix loses the prefix and hides the whole main tab row.
			// The sticky row is still built.
			if (title.startsWith(FooterConfig.NAV_GONE)) {
				title = title.replace(FooterConfig.NAV_GONE, "");
				navLayout.setVisibility(View.GONE);
			}

			LinearLayout titleView = (LinearLayout) getLayoutInflater()
					.inflate(R.layout.include_single_title_view3, null);
			TextView titleText = ((TextView) titleView
					.findViewById(R.id.title));
			// 处理title为一个情况
			if (titles.length == 1 && titleText.getParent() instanceof LinearLayout) {
				((LinearLayout)titleText.getParent()).setGravity(Gravity.LEFT);
				((LinearLayout)titleText.getParent()).setPadding(15,0,0,0);
			}
			titleText.setText(title);
			titleView.setTag(title);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.MATCH_PARENT, 1);
			navLayout.addView(titleView, params);
			titleView.setOnClickListener(this);
			mFooterTitleList.add(titleView);
			/*--------------粘性标题------------------------*/
			LinearLayout stickTitleView = (LinearLayout) getLayoutInflater()
					.inflate(R.layout.include_single_title_view3, null);
			titleText = ((TextView) stickTitleView
					.findViewById(R.id.title));
			if (titles.length == 1 && titleText.getParent() instanceof LinearLayout) {
				((LinearLayout)titleText.getParent()).setGravity(Gravity.LEFT);
				((LinearLayout)titleText.getParent()).setPadding(15,0,0,0);
			}
			titleText.setText(title);
			titleText.setTag(title);
			titleText.setOnClickListener(this);
			mStickFooterTitleList.add(titleText);
			mRealNavLayout.addView(stickTitleView, params);
		}

		// Tips comes first, then empty. Both are non-selectable, and the fragments reach them
		// through getTipsView and getEmptyView.
		mTipsView = View.inflate(this, R.layout.item_tips_view, null);
		mListView.addFooterView(mTipsView, null, false);
		mEmptyView = View.inflate(this, R.layout.item_empty_view, null);
		mListView.addFooterView(mEmptyView, null, false);
		/* 加载更多界面 */
		mFooterView = View.inflate(this, R.layout.pull_to_load_footer, null);
		mProgressBar = mFooterView
				.findViewById(R.id.pull_to_load_footer_progressbar);
		/* 等待视图布局完成再创建Fragment */
		mProductContainer.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// The listener removes itself first so the fragments are created only
						// once. By this point the container has been laid out, so getHeight
						// returns its measured size.
						mProductContainer.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						// View types are numbered consecutively across all delegates so they do
						// not clash in one adapter. For example, delegates with 2 and 3 types
						// receive {1,2} and {3,4,5}.
						AtomicInteger integer = new AtomicInteger(1);
						Class[] clazz = mFooterConfig.getClazz();
						MultiTypeDelegate[] items = mFooterConfig.getItem();
						FragmentManager fm = getSupportFragmentManager();
						FragmentTransaction ft = fm.beginTransaction();
						mFooterFragmentList = new ArrayList<LoadMoreFragment>();
						for (int i = 0; i < clazz.length; i++) {
							Class c = clazz[i];
							try {
								// Each class is instantiated through its no-argument constructor.
								// If any step throws, the stack trace is printed and that title
								// gets no fragment.
								LoadMoreFragment f = (LoadMoreFragment) c
										.newInstance();
								MultiTypeDelegate delegate = f
										.createAdapter(ProductDetailActivity.this);
								int size = delegate.getViewTypeCount();
								int[] types = new int[size];
								for (int j = 0; j < size; j++) {
									types[j] = integer.getAndIncrement();
								}
								delegate.setViewTypes(types);
								items[i] = delegate;
								// getBundle marks SINGLE_RANK_TITLE as not sticky. Every fragment
								// also receives the product code, the container height and a
								// sticky position.
								Bundle args = mFooterConfig.getBundle(titles[i]);
								args.putString("symbol", mProduct.getCode());
								args.putInt("height",
										mProductContainer.getHeight());
								//设置粘性位置
								args.putInt("StickyPosition", 3);
								f.setListView(mListView);
								f.setStickyView(mRealNavLayout);
								// The StickyFragment wrapper replaces f. The wrapper is what gets
								// the alias, what is stored in the list and what is added to the
								// transaction.
								f = (LoadMoreFragment) StickyFragment
										.newInstance(f, args);
								f.setAlias(titles[i]);
								mFooterFragmentList.add(f);
								ft.add(mFooterContainer.getId(), f);
								// Every tab starts hidden, and clickFooterTitle shows exactly one
								// of them.
								ft.hide(f);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						List<BaseFragment> fragmentList = new ArrayList<BaseFragment>();
						for (LoadMoreFragment f : mFooterFragmentList) {
							fragmentList.add(f);
						}
						// onItemClick and onLastItemVisible look up the shown tab through
						// getChildFragments, so the fragments are registered here.
						putChildFragments(fragmentList);
						// Commits even if the state has already been saved. The first tab is then
						// selected through the normal click path.
						ft.commitAllowingStateLoss();
						mFooterTitleList.get(0).performClick();
					}
				});

	}

	/**
	 * The first call swaps the placeholder for a MultiTypeListAdapter over mData and the
	 * delegates. Later calls only notify it, because it holds the same mData list.
	 */
	private void showFooterViews() {
		if (mAdapter == null) {
			mAdapter = new MultiTypeListAdapter(this, mData,
					mFooterConfig.getItem());
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Subtracting the header count gives the row index in the current tab's data; with N header
	 * views, position N is row 0. Any failure, such as no fragment at the shown index, is printed
	 * and ignored.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		try {
			LoadMoreFragment f = (LoadMoreFragment) getChildFragments().get(
					getCurrentFragmentShownIndex());
			if (f != null) {
				f.onListItemClick(view, position - mListView.getHeaderViewsCount(), id);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs only while mFree is true. It clears mFree, adds the progress footer and removes itself
	 * as listener until a fragment calls setLoadMoreAble(true). The scroll is posted so that it
	 * runs after the list has taken in the new footer.
	 */
	@Override
	public void onLastItemVisible() {
		if (mFree) {
			mFree = false;
			//添加加载更多视图
			mListView.addFooterView(mFooterView, null, false);
			mProgressBar.setVisibility(View.VISIBLE);
			mListView.post(new Runnable() {

				@Override
				public void run() {
					mListView.smoothScrollToPosition(mListView.getCount() - 1);
					mListView.setSelection(mListView.getCount() - 1);
				}
			});
			mRefreshView.setOnLastItemVisibleListener(null);
			try {
				StickyFragment f = (StickyFragment) getChildFragments()
						.get(getCurrentFragmentShownIndex());
				if (f != null) {
					f.setListView(mListView);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Undoes onLastItemVisible: it frees the page for tab switches, hides and detaches the
	 * progress footer, and ends the refresh after 500 ms.
	 */
	@Override
	public void onRefreshComplete() {
		mFree = true;
		mProgressBar.setVisibility(View.GONE);
		mListView.removeFooterView(mFooterView);
		mRefreshView.onRefreshComplete(500L);
	}

	@Override
	public void setLoadMoreAble(boolean able) {
		mRefreshView.setOnLastItemVisibleListener(able ? this : null);
	}

	@Override
	public void setSourceDataSetChanged(List<Object> dataSet) {
		mData.clear();
		mData.addAll(dataSet);
		showFooterViews();
	}

	@Override
	public View getEmptyView() {
		return mEmptyView;
	}

	@Override
	public View getTipsView() {
		return mTipsView;
	}

	@Override
	public void setTipsText(CharSequence text, View progressBar) {
		ViewGroup.LayoutParams params = getTipsView().getLayoutParams();
		if (params == null) {
			params = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT);
		}
		ViewGroup vg = (ViewGroup) getTipsView().findViewById(R.id.balloon);
		vg.removeAllViews();
		if ("".equals(text)) {
			params.height = 1;
			getTipsView().setLayoutParams(params);
		} else {
			params.height = AbsListView.LayoutParams.WRAP_CONTENT;
			getTipsView().setLayoutParams(params);
			TextView tv = (TextView) getTipsView().findViewById(R.id.tips);
			tv.setText(text);
			if (progressBar != null) {
				vg.addView(progressBar);
			}
		}
	}

	/**
	 * Matches children by identity and returns the child's index, or -1 if it is not found.
	 */
	private int getIndexWithViewGroup(View view, ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View temp = group.getChildAt(i);
			if (temp == view) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * A click during a load-more only shows a toast. A view that is not a footer tab returns -1
	 * and is ignored. Re-clicking the selected tab does nothing. Otherwise the old tab is hidden
	 * and told it is invisible, and the new one is shown and told it is visible. With a single
	 * title no tab is ever marked selected, so pos stays -1 and every click runs the show path
	 * again.
	 */
	private synchronized void clickFooterTitle(View v) {
		if (!mFree) {
			Toast.makeText(this, "数据加载中，请稍后", Toast.LENGTH_SHORT).show();
		} else {
			//查找出点击视图索引
			int index = findClickIndexWithFooterView(v);
			if (index == -1) {
				return;
			}
			//查找当前选中的标签位置
			int pos = -1;
			String[] titles = mFooterConfig.getTitle();
			for (int i = 0; i < titles.length; i++) {
				if (mFooterTitleList.get(i).isSelected()) {
					pos = i;
					break;
				}
			}
			if (pos == index) {
				return;
			}
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			//如果上一个显示标签前不为-1,表示改变了footer的索引
			if (pos > -1) {
				mFooterTitleList.get(pos).setSelected(false);
				mStickFooterTitleList.get(pos).setSelected(false);
				ft.hide(mFooterFragmentList.get(pos));
				mFooterFragmentList.get(pos).onFragmentVisible(false);
			}
			if (index > -1) {
				//设置footer的全局索引
				setCurrentFragmentShownIndex(index);
				//多个标题才有突出颜色
				if (titles.length > 1) {
					mFooterTitleList.get(index).setSelected(true);
					mStickFooterTitleList.get(index).setSelected(true);
				}
				LoadMoreFragment fragment = mFooterFragmentList.get(index);
				ft.show(fragment);
				ft.commitAllowingStateLoss();
				fragment.onFragmentVisible(true);
				fragment.selectPosition(-1);
			}
		}
	}

	/**
	 * Matches main footer tabs by identity only and returns null for any other view.
	 */
	private View findFooterByClickView(View clickView) {
		View ret = null;
		if (mFooterTitleList != null) {
			for (View v : mFooterTitleList) {
				if (v == clickView) {
					ret = v;
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * Main tabs are checked before sticky tabs. View.equals is identity, so clicking the second
	 * sticky tab gives 1.
	 */
	private int findClickIndexWithFooterView(View clickView) {
		int ret = -1;
		if (mFooterTitleList != null) {
			ret = mFooterTitleList.indexOf(clickView);
		}
		if (ret == -1 && mStickFooterTitleList != null) {
			ret = mStickFooterTitleList.indexOf(clickView);
		}
		return ret;
	}

	/**
	 * The timestamp is updated on every call, including ignored ones, so a burst of clicks spaced
	 * under 100 ms keeps being dropped. The method returns true only for a chart tab whose tag is
	 * in the title array, and a false return lets onClick try the footer tabs. A tag matching none
	 * of the four period strings still gets selected but switches no chart. Example: the week tab
	 * sets KLINE_CYCLE to "WEEK" and shows getKLineFragment("WEEK").
	 */
	private synchronized boolean clickKlineTitle(View clickView) {
		boolean clicked = false;
		long time = Math.abs(System.currentTimeMillis() - clickKlineTime);
		clickKlineTime = System.currentTimeMillis();
		if (time > 100) {
			Log.d(TAG, "clickKlineTitle: ");
			View titleView = findKlineTitleByClickView(clickView);
			if (titleView != null) {
				String tag = titleView.getTag().toString();
				String[] titles = getResources().getStringArray(
						R.array.product_detail_kline_title);

				for (View v : mKlineTitleList) {
					v.setSelected(false);
				}
				for (String title : titles) {
					if (title.equals(tag)) {
						if (getString(R.string.stock_minute).equals(tag)) {
							KLINE_CYCLE = "MINUTE";
							replaceFragment(getMinuteFragment(KLINE_CYCLE),
									false, KLINE_CYCLE);
						} else if (getString(R.string.stock_day).equals(tag)) {
							KLINE_CYCLE = "DAY";
							replaceFragment(getKLineFragment(KLINE_CYCLE),
									false, KLINE_CYCLE);
						} else if (getString(R.string.stock_week).equals(tag)) {
							KLINE_CYCLE = "WEEK";
							replaceFragment(getKLineFragment(KLINE_CYCLE),
									false, KLINE_CYCLE);
						} else if (getString(R.string.stock_month).equals(tag)) {
							KLINE_CYCLE = "MONTH";
							replaceFragment(getKLineFragment(KLINE_CYCLE),
									false, KLINE_CYCLE);
						}
						titleView.setSelected(true);
						clicked = true;
						break;
					}
				}
			}
		}
		return clicked;
	}

	private View findKlineTitleByClickView(View clickView) {
		View ret = null;
		if (mKlineTitleList != null) {
			for (View v : mKlineTitleList) {
				if (v == clickView) {
					ret = v;
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * tag must not be null. It is compared against each tab's title tag.
	 */
	private View findKlineTitleByTag(String tag) {
		View ret = null;
		if (mKlineTitleList != null) {
			for (View v : mKlineTitleList) {
				if (tag.equals(v.getTag())) {
					ret = v;
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * 显示K线图细节布局
	 * 
	 * @param detail
	 */
	@Override
	public void showDetails(View detail) {
		mKlineTitleContainer.setVisibility(View.GONE);
		mKlineHighlightLayout.setVisibility(View.VISIBLE);
		int count = mKlineHighlightLayout.getChildCount();
		FrameLayout.LayoutParams params = null;
		switch (count) {
		case 0:
			params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			mKlineHighlightLayout.addView(detail, params);
			break;
		case 1:
			if (detail != mKlineHighlightLayout.getChildAt(0)) {
				mKlineHighlightLayout.removeAllViews();
				params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT);
				mKlineHighlightLayout.addView(detail, params);
			}
			break;
		default:
			mKlineHighlightLayout.removeAllViews();
			params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			mKlineHighlightLayout.addView(detail, params);
			break;
		}
	}

	/**
	 * 关闭K线图细节布局
	 */
	@Override
	public void closeDetails() {
		// The detail view stays attached, so a later showDetails with the same view does not add
		// it again.
		mKlineTitleContainer.setVisibility(View.VISIBLE);
		mKlineHighlightLayout.setVisibility(View.GONE);
	}

	@Override
	public void clickKLineRect() {
		// A close price of -1 disables opening. In other cases the landscape page opens only while
		// in portrait, and its chosen cycle returns through onActivityResult.
		if (mProduct.getClosePrice() == -1) {
			return;
		}
		if (Configuration.ORIENTATION_PORTRAIT == getResources()
				.getConfiguration().orientation) {
			Intent intent = new Intent(this, StockDetailsActivity.class);
			intent.putExtra(PRODUCT, mProduct);
			intent.putExtra("cycle", KLINE_CYCLE);
			intent.putExtra("color", titleColor);
			startActivityForResult(intent, REQUEST_CODE_LAND);
		}
	}

	/**
	 * 显示股票数据详情对话框
	 */
	private void showStockDialog() {
		// The content view is null for any type other than 0 or 1, and then no dialog is shown.
		View contentView = builderDialogContentView();
		if (contentView != null) {
			mCloseStockDetails = contentView.findViewById(R.id.close);
			mCloseStockDetails.setOnClickListener(this);

			mDialogBuilder = new ConfirmDialog.AlertDialogBuilder(this);
			mDialogBuilder.setContentView(contentView).create();
			Window window = mDialogBuilder.getDialog().getWindow();
			if (window != null) {
				window.setWindowAnimations(R.style.DialogShake);
			}
			mDialogBuilder.getDialog().show();
		}
	}

	/**
	 * 隐藏股票数据详情对话框
	 */
	private void closeStockDialog() {
		// Does nothing if no dialog is open. Otherwise it dismisses the dialog and drops both
		// references.
		if (mDialogBuilder == null || mDialogBuilder.getDialog() == null) {
			return;
		}
		mDialogBuilder.getDialog().dismiss();
		mDialogBuilder = null;
		mDialogContentView = null;
	}

	/**
	 * 创建对话框
	 * 
	 * @return
	 */
	private View builderDialogContentView() {
		// The inflated view is kept in mDialogContentView so that later quotes passed through
		// showViews refresh it while it is open.
		View contentView = null;
		if (mProduct.getType() == 0) {
			contentView = View.inflate(this,
					R.layout.include_show_stock_details, null);
		} else if (1 == mProduct.getType()) {
			contentView = View.inflate(this,
					R.layout.include_show_index_details, null);
		}
		mDialogContentView = contentView;
		refreshDialogData(mDialogContentView);
		return contentView;
	}

	/**
	 * 刷新对话框里面的数据
	 */
	private void refreshDialogData(View dialogView) {
		// The local df matches mDF: two decimals with HALF_UP rounding.
		if (dialogView == null) {
			return;
		}
		DecimalFormat df = new DecimalFormat("0.00");
		df.setRoundingMode(RoundingMode.HALF_UP);
		if (mProduct.getType() == 0) {
			TextView upstop = (TextView) dialogView.findViewById(R.id.upstop);
			TextView downstop = (TextView) dialogView
					.findViewById(R.id.downstop);
			TextView open = (TextView) dialogView.findViewById(R.id.open);
			TextView closed = (TextView) dialogView.findViewById(R.id.closed);
			TextView high = (TextView) dialogView.findViewById(R.id.high);
			TextView low = (TextView) dialogView.findViewById(R.id.low);
			TextView turnover_rate = (TextView) dialogView
					.findViewById(R.id.turnover_rate);
			TextView swing = (TextView) dialogView.findViewById(R.id.swing);
			TextView turnover = (TextView) dialogView
					.findViewById(R.id.turnover);
			TextView volume = (TextView) dialogView.findViewById(R.id.volume);
			TextView total_equity = (TextView) dialogView
					.findViewById(R.id.total_equity);
			TextView circulation_market_value = (TextView) dialogView
					.findViewById(R.id.circulation_market_value);

			// If the high is above close×1.1, the band is mirrored around the close: close 10 with
			// high 12 gives up 12.00 and down 8.00. Otherwise close 10 gives 11.00 and 9.00.
			double maxLimit = mProduct.getClosePrice() * 1.1;
			if (mProduct.getHighPrice() > maxLimit) {
				upstop.setText(StringUtils.normalizeNumber(df.format(mProduct
						.getHighPrice())));
				downstop
						.setText(StringUtils.normalizeNumber(df.format(mProduct
								.getClosePrice()
								- ((mProduct.getHighPrice()) - mProduct
										.getClosePrice()))));
			} else {
				upstop.setText(StringUtils.normalizeNumber(df.format(mProduct
						.getClosePrice() * 1.1)));
				downstop
						.setText(StringUtils.normalizeNumber(df.format(mProduct
								.getClosePrice() * 0.9)));
			}
			// Raw double concatenation; 10.5 becomes "10.5" before normalizeNumber.
			open.setText(StringUtils.normalizeNumber("" + mProduct.getOpenPrice()));
			closed.setText(StringUtils.normalizeNumber("" + mProduct.getClosePrice()));
			high.setText(StringUtils.normalizeNumber("" + mProduct.getHighPrice()));
			low.setText(StringUtils.normalizeNumber("" + mProduct.getLowPrice()));
			turnover_rate.setText(getTurnoverRate(mProduct, df));
			swing.setText(getSwing(mProduct, df));
			turnover.setText(getTurnover(mProduct));
			volume.setText(getVolume(mProduct));
			total_equity.setText(getTotalMarketValue(mProduct));
			circulation_market_value
					.setText(getCirculationMarketValue(mProduct));
			// For a suspended stock the trading fields are overwritten with "—" after they have
			// been filled.
			if (asSuspend()) {
				List<TextView> list = new ArrayList<TextView>();
				list.add(open);
				list.add(high);
				list.add(low);
				list.add(turnover_rate);
				list.add(swing);
				list.add(turnover);
				list.add(volume);
				setTextToDef(list);
			}
		} else if (1 == mProduct.getType()) {
			// 指数的详细信息
			TextView price = (TextView) dialogView.findViewById(R.id.price);
			TextView open = (TextView) dialogView.findViewById(R.id.open);
			TextView high = (TextView) dialogView.findViewById(R.id.high);
			TextView closed = (TextView) dialogView.findViewById(R.id.closed);
			TextView low = (TextView) dialogView.findViewById(R.id.low);
			TextView swings = (TextView) dialogView.findViewById(R.id.swing);
			TextView volume = (TextView) dialogView.findViewById(R.id.volume);
			TextView turnover = (TextView) dialogView
					.findViewById(R.id.turnover);
			// For an index, prices of zero are shown as "—". Swing uses the local df; price and
			// close use mDF.
			price.setText(getPrice(mProduct, mDF));
			open.setText(mProduct.getOpenPrice() == 0 ? "—" : mDF
					.format(mProduct.getOpenPrice()));
			high.setText(mProduct.getHighPrice() == 0 ? "—" : mDF
					.format(mProduct.getHighPrice()));
			closed.setText(getClosePrice(mProduct, mDF));
			low.setText(mProduct.getLowPrice() == 0 ? "—" : mDF
					.format(mProduct.getLowPrice()));
			swings.setText(getSwing(mProduct, df));
			volume.setText(getVolume(mProduct));
			turnover.setText(getTurnover(mProduct));
		}
	}

	public Product getProduct() {
		return mProduct;
	}

	/**
	 * A close price of zero or below is shown as "—".
	 */
	private String getClosePrice(Product product, DecimalFormat df) {
		return product.getClosePrice() > 0 ? df
				.format(product.getClosePrice()) : "—";
	}

	/**
	 * A value of exactly zero is shown as "—". Any other value is formatted by
	 * NumberFormatter.formatWanYiFromWan.
	 */
	private String getCirculationMarketValue(Product product) {
		return product.getCirculationValue() == 0.0 ? "—"
				: NumberFormatter.formatWanYiFromWan(mProduct
						.getCirculationValue());
	}

	private String getTotalMarketValue(Product product) {
		String capitalization = "—";
		return capitalization;
	}

	/**
	 * The rate is a fraction: 0.025 becomes "2.50%". Any exception falls back to "—".
	 */
	private String getTurnoverRate(Product product, DecimalFormat df) {
		String turnoverRate = "—";
		try {
			turnoverRate = df.format(product.getTurnoverRate() * 100) + "%";
		} catch (Exception e) {
		}
		return turnoverRate;
	}

	private String getPrice(Product product, DecimalFormat df) {
		return (product.getPrice() > 0 ? df.format(product.getPrice())
				: "—");
	}

	/**
	 * A "+" sign is added only for positive changes, so -0.02 gives "-2.00%". A price of zero or
	 * below gives "—".
	 */
	private String getChangePct(Product product, DecimalFormat df) {
		String result = "—";
		if (product.getPrice() > 0) {
			result = (product.getChangePct() > 0 ? "+" : "")
					+ df.format(product.getChangePct() * 100) + "%";
		}
		return result;
	}

	/**
	 * Has no zero check: a swing of 0 gives "0.00%".
	 */
	private String getSwing(Product product, DecimalFormat df) {
		return df.format(product.getSwing() * 100) + "%";
	}

	/**
	 * A volume of zero is shown as "—". Other volumes are formatted by
	 * NumberFormatter.formatShares.
	 */
	private String getVolume(Product product) {
		return product.getVolumn() == 0.0 ? "—" : NumberFormatter
				.formatShares(product.getVolumn());
	}

	private String getTurnover(Product product) {
		return product.getVolumnPrice() == 0.0 ? "—" : NumberFormatter
				.formatWanYiFromWan(product.getVolumnPrice());
	}

	@Override
	public void onClick(View v) {
		if (mSearch == v) {
			startActivity(new Intent(this, SearchActivity.class));
		} else if (mShowStockDetails == v) {
			showStockDialog();
		} else if (mCloseStockDetails == v) {
			closeStockDialog();
		} else {
			boolean clicked = clickKlineTitle(v);
			if (!clicked) {
				clickFooterTitle(v);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mListener != null) {
			mListener.onScrollStateChanged(view, scrollState);
		}
		mRefreshView.onScrollStateChanged(view, scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (mListener != null) {
			mListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
		mRefreshView.onScroll(view, firstVisibleItem, visibleItemCount,
				totalItemCount);
		if (firstVisibleItem > 1) {
			handler.post(mSubtitleRunnable);
		} else {
			handler.post(mTitleNameRunnable);
		}
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		this.mListener = l;
	}

	/**
	 * Created once per cycle with the cycle and product code, then reused from mFragment.
	 */
	private Fragment getKLineFragment(String cycle) {
		Fragment fragment = mFragment.get(cycle);
		if (fragment == null) {
			Bundle bundle = new Bundle();
			bundle.putString("cycle", cycle);
			bundle.putString("code", mProduct.getCode());
			bundle.putInt("type", 1);
			fragment = KLineFragment.newInstance(bundle);
			mFragment.put(cycle, fragment);
		}
		return fragment;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(outState != null) {
		    outState.remove("android:support:fragments");
		}  
	}

	/**
	 * Cached under the cycle key passed in, which the minute tab sets to "MINUTE". It receives the
	 * product code and type.
	 */
	private Fragment getMinuteFragment(String cycle) {
		Fragment fragment = mFragment.get(cycle);
		if (fragment == null) {
			Bundle bundle = new Bundle();
			bundle.putString("code", mProduct.getCode());
			bundle.putInt("type", mProduct.getType());
			fragment = MinuteFragment.newInstance(bundle);
			mFragment.put(cycle, fragment);
		}
		return fragment;
	}

	/**
	 * 初始化交易相关数据
	 */
	private void initOrderData() {
		// A stock gets the bottom bar, placed in the container's parent, which must be a
		// FrameLayout. An index relabels the turnover-rate field, which updateHeaderView then
		// fills with the swing.
		if (mProduct.getType() == 0) {
			PreferenceUtil.markBottomShown(this);
			FrameLayout parent = (FrameLayout) mProductContainer.getParent();
			mBottomLayout = new ProductBottomBar(this, parent,
					mProductContainer);
			mBottomLayout.addBottomBar();
		} else if (1 == mProduct.getType()) {
			mTurnoverKey.setText("振");
		}
	}

	/**
	 * Fragment替换操作
	 * 
	 * @param newFragment
	 * @param addToBackStack
	 * @param beiginTag
	 */
	private void replaceFragment(Fragment newFragment, boolean addToBackStack,
			String beiginTag) {
		// Adds the fragment if needed, hides the current one and shows the new one in one
		// transaction. Re-selecting the shown cycle hides and shows the same fragment, which
		// leaves it visible. currentFragment is updated only after the commit.
		synchronized (mFragment) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			if (!newFragment.isAdded()) {
				transaction.add(mKlineFragmentContainer.getId(), newFragment);
			}
			Fragment fragment = mFragment.get(currentFragment);
			if (fragment != null) {
				transaction.hide(fragment);
			}
			transaction.show(newFragment);

			if (addToBackStack) {
				transaction.addToBackStack(null);
			}
			transaction.commitAllowingStateLoss();
			currentFragment = beiginTag;
		}
	}

	/**
	 * 刷新显示当前视图
	 */
	final void showViews() {
		StockColor stockColor = getStockColor(mProduct);
		if (stockColor == StockColor.UP) {
			titleColor = RED;
		} else if (stockColor == StockColor.DOWN) {
			titleColor = GREEN;
		} else {
			titleColor = GRAY;
		}

		if (1 == mProduct.getType()) {
			// nothing
		} else if (mProduct.getType() == 0) {
			// nothing
		}
		refreshDialogData(mDialogContentView);
		updateHeaderView(mProduct);
	}

	/**
	 * Colours are applied before updateViewBySuspend so that a suspended product can override them
	 * with grey. The change sign is "+" only for positive values.
	 */
	private void updateHeaderView(Product mProduct) {
		if (mProduct != null) {
			mPriceValue.setText(mDF.format(mProduct.getPrice()));
			double change = mProduct.getChange();
			mChangeValue.setText((change > 0 ? "+" : "") + mDF.format(change));
			updateViewColorByChange();
			mChangeRateValue.setText((change > 0 ? "+" : "")
					+ mDF.format(mProduct.getChangePct() * 100) + "%");
			mOpenValue.setText(mProduct.getOpenPrice() == 0 ? "—" : mDF
					.format(mProduct.getOpenPrice()));
			mHighValue.setText(mProduct.getHighPrice() == 0 ? "—" : mDF
					.format(mProduct.getHighPrice()));
			mLowValue.setText(mProduct.getLowPrice() == 0 ? "—" : mDF
					.format(mProduct.getLowPrice()));
			mVolumeValue.setText(getVolume(mProduct));
			mTurnoverValue.setText(getTurnover(mProduct));
			if (mProduct.getType() == 0) {
				mTurnoverRateValue.setText(getTurnoverRate(mProduct, mDF));
			} else if (mProduct.getType() == 1) {
				mTurnoverRateValue.setText(getSwing(mProduct, mDF));
			}
			updateViewBySuspend();
		}
	}

	/**
	 * There are three states. A fully suspended product is greyed, shows dashes and uses the close
	 * as price. A product only flagged as suspended hides just the change fields. Otherwise the
	 * change fields are shown.
	 */
	private void updateViewBySuspend() {
		if (asSuspend()) {
			mTitleView.setBackgroundColor(getResources().getColor(
					R.color.grey));
			mSuspendView.setVisibility(View.VISIBLE);
			mChangeValue.setVisibility(View.GONE);
			mChangeRateValue.setVisibility(View.GONE);
			mOpenValue.setText("—");
			mHighValue.setText("—");
			mLowValue.setText("—");
			mVolumeValue.setText("—");
			mTurnoverValue.setText("—");
			mTurnoverRateValue.setText("—");
			mPriceValue.setText(getClosePrice(mProduct, mDF));
			mPriceValue.setTextColor(getResources().getColor(
					R.color.grey));
		} else if (isSuspension()) {
			mSuspendView.setVisibility(View.VISIBLE);
			mChangeValue.setVisibility(View.GONE);
			mChangeRateValue.setVisibility(View.GONE);
		} else {
			mSuspendView.setVisibility(View.GONE);
			mChangeValue.setVisibility(View.VISIBLE);
			mChangeRateValue.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Never true for an index. A stock counts as suspended if its price is 0, or if it is flagged
	 * as suspended with zero change and zero change rate.
	 */
	public boolean asSuspend() {
		if (1 == mProduct.getType()) {
			return false;
		} else if (mProduct.getPrice() == 0) {
			return true;
		} else if (mProduct.isSuspension()
				&& mProduct.getChange() == 0
				&& mProduct.getChangePct() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * 是否已标停牌
	 * 
	 * @return
	 */
	public boolean isSuspension() {
		return mProduct.isSuspension();
	}

	/**
	 * 传入的内容设为默认值
	 * 
	 * @param textViews
	 */
	private void setTextToDef(List<TextView> textViews) {
		if (textViews != null) {
			for (TextView textView : textViews) {
				textView.setText("—");
			}
		}
	}

	/**
	 * stock_up is used for RED and stock_down for GREEN. Title background, price, change and
	 * change rate change together.
	 */
	private void updateViewColorByChange() {
		if (titleColor == RED) {
			mTitleView.setBackgroundColor(getResources().getColor(
					R.color.stock_up));
			mPriceValue.setTextColor(getResources().getColor(
					R.color.stock_up));
			mChangeValue.setTextColor(getResources().getColor(
					R.color.stock_up));
			mChangeRateValue.setTextColor(getResources().getColor(
					R.color.stock_up));
		} else if (titleColor == GREEN) {
			mTitleView.setBackgroundColor(getResources().getColor(
					R.color.stock_down));
			mPriceValue.setTextColor(getResources().getColor(
					R.color.stock_down));
			mChangeValue.setTextColor(getResources().getColor(
					R.color.stock_down));
			mChangeRateValue.setTextColor(getResources().getColor(
					R.color.stock_down));
		} else if (titleColor == GRAY) {
			mTitleView.setBackgroundColor(getResources().getColor(
					R.color.grey));
			mPriceValue.setTextColor(getResources().getColor(
					R.color.grey));
			mChangeValue.setTextColor(getResources().getColor(
					R.color.grey));
			mChangeRateValue.setTextColor(getResources().getColor(
					R.color.grey));
		}
	}

	private static enum StockColor {
		UP, DOWN, NORMAL, SUSPEND;
	}

	/**
	 * A suspended product gives SUSPEND, which showViews maps to GRAY. Otherwise the signs decide:
	 * change rate 0.01 with change 0 gives UP, and mixed signs such as positive rate with negative
	 * change fall through to NORMAL.
	 */
	private StockColor getStockColor(Product mProduct) {
		StockColor color = StockColor.SUSPEND;
		if (asSuspend()) {
			return color;
		}
		double newChangePct = mProduct.getChangePct();
		double newChangePrice = mProduct.getChange();
		if (newChangePct == 0.0d && newChangePrice == 0.0d) {
			color = StockColor.NORMAL;
		} else if (newChangePct > 0.0d && newChangePrice == 0.0d) {
			color = StockColor.UP;
		} else if (newChangePct < 0.0d && newChangePrice == 0.0d) {
			color = StockColor.DOWN;
		} else if (newChangePct == 0.0d && newChangePrice > 0.0d) {
			color = StockColor.UP;
		} else if (newChangePct == 0.0d && newChangePrice < 0.0d) {
			color = StockColor.DOWN;
		} else if (newChangePct < 0.0d && newChangePrice < 0.0d) {
			color = StockColor.DOWN;
		} else if (newChangePct > 0.0d && newChangePrice > 0.0d) {
			color = StockColor.UP;
		} else {
			color = StockColor.NORMAL;
		}
		return color;
	}

	@Deprecated
	private boolean isSuspend() {

		return mProduct.isSuspension();
	}

	/**
	 * Same layout as updateViewColorByChange, but with color_opt_gt and color_opt_lt for up and
	 * down.
	 */
	private void showTitleColor() {
		if (titleColor == RED) {
			mTitleView.setBackgroundColor(getResources().getColor(
					R.color.color_opt_gt));
			mPriceValue.setTextColor(getResources().getColor(
					R.color.color_opt_gt));
			mChangeValue.setTextColor(getResources().getColor(
					R.color.color_opt_gt));
			mChangeRateValue.setTextColor(getResources().getColor(
					R.color.color_opt_gt));
		} else if (titleColor == GREEN) {
			mTitleView.setBackgroundColor(getResources().getColor(
					R.color.color_opt_lt));
			mPriceValue.setTextColor(getResources().getColor(
					R.color.color_opt_lt));
			mChangeValue.setTextColor(getResources().getColor(
					R.color.color_opt_lt));
			mChangeRateValue.setTextColor(getResources().getColor(
					R.color.color_opt_lt));
		} else if (titleColor == GRAY) {
			mTitleView.setBackgroundColor(getResources().getColor(
					R.color.grey));
			mPriceValue.setTextColor(getResources().getColor(
					R.color.grey));
			mChangeValue.setTextColor(getResources().getColor(
					R.color.grey));
			mChangeRateValue.setTextColor(getResources().getColor(
					R.color.grey));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_LAND && data != null) {
			String cycle = data.getStringExtra("cycle");
			if (cycle != null) {
				if (cycle.equals("MINUTE")) {
					View view = findKlineTitleByTag(getString(R.string.stock_minute));
					if (view != null)
						clickKlineTitle(view);
				} else if (cycle.equals("FIVEDAY")) {

				} else if (cycle.equals("DAY")) {
					View view = findKlineTitleByTag(getString(R.string.stock_day));
					if (view != null)
						clickKlineTitle(view);
				} else if (cycle.equals("WEEK")) {
					View view = findKlineTitleByTag(getString(R.string.stock_week));
					if (view != null)
						clickKlineTitle(view);
				} else if (cycle.equals("MONTH")) {
					View view = findKlineTitleByTag(getString(R.string.stock_month));
					if (view != null)
						clickKlineTitle(view);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (mBottomLayout != null) {
			if (mBottomLayout.hideDialogIfShowing()) {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		// Registration and unregistration are paired across onResume and onPause.
		super.onResume();
		registerRefreshTime();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterRefreshTime();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRefreshTime(int type) {
		super.onRefreshTime(type);
		getSocketSingleStockInfo();
		if (mBottomLayout != null) {
			mBottomLayout.refreshQuote(type);
		}
	}

	private HttpCallback mRequestCallback = new HttpCallback<Product>(
			Product.class) {
		@Override
		public void onSuccess(List<Product> list) {
			super.onSuccess(list);
			if (list.size() > 0) {
				mProduct = list.get(0);
				showViews();
			}

		}

		@Override
		public void onFailure(int errtype, int errcode, String err,
				String content) {
			super.onFailure(errtype, errcode, err, content);
		}
	};

	/**
	 * 获取单个股票
	 */
	private void getSocketSingleStockInfo() {
		// The body contains only the current product code. The reply arrives in mRequestCallback.
		Map<String, String> params = new HashMap<String, String>();
		params.put("code", mProduct.getCode());
		RequestManager.getInstance().post(this, params,
				"/front/stock/stockTick.do", mRequestCallback);
	}

	/**
	 * Maps the product type to footer titles and fragment classes. The delegate array has the same
	 * length and is filled during fragment creation. It is constructed only after onCreate has
	 * checked that the type is 0 or 1.
	 */
	public static final class FooterConfig {

		public static final String NEWS_TITLE = "新闻";
		public static final String NOTICE_TITLE = "公告";
		public static final String FUND_TITLE = "资金";
		public static final String F10_TITLE = "简况";
		public static final String REPORT_TITLE = "研报";
		public static final String PLATE_RANK_TITLE = "板块涨跌";
		public static final String STOCK_RANK_TITLE = "个股涨跌";
		public static final String UP_TITLE = "成分股涨幅";
		public static final String DOWN_TITLE = "成分股跌幅";
		public static final String TURNOVER_TITLE = "成分股换手率";
		/**
		 * Prefix that initFooterView strips from a title before hiding the main tab row.
		 * SINGLE_RANK_TITLE is built from this prefix and is the only title getBundle treats
		 * specially.
		 */
		private static final String NAV_GONE = "[GONE]";
		private static final String SINGLE_RANK_TITLE = "[GONE]["+STOCK_RANK_TITLE+"]["+PLATE_RANK_TITLE+"]";

		private static final Class SINGLE_RANK_CLAZZ = MarketHomeFragment.class;
		private static final Class UP_RANK_CLAZZ = IndexConstituentFragment.class;
		private static final Class DOWN_RANK_CLAZZ = IndexConstituentFragment.class;
		private static final Class TURNOVER_RANK_CLAZZ = IndexConstituentFragment.class;
		private static final Class NEWS_CLAZZ = ShowListFragment.class;
		private static final Class NOTICE_CLAZZ = ShowListFragment.class;
		private static final Class FUND_CLAZZ = ProductCapitalFragment.class;
		private static final Class REPORT_CLAZZ = ShowListFragment.class;
		private static final Class F10_CLAZZ = F10ContentFragment.class;

		public FooterConfig(Product product) {
			if (product.getType() == 0) {
				product_detail_footer_title = new String[] { NEWS_TITLE,
						NOTICE_TITLE, FUND_TITLE, F10_TITLE, REPORT_TITLE, };
				product_detail_footer_class = new Class[] { NEWS_CLAZZ,
						NOTICE_CLAZZ, FUND_CLAZZ, F10_CLAZZ, REPORT_CLAZZ, };
			} else if (1 == product.getType()) {
				product_detail_footer_title = new String[] { UP_TITLE,
						DOWN_TITLE, TURNOVER_TITLE, };
				product_detail_footer_class = new Class[] { UP_RANK_CLAZZ,
						DOWN_RANK_CLAZZ, TURNOVER_RANK_CLAZZ, };
			}
			product_detail_footer_item = new MultiTypeDelegate[product_detail_footer_class.length];
		}

		private String[] product_detail_footer_title = null;
		private Class[] product_detail_footer_class = null;
		private MultiTypeDelegate[] product_detail_footer_item = null;

		public String[] getTitle() {
			return product_detail_footer_title;
		}

		public Class[] getClazz() {
			return product_detail_footer_class;
		}

		public MultiTypeDelegate[] getItem() {
			return product_detail_footer_item;
		}

		/**
		 * Returns a new Bundle on every call, with Stickyable set to false only for
		 * SINGLE_RANK_TITLE. initFooterView adds more keys to it.
		 */
		public Bundle getBundle(String footerTitle) {
			Bundle b = new Bundle();
			if (footerTitle.equals(SINGLE_RANK_TITLE))
				b.putBoolean("Stickyable", false);
			return b;
		}
	}

	/**
	 * Placeholder adapter built over an empty list in initViews. It reports itself as non-empty
	 * even with no rows, and any row it draws is the empty item layout.
	 */
	private class ParentAdapter extends ArrayAdapter<Object> {

		public ParentAdapter(Context context, List<Object> data) {
			super(context, 0, data);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getContext(),
						R.layout.item_empty_view, null);
			}
			return convertView;
		}

		@Override
		public boolean isEmpty() {
			return false;
		}

	}

}
