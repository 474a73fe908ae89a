/*
 * Lists news, notices and reports for the user's self-selected stocks in a pull-to-refresh list
 * with paging. When the page becomes visible, it rebuilds the comma-joined code string. It
 * requests a refresh only when that string changed or nothing is loaded. Pull and load-more set
 * pageNo and post a request. OptionalMessageCallback then writes into the package-visible messages
 * list and calls finishRefreshDelayed, updateLoadMore and refreshAdapter. The adapter wraps that
 * same list instance, so changes to it appear after notifyDataSetChanged.
 */
package com.galviro.note.fragment.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView2;
import com.galviro.note.NoteApplication;
import com.galviro.note.R;
import com.galviro.note.account.SelfStockDao;
import com.galviro.note.account.UserManager;
import com.galviro.note.activity.NewsActivity;
import com.galviro.note.entity.OptionalMessage;
import com.galviro.note.entity.SelfStock;
import com.galviro.note.entity.stock.Fmstock;
import com.galviro.note.fragment.BaseFragment;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.DateUtil;
import com.galviro.note.util.ViewFinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自选信息
 **/
public class OptionalMessageFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshListView2.OnLoadMoreListener {

    private static final String TAG = "OptionalMessageFragment";

    /**
     * Rows requested per page. A response with fewer rows than this is treated as the last page.
     */
    private static final int PAGE_SIZE = 20;

    private ListView listView;

    private TextView tipsView;

    private PullToRefreshListView2 refreshView;

    private OptionalMessageAdapter adapter;

    /**
     * Shared by reference with the adapter and mutated by OptionalMessageCallback. Keep this one
     * instance, because the adapter holds it.
     */
    List<OptionalMessage> messages = new ArrayList<>();

    /**
     * Page number sent with each request, starting at 1. Page 1 makes the callback clear messages
     * before adding.
     */
    int pageNo = 1;

    /**
     * Maps each stock code to its type from the application's stock list. It decides which self
     * stocks are sent.
     */
    private Map<String, String> stockTypeMap;

    /**
     * The code string from the latest getSelfStockCodes call. It is compared on visibility to
     * detect a changed selection.
     */
    private String lastCodes = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_optional_message, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        refreshView = (PullToRefreshListView2) view.findViewById(R.id.refresh_view);
        refreshView.setOnRefreshListener(this);
        listView = refreshView.getRefreshableView();
        listView.setOnItemClickListener(OptionalMessageFragment.this);
        tipsView = (TextView) view.findViewById(R.id.tips);
        // The map is built only here, so it reflects the application's stock list as it was when
        // the view was created.
        List<Fmstock> stocks = NoteApplication.getInstance().getStockList();
        stockTypeMap = new HashMap<>();
        for (Fmstock stock : stocks) {
            stockTypeMap.put(stock.getCode(), stock.getType());
        }
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // This is read before getSelfStockCodes, which overwrites lastCodes, so the comparison
        // below still sees the old value.
        String previousCodes = lastCodes;
        String codes = getSelfStockCodes();
        // With no matching self stocks, the list is cleared and no request is made. refreshAdapter
        // sets its own tip text, so this setText must come after it.
        if ("".equals(codes)) {
            messages.clear();
            refreshAdapter();
            tipsView.setText("您还未添加自选股");
            tipsView.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        } else if (!previousCodes.equals(codes) || messages.size() == 0) {
            // Asks the refresh view to show refreshing. The request itself goes out through
            // onRefresh.
            refreshView.setRefreshing(200);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count header rows, so the header count is subtracted. For example, with
        // one header, position 1 maps to messages index 0.
        OptionalMessage message = messages.get(position - listView.getHeaderViewsCount());
        Intent intent = new Intent(getActivity(), NewsActivity.class);
        intent.putExtra("type", message.module);
        intent.putExtra("code", message.secuCode);
        intent.putExtra("id", message.iD);
        intent.putExtra("title", getMessageTitle(message));
        startActivity(intent);
    }

    /**
     * Matches the module case-insensitively: NOTICE, REPORT and NEWS get their own titles. Any
     * other value, including null, falls back to the default title.
     */
    private String getMessageTitle(OptionalMessage message) {

        return "NOTICE".equalsIgnoreCase(message.module) ? "公告" :
                "REPORT".equalsIgnoreCase(message.module) ? "研报" :
                        "NEWS".equalsIgnoreCase(message.module) ? "新闻" : "自选";
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-to-refresh always restarts at the first page, so the callback replaces the list.
        pageNo = 1;
        requestMessages();
    }

