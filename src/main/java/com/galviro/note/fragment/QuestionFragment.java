/*
 * Builds the question screen as a pull-to-refresh list with two headers: a panel of notices,
 * featured answerers and recommended questions, then a row of title tabs that switch child
 * fragments in the container. onViewCreated wires the views, sets up the tab lists and requests
 * recommendations, while onUserVisible and each refresh-timer tick reload the notice. Child
 * StickyFragments feed the list through the ListHost and TipsHost methods: rows go in through
 * setSourceDataSetChanged, load-more is turned on or off through setLoadMoreAble, and the footer
 * text is set through setTipsText. onRefresh and onLastItemVisible set the canLoadMore lock, and
 * onRefreshComplete clears it. A RESULT_OK under REQUEST_HOT_ACK opens PostCommentActivity, and a
 * RESULT_OK from that screen triggers remindAnswerer.
 */
package com.galviro.note.fragment;

import android.app.Activity;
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galviro.note.R;
import com.galviro.note.account2.CoinRequest;
import com.galviro.note.account2.NoteApi;
import com.galviro.note.action.ActionManager;
import com.galviro.note.activity.QuestionAckActivity;
import com.galviro.note.activity.QuestionDetailsActivity;
import com.galviro.note.activity.note.PostCommentActivity;
import com.galviro.note.activity.setting.SettingActivity;
import com.galviro.note.adapter.QuestionAdapter2;
import com.galviro.note.entity.Bigcast;
import com.galviro.note.entity.PublicNoticeDataModel;
import com.galviro.note.entity.Recommend;
import com.galviro.note.entity.search.Question;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.AnalyticsHelper;
import com.galviro.note.util.DateUtil;
import com.galviro.note.util.LoadingView;
import com.galviro.note.util.NumberFormatter;
import com.galviro.note.util.glide.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class QuestionFragment extends BaseFragment implements View.OnClickListener,StickyFragment.ListHost,
		AbsListView.OnScrollListener,PullToRefreshBase.OnLastItemVisibleListener,StickyFragment.TipsHost,
		PullToRefreshBase.OnRefreshListener<ListView>,AdapterView.OnItemClickListener {

	private static final String TAG = "QuestionFragment";
	/**
	 * Request codes for startActivityForResult; onActivityResult acts only on these two and
	 * ignores any other code.
	 */
	private static final int REQUEST_HOT_ACK = 112;
	/**
	 * Extra names read from a REQUEST_HOT_ACK result and passed on as the answerer id, name and
	 * price to startPostComment.
	 */
	private static final String HOT_USERID_KEY = "hot_userid";
	private static final String HOT_USERNAME_KEY = "hot_username";
	private static final String HOT_ANSWER_PRICE_KEY = "hot_answer_price";
	private static final int REQUEST_POST_COMMENT = 0xb;
	/**
	 * These two names are written into the PostCommentActivity intent and read back from its
	 * result under the same names, so both uses must stay in step.
	 */
	private static final String USERID_KEY = "userid";
	private static final String PRICE_KEY = "price";
	private PullToRefreshListView pullToRefreshList;
	ListView listView;
	private View headerView, loadMoreFooter;

	private QuestionAdapter2 questionAdapter;

	TextView noticeText1, noticeText2;
	private TextView rollName, noticeDescription;
	private ImageView rollIcon;
	private View emptyView;
	private View tipsView;
	View mockTitleTab;
	FrameLayout container;
	private View rightTextView;
	View headerAllButton = null;
	View headerMsgButton = null;
	private View publicNoticeRoot, noticeTextLine;
	private LinearLayout questionContainer;
	/**
	 * Rows supplied by the child fragments; it is handed to QuestionAdapter2, and
	 * setSourceDataSetChanged refills this same list in place before notifying the adapter.
	 */
	private List<Object> sourceData = new ArrayList<Object>();
	/**
	 * Optional listener set by a child; both scroll callbacks go to it first, then to the
	 * pull-to-refresh list.
	 */
	private AbsListView.OnScrollListener scrollListener;
	private ProgressBar footerProgressBar;
	/**
	 * False from the start of a refresh or load-more until onRefreshComplete; while false,
	 * selectTab ignores every tab switch.
	 */
	private boolean canLoadMore = true;
	/**
	 * selectTab indexes this list with the same index it uses for tabViews, so the two lists must
	 * hold their tabs in the same order.
	 */
	private List<View> titleTabViews = new ArrayList<View>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_question, container, false);
	}

	private void initViews(View rootView) {
		pullToRefreshList = (PullToRefreshListView) rootView
				.findViewById(R.id.pull_refresh_list);
		pullToRefreshList.setOnRefreshListener(this);
		listView = pullToRefreshList.getRefreshableView();
		listView.setOnScrollListener(this);
		listView.setDividerHeight(0);
		listView.setOnItemClickListener(this);
		listView.setSelector(R.color.transparent);
		listView.setDivider(null);
		// Inflated here but attached only by onLastItemVisible and removed again in
		// onRefreshComplete.
		loadMoreFooter = View.inflate(getActivity(),
				R.layout.pull_to_load_footer, null);
		footerProgressBar = (ProgressBar) loadMoreFooter
				.findViewById(R.id.pull_to_load_footer_progressbar);
		mockTitleTab = rootView.findViewById(R.id.mock_title_tab);
		tipsView = View.inflate(getActivity(), R.layout.item_tips_view, null);
		// Tips footer goes in before the empty-view footer, and neither can be selected;
		// setTipsText resizes this view in place.
		listView.addFooterView(tipsView, null, false);
		emptyView = View.inflate(getActivity(), R.layout.item_empty_view, null);
		listView.addFooterView(emptyView, null, false);
		View allBtn = mockTitleTab.findViewById(R.id.all_btn);
		allBtn.setOnClickListener(this);
		// The all button is added first and the msg button second, which fixes their tab indexes
		// at 0 and 1.
		titleTabViews.add(allBtn);
		View msgBtn = mockTitleTab.findViewById(R.id.msg_btn);
		msgBtn.setOnClickListener(this);
		titleTabViews.add(msgBtn);
		container = (FrameLayout) rootView.findViewById(R.id.container);
		headerView = View.inflate(getActivity(),
				R.layout.include_question_header2, null);
		publicNoticeRoot = headerView.findViewById(R.id.public_notice_root);
		noticeText1 = (TextView) headerView.findViewById(R.id.notice_text_1);
		noticeText2 = (TextView) headerView.findViewById(R.id.notice_text_2);
		rollName = (TextView) headerView.findViewById(R.id.roll_name);
		noticeDescription = (TextView) headerView.findViewById(R.id.description);
		rollIcon = (ImageView) headerView.findViewById(R.id.roll_icon);
		noticeTextLine = headerView.findViewById(R.id.notice_text_line);
		// Hidden until showPublicNotice receives a non-empty notice list.
		publicNoticeRoot.setVisibility(View.GONE);
		questionContainer = (LinearLayout) headerView
				.findViewById(R.id.question_container);
		// This header and the title-tab header are both added before any row, so onItemClick
		// subtracts getHeaderViewsCount from the clicked position to index sourceData.
		listView.addHeaderView(headerView);
		headerView.findViewById(R.id.notice_text_2).setVisibility(View.GONE);
		headerView.findViewById(R.id.notice_text_line)
				.setVisibility(View.GONE);
		// A second copy of the two tab buttons sits inside the list, and its clicks also go to
		// onClick.
		View titleTabHeader = LayoutInflater.from(getActivity()).inflate(R.layout.include_question_title_tab, null);
		listView.addHeaderView(titleTabHeader);
		headerAllButton = titleTabHeader.findViewById(R.id.all_btn);
		headerMsgButton = titleTabHeader.findViewById(R.id.msg_btn);
		headerAllButton.setOnClickListener(this);
		headerMsgButton.setOnClickListener(this);
		rightTextView = rootView.findViewById(R.id.right_text);
		rightTextView.setOnClickListener(this);
		// Placeholder with no rows; refreshAdapter replaces it with QuestionAdapter2 the first
		// time data arrives, because questionAdapter is still null at that point.
		listView.setAdapter(new QuestionAdapter(getActivity(), 0, new ArrayList<Object>()));
	}

	/**
	 * Null data changes nothing, and a null or empty list hides the panel. Otherwise the first
	 * notice fills noticeText1, and the second fills noticeText2 only when there are two or more;
	 * any notice after the second is not shown. Each text view carries its notice action in its
	 * tag for onClick.
	 */
	void showPublicNotice(PublicNoticeDataModel data) {
		if (data != null) {
			if (data.noticeList != null && !data.noticeList.isEmpty()) {
				publicNoticeRoot.setVisibility(View.VISIBLE);
				rollName.setText(data.name);
				noticeDescription.setText(data.description);
				ImageLoader.forFragment(this).load(data.icon, rollIcon);
				noticeText1.setOnClickListener(null);
				noticeText2.setOnClickListener(null);
				int size = data.noticeList.size();
				noticeText1.setVisibility(View.VISIBLE);
				noticeText1.setText(convertHtml(data.noticeList.get(0).title));
				// LinkMovementMethod lets taps inside the text reach the UrlClickSpan ranges made
				// by convertHtml.
				noticeText1.setMovementMethod(LinkMovementMethod.getInstance());
				noticeText1.setTag(data.noticeList.get(0).action);
				noticeText1.setOnClickListener(this);
				// With one notice, the second line and its divider are hidden again in case an
				// earlier load showed two.
				if (size == 1) {
					noticeText2.setVisibility(View.GONE);
					noticeTextLine.setVisibility(View.GONE);
				} else if (size >= 2) {
					noticeTextLine.setVisibility(View.VISIBLE);
					noticeText2.setVisibility(View.VISIBLE);
					noticeText2.setText(convertHtml(data.noticeList.get(1).title));
					noticeText2.setMovementMethod(LinkMovementMethod.getInstance());
					noticeText2.setTag(data.noticeList.get(1).action);
					noticeText2.setOnClickListener(this);
				}
			} else {
				publicNoticeRoot.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Start, end and flags are read before removeSpan, because once the span is removed the
	 * builder no longer reports its range.
	 */
	private void replaceUrlSpan(SpannableStringBuilder builder, URLSpan url) {
		int start = builder.getSpanStart(url);
		int end = builder.getSpanEnd(url);
		int flags = builder.getSpanFlags(url);
		builder.removeSpan(url);
		builder.setSpan(new UrlClickSpan(this, url), start, end, flags);
	}

	/**
	 * Every URLSpan in the parsed HTML is replaced by a UrlClickSpan over the same range and flags, so
	 * link taps open through ActionManager.
	 */
	private CharSequence convertHtml(String text) {
		Spanned htmlText = Html.fromHtml(text);
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
				htmlText);
		// The spans are collected into an array first, so swapping them inside the loop does not
		// disturb the iteration.
		URLSpan[] spans = spannableStringBuilder.getSpans(0, htmlText.length(),
				URLSpan.class);
		for (URLSpan urlSpan : spans) {
			replaceUrlSpan(spannableStringBuilder, urlSpan);
		}
		return spannableStringBuilder;
	}

	/**
	 * A null list changes nothing, and an empty list shrinks the content group to 1 px. Otherwise
	 * the FrameLayout children of content each take the next recommendation in order, and other
	 * child types are skipped without using an item. The method returns once the list runs out, so
	 * with three frames and two items the third frame keeps whatever it showed before.
	 * showRecommendQuestions sets layout params on the same content view, so whichever call runs
	 * last decides its height.
	 */
	void showHotRecommend(List<Recommend<Bigcast>> bigcastsList) {
		if (bigcastsList != null) {
			ViewGroup content = (ViewGroup) headerView.findViewById(R.id.content);
			if (bigcastsList.size() == 0) {
				content.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, 1));
			} else {
				content.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				int count = 0;
				for (int i = 0; i < content.getChildCount(); i++) {
					View child = content.getChildAt(i);
					if (child instanceof FrameLayout) {
						if (count >= bigcastsList.size()) {
							return;
						}
						final Recommend<Bigcast> bigcast = bigcastsList
								.get(count);
						FrameLayout group = (FrameLayout) child;
						ImageView avatar = (ImageView) group.findViewById(R.id.avatar);
						group.findViewById(R.id.hot).setVisibility(View.VISIBLE);
						TextView name = (TextView) group.findViewById(R.id.name);
						TextView hat = (TextView) group.findViewById(R.id.hat);
						TextView intro = (TextView) group.findViewById(R.id.intro);
						Button btnAck = (Button) group.findViewById(R.id.ack);
						btnAck.setOnClickListener(new AskClickListener(this, bigcast));
						avatar.setOnClickListener(new BigcastDetailsClickListener(this, bigcast));
						group.findViewById(R.id.hot).setVisibility(View.VISIBLE);
						btnAck.setVisibility(View.VISIBLE);
						ImageLoader
								.with(getActivity())
								.loadWithPlaceholder(getContext(),
										bigcast.contents.user_ico, avatar,
										R.drawable.default_person_avatar);
						name.setText(bigcast.contents.user_name);
						if (bigcast.contents.good_at != null) {
							// Only the first comma-separated entry is shown, so "a,b" displays as
							// "a"; a null good_at leaves the previous text in place.
							hat.setText(bigcast.contents.good_at.split(",")[0]);
						}
						intro.setText(bigcast.recommended_msg);
						count++;
						intro.getViewTreeObserver()
								.addOnGlobalLayoutListener(
										new HeightLayoutListener(this, intro));
					}
				}
			}
		}
	}

	/**
	 * 显示推荐的qa信息
	 *
	 * @param recommendQuestions
	 */
	void showRecommendQuestions(
			List<Recommend<Question>> recommendQuestions) {
		ViewGroup content = (ViewGroup) headerView
				.findViewById(R.id.content);
		// Old items are removed first, so repeated calls never stack duplicate question rows.
		questionContainer.removeAllViews();
		if (recommendQuestions != null && recommendQuestions.size() > 0) {
			content.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			for (Recommend<Question> recommendQuestion : recommendQuestions) {
				Question question = recommendQuestion.contents;
				View questionItem = View.inflate(getActivity(),
						R.layout.include_question_recommend, null);
				TextView questionContent = (TextView) questionItem
						.findViewById(R.id.question);
				TextView questionStatus = (TextView) questionItem
						.findViewById(R.id.question_stuats);
				questionContent.setText("%%e005%% "
						+ question.question_content);
				// Parts are appended in order: the relative answer time, two spaces, the answerer
				// name with 回答, then the listener count and the satisfied count, each only when it
				// is non-zero. For example, listener_num 0 and satisfied_num 5 add only the
				// good_at_number text. An unparsable answer_time becomes 0 through parseLong.
				String status = "";
				status += DateUtil
						.formatRelative(parseLong(question.answer_time));
				status += "  " + question.answer_username;
				status += "回答";
				status += question.listener_num == 0 ? ""
						: ("  " + NumberFormatter.formatIntWanYi(question.listener_num) + "人听过");
				status += question.satisfied_num == 0 ? ""
						: ("  " + getActivity().getString(
								R.string.good_at_number,
										NumberFormatter.formatIntWanYi(question.satisfied_num)));
				questionStatus.setText(status);
				questionItem.setOnClickListener(new QuestionDetailsClickListener(this, question));
				questionContainer.addView(questionItem);
			}
		} else {
			content.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
	}

	/**
	 * Any failure, including null or non-numeric input, is logged and yields 0.
	 */
	float parseFloat(String floatStr) {
		float price;
		try {
			price = Float.valueOf(floatStr);
		} catch (Exception e) {
			e.printStackTrace();
			price = 0;
		}
		return price;
	}

	/**
	 * Null or non-numeric input makes Long.parseLong throw, and the method then returns 0 instead.
	 */
	public long parseLong(String longStr) {
		long result = 0;
		try {
			result = Long.parseLong(longStr);
		} catch (Exception e) {
			// 解析失败时返回 0
		}
		return result;
	}

	/**
	 * 打开提问对话框
	 *
	 * @param bigcast
	 */
	void openAckDialog(final Recommend<Bigcast> bigcast) {
		// The chosen answerer travels inside AnswerPayCallback, which receives the result of the
		// coin query.
		CoinRequest.queryCoinWithLoading(getActivity(), this, new AnswerPayCallback(this, bigcast));
	}

	/**
	 * Any null argument returns silently, which also covers a result intent that lacks one of the
	 * extras. The title and hint are HTML string resources filled with the price and the name, and
	 * the cache extra is keyed per userId. The result comes back under REQUEST_POST_COMMENT.
	 */
	final void startPostComment(String userId, String userName, String askPrice) {
		if (userId == null || userName == null || askPrice == null) {
			return;
		}
		Intent intent = new Intent(getActivity(), PostCommentActivity.class);
		intent.putExtra(USERID_KEY, userId);
		intent.putExtra(PRICE_KEY, askPrice);
		intent.putExtra("title_tips",Html.fromHtml(getResources().getString(R.string.question_title_tips, askPrice)));
		intent.putExtra("content_hint", Html.fromHtml(getResources().getString(R.string.question_ack_hint, userName)));
		intent.putExtra("cache", "questionfragment" + userId);
		startActivityForResult(intent, REQUEST_POST_COMMENT);
	}

	/**
	 * Only ever raises heights: each intro shorter than height is set to height, and taller ones
	 * are left as they are. For example, height 120 with intros of 80 and 140 sets the first to
	 * 120. The cast requires each intro's parent to be a LinearLayout.
	 */
	synchronized void adjustIntroHeight(int height) {
		ViewGroup content = (ViewGroup) headerView
				.findViewById(R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			View child = content.getChildAt(i);
			if (child instanceof FrameLayout) {
				TextView intro = (TextView) ((FrameLayout) child)
						.findViewById(R.id.intro);
				if (height > intro.getHeight()) {
					LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) intro
							.getLayoutParams();
					lParams.height = height;
					intro.setLayoutParams(lParams);
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as a cancel, are ignored for both request codes.
		if(resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case REQUEST_POST_COMMENT:
					if (data != null) {
						String key = data.getStringExtra("key");
						String userId = data.getStringExtra(USERID_KEY);
						String price = data.getStringExtra(PRICE_KEY);
						// The returned key extra is passed on as the question text for
						// remindAnswerer.
						remindAnswerer(key, userId, price);
					}
					break;
				case REQUEST_HOT_ACK:
					if (data != null) {
						startPostComment(data.getStringExtra(HOT_USERID_KEY),
								data.getStringExtra(HOT_USERNAME_KEY),
								data.getStringExtra(HOT_ANSWER_PRICE_KEY));
					}
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initViews must run first, because initDataSources registers its listener on the
		// container that initViews looks up.
		initViews(view);
		initDataSources();
		initTitleButton(view);
		loadHotRecommend();
	}

	/**
	 * 加载推荐内容 (positionid 200108)
	 */
	private void loadHotRecommend() {
		// Both recommendation loads call the same endpoint and differ only in positionid and the
		// callback class that handles the response.
		Map<String, String> params = new HashMap<String, String>();
		params.put("positionid", "200108");
		RequestManager.getInstance().get(this, params,
				"/api/index/reccontent.do",
				new QuestionListCallback4(this, String.class));
	}

	/**
	 * 加载推荐内容 (positionid 200104)
	 */
	private void loadBottomRecommend() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("positionid", "200104");
		RequestManager.getInstance().get(this, params,
				"/api/index/reccontent.do",
				new BigcastListCallback3(this, String.class));
	}

	/**
	 * Only answer_userid is sent to the server; the question text and price go with the loading
	 * dialog to MessageDialogCallback, which handles the response.
	 */
	private void remindAnswerer(final String question, String userId, String price) {
		final LoadingView loadingView = new LoadingView(getContext(), container, this, LoadingView.LoadingMode.POP_DIALOG);
		loadingView.show("");
		Map<String, String> params = new HashMap<String, String>();
		params.put("answer_userid", userId);
		RequestManager.getInstance().get(this, params, "/api/question/remind.do",
				new MessageDialogCallback(this, JSONObject.class, loadingView, question, userId, price));
	}

	/**
	 * Sends the answerer id, fee and text as a POST and hands the loading dialog to
	 * QuestionSubmitCallback.
	 */
	final void submitQuestion(final String content, String answer_userid, String total_fee) {
		final LoadingView loadingView = new LoadingView(getContext(), container, this, LoadingView.LoadingMode.POP_DIALOG);
		loadingView.show(getString(R.string.puting));
		Map<String, String> params = new HashMap<String, String>();
		params.put("answer_userid", answer_userid);
		params.put("total_fee", total_fee);
		params.put("question_content", content);
		RequestManager.getInstance().post(this, params,
				"/api/question/question_submit.do",
				new QuestionSubmitCallback(this, loadingView));
	}

	/**
	 * 初始化子页面和标签列表
	 */
	List<BaseFragment> childFragments;
	List<View> tabViews;
	/**
	 * Both lists start empty and are filled by TabsSetupListener after the container's global
	 * layout. Until then selectTab finds tabViews empty and does nothing.
	 */
	private void initDataSources() {
		childFragments = new ArrayList<BaseFragment>();
		tabViews = new ArrayList<View>();
		container.getViewTreeObserver().addOnGlobalLayoutListener(
				new TabsSetupListener(this));
	}

	@Override
	public void onClick(final View v) {
		// The ask button is checked first, then the notice lines, and only after that is the view
		// looked up as a tab.
		if (v == rightTextView) {
			startActivity(new Intent(getActivity(), QuestionAckActivity.class));
			AnalyticsHelper.trackEvent("question_list_ask_button", 0L, QuestionFragment.class.getSimpleName(), null);
		} else if (v == noticeText1 || v == noticeText2) {
			// The tag is the action string that showPublicNotice stored for this line.
			String action = (String) v.getTag();
			ActionManager.getInstance().openScheme(getActivity(), action);
		} else {
			int index = indexOfTab(v);
			if(index>-1){
				selectTab(index);
			}
		}
	}
	
	/**
	 * Matches by identity, searching tabViews first and then titleTabViews, and returns -1 when
	 * neither list holds v. selectTab uses the result as an index into both lists.
	 */
	private int indexOfTab(View v){
		for (View tab : tabViews) {
			if (v == tab) {
				return tabViews.indexOf(v);
			}
		}
		for (View tab : titleTabViews) {
			if (v == tab) {
				return titleTabViews.indexOf(v);
			}
		}
		return -1;
	}
	
	/**
	 * Does nothing while canLoadMore is false. The index must be in range for both tabViews and
	 * childFragments, and titleTabViews is indexed with the same value. The current tab is the
	 * first selected view in tabViews, and choosing it again is a no-op. The old fragment is
	 * hidden and the new one shown in a single transaction, and commitAllowingStateLoss avoids the
	 * exception that commit throws after state has been saved.
	 */
	private void selectTab(int index) {
		if (!canLoadMore) {
			return;
		}
		if (tabViews.size() > 0 && childFragments.size() > 0 && childFragments.size() - 1 >= index && tabViews.size() - 1 >= index && index > -1) {
			int currentIndex = -1;
			for (int i = 0; i < tabViews.size(); i++) {
				if (tabViews.get(i).isSelected()) {
					currentIndex = i;
					break;
				}
			}
			if (currentIndex != index) {
				FragmentTransaction fragmentTransaction = getChildFragmentManager()
						.beginTransaction();
				if (currentIndex > -1) {
					tabViews.get(currentIndex).setSelected(false);
					titleTabViews.get(currentIndex).setSelected(false);
					fragmentTransaction.hide(childFragments.get(currentIndex));
				}
				putChildTask(index);
				doCurrentSwitch();
				tabViews.get(index).setSelected(true);
				titleTabViews.get(index).setSelected(true);
				StickyFragment stickyFragment = (StickyFragment) childFragments
						.get(index);
				stickyFragment.selectPosition(-1);
				fragmentTransaction.show(childFragments.get(index)).commitAllowingStateLoss();
			}
		}
		// Logged whenever index is 1 and the canLoadMore check passes, whether or not a switch
		// happened.
		if (index == 1)
			AnalyticsHelper.trackEvent("question_my_attention_list", 0L, SettingActivity.class.getSimpleName(), null);
	}

	@Override
	public void onUserVisible() {
		super.onUserVisible();
		// The view can still be null when visibility changes before onCreateView or after the view
		// is destroyed, so setup waits for it.
		if(getView() != null){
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
	public void onRefreshTime(int seconds) {
		super.onRefreshTime(seconds);
		loadPublicNotice();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// With two header rows, position 3 maps to sourceData index 1. Clicks on footer rows,
			// or rows that are not a Question, throw inside the try and are only logged. Only
			// questions with question_answer_flag 1 open the details screen.
			Question question = (Question) sourceData.get(position- listView.getHeaderViewsCount());
			if (question.question_answer_flag == 1) {
				Intent intent = new Intent(getActivity(), QuestionDetailsActivity.class);
				intent.putExtra("id", question.contentid);
				startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public synchronized void onLastItemVisible(){
		canLoadMore = false;
		listView.addFooterView(loadMoreFooter, null, false);
		footerProgressBar.setVisibility(View.VISIBLE);
		listView.post(new ScrollToBottomTask(this));
		pullToRefreshList.setOnLastItemVisibleListener(null);
		StickyFragment stickyFragment = currentChildFragment();
		if(stickyFragment!=null){
			stickyFragment.onStickyViewHidden(listView);
		}
	}
	
	private void loadPublicNotice(){
		NoteApi.loadSelfStockContent(this, "2",
				new PublicNoticeCallback(this, PublicNoticeDataModel.class));
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		canLoadMore = false;
		StickyFragment stickyFragment = currentChildFragment();
		if(stickyFragment!=null){
			stickyFragment.onStickyViewShown(refreshView);
		}
		loadHotRecommend();
		loadPublicNotice();
	}

	@Override
	public void onRefreshComplete() {
		canLoadMore = true;
		footerProgressBar.setVisibility(View.GONE);
		listView.removeFooterView(loadMoreFooter);
		pullToRefreshList.onRefreshComplete(500L);
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		this.scrollListener = listener;
	}

	@Override
	public void setLoadMoreAble(boolean enable) {
		pullToRefreshList.setOnLastItemVisibleListener(enable ? this : null);
	}

	@Override
	public View getEmptyView() {
		return emptyView;
	}

	@Override
	public View getTipsView() {
		return tipsView;
	}

	@Override
	public void setTipsText(CharSequence text, View loadingView) {
		ViewGroup.LayoutParams layoutParams = getTipsView().getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		ViewGroup loadingLayout = (ViewGroup) getTipsView().findViewById(R.id.balloon);
		loadingLayout.removeAllViews();
		if("".equals(text)){
			layoutParams.height = 1;
			getTipsView().setLayoutParams(layoutParams);
			return;
		} else {
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			getTipsView().setLayoutParams(layoutParams);
			TextView tipsTextView = (TextView) getTipsView().findViewById(R.id.tips);
			tipsTextView.setText(text);
			if (loadingView != null) {
				loadingLayout.addView(loadingView);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(scrollListener!=null){
			scrollListener.onScrollStateChanged(view, scrollState);
		}
		// initViews set this fragment as the list's scroll listener, so the pull-to-refresh list
		// only gets scroll events through this forwarding.
		pullToRefreshList.onScrollStateChanged(view, scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if(scrollListener!=null){
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		pullToRefreshList.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}
	
	/**
	 * 当前显示的子页面
	 *
	 * @return 取不到时返回 null
	 */
	private StickyFragment currentChildFragment() {
		StickyFragment stickyFragment = null;
		try {
			stickyFragment = (StickyFragment) getChildFragments()
					.get(getTopChildTask());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stickyFragment;
	}

	@Override
	public void setSourceDataSetChanged(List<Object> sourceData) {
		// The caller's list is copied into the field instead of being kept, since the adapter was
		// built over the field's list.
		this.sourceData.clear();
		this.sourceData.addAll(sourceData);
		refreshAdapter();
	}

	private void refreshAdapter() {
		if (questionAdapter == null) {
			questionAdapter = new QuestionAdapter2(getActivity(), sourceData);
			listView.setAdapter(questionAdapter);
		} else {
			questionAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * empty操作适配器
	 */
	private class QuestionAdapter extends ArrayAdapter<Object> {

		public QuestionAdapter(Context context, int textViewResourceId,
							   List<Object> objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public boolean isEmpty() {
			return false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getContext(), R.layout.item_empty_view, null);
			}
			return convertView;
		}
	}
}
