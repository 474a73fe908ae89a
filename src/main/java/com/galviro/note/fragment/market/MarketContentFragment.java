/*
 * Builds the market home screen: a pull-to-refresh list whose one header holds a banner, an index
 * pager with up, down and flat counts, three reminder blocks and six board slots, with market rows
 * below. Loading and formatting go to a MarketPresenter. The fragment asks it to reload when
 * shown, on each timed refresh and on a pull, and it answers through onEvent: event 1 carries
 * header data, event 2 carries board and list data. Buttons are matched by identity, while boards
 * and reminder blocks are handled through their view tags.
 */
package com.galviro.note.fragment.market;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galviro.note.R;
import com.galviro.note.action.ActionManager;
import com.galviro.note.adapter.MarketListAdapter;
import com.galviro.note.entity.Market;
import com.galviro.note.entity.MarketIndexTop;
import com.galviro.note.entity.TradeUpDown;
import com.galviro.note.fragment.BaseFragment;
import com.galviro.note.util.glide.ImageLoader;
import com.galviro.note.view.AutoScrollViewPager;

import java.util.List;
import java.util.Map;

public class MarketContentFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener, MarketViewCallback.EventCallback {

    private ListView listView;
    private PullToRefreshListView refreshListView;

    private AutoScrollViewPager indexPager;
    private LinearLayout indexDotLayout;
    private TextView upCountView, downCountView, balanceCountView;

    private View bannerContainer, bannerDivider, bannerMoreButton;
    private AutoScrollViewPager bannerPager;
    private LinearLayout bannerDotLayout;
    private TextView bannerTitle;

    private View moreButton;
    /**
     * Six board slots filled by bindTradeUpDowns; in each, the first four children must be
     * TextViews for name, price, change and rate.
     */
    private LinearLayout[] tradeLayouts;

    private TextView tradeButton;
    private View tradeLayout;

    private View calendarContainer;
    /**
     * Parallel arrays indexed by reminder slot: entry i of each belongs to the same block, so all
     * four must keep the same length and order.
     */
    private View[] blockViews;
    private TextView[] titleViews, valueViews;
    private ImageView[] iconViews;

    private MarketListAdapter marketAdapter;

