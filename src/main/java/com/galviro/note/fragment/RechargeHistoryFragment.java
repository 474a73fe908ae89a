/*
 * Shows a paged pull-to-refresh list of recharge records of one type. newInstance stores the type,
 * the empty-state text and a status message as arguments. onViewCreated builds the views and
 * adapter, and onActivityCreated reads the arguments and puts the list into its refreshing state.
 * A pull resets pageNo to 1 and loads, and load more advances pageNo. RechargeHistoryCallback
 * reads pageNo, refreshList, emptyView and adapter directly and reaches the private helpers
 * through the static bridges.
 */
package com.galviro.note.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView2;
import com.galviro.note.R;
import com.galviro.note.adapter.RechargeHistoryAdapter;
import com.galviro.note.entity.RechargeHistoryModel;
import com.galviro.note.http.RequestManager;

import java.util.LinkedHashMap;
import java.util.Map;

public class RechargeHistoryFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener,
        PullToRefreshListView2.OnLoadMoreListener {

    private static final int TYPE_ONE = 1;
    private static final int TYPE_TWO = 2;
    private static final int TYPE_THREE = 3;

    /**
     * PAGE_SIZE is both the page_size sent to the server and the threshold in updateLoadMoreState.
     */
    private static final int PAGE_SIZE = 10;

    PullToRefreshListView2 refreshList;
    private ListView listView;

    RechargeHistoryAdapter adapter;

    View emptyView;
    private TextView emptyText;
    private ImageView emptyImage;

    private String historyType;

    /**
     * These static bridges let the callback reach the private updateLoadMoreState and showToast.
     */
    static void updateLoadMore(RechargeHistoryFragment fragment, int size) {
        fragment.updateLoadMoreState(size);
    }

    static void showMessage(RechargeHistoryFragment fragment, String message) {
        fragment.showToast(message);
    }

    /**
     * The three strings are stored under "type", "empty" and "successStr" and read back in
     * onActivityCreated.
     */
    public static RechargeHistoryFragment newInstance(String type, String msg, String status) {
        RechargeHistoryFragment fragment = new RechargeHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("empty", msg);
        bundle.putString("successStr", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * pageNo is package-visible so the callback can test for page 1 and step it back after a
     * failed load more.
     */
    int pageNo = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.big_crash, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments are read here, after initViews ran in onViewCreated, because emptyText and
        // adapter must already exist.
        historyType = getArguments().getString("type");
        String emptyMsg = getArguments().getString("empty");
        emptyText.setText(emptyMsg);
        adapter.setStatusMessage(getArguments().getString("successStr"));
        refreshList.setRefreshing(300L);
    }

    public void initViews(View view) {

        emptyView = view.findViewById(R.id.no_data_layout);
        emptyText = (TextView) view.findViewById(R.id.nodata_txt);
        emptyImage = (ImageView) view.findViewById(R.id.nodata_img);
        // This default text is replaced by the "empty" argument in onActivityCreated.
        emptyText.setText("暂无充值记录");

        emptyView.setVisibility(View.GONE);
        emptyImage.setBackgroundResource(R.drawable.recharge_history_img);

        refreshList = (PullToRefreshListView2) view.findViewById(R.id.pull_refresh_list);
        listView = refreshList.getRefreshableView();
        listView.setHeaderDividersEnabled(false);
        refreshList.setOnRefreshListener(this);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        listView.setDividerHeight(0);
        listView.setCacheColorHint(0);
        // The adapter gets the application context, so it holds no reference to the activity.
        adapter = new RechargeHistoryAdapter(getActivity().getApplicationContext());
        listView.setAdapter(adapter);

    }

    @Override
    public void onRefresh(PullToRefreshBase refresh) {
        // A pull always restarts at page 1. The callback passes this pageNo to addRecords and
        // toggles the empty view only for page 1.
        pageNo = 1;
        loadData();
    }

    private void showToast(String message) {
        // The toast may arrive after the fragment has left its activity, so it is skipped then.
        if (getActivity() != null && !isDetached()) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public void loadData() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("page_no", "" + pageNo);
        params.put("page_size", "" + PAGE_SIZE);
        params.put("type", historyType);
        // Each request gets a new callback bound to this fragment.
        RequestManager.getInstance().get(this, params, "/api/rechargev2/logs.do", new RechargeHistoryCallback(this, RechargeHistoryModel.class));
    }

    final void finishRefresh() {
        refreshList.onRefreshComplete(300L);
    }

    private void updateLoadMoreState(int size) {
        // For example, 10 records register this fragment as the load-more listener and show
        // load-more. 7 records remove the listener and show that no more are left.
        if (size >= PAGE_SIZE) {
            refreshList.setRefreshViewLoadMore(this);
            refreshList.showLoadMore();
        } else {
            refreshList.setRefreshViewLoadMore(null);
            refreshList.showNoMore();
        }
    }

    @Override
    public void loadmore() {
        // The list scrolls to its last row before the next page is requested.
        listView.smoothScrollToPosition(listView.getCount() - 1);
        // The page number advances before the request is sent; a failed request steps it back.
        pageNo++;
        loadData();
    }

}
