/*
 * Shows a paged, pull-to-refresh list of bigcast profiles in one of two modes chosen by the "type"
 * argument, and runs the paid question flow started from each row's ask button. Pages are fetched
 * through RequestManager, and BigcastListCallback2 parses each response into the shared items list
 * that BigcastAdapter renders. The current pageNo decides whether a response replaces or extends
 * that list. The ask flow goes through a login check, a coin balance query, pay confirmation,
 * PostCommentActivity, a remind request with a confirm dialog and finally the question submission,
 * with results coming back through onActivityResult.
 */
package com.galviro.note.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView2;
import com.galviro.note.R;
import com.galviro.note.account.UserManager;
import com.galviro.note.account2.CoinRequest;
import com.galviro.note.account2.ConfirmingPayHelper;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.JsonParser;
import com.galviro.note.http.RequestManager;
import com.galviro.note.activity.BigcastDetailsActivity;
import com.galviro.note.activity.note.PostCommentActivity;
import com.galviro.note.activity.user.LoginTypeActivity;
import com.galviro.note.entity.Bigcast;
import com.galviro.note.entity.Recommend;
import com.galviro.note.util.LoadingView;
import com.galviro.note.util.NumberFormatter;
import com.galviro.note.util.RechargeDialogs;
import com.galviro.note.util.ViewFinder;
import com.galviro.note.util.glide.ImageLoader;
import com.galviro.note.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own refresh, load-more and row-click listener; each instance serves one mode, fixed
 * when its views are set up.
 */
