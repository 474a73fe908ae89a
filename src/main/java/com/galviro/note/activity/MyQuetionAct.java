/*
 * Shows the logged-in user's own questions as a paged pull-to-refresh list. A pull refresh resets
 * to page 1 and reloads, and reaching the last item asks for the next page; both go through
 * getData, which fetches the page, parses it with Gson and appends it to QuestionAdapter. A user
 * who is not logged in is sent to the login screen, and the list refreshes when the activity
 * receives a new intent afterwards. The stored token is also checked, and a failed check closes
 * the screen.
 */
package com.galviro.note.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galviro.note.R;
import com.galviro.note.account.LoginHelper;
import com.galviro.note.activity.user.LoginActivity;
import com.galviro.note.adapter.QuestionAdapter;
import com.galviro.note.core.LogUtil;
import com.galviro.note.core.QuestionApi;
import com.galviro.note.entity.OnLiveTalkItem;
import com.galviro.note.entity.UserInfo;
import com.galviro.note.http.HttpClient2;
import com.galviro.note.util.IntentFactory;
import com.galviro.note.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MyQuetionAct extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshBase.OnLastItemVisibleListener {

	String TAG = "MoreActivityAct";
	PullToRefreshListView pull_refresh_list = null;
	ListView listView = null;
	QuestionAdapter adapter;
	/**
	 * Page number sent with each request: onRefresh resets it to 1 and every last-item event adds
	 * 1, so three scrolls to the end ask for page 4.
	 */
	int pno = 1;
	int total = 0;

	View mFooterView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_myquestion);
		// pull_refresh_list is assigned only in initViews, which must have run before it is used
		// here.
		if(new LoginHelper(this).isLogin()){
			pull_refresh_list.setRefreshing(200);
		}else{
			isNotify=true;
			// isNotify marks that login was requested, so the next onNewIntent starts a refresh.
			startActivity(IntentFactory.createIntent(getApplicationContext(), LoginActivity.class, "ask/list=me",new HashMap<String, String>()));
		}
	}
	private boolean isNotify=false;
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(isNotify){
			pull_refresh_list.setRefreshing(200);
		}
	}

	@Override
	public void initViews() {
		pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		pull_refresh_list.setOnLastItemVisibleListener(this);
		pull_refresh_list.setOnRefreshListener(this);
		UserInfo ui = new LoginHelper(this).getUserInfo();
		if(ui != null && ui.getTo_ken() != null){
			// On a valid token the list refreshes; otherwise a toast is shown and the screen
			// closes.
			QuestionApi.validateToken(this, new LoginHelper(this).getUserInfo().getTo_ken(), new QuestionApi.TokenCallback() {
				@Override
				public void onCallback(boolean isOk) {
					if(isOk){
						pull_refresh_list.setRefreshing(200);
					}else {
						showCusToast("未登录请登陆!");
						finish();
					}
				}
			});
		}
		listView = (ListView) pull_refresh_list.getRefreshableView();
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		listView.setDividerHeight(0);
		listView.setSelector(android.R.color.transparent);
		// The adapter starts empty and is filled only through initAdapter.
		adapter = new QuestionAdapter(getApplicationContext(),0,new ArrayList<OnLiveTalkItem>());
		listView.setAdapter(adapter);
		// Inflated here, and onPostExecute removes it from the list after each load.
		mFooterView = View.inflate(this, R.layout.pull_to_load_footer, null);
	}

	@Override
	public void initListener() {
		
	}

	List<OnLiveTalkItem> topEvents = new ArrayList<OnLiveTalkItem>();

	void initAdapter(List<OnLiveTalkItem> items) {
		// A null list changes nothing, and the adapter is told once after all items are added.
		if (items != null) {
			for (OnLiveTalkItem onLiveTalkItem : items) {
				adapter.add(onLiveTalkItem);
			}
			adapter.notifyDataSetChanged();
		}
	}

	void getData() {
		new AsyncTask<Void, Void, List<OnLiveTalkItem>>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected List<OnLiveTalkItem> doInBackground(Void... params) {
				// topEvents is reset before each request, so a failed or empty response returns an
				// empty list.
				topEvents = new ArrayList<OnLiveTalkItem>();
				try {
					LogUtil.d(TAG, "URL====" + String.format("http://app.stocknotes.example/API/special/list?pno=%1$s&version=1.1.6", 1));
					// The current pno is sent as the page number.
					String res = HttpClient2.get(getApplicationContext(),String.format("http://app.stocknotes.example/API/ask/list?pno=%1$s&filter=me&version=1.1.6", pno));
					LogUtil.d(TAG, "res====" + res);
					if (res != null) {
						JSONObject json_ob = new JSONObject(res);
						// A missing "total" counts as 0. When total is 0 or parsing throws,
						// an empty list is returned.
						total = JsonUtil.getInt(json_ob, "total", 0);
						if (total > 0) {
							Gson gson = new Gson();
							String jsonlist = json_ob.getJSONArray("list").toString();
							topEvents = gson.fromJson(jsonlist, new TypeToken<ArrayList<OnLiveTalkItem>>() {
							}.getType());
						}
						LogUtil.d(TAG, "res====" + topEvents.size());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return topEvents;
			}

			@Override
			protected void onProgressUpdate(Void... values) {
				super.onProgressUpdate(values);
			}

			@Override
			protected void onPostExecute(List<OnLiveTalkItem> result) {
				super.onPostExecute(result);

				pull_refresh_list.onRefreshComplete();
				listView.removeFooterView(mFooterView);
				if (result != null && result.size() > 0) {
					// 如果是加载第一页的条目，删除旧有数据
					if (pno == 1) {
						adapter.clear();
					} else {
						pull_refresh_list.setOnLastItemVisibleListener(MyQuetionAct.this);
					}
					initAdapter(result);

				} else {
					// An empty page shows a toast that all data has been loaded, and the rows
					// already shown stay.
					if (result.size() == 0) {
						Toast.makeText(MyQuetionAct.this, "数据已全部加载", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}.execute();
	}

	@Override
	public void onLastItemVisible() {
		// ***** 在此监听下一页的回调 ******
		pno++;
		// 执行加载下一页的方法
		getData();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		pno = 1;
		getData();
	}

}
