/*
 * Runs a draggable overlay that shows a randomly picked product line while the app is in the
 * foreground, and opens a note-list dialog when tapped. onCreate registers one broadcast receiver
 * for several actions and adds the overlay. It then starts a background RefreshLoop thread that
 * posts reloads to the main-thread handler, while tick reposts itself every three seconds to sync
 * visibility and the shown product. A drag moves the window by per-event deltas; on release, a
 * Timer-driven EdgeSnapTask eases it to an edge and saves the spot in default shared preferences.
 * Package-visible fields such as noteItems, stopped, handler, layoutParams, floatView and the view
 * size are shared with the helper task and listener classes.
 */
package com.galviro.note.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galviro.note.R;
import com.galviro.note.account.SelfStockDao;
import com.galviro.note.account.UserManager;
import com.galviro.note.entity.BigCastNoteItem;
import com.galviro.note.entity.Product;
import com.galviro.note.entity.SelfStock;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.AppInfoHelper;
import com.galviro.note.util.JsonUtil;
import com.galviro.note.view.ConfirmDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the click listener of the overlay view; onBind returns null, so the service can
 * only be started, not bound.
 */
public class FloatWindowService extends Service implements View.OnClickListener {

	public static final String TAG = "BombWindowService";
	static final boolean DEBUG = false;

	public static final  String ACTION_SHOW_FLOAT_WINDOW= "SHOW_FLOAT_WINDOW";
	
	
	/**
	 * The trend values are distinct bits, but trend holds exactly one of them and is compared with
	 * ==.
	 */
	public static final int TREND_UP = 1;
	public static final int TREND_DOWN = 1 << 2;
	public static final int TREND_FLAT = 1 << 3;

	private static final int NOTIFICATION_ID = 17;

	/**
	 * Delay in milliseconds between tick runs; every tick reposts tickTask with it.
	 */
	private static final int REFRESH_INTERVAL_MS = 3000;

	/**
	 * Period in milliseconds between snap animation steps; it is also the delay before the saved
	 * position is restored.
	 */
	private static final int ANIMATION_INTERVAL_MS = 30;

	/**
	 * Supplies the trading intervals, in seconds, that RefreshLoop uses to pace its reloads.
	 */
	AppInfoHelper tradingTimeHelper;

  WindowManager windowManager;

  /**
   * With LEFT|TOP gravity, x and y are pixel offsets from the top-left corner; drags, snapping and
   * the position restore all change them.
   */
  WindowManager.LayoutParams layoutParams;

  View floatView;
  /**
   * Filled in by LayoutSizeListener and read by EdgeSnapTask to place the right-edge target; both
   * stay zero until the first layout.
   */
  int viewWidth;
  int viewHeight;
  private TextView priceText;

  private ReceiverHandler receiver;

  private Product currentProduct;

	private int trend = TREND_FLAT;
	/**
	 * tick picks from this list at random; while it is empty, the overlay shows the loading text.
	 */
	private List<Product> products = new ArrayList<Product>();
	/**
	 * Listed in the dialog; BigCastCallback replaces its contents on a non-empty response.
	 */
	ArrayList<BigCastNoteItem> noteItems = new ArrayList<BigCastNoteItem>();

	/**
	 * Created together with the service, so it is bound to the main looper; background threads
	 * post their view work through it.
	 */
	final Handler handler = new Handler();
	/**
	 * Set once a move passes the touch slop; on release it decides between snapping (consuming the
	 * event) and letting the click through.
	 */
	private boolean moved;
	/**
	 * Timer thread that fires snapTask; it is cancelled on a new touch down or when SnapStepTask
	 * reaches the target.
	 */
	Timer snapTimer;

	/**
	 * Distance in pixels a finger must travel before a drag starts.
	 */
	private int touchSlop;

	/**
	 * lastX/lastY hold the previous event for incremental moves; downX/downY keep the press point
	 * for the slop test.
	 */
	private int lastX;
	private int lastY;
	private int downX;
	private int downY;
	