public class BigcastListFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>,
		PullToRefreshListView2.OnLoadMoreListener {
	public static final String TYPE = "type";
	/**
	 * Request code for the pay confirmation; PayCheckCallback passes the literal 102 with an
	 * intent whose extra keys match BIGCAST_ID, ANSWER_PRICE and BIGCAST_NAME, so these values
	 * must stay in step.
	 */
	private static final int REQUEST_CONFIRM_PAY = 102;
	private static final String BIGCAST_NAME = "bigcast_name";
	private static final String BIGCAST_ID = "bigcast_id";
	private static final String ANSWER_PRICE = "answer_price";
	private static final String CALLBACK_USERID_KEY = "callback_userid_key";
	private static final String CALLBACK_PRICE_KEY = "callback_price_key";

	/**
	 * Request code for PostCommentActivity, started from openPostComment.
	 */
	private static final int REQUEST_QUESTION = 12;

	/**
	 * Rows requested per page; a response with at least this many rows is taken to mean more pages
	 * may follow.
	 */
	private static final int PAGE_SIZE = 10;
	PullToRefreshListView2 refreshListView;
	private ListView listView;
	private BigcastAdapter adapter;
	/**
	 * Page to request next; pull-to-refresh resets it to 1, loadmore raises it, a failed load
	 * lowers it again, and parseAndAddItems reads it to decide whether to clear the list.
	 */
	private volatile int pageNo = 1;

	/**
	 * Backing list shared with the adapter, holding Recommend wrappers in mode 0 and Bigcast
	 * objects in mode 1; it is changed in place so the adapter sees every change after
	 * notifyDataSetChanged.
	 */
	private List<Object> items = new ArrayList<Object>();

	// 0 - 大咖推荐 1 - 全部大咖
	private int type;
	private View noDataTips;
	private View unloginTipsView;
	private View loginBtn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_auestion_ack, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
	}

	private void initViews(View view) {
		// A missing argument yields -1, which matches neither mode: no mode parameters are sent
		// and the API path is empty.
		type = getArguments().getInt(BigcastListFragment.TYPE, -1);
		refreshListView = (PullToRefreshListView2) view
				.findViewById(R.id.pull_refresh_list);
		refreshListView.setOnRefreshListener(this);
		listView = refreshListView.getRefreshableView();
		listView.setOnItemClickListener(this);
		listView.setDividerHeight(0);
		listView.setDivider(null);
		adapter = new BigcastAdapter(getActivity(), items);
		listView.setAdapter(adapter);
		// The not-logged-in header is inflated once here with its login button hidden, and only
		// onUserVisible attaches it.
		unloginTipsView = View.inflate(getActivity(), R.layout.include_unlogin_tips,
				null);
		loginBtn = unloginTipsView.findViewById(R.id.loginBtn);
		loginBtn.setVisibility(View.GONE);
		noDataTips = view.findViewById(R.id.no_data_tips);
		noDataTips.setVisibility(View.GONE);
	}

	@Override
	public void onUserVisible() {
		super.onUserVisible();
		// Mode 1 depends on login: a logged-out user sees the tips header and nothing is loaded,
		// while a logged-in user loses the header and triggers a load on every visibility, using
		// the current pageNo. Mode 0 loads only while the list is empty.
		boolean isLogin = UserManager.getInstance().isLogin(getActivity());
		if (type == 1) {
			if (!isLogin) {
				// Adding only when exactly one header exists, and removing only when there are
				// more, keeps repeated visibility calls from stacking the tips header.
				if (listView.getHeaderViewsCount() == 1) {
					listView.addHeaderView(unloginTipsView, null, false);
				}
			} else {
				if (listView.getHeaderViewsCount() > 1)
					listView.removeHeaderView(unloginTipsView);
				loadData();
			}
		} else {
			if (items.size() == 0) {
				loadData();
			}
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(getActivity(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Going back to the first page makes parseAndAddItems clear the old rows when the response
		// arrives.
		pageNo = 1;
		loadData();
	}

	@Override
	public void loadmore() {
		// Incremented before the request; BigcastListCallback2 undoes this if the page fails.
		pageNo++;
		loadData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions include header rows, so the header count is subtracted; with two headers,
		// position 2 maps to items index 0.
		Object item = items.get(position - listView.getHeaderViewsCount());
		Bigcast bigcast = null;
		if (item instanceof Bigcast) {
			bigcast = (Bigcast) item;
		} else if (item instanceof Recommend) {
			bigcast = ((Recommend<Bigcast>) item).contents;
		}
		if (bigcast != null) {
			Intent i = new Intent(getActivity(), BigcastDetailsActivity.class);
			i.putExtra("id", bigcast.userid);
			startActivity(i);
		}

	}

	private void loadData() {
		// The callback captures pageNo at this moment, so later page changes do not confuse its
		// failure handling.
		RequestManager.getInstance().get(this, buildParams(), getApiUrl(),
				new BigcastListCallback2(BigcastListFragment.this, JSONArray.class));
	}

	private Map<String, String> buildParams() {
		// Example: mode 1 on page 2 sends page_size=10, page_no=2 and list_type=1; mode 0 sends
		// positionid instead of list_type.
		Map<String, String> params = new HashMap<String, String>();
		params.put("page_size", PAGE_SIZE + "");
		params.put("page_no", pageNo + "");
		if (type == 0) {
			params.put("positionid", "200105");
		} else {
			if (type == 1) {
				params.put("list_type", "1");
			}
		}
		return params;
	}

	private String getApiUrl() {
		return type == 0 ? "/api/index/reccontent.do"
				: (type == 1 ? "/api/bigname/list.do" : "");
	}

	private void parseAndAddItems(String json) {
		// Any parse exception is printed and leaves items as they were, so the screen keeps its
		// previous rows.
		try {
			if (type == 0) {
				List<Recommend<Bigcast>> recommends = Recommend
						.toBigcastList(json);
				// Mode 0 clears on page 1 even when the parsed list is empty, while mode 1 clears
				// only when parsing returned a non-null list.
				if (pageNo == 1) {
					items.clear();
				}
				items.addAll(recommends);
			} else if (type == 1) {
				ArrayList<Bigcast> bigcasts = JsonParser.parseList(json,
						Bigcast.class);
				if (bigcasts != null) {
					if (pageNo == 1) {
						items.clear();
					}
					items.addAll(bigcasts);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void refreshView() {
		// Callbacks may arrive after the fragment has lost its activity or before the adapter
		// exists; in either case no update is made.
		if (getActivity() == null || adapter == null)
			return;
		// Duplicates are removed before notifying, so the adapter never draws them.
		removeDuplicates();
		adapter.notifyDataSetChanged();
		// An empty result hides the whole list view and shows the no-data tips; any rows bring the
		// list back.
		if (items.size() > 0) {
			noDataTips.setVisibility(View.GONE);
			refreshListView.setVisibility(View.VISIBLE);
		} else {
			noDataTips.setVisibility(View.VISIBLE);
			refreshListView.setVisibility(View.GONE);
		}
	}

	private void removeDuplicates() {
		// Runs only when the first item is a Bigcast, that is in mode 1, and casts the whole list
		// on that basis. Rows are keyed by userid in a LinkedHashMap, so the first occurrence
		// fixes the position and the last supplies the object: [A(u1), B(u2), C(u1)] becomes [C,
		// B].
		if (items.size() > 0 && items.get(0) instanceof Bigcast) {// 全部大咖
			Map<String, Bigcast> map = new LinkedHashMap<String, Bigcast>();
			for (Bigcast b : (List<Bigcast>) (List<?>) items) {
				map.put(b.userid, b);
			}
			List<Bigcast> array = new ArrayList<Bigcast>();
			Set<String> keys = map.keySet();
			for (String key : keys) {
				array.add(map.get(key));
			}
			items.clear();
			items.addAll(array);
		}
	}

	final void finishRefreshing() {
		refreshListView.onRefreshComplete(500L);
	}

	/**
	 * length is the raw row count of the last response, before duplicates are removed.
	 */
	private void updateLoadMore(int length) {
		// With PAGE_SIZE 10, a 10-row page keeps load-more active; a 4-row page shows the no-more
		// footer and detaches the listener if items exist, and otherwise hides the footer.
		if (length >= PAGE_SIZE) {
			refreshListView.setRefreshViewLoadMore(this);
			refreshListView.showLoadMore();
		} else {
			if (items != null && items.size() > 0) {
				refreshListView.showNoMore();
				refreshListView.setRefreshViewLoadMore(null);
			} else {
				refreshListView.hideLoadMore();
			}
		}
	}

	/**
	 * Binds both item kinds to the same row layout, unwrapping a Recommend to its Bigcast
	 * contents.
	 */
	class BigcastAdapter extends ArrayAdapter<Object> {
		private Context context;
		private List<Object> items;

		private BigcastAdapter(Context context, int textViewResourceId,
				List<Object> items) {
			super(context, textViewResourceId, items);
			this.context = context;
			this.items = items;
		}

		public BigcastAdapter(Context context, List<Object> items) {
			this(context, 0, items);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every view below is bound again for the current position,
			// including a new click listener for this row's bigcast.
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.item_bigcast_list, null);
			}
			ImageView avatar = (ImageView) ViewFinder.findViewCached(convertView,
					R.id.avatar);
			TextView name = (TextView) ViewFinder.findViewCached(convertView, R.id.name);
			TextView hat = (TextView) ViewFinder.findViewCached(convertView, R.id.hat);
			TextView intro = (TextView) ViewFinder.findViewCached(convertView, R.id.intro);
			TextView focus = (TextView) ViewFinder.findViewCached(convertView, R.id.focus);
			ImageView btnFocus = (ImageView) ViewFinder.findViewCached(convertView,
					R.id.btn_focus);
			Bigcast bigcast = null;
			if (items.get(position) instanceof Bigcast) {
				bigcast = (Bigcast) items.get(position);
			} else if (items.get(position) instanceof Recommend) {
				bigcast = ((Recommend<Bigcast>) items.get(position)).contents;
			}
			if (bigcast != null) {
				ImageLoader.getInstance(context).load(context,
						bigcast.user_ico, avatar, R.drawable.default_person_avatar);
				name.setText(bigcast.user_name);
				hat.setText(bigcast.user_title);
				intro.setText(bigcast.user_profiles);
				// Uses user_noticer_nums when it is non-null and otherwise user_notice_num; each
				// goes through parsePrice, so a malformed count is shown as the formatted value of
				// 0.
				focus.setText("关注："
						+ (bigcast.user_noticer_nums == null ? NumberFormatter
								.formatWanOnly(parsePrice(bigcast.user_notice_num))
								: NumberFormatter.formatWanOnly(parsePrice(bigcast.user_noticer_nums))));
				btnFocus.setImageResource(R.drawable.toack_icon);
				btnFocus.setSelected(false);
				btnFocus.setOnClickListener(new AskButtonListener(bigcast));
				convertView.setBackgroundResource(R.color.white);
			}
			return convertView;
		}

		/**
		 * Starts the ask flow for one bigcast; PayCheckCallback and PayCallback reach that bigcast
		 * through this listener.
		 */
		class AskButtonListener implements View.OnClickListener {
			Bigcast bigcast;

			public AskButtonListener(Bigcast bigcast) {
				this.bigcast = bigcast;
			}

			@Override
			public void onClick(View v) {
				// Logged-out users are sent to login instead, so the balance query is made only
				// for a logged-in user.
				if (!UserManager.getInstance().isLogin(getActivity())) {
					startActivity(new Intent(getActivity(),
							LoginTypeActivity.class));
				} else {
					CoinRequest.queryCoinWithLoading(getActivity(),
							BigcastListFragment.this, new PayCheckCallback(this));
				}
			}

			/**
			 * Returns 0 for null or non-numeric input, since Float.valueOf throws and the
			 * exception is caught here.
			 */
			final float parseFloat(String string) {
				try {
					return Float.valueOf(string);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return 0;
			}
		}

		/**
		 * Returns 0 for null or malformed input; the exception is swallowed.
		 */
		private double parsePrice(String price) {
			double val = 0;
			try {
				val = Double.parseDouble(price);
			} catch (Exception e) {

			}
			return val;
		}

		final void openPostComment(String userid, String price,
				String bigcast_name) {
			// Does nothing unless all three values are present, which covers result intents that
			// lack the bigcast extras.
			if (userid != null && price != null && bigcast_name != null) {
				// Compares against the stored userid of the logged-in user, so nobody can ask
				// themselves.
				if (userid
						.equals(UserManager.getInstance().getValue(
								getActivity(), "userid"))) {
					Toast.makeText(getActivity(), "不能向自己提问!",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(context,
							PostCommentActivity.class);
					intent.putExtra(CALLBACK_USERID_KEY, userid);
					intent.putExtra(CALLBACK_PRICE_KEY, price);
					// The title puts the price into a string resource and the hint puts the
					// bigcast name into another, both rendered as HTML.
					intent.putExtra(
							"title_tips",
							Html.fromHtml(String
									.format(getResources().getString(
											R.string.question_title_tips),
											price)));
					intent.putExtra(
							"content_hint",
							Html.fromHtml(String
									.format(getResources().getString(
											R.string.question_ack_hint),
											bigcast_name)));
					intent.putExtra("cache", "questionack" + userid); // 标注本地缓存key值
					// The composed question comes back through onActivityResult under
					// REQUEST_QUESTION, together with the userid and price extras set above.
					startActivityForResult(intent, REQUEST_QUESTION);
				}
			}
		}
	}

	class SubmitQuestionCallback extends HttpCallback {
		final LoadingView progressDialog;

		SubmitQuestionCallback(LoadingView progressDialog) {
			super();
			this.progressDialog = progressDialog;
		}

		@Override
		public void onSuccess() {
			super.onSuccess();
			progressDialog.hide();
			Toast.makeText(getActivity(), "您的提问已成功发送，请注意接收回复通知",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onFailure(int status, int errCode, String message, String data) {
			super.onFailure(status, errCode, message, data);
			progressDialog.hide();
			// Error code 501 opens the recharge tips instead of showing the server message.
			if (errCode == 501) {
				RechargeDialogs.showRechargeTips(getActivity());
			} else {
				Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Carries the question content, price and answerer id across the remind request, so the
	 * confirm dialog can submit them.
	 */
	class RemindCallback extends HttpCallback {
		final LoadingView progressDialog;
		final String content;
		final String price;
		final String userId;

		RemindCallback(LoadingView progressDialog, String content, String price,
				String userId) {
			super(JSONObject.class);
			this.progressDialog = progressDialog;
			this.content = content;
			this.price = price;
			this.userId = userId;
		}

		void handleResult(JSONObject jsonobj) {
			super.onSuccess(jsonobj);
			progressDialog.hide();
			// The server's msg field is shown in a confirm dialog; only choosing yes submits the
			// question.
			new ConfirmDialog.AlertDialogBuilder(getActivity())
					.setMessage(jsonobj.optString("msg"))
					.setListener(new RemindDialogListener(this)).build().show();
		}

		@Override
		public void onFailure(int status, int errCode, String message, String data) {
			super.onFailure(status, errCode, message, data);
			progressDialog.hide();
			Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(Object result) {
			handleResult((JSONObject) result);
		}
	};

	class RemindDialogListener implements ConfirmDialog.ConfirmListener {
		final RemindCallback callback;

		RemindDialogListener(RemindCallback callback) {
			this.callback = callback;
		}

		@Override
		public void yes(Dialog dialog) {
			dialog.dismiss();
			// Submits the values saved in the callback rather than reading them again from an
			// intent.
			submitQuestion(callback.content, callback.price, callback.userId);
		}

		@Override
		public void no(Dialog dialog) {
			dialog.dismiss();
		}

	}

	/**
	 * Posts the answerer id, fee and content while a loading dialog covers the screen;
	 * SubmitQuestionCallback hides it on either outcome.
	 */
	final void submitQuestion(String question_content, String total_fee,
			String answer_userid) {
		LoadingView loadingDialog = new LoadingView(
				getContext(), null, this, LoadingView.LoadingMode.POP_DIALOG);
		loadingDialog.show(getString(R.string.puting));
		Map<String, String> params = new HashMap<String, String>();
		params.put("answer_userid", answer_userid);
		params.put("total_fee", total_fee);
		params.put("question_content", question_content);
		RequestManager.getInstance().post(this, params,
				"/api/question/question_submit.do",
				new SubmitQuestionCallback(loadingDialog));
	}

	/**
	 * Sends only the answerer id; content and price travel in RemindCallback for the later submit.
	 */
	private void remindAnswerer(String content, String price, String userId) {
		LoadingView loadingDialog = new LoadingView(
				getContext(), null, this, LoadingView.LoadingMode.POP_DIALOG);
		loadingDialog.show("");
		Map<String, String> params = new HashMap<String, String>();
		params.put("answer_userid", userId);
		RequestManager.getInstance().get(this, params,
				"/api/question/remind.do",
				new RemindCallback(loadingDialog, content, price, userId));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without data is ignored, and so is any result code other than RESULT_OK.
		if (data == null)
			return;
		switch (resultCode) {
		case Activity.RESULT_OK:
			String content, userId, price, userName;
			switch (requestCode) {
			case REQUEST_QUESTION:
				content = data.getStringExtra("key");
				userId = data.getStringExtra(CALLBACK_USERID_KEY);
				price = data.getStringExtra(CALLBACK_PRICE_KEY);
				// The answerer's userid is what remindAnswerer and later submitQuestion send as
				// answer_userid.
				userName = userId;
				remindAnswerer(content, price, userName);
				// falls through
			case REQUEST_CONFIRM_PAY:
				// After REQUEST_QUESTION falls through, these extras are read from the
				// PostCommentActivity result; if any is absent, openPostComment does nothing
				// because of its null check.
				String bigcast_id = data.getStringExtra(BIGCAST_ID);
				String answer_price = data.getStringExtra(ANSWER_PRICE);
				String bigcast_name = data.getStringExtra(BIGCAST_NAME);
				adapter.openPostComment(bigcast_id, answer_price, bigcast_name);
				break;
			}
			break;
		}
	}

	class BigcastListCallback2 extends HttpCallback {
		final BigcastListFragment owner;
		/**
		 * The field initializer runs at construction and records the page this request asked for.
		 */
		final int requestedPage = pageNo;

		BigcastListCallback2(BigcastListFragment owner, Class<JSONArray> arrayClass) {
			super(arrayClass);
			this.owner = owner;
		}

		/**
		 * Order matters: items are parsed before updateLoadMore so it sees the new count, and
		 * refreshView runs last to remove duplicates and redraw.
		 */
		void handleArray(JSONArray jsonarr) {
			super.onSuccess(jsonarr);
			owner.finishRefreshing();
			owner.parseAndAddItems(jsonarr.toString());
			owner.updateLoadMore(jsonarr.length());
			owner.refreshView();
		}

		@Override
		public void onFailure(int status, int errCode, String message,
				String data) {
			super.onFailure(status, errCode, message, data);
			owner.finishRefreshing();
			// Rolls back only a failed later page whose increment is still current. If loadmore
			// moved 2 to 3 and page 3 fails, pageNo returns to 2, so the next load-more asks for
			// page 3 again; a refresh that reset pageNo to 1 is left alone.
			if (requestedPage > 1 && owner.pageNo == requestedPage) {
				owner.pageNo = requestedPage - 1;
			}
			owner.refreshListView.showLoadFailed();
		}

		@Override
		public void onSuccess(Object result) {
			handleArray((JSONArray) result);

		}
	};

	class PayCheckCallback extends HttpCallback {
		final BigcastAdapter.AskButtonListener listener;

		PayCheckCallback(BigcastAdapter.AskButtonListener listener) {
			super();
			this.listener = listener;
		}

		/**
		 * Compares the balance with answer_price, both parsed with 0 for bad input. Balance "5"
		 * against price "10" shows recharge tips quoting both values, while a balance of 10 or
		 * more goes on to pay confirmation with request code 102 and the bigcast extras. An
		 * unparseable price counts as 0.
		 */
		public void handleBalance(String total) {
			super.onSuccess(total);
			float totalValue = listener.parseFloat(total);
			float priceVal = listener.parseFloat(listener.bigcast.answer_price);
			if (totalValue < priceVal) {
				RechargeDialogs.showTips(
						BigcastListFragment.this.getActivity(),
						String.format(
								BigcastListFragment.this
										.getString(R.string.spent_recharge_tips2),
								total, listener.bigcast.answer_price));
			} else {
				Intent intent = new Intent();
				intent.putExtra("bigcast_id", listener.bigcast.userid);
				intent.putExtra("answer_price", listener.bigcast.answer_price);
				intent.putExtra("bigcast_name", listener.bigcast.user_name);
				ConfirmingPayHelper.confirmOrderFromFragment(
						BigcastListFragment.this, listener.bigcast.userid,
						listener.bigcast.cert_code, intent, 102, new PayCallback(this));
			}
		}

		@Override
		public void onSuccess(Object result) {
			handleBalance((String) result);
		}

		@Override
		public void onFailure(int status, int errCode, String message,
				String data) {
			super.onFailure(status, errCode, message, data);
			Toast.makeText(BigcastListFragment.this.getActivity(), message,
					Toast.LENGTH_SHORT).show();
		}

	};

	/**
	 * Continues after pay confirmation: when support is false the question screen opens directly,
	 * and when it is true nothing happens here.
	 */
	class PayCallback implements ConfirmingPayHelper.ConfirmingPayCallback {
		final PayCheckCallback parent;

		PayCallback(PayCheckCallback parent) {
			this.parent = parent;
		}

		@Override
		public void onSuccess(boolean support) {
			if (!support) {
				adapter.openPostComment(parent.listener.bigcast.userid,
						parent.listener.bigcast.answer_price,
						parent.listener.bigcast.user_name);
			}
		}

		@Override
		public void onFailure(String message) {
			Toast.makeText(adapter.getContext(), message,
					Toast.LENGTH_SHORT).show();
		}

	}

}
