/*
 * Shows a paged list of notes, personal or public, inside a sticky container, loading pages of 10
 * through NoteApi and rebuilding the adapter from noteList. The sticky callbacks drive paging:
 * showing the sticky view restarts at page 1, hiding it fetches the next page. NoteListCallback3
 * writes replies back into noteList, lastLoadCount and the list host, and AutoFreshCallback may
 * ask for a full refresh. For non-personal types a Timer posts through the handler every five
 * minutes to request an auto-fresh while the fragment is visible. HeaderOffsetListener keeps the
 * sticky offset matched to the list's content height.
 */
package com.galviro.note.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.account.UserManager;
import com.galviro.note.account2.NoteApi;
import com.galviro.note.activity.note.optimization.item.BaseItem;
import com.galviro.note.activity.note.optimization.item.ItemWrap;
import com.galviro.note.activity.user.LoginTypeActivity;
import com.galviro.note.entity.NoteListItem;
import com.galviro.note.http.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

public class NoteListFragment extends com.galviro.note.fragment.StickyFragment
        implements View.OnClickListener
{
    public static final String TYPE_KEY = "type_key";
    public static final int TYPE_PERSONAL = 1;
    public static final int TYPE_PUBLIC = 2;
    private View loginButton;
    /**
     * 检测 ListView 的 layout 更新
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Read from TYPE_KEY in the arguments; stays 0 when none are set, which is neither personal
     * nor public.
     */
    private int listType;
    private View balloonView;
    private TextView balloonTips;

    /**
     * Highest page requested so far: 0 until the first load, reset to 1 when paging restarts, and
     * multiplied by 10 when all loaded pages are fetched at once.
     */
    int pageNo;
    List<NoteListItem> noteList;
    /**
     * Size of the latest reply; -1 means nothing has been counted since the last reset, which
     * updateTips treats as no tip.
     */
    int lastLoadCount;
    /**
     * True only between onUserVisible and onUserInvisible; refreshAdapter does nothing while
     * false, so replies arriving then only change noteList.
     */
    private boolean visible;
    private boolean loggedIn;
    private String userId;
    private static final int PAGE_SIZE = 10;
    private Timer refreshTimer;
    private RefreshTimerTask refreshTask;
    /**
     * Created in the constructor, so it posts to the thread that built the fragment; the timer
     * task uses it to leave the Timer thread.
     */
    private final Handler handler;
    /**
     * Set by AutoFreshCallback when new data arrives while stuck, and consumed in onStickyChanged.
     */
    boolean pendingRefresh;
    View unloginTips;

    public NoteListFragment()
    {
        listType = 0;
        pageNo = 0;
        noteList = new ArrayList<>();
        lastLoadCount = -1;
        visible = false;
        loggedIn = false;
        userId = "";
        handler = new Handler();
        pendingRefresh = false;
        layoutListener = new HeaderOffsetListener(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * Inflates the unlogin header and the empty-data balloon, and snapshots login state and user
     * id, which onUserVisible later overwrites with fresh values.
     */
    private void initViews(View view) {
        unloginTips = View.inflate(getActivity(), R.layout.include_unlogin_tips, null);
        loginButton = unloginTips.findViewById(R.id.loginBtn);
        // The button starts hidden but is still wired to onClick, which opens the login screen.
        loginButton.setVisibility(View.GONE);
        loginButton.setOnClickListener(this);
        loggedIn = UserManager.getInstance().isLogin(getActivity());
        userId = UserManager.getInstance().getValue(getActivity(), "userid");
        balloonView = View.inflate(getActivity(), R.layout.include_balloon_view, null);
        balloonTips = (TextView) balloonView.findViewById(R.id.balloon_tips);
        Bundle args = getArguments();
        if(args != null)
        {
            listType = args.getInt(TYPE_KEY);
        }
    }

    @Override
    public void onStickyViewShown(View stickyView)
    {
        super.onStickyViewShown(stickyView);
        pageNo = 1;
        // -1 keeps the tips empty until the new reply is counted.
        lastLoadCount = -1;
        // A personal list without a login only ends the refresh indicator; every other case loads
        // page 1 with replacement.
        if(listType == TYPE_PERSONAL)
        {
            if(loggedIn)
            {
                loadPage(true);
            }
            else
            {
                finishRefresh();
            }
        }
        else
        {
            loadPage(true);
        }
    }

    @Override
    public void onStickyViewHidden(View stickyView)
    {
        super.onStickyViewHidden(stickyView);
        // The incremented pageNo is sent as page_no, and replaceData is false, so
        // NoteListCallback3 appends to the existing items.
        pageNo++;
        loadPage(false);
    }

    public void onClick(View view)
    {
        if(view == loginButton)
        {
            Intent loginIntent = new Intent(getActivity(), LoginTypeActivity.class);
            startActivity(loginIntent);
        }
    }

    @Override
    public void onStickyChanged(boolean stuck)
    {
        super.onStickyChanged(stuck);
        if(!stuck && pendingRefresh)
        {
            // The flag is cleared before refreshing so one deferral produces one refresh.
            pendingRefresh = false;
            refreshAll();
        }
    }

    private void startAutoRefresh()
    {
        // Cancelling first means a repeated call replaces the running timer instead of adding a
        // second one.
        stopAutoRefresh();
        refreshTimer = new Timer();
        refreshTask = new RefreshTimerTask();
        // First tick after 100 ms, then one every 300000 ms (five minutes).
        refreshTimer.schedule(refreshTask, 100L, 300000L);
    }

    private void stopAutoRefresh()
    {
        if(refreshTask != null)
        {
            refreshTask.cancel();
            refreshTask = null;
        }
        if(refreshTimer != null)
        {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    final void requestAutoFresh()
    {
        Map<String, String> params = new HashMap<>();
        // Sends the contentid of the first list item as max_id; with an empty list no request is
        // made.
        if(noteList.size() > 0)
        {
            params.put("max_id", noteList.get(0).contentid);
            RequestManager.getInstance().get(this, params, "/api/noteInterface/autoFresh.do", new AutoFreshCallback(this, JSONArray.class));
        }
    }

    private void loadPage(boolean replaceData)
    {
        Map<String, String> params = new HashMap<>();
        params.put("page_no", String.valueOf(pageNo));
        params.put("page_size", "10");
        params.put("order_type", "3");
        params.put("list_type", "" + listType);
        params.put("note_type", "1");
        params.put("note_type2", "3");
        requestList(params, replaceData);
    }

    private void reloadAll()
    {
        // Fetches every page loaded so far as one page starting at 1, e.g. pageNo 3 gives
        // page_size 30, without asking the callback to clear; refreshAll sends the same parameters
        // with replacement.
        Map<String, String> params = new HashMap<>();
        params.put("page_no", "1");
        params.put("page_size", "" + pageNo * 10);
        params.put("order_type", "3");
        params.put("list_type", "" + listType);
        params.put("note_type", "1");
        params.put("note_type2", "3");
        requestList(params, false);
    }

    final void refreshAll()
    {
        Map<String, String> params = new HashMap<>();
        params.put("page_no", "1");
        params.put("page_size", "" + pageNo * 10);
        params.put("order_type", "3");
        params.put("list_type", "" + listType);
        params.put("note_type", "1");
        params.put("note_type2", "3");
        requestList(params, true);
    }

    private void requestList(Map<String, String> paramMap, boolean replaceData)
    {
        NoteApi.requestNoteList(this, paramMap, pageNo, new NoteListCallback3(this, NoteListItem.class, replaceData));
    }

    final void finishRefresh()
    {
        super.getListHost().onRefreshComplete();
    }

    final void refreshAdapter()
    {
        // Skipped while hidden, which is why onUserVisible calls it again.
        if(!visible)
        {
            return;
        }
        removeDuplicates();
        ArrayList<BaseItem> items = new ArrayList<>();
        for(int i = 0; i < noteList.size(); i++)
        {
            // ItemWrap receives the index, the note, the output list and pageNo, and adds the
            // wrapped items to the output list.
            ItemWrap.wrap(i, noteList.get(i), items, pageNo);
        }
        List<Object> sourceItems = new ArrayList<>();
        sourceItems.addAll(items);
        getListHost().setSourceDataSetChanged(sourceItems);
    }

    final void updateLoadMore()
    {
        // A reply of 10 or more items enables load-more; a shorter reply, or the -1 reset value,
        // disables it.
        if(lastLoadCount >= 10)
        {
            super.getListHost().setLoadMoreAble(true);
        }
        else
        {
            super.getListHost().setLoadMoreAble(false);
        }
        updateTips();
    }

    private void updateTips()
    {
        TipsHost tipsHost = super.getTipsHost();
        if(tipsHost != null)
        {
            // Only a counted short reply (0 to 9 items) shows a tip: the end-of-data text when
            // notes exist, or the balloon with the no-data text when the list is empty; -1 or a
            // full page clears the tip.
            if(lastLoadCount >= 0 && lastLoadCount < 10)
            {
                if(noteList.size() > 0)
                {
                    tipsHost.setTipsText(getString(R.string.load_data_over), null);
                }
                else
                {
                    balloonTips.setText(getString(R.string.no_data_tips));
                    tipsHost.setTipsText(" ", balloonView);
                }
            }
            else
            {
                tipsHost.setTipsText("", null);
            }
        }
    }

    private void removeDuplicates()
    {
        // Keeps one note per contentid in first-seen order, but the later duplicate's object
        // replaces the earlier one, e.g. [A1, B, A2] becomes [A2, B].
        Map<String, NoteListItem> item = new LinkedHashMap<>();
        for(NoteListItem n : noteList)
        {
            item.put(n.contentid, n);
        }
        List<NoteListItem> items = new ArrayList<>();
        for(String key : item.keySet())
        {
            items.add(item.get(key));
        }
        noteList.clear();
        noteList.addAll(items);
    }

    @Override
    public void onUserVisible()
    {
        super.onUserVisible();
        visible = true;
        // Paired with the removal in onUserInvisible.
        getListView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        final boolean currentLoggedIn = UserManager.getInstance().isLogin(getActivity());
        String currentUserId = UserManager.getInstance().getValue(getActivity(), "userid");
        // A public list loads page 1 only when empty; a non-empty one keeps its data as is.
        if(noteList.size() == 0 && listType == TYPE_PUBLIC)
        {
            pageNo = 1;
            loadPage(false);
        }
        if(listType == TYPE_PERSONAL)
        {
            if(currentLoggedIn)
            {
                if(noteList.size() == 0)
                {
                    pageNo = 1;
                    loadPage(false);
                }
                else
                {
                    // A logged-in personal list that already has notes reloads every loaded page
                    // in one request.
                    reloadAll();
                }
            }
            else
            {
                // Logged out: personal notes are dropped and the count reset, so no end-of-data
                // tip shows.
                lastLoadCount = -1;
                noteList.clear();
            }
        }
        // Runs immediately with the current list; the load replies above call these again when
        // they arrive.
        updateLoadMore();
        refreshAdapter();
        loggedIn = currentLoggedIn;
        userId = currentUserId;
        if(listType == TYPE_PERSONAL)
        {
            // The header check prevents adding unloginTips twice across repeated visibility
            // changes.
            if(!loggedIn && !isHeaderOrFooter(getListView(), unloginTips))
            {
                getListView().addHeaderView(unloginTips);
            }
        }
        else
        {
            // Any type other than TYPE_PERSONAL starts the timer, including the default 0.
            startAutoRefresh();
        }
    }

    @Override
    public void onUserInvisible()
    {
        // Undoes onUserVisible: listener, header, visibility flag and timer; later replies update
        // noteList but not the adapter.
        getListView().getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        super.onUserInvisible();
        getListView().removeHeaderView(unloginTips);
        visible = false;
        stopAutoRefresh();
    }

    /**
     * 计算ListView实际占用高度
     */
    int measureListHeight(ListView listView) {
        int height = 0;
        // With at least PAGE_SIZE notes the list is treated as filling the sticky area.
        if(noteList.size() >= PAGE_SIZE)
        {
            return getStickyHeight();
        }
        // Otherwise visible non-header children are summed until the sticky height is reached;
        // e.g. three 200-pixel rows with a sticky height of 500 stop at 600.
        for(int i = 0; i < listView.getChildCount(); i++)
        {
            View childView = listView.getChildAt(i);
            boolean header = isHeaderOrFooter(listView, childView);
            if(childView != null && !header)
            {
                height += childView.getHeight();
                if(height >= getStickyHeight())
                {
                    break;
                }
            }
        }

        return height;
    }

    private void callParentRefresh()
    {
        // Only when no page has been requested does it ask the parent to refresh; the cast throws
        // if the parent is not a NoteListFragment2.
        if(pageNo == 0)
        {
            NoteListFragment2 pFrag = (NoteListFragment2)getParentFragment();
            if(pFrag != null && !pFrag.isDetached())
            {
                pFrag.triggerRefresh();
            }
        }
    }

    /**
     * Stores the list type under TYPE_KEY, which initViews reads back, together with height and
     * StickyPosition.
     */
    public static NoteListFragment newInstance(int listType, int height, int stickyPosition)
    {
        NoteListFragment listFragment = new NoteListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_KEY, listType);
        bundle.putInt("height", height);
        bundle.putInt("StickyPosition", stickyPosition);
        listFragment.setArguments(bundle);
        return listFragment;
    }

    public boolean setupListView()
    {
        // True only while attached to an activity.
        return getActivity() != null;
    }

    /**
     * Runs on the Timer thread, so it only posts an AutoRefreshTask to the handler; the request
     * itself runs on the handler's thread.
     */
    final class RefreshTimerTask
            extends TimerTask
    {
        final NoteListFragment fragment = NoteListFragment.this;

        private RefreshTimerTask()
        {
        }

        public void run()
        {
            handler.post(new AutoRefreshTask(this));
        }
    }
}
