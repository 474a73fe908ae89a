/*
 * Shows one chapter of a book in a WebView and lets the reader step between chapters, reward the
 * author and change the font size. The chapter id from the launching intent is fetched with
 * BookApi, its HTML is rewritten with Jsoup and loaded, and onPageFinished then appends a reward
 * panel below the page and schedules the top and bottom bars to slide away. Moving left or right
 * walks the shared chapter list for the nearest entry of type "2" and either starts this activity
 * again for it or, when the reader lacks permission, goes through a pay window whose result
 * reopens the chapter. Rewards pass through the award window, a coin balance check and RewardApi,
 * and a pending price is kept across a recharge detour and reused in onResume. The chapter id is
 * saved as the book's bookmark when the activity is destroyed.
 */
package com.galviro.note.activity.retailCamps;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.account.UserManager;
import com.galviro.note.account2.BookApi;
import com.galviro.note.account2.CoinRequest;
import com.galviro.note.account2.ConfirmingPayHelper;
import com.galviro.note.account2.FontSizeUtil;
import com.galviro.note.account2.RewardApi;
import com.galviro.note.activity.AwardActivity;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.activity.ImageShowActivity;
import com.galviro.note.activity.SharePopupWindow;
import com.galviro.note.activity.WebAppActivity;
import com.galviro.note.activity.user.LoginTypeActivity;
import com.galviro.note.action.ActionManager;
import com.galviro.note.entity.BookDetails;
import com.galviro.note.entity.RetailCampsCourseModel;
import com.galviro.note.entity.Reward;
import com.galviro.note.entity.RewardInfo;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.util.AnalyticsHelper;
import com.galviro.note.util.CacheUtils;
import com.galviro.note.util.LoadingView;
import com.galviro.note.util.ModuleSwitch;
import com.galviro.note.util.RechargeDialogs;
import com.galviro.note.util.WebJSInteration;
import com.galviro.note.util.WebViewConfigurer;
import com.galviro.note.view.AwardPersonView;
import com.galviro.note.view.ScrollViewExt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Reader screen; it is its own click listener for the toolbar buttons and reward panel, and its
 * own touch listener for the WebView, passing those touches to the gesture detector.
 */
