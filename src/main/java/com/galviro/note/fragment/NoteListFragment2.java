/*
 * Runs a note list on a pull-to-refresh ListView whose headers hold a hot-recommendation block, a
 * public-notice block and a tab strip, while child StickyFragments supply rows, tips and load-more
 * state through the ListHost and TipsHost callbacks. Recommendations are shown from a cache file
 * first, then from the network on view creation and on each pull. Notices reload when the fragment
 * becomes visible and on each refresh-time tick. Tab clicks go through indexOfTab and switchTab,
 * and canScolltobottom blocks switching while a load-more or refresh runs. Broadcasts bump the
 * praise or read count on the row last clicked.
 */
package com.galviro.note.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galviro.note.R;
import com.galviro.note.account2.NoteApi;
import com.galviro.note.action.ActionManager;
import com.galviro.note.activity.note.NoteDetailsActivity;
import com.galviro.note.activity.note.NoteStatusBroadCastReceiver;
import com.galviro.note.activity.note.optimization.item.BaseItem;
import com.galviro.note.activity.note.optimization.item.BottomItem;
import com.galviro.note.adapter.ItemListAdapter;
import com.galviro.note.entity.PublicNoticeDataModel;
import com.galviro.note.entity.ReContentChildInfo;
import com.galviro.note.entity.Recommend;
import com.galviro.note.util.AnalyticsHelper;
import com.galviro.note.util.CacheUtils;
import com.galviro.note.util.CommonUtil;
import com.galviro.note.util.DateUtil;
import com.galviro.note.util.NumberFormatter;
import com.galviro.note.util.PreferenceUtil;
import com.galviro.note.util.glide.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NoteListFragment2 extends BaseFragment implements
		View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView>,
		com.galviro.note.adapter.NoteListAdapter.NoteActionListener, NoteStatusBroadCastReceiver.OnReceive,
		StickyFragment.TipsHost, StickyFragment.ListHost {

	View allButton = null;
	View msgButton = null;
	/**
	 * A second tab strip outside the list; its buttons go into tabButtons in the order all, msg,
	 * so a button's index is its tab index.
	 */
	View mockTitleTab;
    private ProgressBar footerProgressBar;
    private LinearLayout hotContent;

	/**
	 * initLists creates it empty; indexOfTab searches it before tabButtons, and switchTab takes
	 * its first selected entry as the current tab.
	 */
	List<View> tabViews;
    private PullToRefreshListView refreshList;
	
	private View publicNoticeRoot;
	TextView noticeText1;
	TextView noticeText2;
	private TextView rollName;
	private TextView rollDescription;
	private ImageView rollIcon;
	private View noticeLine;

	private View listFooter;
	private View listHeader;
	/**
	 * Shared by every bindRecommend call and cleared with setLength(0) before each use.
	 */
	private StringBuilder sb = new StringBuilder();

	ListView listView;
	private View tipsView;
	FrameLayout container;

	/**
	 * Indexed like tabViews; switchTab hides and shows entries by tab index and casts them to
	 * StickyFragment.
	 */
	List<BaseFragment> childFragments;

	/**
	 * Null until the first setSourceDataSetChanged; while null, onItemClick and findItemView do
	 * nothing.
	 */
	private ItemListAdapter mAdapter;
	private AbsListView.OnScrollListener onScrollListener;
	private List<View> tabButtons = new ArrayList<View>();

	/**
	 * Set false by onLastItemVisible and onRefresh, and true again only by onRefreshComplete;
	 * while false, switchTab returns at once and also skips its analytics event.
	 */
	private boolean canScolltobottom = true;

	private NoteStatusBroadCastReceiver receiver = null;
	private View emptyView;
	/**
	 * The last BottomItem found by findItemView; the two broadcast handlers change its counts.
	 */
	private BaseItem baseItem = null;
	private boolean flag = false;
	/**
	 * List position of the last clicked row, headers included; while it is -1 the broadcast
	 * handlers do nothing.
	 */
	private int selectedPosition = -1;
	/**
	 * The same list instance backs mAdapter, so its contents are replaced in place rather than the
	 * list being swapped.
	 */
	private List<Object> sourceData = new ArrayList<Object>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.note_list, container, false);
	}

	/**
	 * initViews must run before initLists, which uses the container found by initViews. The
	 * receiver registered here is unregistered in onDetach.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
		initLists();
		NoteStatusBroadCastReceiver.registerBroadCastReceiver(getContext(), getStatusReceiver());
		PreferenceUtil.init(getActivity());
		initTitleButton(view);
		loadRecommends();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	
	/**
	 * Footers and headers are added in a fixed order: the tips and empty footers, then the
	 * recommendation and notice header, then the tab header.
	 */
	private void initViews(View view) {
		
		refreshList = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		refreshList.setOnRefreshListener(this);
        listView = refreshList.getRefreshableView();
        listView.setOnScrollListener(this);
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(this);
        listView.setSelector(R.color.transparent);
        listView.setDivider(null);
        
        listFooter = LayoutInflater.from(getContext()).inflate(R.layout.pull_to_load_footer, null);
        footerProgressBar = (ProgressBar) listFooter.findViewById(R.id.pull_to_load_footer_progressbar);
        
		mockTitleTab = view.findViewById(R.id.mock_title_tab);

        tipsView = View.inflate(getActivity(), R.layout.item_tips_view, null);
        // Footers added with isSelectable false never reach onItemClick.
        listView.addFooterView(tipsView, null, false);
        
        emptyView = View.inflate(getActivity(), R.layout.item_empty_view, null);
        listView.addFooterView(emptyView, null, false);
        
        View mockAllButton = mockTitleTab.findViewById(R.id.all_btn);
		mockAllButton.setOnClickListener(this);
		tabButtons.add(mockAllButton);
		View mockMsgButton = mockTitleTab.findViewById(R.id.msg_btn);
		mockMsgButton.setOnClickListener(this);
		tabButtons.add(mockMsgButton);
		container = (FrameLayout) view.findViewById(R.id.container);
		//热门内容
		listHeader = View.inflate(getActivity(), R.layout.note_list_header, null);
		hotContent = (LinearLayout) listHeader.findViewById(R.id.note_hot_content);
		listView.addHeaderView(listHeader);
		//公共消息
		publicNoticeRoot = listHeader.findViewById(R.id.public_notice_root);
		noticeText1 = (TextView) listHeader.findViewById(R.id.notice_text_1);
		noticeText2 = (TextView) listHeader.findViewById(R.id.notice_text_2);
		rollName = (TextView) listHeader.findViewById(R.id.roll_name);
		rollDescription = (TextView) listHeader.findViewById(R.id.description);
		rollIcon = (ImageView) listHeader.findViewById(R.id.roll_icon);
		noticeLine = listHeader.findViewById(R.id.notice_text_line);
		publicNoticeRoot.setVisibility(View.GONE);
		
        View addView = LayoutInflater.from(getActivity()).inflate(
                R.layout.include_note_title_tab, null);
        listView.addHeaderView(addView);
        
        allButton = addView.findViewById(R.id.all_btn);
        msgButton = addView.findViewById(R.id.msg_btn);
        allButton.setOnClickListener(this);
        msgButton.setOnClickListener(this);
        
        PreferenceUtil.init(getActivity());
        
        // The empty NoteListAdapter keeps the headers and footers on screen until refreshAdapter
        // installs the real adapter.
        listView.setAdapter(new NoteListAdapter(getActivity(), 0,
                new ArrayList<Object>()));
		// Cached recommendations show at once; loadRecommends later replaces them with network
		// data.
		loadCachedTopics();

	}
	/**
	 * Reads the recommendations saved under note_topic_key; a missing file or any parse failure is
	 * ignored, and the header stays as it was.
	 */
	public void loadCachedTopics(){
		try {
			String jsonFile = CacheUtils.readFile(getContext(),
					"note_topic_key");
			if (null != jsonFile) {
				showRecommends(Recommend.toReContentChildInfoList(jsonFile));
			}
		} catch (Exception e) {
			
		}
	}
	/**
	 * Shows at most the first two notices. An empty or null list hides the block, and a null model
	 * changes nothing.
	 */
	void showPublicNotice(PublicNoticeDataModel data){
		if (data == null) {
			return;
		}
		if (data.noticeList != null && !data.noticeList.isEmpty()) {
			publicNoticeRoot.setVisibility(View.VISIBLE);
			rollName.setText(data.name);
			rollDescription.setText(data.description);
			ImageLoader.with(this).load(data.icon, rollIcon);
			
			//有几条公信记录
			int count = data.noticeList.size();
			
			noticeText1.setVisibility(View.VISIBLE);
			noticeText1.setText(linkifyHtml(data.noticeList.get(0).title));
			noticeText1.setMovementMethod(LinkMovementMethod.getInstance());
			// The notice's action scheme is stored in the view tag, and onClick reads it back for
			// taps outside a link.
			noticeText1.setTag(data.noticeList.get(0).action);
			noticeText1.setOnClickListener(this);
			if (count == 1) {
				noticeText2.setVisibility(View.GONE);
				noticeLine.setVisibility(View.GONE);
			} else if (count >= 2) {
				noticeLine.setVisibility(View.VISIBLE);
				noticeText2.setVisibility(View.VISIBLE);
				noticeText2.setText(linkifyHtml(data.noticeList.get(1).title));
				noticeText2.setMovementMethod(LinkMovementMethod.getInstance());
				noticeText2.setTag(data.noticeList.get(1).action);
				noticeText2.setOnClickListener(this);
			}
		} else {
			publicNoticeRoot.setVisibility(View.GONE);
		}
	}
	/**
	 * The original URLSpan is removed; the NoticeLinkSpan takes its range and flags.
	 */
	private void replaceUrlSpan(SpannableStringBuilder ssb, URLSpan urlSpan) {
		int spanStart = ssb.getSpanStart(urlSpan);
		int spanEnd = ssb.getSpanEnd(urlSpan);
		int spanFlags = ssb.getSpanFlags(urlSpan);
		ssb.removeSpan(urlSpan);
		NoticeLinkSpan linkSpan = new NoticeLinkSpan(this,urlSpan);
		ssb.setSpan(linkSpan, spanStart, spanEnd, spanFlags);
	}
	/**
	 * make the links of an html string clickable
	 * 
	 * @param sourceText
	 *            source text
	 * @return result words
	 */
	private CharSequence linkifyHtml(String sourceText) {
		Spanned content = Html.fromHtml(sourceText);
	    SpannableStringBuilder ssb = new SpannableStringBuilder(content);
	    // Each URLSpan from the parsed HTML is swapped for a NoticeLinkSpan, so link taps go
	    // through ActionManager instead of default URL handling.
	    URLSpan[] urlSpans = ssb.getSpans(0, content.length(), URLSpan.class);
	    for (URLSpan urlSpan : urlSpans) {
	        replaceUrlSpan(ssb, urlSpan);
	    }
	    return ssb;
	}
	
	/**
	 * Entries with null contents are removed from the caller's own list. If none are left, the
	 * parent of hotContent is hidden; otherwise one row is rebuilt per entry.
	 */
	void showRecommends(List<Recommend<ReContentChildInfo>> data) {
		removeEmptyRecommends(data);
		if (data.size() == 0) {
			((View)hotContent.getParent()).setVisibility(View.GONE);
		} else {
			hotContent.removeAllViews();
			((View)hotContent.getParent()).setVisibility(View.VISIBLE);
			int dataSize = data.size();
			for (int i = 0; i < dataSize; i++) {
				Recommend<ReContentChildInfo> item = data.get(i);
				View itemView = LayoutInflater.from(getContext()).inflate(R.layout.note_list_header_item, null);
				bindRecommend(itemView, item);
				hotContent.addView(itemView);
				ViewGroup itemGroup = (ViewGroup) hotContent.getChildAt(i);
				itemGroup.setOnClickListener(this);
				// onClick opens note details only when the row is a LinearLayout whose tag is a
				// Recommend with ReContentChildInfo contents.
				itemGroup.setTag(item);

				// 最后一个item需要去掉下面的横线
				if (i == dataSize - 1) {
					// Only the last child is checked, so the divider must be the final view of
					// note_list_header_item.
					View line = itemGroup.getChildAt(itemGroup.getChildCount() - 1);
					if (line.getId() == R.id.line) {
						LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) line.getLayoutParams();
						lp.leftMargin = 0;
						lp.rightMargin = 0;
						line.setLayoutParams(lp);
						itemGroup.removeViewAt(itemGroup.getChildCount() - 1);
					}
				}
			}
		}
	}
	
	/**
	 * Picks one of three routes by view. A LinearLayout with a Recommend tag opens
	 * NoteDetailsActivity with the note id as extra "id". A notice line opens its tagged scheme.
	 * Any other view is looked up as a tab.
	 */
	@Override
	public void onClick(View v) {
		if (v instanceof LinearLayout) {
			Object tag = v.getTag();
			if (tag instanceof Recommend) {
				Object contents = ((Recommend<?>)tag).contents;
				if (contents instanceof ReContentChildInfo) {
					ReContentChildInfo recommendContentInfo = (ReContentChildInfo)contents;
					String noteId = recommendContentInfo.getNoteid();
					Intent openNoteDetailsActivity = new Intent(getActivity(), NoteDetailsActivity.class);
					openNoteDetailsActivity.putExtra("id", noteId);
					startActivity(openNoteDetailsActivity);
				}
			}
		} else if (v == noticeText1 || v == noticeText2) {
			String scheme = (String)v.getTag();
			ActionManager actionManager = ActionManager.getInstance();
			actionManager.openScheme(getActivity(), scheme);
		} else {
			int index = indexOfTab(v);
			if (index >-1) {
				switchTab(index);
			}
		}
	}

	/**
	 * remove empty recommend content item
	 * 
	 * @param recommends
	 */
	private void removeEmptyRecommends(
			List<Recommend<ReContentChildInfo>> recommends) {
		if (recommends != null) {
			Iterator<Recommend<ReContentChildInfo>> iterator = recommends
					.iterator();
			// Iterator.remove allows removal during the walk; a null list is left untouched.
			while (iterator.hasNext()) {
				Recommend<ReContentChildInfo> next = iterator.next();
				if (next.contents == null) {
					iterator.remove();
				}
			}
		}
	}

	/**
	 * set recommend values for recommend view
	 * 
	 * @param recommendItemView
	 *            recommend item view
	 * @param recommend
	 *            recommend data
	 */
	private void bindRecommend(
			View recommendItemView, Recommend<ReContentChildInfo> recommend) {
		ReContentChildInfo value = recommend.contents;
		TextView title = (TextView) recommendItemView.findViewById(R.id.title);
		TextView titleFlag = (TextView) recommendItemView
				.findViewById(R.id.title_flag);
		TextView time = (TextView) recommendItemView.findViewById(R.id.time);
		TextView userName = (TextView) recommendItemView
				.findViewById(R.id.user_name);
		TextView userTitle = (TextView) recommendItemView
				.findViewById(R.id.user_title);
		// The title is recommended_msg indented by three full-width spaces.
		sb.setLength(0);
		sb.append("　　　").append(recommend.recommended_msg);
		title.setText(sb);

		sb.setLength(0);
		if (value != null) {

			// note_time is read as epoch milliseconds, like the fallback; if it is missing or not
			// a number, the current moment is shown instead.
			try {
				time.setText(DateUtil.formatRelative(Long.parseLong(value
						.getNote_time())));
			} catch (Exception e) {
				time.setText(DateUtil.formatRelative(System.currentTimeMillis()));
			}
		}

		recommendItemView.setOnClickListener(this);

		// When sign is blank, title_flag keeps the text the layout gives it.
		if (!CommonUtil.isBlank(recommend.sign)) {
			titleFlag.setText(recommend.sign);
		}
		if (value != null) {
			userName.setText(value.getNote_author_name());
			userTitle.setText(value.getUser_title());
		}
	}

	/**
	 * RecommendResponseHandler hands a successful list to showRecommends. Called on view creation
	 * and on every pull-to-refresh.
	 */
	private void loadRecommends() {
		NoteApi.loadRecommendContent(this, new RecommendResponseHandler(this));
	}

	
	/**
	 * Runs when the fragment becomes visible and on every refresh-time tick.
	 */
	private void loadPublicNotice(){
		NoteApi.loadSelfStockContent(this, "1", new PublicNoticeCallback2(this, PublicNoticeDataModel.class));
	}
	

	/**
	 * The TabsReadyListener is attached to the container's global layout, so it is called after
	 * the container is laid out.
	 */
	private void initLists() {
		childFragments = new ArrayList<BaseFragment>();
		tabViews = new ArrayList<View>();
		container.getViewTreeObserver().addOnGlobalLayoutListener(
				new TabsReadyListener(this));
	}

	/**
	 * Matches by identity, first in tabViews and then in tabButtons, and returns the index in the
	 * list where it was found, or -1. Both lists must share tab order for that index to mean the
	 * same tab.
	 */
	private int indexOfTab(View tab) {
		
		for (View t : tabViews) {
			if (tab == t) {
				return tabViews.indexOf(tab);
			}
		}
		for (View t : tabButtons) {
			if (tab == t) {
				return tabButtons.indexOf(tab);
			}
		}
		return -1;
	}
	
	/**
	 * The target must be valid in both tabViews and childFragments; with two tabs, an index of 2
	 * or -1 changes nothing. No transaction is made when the target is already the selected tab.
	 */
	private void switchTab(int targetIndex) {
		if (!canScolltobottom) {
			return;
		}
		if (tabViews.size() > 0 && childFragments.size() > 0
				&& childFragments.size() - 1 >= targetIndex && tabViews.size() - 1 >= targetIndex
				&& targetIndex > -1) {
			int currentIndex = -1;
			for (int i = 0; i < tabViews.size(); i++) {
				if (tabViews.get(i).isSelected()) {
					currentIndex = i;
					break;
				}
			}
			if (currentIndex != targetIndex) {
				FragmentTransaction transaction = getChildFragmentManager()
						.beginTransaction();
				// With no selected tab (currentIndex -1), only the show half of the transaction
				// runs. tabButtons must have an entry at each index used here.
				if (currentIndex > -1) {
					tabViews.get(currentIndex).setSelected(false);
					tabButtons.get(currentIndex).setSelected(false);
					transaction.hide(childFragments.get(currentIndex));
				}
				//把切换的fragment对应标志位加入调度队列
				putChildTask(targetIndex);
				doCurrentSwitch();
				tabViews.get(targetIndex).setSelected(true);
				tabButtons.get(targetIndex).setSelected(true);
				StickyFragment showFragment = (StickyFragment) childFragments.get(targetIndex);
				showFragment.selectPosition(-1);
				// commitAllowingStateLoss lets the switch commit even after the host's state has
				// been saved.
				transaction.show(showFragment).commitAllowingStateLoss();
			}
		}

		// 统计自选点击量
		if (targetIndex == 1) {
			AnalyticsHelper.trackEvent(
					"note_my_attention_list", 0L,
					"NoteFragment", null);
		}
	}
	
	/**
	 * Skipped until the view exists. The refresh timer registered here is removed in
	 * onUserInvisible and drives onRefreshTime.
	 */
	@Override
	public void onUserVisible() {
		super.onUserVisible();
		if (getView() != null) {
			initTitleButton(getView());
			registerRefreshTime();
			loadPublicNotice();
		}
	}

	@Override
	public void onUserInvisible() {
		super.onUserInvisible();
		unregisterRefreshTime();
	}

	@Override
	public void onRefreshTime(int freshtime) {
		super.onRefreshTime(freshtime);
		loadPublicNotice();
	}

	/**
	 * position counts header views; with three headers, position 5 is adapter item 2. The local
	 * baseItem is separate from the field. Blank actions open nothing, but the click is still
	 * tracked.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (mAdapter == null || listView == null) {
			return;
		}
		selectedPosition = position;
		BaseItem baseItem = (BaseItem) mAdapter.getItem(position
				- listView.getHeaderViewsCount());
		if (baseItem != null) {
			String action = baseItem.action;
			if (!CommonUtil.isBlank(action)) {
				ActionManager.getInstance().openScheme(getContext(), action);
			}
			AnalyticsHelper.trackEvent(
					"note_list_item_click", 0L,
					"NoteFragment", null);
		}
	}

	/**
	 * Starts load-more: blocks tab switches, shows the spinner footer and posts
	 * ScrollToBottomTask2 to run after this call returns. The listener is removed so this fires
	 * once, until setLoadMoreAble re-arms it; onRefreshComplete removes the footer and clears the
	 * flag.
	 */
	@Override
	public synchronized void onLastItemVisible() {
		canScolltobottom = false;
		listView.addFooterView(listFooter, null, false);
		footerProgressBar.setVisibility(View.VISIBLE);
		listView.post(new ScrollToBottomTask2(this));
		refreshList.setOnLastItemVisibleListener(null);
		StickyFragment stickyFragment = currentChildFragment();
		if (null != stickyFragment) {
			stickyFragment.onStickyViewHidden(listView);
		}
	}
	/**
	 * A pull reloads only the recommendations; the current child is told through
	 * onStickyViewShown. onRefreshComplete must still be called to reset canScolltobottom.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		canScolltobottom = false;
    	StickyFragment stickyFragment = currentChildFragment();
    	if (stickyFragment != null) {
    		stickyFragment.onStickyViewShown(refreshView);
    	}
    	loadRecommends();
	}

	/**
	 * removeFooterView just returns false when no load-more footer was added, so this also ends a
	 * plain pull.
	 */
	@Override
	public void onRefreshComplete() {
		canScolltobottom = true;
		footerProgressBar.setVisibility(View.GONE);
		listView.removeFooterView(listFooter);
        // The refresh header closes after a 500 ms delay.
        refreshList.onRefreshComplete(500L);
	}

	/**
	 * The listener is stored, not set on listView, because this fragment is the list's scroll
	 * listener and forwards each call to it.
	 */
	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		this.onScrollListener = l;
	}
	
	@Override
	public void setLoadMoreAble(boolean canLoadMore) {
		refreshList.setOnLastItemVisibleListener(canLoadMore ? this : null);
	}

	@Override
	public View getEmptyView() {
		return emptyView;
	}
	
	@Override
	public View getTipsView() {
		return tipsView;
	}
	/**
	 * The tips footer may have no layout params yet, so AbsListView.LayoutParams are made for it
	 * as a ListView child. Any old animation view is removed first. An empty String collapses the
	 * footer to a height of 1; other text is shown with the optional animation view in the
	 * balloon.
	 */
	@Override
	public void setTipsText(CharSequence text, View animationView) {
		ViewGroup.LayoutParams tipLayoutParams = getTipsView().getLayoutParams();
		if (tipLayoutParams == null) {
			tipLayoutParams = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		ViewGroup baloon = (ViewGroup) getTipsView().findViewById(
				R.id.balloon);
		baloon.removeAllViews();
		if ("".equals(text)) {
			tipLayoutParams.height = 1;
			getTipsView().setLayoutParams(tipLayoutParams);
		} else {
			tipLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			getTipsView().setLayoutParams(tipLayoutParams);
			((TextView) getTipsView().findViewById(R.id.tips)).setText(text);
			if (animationView != null) {
				baloon.addView(animationView);
			}
		}
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (onScrollListener != null) {
			onScrollListener.onScrollStateChanged(view, scrollState);
		}
		// Forwarded so refreshList's own scroll handling, which drives onLastItemVisible, still
		// runs.
		refreshList.onScrollStateChanged(view, scrollState);
	}

	@Override
	public void onScroll(AbsListView view,int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (onScrollListener != null) {
			onScrollListener
					.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		refreshList.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	/**
	 * Resolves the child at getTopChildTask. Any failure, such as a bad index or cast, is printed
	 * and gives null, which callers check.
	 */
	private StickyFragment currentChildFragment() {
		StickyFragment fragment = null;
		try {
			fragment = (StickyFragment) getChildFragments()
					.get(getTopChildTask());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fragment;
	}
	/**
	 * objs must not be null; its items are copied into the shared sourceData.
	 */
	@Override
	public void setSourceDataSetChanged(List<Object> objs) {
		sourceData.clear();
		sourceData.addAll(objs);
		refreshAdapter();
	}
	/**
	 * The first call swaps the placeholder adapter for an ItemListAdapter over sourceData; later
	 * calls only notify it, since it holds that same list.
	 */
	private void refreshAdapter() {
		if (mAdapter == null) {
			mAdapter = new ItemListAdapter(getActivity(), sourceData);
			listView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}
    public void triggerRefresh() {
        if (refreshList != null) {
            refreshList.setRefreshing(100L);
        }
    }
	/**
	 * For example, 20 enables load-more, while 15 or 0 disables it.
	 */
	public void updateLoadMoreState(int size) {
		// 数量为10的整数倍时允许加载更多
    	if (size > 0 && size % 10 == 0) {
    		setLoadMoreAble(true);
    	} else {
    		setLoadMoreAble(false);
    	}
    }
    
    /**
     * Acts only after a row click. findItemView resolves the BottomItem and its on-screen row; a
     * good count of "9" becomes "10" and is shown through formatCount followed by the good_at
     * string.
     */
    @Override
	public void onReceiveValued(Intent intent) {
			// 显示点赞的数量
			if (selectedPosition >= 0) {
				View view = findItemView(selectedPosition);
				if (view != null && baseItem != null) {
					TextView praiseNum = (TextView) view.findViewById(R.id.praise_num);
					if (praiseNum != null) {
						if (baseItem instanceof BottomItem) {
							StringBuilder builder = new StringBuilder();
							BottomItem bottomItem = (BottomItem) baseItem;
							praiseNum.setVisibility(View.VISIBLE);
							// The count is kept as decimal text and bumped in the item itself, so
							// the new value survives rebinding of the row. A missing or
							// non-numeric count counts as 0, as formatCount shows it.
							int good = 0;
							try {
								good = Integer.parseInt(bottomItem.good);
							} catch (NumberFormatException e) {
							}
							bottomItem.good = "" + (good + 1);
							builder.append(formatCount(bottomItem.good)).append(
									getString(R.string.good_at));
							praiseNum.setText(builder);
						}
					}
				}
			}
	}

	/**
	 * Same flow for the paid-read count: "99" becomes "100", formatted by formatCount.
	 */
	@Override
	public void onReceivePaied(Intent intent) {
			// 显示付费阅读人数
			if (selectedPosition >= 0) {
				View view = findItemView(selectedPosition);
				if (view != null && baseItem != null) {
					TextView readNum = (TextView) view.findViewById(R.id.read_num);
					if (readNum != null) {
						if (baseItem instanceof BottomItem) {
							StringBuilder builder = new StringBuilder();
							BottomItem bottomItem = (BottomItem) baseItem;
							readNum.setVisibility(View.VISIBLE);
							int read = 0;
							try {
								read = Integer.parseInt(bottomItem.read);
							} catch (NumberFormatException e) {
							}
							bottomItem.read = "" + (read + 1);
							builder.append(formatCount(bottomItem.read)).append("人读过");
							readNum.setText(builder);
						}
					}
				}
			}
	}

	/**
	 * Created once, so onDetach unregisters the same object that onViewCreated registered.
	 */
	private NoteStatusBroadCastReceiver getStatusReceiver() {
		if (receiver == null) {
			receiver = new NoteStatusBroadCastReceiver(this);
		}
		return receiver;
	}
	
	/**
	 * Ignored once the fragment is detached and getActivity returns null.
	 */
	@Override
	public void action(String scheme) {
		if (getActivity() != null) {
			ActionManager.getInstance().openScheme(getActivity(), scheme);
		}
	}

	@Override
	public void onDetach() {
		NoteStatusBroadCastReceiver.unRegisterBroadCastReceiver(getContext(), receiver);
		super.onDetach();
	}

	/**
	 * Parses a decimal count and formats it with NumberFormatter.formatIntWanYi; a null or
	 * non-numeric string gives "0".
	 */
	private String formatCount(String intString) {
		String result = "0";
		try {
			int parseInt = Integer.parseInt(intString);
			result = NumberFormatter.formatIntWanYi(parseInt);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 寻找View(处理header View的定位)
	private View findItemView(int selectedPosition) {
		View view = null;
		// Child index = adapter index - first visible position + header count. For example,
		// position 7 with 2 headers and first visible 4 gives item 5 and child 3.
		int dataPosition = selectedPosition - listView.getHeaderViewsCount();
		if (mAdapter != null) {
			BaseItem item = (BaseItem) mAdapter.getItem(dataPosition);
			if (item instanceof BottomItem) {
				// getChildAt returns null when the row is off screen, and the callers then skip
				// the update.
				view = listView.getChildAt(dataPosition - listView.getFirstVisiblePosition() + listView.getHeaderViewsCount());
				baseItem = item;
				return view;
			} else {
				// 如果SelectedPosition处的item不是BottomView在寻找后6个看看是不是BottomView，有则显示出来
				int i = dataPosition;
				// Checks items dataPosition through dataPosition + 6, stopping at the first
				// BottomItem or after the seventh item.
				for (i = dataPosition; !((item = (BaseItem) mAdapter.getItem(i)) instanceof BottomItem) && (i - dataPosition < 6); i++) {
					;
				}
				if (item instanceof BottomItem) {
					baseItem = item;
					view = listView.getChildAt(i	- listView.getFirstVisiblePosition() + listView.getHeaderViewsCount());
				}
			}
		}
		return view;
	}
	/**
	 * Used only until refreshAdapter installs ItemListAdapter. Rows would inflate item_empty_view,
	 * and isEmpty always reports false.
	 */
	private class NoteListAdapter extends ArrayAdapter<Object> {
		public NoteListAdapter(Context context, int resource,
				List<Object> objects) {
			super(context, resource, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return convertView == null ? View.inflate(getContext(),R.layout.item_empty_view, null): convertView;
		}

		@Override
		public boolean isEmpty() {
			return false;
		}
	}
}