    private MarketViewCallback presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_market_content, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The presenter must exist before initViews, because initTradeViews fires a click on
        // tradeButton that calls into it.
        presenter = new MarketPresenter(this);
        initViews(view);
    }

    private void initViews(View view) {
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        refreshListView.setOnRefreshListener(this);

        listView = refreshListView.getRefreshableView();
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(this);

        View header = View.inflate(getActivity(), R.layout.market_header, null);
        // The header is added before setMarketList attaches the adapter, since older Android
        // versions reject addHeaderView once an adapter is set; it also shifts row positions by
        // one.
        listView.addHeaderView(header);

        initBannerViews(header);
        initIndexViews(header);
        initBlockViews(header);
        initTradeViews(header.findViewById(R.id.trade_container));

        // Attaches an empty adapter up front; the null list keeps it empty until event 2 delivers
        // rows.
        setMarketList(null);
    }

    /**
     * 主要的DataViews
     * 
     * @param view
     */
    private void initIndexViews(View view) {
        indexPager = (AutoScrollViewPager) view.findViewById(R.id.index_viewPager);
        indexDotLayout = (LinearLayout) view.findViewById(R.id.index_dotLayout);
        upCountView = (TextView) view.findViewById(R.id.market_up_count_view);
        downCountView = (TextView) view.findViewById(R.id.market_down_count_view);
        balanceCountView = (TextView) view.findViewById(R.id.market_balance_count_view);
    }

    /**
     * 板块的数据
     * 
     * @param tradeContainer
     */
    private void initTradeViews(View tradeContainer) {
        tradeLayouts = new LinearLayout[] { (LinearLayout) tradeContainer.findViewById(R.id.head02_pro_01),
                (LinearLayout) tradeContainer.findViewById(R.id.head02_pro_02), (LinearLayout) tradeContainer.findViewById(R.id.head02_pro_03),
                (LinearLayout) tradeContainer.findViewById(R.id.head03_pro_01), (LinearLayout) tradeContainer.findViewById(R.id.head03_pro_02),
                (LinearLayout) tradeContainer.findViewById(R.id.head03_pro_03), };

        moreButton = tradeContainer.findViewById(R.id.more_btn);
        moreButton.setOnClickListener(this);
        tradeButton = (TextView) tradeContainer.findViewById(R.id.trade_btn);
        tradeButton.setOnClickListener(this);
        tradeLayout = tradeContainer.findViewById(R.id.trade_layout);

        // Runs onClick at once so the presenter sets the starting state of tradeButton and
        // tradeLayout.
        tradeButton.performClick();
    }

    private void initBannerViews(View view) {
        bannerContainer = view.findViewById(R.id.banner_container);
        bannerDivider = view.findViewById(R.id.banner_divider);

        bannerPager = (AutoScrollViewPager) bannerContainer.findViewById(R.id.viewPager);
        bannerDotLayout = (LinearLayout) bannerContainer.findViewById(R.id.dotLayout);
        bannerMoreButton = bannerContainer.findViewById(R.id.more_btn);
        bannerMoreButton.setOnClickListener(this);
        bannerTitle = (TextView) bannerContainer.findViewById(R.id.title);
    }

    private void initBlockViews(View view) {
        blockViews = new View[] { //
                view.findViewById(R.id.new_stock_get_layout), //
                view.findViewById(R.id.best_stock_layout), //
                view.findViewById(R.id.calendar_layout), };
        titleViews = new TextView[] { //
                (TextView) view.findViewById(R.id.new_stock_get_title), //
                (TextView) view.findViewById(R.id.best_stock_title), //
                (TextView) view.findViewById(R.id.calendar_title), };
        valueViews = new TextView[] { //
                (TextView) view.findViewById(R.id.new_stock_get_value), //
                (TextView) view.findViewById(R.id.best_stock_value), //
                (TextView) view.findViewById(R.id.calendar_value), };
        iconViews = new ImageView[] { //
                (ImageView) view.findViewById(R.id.new_stock_get_icon), //
                (ImageView) view.findViewById(R.id.best_stock_icon), //
                (ImageView) view.findViewById(R.id.calendar_icon), };

        calendarContainer = view.findViewById(R.id.calendar_container);
        // Blocks fall through to the tag branch of onClick; until bindRemindItems gives them an
        // action tag, their tag is null and a click does nothing.
        for (View blockView : blockViews) {
            blockView.setOnClickListener(this);
        }
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        registerRefreshTime();
        presenter.reloadData();
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        unregisterRefreshTime();
    }

    @Override
    public void onRefreshTime(int time) {
        super.onRefreshTime(time);
        // 定时刷新数据
        presenter.reloadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
        // The adapter seen here wraps the header, so the header row yields null data and is
        // ignored, as are rows marked as sub items.
        Market market = (Market) parent.getAdapter().getItem(i);
        if (market != null && !market.isSub()) {
            presenter.onProductClick(market);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        presenter.reloadData();
    }

    @Override
    public void onClick(View view) {
        if (view == moreButton) {
            presenter.loadData();

        } else if (view == tradeButton) {
            presenter.bindStatusView(tradeButton, tradeLayout);

        } else if (view == bannerMoreButton) {
            presenter.hideLoading();

        } else {
            // 点击跳转
            Object tag = view.getTag();

            if (tag != null) {
                // A Map as the plain tag picks the board path, which reads the TradeUpDown stored
                // under key id+1. Any other non-null tag must be a String scheme, such as a
                // reminder action, or the cast throws.
                if (tag instanceof Map<?, ?>) {
                    TradeUpDown tradeUpDown = (TradeUpDown) view.getTag(view.getId() + 1);
                    presenter.showMarketInfo(tradeUpDown.getTrade(), "trade", tradeUpDown.getTradeTypeId());
                } else {
                    String action = (String) view.getTag();
                    ActionManager.getInstance().openScheme(getActivity(), action);
                }
            }

        }
    }

    @Override
    public void onEvent(Object... datas) {
        // Results can arrive after the fragment has lost its activity; they are dropped then, so
        // no view or resource lookup runs without one.
        if (getActivity() == null || isDetached()) {
            return;
        }
        // datas[0] must be an Integer; the following slots are cast unchecked to what each case
        // expects, so a mismatched payload throws ClassCastException.
        int eventId = (Integer) datas[0];

        switch (eventId) {
        case 1:
            MarketIndexTop managerPage = (MarketIndexTop) datas[1];
            if (managerPage != null) {
                setCountTexts(managerPage.upCount, managerPage.downCount, managerPage.plateCount);

                presenter.bindProductPager(indexPager, indexDotLayout, managerPage.IndexIdx);
                bindRemindItems(managerPage.remind);

                // The banner container and its divider go to the presenter as one group, alongside
                // the title, pager and dots.
                View[] bannerContainerViews = new View[] { bannerContainer, bannerDivider };
                presenter.bindBanner(bannerContainerViews, bannerTitle, bannerPager, bannerDotLayout, managerPage.topMoneyFlow);
            }
            break;

        case 2:
            // Ends the pull animation after 500 ms, whether or not the lists that follow are null.
            refreshListView.onRefreshComplete(500L);

            // 重新处理数据
            List<TradeUpDown> tradeUpDowns = (List<TradeUpDown>) datas[1];
            List<Market> markets = (List<Market>) datas[2];

            bindTradeUpDowns(tradeUpDowns);
            setMarketList(markets);
            break;

        default:
            break;
        }
    }

    /**
     * 指数跟行情
     * 
     * @param countUp
     * @param countDown
     * @param countBalance
     */
    private void setCountTexts(String countUp, String countDown, String countBalance) {
        // Each count is substituted into its string resource and the result is parsed as HTML, so
        // the resource can wrap the number in markup; values go in unescaped.
        upCountView.setText(Html.fromHtml(String.format(getString(R.string.str_market_up_count), countUp)));
        downCountView.setText(Html.fromHtml(String.format(getString(R.string.str_market_down_count), countDown)));
        balanceCountView.setText(Html.fromHtml(String.format(getString(R.string.str_market_balance_count), countBalance)));
    }

    /**
     * 绑定详细板块，设置点击事件，加载子类数据
     * 
     * @param tradeUpDowns
     */
    @SuppressLint("ResourceType")
    private void bindTradeUpDowns(List<TradeUpDown> tradeUpDowns) {
        // A null list leaves the slots as they were. Otherwise slots past the list's end are
        // hidden: with four boards, slots 0 to 3 show and 4 and 5 become GONE. Boards beyond six
        // are ignored.
        if (tradeUpDowns != null) {
            for (int i = 0; i < tradeLayouts.length; i++) {
                LinearLayout model = tradeLayouts[i];
                if (i >= tradeUpDowns.size()) {
                    model.setVisibility(View.GONE);
                    continue;
                }
                model.setVisibility(View.VISIBLE);

                final TradeUpDown tradeUpDown = tradeUpDowns.get(i);
                presenter.bindIndexValue(model, tradeUpDown.getTrade(), tradeUpDown.getTradeRate());

                // 以 id+1 为 key 保存板块数据，点击时取出
                model.setTag(model.getId() + 1, tradeUpDown);
                model.setOnClickListener(MarketContentFragment.this);

                presenter.bindTradeUpDownName((TextView) model.getChildAt(0), tradeUpDown);
                presenter.bindTradeUpDownPrice((TextView) model.getChildAt(1), tradeUpDown);
                presenter.bindTradeUpDownChange((TextView) model.getChildAt(2), tradeUpDown);
                presenter.bindTradeUpDownRate((TextView) model.getChildAt(3), tradeUpDown);
            }
        }
    }

    /**
     * 提醒项，点击时按 action 跳转
     * 
     * @param remindItems
     */
    private void bindRemindItems(List<MarketIndexTop.Remind> remindItems) {
        // A null list hides the whole reminder area; a non-null one, even if empty, makes it
        // visible again.
        if (remindItems == null) {
            calendarContainer.setVisibility(View.GONE);
            return;
        } else if (calendarContainer.getVisibility() == View.GONE) {
            calendarContainer.setVisibility(View.VISIBLE);
        }
        // Binds at most three reminders. With two, blocks 0 and 1 get new text, icon and action,
        // while block 2 keeps its earlier content and tag.
        int count = Math.min(remindItems.size(), blockViews.length);
        for (int i = 0; i < count; i++) {

            MarketIndexTop.Remind remind = remindItems.get(i);
            View bv = blockViews[i];
            bv.setTag(remind.action);
            bindRemindItem(remind.name, remind.count, remind.imageURL, titleViews[i], valueViews[i], iconViews[i]);
        }
    }

    private void bindRemindItem(String name, String value, String imageURL, TextView titleView, TextView valueView, ImageView iconView) {
        titleView.setText(name);
        valueView.setText(value);
        ImageLoader.with(this).display(imageURL, iconView);
    }

    private void setMarketList(List<Market> markets) {
        // The adapter is built once and reused; later calls only replace its rows, and null leaves
        // the current rows in place.
        if (marketAdapter == null) {
            marketAdapter = new MarketListAdapter(getActivity());
            listView.setAdapter(marketAdapter);
        }

        if (markets != null) {
            marketAdapter.setMarkets(markets);
        }
    }

}