public class BookDetailsActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

	View mTopView = null;
	View mBottomView = null;
	WebView mContentView;
	/**
	 * True while the bars are shown or sliding in; show, hide and hideDelay flip it before their
	 * animations start, and the animator listener reads it to pick the bars' visibility.
	 */
	boolean mShowing = true;
	private GestureDetector mGestureDetector;
	private String mBookId;
	private String mChapterId;
	private ScrollViewExt scrollViewExt;
	private ImageView mChangeFontSizeView;
	private LinearLayout mWebViewContainer;
	private TextView rightPageView;
	private ArrayList<RetailCampsCourseModel> mBookList;//书籍目录
    private int mPosition;//当前阅读书籍章节在目录中的索引
	private WebJSInteration mWebJSInteration;
	/**
	 * Request code for the pay window; its result carries back the list position of the chapter
	 * that was paid for.
	 */
	private static final int TOPAY_CODE = 101;
	/**
	 * 打赏支付请求码
	 */
	private static final int REQUEST_AWARD_CODE = 103;
	private LinearLayout awardLayout;
	AwardPersonView awardPersonView;
	//传递进来的章节
	public static final String BOOK_LIST = "book_list";
	public static final String POSITION = "position";
	public static final String BOOKID = "BookId";
	public static final String CHAPTERID = "chapterid";

	/**
	 * Last chapter payload loaded by showBookContent; its userid and rewardInfo feed the reward
	 * panel, reward requests and sortReward, so reward actions need a chapter to have loaded
	 * first.
	 */
	BookDetails.PayOver mData;
	/**
	 * Reward price to offer again after the reader chooses to recharge; while non-null, onResume
	 * reopens the award window with it.
	 */
	String mReopenAwardPrice;
	/**
	 * The hide started by hideDelay. show() cancels it so a pending hide does not run afterwards.
	 */
	private AnimatorSet mHideDelaySet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_retailcamps_course_read);
		mGestureDetector = new GestureDetector(getApplicationContext(), mSimpleOnGestureListener);
		Intent intent = getIntent();
		// These are the same four extras that onNewIntent reads. mPosition defaults to 0 when
		// missing and must index mBookList, because showReward and reawardGive read that entry.
		mBookList = intent.getParcelableArrayListExtra(BOOK_LIST);
		mPosition = intent.getIntExtra(POSITION, 0);
		mBookId = intent.getStringExtra(BOOKID);
		mChapterId = intent.getStringExtra(CHAPTERID);
		showBookContent();
	}

	@Override
	public void initViews(){
		mTopView = findViewById(R.id.top_lyt);
		mBottomView = findViewById(R.id.bottom_layout);
		TextView leftPageView = (TextView)findViewById(R.id.left_container);
		TextView contentView = (TextView)findViewById(R.id.list_container);
		rightPageView = (TextView)findViewById(R.id.right_container);

		leftPageView.setOnClickListener(this);
		contentView.setOnClickListener(this);
		rightPageView.setOnClickListener(this);

		ImageView shareView = (ImageView)findViewById(R.id.right_image);
		// The share button is wired up but kept hidden.
		shareView.setVisibility(View.GONE);
		shareView.setImageResource(R.drawable.share_svg);
		shareView.setOnClickListener(this);
		scrollViewExt = (ScrollViewExt)findViewById(R.id.scrollViewExt);
		mWebViewContainer = (LinearLayout)findViewById(R.id.web_container);
		mChangeFontSizeView = (ImageView) findViewById(R.id.change_font_size_image);
		mChangeFontSizeView.setVisibility(View.VISIBLE);
		mChangeFontSizeView.setImageResource(R.drawable.note_ont_size);
		mChangeFontSizeView.setOnClickListener(this);

		// Taps that reach the container itself toggle the bars.
		mWebViewContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showOrHidden();
			}
		});
		initWebView();

		// The bars come back at either end of the scroll and slide away while the reader is in the
		// middle.
		scrollViewExt.setScrollViewListener(new ScrollViewExt.OnScrollViewListener() {
			@Override
			public void onScrolledToBottom() {
				show();
			}

			@Override
			public void onScrolledToTop() {
				show();
			}

			@Override
			public void onScrolledMiddle() {
				hide();
			}
		});
	}

	private void initWebView(){
		// Clearing first leaves the new WebView as the only child, which onPageFinished relies on
		// to add the reward panel just once.
		mWebViewContainer.removeAllViews();
		mContentView = new WebView(this);
		mWebViewContainer.addView(mContentView);
		CustomerWebViewClient customerWebViewClient = new CustomerWebViewClient();
		mContentView.setWebViewClient(customerWebViewClient);
		mContentView.setOnTouchListener(this);
		mContentView.setHorizontalScrollBarEnabled(false);
		mContentView.setVerticalScrollBarEnabled(false);
		WebSettings webSettings = mContentView.getSettings();
		// Created after the WebView exists and exposed to page scripts under the name control;
		// onPageFinished uses it to hook image clicks.
		mWebJSInteration = new WebJSInteration(this, mContentView);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		this.mContentView.addJavascriptInterface(mWebJSInteration, "control");
		WebViewConfigurer.configure(mContentView);
		// The font level saved by FontSizeUtil is mapped to a WebView text size, so each chapter
		// opens at the reader's chosen size.
		WebSettings.TextSize textSize = FontSizeUtil.levelToTextSize(FontSizeUtil.getSavedWebSize(this));
		mContentView.getSettings().setTextSize(textSize);
	}
	
	/**
	 * Sends link taps out of the reader and, after each load, wires image clicks, schedules the
	 * delayed bar hide and appends the reward panel.
	 */
	class CustomerWebViewClient extends WebViewClient {

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			WebResourceResponse response = super.shouldInterceptRequest(view, url);
			return response;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean internalHandled = false;
			// Web links open in WebAppActivity instead of inside the chapter view. Other schemes
			// go to ActionManager, and only when it returns null does the WebView's default
			// handling decide. Returning true stops the WebView from loading the url itself.
			if(url != null && ( url.trim().startsWith("http:") || url.trim().startsWith("https:"))) {
				Intent intent = new Intent(BookDetailsActivity.this, WebAppActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
				internalHandled = true;
			}else {
				if (ActionManager.getInstance().openScheme(BookDetailsActivity.this, url) == null) {
					internalHandled = super.shouldOverrideUrlLoading(view, url);
				} else {
					internalHandled = true;
				}
			}

			return internalHandled;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Resets the outer scroll view so a new chapter starts at the top.
			scrollViewExt.scrollTo(0, 0);
			mWebJSInteration.addMultImageClickListner(new WebJSInteration.OnMultImageClickListener() {
				@Override
				public void onClickImage(String imageUrl, int position, String[] imageList) {
					// The full image list is passed with the tapped index, so the viewer can page
					// through every image of the chapter.
					if (imageList != null) {
						ArrayList<String> urlList = new ArrayList<String>();
						Collections.addAll(urlList, imageList);
						Intent showImg = new Intent(BookDetailsActivity.this, ImageShowActivity.class);
						showImg.putExtra("URL", urlList);
						showImg.putExtra("position", position);
						showImg.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(showImg);
					}
				}
			});
			// One-shot listener: it unregisters itself on the first draw after the page loads and
			// then starts the delayed hide, so the bars stay visible briefly once content appears.
			mContentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					mContentView.getViewTreeObserver().removeOnPreDrawListener(this);
					hideDelay();
					return true;
				}
			});
			final int widtSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			mContentView.measure(widtSpec, heightSpec);
			// One child means only the WebView is present, so the panel is added once per WebView.
			// A reload through onNewIntent keeps the existing panel and relies on showReward to
			// refresh it.
			if(mWebViewContainer.getChildCount() == 1) {
				// The book module switch decides whether rewarding is offered; only the value 1
				// turns it on.
				boolean enabledAward = ModuleSwitch.getSwitch(getApplicationContext(), "book") == 1;
				final View awardView = LayoutInflater.from(BookDetailsActivity.this).inflate(R.layout.retailcamps_award_layout, null);
				if (enabledAward) {
					awardLayout = (LinearLayout) awardView.findViewById(R.id.award_layout);
					awardPersonView = (AwardPersonView) awardView.findViewById(R.id.award_person);
					awardLayout.setOnClickListener(BookDetailsActivity.this);

					// The list of rewarders shows only when someone has already rewarded this
					// chapter.
					if (mData.rewardInfo != null && mData.rewardInfo.list.size() > 0) {
						awardPersonView.setVisibility(View.VISIBLE);
						awardPersonView.setBignameId(mData.userid, mChapterId, "3");
						awardPersonView.setImages(mData.rewardInfo);
					}else{
						awardPersonView.setVisibility(View.GONE);
					}
				} else {
					// With rewards off the panel is still added, but every direct child of its
					// container is hidden.
					ViewGroup container = (ViewGroup) awardView.findViewById(R.id.container);
					for(int i = 0; i < container.getChildCount(); i++){
						container.getChildAt(i).setVisibility(View.GONE);
					}
				}
				mWebViewContainer.addView(awardView);
			}
		}
	}

	/**
	 * Fetches the chapter in mChapterId. A PayOver result is stored as mData, refreshes the reward
	 * list and is loaded with its declaration text appended in red style. Failures only show the
	 * server message.
	 */
	private void showBookContent() {
		BookApi.getChapterContent(this, mChapterId, new HttpCallback<Object>() {
			@Override
			public void onSuccess(Object result) {
				if (result instanceof BookDetails.PayOver) {
					BookDetails.PayOver detail = (BookDetails.PayOver)result;
					mData = detail;
					showReward(mData.rewardInfo);
					String content = detail.content;
					content = content+ BookApi.wrapWithRedStyle(detail.declare_content);
					loadData(detail.title, content);
				}else if (result instanceof BookDetails.ToPay) {
				}

			}

			@Override
			public void onFailure(int status, int errCode, String message, String data) {
				showCusToast(message);
			}
		});
	}

	final void loadData(String title, String content) {
		setAppCommonTitle(title);
		// Wrapping the content in html and body gives Jsoup a body element at which the image
		// cleanup stops.
		String htmlContent = "<html><body>" + content + "</body></html>";
		mContentView.loadDataWithBaseURL("", getHtmlContent(htmlContent), "text/html", "UTF-8", null);
	}

	/**
	 * @param position 当前课程开始索引
	 * @param findRightPage 是否查找右侧课程
	 * @return 课程索引，找不到返回-1
	 */
	private int findBookContent(int position, boolean findRightPage){
		// Steps one entry at a time in the chosen direction, skipping entries whose type is not
		// "2", until one matches or the index leaves the list. Example: with types [2, 1, 2],
		// starting at 0 and going right, it checks 1, skips it and returns 2; going left from 0,
		// get(-1) throws and -1 comes back.
		int gotoPosition = position;
		// 是否查找右侧的(证明点的是下一页)
		if (findRightPage) {
			gotoPosition = position + 1;
		} else {
			gotoPosition = position - 1;
		}
		try {
			RetailCampsCourseModel model = mBookList.get(gotoPosition);
			if ("2".equals(model.type)) {
				return gotoPosition;
			} else{
				return findBookContent(gotoPosition, findRightPage);
			}
		} catch (IndexOutOfBoundsException e) {
			return -1;
		}
	}

	/**
	 * 关闭打赏区域
	 */
	private void closeReward(){
		// Null until onPageFinished has added a reward panel with rewarding enabled.
		if(awardPersonView!=null){
			awardPersonView.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置打赏信息
	 */
	final void showReward(RewardInfo rewardInfo) {
		if (awardPersonView != null) {
			// mPosition must index mBookList here; that entry's id becomes the content id for the
			// reward list.
			RetailCampsCourseModel model = mBookList.get(mPosition);
			if (rewardInfo != null && rewardInfo.list.size() > 0) {
				awardPersonView.setVisibility(View.VISIBLE);
				awardPersonView.setBignameId(mData.userid, model.id, "3");
				awardPersonView.setImages(rewardInfo);
			} else {
				awardPersonView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared when the posted window opens, so returning to this screen again does not reopen
		// the reward window a second time. The 300 ms delay lets the resume finish first.
		if (this.mReopenAwardPrice != null) {
			// Removing before posting keeps only one pending open, even if onResume runs twice
			// within the delay.
			handler.removeCallbacks(mAutoShowAwardWindow);
			handler.postDelayed(mAutoShowAwardWindow, 300);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Reuses this screen and its WebView for the chapter in the new intent; the load path
		// refreshes the bars, the scroll position and the reward list instead of rebuilding them.
		if (intent != null) {
			mBookList = intent.getParcelableArrayListExtra(BOOK_LIST);
			mPosition = intent.getIntExtra(POSITION, 0);
			mBookId = intent.getStringExtra(BOOKID);
			mChapterId = intent.getStringExtra(CHAPTERID);
			showBookContent();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The gesture callbacks return the base class results, so the WebView still receives
		// touches for scrolling and links, while single taps toggle the bars.
		return mGestureDetector.onTouchEvent(event);
	}

	/**
	 * Forces images to the screen width and stops right floats. Example: for an img with width 800
	 * and its own style, inside a span and a p that both have styles, both ancestors lose their
	 * style and the img ends with width 100%, height auto and an empty style.
	 */
	private String getHtmlContent(String htmlContent) {

		// 过滤一下图片过宽问题and float向右问题
		Document doc = Jsoup.parse(htmlContent);
		Elements elems = doc.getElementsByTag("img");
		for (Element elem : elems) {
			Iterator<Element> parentIter = elem.parents().iterator();
			while (parentIter.hasNext()) {
				Element parent = parentIter.next();
				String pName = parent.tag().getName();
				// Stopping at body keeps the styles of body and everything above it.
				if("body".equals(pName)) {
					break;
				}
				parent.attr("style", "");
			}
			elem.attr("width", "100%").attr("height", "auto").attr("style", "");
		}

		elems = doc.getElementsByTag("div");
		for (Element elem : elems) {
			String style = elem.attr("style");
			// Only the exact text float:right, with no space after the colon, is replaced; other
			// spellings stay as written.
			style = style.replace("float:right", "float:none");
			elem.attr("style", style);
		}

		return doc.toString();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.list_container) {
			Intent intent = new Intent(this, BookAllListActivity.class);
			intent.putExtra("book_id", mBookId);
			startActivity(intent);
		}else if(id == R.id.left_container){
			// Debounced so a rapid double tap does not skip two chapters.
			if(!isFastClick()){
				toLeft();
			}
		}else if(id == R.id.right_container){
			if(!isFastClick()){
				toRight();
			}
		}else if (id == R.id.right_image) {
			toShare();
		}else if (id == R.id.change_font_size_image){
			AnalyticsHelper.trackEvent("trainingCamp_details_font_size", 0, BookDetailsActivity.class.getSimpleName(), null);
			FontSizeUtil.showTextSizeDialog(this, mContentView);
		}else if (id == R.id.award_layout) {
			// Rewarding needs a logged-in user; an anonymous tap only opens the login flow.
			if(!toLogin()){
				return ;
			}
			// With the compliance switch at "1", payment confirmation runs first. A proceed of
			// false opens the award window at once, and a later RESULT_OK with REQUEST_AWARD_CODE
			// opens it from onActivityResult.
			if("1".equals(CacheUtils.getConfigValue(this, "open_reward_compliance"))){
				ConfirmingPayHelper.confirmOrderWithoutIntent(this, mData.userid,  mData.cert_code, REQUEST_AWARD_CODE, new ConfirmingPayHelper.ConfirmingPayCallback() {
					@Override
					public void onFailure(String errorMessage) {
						showCusToast(errorMessage);
					}

					@Override
					public void onSuccess(boolean proceed) {
						if (!proceed) {
							Intent award = new Intent();
							award.setClass(BookDetailsActivity.this, AwardActivity.class);
							startActivityForResult(award, 31);
						}
					}
				});
			}else{
				Intent award = new Intent();
				award.setClass(this, AwardActivity.class);
				// Request code 31 is the award window; its result carries the chosen price.
				startActivityForResult(award, 31);
			}
		}
	}

	/**
	 * Time of the last accepted click in epoch milliseconds; clicks judged fast do not update it.
	 */
	private long lastClickTime;

	/**
	 * Example: a click accepted at 1000 ms and the next at 1200 ms gives 200 < 300, so the second
	 * counts as fast; a tap at 1350 ms is still measured from 1000 and is accepted. Synchronized
	 * so the read and update of lastClickTime happen together.
	 */
	public synchronized boolean isFastClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 300) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * 是否登录，未登录时跳转登录页
	 */
	private boolean toLogin(){
		if(!UserManager.getInstance().isLogin(this)){
			Intent login = new Intent(this, LoginTypeActivity.class);
			startActivity(login);
			return false;
		}
		return true;
	}

	private void toShare(){
		// Builds a download share for the app, not for the chapter being read, and hands it to the
		// share popup.
		AnalyticsHelper.trackEvent("trainingCamp_share", 0, BookAllListActivity.class.getSimpleName(), null);
		Intent intent = new Intent(this, SharePopupWindow.class);
		String content = "提前洞察潜力牛股 打造你的操盘神器\n";
		String link = "http://a.app.qq.com/o/simple.jsp?pkgname=com.galviro.note";
		String appMarket= SharePopupWindow.getShareLink("下载投顾说", content, link, "http://files.example/img/app_share.png");
		intent.putExtra("url", appMarket);
		startActivity(intent);

	}
	/**
	 * 向左侧
	 */
	private void toLeft(){
		// -1 means no chapter of type "2" comes before this one, so a toast is shown instead.
		int positionLeft = findBookContent(mPosition, false);
		if (positionLeft == -1) {
			showCusToast("已经是第一节了");
		}else {
			toNextBookCapter(positionLeft);
		}
	}
	/**
	 * 章节-向右侧
	 */
	private void toRight(){
		int positionRight = findBookContent(mPosition, true);
		if (positionRight == -1) {
			showCusToast("已经是最后一节了");
		}else {
			toNextBookCapter(positionRight);
		}
	}
	/**
	 * Entries with perm 1 open directly. Others are fetched first, and the server answer decides
	 * between opening (PayOver) and paying (ToPay). The ToPay object gets the book and chapter
	 * ids, and the position goes through the pay window and comes back in onActivityResult.
	 */
	private void toNextBookCapter(final int position){
		//有阅读权限则直接跳转到下一节课程，否则发起网络请求，获取对应信息
		final RetailCampsCourseModel model = mBookList.get(position);
		if(model.perm==1){
			startNextBookCapter(position,model.id);
		}else{
			final LoadingView loadingView = new LoadingView(this,null,this, LoadingView.LoadingMode.POP_DIALOG);
			loadingView.show(getString(R.string.loading));
			BookApi.getChapterContent(this, model.id, new HttpCallback<Object>() {
				@Override
				public void onSuccess(Object data) {
					loadingView.hide();
					if (data instanceof BookDetails.PayOver) {
						startNextBookCapter(position, model.id);
					} else if (data instanceof BookDetails.ToPay) {
						BookDetails.ToPay toPay = (BookDetails.ToPay) data;
						toPay.bookid = model.bookid;
						toPay.chapterid = model.id;
						toPay(toPay, position);
					}
				}
				@Override
				public void onFailure(int status, int errCode, String message, String data) {
					loadingView.hide();
					showCusToast(message);
				}
			});

		}

	}
	//进入下个章节阅读
	final void startNextBookCapter(int position,String chapterid){
		// Passes the whole list and the target position so the next screen can keep navigating
		// from there.
		Intent nextIntent = new Intent(this,BookDetailsActivity.class);
		nextIntent.putExtra(BOOK_LIST,mBookList);
		nextIntent.putExtra(POSITION,position);
		nextIntent.putExtra(BOOKID,mBookId);
		nextIntent.putExtra(CHAPTERID,chapterid);
		startActivity(nextIntent);
	}
	//跳转支付页面
	final void toPay(BookDetails.ToPay toPay,int position){
		Intent toPayIntent = new Intent(this,BookPayWindow.class);
		toPayIntent.putExtra("topay_data",toPay);
		toPayIntent.putExtra(POSITION,position);
		startActivityForResult(toPayIntent,TOPAY_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results act; a cancelled pay or award window leaves the screen unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == TOPAY_CODE && data != null) {
				int position = data.getIntExtra(POSITION, 0);
				// Marking the entry as paid makes toNextBookCapter open it without another content
				// request.
				RetailCampsCourseModel model = mBookList.get(position);
				model.perm = 1;
				toNextBookCapter(position);
			} else if (requestCode == 31) {
				if (data != null) {
					final String price = data.getStringExtra("price_key");
					// The balance is fetched fresh and compared with the chosen price as floats.
					// Example: balance "5" and price "10" give 5 < 10, so the recharge dialog
					// opens; a balance of "20" goes straight to reawardGive.
					CoinRequest.queryCoinWithLoading(this, this, new HttpCallback<String>() {
						@Override
						public void onSuccess(String result) {
							super.onSuccess(result);
							float imoney = CoinFloat(result);
							float omoney = CoinFloat(price);
							if (imoney < omoney) {
								RechargeDialogs.showRechargeDialog(BookDetailsActivity.this, getString(R.string.spent_recharge_tips, result), new RechargeDialogs.DialogClickListener() {
									@Override
									public void onClick(int which) {
										// Choosing option 0 stores the price so onResume reopens
										// the award window with it after the recharge detour.
										if (which == 0) {
											mReopenAwardPrice = price;
										}
									}
								});
							} else {
								reawardGive(price);
							}
						}

						@Override
						public void onFailure(int status, int errCode, String message, String data) {
							super.onFailure(status, errCode, message, data);
							showCusToast(message);
						}
					});
				}
			}else if(requestCode == REQUEST_AWARD_CODE){
				// Return from payment confirmation; the award window opens as in the path without
				// the compliance step.
				Intent award = new Intent();
				award.setClass(this, AwardActivity.class);
				startActivityForResult(award, 31);
			}
		}
	}

	/**
	 * Unparsable or null text becomes 0, so a failed balance read makes any positive price look
	 * unaffordable.
	 */
	final float CoinFloat(String imcoin) {
		float coin = 0F;
		try {
			coin = Float.valueOf(imcoin);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return coin;
	}

	/**
	 * 再次赠送
	 *
	 * @param coinNum
	 */
	final void reawardGive(String coinNum) {
		// Type "3" with the current chapter's id names the rewarded content, and mData.userid
		// names the receiver; both need a loaded chapter.
		final RetailCampsCourseModel model = mBookList.get(mPosition);
		final String coin = coinNum;
		Map<String, String> params = new HashMap<>();
		params.put("coinNum", coinNum);
		params.put("type", "3");
		params.put("contentId", model.id);
		params.put("bignameId", mData.userid);
		final LoadingView loadingView = new LoadingView(this, null, null, LoadingView.LoadingMode.POP_DIALOG);
		loadingView.show("打赏中...");
		RewardApi.giveReward(this, params, new HttpCallback() {
			@Override
			protected synchronized void onResult(Object data, String message, Object moreInfo) {
				super.onResult(data, message, moreInfo);
			}

			@Override
			public void onFailure(int status, int errCode, String message, String data) {
				super.onFailure(status, errCode, message, data);
				loadingView.hide();
				// Error 501 leads to the same recharge dialog as the balance check, showing the
				// cached coin value and keeping the price for reopening.
				if (errCode == 501) {
					String balance = UserManager.getInstance().getValue(BookDetailsActivity.this, "coin");
					RechargeDialogs.showRechargeDialog(BookDetailsActivity.this, getString(R.string.spent_recharge_tips, balance), new RechargeDialogs.DialogClickListener() {
						@Override
						public void onClick(int which) {
							if (which == 0) {
								mReopenAwardPrice = coin;
							}
						}
					});
				} else {
					showCusToast(message);
				}
			}

			@Override
			public void onSuccess() {
				super.onSuccess();
				loadingView.hide();
				showCusToast("打赏成功");
				// The local list is updated first, so the panel shows the new reward without
				// reloading the chapter.
				sortReward(BookDetailsActivity.this, coin);
				awardPersonView.setImages(mData.rewardInfo);
				awardPersonView.setBignameId(mData.userid, model.id, "3");
				awardPersonView.setVisibility(View.VISIBLE);
				AnalyticsHelper.trackEvent("trainingCamp_details_reward", 0, BookDetailsActivity.class.getSimpleName(), null);
			}
		});
	}

	/**
	 * 把本次打赏计入列表，并按打赏金额从大到小排序
	 */
	final void sortReward(final Context context, String coinNum) {
		// Merges the current user's reward into mData.rewardInfo.list and sorts it again. Example:
		// an existing entry of "10" plus a new "5" becomes "15.0"; a first-time rewarder is
		// appended and a count of "3" becomes "4". Any exception, such as a null list, is printed
		// and leaves the list as it was at that point.
		try {
			ArrayList<Reward> rewardList = mData.rewardInfo.list;
			boolean found = false;
			String userid = UserManager.getInstance().getValue(context, "userid");
			String icon = UserManager.getInstance().getValue(context, "user_ico");
			String userName = UserManager.getInstance().getValue(context, "user_name");
			for (Reward reward : rewardList) {
				// Matching by userid keeps one entry per user and adds each new amount to it.
				if (reward.userid.equals(userid)) {
					float oldcoin = parseFloat(coinNum);
					float coinold = parseFloat(reward.coinNum);
					reward.coinNum = "" + (coinold + oldcoin);
					found = true;
					break;
				}
			}
			if (!found) {
				Reward reward = new Reward();
				reward.coinNum = coinNum;
				reward.userIco = icon;
				reward.userName = userName;
				reward.userid = userid;
				rewardList.add(reward);
				mData.rewardInfo.count = "" + (int) (1 + parseFloat(mData.rewardInfo.count));
			}
			Collections.sort(rewardList, new Comparator<Reward>() {
				@Override
				public int compare(Reward lhs, Reward rhs) {
					float left = parseFloat(lhs.coinNum);
					float right = parseFloat(rhs.coinNum);
					// The arguments are swapped so larger amounts sort first; equal amounts keep
					// their order because Collections.sort is stable.
					return Float.valueOf(right).compareTo(left);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Bad or null amount text counts as 0, so such entries sort after any positive amount.
	 */
	final float parseFloat(String coin) {
		float lfcoin;
		try {
			lfcoin = Float.parseFloat(coin);
		} catch (Exception e) {
			lfcoin = 0;
		}
		return lfcoin;
	}

	/**
	 * 显示
	 */
	final void show() {
		if (!mShowing) {
			mShowing = true;
			if (mHideDelaySet != null) {
				mHideDelaySet.cancel();
			}
			// Animating translationY back to 0 returns both bars to their layout positions; the
			// listener makes them visible as the animation starts.
			ObjectAnimator topAnimator = ObjectAnimator.ofFloat(mTopView, "translationY", 0f).setDuration(400);
			topAnimator.addListener(mAnimatorListener);

			ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(mBottomView, "translationY", 0f).setDuration(400);
			bottomAnimator.addListener(mAnimatorListener);

			AnimatorSet set = new AnimatorSet();
			set.playTogether(topAnimator, bottomAnimator);
			set.start();
		}
	}

	final void showOrHidden(){
		// Decides by the top bar's visibility, which the listener sets to INVISIBLE only when a
		// hide animation ends.
		if(mTopView.getVisibility() == View.INVISIBLE){
			show();
		}else{
			hide();
		}
	}

	/**
	 * 隐藏
	 */
	final void hide() {
		if (mShowing) {
			mShowing = false;
			// Each bar slides out by its own height: the top one upward, the bottom one downward.
			ObjectAnimator topAnimator = ObjectAnimator.ofFloat(mTopView, "translationY", -mTopView.getHeight()).setDuration(400);
			topAnimator.addListener(mAnimatorListener);

			ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(mBottomView, "translationY", mBottomView.getHeight()).setDuration(400);
			bottomAnimator.addListener(mAnimatorListener);
			AnimatorSet set = new AnimatorSet();
			set.playTogether(topAnimator, bottomAnimator);
			set.start();
		}
	}

	/**
	 * 延时隐藏
	 */
	final void hideDelay() {
		// Same motion as hide but started 1200 ms later. mShowing turns false at once, so the bars
		// stay on screen during the delay while the state already reads as hidden.
		if (mShowing) {
			mShowing = false;
			ObjectAnimator topAnimator = ObjectAnimator.ofFloat(mTopView, "translationY", -mTopView.getHeight()).setDuration(400);
			topAnimator.addListener(mAnimatorListener);

			ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(mBottomView, "translationY", mBottomView.getHeight()).setDuration(400);
			bottomAnimator.addListener(mAnimatorListener);
			
			AnimatorSet set = new AnimatorSet();
			set.playTogether(topAnimator, bottomAnimator);
			set.setStartDelay(1200);
			mHideDelaySet = set;
			set.start();
		}
	}

	@Override
	protected void onDestroy() {
		// Saved on every destroy, so the bookmark records the last chapter this instance showed.
		new BookMarkManager().saveBookmark(this, mBookId, mChapterId);
		if(mWebJSInteration != null) {
			mWebJSInteration = null;
		}
		if(mWebViewContainer != null){
			// The WebView is detached from its parent before destroy is called on it.
			mWebViewContainer.removeAllViews();
		}
		if(mContentView!=null){
			mContentView.destroy();
		}
		// Drops any pending award reopen so it cannot run after destroy.
		handler.removeCallbacks(mAutoShowAwardWindow);
		super.onDestroy();
	}

	/**
	 * Only the single tap does work; the other overrides return the defaults.
	 */
	private final GestureDetector.SimpleOnGestureListener mSimpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return super.onDown(e);
		}

		@Override
		public boolean onSingleTapUp(MotionEvent event) {
			showOrHidden();
			return super.onSingleTapUp(event);
		}
	};

	/**
	 * Visibility changes at the ends of the motion: the bars are shown as a show starts and hidden
	 * only after a hide finishes.
	 */
	private Animator.AnimatorListener mAnimatorListener = new Animator.AnimatorListener(){
		@Override
		public void onAnimationStart(Animator animation) {
			if(mShowing){
				mTopView.setVisibility(View.VISIBLE);
				mBottomView.setVisibility(View.VISIBLE);
			}

		}

		@Override
		public void onAnimationEnd(Animator animation) {
			if(!mShowing){
				mTopView.setVisibility(View.INVISIBLE);
				mBottomView.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void onAnimationCancel(Animator animation) {

		}

		@Override
		public void onAnimationRepeat(Animator animation) {

		}
	};

	/**
	 * Stores one chapter id per book in private preferences under bookmark_ plus the book id;
	 * getBookmark returns null when none was saved.
	 */
	public static final class BookMarkManager {

		public void saveBookmark(Context context, String bookId, String chapterId) {
			SharedPreferences preferences = context.getSharedPreferences("book_preferences", Context.MODE_PRIVATE);
			String key = "bookmark_" + bookId;
			String value = chapterId;
			/* The commit method will save the Preference data
			   synchronously, where as the apply method will
			   save it asynchronously. */
			preferences.edit().putString(key, value).commit();
		}

		public String getBookmark(Context context, String bookId) {
			String key = "bookmark_" + bookId;
			SharedPreferences preferences = context.getSharedPreferences("book_preferences", Context.MODE_PRIVATE);
			return preferences.getString(key, null);
		}
	}

	/**
	 * Opens the award window preset to the pending price and clears it, so each recharge detour
	 * reopens the window once; it does nothing while the activity is finishing.
	 */
	private final Runnable mAutoShowAwardWindow = new Runnable() {
		@Override
		public void run() {
			if (!isFinishing()) {
				Intent awardIntent = new Intent();
				awardIntent.setClass(BookDetailsActivity.this, AwardActivity.class);
				awardIntent.putExtra("price", mReopenAwardPrice);
				mReopenAwardPrice = null;
				startActivityForResult(awardIntent, 31);
			}
		}
	};

}
