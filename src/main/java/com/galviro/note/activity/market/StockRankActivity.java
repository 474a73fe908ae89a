/*
 * Shows one ranked list of stocks, or of industries, for the ranking kind passed in the launching
 * Intent, loading rows from a server endpoint picked by that kind and drawing them with an inner
 * ArrayAdapter. onCreate reads the extras, sets header titles and the starting sort per kind, then
 * starts a pull-to-refresh, whose onRefresh calls reqData. The shared HTTP callback parses the
 * response according to its request tag, replaces mData in place and calls showViews. showViews
 * orders mData by mSort, moves suspended stocks to the end and refreshes the adapter, which holds
 * the same list. Header taps go through resort, which either re-sorts locally or flips the order
 * and requests again; onRefreshTime also requests data.
 */
package com.galviro.note.activity.market;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galviro.note.NoteApplication;
import com.galviro.note.R;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.activity.SearchActivity;
import com.galviro.note.entity.Product;
import com.galviro.note.entity.TradeUpDown;
import com.galviro.note.entity.stock.Fmstock;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.JsonUtil;
import com.galviro.note.util.ViewFinder;
import com.galviro.note.util.StringUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 涨幅排行/跌幅排行/振幅排行
 */
public class StockRankActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView> {

    public final static String TAG = "StockRankActivity";

    /**
     * Intent extra keys read in onCreate: RANK_TYPE picks the ranking, RANK_CODE carries the
     * industry or concept id for the per-group lists, RANK_TITLE is an optional title and
     * RANK_DRAGON is a boolean flag.
     */
    public final static String RANK_TYPE = "RankType";
    public final static String RANK_TITLE = "RankTitle";
    public final static String RANK_CODE = "RankCode";
    public final static String RANK_DRAGON = "RankDragon";

    /**
     * Ranking kinds. For up, down, swingup, turnoverRate, fiveSpeed and qualityRelative, reqData
     * sends the value itself as the "typeCode" parameter to the stock rank endpoint.
     */
    public final static String RANK_UP = "up";              //涨幅榜参数
    public final static String RANK_DOWN = "down";          //跌幅榜参数
    public final static String RANK_SWING = "swingup";      //振幅榜参数
    public final static String RANK_TRADE = "trade";        //行业-个股
    public final static String RANK_ALLTRADE = "alltrade";      //所有行业
    public final static String RANK_CONCEPT = "concept";     //概念-个股
    public final static String RANK_FIVE_SPEED = "fiveSpeed";   //五分钟异动
    public final static String RANK_FIFITY_SWING = "swingRank";   //振幅
    public final static String RANK_QUALITY_RELATIVE = "qualityRelative";   //量比
    public final static String RANK_TURN_OVER_RATE = "turnoverRate" ;   //换手率
    public final static String RANK_TWETY_TURN_OVE_RATE = "turnoverrateRank"; //换手率
    public final static String RANK_SEVEN_UP = "upRank"; //7日涨幅
    public final static String RANK_SEVEN_DOWN = "downRank"; //7日跌幅
    public final static String RANK_NO_LIMIT = "mktRank";
    public final static String RANK_THREDD_DAY_UP = "threedayupRank"; //前三日上涨
    public final static String RANK_THREDD_DAY_DOWN = "threedaydownRank"; //前三日下跌

    /**
     * mRankType decides the endpoint, the parser, the header setup and the row format. resort can
     * switch it between RANK_UP and RANK_DOWN at runtime.
     */
    public String mRankType = "";
    public String mRankCode = "";
    public String mRankTitle = "";

    /**
     * Holds Product objects for stock rankings and TradeUpDown objects for the all-industry
     * ranking. The adapter keeps this same list, so every update is a clear plus addAll followed
     * by notifyDataSetChanged. Assigning a new list to the field would leave the adapter showing
     * the old one.
     */
    public List<Object> mData = new ArrayList<Object>();
    public ListView mListView;

    public PullToRefreshListView mRefreshListView;
    private TextView mSubtitle2, mSubtitle3;    //表格第二、三列的标题
    private StockRankAdapter mAdapter;          //行情数据的适配器
    private View mFooterView;                   //列表尾部
    private View mSearch;                       //搜索按钮

    /**
     * Set back to 1 by onRefresh and advanced by onLastItemVisible.
     */
    private int mPage = 1;                      //分页请求的页码
    private final int mCount = 20;              //每一页请求多少条记录

    /**
     * 请求数据的排序方式。
     * PERCENT_UP: 折波幅从大到小
     * PERCENT_DOWN: 折波幅从小到大
     */
    public enum StockSort {PERCENT_UP, PERCENT_DOWN, PRICE_UP, PRICE_DOWN}

    /**
     * PERCENT_* orders keep the order the server sends, or its reverse. PRICE_* orders are local
     * sorts in showViews: PRICE_UP puts the highest price first and PRICE_DOWN the lowest. Every
     * branch of initRankType sets this field, and so does resort.
     */
    private StockSort mSort = StockSort.PERCENT_UP;
    /**
     * Maps each stock code in the application's stock list to its name. If a code appears twice,
     * the later name wins.
     */
    private Map<String, String> mAllStock;

    /**
     * When true, initRankType renames the price column header.
     */
    private boolean mDragonFrom = false;       //是否来自龙虎榜

