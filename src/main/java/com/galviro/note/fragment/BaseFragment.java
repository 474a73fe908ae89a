/*
 * Base for fragments arranged in a tree, where each fragment keeps a list of child fragments and a
 * bounded history of selected child indices. Visibility flows down the tree: onResume, onPause and
 * onFragmentVisible on the parentless home fragment call onUserVisible or onUserInvisible. Those
 * hide the previously selected child and show the current one through proxyVisible, repeating
 * level by level. A separate polling timer, started by registerRefreshTime and stopped by
 * unregisterRefreshTime or onDestroy, runs on RequestExecutor and posts onRefreshTime back through
 * the fragment's handler at a network-dependent interval. The hidden flag, mDelayShown and the
 * history survive state saving.
 */
package com.galviro.note.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.galviro.note.R;
import com.galviro.note.account.UserManager;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.http.ApiEndpoints;
import com.galviro.note.http.RequestExecutor;
import com.galviro.note.util.AppInfoHelper;
import com.galviro.note.util.ImageUtils;
import com.galviro.note.util.NetworkUtil;
import com.galviro.note.util.glide.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseFragment extends Fragment implements ApiEndpoints {
    private static final String TAG = "BaseFragment";

    /**
     * Bounds the selection history, which holds at most the child count times MAX_TIMES plus one
     * entries.
     */
    private static final int MAX_TIMES = 2;
    /**
     * Created without a looper argument, so it is bound to the looper of the thread that
     * constructs the fragment; refresh callbacks posted to it run there, not on the executor
     * thread.
     */
    protected final Handler handler = new Handler();
    /**
     * Alias of this fragment
     */
    private String mAlias = "";

    /**
     * Children in selection order; the indices stored in mChildTask are positions in this list.
     */
    private List<BaseFragment> mChildFragments = new ArrayList<BaseFragment>();
    /**
     * Selection history of child indices, newest last; the top entry is the current child and the
     * one before it is the previous child.
     */
    private List<Integer> mChildTask = new ArrayList<Integer>();

    /*parent visible befor child visible*/
    private boolean mDelayShown = false;

    public String getAlias() {
        return mAlias;
    }

    public void setAlias(String mAlias) {
        this.mAlias = mAlias;
    }

    /**
     * Replaces rather than appends the children; the history is left as it is, so its old indices
     * then point into the new list.
     */
    public final synchronized void addChildFragments(List<BaseFragment> list) {
        mChildFragments.clear();
        mChildFragments.addAll(list);
    }


    public List<BaseFragment> getChildFragments() {
        return mChildFragments;
    }

    /**
     * Trims the oldest entry once the size exceeds twice the child count, then appends. With 3
     * children the size grows to 7, and after that each call removes one entry and adds one, so it
     * stays at 7. With no children only the newest entry is kept.
     */
    public final synchronized void putChildTask(Integer index) {
        if (mChildTask.size() > mChildFragments.size() * MAX_TIMES) {
            mChildTask.remove(0);
        }
        mChildTask.add(index);
    }

    public final List<Integer> getChildTask() {
        return mChildTask;
    }

    /**
     * Returns -1 for a negative or out-of-range position, which callers treat as no selection.
     */
    public final Integer getChildTaskByIndex(Integer index) {
        if (index >= 0 && mChildTask.size() > index) {
            return mChildTask.get(index);
        }
        return -1;
    }

    /**
     * get the last Task by position,defult -1
     */
    public final Integer getTopChildTask() {
        return getChildTaskByIndex(mChildTask.size() - 1);
    }

    /**
     * Previous selection, the second-newest entry; -1 while fewer than two entries exist.
     */
    public final Integer getLastChildTask() {
        return getChildTaskByIndex(mChildTask.size() - 2);
    }

    /**
     * 判断是否是首页
     *
     * @return boolean
     */
    public final boolean isHomeFragment() {
        // A fragment without a parent fragment is the top of the tree and takes its visibility
        // from the activity.
        return getParentFragment() == null;
    }

    public void setShortcutTask(int[] ints) {
    }

    private Bundle mSpecificBundle;

    public Bundle getSpecificBundle() {
        return mSpecificBundle;
    }

    public void setSpecificBundle(Bundle specificBundle) {
        mSpecificBundle = specificBundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            if (savedInstanceState.getBoolean("isHidden")) {
                // Re-hides a fragment that was hidden when its state was saved.
                getFragmentManager().beginTransaction().hide(this).commit();
            }

            if (savedInstanceState.containsKey("mDelayShown")) {
                mDelayShown = savedInstanceState.getBoolean("mDelayShown");
            }
            //重新启动记录
            if (savedInstanceState.containsKey("mChildTask")) {
                final ArrayList<Integer> tasks = savedInstanceState.getIntegerArrayList("mChildTask");
                if (tasks != null) {
                    // The field starts as an empty list on a new instance, so appending here
                    // restores the saved order.
                    mChildTask.addAll(tasks);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isHidden", isHidden());
        outState.putBoolean("mDelayShown", mDelayShown);
        // The cast holds because mChildTask is created as an ArrayList.
        outState.putIntegerArrayList("mChildTask", (ArrayList<Integer>) mChildTask);
    }

    /**
     * 刷新、更新重复任务
     */
    public void registerRefreshTime() {
        // Stops every earlier timer first, so afterwards the list holds only the new one.
        unregisterRefreshTime();
        synchronized (mRefreshTask) {
            RefreshTimer task = new RefreshTimer();
            // Must be cleared before execution; a RefreshTimer starts stopped, and its loop would
            // otherwise exit at once.
            task.stopped = false;
            mRefreshTask.add(task);
            RequestExecutor.getInstance().execute(task);
        }
    }

    public void unregisterRefreshTime() {
        synchronized (mRefreshTask) {
            for (RefreshTimer task : mRefreshTask) {
                if (task != null) {
                    // Only sets the flag; a sleeping timer finishes its sleep before it sees the
                    // flag and exits.
                    task.stopped = true;
                }
            }
            mRefreshTask.clear();
        }
    }

    /**
     * Polling loop run on RequestExecutor. Each pass picks an interval in seconds for the current
     * network, sleeps, and posts a DelayedRefresh to the handler. It exits when stopped, when the
     * fragment loses its activity, or on any exception.
     */
    private class RefreshTimer implements Runnable {

        boolean stopped = true;

        @Override
        public void run() {
            try {
                while (!stopped && getActivity() != null) {
                    Context context = getActivity().getApplicationContext();
                    boolean isWifi = NetworkUtil.isWifiConnected(context);
                    boolean isMobile = NetworkUtil.isMobileConnected(context);
                    AppInfoHelper ts = AppInfoHelper.getInstance();
                    long mobileInterval = ts.getMobileInterval(context);
                    long interval = ts.getInterval(context);

                    // On Wi-Fi the value from getInterval is used, on mobile data the value from
                    // getMobileInterval. With no connection the interval is -1, so the loop only
                    // polls every second.
                    if (!isWifi) {
                        if (isMobile) {
                            interval = mobileInterval;
                        } else {
                            interval = -1L;
                        }
                    }

                    // Re-checked after reading the network settings, so a timer stopped meanwhile
                    // exits before sleeping.
                    if (stopped) {
                        return;
                    }

                    // A zero interval from the settings is handled the same way as no connection,
                    // and no refresh is posted.
                    if (interval <= 0) {
                        try {
                            Thread.sleep(1000L);
                        } catch (Exception ignored) {

                        }
                        continue;
                    }

                    try {
                        // The interval is in seconds: 30 sleeps for 30000 ms.
                        Thread.sleep(1000L * interval);
                    } catch (Exception ignored) {

                    }
                    // Checked again after the sleep, since the fragment may have been detached or
                    // the timer stopped while it slept.
                    if (stopped || getActivity() == null || isDetached() || !isAdded()) {
                        return;
                    }
                    handler.post(new DelayedRefresh(this));
                }
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Runs the refresh hook on the handler's thread, unless the timer was stopped meanwhile.
     */
    private class DelayedRefresh implements Runnable {
        final RefreshTimer timer;

        DelayedRefresh(RefreshTimer timer) {
            this.timer = timer;
        }

        @Override
        public void run() {
            if (!timer.stopped) {
                onRefreshTime(0);
            }
        }
    }

    /**
     * Timers started by registerRefreshTime; the list is also the lock used for registering and
     * stopping them.
     */
    private final List<RefreshTimer> mRefreshTask = new LinkedList<RefreshTimer>();

    @Override
    public void onResume() {
        super.onResume();
        // The home fragment reports itself visible only when the activity's currently shown child
        // is this fragment.
        if (isHomeFragment()) {
            mDelayShown = true;
            if (getActivity() instanceof BaseActivity) {
                final BaseActivity baseActivity = (BaseActivity) getActivity();
                List<BaseFragment> fragments = baseActivity.getChildFragments();
                int index = baseActivity.getCurrentFragmentShownIndex();
                if (index != -1 && fragments.get(index) == this) {
                    onUserVisible();
                }
            }
        } else if (!mDelayShown) {
            mDelayShown = true;
            // The cast holds only if the parent is a BaseFragment; the parent is non-null because
            // this is not a home fragment.
            BaseFragment parent = (BaseFragment) getParentFragment();
            Integer position = parent.getTopChildTask();
            if (position != -1) {
                BaseFragment parent_child = parent.getChildFragments().get(position);
                BaseFragment parentIsLast = (BaseFragment) parent.getParentFragment();
                // Two levels deep: visible only when this is its parent's current child and the
                // parent is the grandparent's current child.
                if (parentIsLast != null) {
                    Integer parentIsLastposition = parentIsLast.getTopChildTask();
                    if (parentIsLastposition != -1) {
                        BaseFragment lastTop = parentIsLast.getChildFragments().get(parentIsLastposition);
                        if (this == parent_child && lastTop == parent) {
                            onUserVisible();
                        }
                    }
                } else {
                    // Parent is the home fragment: visible only when this is the current child and
                    // has no children of its own.
                    if (this == parent_child) {
                        if (this.getChildFragments().size() == 0) {
                            onUserVisible();
                        }
                    }

                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume: only the home fragment that the activity currently shows passes
        // invisibility down.
        if (isHomeFragment()) {
            if (getActivity() instanceof BaseActivity) {
                final BaseActivity baseActivity = (BaseActivity) getActivity();
                List<BaseFragment> fragments = baseActivity.getChildFragments();
                int index = baseActivity.getCurrentFragmentShownIndex();
                if (index != -1 && fragments.get(index) == this) {
                    onUserInvisible();
                }


            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRefreshTask.size() > 0) {
            unregisterRefreshTime();
        }
    }

    /**
     * Only home fragments react. The first visible call just sets mDelayShown, and later calls
     * pass visibility down through proxyVisible.
     */
    public void onFragmentVisible(boolean visible) {
        if (isHomeFragment()) {
            if (visible) {
                if (!mDelayShown) {
                    mDelayShown = true;
                } else {
                    proxyVisible();
                }
            } else {
                onUserInvisible();
            }
        }
    }

    /**
     * Expects the new child index to be pushed with putChildTask already. It hides the child at
     * the previous entry and shows the one at the top. Each stored index must be a valid position
     * in the child list, since get throws otherwise.
     */
    public final void doCurrentSwitch() {
        List<Integer> wantList = mChildTask;
        List<BaseFragment> typeList = this.getChildFragments();
        int currentPosition = getLastChildTask();
        if (currentPosition != -1) {
            BaseFragment current = typeList.get(currentPosition);
            current.onUserInvisible();
        }
        if (wantList.size() > 0) {
            BaseFragment want = typeList.get(getTopChildTask());
            want.proxyVisible();
        }
    }

    /**
     * Shows only after this fragment has been resumed or made visible once, and only while it is
     * attached.
     */
    public void proxyVisible() {
        if (mDelayShown && !isDetached()) {
            onUserVisible();
        }
    }

    /**
     * @Description:订阅切换
     */
    public void onUserVisible() {
        // Passes visibility down: with history [0, 2], child 0 gets onUserInvisible and child 2
        // gets proxyVisible, which repeats the same step one level lower. With fewer than two
        // entries nothing is hidden.
        int topIndex = getTopChildTask();
        int lastIndex = getLastChildTask();
        if (lastIndex != topIndex) {
            if (lastIndex != -1) {
                BaseFragment lastfrag = mChildFragments.get(lastIndex);
                lastfrag.onUserInvisible();
            }
        }

        Log.d(TAG, "onUserVisible: " + getClass().getSimpleName());
        if (topIndex != -1) {
            BaseFragment topfrag = mChildFragments.get(topIndex);
            topfrag.proxyVisible();
        }
    }


    /**
     * @Description:订阅终止
     */
    public void onUserInvisible() {
        // Hides the current child, then pushes its index again, so the history ends with two equal
        // entries; for example, [0, 2] becomes [0, 2, 2]. The next onUserVisible then sees the
        // previous entry equal to the current one, so it only shows that child and hides nothing.
        int topIndex = getTopChildTask();
        if (topIndex != -1) {
            BaseFragment topfrag = mChildFragments.get(topIndex);
            topfrag.onUserInvisible();
            putChildTask(getTopChildTask());
        }
        Log.d(TAG, "onUserInvisible: " + getClass().getSimpleName());
    }


    /**
     * Called on the handler's thread for each timer tick, always with 0; empty here so subclasses
     * can override it.
     */
    public void onRefreshTime(int refreshTimes) {

    }


    public void onShortcut(int[] queryTitles) {

    }

    /**
     * Walks up the parents until it reaches a home fragment, and returns base itself when base is
     * one. Each ancestor must be a BaseFragment for the casts to hold.
     */
    public BaseFragment findTopFragment(BaseFragment base) {
        BaseFragment last;
        if (!base.isHomeFragment()) {
            last = (BaseFragment) base.getParentFragment();
            if (last.isHomeFragment()) {
                return last;
            } else {
                return findTopFragment(last);
            }
        }
        last = base;
        return last;
    }


    /**
     * 初始化用
     */
    public void initTitleButton(View mRootView) {
        // Does nothing without a root view or a context, or while detached.
        if (mRootView == null || this.getContext() == null || isDetached())
            return;
        ImageView me = (ImageView) mRootView.findViewById(R.id.btn_me);
        if (me != null) {
            UserManager userManager = UserManager.getInstance();
            // Logged in: loads the value saved under user_ico through ImageLoader, passing the
            // default person image. Logged out: shows the bundled home icon.
            if (this.getContext() != null && userManager.isLogin(this.getContext())) {
                ImageLoader.with(this).load(this.getContext(),
                        userManager.getValue(this.getContext(), "user_ico"), me, R.drawable.default_person_avatar);
            } else {
                ImageUtils.setTagIfChanged(me, null);
                me.setImageBitmap(ImageUtils.decodeBitmap(getResources(), R.drawable.icon_home_me));
            }
            me.setOnClickListener(new SettingClickListener(this));
        }
    }
}