    @Override
    public void loadmore() {
        // pageNo is incremented before the request, so the callback sees a page above 1 and
        // appends.
        pageNo++;
        requestMessages();
    }

    final void finishRefreshDelayed() {
        // Called on both success and failure, so the spinner stops either way. The 500 is passed
        // to the view as is.
        refreshView.onRefreshComplete(500);
    }

    void updateLoadMore(int size) {
        // A full page may have more behind it. For example, 20 of 20 rows keeps load-more enabled,
        // while 19 rows disables it and shows no-more. Exactly 20 remaining rows therefore costs
        // one more request that returns empty.
        if (size >= PAGE_SIZE) {
            refreshView.setRefreshViewLoadMore(OptionalMessageFragment.this);
            refreshView.showLoadMore();
        } else {
            refreshView.setRefreshViewLoadMore(null);
            refreshView.showNoMore();
        }
    }

    final void refreshAdapter() {
        // An empty list hides the list view behind a tip. Otherwise the tip is hidden and the list
        // is shown.
        if (messages.size() == 0) {
            tipsView.setText("近期暂无自选消息");
            tipsView.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        } else {
            tipsView.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
        }
        // The adapter is created on the first result and wraps messages directly, so later updates
        // only need notifyDataSetChanged.
        if (adapter == null) {
            adapter = new OptionalMessageAdapter(getContext(), messages);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Joins the codes of the user's self-selected stocks whose type is "0",
     * remembering the result in lastCodes.
     */
    private String getSelfStockCodes() {

        // Reads the current user's self stocks in ascending order from the local DAO.
        SelfStockDao stockDao = new SelfStockDao(getContext());
        List<SelfStock> stockList = stockDao.listStocksAscending(UserManager.getInstance().getUserId(getContext()));
        String codes = "";
        // If the DAO returns null, codes stays empty and lastCodes keeps its previous value.
        if (stockList != null) {
            StringBuffer codeBuffer = new StringBuffer();
            for (int i = 0; i < stockList.size(); i++) {
                // Codes missing from stockTypeMap give null and are skipped along with any other
                // type.
                if ("0".equals(stockTypeMap.get(stockList.get(i).getStock_code()))) {
                    if (codeBuffer.length() > 0) {
                        codeBuffer.append(",");
                    }
                    // Strips the first run of lowercase letters, for example "xy123" becomes
                    // "123", then joins the codes with commas and no trailing separator.
                    codeBuffer.append(stockList.get(i).getStock_code().replaceFirst("[a-z]+", ""));
                }
            }
            lastCodes = codeBuffer.toString();
            codes = codeBuffer.toString();
        }
        return codes;
    }

    private void requestMessages() {
        Map<String, String> params = new HashMap<>();
        // Codes are re-read for every page, which also refreshes lastCodes.
        params.put("code", getSelfStockCodes());
        params.put("pageNo", "" + pageNo);
        params.put("pageSize", "" + PAGE_SIZE);
        // The callback receives this fragment so it can write results back into messages and the
        // views.
        RequestManager.getInstance().post(this, params,
                "/front/inform/getSelfNews.do",
                new OptionalMessageCallback(OptionalMessageFragment.this, OptionalMessage.class));
    }


    /**
     * Renders one row per message. It reuses convertView and caches child lookups through
     * ViewFinder.
     */
    private static class OptionalMessageAdapter extends ArrayAdapter<OptionalMessage> {

        private Context context;

        private List<OptionalMessage> messages;

        public OptionalMessageAdapter(Context context, List<OptionalMessage> messages) {
            super(context, 0, messages);
            this.context = context;
            this.messages = messages;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_optional_message, null);
            }
            TextView titleView = (TextView) ViewFinder.findViewCached(convertView, R.id.title);
            TextView dateView = (TextView) ViewFinder.findViewCached(convertView, R.id.date);
            TextView nameView = (TextView) ViewFinder.findViewCached(convertView, R.id.name);
            OptionalMessage message = messages.get(position);
            titleView.setText(message.title);
            // date1 is parsed with the given pattern and shown as a relative time.
            dateView.setText(DateUtil.formatRelative(DateUtil.parseToMillis(message.date1, "yyyy-MM-dd HH:mm:ss")));
            // Shows the abbreviation and the code, separated by two spaces.
            nameView.setText(message.secuAbbr + "  " + message.secuCode);
            return convertView;
        }
    }
}
