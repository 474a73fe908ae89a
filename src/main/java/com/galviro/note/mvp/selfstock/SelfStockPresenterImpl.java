/*
 * Loads the current user's SelfStock rows from SelfStockDao into one shared list, orders it by the
 * current sort mode and pushes it to the view with a matching icon. attachContext must run before
 * start or refresh, since it creates the dao, the list and the initial NO mode. start also posts
 * the stock codes for quotes, and StockTickCallback writes the quotes back through the dao and
 * asks the view to redraw.
 */
package com.galviro.note.mvp.selfstock;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.galviro.note.R;
import com.galviro.note.account.SelfStockDao;
import com.galviro.note.account.UserManager;
import com.galviro.note.entity.Product;
import com.galviro.note.entity.SelfStock;
import com.galviro.note.http.JsonParser;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.Checks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelfStockPresenterImpl implements SelfStockContract.SelfStockPresenter{

    /**
     * Package-private, like view and dao, because StockTickCallback reads them directly.
     */
    Context context;

    SelfStockContract.SelfStockView view;

    SelfStockDao dao;
    private Fragment fragment;
    private List<SelfStock> stocks;
    /**
     * Null until attachContext sets NO; applySortOrder does nothing for null.
     */
    private SortOrder sortOrder;
    private Resources resources;
    /**
     * Loaded on first use and reused afterwards.
     */
    private Drawable unsortedIcon = null;
    private Drawable ascIcon = null;
    private Drawable descIcon = null;
    /**
     * True only after a reload in NO mode; it lets showOriginalOrder reverse the fresh ascending
     * load once instead of querying the dao again.
     */
    private boolean canReverse = false;



    @Override
    public void attachView(SelfStockContract.SelfStockView baseView) {
        this.view = Checks.checkNotNullWithMessage(baseView,"baseView can not be null");
        view.setPresenter(this);
    }

    @Override
    public void attachContext(Context context) {
        this.context = Checks.checkNotNullWithMessage(context,"context can not be null");
        this.sortOrder = SortOrder.NO;
        dao = new SelfStockDao(context);
        resources = this.context.getResources();
        stocks = new ArrayList<>();
    }

    @Override
    public synchronized void start() {
        // Recreates a missing list or dao, though the dao still needs the context from
        // attachContext.
        ensureInitialized();
        stocks.clear();
        stocks.addAll(dao.listStocksAscending(UserManager.getInstance().getUserId(context)));
        canReverse = sortOrder == SortOrder.NO;
        if (stocks == null || stocks.isEmpty()) {
            view.showEmpty();
        } else {
            applySortOrder();
            // Quotes are requested only here, so refresh reorders stored values without a network
            // call.
            fetchTicks(stocks);
        }
    }

    private void ensureInitialized() {
        if(stocks == null){
            stocks = new ArrayList<>();
        }

        if(dao == null){
            dao = new SelfStockDao(context);
        }
    }

    @Override
    public void attachFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void refresh() {
        ensureInitialized();
        stocks.clear();
        stocks.addAll(dao.listStocksAscending(UserManager.getInstance().getUserId(context)));

        if (stocks == null || stocks.isEmpty()) {
            view.showEmpty();
        } else {
            canReverse = sortOrder == SortOrder.NO;
            applySortOrder();
        }
    }

    @Override
    public synchronized void applySortOrder(){
        if(sortOrder == SortOrder.NO){
            showOriginalOrder();
        }else if(sortOrder == SortOrder.ASCEND){
            showAscendSort();
        }else if(sortOrder == SortOrder.DESCEND){
            showDescendSort();
        }
    }

    /**
     * ASCEND mode: largest change percentage first, handed to displayDescending.
     */
    @Override
    public synchronized void showAscendSort() {
        this.sortByChangeDesc(stocks);
        view.displayDescending(stocks);
        // Bounds are set to the intrinsic size because a Drawable with empty bounds draws nothing.
        if (ascIcon == null) {
            ascIcon = resources.getDrawable(R.drawable.asc_icon);
            int w = ascIcon.getIntrinsicWidth();
            int h = ascIcon.getIntrinsicHeight();
            ascIcon.setBounds(0, 0, w, h);
        }
        view.showSortIcon(ascIcon);
    }

    /**
     * DESCEND mode: smallest change percentage first, handed to displayAscending.
     */
    @Override
    public synchronized void showDescendSort(){
        this.sortByChangeAsc(stocks);
        view.displayAscending(stocks);
        if (descIcon == null) {
            descIcon = resources.getDrawable(R.drawable.desc_icon);
            int w = descIcon.getIntrinsicWidth();
            int h = descIcon.getIntrinsicHeight();
            descIcon.setBounds(0, 0, w, h);
        }
        view.showSortIcon(descIcon);
    }

    @Override
    public synchronized void showOriginalOrder(){
        if (canReverse) {
            // 列表按升序加载，逆序后再显示
            Collections.reverse(stocks);
            view.displayOriginal(stocks);
            canReverse = false;
        } else {
            stocks.clear();
            stocks.addAll(dao.listStocksDescending(UserManager.getInstance().getUserId(context)));
            view.displayOriginal(stocks);
        }
        if(unsortedIcon == null){
            unsortedIcon = resources.getDrawable(R.drawable.not_desc_icon);
            int w = unsortedIcon.getIntrinsicWidth();
            int h = unsortedIcon.getIntrinsicHeight();
            unsortedIcon.setBounds(0,0, w, h);
        }
        view.showSortIcon(unsortedIcon);
    }


    /**
     * Does nothing on an empty list, so the mode cannot advance while the empty state shows.
     */
    @Override
    public synchronized void toggleSortOrder() {
        if (stocks != null && stocks.size() != 0) {
            nextSortOrder();
            applySortOrder();
        }
    }

    /**
     * Cycles NO, ASCEND, DESCEND, then back to NO.
     */
    private synchronized void nextSortOrder(){
        if(sortOrder == SortOrder.NO){
            sortOrder = SortOrder.ASCEND;
        }else if (sortOrder == SortOrder.ASCEND){
            sortOrder = SortOrder.DESCEND;
        }else if (sortOrder == SortOrder.DESCEND){
            sortOrder = SortOrder.NO;
        }
    }


    @Override
    public void onItemClick(ListView parent, View item, int position) {
        // The last adapter position is the footer; its tag picks login or adding a stock.
        if(position == parent.getCount() - 1){
            // footer
            if("login".equals(item.getTag())){
                view.openLoginPage();
            }else{
                view.openAddStock();
            }
        }else{
            // Positions are offset by one from list indexes, so position 1 selects stocks.get(0).
            SelfStock stock = stocks.get(position - 1);
            Product product = new Product();
            product.setName(stock.getStock_name());
            product.setType(stock.getType());
            product.setCode(stock.getStock_code());
            view.openProductDetail(product);
        }
    }


    /**
     * In-place O(n^2) exchange sort. Each add/remove pair writes element j over index i, then the
     * saved element i over index j, so the size never changes. Example with change percents [1, 3,
     * 2]: i=0 swaps in 3 giving [3, 1, 2], then i=1 swaps in 2 giving [3, 2, 1].
     */
    private synchronized void sortByChangeDesc(List<SelfStock> stocks){
        for(int i=0; i<stocks.size(); i++){
            for(int j=i; j<stocks.size(); j++){
                if(stocks.get(i).getChangePct() < stocks.get(j).getChangePct()){
                    SelfStock tmp = stocks.get(i);
                    stocks.add(i, stocks.get(j));
                    stocks.remove(i+1);

                    stocks.add(j, tmp);
                    stocks.remove(j+1);
                }
            }
        }
    }

    /**
     * Same swap loop with the comparison flipped: [3, 1, 2] becomes [1, 3, 2], then [1, 2, 3].
     */
    private synchronized void sortByChangeAsc(List<SelfStock> stocks){
        for(int i=0; i<stocks.size(); i++){
            for(int j=i; j<stocks.size(); j++){
                if(stocks.get(i).getChangePct() > stocks.get(j).getChangePct()){
                    SelfStock tmp = stocks.get(i);
                    stocks.add(i, stocks.get(j));
                    stocks.remove(i+1);

                    stocks.add(j, tmp);
                    stocks.remove(j+1);
                }
            }
        }
    }


    /**
     * Sends all codes in one POST under the parameter code, tied to the attached fragment; nothing
     * is sent for a null or blank string.
     */
    private synchronized void fetchTicks(List<SelfStock> stocks) {
        String codes = joinStockCodes(stocks);
        if (codes != null && codes.trim().length() > 0) {
            Map<String, String> params = new HashMap<>();
            params.put("code", codes);
            RequestManager.getInstance().post(fragment, params,
                    "/front/stock/stockTick.do",
                    new StockTickCallback(this, Product.class));
        }
    }

    private List<Product> parseProducts(String result) {
        List<Product> products = new ArrayList<Product>();
        try {
            if (result != null) {
                List<Product> parsed = JsonParser.parseList(result, Product.class);
                if (parsed != null) {
                    products = parsed;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return products;
    }

    /**
     * Joins the non-null stocks' codes with commas and drops the trailing comma, so codes a and b
     * give "a,b"; a null or empty list returns null.
     */
    public static String joinStockCodes(List<SelfStock> stocks) {
        if (stocks == null || stocks.size() == 0) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        for (SelfStock stock : stocks) {
            if (stock != null) {
                sb.append(stock.getStock_code()).append(",");
            }
        }
        String codes = sb.toString();
        return codes.substring(0, codes.length() - 1);
    }
    /**
     * NO keeps the stored order; the other two sort by change percentage.
     */
    public enum SortOrder{
        NO, ASCEND, DESCEND
    }
}
