/*
 * View model behind the big-cast list screen, serving as the data source's list and banner
 * callback and as the banner pager's page-change listener. refresh, loadPage and login broadcasts
 * send requests through BigCastDataSource. Results come back through showData and showBanner,
 * which update bigcasts, recommends and the dots and tell the fragment to stop refreshing or show
 * the header. Follow clicks check login and identity, may ask for confirmation, then send a follow
 * or unfollow request. The constructor registers a login receiver that unregister removes.
 */
package com.galviro.note.fragment.bigcastlist;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.galviro.note.R;
import com.galviro.note.account.UserManager;
import com.galviro.note.activity.BigcastDetailsActivity;
import com.galviro.note.activity.user.LoginTypeActivity;
import com.galviro.note.entity.Bigcast;
import com.galviro.note.entity.Recommend;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.DebugLog;
import com.galviro.note.util.LoadingView;
import com.galviro.note.util.ScreenUtil;
import com.galviro.note.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BigCastListViewModel extends BaseObservable implements ViewPager.OnPageChangeListener, BigCastDataView, BigCastDataView.RecommendCallback {

	private static final int PAGE_SIZE = 20;

	public ObservableList<View> dotViews = new ObservableArrayList<View>();
	/**
	 * Banner pages of recommends; they are replaced only by a non-empty banner result and read by
	 * onRecommendClick.
	 */
	public List<List<Recommend<Bigcast>>> recommends = new ArrayList<List<Recommend<Bigcast>>>();

    private BigCastListFragment fragment;
	private BigCastDataSource dataSource;
    private List<Bigcast> bigcasts;
	/**
	 * Page number sent with each list request; loadPage and the login receiver reset it to 1, and
	 * load-more increments it.
	 */
	private volatile int pageNo = 1;

    private LoginStatusChanged loginStatusReceiver = null;

	public BigCastListViewModel(BigCastListFragment fragment, BigCastDataSource dataSource) {
		this.fragment = fragment;
		this.dataSource = dataSource;

        bigcasts = new ArrayList<Bigcast>();

        loginStatusReceiver = new LoginStatusChanged();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.app.loginOut");
        filter.addAction("wechat_login_success_broadcastreciver");
        filter.addAction("com.app.loginSuccess");
        // Registered on the fragment's activity; unregister removes it from that activity.
        fragment.getActivity().registerReceiver(loginStatusReceiver, filter);
	}

	@Bindable
	public List<List<Recommend<Bigcast>>> getRecommends() {
		return recommends;
	}

    @Bindable
    public List<Bigcast> getBigcasts(){
        return bigcasts;
    }

    public void unregister() {
		if (fragment.getActivity() != null) {
			fragment.getActivity().unregisterReceiver(loginStatusReceiver);
		}
    }

	public void refresh() {
		// Passes refresh false, so cached rows are shown first and the server request goes out
		// only once the backoff gap has passed.
		dataSource.loadBigcasts(buildParams(), false, this, this);
	}

	public void loadPage(boolean onLoadMore) {
		// Example: on load-more from page 2 the request asks for page 3; it is not forced, so the
		// backoff gate can still drop it.
		pageNo = onLoadMore ? pageNo + 1 : 1;
		dataSource.requestBigcasts(false, buildParams(), this);
	}

	private Map<String, String> buildParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("page_size", String.valueOf(PAGE_SIZE));
		params.put("page_no", "" + pageNo);
		return params;
	}

    public void onBigcastClick(int position, int headerCount) {
        if (fragment != null && !fragment.isDetached()) {
            // List positions include header rows, so with one header a tap at position 3 opens
            // bigcasts[2]; a tap on a header gives a negative index and is ignored.
            int index = position - headerCount;
            if (index < 0) {
                return;
            }
            Bigcast bigcast = bigcasts.get(index);
            Intent intent = new Intent(fragment.getActivity(), BigcastDetailsActivity.class);
            intent.putExtra("id", bigcast.userid);
            fragment.startActivity(intent);
        }
    }

	@Override
	public void showData(boolean refresh, List<Bigcast> dataList) {
		// An empty list leaves bigcasts untouched but still ends the refresh and updates the
		// load-more flag.
		if (!dataList.isEmpty()) {
			appendBigcasts(dataList, refresh);
		}
		if (fragment != null) {
			fragment.finishRefreshing();
			fragment.setLoadMoreEnabled(dataList.size() < PAGE_SIZE);
		}
	}

	private void appendBigcasts(List<Bigcast> dataList, boolean refresh) {
		if (refresh) {
			// A refreshing load replaces the rows; otherwise they are appended after the current
			// ones.
			bigcasts.clear();
		}
		bigcasts.addAll(dataList);
		notifyPropertyChanged(14);
	}

	@Override
	public void showError(String msg) {
		if (fragment != null) {
			fragment.finishRefreshing();
		}
	}

	@Override
	public void showBanner(List<List<Recommend<Bigcast>>> recommends) {
		// An empty result keeps the previous pages and dots but hides the header.
		if (!recommends.isEmpty()) {
			this.recommends = recommends;
			notifyPropertyChanged(20);
			setupDotViews(recommends.size());
		}
		if (fragment != null) {
			fragment.setHeaderVisible(!recommends.isEmpty());
		}
	}

	@Override
	public void clearBanner() {
	}

	private void setupDotViews(int count) {
		if (fragment.isDetached() || fragment.getActivity() == null) {
			return;
		}
		Context context = fragment.getContext();
		List<View> views = new ArrayList<View>();
		// Each dot is 6 dp with a 4 dp margin, converted to pixels for this screen; the first dot
		// starts selected, and showBanner calls this only with a non-zero count.
		int size = ScreenUtil.dipToPx(context, 6.0F);
		int margin = ScreenUtil.dipToPx(context, 4.0F);
		for (int i = 0; i < count; i++) {
			View view = fragment.createDot(size, margin);
			views.add(view);
		}

		dotViews.clear();
		dotViews.addAll(views);

		if (fragment != null) {
			fragment.selectDot(views.get(0));
		}
	}

    public void onFollowClick(View view) {

        if (fragment.getActivity() == null || fragment.isDetached()) return;
        Activity activity = fragment.getActivity();
        BigCastItemViewModel item = (BigCastItemViewModel) view.getTag();

		// A guest is sent to the login screen, and a row with no user id or the user's own id gets
		// a toast; only another user's row reaches the follow toggle.
		if (!UserManager.getInstance().isLogin(activity.getApplicationContext())) {
			activity.startActivity(new Intent(activity, LoginTypeActivity.class));
		} else if (item.userId == null || item.userId.equals(UserManager.getInstance().getValue(activity.getApplicationContext(), "userid"))) {
			Toast.makeText(activity.getApplicationContext(), "不能关注自己", Toast.LENGTH_SHORT).show();
		} else {
			confirmUnfollow(item, activity);
		}
	}

    private void confirmUnfollow(BigCastItemViewModel item, Activity activity) {
        // When item.followed.get() is true, a confirm dialog comes first; otherwise the request goes
        // out at once.
        if (item.followed.get()) {
            ConfirmDialog.AlertDialogBuilder builder = new ConfirmDialog.AlertDialogBuilder(activity);
            builder.setMessage(fragment.getString(R.string.no_more_attention));
            builder.setConfirmListener(new FollowConfirmListener(this, activity, item));
            builder.create().show();
        } else {
            toggleFollow(activity, item);
        }
    }

    void toggleFollow(final Activity activity, final BigCastItemViewModel item) {
        // A pop-up loading view is shown before the request and handed to FollowCallback along
        // with the item and activity.
        LoadingView loadingView = new LoadingView(activity, null ,this, LoadingView.LoadingMode.POP_DIALOG);
        loadingView.show("");
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", item.userId);
        String url;
        // The same request toggles following: cancel.do when item.followed.get() is true, notice.do
        // otherwise.
        if (item.followed.get()) {
            url = "/api/bigname/cancel.do";
        } else {
            url = "/api/bigname/notice.do";
        }
        RequestManager.getInstance().get(activity, params, url, new FollowCallback(this, loadingView, item, activity));
    }

    String adjustCount(String countStr, boolean increase) {
        String count;
        // Example: "12" gives "13" on increase and "11" on decrease; a value that does not parse,
        // null included, is returned as it was.
        try {
            int num = Integer.parseInt(countStr);
            if (increase) {
                num++;
                count = num + "";
            } else {
                num--;
                count = num + "";
            }
        } catch (Exception e) {
            count = countStr;
        }

        return count;
    }

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		int total = dotViews.size();
		// The pager position is wrapped onto the dot count, so with 3 dots page 7 selects dot 1.
		int actualPosition = position % dotViews.size();
		if (actualPosition < total && fragment != null) {
			fragment.selectDot(dotViews.get(actualPosition));
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	public void onRecommendClick(int groupIndex, int index) {
		// groupIndex picks the banner page and index picks the recommend within it; the detail
		// screen opens with that recommend's user id.
		Recommend<Bigcast> recommend = recommends.get(groupIndex).get(index);
		Intent intent = new Intent(fragment.getActivity(), BigcastDetailsActivity.class);
		intent.putExtra("id", recommend.contents.userid);
		fragment.getActivity().startActivity(intent);
	}

	private class LoginStatusChanged extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			DebugLog.logDebug("BigCastListViewModel", "login status changed broadcast");
			if (action != null) {
				// On logout the DAO marks all cached rows and the list reloads without forcing,
				// showing the cache first; any other matching action reloads with refresh true,
				// which clears seen ids and forces the request.
				if (action.equals("com.app.loginOut")) {
					dataSource.clearCache();
					pageNo = 1;
					dataSource.loadBigcasts(buildParams(), false, BigCastListViewModel.this, BigCastListViewModel.this);
				} else {
					pageNo = 1;
					dataSource.loadBigcasts(buildParams(), true, BigCastListViewModel.this, BigCastListViewModel.this);
				}
			}
		}
	}
}