    /**
     * Extras are read before setContentView. initRankType uses mRefreshListView and the two
     * subtitle views, so it has to run after setContentView and initViews have filled those
     * fields. The final setRefreshing call fires onRefresh, so every launch loads data without
     * user input.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 参数获取
        mRankType = getIntent().getStringExtra(RANK_TYPE);
        mRankCode = getIntent().getStringExtra(RANK_CODE);
        mRankTitle = getIntent().getStringExtra(RANK_TITLE);

        mDragonFrom = getIntent().getBooleanExtra(RANK_DRAGON,false);
        // makeTitle knows only up, down and swingup. Any other kind opened without RANK_TITLE gets
        // an empty title.
        if (mRankTitle == null) {
            mRankTitle = makeTitle(mRankType);
        }

        setContentView(R.layout.activity_stock_rank);

        //用一个map记录所有股票的“编码-名称”
        List<Fmstock> stocks = NoteApplication.getInstance().getStockList();
        // Filled once per onCreate from the application-wide stock list.
        mAllStock = new HashMap<String, String>();
        for (Fmstock stock : stocks) {
            mAllStock.put(stock.getCode(), stock.getName());
        }

        //根据榜单类型初始化数据
        initRankType();

        //开始刷新列表，每次界面初始化进来展示时，始终会请求数据
        mRefreshListView.setRefreshing();
    }

    /**
     * The footer is inflated here but only attached to the list in onLastItemVisible. The search
     * view opens SearchActivity through onClick.
     */
    @Override
    public void initViews() {
        setAppCommonTitle(mRankTitle);

        View headerLayout = findViewById(R.id.header_layout);
        mSubtitle2 = (TextView) headerLayout.findViewById(R.id.tv_price);
        mSubtitle3 = (TextView) headerLayout.findViewById(R.id.tv_changeRate);

        mRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mRefreshListView.setOnRefreshListener(this);

        mListView = mRefreshListView.getRefreshableView();
        mListView.setOnItemClickListener(this);
        // Inflated without a parent, so it stays detached until addFooterView. setId gives it a
        // fixed id.
        mFooterView = getLayoutInflater().inflate(R.layout.pull_to_load_footer, null);
        mFooterView.setId(R.id.footer_listview);

        mSearch = findViewById(R.id.search);
        mSearch.setOnClickListener(this);
    }

    /**
     * 根据列表分类进行初始化处理
     */
    private void initRankType(){
        // Every branch sets PULL_FROM_START and removes the last-item listener, so loads start
        // only from a pull at the top or from code. The branches differ in the starting mSort and
        // in the header text of the second and third columns. A kind that matches no branch keeps
        // the field default, PERCENT_UP.
        if(RANK_UP.equals(mRankType)){ //涨幅榜
            mRefreshListView.setMode(Mode.PULL_FROM_START);
            mRefreshListView.setOnLastItemVisibleListener(null);
            mSort = StockSort.PERCENT_UP;
        }else if(RANK_DOWN.equals(mRankType)){ //跌幅榜
            mRefreshListView.setMode(Mode.PULL_FROM_START);
            mRefreshListView.setOnLastItemVisibleListener(null);
            mSort = StockSort.PERCENT_DOWN;
        }else if(RANK_SWING.equals(mRankType) || RANK_FIFITY_SWING.equals(mRankType)){  //按振幅排序
            mRefreshListView.setMode(Mode.PULL_FROM_START);
            mRefreshListView.setOnLastItemVisibleListener(null);
            mSort = StockSort.PERCENT_UP;
            mSubtitle3.setText("振幅");
        }else if(RANK_ALLTRADE.equals(mRankType)){ //所有行业排行
            mSubtitle2.setText("涨跌幅");
            mSubtitle3.setText("领涨股");
            mRefreshListView.setMode(Mode.PULL_FROM_START);
            mRefreshListView.setOnLastItemVisibleListener(null);
            mSort = StockSort.PERCENT_UP;
        }else if(RANK_TRADE.equals(mRankType)){ //行业-个股
            mRefreshListView.setMode(Mode.PULL_FROM_START);
            mRefreshListView.setOnLastItemVisibleListener(null);
            mSort = StockSort.PERCENT_UP;
        }else if(RANK_CONCEPT.equals(mRankType)){ //概念-个股
            mRefreshListView.setMode(Mode.PULL_FROM_START);
            mRefreshListView.setOnLastItemVisibleListener(null);
            mSort = StockSort.PERCENT_UP;
        }else if(RANK_TURN_OVER_RATE.equals(mRankType) || RANK_TWETY_TURN_OVE_RATE.equals(mRankType)){   //换手率排行
            mRefreshListView.setMode(Mode.PULL_FROM_START);
            mRefreshListView.setOnLastItemVisibleListener(null);
            mSort = StockSort.PERCENT_UP;
            mSubtitle3.setText("换手率");
        }else if(RANK_FIVE_SPEED.equals(mRankType)){              //五分钟异动
            mRefreshListView.setMode(Mode.PULL_FROM_START);
            mRefreshListView.setOnLastItemVisibleListener(null);
            mSort = StockSort.PERCENT_UP;
        }else if(RANK_QUALITY_RELATIVE.equals(mRankType)){        //量比
            mRefreshListView.setMode(Mode.PULL_FROM_START);
            mRefreshListView.setOnLastItemVisibleListener(null);
            mSort = StockSort.PERCENT_UP;
            mSubtitle3.setText("量比");
        }else if(RANK_SEVEN_UP.equals(mRankType) || RANK_THREDD_DAY_UP.equals(mRankType) || RANK_THREDD_DAY_DOWN.equals(mRankType)){ //7日涨幅
            mRefreshListView.setMode(Mode.PULL_FROM_START);
            mRefreshListView.setOnLastItemVisibleListener(null);
            mSort = StockSort.PERCENT_UP;
            mSubtitle3.setText("涨跌幅");
        }else if(RANK_SEVEN_DOWN.equals(mRankType)){ //7日跌幅
            mRefreshListView.setMode(Mode.PULL_FROM_START);
            mRefreshListView.setOnLastItemVisibleListener(null);
            mSort = StockSort.PERCENT_DOWN;
            mSubtitle3.setText("涨跌幅");
        }

        //如果是龙虎榜点击进来的，价格标签要设置为收盘价
        if(mDragonFrom){
            // Applied after the per-kind setup, so it overrides the "涨跌幅" text that the
            // all-industry branch puts on the second column.
            mSubtitle2.setText("收盘价");
        }
    }

