/*
 * Binds the watch-list screen to a presenter. The view owns the list, adapter, header and footer,
 * and forwards taps and refresh ticks to the presenter. The presenter calls back with the stocks
 * in descending, ascending or original order, an empty state, a sort icon, or a page to open. All
 * three display callbacks fill the one list the adapter was built on and then notify it. Ticks
 * arrive only while the page is visible, because onUserInvisible stops the timer that
 * onUserVisible starts.
 */
package com.galviro.note.fragment.market;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.account.UserManager;
import com.galviro.note.activity.SearchActivity;
import com.galviro.note.activity.market.ProductDetailActivity;
import com.galviro.note.activity.user.LoginTypeActivity;
import com.galviro.note.adapter.OptionalStockAdapter;
import com.galviro.note.entity.Product;
import com.galviro.note.entity.SelfStock;
import com.galviro.note.fragment.BaseFragment;
import com.galviro.note.mvp.selfstock.SelfStockContract;
import com.galviro.note.mvp.selfstock.SelfStockPresenterImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's watch-list: one header row that toggles the sort by change, the stocks, and a footer
 * that adds a stock (or asks to log in). SelfStockPresenterImpl reads the stocks and their quotes.
 */
public class OptionalStockFragment extends BaseFragment implements SelfStockContract.SelfStockView,
        AdapterView.OnItemClickListener, View.OnClickListener {

    private SelfStockContract.SelfStockPresenter presenter;
    private ListView listView;
    private TextView sortView;
    private TextView footerView;
    /**
     * The adapter is built on this list and is only notified afterwards, so the contents change in
     * place and the field is never reassigned.
     */
    private final List<SelfStock> stocks = new ArrayList<>();
    private OptionalStockAdapter adapter;

    @Override
    public void setPresenter(SelfStockContract.SelfStockPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_optional_stock, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.listView);
        View header = View.inflate(getContext(), R.layout.header_optional_stock, null);
        sortView = (TextView) header.findViewById(R.id.sort);
        sortView.setOnClickListener(this);
        footerView = (TextView) View.inflate(getContext(), R.layout.footer_optional_stock, null);
        // With isSelectable false, the header row is not a clickable list item, so only its sort
        // label reacts, through onClick. The footer is added as selectable, so taps on it reach
        // onItemClick.
        listView.addHeaderView(header, null, false);
        listView.addFooterView(footerView);
        adapter = new OptionalStockAdapter(getContext(), stocks);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // presenter is used right after attachView, and setPresenter is the only place in this
        // class that assigns it. attachView must therefore lead to setPresenter, or attachContext
        // throws NullPointerException.
        SelfStockPresenterImpl impl = new SelfStockPresenterImpl();
        impl.attachView(this);
        presenter.attachContext(getContext());
        presenter.attachFragment(this);
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // The footer's tag tells the presenter whether a tap asks to log in or to add a stock.
        boolean loggedIn = UserManager.getInstance().isLogin(getContext());
        footerView.setTag(loggedIn ? null : "login");
        footerView.setText(loggedIn ? "+ 添加自选股" : "登录后查看自选股");
        // Each time the page becomes visible, the footer state is recomputed, the stocks are
        // reloaded and the refresh timer is restarted.
        presenter.start();
        registerRefreshTime();
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        unregisterRefreshTime();
    }

    @Override
    public void onRefreshTime(int refreshTimes) {
        super.onRefreshTime(refreshTimes);
        presenter.start();
    }

    @Override
    public void onClick(View v) {
        if (v == sortView) {
            presenter.toggleSortOrder();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position counts the header row, so with 3 stocks the header is 0, the stocks are 1 to 3
        // and the footer is 4. The presenter gets the raw position and the list to resolve it.
        presenter.onItemClick(listView, view, position);
    }

    private void display(List<SelfStock> list) {
        // The presenter may pass back this same list after sorting it in place. Clearing it first
        // would empty the source before addAll, so the copy is skipped and only the adapter is
        // notified.
        if (list != stocks) {
            stocks.clear();
            stocks.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmpty() {
        stocks.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showSortIcon(Drawable icon) {
        // setCompoundDrawables does not measure the icon, so the presenter must set its bounds
        // first or it draws at zero size.
        sortView.setCompoundDrawables(null, null, icon, null);
    }

    @Override
    public void displayDescending(List<SelfStock> list) {
        display(list);
    }

    @Override
    public void displayAscending(List<SelfStock> list) {
        display(list);
    }

    @Override
    public void displayOriginal(List<SelfStock> list) {
        display(list);
    }

    @Override
    public void refreshList() {
        presenter.refresh();
    }

    @Override
    public void openProductDetail(Product product) {
        Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
        intent.putExtra(ProductDetailActivity.PRODUCT, product);
        startActivity(intent);
    }

    @Override
    public void openLoginPage() {
        startActivity(new Intent(getActivity(), LoginTypeActivity.class));
    }

    @Override
    public void openAddStock() {
        startActivity(new Intent(getActivity(), SearchActivity.class));
    }
}
