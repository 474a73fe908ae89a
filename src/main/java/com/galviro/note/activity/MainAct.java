/*
 * Hosts the app's five-tab main screen and runs app-wide startup and shutdown around it. onCreate
 * builds the tab indicators, opens a SocketHelper whose replies come back through onResult, then
 * runs initialization, an update check, config loading and StockSearcher setup. Each onResume
 * rebinds StockSearcher, revalidates the stored login token and pushes the current UserInfo to the
 * one registered OnUserInfoChanged listener, while onPause releases NetworkManager. A second back
 * press within two seconds tears down shared state and every stacked activity before exiting.
 */
package com.galviro.note.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.account.LoginHelper;
import com.galviro.note.api.NetworkManager;
import com.galviro.note.config.AppConfigManager;
import com.galviro.note.core.LogUtil;
import com.galviro.note.core.QuestionApi;
import com.galviro.note.entity.MainTabItem;
import com.galviro.note.entity.UserInfo;
import com.galviro.note.fragment.BigCastFragment;
import com.galviro.note.fragment.HomeFragment;
import com.galviro.note.fragment.LiveFragment;
import com.galviro.note.fragment.market.MarketFragment;
import com.galviro.note.fragment.message.MessageFragment;
import com.galviro.note.helper.AppUpdateHelper;
import com.galviro.note.helper.StockSearcher;
import com.galviro.note.http.HttpClient2;
import com.galviro.note.http.SocketHelper;
import com.galviro.note.presenter.home.HomeFragmentPresenter;
import com.galviro.note.service.FloatWindowService;
import com.galviro.note.util.ActivityStack;
import com.galviro.note.util.AppCleaner;
import com.galviro.note.util.AppInitializer;
import com.galviro.note.util.IntentFactory;
import com.galviro.note.view.AppTabHost;

import java.util.ArrayList;
import java.util.List;

public class MainAct extends BaseActivity implements SocketHelper.SocketListener {
	public static final String TAG = "MainActivity";
	
	/**
	 * These five tags identify the tabs added in initWidgetContent, and addPresenter looks up the
	 * home fragment by TAB_HOME.
	 */
	public static final String TAB_HOME = "TAB_HOME";
	public static final String TAB_STRATYGE = "TAB_STRATYGE";
	public static final String TAB_ONLIVE = "TAB_ONLIVE";
	public static final String TAB_MARKETS = "TAB_MARKETS";
	public static final String TAB_MESSAGE = "TAB_MESSAGE";

	/**
	 * Only one listener is held, so each setOnUserInfoChanged call replaces the one before it.
	 */
	OnUserInfoChanged mOnUserInfoChanged;
	public AppTabHost tabhost;
	private AppUpdateHelper updateHelper;
	public String device_token = "";
	