	private Thread refreshThread;
	/**
	 * RefreshLoop reads this on each pass and after each sleep, and exits once it is true.
	 */
	boolean stopped = false;

	/**
	 * Single shared instances, so handler.removeCallbacks(tickTask) can find the pending posts.
	 */
	private Runnable refreshLoop = new RefreshLoop(this);
	private Runnable tickTask = new RefreshProductTask(this);

	private ConfirmDialog.AlertDialogBuilder dialogBuilder;
	private ConfirmDialog dialog;

	/**
	 * The current snap animation; it stays null until the first drag ends.
	 */
	private EdgeSnapTask snapTask;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		// Order matters: registerReceivers also creates the overlay and text view that the first
		// posted refreshAll reads through tick.
		super.onCreate();
		// init receiver
		registerReceivers();

		// start refresh thread
		startRefresh();
	}

	/**
	 * Sets the stop flag and interrupts any live refresh thread, then clears the flag and starts a
	 * new thread on refreshLoop; called from onCreate and on ACTION_USER_PRESENT.
	 */
	private void startRefresh() {
		stopped = true;
		if (refreshThread != null && refreshThread.isAlive()) {
			refreshThread.interrupt();
		}

		refreshThread = new Thread(refreshLoop);
		stopped = false;
		refreshThread.start();
	}

	/**
	 * The interrupt cuts RefreshLoop's sleep short so it reaches its stopped check; callers remove
	 * pending tick runs separately.
	 */
	private void stopRefresh() {
		stopped = true;
		if (refreshThread != null && refreshThread.isAlive()) {
			refreshThread.interrupt();
		}
	}

 
	
	/**
	 * Run on the main thread by RefreshAllTask when a refresh thread starts; it also starts the
	 * tick chain, because tick reposts itself.
	 */
	final void refreshAll() {
		// load user's self stocks
		loadSelfStocks();

		// show a random product on idle timer
		tick();
	}

	/**
	 * Reads the current user's stocks from SelfStockDao in ascending order, using an empty list in
	 * place of null; ReloadSelfStocksTask calls it again after each timed sleep.
	 */
	final void loadSelfStocks() {
		SelfStockDao dao = new SelfStockDao(getApplicationContext());
		List<SelfStock> dbStocks = dao
				.listStocksAscending(UserManager.getInstance()
						.getUserId(getApplicationContext()));

		if (dbStocks == null) {
			dbStocks = new ArrayList<SelfStock>();
		} else {
			for (SelfStock stock : dbStocks) {
				
			}
		}

		if (products.size() == 0) {
		}
	}

	private String joinCodes(List<Product> products) {
		String stockCodes = "";
		for (int i = 0; i < products.size(); i++) {
			stockCodes += products.get(i).getCode();
			if (products.size() - 1 > i) {
				stockCodes += ",";
			}
		}
		return stockCodes;
	}

	/**
	 * Runs on the main thread every REFRESH_INTERVAL_MS. It syncs overlay visibility with the
	 * app's foreground state, then, only while the overlay is visible, shows a random product or
	 * the loading text.
	 */
	final void tick() {
		updateVisibility();
		if (isFloatShown()) {
			if (products.size() > 0) {
				// Example: with three products, nextInt(3) yields 0, 1 or 2, so the same product
				// can appear on consecutive ticks.
				Random random = new Random();
				int pos = random.nextInt(products.size());
				currentProduct = products.get(pos);
				showProduct();
			} else {
				showLoading();
			}
		}

		// Reposted unconditionally, so the chain keeps running while the overlay is hidden; only
		// removeCallbacks, on screen off or in onDestroy, breaks it.
		handler.postDelayed(tickTask, REFRESH_INTERVAL_MS);
	}

	/**
	 * Besides registering the receiver, this resets noteItems, fetches the trading helper and
	 * touch slop, and creates the overlay. windowManager must be set first because createFloatView
	 * adds the view through it.
	 */
	private void registerReceivers() {
	    windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
	    receiver = new ReceiverHandler(this);
		// Each call registers the same receiver with its own single-action filter, so the one
		// unregisterReceiver in onDestroy removes them all.
		receiver.registerAction("com.jingu.app.closeFloatwindow");
		receiver.registerAction("com.jingu.app.openFloatwindow");
		receiver.registerAction("com.galviro.note.APP_ACTIVITY_PAUSE");
		receiver.registerAction("com.galviro.note.APP_ACTIVITY_STOP");
		receiver.registerAction("com.galviro.note.APP_ACTIVITY_RESUME");
		receiver.registerAction(Intent.ACTION_USER_PRESENT);
		receiver.registerAction(Intent.ACTION_SCREEN_OFF);

		noteItems = new ArrayList<BigCastNoteItem>();
		tradingTimeHelper = AppInfoHelper.getInstance();

		touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();

		createFloatView(); 

	}

	/**
	 * Inflates the overlay layout, routes its touches and clicks to this service, and adds it as a
	 * content-sized window.
	 */
	private void createFloatView() {
		floatView = LayoutInflater.from(this).inflate(R.layout.float_window,
				null);

		priceText = (TextView) floatView.findViewById(R.id.values);
		floatView.setOnTouchListener(new WindowTouchListener());
		floatView.setOnClickListener(this);
		// TYPE_PHONE draws the view above other apps; FLAG_NOT_FOCUSABLE leaves key input to the
		// window below; FLAG_LAYOUT_NO_LIMITS lets a drag carry the view past the screen bounds.
		layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

		windowManager.addView(floatView, layoutParams);

		// Delayed so the restore runs after the view is attached; RestorePositionTask replaces a
		// missing or off-screen position with a default.
		floatView.postDelayed(new RestorePositionTask(this), ANIMATION_INTERVAL_MS);

		// Captures the laid-out size that the snap targets need.
		floatView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutSizeListener(this));
	}

	/**
	 * Returns true only on release after a drag, which consumes the event so the view's click does
	 * not fire; every other path returns false, so a plain tap reaches onClick.
	 */
	private boolean handleTouch(int action, int rawX, int rawY) {
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// A new press halts any snap still running, so the drag starts from where the window
			// currently is; snapTimer is non-null whenever snapTask is, because both are set
			// together.
			if (snapTask != null) {
				snapTask.cancel();
				snapTimer.cancel();
			}
			downX = rawX;
			downY = rawY;
			lastX = rawX;
			lastY = rawY;
			return false;

		case MotionEvent.ACTION_MOVE:
			// Example: with touchSlop 16, a move of 10 px right and 5 px down is ignored; once
			// either axis reaches 16 px, the window follows.
			if (touchSlop > Math.abs(rawX - downX)
					&& touchSlop > Math.abs(rawY - downY)) {
				// touch slop
				return false;
			}

			// Offsets are taken from the previous event, not the press point, so each move adds
			// only its own delta. Example: lastX 100 and rawX 112 shift x by 12.
			final float offsetX = rawX - lastX;
			final float offsetY = rawY - lastY;

			layoutParams.x += offsetX;
			layoutParams.y += offsetY;
			lastX = rawX;
			lastY = rawY;
			windowManager.updateViewLayout(floatView, layoutParams);
			moved = true;
			return false;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A tap with no drag leaves moved false and falls through to click handling; a drag
			// clears the flag and starts snapping.
			if (moved) {
				moved = false;
			} else {
				return false;
			}

			snapTask = new EdgeSnapTask();
			snapTimer = new Timer();
			// Fires every 30 ms on the timer thread; EdgeSnapTask posts each step to the main
			// handler.
			snapTimer.schedule(snapTask, 0, ANIMATION_INTERVAL_MS);

			return true;
		}
	return false;
		
	}

	/**
	 * Called by SnapStepTask once a snap settles, so the next RestorePositionTask puts the window
	 * back there.
	 */
	final void saveLocation() {
		if (layoutParams == null) {
			return;
		}

		int x = layoutParams.x, y = layoutParams.y;
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(this);
		sp.edit().putInt("float_window_x_location", x).apply();
		sp.edit().putInt("float_window_y_location", y).apply();
	}

	/**
	 * Returns {x, y}; a missing key reads -1, which RestorePositionTask treats as out of range.
	 */
	final int[] loadLocation() {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(this);

		return new int[] { sp.getInt("float_window_x_location", -1),
				sp.getInt("float_window_y_location", -1)};
	}

	private void reloadNotes() {
		fetchNoteItems();
	}

	/**
	 * Replaces any showing dialog with a fresh one that lists the current noteItems; an existing
	 * dialog is dismissed and dropped only if it is showing.
	 */
	private void showBigCastDialog() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
				dialogBuilder = null;
			}
		}

		// Built on the application context because a service has no activity; the
		// TYPE_SYSTEM_ALERT window type set below lets the dialog appear anyway.
		dialogBuilder = new ConfirmDialog.AlertDialogBuilder(
				this.getApplicationContext());
		dialogBuilder.setTitle(getResources().getString(R.string.bigcast));

		dialogBuilder.setPositiveButton("进入应用", new OpenAppClickListener(this));

		dialogBuilder.setItems(noteItems);

		dialog = dialogBuilder.create();

		dialog.getWindow()
				.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
	}

	/**
	 * Pushes noteItems into the open dialog; when no dialog is showing it does nothing, and the
	 * updated list is used the next time the dialog opens.
	 */
	final void refreshNoteViews() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				if (dialogBuilder != null) {
					dialogBuilder.updateItems(noteItems);
				}
			}
		}
	}

	/**
	 * Requests the note list asynchronously; BigCastCallback receives the items as BigCastNoteItem
	 * and updates noteItems.
	 */
	private void fetchNoteItems() {
		String path = "/api/noteInterface/index.do?note_type=1";
		RequestManager.getInstance().get(this, null, path,
				new BigCastCallback(this, BigCastNoteItem.class));
	}

	private void parseNoteItems(String content) throws JSONException {
		JSONObject json = new JSONObject(content);
		if (json == null) {
			return;
		}

		String noteItemsContent = json.getString("data");
		Gson gson = JsonUtil.getGson();
		Type type = new NoteItemListType(this).getType();
		List<BigCastNoteItem> items = (List<BigCastNoteItem>) gson
				.fromJson(noteItemsContent, type);
		if (items.size() > 0) {
			noteItems.clear();
			noteItems.addAll(items);
			refreshNoteViews();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Each start request re-syncs overlay visibility with the app's foreground state.
		updateVisibility();
		return START_REDELIVER_INTENT | START_STICKY;
	}

	/**
	 * Stops the refresh thread and removes pending tick runs, then unregisters the receiver and
	 * detaches the overlay.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		stopRefresh();

		handler.removeCallbacks(tickTask);

		unregisterReceiver(receiver);

		// The view is hidden first, and removed only if it was ever created.
		setVisibilitySafe(floatView, View.GONE);
		if (floatView != null) {
			windowManager.removeView(floatView);
		}

		Log.v(TAG, "service is destory");
	}

	public void openApp(String pkgName) {
	}

	/**
	 * Turns each registered broadcast into a visibility or refresh change on the enclosing
	 * service, using the context it registered itself with.
	 */
	public class ReceiverHandler extends BroadcastReceiver {

		Context appContext = null;

		public ReceiverHandler(Context context) {
			appContext = context;
		}

		public void registerAction(String action) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(action);
			appContext.registerReceiver(this, filter);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The explicit close and open broadcasts hide or show the overlay regardless of
			// foreground state.
			if ("com.jingu.app.closeFloatwindow".equals(action)) {
				hideFloatWindow(true);
			} else if ("com.jingu.app.openFloatwindow".equals(action)) {
				hideFloatWindow(false);
			} else if ("com.galviro.note.APP_ACTIVITY_STOP".equals(action)) {
				// An activity stop hides the overlay only once isAppForeground reports false, so a
				// switch between the app's own activities keeps it shown.
				if (!isAppForeground(getApplicationContext())) {
					hideFloatWindow(true);
				}
			} else if ("com.galviro.note.APP_ACTIVITY_PAUSE".equals(action)) {

			} else if ("com.galviro.note.APP_ACTIVITY_RESUME".equals(action)) {
				if (isAppForeground(getApplicationContext())) {
					hideFloatWindow(false);
				}
			} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
				// Unlocking restarts the refresh thread, whose first refreshAll also restarts the
				// tick chain.
				startRefresh();
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				// Screen off stops both the refresh thread and the pending tick.
				stopRefresh();
				handler.removeCallbacks(tickTask);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The dialog opens at once with the cached notes; the reload then updates it in place when
		// the response arrives.
		if (v == floatView) {
			showBigCastDialog();
			reloadNotes();
		}
	}

	private void parseProducts(String result) {
		if (result == null) {
			return;
		}

		try {
			final List<Product> newProducts = new ArrayList<Product>();

			JSONObject json = new JSONObject(result);
			if (json.optBoolean("success")) {
				JSONArray products = json.getJSONArray("data");
				Gson gson = JsonUtil.getGson();

				for (int i = 0; i < products
						.length(); i++) {
					newProducts
							.add(gson.fromJson(
									products.getString(i),
									Product.class));
				}
			}

			products.clear();
			products.addAll(newProducts);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the name and price. For an up or down trend it appends an enlarged arrow and colours
	 * everything from the end of the name onward, red for up and green for down; a flat trend
	 * leaves plain text.
	 */
	private void showProduct() {
		SpannableStringBuilder cs = new SpannableStringBuilder(
				currentProduct.getName() + " " + currentProduct.getPrice());
		computeTrend();
		if (trend == TREND_UP) {
			// Example: name AB and price text 1.5 give "AB 1.5↑"; size 30 covers index 6 (the
			// arrow), and the colour covers indexes 2 to 6.
			cs.append("↑");
			cs.setSpan(new AbsoluteSizeSpan(30), cs.length() - 1, cs.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			cs.setSpan(new ForegroundColorSpan(Color.RED),
					currentProduct.getName().length(), cs.length(),
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		} else if (trend == TREND_DOWN) {
			cs.append("↓");
			cs.setSpan(new AbsoluteSizeSpan(30), cs.length() - 1, cs.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			cs.setSpan(new ForegroundColorSpan(Color.GREEN),
					currentProduct.getName().length(), cs.length(),
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		}

		priceText.setText(cs);
	}

	private void showLoading() {
		priceText.setText("获取数据中");
	}

	private void computeTrend() {
		if (0.0 < 0.0) {
			trend = TREND_DOWN;
		} else if (0.0 > 0.0) {
			trend = TREND_UP;
		} else {
			trend = TREND_FLAT;
		}
	}

	/**
	 * On Lollipop and later, this looks for a process with foreground importance whose name equals
	 * the package name and whose processState reads 2. On older versions, it checks whether the
	 * top activity of the most recent task belongs to this package.
	 */
	boolean isAppForeground(Context context) {
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// processState is hidden, so it is read through reflection
			Field processStateField;
			try {
				processStateField = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
			} catch (Exception e) {
				e.printStackTrace();
				processStateField = null;
			}

			for (ActivityManager.RunningAppProcessInfo info : activityManager.getRunningAppProcesses()) {
				if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					Integer processState;
					try {
						// If the field lookup failed, getInt on null throws and is caught, so
						// processState stays null and no process matches.
						processState = processStateField.getInt(info);
					} catch (Exception e) {
						e.printStackTrace();
						processState = null;
					}

					if (processState != null && processState == 2 && context.getPackageName().equals(info.processName)) {
						return true;
					}
				}
			}
		} else {
			// Only the most recent task is queried; an empty list counts as not foreground.
			List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
			if (!runningTasks.isEmpty() && runningTasks.get(0).topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Ignores a null view and skips calls that would not change the visibility; synchronized on
	 * the service.
	 */
	private synchronized void setVisibilitySafe(View v, int visibility) {
		if (v != null && v.getVisibility() != visibility) {
			v.setVisibility(visibility);
		}
	}

	/**
	 * true hides the view with GONE and false shows it; in both cases the service leaves the
	 * foreground state and drops its notification.
	 */
	private void hideFloatWindow(boolean hide) {
		setVisibilitySafe(floatView, hide ? View.GONE : View.VISIBLE);
		stopForeground(true);
 
	}

	/**
	 * The overlay is visible only while the app is in the foreground.
	 */
	private void updateVisibility() {
		if (!isAppForeground(getApplicationContext())) {
			hideFloatWindow(true);
		} else {
			hideFloatWindow(false);
		}
	}

	@Deprecated
	private void updateVisibilityLegacy() {
		if (!isAppForeground(getApplicationContext())) {
			setFloatShown(true);
		} else {
			setFloatShown(false);
		}
	}

	@Deprecated
	private void setFloatShown(boolean show) {
			if (show) {
				setVisibilitySafe(floatView, View.VISIBLE);
				stopForeground(true);
			} else {
				setVisibilitySafe(floatView, View.GONE);
				startForeground(NOTIFICATION_ID, new Notification(
						R.drawable.note_launcher, getString(R.string.app_name),
						System.currentTimeMillis()));
			}
	}

	/**
	 * tick uses this check to skip text updates while the overlay is hidden.
	 */
	private boolean isFloatShown() {
		return floatView != null &&floatView.getVisibility() == View.VISIBLE;
	}

	public static void main(String[] args) {
		int nextInt = new Random().nextInt(1);
		System.out.println("dsdsds:" + nextInt);
	}

	/**
	 * Forwards only down, move, up and cancel to handleTouch, with raw screen coordinates
	 * truncated to int; other actions, such as extra pointers, are not consumed.
	 */
	private class WindowTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int act = event.getActionMasked();
			switch (act) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				return handleTouch(act, (int) event.getRawX(),
						(int) event.getRawY());
			}

			return false;
		}
	}

	/**
	 * Moves the window step by step to the nearest side edge, or to the top or
	 * bottom when it was released close to them.
	 */
	class EdgeSnapTask extends TimerTask {

		/**
		 * Gives SnapStepTask, a separate class, access to the outer service.
		 */
		final FloatWindowService service = FloatWindowService.this;

		/**
		 * Destination in window pixels, fixed in the constructor from the position at release.
		 */
		int targetX;
		int targetY;

		/**
		 * A release in the top eighth goes to the top edge, one in the bottom eighth goes to
		 * display height minus 170, and otherwise y is kept. x always goes 10 px from whichever
		 * side edge is nearer the window's x.
		 */
		public EdgeSnapTask() {
            int scrW = getResources().getDisplayMetrics().widthPixels;
            int scrH = getResources().getDisplayMetrics().heightPixels;
            int height = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getHeight();

            // Example: scrH 1920 gives a top band below 240 and a bottom band above 1680.
            if (layoutParams.y < (scrH / 8)) {
                targetX = layoutParams.x;
                if (targetX < 0) {
                    targetX = 10;
                }

                if (targetX > scrW / 2) {
                    // Example: scrW 1080, viewWidth 200 and x 700 give targetX 870, leaving 10 px
                    // to the right edge.
                    targetX = scrW - viewWidth - 10;
                } else {
                    targetX = 10;
                }

                targetY = 0;
            } else if (layoutParams.y > scrH * 7 / 8) {
                targetX = layoutParams.x;
                if (targetX < 0) {
                    targetX = 10;
                }

                if (targetX > scrW / 2) {
                    targetX = scrW - viewWidth - 10;
                } else {
                    targetX = 10;
                }

                height -= 170;
                targetY = height;
            } else {
                if (layoutParams.x > scrW / 2) {
                    targetX = scrW - viewWidth - 10;
                } else {
                    targetX = 10;
                }
                targetY = layoutParams.y;
            }
		}

		@Override
		public void run() {
			// Runs on the timer thread, so each step is posted to the main handler, which may
			// touch the window.
			handler.post(new SnapStepTask(this));
		}
	}

}
