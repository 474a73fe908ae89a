/*
 * Shows one history tab, chosen by a key such as 我问的, as a paged pull-to-refresh list. The key
 * comes from the arguments and selects a TabConfig in FootTabMap that gives the endpoint and extra
 * query parameters. loadPage sends the request, and FootHistoryCallback parses the reply, calls
 * bindItems and then updateLoadMoreState. updateLoadMoreState decides from the running total
 * whether another page exists and advances pageNo. A receiver registered in onCreate and removed
 * in onDetach hides the unanswered mark on the last clicked row once a question is answered.
 */
package com.galviro.note.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView2;
import com.galviro.note.R;
import com.galviro.note.action.ActionManager;
import com.galviro.note.adapter.FootAdapter;
import com.galviro.note.entity.MyFootInfo;
import com.galviro.note.http.RequestManager;
import com.galviro.note.account.UserManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FootHistoryFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener, PullToRefreshListView2.OnLoadMoreListener {

    private static final String KEY_ARG = "key";

    private static final int PAGE_SIZE = 20;

    /**
     * Built once and shared by all instances. Its keys must match the strings passed to
     * newInstance.
     */
    private static Map<String, TabConfig> TAB_CONFIGS = new FootTabMap();

    PullToRefreshListView2 refreshLayout;

    /**
     * Total row count seen at the last successful load-more check. It stops load-more when a page
     * adds nothing, and onRefresh resets it to 0.
     */
    private int lastCount;

    ListView listView;

    FootAdapter adapter;

    String tabKey; // 读过的，看过的。。。

    View noDataLayout;
    private TextView noDataText;
    private ImageView noDataImage;

    /**
     * Page that the next loadPage requests. Only updateLoadMoreState advances it, after a full
     * page, and onRefresh resets it to 1.
     */
    private int pageNo = 1;

    /**
     * Adapter index of the last clicked row, used by answerReceiver. It is -1 before any click and
     * negative after a header click.
     */
    int lastClickPosition = -1;

    public FootHistoryFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDetach, so the receiver follows the
        // fragment's attachment rather than its view.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.galviro.note.ANSWER_QUESTION_SUCCESS");
        getContext().registerReceiver(answerReceiver, intentFilter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_foot_history, null);
        initViews(view);
        return view;
    }


    private void initViews(View view) {

        noDataLayout = view.findViewById(R.id.no_data_layout);
        noDataText = (TextView) view.findViewById(R.id.nodata_txt);
        noDataImage = (ImageView) view.findViewById(R.id.nodata_img);
        noDataText.setText("暂无足迹");
        noDataLayout.setVisibility(View.GONE);
        noDataImage.setBackgroundResource(R.drawable.foothistory_img);

        refreshLayout = (PullToRefreshListView2) view
                .findViewById(R.id.pull_refresh_list);
        listView = refreshLayout.getRefreshableView();
        listView.setHeaderDividersEnabled(false);
        refreshLayout.setOnRefreshListener(this);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        listView.setDividerHeight(0);
        listView.setCacheColorHint(0);
        listView.setOnItemClickListener(this);

        adapter = new FootAdapter(getContext());
        listView.setAdapter(adapter);
    }

    /**
     * position is an adapter index and is turned into an index among the visible child views. For
     * example, position 12 with first visible 10 and one header gives child 3. Nothing changes if
     * that row is off screen or has no no_answer view.
     */
    public void markAnswered(int position) {
        int pos = position - listView.getFirstVisiblePosition() + listView.getHeaderViewsCount();
        View view = listView.getChildAt(pos);
        if (null != view) {
            View answered = view.findViewById(R.id.no_answer);
            if (null != answered) {
                answered.setVisibility(View.GONE);
                MyFootInfo foot = ((MyFootInfo) adapter.getItem(position));
                // With the flag at -2 the row opens on click even on the 我问的 tab, and its action
                // now names questionStock instead of answerStock.
                foot.setQuestion_answer_flag(-2);
                String action = foot.getAction().replace("answerStock", "questionStock");
                foot.setAction(action);
            }
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final Bundle args = getArguments();
        if (args != null) {
            // tabKey must be set before the first loadPage, because it selects the TabConfig.
            tabKey = args.getString(KEY_ARG);
        }
        refreshLayout.setRefreshing(300);
    }


    @Override
    public void loadmore() {
        listView.post(new FootScrollToEnd(this));
        // pageNo is not raised here, because updateLoadMoreState already advanced it after the
        // previous page.
        loadPage();
    }

    @Override
    public void onRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase pullToRefreshBase) {
        // Clearing lastCount lets load-more turn on again even if the first page gives the same
        // total as the last check.
        lastCount = 0;
        pageNo = 1;
        loadPage();
    }

    final void finishRefresh() {
        refreshLayout.onRefreshComplete(500);
    }

    /**
     * Load-more stays on only when the total is a positive multiple of PAGE_SIZE and has grown
     * since the last check. For example, 40 rows after 20 turns it on and moves pageNo on, while
     * 45 rows or 40 again shows no-more.
     */
    final void updateLoadMoreState() {
        List<MyFootInfo> list = adapter.getFoots();
        boolean bool = list != null && list.size() > 0 && list.size() % FootHistoryFragment.PAGE_SIZE == 0;
        if (bool && lastCount != list.size()) {
            lastCount = list.size();
            refreshLayout.setRefreshViewLoadMore(this);
            pageNo++;
            refreshLayout.showLoadMore();
        } else {
            refreshLayout.setRefreshViewLoadMore(null);
            refreshLayout.showNoMore();
        }
    }

    public void loadPage() {
        // An unknown tabKey finds no config, and no request is sent.
        TabConfig config = TAB_CONFIGS.get(tabKey);
        if (config != null) {
            Map<String, String> params = new HashMap<>();
            params.put("page_no", "" + pageNo);
            params.put("page_size", "" + PAGE_SIZE);
            // Paging is sent under both snake_case and camelCase names. Config parameters are
            // added afterwards, so a tab entry with the same key would override them.
            params.put("pageNo", "" + pageNo);
            params.put("pageSize", "" + PAGE_SIZE);
            if (config.getParams() != null) {
                params.putAll(config.getParams());
            }
            // The authorid key exists only for tabs that ask for it. Whatever value the tab holds
            // is replaced with the current user's id.
            if (params.get("authorid") != null) {
                params.put("authorid", UserManager.getInstance().getValue(getContext(), "userid"));
            }
            RequestManager.getInstance().get(this, params, config.getUrl(),
                    new FootHistoryCallback(this, String.class));
        }
    }

    /**
     * Hands the parsed page to the adapter together with the page number it was loaded for.
     */
    void bindItems(List<MyFootInfo> list) {
        adapter.addFoots(list, pageNo);
    }

    /**
     * Describes one tab: its endpoint path, its title and the extra query parameters added to each
     * request. Nothing changes these after construction.
     */
    public static final class TabConfig {
        private String url;

        private String title;

        private Map<String, String> params;

        public TabConfig(String url, String title, Map<String, String> params) {
            super();
            this.url = url;
            this.title = title;
            this.params = params;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public Map<String, String> getParams() {
            return params;
        }
    }


    public static FootHistoryFragment newInstance(String key) {
        FootHistoryFragment fragment = new FootHistoryFragment();
        Bundle args = new Bundle();
        args.putString(KEY_ARG, key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position counts header rows. The corrected index is stored even when it is negative, but
        // only a non-negative one opens an item.
        int pos = position - listView.getHeaderViewsCount();
        lastClickPosition = pos;
        if (pos > -1) {
            MyFootInfo foot = (MyFootInfo) adapter.getItem(pos);
            int question_answer_flag = foot.getQuestion_answer_flag();
            // A flag of -1 never opens. A flag of 0 does not open on the 我问的 tab. Every other
            // flag, including -2 for rows without the field, opens the stored action.
            if (question_answer_flag != -1 && !(question_answer_flag == 0 && "我问的".equals(tabKey))) {
                ActionManager.getInstance().openScheme(getContext(), foot.getAction());
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (null != getContext()) {
            getContext().unregisterReceiver(answerReceiver);
        }
    }

    BroadcastReceiver answerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.galviro.note.ANSWER_QUESTION_SUCCESS".equals(intent.getAction())) {
                // Only the 我问的 tab reacts, and only after a row has been clicked, so the row that
                // was opened is the one marked answered.
                if ("我问的".equals(tabKey) && -1 < lastClickPosition) {
                    markAnswered(lastClickPosition);
                }
            }
        }
    };
}