    /**
     * 根据请求的类型，生成列表的标题
     */
    private String makeTitle(String type){
        // Used only when no title extra was supplied. The result is later replaced by showViews
        // for up and down lists when their sort changes.
        if(RANK_UP.equals(type)){
            return "涨幅榜";
        }else if(RANK_DOWN.equals(type)){
            return "跌幅榜";
        }else if(RANK_SWING.equals(type)){
            return "振幅榜";
        }else{
            return "";
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refresh-time registration lasts from onResume to onPause, so onRefreshTime is tied to
        // the visible period of the activity.
        registerRefreshTime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterRefreshTime();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Shows the current date and time, abbreviated, as the "last updated" label of the pull
        // header before the request goes out.
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // A pull always reloads from the first page.
        mPage = 1;   //从第一页开始
        reqData(false);
    }

    /**
     * 列表滑动到最后一项时，显示尾部并请求下一页数据
     */
    @Override
    public void onLastItemVisible() {

        // The footer is added as non-selectable, so taps on it do not reach onItemClick. The
        // scroll is posted so it runs after the list has laid out the footer and getCount includes
        // it.
        mListView.addFooterView(mFooterView, null, false);
        mListView.post(new Runnable() {
            @Override
            public void run() {
                mListView.smoothScrollToPosition(mListView.getCount()-1);
                mListView.setSelection(mListView.getCount()-1);
            }
        });

        // Removing the listener makes this handler run once per attachment. Each call also
        // increments mPage.
        mRefreshListView.setOnLastItemVisibleListener(null);

        mPage++;

        reqData(false);
    }

    @Override
    public void onRefreshTime(int currTime) {
        super.onRefreshTime(currTime);
        // Timed refreshes call reqData with true, while pull refreshes and paging pass false.
        reqData(true);
    }

    @Override
    public void onClick(View v) {

        // Views are compared by identity. Only views whose click listener is this activity reach
        // here: the search view and whichever subtitles showViews enabled.
        if (mSearch == v) {
            Intent i = new Intent(this, SearchActivity.class);
            startActivity(i);
        }
        else if(mSubtitle3 == v || mSubtitle2 == v){
            resort(v);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> view, View v, int position, long id) {
        // ListView positions count header rows first. Taps on headers are ignored, and the rest
        // are shifted, e.g. with one header, position 3 maps to mData index 2.
        if (position < mListView.getHeaderViewsCount()) {
            return;
        }
        Intent i = new Intent();
        int dataPos = position - mListView.getHeaderViewsCount();
        // An industry row opens a new instance of this activity as that industry's stock list
        // (RANK_TRADE, with the industry's type id as RANK_CODE). Any other row is cast to Product
        // and passed under the "object" key to the detail screen.
        if (RANK_ALLTRADE.equals(mRankType)) {
            TradeUpDown trade = (TradeUpDown) mData.get(dataPos);
            i.setClass(this, StockRankActivity.class);
            i.putExtra(RANK_TITLE, trade.getTrade());
            i.putExtra(RANK_TYPE, RANK_TRADE);
            i.putExtra(RANK_CODE, trade.getTradeTypeId());
            startActivity(i);
        }
        else {
            Product product = (Product) mData.get(dataPos);
            i.setClass(this, ProductDetailActivity.class);
            i.putExtra("object", product);
            startActivity(i);
        }

    }


    /**
     * 根据榜单类型请求数据
     */
    protected void reqData(boolean showDialog) {

        // The endpoint path doubles as the request tag, and the callback dispatches on that tag.
        // Kinds that match no branch leave tag null, so nothing is sent. For industry and concept
        // lists, typeCode follows mSort; under a PRICE_* order neither "up" nor "down" is added.
        String tag = null;
        Map<String, String> params = null;
        //根据类型设置
        if(RANK_UP.equals(mRankType) || RANK_DOWN.equals(mRankType) || RANK_SWING.equals(mRankType)
                || RANK_TURN_OVER_RATE.equals(mRankType) || RANK_FIVE_SPEED.equals(mRankType) || RANK_QUALITY_RELATIVE.equals(mRankType)){
            params = new HashMap<String, String>();
            tag = "/front/stock/stockRank.do";
            params.put("typeCode", mRankType);
        }else if(RANK_TRADE.equals(mRankType)){ //某行业的个股
            params = new HashMap<String, String>();
            tag = "/front/industry/getIndustryStock.do";
            if(mSort == StockSort.PERCENT_UP){
                params.put("typeCode", "up");
            }else if(mSort == StockSort.PERCENT_DOWN){
                params.put("typeCode", "down");
            }
            params.put("typeId", mRankCode);
        }else if(RANK_ALLTRADE.equals(mRankType)){
            params = new HashMap<String, String>();
            tag = "/front/industry/getIndustryRank.do";
        }else if(RANK_CONCEPT.equals(mRankType)){ //某概念的个股
            params = new HashMap<String, String>();
            tag = "/front/industry/getConceptStock.do";
            if(mSort == StockSort.PERCENT_UP){ //涨幅排序
                params.put("typeCode", "up");
            }else if(mSort == StockSort.PERCENT_DOWN){ //跌幅排序
                params.put("typeCode", "down");
            }
            params.put("typeId", mRankCode);
        }
        //请求数据
        if(tag != null && !"".equals(tag)){
            // The tag is passed both as the path and as the tag that the callback reads back with
            // getTag.
            RequestManager.getInstance().postTagged(this, params, tag, mRankRequestCallback, tag);
        }

    }

    //行情请求的回调
    public HttpCallback mRankRequestCallback = new HttpCallback<JSONArray>(JSONArray.class) {
        // One callback instance serves every request, so which parser runs depends on getTag
        // rather than on the current mRankType.
        @Override
        public void onSuccess(JSONArray response) {
            super.onSuccess(response);
            // The pull-to-refresh state is ended on both success and failure, so the spinner never
            // stays on.
            mRefreshListView.onRefreshComplete(500L);

            List<Object> dataSource = null;
            // Stock-rank responses are parsed with the current mRankType, which picks the column
            // that receives the third value of each row.
            if("/front/stock/stockRank.do".equals(getTag()) || "/front/stock/MKTRank.do".equals(getTag())){ //涨跌幅榜等个股排行(json)
                dataSource = parserInputStream(response, mRankType);
            }else if("/front/industry/getIndustryStock.do".equals(getTag())){ //行业-个股
                dataSource = parserData(response, RANK_TRADE);
            }else if ("/front/industry/getIndustryRank.do".equals(getTag())) { //所有行业
                dataSource = parserData(response, RANK_ALLTRADE);
            }else if("/front/industry/getConceptStock.do".equals(getTag())){  //概念-个股
                dataSource = parserData(response, RANK_CONCEPT);
            }
            // A null or empty parse leaves the previous rows and sort on screen. setEmptyView is
            // still called with the raw response, so a subclass can react to an empty result.
            if (dataSource != null && dataSource.size() > 0) {
                mData.clear();
                mData.addAll(dataSource);
                showViews();
            }

            setEmptyView(response);

        }

        @Override
        public void onFailure(int status, int errCode, String message, String data) {
            super.onFailure(status, errCode, message, data);

            mRefreshListView.onRefreshComplete(500L);
        }
    };

    /**
     * 数据返回后的空数据处理，默认不做任何处理
     *
     * @param response
     */
    public void setEmptyView(JSONArray response){
        // A hook for subclasses, called after every successful response. It does nothing here.
        return;
    }


    /**
     * 将表格第二列和第三列的头部的列名按钮单击时的处理
     */
    private void resort(View v){
        // Price header taps only re-sort the rows already loaded. Percent header taps flip the
        // order and request again, because the server sends rows already ordered by that value.
        if(RANK_TRADE.equals(mRankType) || RANK_CONCEPT.equals(mRankType)){ //某行业或是某概念的个股
            if(v == mSubtitle2){ //点击价格
                mSort = mSort == StockSort.PRICE_UP ? StockSort.PRICE_DOWN : StockSort.PRICE_UP;
                showViews();
            }else if(v == mSubtitle3){ //涨幅
                mSort = mSort == StockSort.PERCENT_UP ? StockSort.PERCENT_DOWN : StockSort.PERCENT_UP;
                reqData(true);
            }
        }else if(RANK_ALLTRADE.equals(mRankType)){//全部行业
            // Industries are reversed locally with no new request, e.g. [A, B, C] becomes [C, B,
            // A]. Flipping mSort makes parserData read the next refresh in the matching order.
            mSort = mSort == StockSort.PERCENT_UP ? StockSort.PERCENT_DOWN : StockSort.PERCENT_UP;
            List<Object > swap = new ArrayList<Object>();
            for(int i = mData.size() - 1; i > -1; i--){
                swap.add(mData.get(i));
            }
            mData.clear();
            mData.addAll(swap);
            showViews();
        }else if(RANK_DOWN.equals(mRankType) || RANK_UP.equals(mRankType)){//涨跌幅榜
            if(v == mSubtitle2){ //点击价格
                mSort = mSort == StockSort.PRICE_UP ? StockSort.PRICE_DOWN : StockSort.PRICE_UP;
                showViews();
            }else if(v == mSubtitle3){ //涨幅,在涨跌幅榜的涨幅和跌幅中相互切换，切换之后重新请求
                // Switching between the gain and loss lists changes the ranking kind itself. The
                // new typeCode is sent, and showViews later sets the matching title. The adapter
                // keeps the kind it was built with, but both kinds share one row format.
                mRankType = RANK_UP.equals(mRankType) ? RANK_DOWN : RANK_UP;
                mSort = RANK_UP.equals(mRankType) ? StockSort.PERCENT_UP : StockSort.PERCENT_DOWN;
                reqData(false);
            }
        }
        else if(RANK_SWING.equals(mRankType) || RANK_FIVE_SPEED.equals(mRankType) || RANK_QUALITY_RELATIVE.equals(mRankType)
                || RANK_TURN_OVER_RATE.equals(mRankType)){ //折波幅排行、5分钟异动、换手率、量比
            if(v == mSubtitle2){ //点击价格
                mSort = mSort == StockSort.PRICE_UP ? StockSort.PRICE_DOWN : StockSort.PRICE_UP;
                showViews();
            } else if (v == mSubtitle3) { //涨幅
                mSort = mSort == StockSort.PERCENT_UP ? StockSort.PERCENT_DOWN : StockSort.PERCENT_UP;
                reqData(false);
      }
        }
    }
    /**
     * 解析服务端返回的数据
     */
    public List<Object> parserInputStream(JSONArray document, String rankType){
        // Each row is a positional array: code, price, a value, name and an optional suspension
        // flag. The value in column 2 becomes swing for swing and turnover kinds, and changePct
        // for up, down, five-minute, volume-ratio and multi-day kinds; other kinds drop it. A
        // missing or bad column 4 counts as not suspended. Any other parse error ends the loop,
        // and only rows parsed before it are returned.
        List<Object> list = new ArrayList<Object>();
        try{
            for(int i = 0; i < document.length(); i ++){

                JSONArray row = document.getJSONArray(i);
                Product product = new Product();
                product.setCode(row.getString(0));
                product.setPrice(row.getDouble(1));
                product.setType(0);

                if(rankType.equals(RANK_SWING) || rankType.equals(RANK_FIFITY_SWING) || rankType.equals(RANK_TURN_OVER_RATE) || rankType.equals(RANK_TWETY_TURN_OVE_RATE)){
                    product.setSwing(row.getDouble(2));
                }else if(rankType.equals(RANK_DOWN) || rankType.equals(RANK_UP) || RANK_FIVE_SPEED.equals(rankType) || RANK_QUALITY_RELATIVE.equals(rankType)
                        || rankType.equals(RANK_SEVEN_UP) || rankType.equals(RANK_THREDD_DAY_UP) || rankType.equals(RANK_THREDD_DAY_DOWN) || rankType.equals(RANK_SEVEN_DOWN) || rankType.equals(RANK_NO_LIMIT)){
                    product.setChangePct(row.getDouble(2));
                }
                product.setName(row.getString(3));
                try{
                    product.setSuspension(row.getInt(4));
                }catch(Exception e){
                    product.setSuspension(0);
                }
                list.add(product);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 解析JSON数据的方法
     * @param document
     * @param rankType    RankType
     */
    final List<Object> parserData(JSONArray document, String rankType){

        // Returns null for kinds other than all-industry, trade and concept. A failed industry
        // parse is swallowed and keeps the rows read so far. A failed trade or concept parse
        // returns null, so the callback keeps the old data.
        List<Object> list = null;
        if(RANK_ALLTRADE.equals(rankType)){ //所有行业的请求，数据是json格式的

            list = new ArrayList<Object>();
            TradeUpDown up;
            try{
                if(mSort == StockSort.PERCENT_UP){
                    for(int i = 0 ; i < document.length(); i ++){
                        up =  JsonUtil.getGson().fromJson(document.getString(i), TradeUpDown.class);
                        list.add(up);
                    }
                }else if(mSort == StockSort.PERCENT_DOWN){  //跌幅方式排序时，需要从数据尾部向头部遍历
                    // Descending order reads the array from its end, e.g. length 3 gives indices
                    // 2, 1, 0. This keeps the order consistent with the local reversal in resort.
                    for(int i = document.length() -1; i > -1; i --){
                        up =  JsonUtil.getGson().fromJson(document.getString(i), TradeUpDown.class);
                        list.add(up);
                    }
                }
            }catch (Exception e){
            }
        }else if(RANK_TRADE.equals(rankType) || RANK_CONCEPT.equals(rankType)){ //某行业的个股排行

            try{
                list = new ArrayList<Object>();
                for(int i = 0; i < document.length(); i ++){
                    Product product = JsonUtil.getGson().fromJson(document.getString(i), Product.class);
                    list.add(product);
                }
            }catch (Exception e){
                e.printStackTrace();
                list = null;
            }
        }

        return list;
    }

    /**
     * 按当前排序方式整理数据并刷新列表
     */
    public void showViews() {
        //提出所有停牌数据
        List<Object> suspendList = takeoutSuspendSource();

        // takeoutSuspendSource has already removed suspended stocks from mData, so sorting here
        // affects only active rows. The suspended rows are appended back after this block, so they
        // always end up last. Each branch also enables the header taps that resort handles for
        // that kind.
        if (RANK_TRADE.equals(mRankType) || RANK_CONCEPT.equals(mRankType)) {
            mSubtitle2.setOnClickListener(this);
            mSubtitle3.setOnClickListener(this);

            if (mSort == StockSort.PRICE_UP) { //价格降序

                // The sort runs on a copy, which is then copied back into mData, so the adapter
                // keeps its list. The comparator reverses Double.compareTo to put prices in
                // descending order, e.g. 10, 5, 8 becomes 10, 8, 5.
                List<Object> temp = new ArrayList<Object>();
                temp.addAll(mData);

                Collections.sort(temp, new Comparator<Object>() {
                    @Override
                    public int compare(Object fir, Object sec) {
                        Product first = (Product) fir;
                        Product second = (Product) sec;
                        Double firstPrice = first.getPrice();
                        Double secondPrice = second.getPrice();
                        return secondPrice.compareTo(firstPrice);
                    }
                });
                mData.clear();
                mData.addAll(temp);
                showSortIcon(mSubtitle3, null);
                showSortIcon(mSubtitle2, StockSort.PRICE_UP);
            } else if (mSort == StockSort.PRICE_DOWN) { //价格升序
                List<Object> temp = new ArrayList<Object>();
                temp.addAll(mData);
                // The comparator uses natural Double order, so prices ascend, e.g. 10, 5, 8
                // becomes 5, 8, 10.
                Collections.sort(temp, new Comparator<Object>() {
                    @Override
                    public int compare(Object fir, Object sec) {
                        Product first = (Product) fir;
                        Product second = (Product) sec;
                        Double firstPrice = first.getPrice();
                        Double secondPrice = second.getPrice();
                        return firstPrice.compareTo(secondPrice);
                    }
                });
                mData.clear();
                mData.addAll(temp);
                showSortIcon(mSubtitle3, null);
                showSortIcon(mSubtitle2, StockSort.PRICE_DOWN);
            } else if (mSort == StockSort.PERCENT_UP) { //涨幅降序
                showSortIcon(mSubtitle2, null);
                showSortIcon(mSubtitle3, StockSort.PERCENT_UP);
            } else if (mSort == StockSort.PERCENT_DOWN) { //涨幅升序
                showSortIcon(mSubtitle2, null);
                showSortIcon(mSubtitle3, StockSort.PERCENT_DOWN);
            }
        }
        else if(RANK_ALLTRADE.equals(mRankType)){
            // Only the second header gets a click listener. Its icon shows the direction set by
            // resort, which reverses the list itself.
            mSubtitle2.setOnClickListener(this);
            showSortIcon(mSubtitle2, mSort);
        }
        else if(RANK_DOWN.equals(mRankType) || RANK_UP.equals(mRankType)){
            mSubtitle2.setOnClickListener(this);
            mSubtitle3.setOnClickListener(this);
            // For gain and loss lists, the percent orders also set the screen title, because
            // resort can switch between the two lists.
            if (mSort == StockSort.PERCENT_DOWN) {
                showSortIcon(mSubtitle2, null);
                showSortIcon(mSubtitle3, StockSort.PERCENT_DOWN);
                setAppCommonTitle("跌幅榜");
            } else if (mSort == StockSort.PRICE_DOWN) {
                List<Object> temp = new ArrayList<Object>();
                temp.addAll(mData);
                Collections.sort(temp, new Comparator<Object>() {
                    @Override
                    public int compare(Object fir, Object sec) {
                        Product first = (Product) fir;
                        Product second = (Product) sec;
                        Double firstPrice = first.getPrice();
                        Double secondPrice = second.getPrice();
                        return firstPrice.compareTo(secondPrice);
                    }
                });
                mData.clear();
                mData.addAll(temp);
                showSortIcon(mSubtitle2, StockSort.PRICE_DOWN);
                showSortIcon(mSubtitle3, null);
            } else if (mSort == StockSort.PERCENT_UP) {
                showSortIcon(mSubtitle2, null);
                showSortIcon(mSubtitle3, StockSort.PERCENT_UP);
                setAppCommonTitle("涨幅榜");
            } else if (mSort == StockSort.PRICE_UP) {
                List<Object> temp = new ArrayList<Object>();
                temp.addAll(mData);
                Collections.sort(temp, new Comparator<Object>() {
                    @Override
                    public int compare(Object fir, Object sec) {
                        Product first = (Product) fir;
                        Product second = (Product) sec;
                        Double firstPrice = first.getPrice();
                        Double secondPrice = second.getPrice();
                        return secondPrice.compareTo(firstPrice);
                    }
                });
                mData.clear();
                mData.addAll(temp);
                showSortIcon(mSubtitle2, StockSort.PRICE_UP);
                showSortIcon(mSubtitle3, null);
            }
        }
        else if(RANK_SWING.equals(mRankType) || RANK_QUALITY_RELATIVE.equals(mRankType) || RANK_FIVE_SPEED.equals(mRankType)  || RANK_TURN_OVER_RATE.equals(mRankType)){
            mSubtitle2.setOnClickListener(this);
            mSubtitle3.setOnClickListener(this);
            // Price orders sort by price the same way as the industry and concept lists. The arrow
            // moves to the price header, and the icon on the third column is cleared.
            if (mSort == StockSort.PRICE_UP) { //往下这里按照数值大小排列数据
                List<Object> temp = new ArrayList<Object>();
                temp.addAll(mData);
                Collections.sort(temp, new Comparator<Object>() {
                    @Override
                    public int compare(Object fir, Object sec) {
                        Product first = (Product) fir;
                        Product second = (Product) sec;
                        Double firstPrice = first.getPrice();
                        Double secondPrice = second.getPrice();
                        return secondPrice.compareTo(firstPrice);
                    }
                });
                mData.clear();
                mData.addAll(temp);
                //涨幅清空，价格显示向上箭头
                showSortIcon(mSubtitle3, null);
                showSortIcon(mSubtitle2, StockSort.PRICE_UP);
            } else if (mSort == StockSort.PRICE_DOWN) {
                List<Object> temp = new ArrayList<Object>();
                temp.addAll(mData);
                Collections.sort(temp, new Comparator<Object>() {
                    @Override
                    public int compare(Object fir, Object sec) {
                        Product first = (Product) fir;
                        Product second = (Product) sec;
                        Double firstPrice = first.getPrice();
                        Double secondPrice = second.getPrice();
                        return firstPrice.compareTo(secondPrice);
                    }
                });
                mData.clear();
                mData.addAll(temp);
                //涨幅清空，价格显示向下箭头
                showSortIcon(mSubtitle3, null);
                showSortIcon(mSubtitle2, StockSort.PRICE_DOWN);
            } else if (mSort == StockSort.PERCENT_UP) {
                showSortIcon(mSubtitle2, null);
                showSortIcon(mSubtitle3, StockSort.PERCENT_UP);
            } else if (mSort == StockSort.PERCENT_DOWN) { //从数据尾部向头部填充数据
                List<Object> temp = new ArrayList<Object>();
                for (int i = mData.size() - 1; i >= 0; i--) {
                    temp.add(mData.get(i));
                }
                mData.clear();
                mData.addAll(temp);
                showSortIcon(mSubtitle2, null);
                showSortIcon(mSubtitle3, StockSort.PERCENT_DOWN);
            }
        }

        // 停牌数据重新添加在集合的尾部
        mData.addAll(suspendList);

        // The adapter is created on the first load, using the ranking kind current at that moment.
        // Later loads only notify it, because it shares mData.
        if (mAdapter == null) {
            mAdapter = new StockRankAdapter(this, mData, mRankType);
            mListView.setAdapter(mAdapter);
        } else {
            // 集合变化，刷新ListView
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 从结果集中提出所有的停牌数据，并在结果集中去掉这些数据，在显示的时候重新添加到结果的后面部分。
     *
     */
    private List<Object> takeoutSuspendSource(){
        // Works only when the first element is a Product, so industry lists give an empty result.
        // The matching rows are first collected and then removed, so the list is never changed
        // while being iterated. List.remove takes out the first element equal to each collected
        // object.
        List<Object> temp = new ArrayList<Object>();
        if(mData.size() > 0){
            if( mData.get(0) instanceof Product){
                for(Object o : mData){
                    Product p = (Product) o;
                    if(asSuspend(p)){
                        temp.add(o);
                    }
                }

                for(Object o : temp){
                    mData.remove(o);
                }
            }
        }

        return temp;
    }


    /**
     * The icon goes on the right side of the text. setCompoundDrawables draws using the drawable's
     * own bounds, so the bounds are set from its minimum size first. A null sort clears the icon.
     */
    private void showSortIcon(TextView view, StockSort sort) {
            if (sort == StockSort.PERCENT_DOWN || sort == StockSort.PRICE_DOWN) {
                Drawable descDraw = getResources().getDrawable(R.drawable.desc_icon);
                descDraw.setBounds(0,0,descDraw.getMinimumWidth(),descDraw.getMinimumHeight());
                view.setCompoundDrawables(null,null,descDraw,null);
            } else if (sort == StockSort.PERCENT_UP || sort == StockSort.PRICE_UP) {
                Drawable ascDraw = getResources().getDrawable(R.drawable.asc_icon);
                ascDraw.setBounds(0,0,ascDraw.getMinimumWidth(),ascDraw.getMinimumHeight());
                view.setCompoundDrawables(null,null,ascDraw,null);
            } else {
                view.setCompoundDrawables(null,null,null,null);
            }
    }

    /**
     * 行情数据的适配器
     */
    private final class StockRankAdapter extends ArrayAdapter<Object> {
        /**
         * mData is the activity's list itself, not a copy. Resource id 0 is passed because getView
         * inflates its own row layout.
         */
        private List<Object> mData;
        private Context mContext;
        private DecimalFormat mFormat;
        private String mType;

        public StockRankAdapter(Context context, List<Object> data, String type) {
            super(context, 0, data);
            this.mType = type;
            this.mContext = context;
            this.mData = data;
            // Two decimals with half-up rounding, e.g. a swing of 0.0567 times 100 shows as
            // "5.67".
            mFormat = new DecimalFormat("0.00");
            mFormat.setRoundingMode(RoundingMode.HALF_UP);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // All rows of one adapter share mType, so a recycled row is always rebound by the same
            // branch, which resets the texts and colours it uses.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_market_content, null);
            }

            TextView name = (TextView) ViewFinder.findViewCached(convertView, R.id.tv_name);
            TextView subname = (TextView) ViewFinder.findViewCached(convertView, R.id.tv_subname);
            TextView price = (TextView) ViewFinder.findViewCached(convertView, R.id.tv_price);
            TextView changeRate = (TextView) ViewFinder.findViewCached(convertView, R.id.tv_changeRate);   //当是涨跌幅榜时，此地方为每支股的涨跌幅
            TextView subChangeRate = (TextView) ViewFinder.findViewCached(convertView, R.id.tv_subchangeRate);

            Object obj = mData.get(position);
            if (mType.equals(RANK_UP) || mType.equals(RANK_DOWN) || mType.equals(RANK_SWING) || mType.equals(RANK_FIFITY_SWING) ||
                    mType.equals(RANK_TRADE) || mType.equals(RANK_CONCEPT) || mType.equals(RANK_FIVE_SPEED) || mType.equals(RANK_QUALITY_RELATIVE)
                    || mType.equals(RANK_TURN_OVER_RATE) || RANK_THREDD_DAY_UP.equals(mType) || RANK_THREDD_DAY_DOWN.equals(mType) || RANK_SEVEN_DOWN.equals(mType)
                    || RANK_TWETY_TURN_OVE_RATE.equals(mType) || RANK_SEVEN_UP.equals(mType) || RANK_NO_LIMIT.equals(mType)) { //跌幅、涨幅、振幅
                if (obj instanceof Product) {
                    Product pro = (Product) obj;

                    name.setText(StringUtils.orDefault(pro.getName(),""));
                    // Removes the first run of lowercase letters from the code, e.g. "ab123" shows
                    // as "123".
                    subname.setText(StringUtils.orDefault(pro.getCode(),"").replaceFirst("[a-z]+", ""));
                    price.setText(mFormat.format(pro.getPrice()));
                    if (mType.equals(RANK_SWING) || mType.equals(RANK_FIFITY_SWING) || mType.equals(RANK_TURN_OVER_RATE) || RANK_TWETY_TURN_OVE_RATE.equals(mType)) { //折波幅的排行榜格式
                        price.setTextColor(getResources().getColor(R.color.black));
                        changeRate.setTextColor(getResources().getColor(R.color.black));
                        // Swing and turnover values come as fractions and are shown as
                        // percentages, e.g. 0.0567 shows as "5.67%". For turnover kinds,
                        // parserInputStream stored the value in the swing field.
                        double temp = pro.getSwing()*100;
                        changeRate.setText(mFormat.format(temp) + "%");
                    } else if(mType.equals(RANK_QUALITY_RELATIVE)){  //量比
                        price.setTextColor(getResources().getColor(R.color.black));
                        changeRate.setTextColor(getResources().getColor(R.color.black));
                        // For the volume-ratio kind, the parser stored the ratio in changePct. It
                        // is shown as a plain two-decimal number with no scaling and no percent
                        // sign.
                        double qualityRelative = (pro.getChangePct());
                        changeRate.setText(mFormat.format(qualityRelative));
                    }else{ //涨幅排行榜格式
                        // The text colour follows the sign, and positive values get a leading "+",
                        // e.g. 0.0123 shows as "+1.23%" and -0.0123 as "-1.23%".
                        if (pro.getChangePct() < 0) {
                            price.setTextColor(mContext.getResources().getColor(R.color.color_opt_lt));
                            changeRate.setTextColor(mContext.getResources().getColor(R.color.color_opt_lt));
                            changeRate.setText(mFormat.format(pro.getChangePct() * 100) + "%");
                        } else if (pro.getChangePct() > 0){
                            price.setTextColor(mContext.getResources().getColor(R.color.color_opt_gt));
                            changeRate.setTextColor(mContext.getResources().getColor(R.color.color_opt_gt));
                            changeRate.setText("+" + mFormat.format(pro.getChangePct() * 100) + "%");
                        }else{
                            price.setTextColor(mContext.getResources().getColor(R.color.grey));
                            changeRate.setTextColor(mContext.getResources().getColor(R.color.grey));
                            changeRate.setText(mFormat.format(pro.getChangePct() * 100) + "%");
                        }
                    }
                    // Runs after the normal formatting and overrides it, so suspended rows show
                    // "--" in grey whatever their values.
                    if (asSuspend(pro)) { //是否为停牌股票
                            price.setTextColor(mContext.getResources().getColor(R.color.grey));
                            changeRate.setTextColor(mContext.getResources().getColor(R.color.grey));
                            price.setText("--");
                            changeRate.setText("--");
                    }
                }

            } else if (mType.equals(RANK_ALLTRADE)) { //所有行业
                // Industry rows reuse the columns: the name column shows the industry, the price
                // column shows its change rate and the third column shows the leading stock's
                // name, with its code below. The code has its first run of lowercase letters
                // removed.
                if (obj instanceof TradeUpDown) {
                    TradeUpDown trade = (TradeUpDown) obj;
                    name.setText(trade.getTrade().trim());
                    changeRate.setText(trade.getName().trim());
                    subname.setVisibility(View.GONE);
                    name.setTextColor(getResources().getColor(R.color.black));
                    changeRate.setTextColor(getResources().getColor(R.color.black));
                    subChangeRate.setVisibility(View.VISIBLE);
                    String code = StringUtils.orDefault(trade.getCode(),"");
                    String stockCode = code.replaceFirst("[a-z]+","");
                    subChangeRate.setText(stockCode);
                    double temp = trade.getTradeRate();
                    if (temp > 0) {
                        price.setTextColor(getResources().getColor(R.color.stock_up));
                        price.setText("+" + mFormat.format(temp * 100) + "%");
                    } else if (temp < 0) {
                        price.setText(mFormat.format(temp * 100) + "%");
                        price.setTextColor(getResources().getColor(R.color.stock_down));
                    } else {
                        price.setTextColor(getResources().getColor(R.color.grey));
                        price.setText(mFormat.format(temp * 100) + "%");
                    }
                }

            }

            return convertView;
        }

    }

    /**
     * 是否为停牌股票
     */
    private boolean asSuspend(Product pro){
        // A zero price always counts as suspended. Otherwise the row must carry the suspension
        // flag and show a zero change, or a zero swing when the kind is exactly RANK_SWING. E.g.
        // price 12.5 with the flag set and changePct 0 is suspended, while the same row with
        // changePct 0.01 is not.
        boolean flag = RANK_SWING.equals(mRankType)  ? pro.isSuspension() && pro.getSwing() == 0 : pro.isSuspension() && pro.getChangePct() ==0;

        return pro.getPrice() == 0 || flag;
    }

    /**
     * 把字符串转换为double型数据，当String为空串或者无法转换时返回0
     * */
    private double parseDouble(String text){
        // Any parse failure, including a null argument, leaves the value at 0.
        double value = 0;
        try{
            value = Double.parseDouble(text);
        }catch (Exception ignore){
        }
        return value;
    }
}
