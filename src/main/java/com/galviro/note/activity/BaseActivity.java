/*
 * Base for the app's activities. onCreate records the screen size, registers with ActivityStack
 * and keeps any shortcut key array from the launching intent; onResume forwards those keys to
 * MainActivity once, 300 ms later. Every setContentView overload runs the initViews, initListener
 * and back-button hooks after the layout is set. Optional worker loops on RequestExecutor call
 * onRefreshTime on the main thread, and the database helper is fetched lazily and released in
 * onDestroy. Resume, pause and stop are broadcast so other components can track these lifecycle
 * steps.
 */
package com.galviro.note.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.galviro.note.R;
import com.galviro.note.action.ActivityStack;
import com.galviro.note.api.WeChatApi;
import com.galviro.note.fragment.BaseFragment;
import com.galviro.note.http.ApiEndpoints;
import com.galviro.note.http.RequestExecutor;
import com.galviro.note.sql.DatabaseHelper;
import com.galviro.note.util.AppInfoHelper;
import com.galviro.note.util.NetworkUtil;
import com.galviro.note.util.ScreenUtil;
import com.galviro.note.util.UmengAnalytics;
import com.galviro.note.view.ConfirmDialog;
import com.galviro.note.view.ImageTextToast;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/***
 * 基于V7包中的AppCompatActivity,所有Activity的基类,
 * AppCompatActivity已实现ActionBarActivity功能,因此无需继承ActionBarActivity
 * 需要ActionBar通过getSupportActionBar获取
 * */
