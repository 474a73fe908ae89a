/*
 * Lists the brokers that support online trading and opens a broker's trading page when one is
 * tapped. On view creation it first draws the list from the cached broker JSON. If reading or
 * parsing the cache throws, it fetches the list from the server behind a loading view. A second
 * fetch always runs, and it only rewrites the cache for later loads. showBrokers keeps
 * configModels as the shared current list; when that list holds exactly one broker, the fragment
 * jumps straight to its trading scheme and finishes the activity.
 */
package com.galviro.note.fragment.market;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.action.ActionManager;
import com.galviro.note.action.TradingUrlAction;
import com.galviro.note.activity.trade.OpenAccountActivity;
import com.galviro.note.activity.trade.trading.Config;
import com.galviro.note.entity.ConfigModel;
import com.galviro.note.fragment.BaseFragment;
import com.galviro.note.account2.TradeRequests;
import com.galviro.note.util.CacheUtils;
import com.galviro.note.util.LoadingView;
import com.galviro.note.util.RequestTag;
import com.galviro.note.util.glide.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TradingFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Its mTypeString goes into every trading URL built here, so setTradingType must be called
     * before brokers are shown or clicked.
     */
    private Config.TradingType tradingType = Config.TradingType.DEFAULT;
    private LinearLayout container;
    private FrameLayout contentsLayout;
    /**
     * Current broker list, replaced in place by showBrokers and sent whole to OpenAccountActivity,
     * including brokers that are not drawn because they cannot trade.
     */
    private ArrayList<ConfigModel> configModels = new ArrayList<ConfigModel>();

    /**
     * Static bridge that lets BrokerListLoadCallback reach the private showBrokers.
     */
    static void deliverBrokers(TradingFragment fragment, ArrayList<ConfigModel> models) {
        fragment.showBrokers(models);
    }

    /**
     * 设置交易的类型,具体看TradingType中的类型分类
     */
    public void setTradingType(Config.TradingType type) {
        this.tradingType = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.real_trading_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * The cache is read before the refresh request is sent, and the refreshed response only
     * rewrites the cache, so server changes appear on a later load; with no usable cache, two
     * fetches run at once.
     */
    private void initViews(View root) {
        ((TextView) root.findViewById(R.id.appCommonTitle_tv))
                .setText("股票交易");
        contentsLayout = (FrameLayout) root.findViewById(R.id.contents);
        this.container = (LinearLayout) root.findViewById(R.id.container);
        root.findViewById(R.id.open).setOnClickListener(this);
        //根据缓存中的配置信息，显示券商列表
        loadBrokers();
        //向服务器取最新的券商配置信息(并在服务器取到时，更新缓存)
        cacheBrokerList();
    }

    /**
     * 显示券商列表
     *
     * @param models
     */
    private void showBrokers(ArrayList<ConfigModel> models) {
        // A null list keeps the previous brokers; a non-null list replaces them.
        if (models != null) {
            //更新配置信息列表
            this.configModels.clear();
            configModels.addAll(models);
        }
        // With no brokers nothing is drawn, and any existing rows stay.
        if (configModels == null || configModels.size() == 0) {
            return;
        }
        //如果当前只有一个券商，即可跳转到交易页面
        if (configModels.size() == 1) {
            // The single-broker check counts every broker, before the is_trade filter below.
            ConfigModel conf = configModels.get(0);
            String url = TradingUrlAction.buildUrl(tradingType.mTypeString, conf.short_name, null);
            ActionManager.getInstance().openScheme(getActivity(), url);
            getActivity().finish();//关闭当前页
            return;
        }
        //更新交易平台列表
        int childCounts = container.getChildCount();
        if (childCounts > 3) {
            // The first three children are fixed layout, and only rows added by earlier calls are
            // removed; for example, 5 children means 2 are removed starting at index 3.
            container.removeViews(3, childCounts - 3);
        }
        LayoutInflater inflater = getActivity().getLayoutInflater();
        container.setTag(configModels);
        //见证奇迹的时刻
        for (int i = 0; i < configModels.size(); i++) {
            ConfigModel model = configModels.get(i);
            //只显示支持在线交易的券商
            boolean isTrade = false;
            if (model.is_trade != null) {
                // Boolean.valueOf is true only for "true", ignoring case; parseBrokers always
                // stores "true" or "false", so a missing flag skips the row.
                isTrade = Boolean.valueOf(model.is_trade);
            }
            if (model.is_trade == null || !isTrade) {
                continue;
            }
            View item = inflater.inflate(R.layout.real_trading_layout_item, null);
            ImageView icon = (ImageView) item.findViewById(R.id.icon);
            TextView name = (TextView) item.findViewById(R.id.name);
            name.setText(model.name);
            ImageLoader.with(getActivity()).displayImage(model.logo, icon, R.drawable.broker_load_fail);
            // onClick reads this model tag to build the broker's URL.
            item.setTag(model);
            item.setOnClickListener(this);
            container.addView(item);

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.open) {
            Intent intent = new Intent(getActivity(), OpenAccountActivity.class);
            intent.putParcelableArrayListExtra("data_key", configModels);
            startActivity(intent);
            return;
        }
        // Only broker rows carry a ConfigModel tag; a click with any other tag does nothing.
        Object tag = v.getTag();
        if (tag instanceof ConfigModel) {
            ConfigModel model = (ConfigModel) tag;
            String url = TradingUrlAction.buildUrl(tradingType.mTypeString, model.short_name, null);
            ActionManager.getInstance().openScheme(getActivity(), url);
        }
    }

    @Override
    public void onUserVisible() {
        // Repeats the single-broker jump each time the fragment becomes visible, using whichever
        // list has been loaded by then.
        if (isVisible()) {
            //如果券商只有一个，则直接跳转交易页面
            if (configModels.size() == 1) {
                ConfigModel conf = configModels.get(0);
                String url = TradingUrlAction.buildUrl(tradingType.mTypeString, conf.short_name, null);
                ActionManager.getInstance().openScheme(getActivity(), url);
                getActivity().finish();//关闭当前页
            }
        }

    }


    /**
     * 加载券商列表
     */
    public void loadBrokers() {
        try {
            // Any exception from reading or parsing the cache falls through to a server fetch; a
            // cache that parses to an empty list does not.
            String brokerinfo = CacheUtils.readFile(getActivity(), "broker_list");
            ArrayList<ConfigModel> models = parseBrokers(brokerinfo);
            showBrokers(models);
        } catch (Exception e) {
            fetchBrokersFromServer();
        }
    }


    /**
     * 从服务器获取券商配置列表信息
     */
    @RequestTag
    private void fetchBrokersFromServer() {
        // The loading view is placed inside contentsLayout; BrokerListLoadCallback hides it once
        // the brokers are shown, or shows the failure message.
        LoadingView loadingDialog = new LoadingView(getContext(), contentsLayout, this, LoadingView.LoadingMode.IMPLANT_DIALOG);
        loadingDialog.show(getString(R.string.loading));
        TradeRequests.fetchAccount(this, new BrokerListLoadCallback(this, loadingDialog));
    }

    /**
     * 缓存交易服务配置列表
     */
    private void cacheBrokerList() {
        //向服务器取券商列表
        //缓存券商列表
        TradeRequests.fetchAccount(getActivity().getApplicationContext(), new BrokerListSaveCallback(this));
    }


    public static ArrayList<ConfigModel> parseBrokers(String jsonStr) throws JSONException {
        // Throws JSONException when the text is not a JSON array, and both loadBrokers and
        // BrokerListLoadCallback catch it; missing string fields become empty strings.
        JSONArray json = new JSONArray(jsonStr);
        ArrayList<ConfigModel> models = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            JSONObject object = json.optJSONObject(i);
            ConfigModel model = new ConfigModel();
            model.name = object.optString("name");
            model.full_name = object.optString("full_name");
            model.logo = object.optString("logo");
            model.broler_index = object.optString("broler_index");
            model.fast_buy_url = object.optString("fast_buy_url");
            model.fast_sell_url = object.optString("fast_sell_url");
            model.counter_fee = object.optString("counter_fee");
            model.description = object.optString("description");
            model.account_url = object.optString("account_url");
            model.short_name = object.optString("short_name");
            model.broler_description = object.optString("broler_description");
            // optBoolean gives false for a missing or unrecognised field, so is_trade is always
            // "true" or "false".
            model.is_trade = "" + object.optBoolean("is_trade");
            models.add(model);
        }
        return models;
    }


}
