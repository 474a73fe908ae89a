/*
 * Shows a paged list of questions fetched from /api/question/list.do, with the list type chosen
 * from the ContentType argument. onUserVisible reconciles the list with the current login state
 * and user, onStickyViewShown reloads page one, and onStickyViewHidden fetches the next page. Each
 * request hands its results to QuestionListCallback3, which writes into questions, pageNo and
 * lastLoadCount and then calls the load-more, tips and data-changed methods here. isVisibleToUser
 * decides whether changes reach the list host. While the fragment is visible,
 * BalloonLayoutListener feeds measureVisibleHeight into the sticky offset.
 */
package com.galviro.note.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galviro.note.NoteApplication;
import com.galviro.note.R;
import com.galviro.note.account.UserManager;
import com.galviro.note.activity.QuestionDetailsActivity;
import com.galviro.note.activity.user.LoginTypeActivity;
import com.galviro.note.entity.QuestionDetails;
import com.galviro.note.entity.search.Question;
import com.galviro.note.http.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 问答列表Fragment
 */
public class QuestionContentFragment extends StickyFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	public static final String TYPE_PUBLIC = "2";
	public static final String TYPE_LOGIN_REQUIRED = "4";
	public static final String EXTRA_CONTENT_TYPE = "ContentType";
	private static final String TAG3 = "QuestionContentFragment";

	/**
	 * Server list_type value set by setupListView; compared against TYPE_PUBLIC and
	 * TYPE_LOGIN_REQUIRED to pick loading behaviour.
	 */
	String listType;
	List<Object> questions = new ArrayList<Object>();
	/**
	 * Size of the last successful server page; -1 means nothing has loaded since the last reset,
	 * which disables load-more and blanks the tips.
	 */
	int lastLoadCount = -1;
	private static final int PAGE_SIZE = 10;
	/**
	 * 1-based page sent as page_no; reset to 1 on refresh and incremented before each load-more
	 * request.
	 */
	int pageNo = 1;
	View headerView;
	private View loginButton;
	/**
	 * Login state and user id seen at the previous onUserVisible, used to detect a login change or
	 * account switch.
	 */
	private boolean wasLoggedIn = false;
	private String lastUserId = "";
	private View balloonView;
	private TextView balloonText;
	private boolean isVisibleToUser = false;

	private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new BalloonLayoutListener(
			this);

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
	}

	private void initViews(View view) {
		headerView = View.inflate(getActivity(),
				R.layout.include_unlogin_tips, null);
		loginButton = headerView.findViewById(R.id.loginBtn);
		loginButton.setVisibility(View.GONE);
		loginButton.setOnClickListener(this);
		listType = setupListView();
		wasLoggedIn = UserManager.getInstance().isLogin(getActivity());
		lastUserId = UserManager.getInstance().getValue(getActivity(),
				"userid");
		balloonView = View.inflate(getActivity(),
				R.layout.include_balloon_view, null);
		balloonText = (TextView) balloonView.findViewById(R.id.balloon_tips);
	}

	@Override
	public void onStickyViewShown(View sticker) {
		super.onStickyViewShown(sticker);
		// Pull-to-refresh restarts at page one; a login-required list that was logged out at the
		// last check skips the request and just ends the refresh indicator.
		pageNo = 1;
		lastLoadCount = -1;
		if (TYPE_LOGIN_REQUIRED.equals(listType)) {
			if (wasLoggedIn)
				loadQuestions(true);
			else
				finishRefresh();
		} else
			loadQuestions(true);
	}

	@Override
	public void onStickyViewHidden(View sticker) {
		super.onStickyViewHidden(sticker);
		// Advances the page first so loadQuestions sends the next page_no; isRefresh is false, so
		// results are appended.
		pageNo++;
		loadQuestions(false);
	}

	private String setupListView() {
		String type = "";
		// Maps ContentType 1, 2 and 3 to list types "2", "1" and "4"; any other value yields an
		// empty type.
		int contentType = getArguments().getInt(EXTRA_CONTENT_TYPE);
		if (contentType == 1)
			type = "2";
		else if (contentType == 2)
			type = "1";
		else if (contentType == 3)
			type = "4";
		return type;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Subtracts header views so the position indexes questions; clicks on headers or footers
		// fall outside the range and are ignored.
		if (parent instanceof ListView)
			position -= ((ListView) parent).getHeaderViewsCount();
		if (position < 0 || position >= questions.size())
			return;
		Question question = (Question) questions.get(position);
		// Only items with question_answer_flag 1 open the details screen, keyed by contentid.
		if (question.question_answer_flag == 1) {
			Intent intent = new Intent(getActivity(),
					QuestionDetailsActivity.class);
			intent.putExtra("id", question.contentid);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == loginButton) {
			Intent intent = new Intent(getActivity(), LoginTypeActivity.class);
			startActivity(intent);
		}
	}

	private void loadQuestions(boolean isRefresh) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("page_size", PAGE_SIZE + "");
		map.put("page_no", pageNo + "");
		map.put("list_type", listType);
		requestQuestions(map, isRefresh);
	}

	private void requestQuestions(Map<String, String> map, boolean isRefresh) {
		RequestManager.getInstance().get(this, map,
				"/api/question/list.do",
				new QuestionListCallback3(this, Question.class, isRefresh));
	}

	/**
	 * Keeps one entry per contentid in first-seen order but holding the last-seen object, and
	 * drops non-Question items; for [A1, B, A2] the result is [A2, B].
	 */
	final void dedupeQuestions() {
		Map<String, Object> byContentId = new LinkedHashMap<String, Object>();
		for (Object item : questions) {
			if (item instanceof Question)
				byContentId.put(((Question) item).contentid, item);
		}
		List<Object> unique = new ArrayList<Object>();
		for (String contentId : byContentId.keySet())
			unique.add(byContentId.get(contentId));
		questions.clear();
		questions.addAll(unique);
	}

	final void finishRefresh() {
		super.getListHost().onRefreshComplete();
	}

	final void notifyDataChanged() {
		// Changes made while hidden stay in questions until onUserVisible calls this again.
		if (isVisibleToUser) {
			super.getListHost().setSourceDataSetChanged(questions);
		}
	}

	final void updateLoadMoreState() {
		// A full page of 10 leaves load-more on; a shorter page, or -1, turns it off.
		if (lastLoadCount >= PAGE_SIZE) {
			super.getListHost().setLoadMoreAble(true);
		} else {
			super.getListHost().setLoadMoreAble(false);
		}
		updateTips();
	}

	private void updateTips() {
		final TipsHost tipsHost = super.getTipsHost();
		if (tipsHost == null)
			return;
		// A short last page ends the list: with items it shows the end-of-data text, with none the
		// balloon with the no-data tip. For example, 4 items loaded with 14 in total shows
		// load_data_over. Any other count, including -1, blanks the tips.
		if (lastLoadCount >= 0 && lastLoadCount < PAGE_SIZE) {
			if (questions.size() > 0) {
				tipsHost.setTipsText(getString(R.string.load_data_over), null);
			} else {
				balloonText.setText(getString(R.string.no_data_tips));
				tipsHost.setTipsText(null, balloonView);
			}
		} else
			tipsHost.setTipsText("", null);
	}

	@Override
	public void onUserVisible() {
		super.onUserVisible();
		isVisibleToUser = true;
		// Added on each show and removed in onUserInvisible, so the sticky offset tracks layout
		// only while the fragment is visible.
		getListView().getViewTreeObserver().addOnGlobalLayoutListener(
				layoutListener);
		boolean loggedIn = UserManager.getInstance().isLogin(getActivity());
		String userId = UserManager.getInstance().getValue(getActivity(),
				"userid");
		if (TYPE_PUBLIC.equals(listType)) {
			// An empty public list loads page one; a filled one is reloaded only if the login
			// state or user id changed.
			if (questions.size() == 0) {
				pageNo = 1;
				loadQuestions(false);
			} else {
				if (loggedIn != wasLoggedIn || !lastUserId.equals(userId)) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("list_type", listType);
					map.put("page_no", "1");
					// Refetches everything loaded so far as one page: with pageNo 3 this asks for
					// page 1 of size 30, while pageNo stays 3 for the next load-more.
					map.put("page_size", (pageNo * PAGE_SIZE) + "");
					requestQuestions(map, true);
				}
			}
		} else if (TYPE_LOGIN_REQUIRED.equals(listType)) {
			if (loggedIn) {
				// A first visit or an account switch clears the list and restarts paging at page
				// one.
				if (questions.size() == 0 || !lastUserId.equals(userId)) {
					questions.clear();
					lastLoadCount = -1;
					pageNo = 1;
					loadQuestions(false);
				}
			} else {
				// When logged out, the list is emptied locally without a request, and the -1 count
				// blanks the tips.
				lastLoadCount = -1;
				questions.clear();
			}
		}
		updateLoadMoreState();
		applyReadPermission();
		notifyDataChanged();
		// Saved only after the checks above, so those checks compare against the previous visit.
		wasLoggedIn = loggedIn;
		lastUserId = userId;
		// Adds the login tips header for a logged-out login-required list, unless it is already
		// attached.
		if (TYPE_LOGIN_REQUIRED.equals(listType) && !wasLoggedIn
				&& !isHeaderOrFooter(getListView(), headerView))
			getListView().addHeaderView(headerView);
	}

	@Override
	public void onUserInvisible() {
		// Mirrors onUserVisible: stops layout tracking and detaches the header before marking the
		// fragment hidden.
		getListView().getViewTreeObserver().removeGlobalOnLayoutListener(
				layoutListener);
		super.onUserInvisible();
		getListView().removeHeaderView(headerView);
		isVisibleToUser = false;
	}

	private void applyReadPermission() {
		// If a QuestionDetails is returned under read_perm, its prem is copied into the matching
		// question's read_perm; an unparsable value leaves the old one, and only the first match
		// changes.
		Object extra = NoteApplication.getInstance().takeExtra("read_perm");
		if (extra != null) {
			QuestionDetails details = (QuestionDetails) extra;
			for (Object item : questions) {
				if (item instanceof Question) {
					Question q = (Question) item;
					if (details.questionid.equals(q.contentid)) {
						try {
							q.read_perm = Integer.valueOf(details.prem);
						} catch (Exception e) {
						}
						break;
					}
				}
			}
		}
	}

	/**
	 * 计算列表可视区域高度
	 */
	int measureVisibleHeight(ListView view) {
		int h = 0;
		// A full page is treated as filling the sticky height; otherwise non-header child heights
		// are summed until they reach it. With a sticky height of 800 and rows of 300, the sum
		// goes 300, 600, 900 and returns 900.
		if (questions.size() >= PAGE_SIZE) {
			h = getStickyHeight();
		} else {
			for (int i = 0; i < view.getChildCount(); i++) {
				View v = view.getChildAt(i);
				boolean headerOrFooter = isHeaderOrFooter(view, v);
				if (v != null && !headerOrFooter) {
					h += v.getHeight();
					if (h >= getStickyHeight())
						break;
				}
			}
		}
		return h;
	}

}
