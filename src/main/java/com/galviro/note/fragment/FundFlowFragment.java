/*
 * Shows sector money-flow rows, grouped by industry or by concept according to the category
 * argument, and lets the user sort them by header column and open a stock-rank screen for a row. A
 * request is sent when the fragment becomes visible with no data, on each refresh tick and on each
 * header click. MoneyFlowCallback answers by refilling the shared values list in place and calling
 * updateAdapter, which redraws the header sort icons and binds FlowAdapter. Every row's
 * CHScrollView is registered in scrollViews so that scrollAllTo can move the header and all rows
 * together.
 */
package com.galviro.note.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.activity.market.StockRankActivity;
import com.galviro.note.entity.MoneyFlow;
import com.galviro.note.entity.MoneyFlow.MoneyFlowValue;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.NumberFormatter;
import com.galviro.note.view.CHScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资金流向
 */
public class FundFlowFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = "FundFlowFragment";

    /**
     * Bundle key read in initView. getArguments() must be non-null there; a missing key reads as
     * 0, which matches neither type, so row taps do nothing and requests send category 0.
     */
    public static final String ARG_CATEGORY = "category";

    /**
     * Sent as the request's category parameter and used by onItemClick to pick the rank type.
     */
    public static final int TYPE_TRADE = 1;
    public static final int TYPE_CONCEPT = 2;

    private ListView listView;
    private TextView[] headViews;
    private FlowAdapter flowAdapter;

    /**
     * FlowAdapter keeps this same list instance, and MoneyFlowCallback clears and refills it in
     * place. Reassigning the field would leave the adapter showing the old list.
     */
    List<MoneyFlowValue> values = new ArrayList<>();

    /**
     * Called from MoneyFlowCallback after each response. The adapter is created on the first
     * response; later calls only update the auction flag and notify. listView must already exist,
     * so initView has to have run.
     */
    void updateAdapter(boolean isAuctionTime) {
        updateHeaderIcons();
        if (flowAdapter == null) {
            flowAdapter = new FlowAdapter(getActivity(), values);
            flowAdapter.setAuctionTime(isAuctionTime);
            listView.setAdapter(flowAdapter);
        } else {
            flowAdapter.setAuctionTime(isAuctionTime);
            flowAdapter.notifyDataSetChanged();
        }
    }

    int category;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fund_flow, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    public HorizontalScrollView headerScroll;

    /**
     * scrollViews is cleared and the header is registered first, so a recreated view does not keep
     * rows from an earlier view. An adapter that survived the old view is attached again to the
     * new list.
     */
    private void initView(View view) {
        CHScrollView headerScroll = (CHScrollView) view.findViewById(R.id.item_scroll_title);
        headerScroll.setFragment(this);
        scrollViews.clear();
        scrollViews.add(headerScroll);

        listView = (ListView) view.findViewById(R.id.scroll_list);
        listView.setOnItemClickListener(this);
        if (flowAdapter != null) {
            listView.setAdapter(flowAdapter);
        }

        // Read each time the view is created, before any request can use it.
        category = getArguments().getInt(ARG_CATEGORY);
        ViewGroup head = (ViewGroup) view.findViewById(R.id.head);
        // Every child of the head layout is cast to TextView and becomes a sort header for its
        // child index. Each header starts with SORT_DESC, so its first click asks for ascending
        // order.
        headViews = new TextView[head.getChildCount()];
        for (int i = 0; i < head.getChildCount(); i++) {
            headViews[i] = (TextView) head.getChildAt(i);
            headViews[i].setOnClickListener(this);
            headViews[i].setTag(new SortTag(i, SORT_DESC));
        }
    }

    /**
     * The header view comes first, then one row view for each inflated row, in creation order.
     */
    protected List<CHScrollView> scrollViews = new ArrayList<CHScrollView>();

    /**
     * A new row view is aligned with the last registered view. For example, if that view sits at
     * scrollX 120, a ScrollRunnable posted to the list scrolls the new row to 120 on a later UI
     * pass. An offset of 0 posts nothing.
     */
    public void addScrollView(CHScrollView pObj) {
        if (!scrollViews.isEmpty()) {
            int size = scrollViews.size();
            CHScrollView scrollView = scrollViews.get(size - 1);
            final int scrollX = scrollView.getScrollX();
            if (scrollX != 0) {
                listView.post(new ScrollRunnable(this, pObj, scrollX));
            }
        }
        scrollViews.add(pObj);
    }

    /**
     * 滚动
     *
     * @param pX
     * @param pY
     */
    public void scrollAllTo(int pX, int pY, int oldX, int oldY) {
        // Smooth-scrolls every registered view except the one held in headerScroll to (pX, pY).
        for (CHScrollView scrollView : scrollViews) {
            if (headerScroll != scrollView) {
                scrollView.smoothScrollTo(pX, pY);
            }
        }
    }

    // ===============================数据填充-适配器=========================

    public class FlowAdapter extends BaseAdapter {
        final FundFlowFragment owner = FundFlowFragment.this;
        /**
         * The same list object as the fragment's values, so in-place refills show up after
         * notifyDataSetChanged.
         */
        private List<MoneyFlowValue> values;
        private Context context;

        public FlowAdapter(Context context, List<MoneyFlowValue> values) {
            this.context = context;
            this.values = values;
        }

        class ViewHolder {
            CHScrollView scrollRow;
            TextView nameText;
            TextView nameCodeText;
            /**
             * 主力净流入
             */
            TextView netMainText;
            /**
             * 主力流入
             */
            TextView mainInflowText;
            /**
             * 主力流出
             */
            TextView mainOutflowText;
            /**
             * 净流入 #特大（值）
             */
            TextView netXlText;
            /**
             * 净流入 #大单（值）
             */
            TextView netLText;
            /**
             * 净流入 #中单（值）
             */
            TextView netMText;
            /**
             * 净流入 #小单（值）
             */
            TextView netSText;
        }

        private boolean isAuctionTime;

        /**
         * Read only by getView, so the change appears once rows are rebound through
         * notifyDataSetChanged or setAdapter.
         */
        private void setAuctionTime(boolean isAuction) {
            this.isAuctionTime = isAuction;
        }

        @Override
        public int getCount() {
            // An empty list gives zero rows.
            return values != null ? values.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return values != null ? values.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Rows are inflated only when no recycled view is passed in, and only then is the row's
         * scroll view registered with addScrollView. scrollViews therefore grows with the number
         * of inflated rows, not with the item count. Recycled rows reuse their ViewHolder from the
         * view tag.
         */
        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder vh = null;
            if (null == view) {
                vh = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.fund_flow_right_item, null);

                vh.scrollRow = (CHScrollView) view.findViewById(R.id.item_scroll);
                vh.nameText = (TextView) view.findViewById(R.id.text_name);
                vh.nameCodeText = (TextView) view.findViewById(R.id.text00);
                vh.netMainText = (TextView) view.findViewById(R.id.text0);
                vh.mainInflowText = (TextView) view.findViewById(R.id.text1);
                vh.mainOutflowText = (TextView) view.findViewById(R.id.text2);
                vh.netXlText = (TextView) view.findViewById(R.id.text3);
                vh.netLText = (TextView) view.findViewById(R.id.text4);
                vh.netMText = (TextView) view.findViewById(R.id.text5);
                vh.netSText = (TextView) view.findViewById(R.id.text6);

                vh.scrollRow.setFragment(FundFlowFragment.this);
                addScrollView(vh.scrollRow);

                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }

            ViewGroup row = (ViewGroup) vh.scrollRow.getChildAt(0);
            // A new listener is set on every bind and replaces the one left from the row's
            // previous use.
            row.setOnClickListener(new RankClickListener(this, row));

            Resources resources = context.getResources();
            int txtClrUp = resources.getColor(R.color.stock_up);
            int txtClrDown = resources.getColor(R.color.stock_down);
            // Black is used for the dash shown in place of numbers during the auction.
            int clrOrigin = resources.getColor(R.color.black);

            MoneyFlowValue value = values.get(position);

            vh.nameText.setText(value.name);
            // Shows name and code joined by a colon; for example, name "Alpha" and code "X1" give
            // "Alpha:X1".
            vh.nameCodeText.setText(value.name + ":" + value.code);
            // During the auction, all seven numeric columns show "—" in black instead of values.
            if (isAuctionTime) { // 集合竞价
                vh.netMainText.setText("—");
                vh.netMainText.setTextColor(clrOrigin);
            } else {
                // The value is multiplied by 10000 before formatting, so 1.5 is formatted as
                // 15000. The colour follows the sign of the unscaled value.
                vh.netMainText.setText(NumberFormatter.formatWanYiHalfUp(value.netMainInflow * 10000));
                vh.netMainText.setTextColor(trendColor(context, value.netMainInflow));
            }

            if (isAuctionTime) { // 集合竞价
                vh.mainInflowText.setText("—");
                vh.mainInflowText.setTextColor(clrOrigin);
            } else {
                // Inflow and outflow are shown as absolute values, but their colour still comes
                // from the signed value. For example, mainOutflow -3.2 is formatted from 32000 and
                // coloured stock_down.
                vh.mainInflowText.setText(NumberFormatter.formatWanYiHalfUp(Math.abs(value.mainInflow * 10000)));
                vh.mainInflowText.setTextColor(trendColor(context, value.mainInflow));
            }

            if (isAuctionTime) { // 集合竞价
                vh.mainOutflowText.setText("—");
                vh.mainOutflowText.setTextColor(clrOrigin);
            } else {
                vh.mainOutflowText.setText(NumberFormatter.formatWanYiHalfUp(Math.abs(value.mainOutflow * 10000)));
                vh.mainOutflowText.setTextColor(trendColor(context, value.mainOutflow));
            }

            if (isAuctionTime) { // 集合竞价
                vh.netXlText.setText("—");
                vh.netXlText.setTextColor(clrOrigin);
            } else {
                vh.netXlText.setText(NumberFormatter.formatWanYiHalfUp(value.netInflowXl * 10000));
                vh.netXlText.setTextColor(trendColor(context, value.netInflowXl));
            }

            if (isAuctionTime) { // 集合竞价
                vh.netLText.setText("—");
                vh.netLText.setTextColor(clrOrigin);
            } else {
                vh.netLText.setText(NumberFormatter.formatWanYiHalfUp(value.netInflowL * 10000));
                vh.netLText.setTextColor(trendColor(context, value.netInflowL));
            }

            if (isAuctionTime) { // 集合竞价
                vh.netMText.setText("—");
                vh.netMText.setTextColor(clrOrigin);
            } else {
                vh.netMText.setText(NumberFormatter.formatWanYiHalfUp(value.netInflowM * 10000));
                vh.netMText.setTextColor(trendColor(context, value.netInflowM));
            }

            if (isAuctionTime) { // 集合竞价
                vh.netSText.setText("—");
                vh.netSText.setTextColor(clrOrigin);
            } else {
                vh.netSText.setText(NumberFormatter.formatWanYiHalfUp(value.netInflowS * 10000));
                vh.netSText.setTextColor(trendColor(context, value.netInflowS));
            }
            return view;
        }

        /**
         * Positive values get stock_up and negative values get stock_down. Zero, and NaN because
         * both comparisons are false, get stock_order.
         */
        public int trendColor(Context context, float value) {
            int clr = 0;
            if (value > 0) {
                clr = context.getResources().getColor(R.color.stock_up);
            } else if (value < 0) {
                clr = context.getResources().getColor(R.color.stock_down);
            } else {
                clr = context.getResources().getColor(R.color.stock_order);
            }

            return clr;
        }
    }

    /**
     * The list's header count is subtracted to turn the list position into a values index. Both
     * categories open StockRankActivity with the row's name as the title and its code, differing
     * only in RankType. Any other category does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MoneyFlowValue moneyFlowValue = values.get(position - listView.getHeaderViewsCount());
        Intent i = new Intent();
        if (category == TYPE_TRADE) {
            i.setClass(getActivity(), StockRankActivity.class);
            i.putExtra("RankTitle", moneyFlowValue.name);
            i.putExtra("RankType", "trade");
            i.putExtra("RankCode", moneyFlowValue.code);
            startActivity(i);
        } else if (category == TYPE_CONCEPT) {
            i.setClass(getActivity(), StockRankActivity.class);
            i.putExtra("RankTitle", moneyFlowValue.name);
            i.putExtra("RankType", "concept");
            i.putExtra("RankCode", moneyFlowValue.code);
            startActivity(i);

        }
    }

    /**
     * Refresh timing is registered here and unregistered in onUserInvisible. While the list is
     * empty, becoming visible triggers a click on the first header, which flips that header's
     * stored direction and requests data sorted by column 0.
     */
    @Override
    public void onUserVisible() {
        super.onUserVisible();
        registerRefreshTime();
        if (values.size() == 0 && headViews != null && headViews.length > 0) {
            onSortHeaderClick(headViews[0]);
        }
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        unregisterRefreshTime();
    }

    /**
     * Each tick re-requests the data with the current sort state.
     */
    @Override
    public void onRefreshTime(int time) {
        super.onRefreshTime(time);
        requestData();
    }

    /**
     * Until a header is clicked, requests use orderBy 1 in ascending order, and sortColumn -1
     * means no header shows an icon.
     */
    private int sortDirection = SORT_ASC;
    private int sortField = 1;
    private int sortColumn = -1;

    /**
     * These values are sent as the request's type parameter.
     */
    private static final int SORT_DESC = 1;
    private static final int SORT_ASC = 2;

    /**
     * Each header keeps its own direction in its SortTag, so switching columns continues from that
     * column's last direction rather than the previous column's. For example, the first click on
     * column 2 sets the direction to SORT_ASC, sortField to 3 and sortColumn to 2. Views without a
     * SortTag are ignored.
     */
    private void onSortHeaderClick(View view) {
        if (view.getTag() != null && view.getTag() instanceof SortTag) {
            SortTag tag = (SortTag) view.getTag();
            tag.sortDirection = (tag.sortDirection == SORT_DESC) ? SORT_ASC : SORT_DESC;
            sortField = tag.columnIndex + 1;
            sortDirection = tag.sortDirection;
            sortColumn = tag.columnIndex;
            requestData();
        }
    }

    /**
     * Runs only from updateAdapter, so the icon changes when a response arrives, not at the moment
     * of the click. Bounds are set because setCompoundDrawables draws using the drawable's own
     * bounds.
     */
    private void updateHeaderIcons() {
        if (headViews != null) {
            for (int i = 0; i < headViews.length; i++) {
                TextView columnHeaderView = headViews[i];
                if (sortColumn == i) {
                    if (sortDirection == SORT_ASC) {
                        Drawable icon = getResources().getDrawable(R.drawable.asc_icon);
                        icon.setBounds(0, 0, icon.getMinimumWidth(),
                                icon.getMinimumHeight());
                        columnHeaderView.setCompoundDrawables(null, null, icon, null);
                    } else if (sortDirection == SORT_DESC) {
                        Drawable icon = getResources().getDrawable(R.drawable.desc_icon);
                        icon.setBounds(0, 0, icon.getMinimumWidth(),
                                icon.getMinimumHeight());
                        columnHeaderView.setCompoundDrawables(null, null, icon, null);
                    } else {
                        columnHeaderView.setCompoundDrawables(null, null, null, null);
                    }
                } else {
                    columnHeaderView.setCompoundDrawables(null, null, null, null);
                }
            }
        }
    }

    /**
     * Within this fragment, only the header views register this listener.
     */
    @Override
    public void onClick(View v) {
        onSortHeaderClick(v);
    }

    /**
     * The per-header sort state stored in the view tag: the column index and the direction the
     * next request will use.
     */
    private class SortTag {
        public SortTag(int columnIndex, int sortDirection) {
            this.columnIndex = columnIndex;
            this.sortDirection = sortDirection;
        }

        public int columnIndex;
        public int sortDirection;
    }

    /**
     * For example, in the industry category the first click on header 2 sends category=1,
     * orderBy=3, type=2. The response is handled by MoneyFlowCallback for this fragment.
     */
    private void requestData() {
        Map<String, String> params = new HashMap<>();
        // 类型 1：按行业 2：按概念
        params.put("category", category + "");
        params.put("orderBy", sortField + "");
        // 排序方式 1 降序 2升序
        params.put("type", sortDirection + "");
        RequestManager.getInstance().get(this, params, "/front/flow/getPlateMoneyFlow.do", new MoneyFlowCallback(this, MoneyFlow.class));
    }
}
