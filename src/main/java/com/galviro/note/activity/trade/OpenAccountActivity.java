/*
 * Shows the brokers where a stock account can be opened, taking the broker list first from the
 * launching intent, then from a cached response file, then from a network fetch. Every source ends
 * in showAndOpt, which shows an empty-state text for no brokers, jumps straight to the broker's
 * opening page for one, and fills MyAdapter for several. On destroy the list is fetched again and
 * written to the cache file that the next launch reads.
 */
package com.galviro.note.activity.trade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.action.ActionManager;
import com.galviro.note.action.TradingUrlAction;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.activity.trade.trading.Config;
import com.galviro.note.account2.TradeRequests;
import com.galviro.note.entity.ConfigModel;
import com.galviro.note.fragment.market.TradingFragment;
import com.galviro.note.util.CacheUtils;
import com.galviro.note.util.LoadingView;
import com.galviro.note.util.glide.ImageLoader;

import java.util.ArrayList;

public class OpenAccountActivity extends BaseActivity {
    /**
     * Intent extra key for a parcelable ArrayList of ConfigModel; an absent or empty list makes
     * prepare fall back to the cache.
     */
    public final static String CONFIG_DATA = "data_key";
    private static final String TAG = OpenAccountActivity.class.getSimpleName();
    private ListView mListView;
    private View mFootView;
    private LinearLayout loadingLayout;
    private TextView no_account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.open_account_layout);
        // The adapter is created before prepare because showAndOpt may hand it data at once;
        // mListView must already be assigned by initViews at this point, or setAdapter throws a
        // NullPointerException.
        this.mMyAdapter = new MyAdapter(this);
        mListView.setAdapter(mMyAdapter);
        prepare(getIntent());

    }

    @Override
    public void initViews() {
        setAppCommonTitle("股票开户");
        loadingLayout = (LinearLayout) findViewById(R.id.content);

        no_account = (TextView) findViewById(R.id.no_account);
        mListView = (ListView) findViewById(R.id.listview);
        mListView.setDivider(null);
        // The divider drawable is removed while a 30-pixel gap between rows is kept.
        mListView.setDividerHeight(30);
        // The footer is inflated once here but attached only when more than one broker is shown.
        mFootView = getLayoutInflater().inflate(R.layout.openaccount_footview,null);

        ImageView imageView = (ImageView) findViewById(R.id.gobackView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The application context is passed because the request completes after this activity is
        // gone; its response refreshes the "broker_list" file that readCache parses on the next
        // launch.
        cacheBrokers(getApplicationContext());
    }

    // Intent extra first, then the cached list, then a network request
    private void prepare(Intent intent) {
        ArrayList<ConfigModel> models = intent.getParcelableArrayListExtra(CONFIG_DATA);
        if (models == null || models.size() == 0) {
            models = readCache();
            if (models == null || models.size() == 0) {
                requestBrokerList();
            } else {
                showAndOpt(models);
            }
        } else {
            showAndOpt(models);
        }
    }


    private void requestBrokerList() {
        // An embedded loading view sits over loadingLayout while the broker list is fetched; a
        // failure replaces it with the server's error message rather than the no-account text.
        final LoadingView loadingUtils = new LoadingView(this, loadingLayout, this, LoadingView.LoadingMode.IMPLANT_DIALOG);
        loadingUtils.show(getString(R.string.loading));
        TradeRequests.fetchAccount(this,new TradeRequests.TradeCallback(){
            @Override
            public void success(String message, Object data) {
                // Dismissed before parsing, so the loader is hidden even when the response fails
                // to parse. An unparsable result shows the no-account text.
                loadingUtils.hide();
                try{
                    ArrayList<ConfigModel> models = TradingFragment.parseBrokers((String) data);
                    // A null result from parseBrokers leaves the screen as it is, with neither the
                    // list nor the no-account text.
                    if(models!=null){
                        showAndOpt(models);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    showAndOpt(new ArrayList<ConfigModel>());
                }
            }

            @Override
            public void fail(String errorMessage) {
                loadingUtils.showFailed(errorMessage);
            }
        });

    }


    /**
     * Returns null when the cache file cannot be read or parsed, which prepare treats like an
     * empty list and answers with a network request.
     */
    private ArrayList<ConfigModel> readCache() {
        ArrayList<ConfigModel> models = null;
        try {
            String content = CacheUtils.readFile(getApplicationContext(), "broker_list");
            models = TradingFragment.parseBrokers(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return models;
    }

    // A single broker opens its account page directly; several are listed
    final void showAndOpt(ArrayList<ConfigModel> models) {
        if (models != null) {
            if (models.size() == 0) {
                mListView.setVisibility(View.GONE);
                no_account.setVisibility(View.VISIBLE);
            } else if (models.size() == 1) {
                ConfigModel model = models.get(0);
                // Builds the same open-account url as a list row's button, keyed by the broker's
                // short_name, then finishes this activity so only the opened page remains.
                String url = TradingUrlAction.buildUrl(Config.TradingType.OPEN.mTypeString, model.short_name, null);
                ActionManager.getInstance().openScheme(this, url);
                finish();
            } else if (models.size() > 1) {
                // The footer goes in only for two or more brokers, and the adapter appends these
                // models to whatever it already holds.
                mListView.addFooterView(mFootView);
                mMyAdapter.notifyDataChanged(models);
            }
        }
    }

    /**
     * Errors are ignored, so a failed fetch keeps the previous cache file; success stores the raw
     * response string unparsed, under the same name readCache reads.
     */
    private void cacheBrokers(final Context context){
        TradeRequests.fetchAccount(context,new TradeRequests.TradeCallback(){
            @Override
            public void success(String message, Object data) {
                CacheUtils.writeFile(context, "broker_list", (String) data);
            }
            @Override
            public void fail(String errorMessage) {
            }
        });
    }

    private MyAdapter mMyAdapter = null;

    /**
     * ListView adapter over the brokers handed to notifyDataChanged; each row keeps its Holder in
     * the view's tag.
     */
    class MyAdapter extends BaseAdapter {
        private LayoutInflater mLayoutInflater;
        private ArrayList<ConfigModel> mConfigModel = new ArrayList<ConfigModel>();
        /**
         * Holds only the holder of the row bound most recently; getView reassigns it on every call
         * before using it.
         */
        private Holder mHolder;

        public MyAdapter(Context context) {
            mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void notifyDataChanged(ArrayList<ConfigModel> model) {
            mConfigModel.addAll(model);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mConfigModel.size();
        }

        @Override
        public Object getItem(int position) {
            return mConfigModel.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are list positions, so they do not follow a broker if the list changes.
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row reuses its tagged Holder instead of running findViewById again.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.broker_open_list_layout, null);
                mHolder = new Holder();
                mHolder.mName = (TextView) convertView.findViewById(R.id.name);
                mHolder.mdes = (TextView) convertView.findViewById(R.id.description);
                mHolder.mFee = (TextView) convertView.findViewById(R.id.counter_fee);
                mHolder.open = (TextView) convertView.findViewById(R.id.open);
                mHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
                mHolder.gift = (TextView) convertView.findViewById(R.id.counter_gift);
                convertView.setTag(mHolder);
            } else {
                mHolder = (Holder) convertView.getTag();
            }

            final ConfigModel model = mConfigModel.get(position);
            mHolder.mName.setText(model.name);
            mHolder.mdes.setText(model.broler_description);
            mHolder.mFee.setText(model.counter_fee);

            // The gift line shows model.description and is hidden when that is null or empty,
            // while the description line shows broler_description.
            String content = model.description;
            if (content == null || content.isEmpty()) {
                mHolder.gift.setVisibility(View.GONE);
            } else {
                mHolder.gift.setVisibility(View.VISIBLE);
                mHolder.gift.setText(model.description);
            }
            ImageLoader.getInstance(getApplicationContext()).displayImage(model.logo, mHolder.icon,
                    R.drawable.broker_load_fail);

            // The listener is set on every bind so a recycled row opens the broker now at its
            // position; for example a view first used for position 0 and reused for position 7
            // opens broker 7's short_name.
            mHolder.open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActionManager.getInstance().openScheme(getApplicationContext(), TradingUrlAction.buildUrl(Config.TradingType.OPEN.mTypeString, model.short_name, null));
                }
            });
            return convertView;
        }
    }

    public class Holder {
        TextView mName;
        TextView mdes;
        TextView mFee;
        TextView open;
        ImageView icon;
        TextView gift;
    }
}
