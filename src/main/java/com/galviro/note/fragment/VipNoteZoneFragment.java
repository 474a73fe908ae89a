/*
 * Shows a pull-to-refresh list of VIP zone entries, notes or courses depending on the zoneType
 * argument. Becoming visible or pulling to refresh calls requestFirstPage, which marks the list as
 * refreshing and fetches every page loaded so far in one request; loadmore advances pageNo and
 * fetches only that page. Responses go to one of two callback objects chosen by zoneType.
 * refreshNoteList, refreshCourseList, updateLoadMore and onRefreshDone work on the shared
 * itemList, listView and refreshing state. While refreshing is set, item taps show a wait message
 * instead of opening the entry.
 */
package com.galviro.note.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView2;
import com.galviro.note.R;
import com.galviro.note.account.UserManager;
import com.galviro.note.action.ActionManager;
import com.galviro.note.activity.note.optimization.item.BaseItem;
import com.galviro.note.activity.user.LoginTypeActivity;
import com.galviro.note.adapter.ItemListAdapter2;
import com.galviro.note.adapter.MixedCourseAdapter;
import com.galviro.note.entity.NoteListItem;
import com.galviro.note.entity.search.Course;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;
import com.galviro.note.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VipNoteZoneFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<ListView>,
        PullToRefreshListView2.OnLoadMoreListener {

    public static final String TYPE_KEY = "VipNoteZoneFragmentType";

    public static final int ZONE_TYPE_NOTE = 1;
    public static final int ZONE_TYPE_COURSE = 3;
    public static final int ZONE_TYPE_ALL = 2;

    private static final int PAGE_SIZE = 20;

    PullToRefreshListView2 listView;

    private ListView contentList;

    private BaseAdapter adapter;

    private int zoneType;

    private TextView emptyTips;

    /**
     * Highest page loaded; requestFirstPage multiplies it by PAGE_SIZE to size a full reload.
     */
    int pageNo = 1;

    List<Object> itemList = new ArrayList<>();

    /**
     * Set in requestFirstPage and cleared in onRefreshDone; volatile, so a read on any thread sees
     * the latest write.
     */
    private volatile boolean refreshing = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vip_note_zone, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    private void bindViews(View view) {
        listView = (PullToRefreshListView2) view.findViewById(R.id.pull_refresh_list);
        listView.setOnRefreshListener(this);

        contentList = listView.getRefreshableView();
        contentList.setOnItemClickListener(this);
        contentList.setDividerHeight(0);
        contentList.setSelector(R.color.transparent);

        emptyTips = (TextView) view.findViewById(R.id.tips);
        emptyTips.setVisibility(View.GONE);

        // getInt returns 0 when the argument is missing, which matches none of the zone constants,
        // so requests go through noteCallback and taps open nothing.
        zoneType = getArguments().getInt(TYPE_KEY);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!UserManager.getInstance().isLogin(getActivity())) {
            startActivity(new Intent(getActivity(), LoginTypeActivity.class));
        } else if (refreshing) {
            Toast.makeText(getContext(), "请稍等，数据刷新中", Toast.LENGTH_SHORT).show();
        } else {
            // Header rows shift positions: with one header, tapped position 3 maps to itemList
            // index 2.
            Object info = itemList.get(position - contentList.getHeaderViewsCount());
            // The note and course zones read entries as BaseItem and open their action; the all
            // zone reads Course and opens content_action.
            if (zoneType == ZONE_TYPE_NOTE || zoneType == ZONE_TYPE_COURSE) {
                BaseItem item = (BaseItem) info;
                if (item != null) {
                    ActionManager.getInstance().openScheme(getContext(), item.action);
                }
            } else if (zoneType == ZONE_TYPE_ALL) {
                Course course = (Course) info;
                if (course != null) {
                    ActionManager.getInstance().openScheme(getContext(), course.content_action);
                }
            }
        }
    }

    private void showConfirmDialog(String message) {
        new ConfirmDialog.AlertDialogBuilder(getContext())
                .setMessage(message)
                .setListener(new VipCenterDialogListener(this))
                .create().show();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        requestFirstPage();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting pageNo first shrinks the reload to the first 20 rows.
        pageNo = 1;
        requestFirstPage();
    }

    @Override
    public void loadmore() {
        pageNo++;
        requestPage();
    }

    private HttpCallback courseCallback = new CourseListCallback3(this, Course.class);
    private HttpCallback noteCallback = new NoteListCallback4(this, NoteListItem.class);

    private void requestPage() {
        Map<String, String> params = new HashMap<>();
        params.put("page_no", "" + pageNo);
        params.put("page_size", "" + PAGE_SIZE);
        params.put("type", "" + zoneType);

        HttpCallback callback = noteCallback;
        // Only the all zone uses courseCallback; the note zone and any other type, including the
        // course zone, use noteCallback.
        if (zoneType == ZONE_TYPE_NOTE) {
            callback = noteCallback;
        } else if (zoneType == ZONE_TYPE_ALL) {
            callback = courseCallback;
        }
        RequestManager.getInstance().post(this, params, "/api/noteInterface/getMonthCardVIPNote.do", callback);
    }

    // Reloads all pages loaded so far in a single request
    private void requestFirstPage() {
        // Synchronized on the fragment, so concurrent callers build and send one request at a
        // time, each setting refreshing before its send.
        synchronized (this) {
            Map<String, String> params = new HashMap<>();
            params.put("page_no", "" + 1);
            // page_size covers all loaded pages starting from page 1: pageNo 3 asks for 60 rows.
            params.put("page_size", "" + pageNo * PAGE_SIZE);
            params.put("type", "" + zoneType);

            HttpCallback callback = noteCallback;
            if (zoneType == ZONE_TYPE_NOTE) {
                callback = noteCallback;
            } else if (zoneType == ZONE_TYPE_ALL) {
                callback = courseCallback;
            }

            refreshing = true;

            RequestManager.getInstance().post(this, params, "/api/noteInterface/getMonthCardVIPNote.do", callback);
        }
    }

    final void onRefreshDone() {
        refreshing = false;
        listView.onRefreshComplete(500L);
    }

    void updateLoadMore(int count) {
        // A full page attaches this fragment as load-more listener; a short page shows the no-more
        // state and detaches it, so loadmore is not called again.
        if (count >= PAGE_SIZE) {
            listView.setRefreshViewLoadMore(this);
            listView.showLoadMore();
        } else {
            listView.showNoMore();
            listView.setRefreshViewLoadMore(null);
        }
    }

    final void refreshCourseList() {
        // The first call of either refresh method creates the adapter over itemList; later calls
        // only notify it, so whichever method ran first fixes the adapter class.
        if (adapter == null) {
            adapter = new MixedCourseAdapter(getContext(), itemList);
            contentList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        // An empty list hides the whole list widget and shows the tip text instead.
        if (itemList.size() == 0) {
            emptyTips.setText("暂无课程");
            emptyTips.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyTips.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    final void refreshNoteList() {
        // Same lazy adapter setup as refreshCourseList, using the note adapter.
        if (adapter == null) {
            adapter = new ItemListAdapter2(getContext(), itemList);
            contentList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        if (itemList.size() == 0) {
            emptyTips.setText("暂无笔记");
            emptyTips.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyTips.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }
}