public abstract class BaseActivity extends AppCompatActivity implements
		ApiEndpoints {

	/**
	 * Broadcast actions with no extras, sent from onResume, onPause and onStop.
	 */
	public static final String APP_ACTIVITY_RESUME = "com.galviro.note.APP_ACTIVITY_RESUME";
	public static final String APP_ACTIVITY_PAUSE = "com.galviro.note.APP_ACTIVITY_PAUSE";
	public static final String APP_ACTIVITY_STOP = "com.galviro.note.APP_ACTIVITY_STOP";
	/**
	 * Intent extra holding an int array; it is read in onCreate and onNewIntent and forwarded to
	 * MainActivity under the same key.
	 */
	public static final String SHORTCUT_KEY = "shortcut_key";

	/**
	 * Pixel size of the default display, taken once in onCreate; both stay 0 before that and are
	 * not updated here afterwards.
	 */
	protected int screenWidth = 0;
	protected int screenHeight = 0;

	/**
	 * Shortcut keys waiting to be forwarded; set in onCreate and cleared by mShortcutRunnable, so
	 * each value is forwarded at most once.
	 */
	int [] mShortcutTemp;

	protected DatabaseHelper databaseHelper = null;

	/**
	 * -1 means no position has been set yet; this class only stores the value that callers pass
	 * in.
	 */
	private int currentFragmentShownIndex = -1;
	/**
	 * putChildFragments replaces the contents instead of the reference, so a list taken from
	 * getChildFragments stays the live list.
	 */
	private List<BaseFragment> mChildFragments = new ArrayList<>();

	/**
	 * Created during construction on the main thread, so runnables posted from worker threads run
	 * on the UI thread.
	 */
	public final Handler handler = new Handler();

	private final Runnable mShortcutRunnable = new Runnable() {
        @Override
        public void run() {
            // A finishing activity launches nothing, and the null check makes a second run of this
            // runnable do nothing.
            if(!isFinishing() && mShortcutTemp != null){
				// The field is cleared before startActivity, so a later onResume that posts again
				// cannot forward the same keys twice.
				int [] temp = mShortcutTemp;
				mShortcutTemp = null;
				Intent intent = new Intent(BaseActivity.this, MainActivity.class);
				intent.putExtra(SHORTCUT_KEY, temp);
				startActivity(intent);
			}
        }
    };

    public void setCurrentFragmentShownIndex(int position) {
		currentFragmentShownIndex = position;
	}

	public int getCurrentFragmentShownIndex() {
		return currentFragmentShownIndex;
	}

	public List<BaseFragment> getChildFragments() {
		return mChildFragments;
	}

	public void putChildFragments(List<BaseFragment> childs) {
		mChildFragments.clear();
		mChildFragments.addAll(childs);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs before any subclass calls setContentView, so getScreenWidth is already valid inside
		// initViews.
		initScreenWidthHeight();

		// Paired with removeActivity in onDestroy.
		ActivityStack.getInstance().addActivity(this);

		// The hasExtra check leaves mShortcutTemp null when the activity was not started from a
		// shortcut.
		if(getIntent().hasExtra(SHORTCUT_KEY)){
			mShortcutTemp = getIntent().getIntArrayExtra(SHORTCUT_KEY);
		}

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		WeChatApi.resetRegisterCount();
		// Screen data is refreshed on every resume, not only on create.
		ScreenUtil.refresh(this.getApplicationContext());
		// An analytics failure is printed and swallowed so it cannot break onResume.
		try {
			UmengAnalytics.onResume(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		sendBroadcast(new Intent(APP_ACTIVITY_RESUME));

		// Example: launched with a key array, onCreate stores it, this posts the runnable, and 300
		// ms later MainActivity starts with the array and the field becomes null.
		if(mShortcutTemp != null){
			handler.postDelayed(mShortcutRunnable, 300);
		}


	}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// A shortcut that reaches an existing instance goes to the onShortcut hook, not to
		// MainActivity; the default hook does nothing.
		if(intent.hasExtra(SHORTCUT_KEY)){
			onShortcut(intent.getIntArrayExtra(SHORTCUT_KEY));
		}

    }

    @Override
	protected void onStop() {
		super.onStop();

        sendBroadcast(new Intent(APP_ACTIVITY_STOP));
	}

	/**
	 * 按当前网络类型的刷新间隔，定时在主线程回调onRefreshTime
	 */
	private class RefreshTimeRunable implements Runnable {

		/**
		 * Starts as true, so a runnable that is not explicitly armed exits at once; volatile so
		 * the main thread's cancel is seen by the worker loop.
		 */
		volatile boolean isCancel = true;

		@Override
		public void run() {
			while (!isCancel && !isFinishing()) {
				boolean wifiConnected = NetworkUtil.isWifiConnected(BaseActivity.this);
				boolean mobileConnected = NetworkUtil.isMobileConnected(BaseActivity.this);
				long refreshTime = 0;
				long mobileRefreshTime = AppInfoHelper.getInstance().getMobileRefreshTime(BaseActivity.this);
				long wifiRefreshTime = AppInfoHelper.getInstance().getWifiRefreshTime(BaseActivity.this);
				// Wi-Fi wins whenever it is connected; the mobile interval is used only without
				// Wi-Fi, and -1 with neither. Intervals are in seconds: a Wi-Fi value of 30 sleeps
				// 30000 ms.
				if ((wifiConnected && mobileConnected) || wifiConnected) {
					refreshTime = wifiRefreshTime;
				} else if (mobileConnected) {
					refreshTime = mobileRefreshTime;
				} else {// 都未连接时
					refreshTime = -1;
				}
				if (isCancel){
					break;
				}
				// With no network, or a configured interval of 0 or less, the loop polls again
				// every second and never calls back.
				if (refreshTime <= 0) {
					try {
						Thread.sleep(1000);
					} catch (Exception e) {
					}
					continue;
				}

				// An interrupted sleep is ignored and the loop goes on.
				try {
					Thread.sleep(refreshTime * 1000);
				} catch (Exception e) {
				}
				// Checked again after the long sleep, so a cancelled or finishing activity gets no
				// callback.
				if(isCancel || isFinishing()){
					break;
				}

				// Every callback passes page type 0 and runs on the main thread through handler.
				handler.post(new Runnable() {
					@Override
					public void run() {
						onRefreshTime(0);
					}
				});
			}

		}

	}

	/**
	 * Cancelling first keeps at most one armed worker per call site; the flag is set before
	 * execute so the worker starts armed.
	 */
	public void registerRefreshTime(){
		unregisterRefreshTime();
		synchronized(mRefreshTask){
			RefreshTimeRunable refreshTimeRunable = new RefreshTimeRunable();;
			refreshTimeRunable.isCancel = false;
			mRefreshTask.add(refreshTimeRunable);
			RequestExecutor.getInstance().execute(refreshTimeRunable);
		}
	}

	/**
	 * Only sets flags. A sleeping worker notices at its next check, which can be up to one full
	 * interval later.
	 */
	public void unregisterRefreshTime(){
		synchronized(mRefreshTask){
			for(RefreshTimeRunable timeRunable:mRefreshTask){
				if(timeRunable != null){
					timeRunable.isCancel = true;
				}
			}
			mRefreshTask.clear();
		}
	}

	/**
	 * Shared by the main thread and the lock holders in registerRefreshTime and
	 * unregisterRefreshTime; it is an instance initializer, so it exists before any method runs.
	 */
	private final List<RefreshTimeRunable> mRefreshTask = new LinkedList<RefreshTimeRunable>();

	/**
	 * Hook called on the main thread after each refresh interval; the default does nothing.
	 */
	public void onRefreshTime(int pageType) {

	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Same guard as in onResume.
			UmengAnalytics.onPause(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

        sendBroadcast(new Intent(APP_ACTIVITY_PAUSE));

	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
	}

    /**
     * Hooks run after super.setContentView so findViewById works in them; all three overloads use
     * the same order.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initViews();
        initListener();
        backListener();
    }


    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initViews();
        initListener();
        backListener();
    }



    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initViews();
        initListener();
        backListener();
    }



    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 初始化View
     */
    public void initViews() {

    }

    /**
     * 初始化控件监听
     */
    public void initListener() {

    }

    /**
     * Any layout that contains gobackView gets a click that finishes the activity; layouts without
     * it are skipped.
     */
    private void backListener() {
        final View gobackView = findViewById(R.id.gobackView);
        if (gobackView != null) {
            gobackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

    }

    /**
     * runOnUiThread makes this callable from any thread.
     */
    public void showCusToast(final String text) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Uses the toast_view layout with the check image shown or hidden, centred and offset 80 px
     * down.
     */
    public void showCustomToast(final String text, final boolean isShowImage) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                View view = LayoutInflater.from(BaseActivity.this).inflate(R.layout.toast_view, null);
                TextView textview = (TextView) view.findViewById(R.id.content);
                ImageView imageView = (ImageView) view.findViewById(R.id.check);
                if (isShowImage) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }
                textview.setText(text);
                Toast toast = new Toast(BaseActivity.this);
                toast.setGravity(Gravity.CENTER, 0, 80);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(view);
                toast.show();
            }
        });
    }

    /**
     * Building is left to ImageTextToast, run on the UI thread.
     */
    public void showImageWithTextToast(final String text, final String subText, final int image) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                new ImageTextToast.ImageToastBuilder(BaseActivity.this)
                        .setMessage(text)
                        .setSubMessage(subText)
                        .setImageRes(image).build().show();
            }
        });

    }

    /**
     * A null or empty title falls back to the fixed default and a null or empty button to
     * R.string.sure; the message is passed as given.
     */
    public void showDialogNormal(final String title, final String message, final String button) {
        final String mytitle = (title == null || title.length() < 1) ? "提示"
                : title;
        final String mybutton = (button == null || button.length() < 1) ? getString(R.string.sure)
                : button;
        runOnUiThread(new Runnable() {


            @Override
            public void run() {
                ConfirmDialog.AlertDialogBuilder builder = new ConfirmDialog.AlertDialogBuilder(BaseActivity.this);
                builder.setTitle(mytitle);
                builder.setMessage(message);
                // set the confirm button
                builder.setPositiveButton(mybutton, new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // The only button just cancels the dialog.
                        dialog.cancel();
                    }
                });
                ConfirmDialog dialog = builder.create();
                dialog.show();
            }
        });


    }

    /**
     * A layout without appCommonTitle_tv leaves the title unchanged.
     */
    public void setAppCommonTitle(String title) {
        try {
            TextView titleTV = (TextView) findViewById(R.id.appCommonTitle_tv);
            if (titleTV != null) {
                titleTV.setText(title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initScreenWidthHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    /***
     * 隐藏输入法
     */
    public void hideInput(Context context, View v) {
        // Hides the keyboard for v's window, so v must be non-null.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /***
     * 关闭键盘事件
     */
    public void hintKeyborad() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Acts only when the input manager is active and some view has focus with a window token.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 获取应用版本名，失败时返回空字符串
     */
    public String getVersion() {
        String versionName;
        try {
            // Any failure, including a missing package entry, returns an empty string.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            versionName = "";
        }
        return versionName;
    }

    /**
     * any activity or fragment if need operate database use this method to get the database helper
     *
     * @return the helper for accessing the database
     */
    public DatabaseHelper getDatabaseHelper() {
        // One helper per activity, fetched on first use; onDestroy releases it.
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
        return databaseHelper;
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);

        // Releases only when a helper was fetched, so the get and release calls stay paired.
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }

        // Cancels any refresh workers still running for this activity.
        if(mRefreshTask.size() > 0){
            unregisterRefreshTime();
        }
    }


	/**
	 * Hook for shortcut keys delivered through onNewIntent; the default ignores them.
	 */
	protected void onShortcut(int [] keys){

    }

}
