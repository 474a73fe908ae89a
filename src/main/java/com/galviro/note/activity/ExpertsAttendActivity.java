/*
 * Shows a paged list of live expert talks and lets the user post a question to the experts. A
 * pull-down refresh resets to page 1 and replaces the list, and reaching the last row appends the
 * next page; both run GetOnLiveTalkList, which shares mCurrentPage and isClear with the listeners.
 * Posting goes through UserAskTask, and login is checked first, through a dialog or through
 * LoginActivity. isAskCommit stops a second submission while one is still running. After a
 * successful post the input is cleared and the list is refreshed.
 */
package com.galviro.note.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galviro.note.R;
import com.galviro.note.adapter.ExpertListAdapter;
import com.galviro.note.activity.market.StockSearchAct;
import com.galviro.note.activity.user.LoginActivity;
import com.galviro.note.api.LoginCodeApi;
import com.galviro.note.api.QuestionApi;
import com.galviro.note.data.LoginHelper;
import com.galviro.note.entity.OnLiveTalkItem;
import com.galviro.note.entity.response.LoginResponse;
import com.galviro.note.util.DialogUtil;
import com.galviro.note.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专家参会
 */
@SuppressLint("ResourceAsColor")
@SuppressWarnings("deprecation")
public class ExpertsAttendActivity extends BaseActivity implements
		OnClickListener, PullToRefreshBase.OnRefreshListener<ListView>,
		PullToRefreshBase.OnLastItemVisibleListener {

	/**
	 * Next page to request. It only advances after a non-empty page arrives and is reset to 1 by
	 * onRefresh.
	 */
	private int mCurrentPage = 1;
	/**
	 * True for a pull-down refresh, so the arriving page replaces the adapter contents. False for
	 * load-more, so the page is appended.
	 */
	private boolean isClear = false;
	private ExpertListAdapter adapter;
	private PullToRefreshListView refreshListView;
	ListView listView;
	private View mFooterView;
	EditText edit_ask;
	/**
	 * Set in UserAskTask.onPreExecute and cleared in onPostExecute. While it is true, further taps
	 * only show a warning toast.
	 */
	boolean isAskCommit = false;

	private Button btn_ask;
	private ImageView my_question;
	private Button btn_search;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.experts_attend_list);
		setAppCommonTitle(getIntent().getStringExtra("title"));
		initViews();
	}

	@Override
	public void initViews() {
		adapter = new ExpertListAdapter(this, 0, new ArrayList<OnLiveTalkItem>());
		btn_ask = (Button) findViewById(R.id.btn_ask);
		btn_search = (Button) findViewById(R.id.btn_search);
		edit_ask = (EditText) findViewById(R.id.edit_ask);
		my_question = (ImageView) findViewById(R.id.my_question);
		my_question.setOnClickListener(this);
		if(btn_ask != null){
			btn_ask.setOnClickListener(this);
		}
		btn_search.setOnClickListener(this);

		refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		refreshListView.setOnLastItemVisibleListener(this);
		refreshListView.setOnRefreshListener(this);
		listView = refreshListView.getRefreshableView();
		listView.setHeaderDividersEnabled(false);
		listView.setDividerHeight(0);
		listView.setAdapter(adapter);
		mFooterView = View.inflate(this, R.layout.pull_to_load_footer, null);
		// The same call is made after a successful question, so the list reloads from page 1.
		refreshListView.setRefreshing(200);

	}

	@Override
	public void initListener() {
		
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_ask) {// 提问
			// With no stored user, the text check and submit run only inside the login callback,
			// and only if the login response status is "success". The return skips the direct path
			// below.
			if(new LoginHelper(this).getUser() == null){
				DialogUtil.showLoginDialog(ExpertsAttendActivity.this,
						new DialogUtil.LoginCallback() {
					@Override
					public void callBack(LoginResponse loginResp) {
						if (loginResp != null
								&& "success".equals(loginResp
										.getStatus())) {
							String text = edit_ask.getText().toString()
									.trim();
							if (TextUtils.isEmpty(text)) {
								showCusToast("");
							} else {
								if (isAskCommit) {
									showCusToast("请不要频繁点击，您的提问正在提交....");
								} else {
									new UserAskTask().execute(text);
								}
							}
						}
					}
				});
				return;
			}
			String text = edit_ask.getText().toString().trim();
			if (TextUtils.isEmpty(text)) {
				showCusToast("");
			} else {
				if (isAskCommit) {
					showCusToast("请不要频繁点击，您的提问正在提交....");
				} else {
					new UserAskTask().execute(text);
				}
			}

		}
		if(id ==  R.id.btn_search){
			startActivity(new Intent(ExpertsAttendActivity.this, StockSearchAct.class));
		}
		
		// Without a login, LoginActivity is opened with an "action" extra naming the user's
		// question list. With a login, the question list opens directly.
		if (id == R.id.my_question) {
			if(!new LoginHelper(ExpertsAttendActivity.this).isLoggedIn()){
				Intent rIntent = new Intent(ExpertsAttendActivity.this,LoginActivity.class);
				rIntent.putExtra("action", "jingu://ask/list=me");
				startActivity(rIntent);
			}else{
				startActivity(new Intent(ExpertsAttendActivity.this, MyQuetionAct.class));
			}
		}

	}

	/**
	 * 用户提问
	 */
	class UserAskTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			return QuestionApi.submitQuestion(ExpertsAttendActivity.this,
					params[0]);
		}

		@Override
		protected void onPreExecute() {
			isAskCommit = true;
			showNetLoadingProgressDialog("");
		}

		@Override
		protected void onPostExecute(String result) {
			// Cleared before the result is parsed, so a JSONException or a null result still
			// allows a new submission.
			isAskCommit = false;
			hideNetLoadingProgressDialog();
			if (result != null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject != null) {
						Object status = jsonObject.get("status");
						// status comes back as an Object, so the equals test only matches when the
						// server sends it as the string "success".
						if ("success".equals(status)) {
							String message = jsonObject.getString("message");
							if (!StringUtil.isEmpty(message)) {
								showCusToast(message);
							} else {
								showCusToast("");
							}
							edit_ask.setText("");
							// Triggers a reload so the posted question can appear in the list.
							refreshListView.setRefreshing(200);
						} else {
							// getString throws when "message" is absent; the catch below only
							// prints the trace and shows no toast.
							String message = jsonObject.getString("message");
							if (message != null) {
								showCusToast(message);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				showCusToast("");
			}

		}
	}

	class GetOnLiveTalkList extends
			AsyncTask<Void, Void, List<OnLiveTalkItem>> {
		@Override
		protected void onPostExecute(List<OnLiveTalkItem> result) {
			refreshListView.onRefreshComplete();
			listView.removeFooterView(mFooterView);
			// A non-empty page advances mCurrentPage. An empty page means the end was reached and
			// shows "all data loaded". A null result only ends the refresh animation.
			if (result != null && result.size() > 0) {
				mCurrentPage++;
				if (isClear) {
					adapter.clear();
				} else {
					// On load-more the last-item listener is registered again before the rows are
					// appended.
					refreshListView
							.setOnLastItemVisibleListener(ExpertsAttendActivity.this);
				}
				for (int i = 0; i < result.size(); i++) {
					adapter.add(result.get(i));
				}
				adapter.notifyDataSetChanged();
			}else if(result != null && result.size() == 0){
				Toast.makeText(ExpertsAttendActivity.this, "数据已全部加载", Toast.LENGTH_SHORT)
				.show();
			}
		}

		@Override
		protected List<OnLiveTalkItem> doInBackground(Void... params) {
			// Reads mCurrentPage at execution time and requests the "all" category.
			return LoginCodeApi.getOnLiveTalkList(ExpertsAttendActivity.this,
					mCurrentPage,"all");
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		isClear = true;
		mCurrentPage = 1;
		new GetOnLiveTalkList().execute();
	}

	@Override
	public void onLastItemVisible() {
		isClear = false;
		new GetOnLiveTalkList().execute();
	}

}