	private SocketHelper mSocketHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_main);
		//先初始化 上边栏 和 tab item
		initWidgetContent();
		
		// The listener is set right after construction so socket replies reach onResult.
		mSocketHelper = new SocketHelper(this);
		mSocketHelper.setSocketListener(this);
		AppInitializer.init(this);
		updateHelper = new AppUpdateHelper(this);
		updateHelper.checkUpdate();
		
		AppConfigManager.getInstance(this).load(); // 加载配置信息

		StockSearcher.init(this.getApplicationContext());
	}
	
	@Override
	public void onResult(String cmd, final String message) {
		// Stock data arrives in two steps: a successful parse of the "stock.search" reply triggers
		// the fm-stocks request, and that request's reply comes back here as "stock.fmstocks".
		if ("stock.search".equals(cmd)) {
			if (StockSearcher.parseSearchResult(this, message)) {
				StockSearcher.requestFmStocks(mSocketHelper);
			}
		} else if ("stock.fmstocks".equals(cmd)) {
			StockSearcher.parseFmStocks(this, message);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		LogUtil.i(TAG, "onLowMemory");
	}

	@Override
	public void initViews() {
		tabhost = (AppTabHost) findViewById(android.R.id.tabhost);
		tabhost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {}

	@Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
		LogUtil.i(TAG, "onSaveInstanceState");
		// The activity finishes here rather than saving any persistable state.
		this.finish();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		LogUtil.i(TAG, "onRestoreInstanceState");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StockSearcher.bind(this);
		// The stored user decides the branch: a logged-in user has the token checked
		// asynchronously, and a logged-out user is validated with an empty token and no callback.
		UserInfo ui = new LoginHelper(this).getUserInfo();
		if (ui != null) {
			QuestionApi.validateToken(this, ui.getTo_ken(), new QuestionApi.TokenCallback() {
				@Override
				public void onCallback(boolean isOk) {
					// isOk is not checked; the listener always gets user info re-read after
					// validation, with hasNew false.
					if(mOnUserInfoChanged != null) {
						UserInfo ui = new LoginHelper(MainAct.this).getUserInfo();
						mOnUserInfoChanged.onChanged(ui, false);
					}
				}
			});
		} else {
			QuestionApi.validateToken((Context) this, "", (QuestionApi.TokenCallback) null);
			if(mOnUserInfoChanged != null) {
				// The listener is told synchronously that no user is logged in.
				mOnUserInfoChanged.onChanged(null, false);
			}
		}

		System.gc();
	}

	private void startWindowsService() {
		// The float window is shown unless the SHOW_FLOAT_WINDOW preference has been stored as
		// false, because a missing key defaults to true.
		boolean SHOW_FLOAT_WINDOW = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("SHOW_FLOAT_WINDOW",
				true);
		if (SHOW_FLOAT_WINDOW) {
			Intent intent = new Intent(this, FloatWindowService.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startService(intent);
		}
	}

	public void initWidgetContent() {
		List<MainTabItem> items = new ArrayList<MainTabItem>();
		items.add(new MainTabItem(TAB_HOME, getResources().getString(R.string.tab_main_home),
				getResources().getString(R.string.tab_main_home_subtitle), HomeFragment.class,
				R.drawable.main_tabindicator_home));
		items.add(new MainTabItem(TAB_STRATYGE, getResources().getString(R.string.tab_main_bigcast),
				getResources().getString(R.string.tab_main_bigcast), BigCastFragment.class,
				R.drawable.main_tabindicator_bigcast));
		items.add(new MainTabItem(TAB_ONLIVE, getResources().getString(R.string.tab_main_onlive), getResources()
				.getString(R.string.tab_main_onlive_subtitle), LiveFragment.class,
				R.drawable.main_tabindicator_live));
		items.add(new MainTabItem(TAB_MARKETS, getResources().getString(R.string.tab_main_market), getResources()
				.getString(R.string.tab_main_market_subtitle), MarketFragment.class,
				R.drawable.main_tabindicator_market));
		items.add(new MainTabItem(TAB_MESSAGE, getResources().getString(R.string.tab_main_message), getResources()
				.getString(R.string.tab_main_message_subtitle), MessageFragment.class,
				R.drawable.main_tabindicator_news));

		// j becomes the tab's "index" argument, so the fragments get 0 to 4 in the order they were
		// added above.
		for (int j = 0; j < items.size(); j++) {
			MainTabItem title = items.get(j);
			View view = LayoutInflater.from(this).inflate(R.layout.tab_indicator, null);
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
			TextView sub_title = (TextView) view.findViewById(R.id.tv_subTitle);
			ImageView image = (ImageView) view.findViewById(R.id.iconImg);
			View line_left = view.findViewById(R.id.line_left);
			// Only the first indicator hides its left separator line.
			if (j == 0 && line_left != null) {
				line_left.setVisibility(View.GONE);
			}
			// A failed title, subtitle or icon load is logged and skipped, and the tab is still
			// added below.
			try {
				if (tv_title != null)
					tv_title.setText(title.getTitle());
				if (sub_title != null)
					sub_title.setText(title.getSubTitle());
				if (image != null) {
					image.setImageDrawable(getResources().getDrawable(title.getDrawable()));
				}
			} catch (java.lang.OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Bundle b = new Bundle();
			b.putInt("index", j);
			tabhost.addTab(tabhost.newTabSpec(title.getTag()).setIndicator(view), title.getClazz(), b);
		}
	}

	/**
	 * Time of the last back press in milliseconds; zero means there has been none yet.
	 */
	private long mBackPress = 0;

	@Override
	public void onBackPressed() {
		// Exit needs two presses within 2000 ms: a press at t=10000 stores 10000, a press at
		// t=11500 passes because 12000 > 11500, and a press at t=12500 would only show the toast
		// again.
		if ((mBackPress + 2000) > System.currentTimeMillis()) {
			// Shared caches, intents, stacked activities and the HTTP client are all released
			// before the default back handling closes this activity.
			AppCleaner.clean();
			IntentFactory.reset();
			ActivityStack.getInstance().finishAll();
			HttpClient2.close();
			super.onBackPressed();
		} else {
			showCusToast("再按一次退出程序");
		}
		// Updated on every press, so each toast press starts a fresh two-second window.
		mBackPress = System.currentTimeMillis();
	}

	public void setOnUserInfoChanged(OnUserInfoChanged listener) {
		mOnUserInfoChanged = listener;
	}

	public interface OnUserInfoChanged {
		void onChanged(UserInfo ui, boolean hasNew);
	}
	
	@Override
	public boolean shortcut(Integer index) {
		// The tab switches first, then the base class handles the same index.
		tabhost.setCurrentTab(index);
		return super.shortcut(index);
	}
	
	public void addPresenter(){
		// The home fragment is found by its tab tag and cast to HomeFragment before a new
		// presenter binds to it.
		HomeFragment fragment = (HomeFragment)tabhost.getTabFragment(TAB_HOME);
		new HomeFragmentPresenter().bindView(fragment);
	}

	@Override
	protected void onPause() {
		super.onPause();
		NetworkManager.release();
	}
}
