/*
 * Shows a paged list of spending (type 0) or income (type 1) records for the hosting
 * MySpentActivity. Pull-to-refresh resets to page 1 and queries UserApi. Results come back through
 * onConsumeList or onConsumeError and are run on the UI thread by DataApplyTask or ErrorToastTask.
 * After data is applied, updateLoadMoreState advances page when a full page arrived, so the next
 * load-more, which is delayed through ReloadTask, requests the following page.
 */
package com.galviro.note.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView2;
import com.galviro.note.R;
import com.galviro.note.account2.UserApi;
import com.galviro.note.activity.setting.MySpentActivity;
import com.galviro.note.adapter.ConsumeAdapter;
import com.galviro.note.entity.ConsumeEntity;

import java.util.List;

/**
 *我的消费
 */
public class ConsumeListFragment extends BaseFragment implements
        PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshListView2.OnLoadMoreListener, UserApi.ConsumeListCallback {

    PullToRefreshListView2 refreshList;
    ListView listView;
    ConsumeAdapter adapter;
    View noDataLayout;
    private TextView noDataText;
    private ImageView noDataImage;
    /**
     * The adapter's item count when load-more was last enabled; updateLoadMoreState uses it to
     * tell whether the latest page added anything.
     */
    private int lastListSize;

    private static final int PAGE_SIZE = 20;
    /**
     * The page the next request will ask for; updateLoadMoreState increments it after a full page
     * is applied.
     */
    int page = 1;
    private int type = 0;//0支出、1收入

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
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
        // This runs after onViewCreated, so initViews has already created the adapter that
        // setIncome configures.
        type = getArguments().getInt("type", 0);
        adapter.setIncome(type == 1);
        // Starts the refresh animation, which calls onRefresh and loads page 1.
        refreshList.setRefreshing(300);
    }


    public void initViews(View view) {
        noDataLayout = view.findViewById(R.id.no_data_layout);
        noDataText = (TextView) view.findViewById(R.id.nodata_txt);
        noDataImage = (ImageView) view.findViewById(R.id.nodata_img);
        noDataText.setText("暂无收支记录");
        noDataLayout.setVisibility(View.GONE);
        noDataImage.setBackgroundResource(R.drawable.crash_img);

        refreshList = (PullToRefreshListView2) view
                .findViewById(R.id.pull_refresh_list);
        listView = refreshList.getRefreshableView();
        listView.setHeaderDividersEnabled(false);//去掉listview上下分隔线
        refreshList.setOnRefreshListener(this);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        listView.setDividerHeight(0);
        listView.setCacheColorHint(0);
        adapter = new ConsumeAdapter(getActivity()
                .getApplicationContext());
        listView.setAdapter(adapter);
    }


    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting lastListSize lets load-more be enabled again for the first full page.
        lastListSize = 0;
        page = 1;
        requestData();
    }

    public void requestData() {
        // The cast requires the host to be MySpentActivity. A null activity, such as after detach,
        // skips the request.
        MySpentActivity activity = (MySpentActivity) getActivity();
        if (activity != null) {
            if (type == 0) {
                UserApi.queryConsume(getContext(), page + "", PAGE_SIZE + "", ConsumeListFragment.this);
            } else if (type == 1) {
                UserApi.queryIncome(getContext(), page + "", PAGE_SIZE + "", ConsumeListFragment.this);
            }

        }

    }

    public boolean isAttached() {
        if (getActivity() != null) {
            return true;
        }
        return false;
    }

    @Override
    public void loadmore() {
        // Scrolls to the footer first; the request itself follows 200 ms later through ReloadTask.
        listView.smoothScrollToPosition(listView.getCount() - 1);
        // new Handler() binds to the calling thread's Looper, so ReloadTask runs on that thread.
        new Handler().postDelayed(new ReloadTask(this), 200);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onConsumeList(List<ConsumeEntity> list) {
        if (isAttached()) {
            // Applies the result on the UI thread because DataApplyTask changes views.
            getActivity().runOnUiThread(new DataApplyTask(this, list));
        }
    }

    final void updateLoadMoreState() {
        List<ConsumeEntity> dataList = adapter.getItems();
        /**
         * 若当前显示的消费记录列表大小为PAGE_SIZE的整数倍，则加载下一页
         * 适用于总数据 == PAGE_SIZE的情况，这样会多加载出一次空数据
         */
        boolean loadMore = dataList != null && dataList.size() > 0 && dataList.size() % PAGE_SIZE == 0;
        // For example, after page 2 fills 40 rows, page becomes 3 and lastListSize 40. If page 3
        // returns nothing, the size stays at 40, equal to lastListSize, so paging stops.
        if (loadMore && lastListSize != dataList.size()) {
            lastListSize = dataList.size();
            refreshList.setRefreshViewLoadMore(ConsumeListFragment.this);
            page++;
            refreshList.showLoadMore();
        } else {
            refreshList.setRefreshViewLoadMore(null);
            refreshList.showNoMore();
        }
    }

    @Override
    public void onConsumeError(String error) {
        if (isAttached()) {
            getActivity().runOnUiThread(new ErrorToastTask(this, error));
        }
    }
}
