/*
 * Runs a daily market up-or-down guessing game screen: it loads the current round from the server,
 * fills a list header with the bonus pool, a countdown, the result and the user's own record, and
 * lets the user stake coins through a dialog. A separate quote request fills the index line at the
 * top of the header. Below the header, two comment fragments share this activity's ListView and
 * are switched by a tab bar that also has a sticky copy (mMockTitleTab). mStockPredict and
 * mProduct are the shared state that the click handlers and dialogs read. The mFree flag blocks
 * tab switches while a pull-to-refresh or load-more is pending.
 */
package com.galviro.note.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.view.menu.MenuBuilder;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galviro.note.R;
import com.galviro.note.account.UserManager;
import com.galviro.note.activity.market.ProductDetailActivity;
import com.galviro.note.activity.note.PostCommentActivity;
import com.galviro.note.activity.user.LoginTypeActivity;
import com.galviro.note.adapter.PredictCommentAdapter;
import com.galviro.note.entity.Product;
import com.galviro.note.entity.StockPredict;
import com.galviro.note.fragment.BaseFragment;
import com.galviro.note.fragment.StickyFragment;
import com.galviro.note.fragment.PredictCommentFragment;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.DateUtil;
import com.galviro.note.util.ScreenUtil;
import com.galviro.note.util.LoadingView;
import com.galviro.note.util.RechargeDialogs;
import com.galviro.note.util.RequestTag;
import com.galviro.note.view.Anticlockwise;
import com.galviro.note.view.ConfirmDialog;
import com.galviro.note.view.MaxHeightScrollView;
import com.galviro.note.view.menu.CommentPopupMenu;
import com.galviro.note.view.menu.OptionMenuItem;
import com.galviro.note.view.menu.OptionMenuView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 大盘猜涨跌
 */
public class StockPredictActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener, StickyFragment.TipsHost, StickyFragment.ListHost {
    /**
     * Request codes tell onActivityResult whether the composer returned a top-level comment (sent
     * with level 1) or a reply (sent with level 2 and a parentId).
     */
    public static final int REQUEST_CODE_MAIN_COMMENT = 100;
    public static final int REQUEST_CODE_CHILD_COMMENT = 200;

    /**
     * mListPages and mTabBtnList are filled together in initChildFragment, so index i in one
     * matches index i in the other. Both stay null until the first successful reqData.
     */
    List<BaseFragment> mListPages;
    List<View> mTabBtnList;
    FrameLayout mContainer;
    View mBottomMenuBtn;
    /**
     * Buttons of the sticky tab bar copy, added in initViews in the same order as mTabBtnList, so
     * clickTab can select both copies by one index.
     */
    private List<View> mMockBtnList = new ArrayList<>();
    View mMockTitleTab;
    private TextView mTitleText;
    private TextView mRightText;

    /**
     * The list inside the pull-to-refresh view. Its headers are the prediction header, then the
     * tab bar. Its footers are the tips view and the empty view, plus mFooterView while more items
     * are loading.
     */
    ListView mListView;
    View mNewComment, mSplenComment;
    private TextView mStockChange;
    private ImageView mPredictState;
    private TextView mTotalBonus;
    private TextView mPredictUpPercent;
    private TextView mPredictDownPercent;
    private View mBettingPanel;
    private View mBtnPredictUp;
    private View mBtnPredictDown;
    private ProgressBar mStockPredictProgress;
    private Anticlockwise mStockPredictTime;
    private Anticlockwise mStockPredictTime2;
    private View mPredictHeader, mDataLyaout;
    private View mShowPredictHistory;
    private TextView mPredictResult;
    private TextView mNextPredictTime;
    private View mPredictingLayout;
    private View mPredictedLayout;
    private TextView mMaxProfit;
    private TextView mFinalOdds;
    private View mResultLayout;
    private TextView mPredictStuatsTitle;
    private TextView mWinEarnings;
    private TextView mLoseEarnings;
    private TextView mRemindText;
    private LinearLayout mPredictChip;
    private View mPredictChipLayout;
    private View mTipsView;
    /**
     * Fires when the visible countdown reaches zero and quietly reloads the round, so the header
     * can switch to its next state.
     */
    private Anticlockwise.OnTimeCompleteListener mOnTimeCompleteListener = new Anticlockwise.OnTimeCompleteListener() {
        @Override
        public void onTimeComplete() {
            reqDataAgain();
        }
    };
    private LinearLayout loadingLayout;
    /**
     * Two decimals with half-up rounding, used for price, change and percent in
     * showPredictHeaderViews; for example, 3.14159 becomes "3.14".
     */
    private DecimalFormat mDF;

    /**
     * Scroll listener handed in by a fragment through setOnScrollListener. The activity is the
     * list's own scroll listener and relays each event to it.
     */
    private AbsListView.OnScrollListener mListener;
    private PullToRefreshListView mRefreshListView;
    private View mEmptyView, mFooterView;
    private View mProgressBar;
    /**
     * Stays true until the first reqData succeeds. Until then onResume does not start a second
     * load while the first is pending; after that, every resume reloads the round.
     */
    boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_predict);
        mDF = new DecimalFormat("0.00");
        // Without HALF_UP, DecimalFormat would use half-even rounding.
        mDF.setRoundingMode(RoundingMode.HALF_UP);
        // A stub holding only a code and a type, so getSocketSingleStockInfo has a code to send
        // before any quote has arrived.
        mProduct = makeProduct();
        // Fetches a quote at once instead of waiting for the base class to call onRefreshTime.
        onRefreshTime(0);
        reqData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with unregisterRefreshTime in onPause.
        registerRefreshTime();
        if (!isFirst) {
            reqDataAgain();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.unregisterRefreshTime();
    }

    @Override
    public void initViews() {
        // Area in which reqData's LoadingView shows its embedded loading state.
        loadingLayout = (LinearLayout) findViewById(R.id.content);
        mContainer = (FrameLayout) findViewById(R.id.container);
        mMockTitleTab = findViewById(R.id.mock_title_tab);
        mTitleText = (TextView) findViewById(R.id.title_text);
        mRightText = (TextView) findViewById(R.id.right_text);
        // Hidden until showDetails has a round to show, because reqRules reads its configuration.
        mRightText.setVisibility(View.GONE);
        mRightText.setOnClickListener(this);
        // The mock tab buttons are added new first, then splen, the same order initChildFragment
        // uses for mTabBtnList.
        View btn = mMockTitleTab.findViewById(R.id.new_comment);
        btn.setOnClickListener(this);
        mMockBtnList.add(btn);
        btn = mMockTitleTab.findViewById(R.id.splen_comment);
        btn.setOnClickListener(this);
        mMockBtnList.add(btn);

        mBottomMenuBtn = findViewById(R.id.menu_btn);
        TextView tv = (TextView) findViewById(R.id.menu_text);
        mBottomMenuBtn.setOnClickListener(this);
        ((View) mBottomMenuBtn.getParent()).setVisibility(View.INVISIBLE);
        tv.setText("写下您的涨跌理由...");

        // Header inflated without a parent. Its data layout stays hidden until showDetails fills
        // it.
        View headerView = View.inflate(this, R.layout.include_stock_predict_header, null);
        mDataLyaout = headerView.findViewById(R.id.data_layout);
        mDataLyaout.setVisibility(View.GONE);
        mPredictStuatsTitle = (TextView) headerView.findViewById(R.id.predict_stuats_title);
        mStockChange = (TextView) headerView.findViewById(R.id.stock_change);
        mPredictState = (ImageView) headerView.findViewById(R.id.predict_state);
        mTotalBonus = (TextView) headerView.findViewById(R.id.total_bonus);
        mPredictUpPercent = (TextView) headerView.findViewById(R.id.predict_up_percent);
        mPredictDownPercent = (TextView) headerView.findViewById(R.id.predict_down_percent);
        mStockPredictTime = (Anticlockwise) headerView.findViewById(R.id.stock_predict_time);
        mStockPredictTime2 = (Anticlockwise) headerView.findViewById(R.id.stock_predict_time2);
        mBettingPanel = headerView.findViewById(R.id.betting_panel);
        mBtnPredictUp = headerView.findViewById(R.id.btn_predict_up);
        mBtnPredictDown = headerView.findViewById(R.id.btn_predict_down);
        mStockPredictProgress = (ProgressBar) headerView.findViewById(R.id.progress);

        mPredictHeader = headerView.findViewById(R.id.predict_header);
        mPredictHeader.setOnClickListener(this);
        mShowPredictHistory = headerView.findViewById(R.id.show_predict_history);
        mShowPredictHistory.setOnClickListener(this);

        /*复盘结果*/
        mPredictResult = (TextView) headerView.findViewById(R.id.predict_result);
        mNextPredictTime = (TextView) headerView.findViewById(R.id.next_predict_time);
        mPredictingLayout = headerView.findViewById(R.id.predicting_layout);
        mPredictedLayout = headerView.findViewById(R.id.predicted_layout);
        mMaxProfit = (TextView) headerView.findViewById(R.id.max_profit);
        mFinalOdds = (TextView) headerView.findViewById(R.id.final_odds);
        mResultLayout = headerView.findViewById(R.id.result_layout);
        mWinEarnings = (TextView) headerView.findViewById(R.id.win_earnings);
        mLoseEarnings = (TextView) headerView.findViewById(R.id.lose_earnings);
        mRemindText = (TextView) headerView.findViewById(R.id.remind_text);
        mPredictChip = (LinearLayout) headerView.findViewById(R.id.predict_chip);
        mPredictChipLayout = headerView.findViewById(R.id.predict_chip_layout);

        mRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Only pull-down refresh is enabled here. Loading more is driven by onLastItemVisible,
        // which setLoadMoreAble switches on or off.
        mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRefreshListView.setOnRefreshListener(this);
        mRefreshListView.setFocusable(false);

        mListView = mRefreshListView.getRefreshableView();
        // The activity is the list's only scroll listener. Fragments register through
        // setOnScrollListener and get each event relayed.
        mListView.setOnScrollListener(this);
        mListView.setFocusable(false);
        mListView.setDividerHeight(0);
        mListView.setOnItemLongClickListener(this);
        mListView.setSelector(R.color.transparent);
        mListView.setOnItemClickListener(this);
        mListView.setDivider(null);
        // The prediction header becomes header position 0. The tab bar, added at the end of this
        // method, becomes header position 1.
        mListView.addHeaderView(headerView);

        View tabView = View.inflate(this, R.layout.include_stock_predict_tab_bar, null);
        mNewComment = tabView.findViewById(R.id.new_comment);
        mNewComment.setOnClickListener(this);
        mSplenComment = tabView.findViewById(R.id.splen_comment);
        mSplenComment.setOnClickListener(this);

        // The tips and empty footers are not selectable. Fragments reach them through getTipsView
        // and getEmptyView.
        mTipsView = View.inflate(this, R.layout.item_tips_view, null);
        mListView.addFooterView(mTipsView, null, false);

        mEmptyView = View.inflate(this, R.layout.item_empty_view, null);
        mListView.addFooterView(mEmptyView, null, false);

        // Inflated but not attached. onLastItemVisible adds it and onRefreshComplete removes it.
        mFooterView = View.inflate(this, R.layout.pull_to_load_footer, null);
        mProgressBar = mFooterView.findViewById(R.id.pull_to_load_footer_progressbar);

        // Added last so it sits directly under the prediction header.
        mListView.addHeaderView(tabView);
    }

    /**
     * Waits for the container's first layout so its height is known. It then builds two
     * PredictCommentFragments (type 0 and type 1) that share mListView and the sticky tab bar,
     * adds both hidden, registers them, commits, and clicks the first tab to show type 0. It is
     * called only from reqData's success path.
     */
    final void initChildFragment() {
        mListPages = new ArrayList<>();
        mTabBtnList = new ArrayList<>();
        mContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the body run once; later layout passes would
                // otherwise add another pair of fragments.
                mContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                StickyFragment stickyFragment = new PredictCommentFragment();

                Bundle bundle = new Bundle();
                // The height passed on is the container's size at that first layout.
                bundle.putInt("height", mContainer.getHeight());
                bundle.putInt("StickyPosition", 2);
                bundle.putInt("type", 0);
                stickyFragment.setListView(mListView);
                stickyFragment.setStickyView(mMockTitleTab);
                StickyFragment.newInstance(stickyFragment, bundle);
                fragmentTransaction.add(mContainer.getId(), stickyFragment);
                fragmentTransaction.hide(stickyFragment);

                StickyFragment secondFragment = new PredictCommentFragment();
                Bundle secondBundle = new Bundle();
                secondBundle.putInt("height", mContainer.getHeight());
                secondBundle.putInt("StickyPosition", 2);
                secondBundle.putInt("type", 1);
                secondFragment.setListView(mListView);
                secondFragment.setStickyView(mMockTitleTab);
                StickyFragment.newInstance(secondFragment, secondBundle);
                fragmentTransaction.add(mContainer.getId(), secondFragment);
                fragmentTransaction.hide(secondFragment);

                mListPages.add(stickyFragment);
                mListPages.add(secondFragment);

                mTabBtnList.add(mNewComment);
                mTabBtnList.add(mSplenComment);
                // Registers the pages with the base class, which getTopChildFragment and
                // onLastItemVisible read back through getChildFragments and
                // getCurrentFragmentShownIndex.
                putChildFragments(mListPages);
                fragmentTransaction.commitAllowingStateLoss();

                // The click goes through onClick, then findClickBtnInBtnList, then clickTab(0), so
                // both button lists must be filled before this line.
                mTabBtnList.get(0).performClick();
            }
        });
    }

    /**
     * Builds the placeholder product whose code seeds the first quote request and whose object
     * opens ProductDetailActivity if the header is tapped before any quote arrives.
     */
    private Product makeProduct() {
        Product productState = new Product();
        productState.setCode("sh000001");
        productState.setType(1);
        return productState;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without an intent are ignored. Both branches read
        // mStockPredict.id for forecastId.
        if (data != null && resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_MAIN_COMMENT:
                    // "key" carries the text typed in PostCommentActivity.
                    String content = data.getStringExtra("key");
                    Map<String, String> map = new HashMap<>();
                    map.put("forecastId", mStockPredict.id);
                    map.put("content", content);
                    map.put("level", "1");
                    reqAck(map);
                    break;
                case REQUEST_CODE_CHILD_COMMENT:
                    content = data.getStringExtra("key");
                    // "comment_extra" carries the id of the comment being replied to, sent as
                    // parentId.
                    String parentId = data.getStringExtra("comment_extra");
                    map = new HashMap<>();
                    map.put("forecastId", mStockPredict.id);
                    map.put("content", content);
                    map.put("level", "2");
                    map.put("parentId", parentId);
                    reqAck(map);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Views are dispatched by identity, and the last branch treats any other view as a tab
        // button.
        if (v == mBottomMenuBtn) {
            // Does nothing before the round has loaded, because the comment result needs
            // mStockPredict.id.
            if (mStockPredict == null) return;
            if (checkLogin()) {
                Intent intent = new Intent(this, PostCommentActivity.class);
                intent.putExtra("title_tips", Html.fromHtml("涨跌理由"));
                intent.putExtra("content_hint", Html.fromHtml("写下您的涨跌理由..."));
                intent.putExtra("cache", "PredictStock");
                startActivityForResult(intent, REQUEST_CODE_MAIN_COMMENT);
            }
        } else if (v == mPredictHeader) {
            // Opens the quote detail for whatever mProduct holds, which is either the stub or the
            // latest quote.
            Intent intent = new Intent(this, ProductDetailActivity.class);
            intent.putExtra("object", mProduct);
            startActivity(intent);
        } else if (v == mShowPredictHistory) {
            if (checkLogin()) {
                Intent intent = new Intent(this, PredictHistoryActivity.class);
                startActivity(intent);
            }
        } else if (v == mBtnPredictUp || v == mBtnPredictDown) {
            // The up and down buttons only get this listener inside showDetails while the round is
            // open.
            if (mStockPredict == null) return;
            if (!UserManager.getInstance().isLogin(this)) {
                startActivity(new Intent(this, LoginTypeActivity.class));
            } else {
                // The boolean tells the stake dialog which side was chosen.
                reqPredictStock(v == mBtnPredictUp);
            }
        } else if (v == mRightText) {
            // Rules come from the loaded round's configuration.
            if (mStockPredict != null) reqRules();
        } else {
            // Returns the button's index in either copy of the tab bar, or -1 before the tabs
            // exist.
            int idx = findClickBtnInBtnList(v);
            if (idx > -1) {
                clickTab(idx);
            }
        }
    }

    /**
     * Offers a copy menu on rows that contain an R.id.content TextView; header and footer rows
     * without one get nothing. Returning false leaves the event unconsumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final TextView contentView = (TextView) view.findViewById(R.id.content);
        if (contentView != null) {
            final CommentPopupMenu menu = new CommentPopupMenu(this, R.layout.include_menu_layout);
            int menuStyle = R.menu.comment_menu;
            menu.inflateMenu(menuStyle, new MenuBuilder(this));
            menu.setStyle(0);
            menu.setOnOptionMenuClickListener(new OptionMenuView.OnOptionMenuClickListener() {
                @Override
                public boolean onOptionMenuClick(int position, OptionMenuItem item) {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // Any menu option copies the row's text, because the chosen item is not
                    // checked.
                    cmb.setPrimaryClip(ClipData.newPlainText(null, contentView.getText()));
                    menu.dismiss();
                    return false;
                }
            });
            menu.show(contentView);
        }
        return false;
    }

    /**
     * Each time the base class calls this, a fresh quote for mProduct's code is requested.
     */
    @Override
    public void onRefreshTime(int state) {
        super.onRefreshTime(state);
        getSocketSingleStockInfo();
    }

    /**
     * Shows the rules HTML from the round configuration in a WebView inside a dialog, with the
     * scrolling area capped at 320dp.
     */
    private void reqRules() {
        if (mStockPredict != null && mStockPredict.configuration != null) {
            StockPredict.Configuration conf = mStockPredict.configuration;
            View view = View.inflate(this, R.layout.include_stock_predict_rules, null);
            MaxHeightScrollView panelLayout = (MaxHeightScrollView) view.findViewById(R.id.panel_layout);
            panelLayout.setMaxHeight(ScreenUtil.dpToPx(this, 320));
            View closeBtn = view.findViewById(R.id.close);
            WebView webView = (WebView) view.findViewById(R.id.webView);
            // Concatenating with "" turns a null rules field into the text "null" instead of
            // throwing.
            webView.loadDataWithBaseURL("", conf.rules + "", "text/html", "UTF-8", null);
            final ConfirmDialog dialog = new ConfirmDialog.AlertDialogBuilder(this).setView(view).create();
            dialog.show();
            // The close button dismisses the dialog captured here.
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Builds the stake dialog. Plus and minus change the amount in steps of 10, each text change
     * recomputes the expected payout, and submit sends type 1 for up or 2 for down with the round
     * id and the amount. It reads mStockPredict.configuration and bonusPool, which showDetails
     * guarantees are non-null on any round it stores.
     */
    private void reqPredictStock(boolean up) {
        View panelView = View.inflate(this, R.layout.include_predict_dialog, null);
        ImageView icon = (ImageView) panelView.findViewById(R.id.icon);
        TextView tips = (TextView) panelView.findViewById(R.id.odds_tips);
        TextView balance = (TextView) panelView.findViewById(R.id.balance);
        final EditText input = (EditText) panelView.findViewById(R.id.input);
        View add = panelView.findViewById(R.id.add_chip);
        View minus = panelView.findViewById(R.id.minus_chip);
        final TextView profit = (TextView) panelView.findViewById(R.id.expected_profit);
        final View submit = panelView.findViewById(R.id.submit);
        View close = panelView.findViewById(R.id.close);
        // The hint shows the configured minimum and maximum stake.
        input.setHint("最少" + mStockPredict.configuration.minBetting + "，最大" + mStockPredict.configuration.maxBetting);
        final boolean isUp = up;
        // The balance is shown cut to an int; for example, 123.9 appears as 123.
        final float blo = mStockPredict.balance;
        if (isUp) {
            icon.setImageResource(R.drawable.predict_dialog_up);
        } else {
            icon.setImageResource(R.drawable.predict_dialog_down);
        }
        balance.setText(Html.fromHtml(getString(R.string.predict_balance_tips, (int) blo + "")));
        // The payout shows a dash until the user types an amount.
        profit.setText(Html.fromHtml(getString(R.string.expected_profit_tips, "—")));
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or non-numeric input counts as 0, so plus on an empty field gives "10",
                // and "25" becomes "35".
                String content = input.getText().toString().trim();
                int add = 0;
                try {
                    add = Integer.parseInt(content);
                } catch (Exception ex) {
                }
                add += 10;
                String result = add + "";
                input.setText(result);
                try {
                    // Moves the cursor to the end; any failure here is swallowed.
                    input.setSelection(result.length());
                } catch (Exception ex) {

                }
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The payout is stake times (pool + stake) / (chosen side + stake). With up 600,
                // down 400 and a stake of 100 on up: (1000+100)/(600+100) is about 1.5714, and
                // int(100 × 1.5714) shows 157. Float division never throws; if the side and the
                // stake are both zero, the NaN result casts to 0.
                String content = input.getText().toString().trim();
                float stake = 0;
                try {
                    // Integer.parseInt rejects decimals, so "12.5" counts as a zero stake.
                    stake = Integer.parseInt(content);
                } catch (Exception ex) {
                }
                float total = mStockPredict.bonusPool.upBonus + mStockPredict.bonusPool.downBonus;
                float profitPer;
                if (isUp) {
                    profitPer = (total + stake) / (mStockPredict.bonusPool.upBonus + stake);
                } else {
                    profitPer = (total + stake) / (mStockPredict.bonusPool.downBonus + stake);
                }
                // Empty input shows the dash even though a ratio was computed above.
                if (content.equals("")) {
                    profit.setText(Html.fromHtml(getString(R.string.expected_profit_tips, "—")));
                } else {
                    profit.setText(Html.fromHtml(getString(R.string.expected_profit_tips, ((int) (stake * profitPer)) + "")));
                }
            }
        });
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = input.getText().toString().trim();
                int add = 0;
                try {
                    add = Integer.parseInt(content);
                } catch (Exception ex) {
                }
                // Minus is clamped at zero: "5" and "" both become "0".
                add -= 10;
                String result = Math.max(add, 0) + "";
                input.setText(result);
                try {
                    input.setSelection(result.length());
                } catch (Exception ex) {

                }
            }
        });
        // The keyboard is requested once the dialog is on screen, so the input can receive it.
        final ConfirmDialog dialog = new ConfirmDialog.AlertDialogBuilder(this).setView(panelView).create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        dialog.show();
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parses the amount the same way as the plus and minus buttons, so unparseable
                // text is sent as betting 0.
                String content = input.getText().toString().trim();
                int add = 0;
                try {
                    add = Integer.parseInt(content);
                } catch (Exception ex) {
                }
                // Hides the keyboard before the request starts.
                hideInput(StockPredictActivity.this, input);
                Map<String, String> map = new HashMap<>();
                map.put("type", isUp ? "1" : "2");
                map.put("id", mStockPredict.id);
                map.put("betting", add + "");
                reqPredict(map, dialog);
            }
        });
    }

    /**
     * Sends the stake as a GET behind a loading overlay. On success it closes the stake dialog,
     * reloads the round, and shows the server's message; confirming that message clicks the
     * comment bar, which re-checks login and opens the composer. Error code 501 closes the stake
     * dialog and shows recharge tips. Any other error leaves the dialog open and shows the server
     * message.
     */
    final void reqPredict(Map<String, String> map, final ConfirmDialog dialog) {
        final LoadingView utils = new LoadingView(this);
        utils.show("投注中...");
        RequestManager.getInstance().get(this, map, "/api/forecastv2/forecast.do", new HttpCallback<Object>() {
            @Override
            public void onSuccess() {
                super.onSuccess();
                utils.hide();

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Reloads the round so the header moves from the betting panel to the user's
                // record.
                reqDataAgain();
                new ConfirmDialog.AlertDialogBuilder(StockPredictActivity.this)
                        .setMessage(getMessage())
                        .setYesListener(new ConfirmDialog.ConfirmDialogYesListener() {
                            @Override
                            public void yes(Dialog dialog) {
                                dialog.dismiss();
                                mBottomMenuBtn.performClick();
                            }
                        })
                        .create().show();
            }

            @Override
            public void onFailure(int status, int errCode, String message, String data) {
                super.onFailure(status, errCode, message, data);
                utils.hide();
                if (errCode == 501) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    RechargeDialogs.showTips(StockPredictActivity.this, "您的账户余额不足，请充值后再参与竞猜");
                } else {
                    showCusToast(message);
                }
            }
        });
    }

    /**
     * Posts a comment or reply built in onActivityResult behind a loading overlay, then reports
     * the outcome in a toast.
     */
    private void reqAck(Map<String, String> map) {
        final LoadingView utils = new LoadingView(this);
        utils.show(getString(R.string.puting));
        RequestManager.getInstance().post(this, map, "/api/forecastv2/saveComment.do", new HttpCallback<String>(String.class) {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                utils.hide();
                Toast.makeText(StockPredictActivity.this, getString(R.string.post_comment_succes), Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onFailure(int status, int errCode, String message, String data) {
                super.onFailure(status, errCode, message, data);
                utils.hide();
                Toast.makeText(StockPredictActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fills the header from a round. Rounds that are null or lack a bonus pool or configuration
     * are ignored, and the earlier mStockPredict is kept. Everything runs inside a try whose catch
     * only prints the trace, so a failure partway leaves the header partly updated.
     */
    final void showDetails(StockPredict stockPredict) {
        try {
            if (stockPredict == null || stockPredict.bonusPool == null || stockPredict.configuration == null) {
                return;
            }
            // Stored only after the checks above, which is what lets other methods assume
            // bonusPool and configuration are present.
            mStockPredict = stockPredict;
            StockPredict.BonusPool bonusPool = mStockPredict.bonusPool;
            mDataLyaout.setVisibility(View.VISIBLE);
            ((View) mBottomMenuBtn.getParent()).setVisibility(View.VISIBLE);
            mRightText.setVisibility(View.VISIBLE);
            mPredictStuatsTitle.setText(DateUtil.formatMillis(mStockPredict.forecastDate, "MM月dd日猜涨跌"));
            // Cut to an int, with the number part enlarged 1.25×; for example, 1234.7 shows "1234"
            // with those four characters enlarged, then the coin suffix.
            String text = ((int) bonusPool.totalBonus) + "";
            SpannableStringBuilder totalBonusStr = new SpannableStringBuilder(text + "大咖币");
            totalBonusStr.setSpan(new RelativeSizeSpan(1.25f), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTotalBonus.setText(totalBonusStr);
            mPredictUpPercent.setText(Html.fromHtml(getString(R.string.predict_people_money, (int) bonusPool.upBonus + "")));
            mPredictDownPercent.setText(Html.fromHtml(getString(R.string.predict_people_money, (int) (bonusPool.downBonus) + "")));
            // The bar shows up's share of the pool: up 600 and down 400 give max 1000 and progress
            // 600. An empty pool shows a half-filled bar of 50 out of 100.
            int totalAll = (int) (bonusPool.upBonus + bonusPool.downBonus);
            if (totalAll > 0) {
                mStockPredictProgress.setMax(totalAll);
                mStockPredictProgress.setProgress((int) (bonusPool.upBonus));
            } else {
                mStockPredictProgress.setMax(100);
                mStockPredictProgress.setProgress(50);
            }
            /*预测中*/
            if (mStockPredict.status == 1) {
                mPredictingLayout.setVisibility(View.VISIBLE);
                mPredictedLayout.setVisibility(View.GONE);
                mPredictState.setImageResource(R.drawable.stock_predict_starting_icon);

                // Both listeners are cleared so only the timer chosen below carries the reload
                // listener.
                mStockPredictTime.setOnTimeCompleteListener(null);
                mStockPredictTime2.setOnTimeCompleteListener(null);
                if (mStockPredict.myForecast != null) {
                    /*已猜*/
                    mBettingPanel.setVisibility(View.GONE);
                    mStockPredictTime2.setVisibility(View.VISIBLE);
                    // Remaining seconds are (forecastDate − serverTime) / 1000, clamped at zero
                    // and based on server time, not the device clock. A gap of 5,400,000 ms gives
                    // 5400 s, shown as 01:30:00.
                    mStockPredictTime2.initTime(Math.max((mStockPredict.forecastDate - mStockPredict.serverTime) / 1000L, 0L));
                    mStockPredictTime2.setTimeFormat("本轮竞猜剩余时间 HH:mm:ss");
                    mStockPredictTime2.start();
                    mStockPredictTime2.setOnTimeCompleteListener(mOnTimeCompleteListener);
                } else {
                    /*未猜*/
                    mBettingPanel.setVisibility(View.VISIBLE);
                    mStockPredictTime2.setVisibility(View.GONE);
                    mStockPredictTime.initTime(Math.max((mStockPredict.forecastDate - mStockPredict.serverTime) / 1000L, 0L));
                    mStockPredictTime.setTimeFormat("HH:mm:ss");
                    mStockPredictTime.start();
                    mStockPredictTime.setOnTimeCompleteListener(mOnTimeCompleteListener);
                }

                mLoseEarnings.setVisibility(View.GONE);
                mWinEarnings.setVisibility(View.GONE);
                String remindContent = mStockPredict.configuration.remindText;
                // The reminder row is hidden when the text is null or empty.
                if (remindContent == null || "".equals(remindContent)) {
                    ((View) mRemindText.getParent()).setVisibility(View.GONE);
                } else {
                    ((View) mRemindText.getParent()).setVisibility(View.VISIBLE);
                    mRemindText.setText(remindContent);
                }

                // The stake buttons are wired only while the round is open.
                mBtnPredictUp.setOnClickListener(this);
                mBtnPredictDown.setOnClickListener(this);
            } else {
                /*已结束*/
                mPredictingLayout.setVisibility(View.GONE);
                mPredictedLayout.setVisibility(View.VISIBLE);
                mPredictState.setImageResource(R.drawable.stock_predict_end_icon);
                // The ended state shows when the next round starts.
                mNextPredictTime.setText(DateUtil.formatMillis(mStockPredict.nextTradingDay, "下轮竞猜开始时间:yyyy-MM-dd HH:mm"));
                StockPredict.ForeCastResult forecastResult = mStockPredict.forecastResult;
                if (forecastResult != null) {
                    mResultLayout.setVisibility(View.VISIBLE);
                    Drawable background = mPredictResult.getBackground();
                    // The result colour and the up or down text are set only when the background
                    // is a GradientDrawable. forecastResult.status 1 is drawn as up, and anything
                    // else as down.
                    if (background instanceof GradientDrawable) {
                        GradientDrawable gradientDrawable = (GradientDrawable) background;
                        if (forecastResult.status == 1) {
                            gradientDrawable.setColor(Color.parseColor("#e93030"));
                            mPredictResult.setText("涨");
                        } else {
                            gradientDrawable.setColor(Color.parseColor("#00aa00"));
                            mPredictResult.setText("跌");
                        }
                    }
                    // A zero max win shows a dash. The span from the number's length to length + 3
                    // shrinks the three-character suffix; for "250" that is indices 3 to 6.
                    String toMaxWin = forecastResult.maxWin == 0 ? "—" : (int) forecastResult.maxWin + "";
                    SpannableStringBuilder maxProfitStr = new SpannableStringBuilder(toMaxWin + "大咖币");
                    maxProfitStr.setSpan(new RelativeSizeSpan(0.75f), toMaxWin.length(), toMaxWin.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mMaxProfit.setText(maxProfitStr);
                    mFinalOdds.setText(forecastResult.odds + "");
                } else {
                    mResultLayout.setVisibility(View.GONE);
                }
            }
            /*竞猜纪录*/
            mPredictChip.removeAllViews();
            if (mStockPredict.myForecast != null) {
                mPredictChipLayout.setVisibility(View.VISIBLE);
                StockPredict.MyForecast myForecast = mStockPredict.myForecast;
                View recordChip = View.inflate(this, R.layout.item_predict_record, null);
                TextView chipText = (TextView) recordChip.findViewById(R.id.chip);
                TextView date = (TextView) recordChip.findViewById(R.id.date);
                TextView stateText = (TextView) recordChip.findViewById(R.id.state);
                TextView bonus = (TextView) recordChip.findViewById(R.id.bonus);
                // forecastType 1 reads as up; anything else reads as down.
                chipText.setText((myForecast.forecastType == 1 ? "看涨" : "看跌") + "(" + myForecast.betting + "大咖币)");
                date.setText(DateUtil.formatMillis(myForecast.marketDate, "MM月dd日大盘预测"));
                // forcastResult 2 shows a loss of the stake, 1 shows the coins won, and any other
                // value shows the round as pending with the amount hidden.
                if (myForecast.forcastResult == 2) {
                    stateText.setText("预测失败");
                    bonus.setVisibility(View.VISIBLE);
                    bonus.setText("-" + myForecast.betting
                            + "大咖币");
                    bonus.setTextColor(Color.parseColor("#00aa00"));
                } else if (myForecast.forcastResult == 1) {
                    bonus.setVisibility(View.VISIBLE);
                    stateText.setText("预测成功");
                    bonus.setText("+" + myForecast.awardCoin + "大咖币");
                    bonus.setTextColor(Color.parseColor("#e93030"));
                } else {
                    stateText.setText("待开奖");
                    bonus.setVisibility(View.GONE);
                }
                mPredictChip.addView(recordChip);
            } else if (UserManager.getInstance().isLogin(this)) {
                mPredictChipLayout.setVisibility(View.VISIBLE);
                View noRecordChip = View.inflate(this, R.layout.item_no_predict, null);
                TextView tips = (TextView) noRecordChip.findViewById(R.id.tips);
                tips.setText(mStockPredict.status == 1 ? "您暂未参加本期预测" : "您未参加本期预测");
                mPredictChip.addView(noRecordChip);
            } else {
                mPredictChipLayout.setVisibility(View.VISIBLE);
                View noRecordChip = View.inflate(this, R.layout.item_no_predict, null);
                TextView tips = (TextView) noRecordChip.findViewById(R.id.tips);
                tips.setText("请登录后查看");
                mPredictChip.addView(noRecordChip);
                tips.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(StockPredictActivity.this, LoginTypeActivity.class));
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @RequestTag
    private void reqData() {
        // The LoadingView is embedded in loadingLayout instead of covering the screen, and on
        // failure it keeps the server's message on screen.
        final LoadingView utils = new LoadingView(this, loadingLayout, this, LoadingView.LoadingMode.IMPLANT_DIALOG);
        utils.show(getString(R.string.loading));
        RequestManager.getInstance().post(this, null, "/api/forecastv2/detail.do", new HttpCallback<StockPredict>(StockPredict.class) {
            @Override
            public void onSuccess(StockPredict predict) {
                super.onSuccess(predict);
                utils.hide();
                // The fragments are built only after the first successful load, and isFirst is
                // cleared at the same point.
                showDetails(predict);
                initChildFragment();
                isFirst = false;

            }

            @Override
            public void onFailure(int status, int errCode, String message, String data) {
                super.onFailure(status, errCode, message, data);
                utils.showDelayedWithMessage(message);
            }
        });
    }

    /**
     * Reloads the round without any loading indicator. It is triggered by a countdown ending, by a
     * resume, by a pull refresh and by a successful stake; failures get only the base callback's
     * handling.
     */
    final void reqDataAgain() {
        RequestManager.getInstance().post(this, null, "/api/forecastv2/detail.do", new HttpCallback<StockPredict>(StockPredict.class) {
            @Override
            public void onSuccess(StockPredict predict) {
                super.onSuccess(predict);
                showDetails(predict);
            }

            @Override
            public void onFailure(int status, int errCode, String message, String data) {
                super.onFailure(status, errCode, message, data);
            }
        });
    }

    /**
     * 请求个股行情
     */
    private void getSocketSingleStockInfo() {
        // Sends mProduct's code. The reply is handled by mStockRequestCallback.
        String code = mProduct.getCode();
        Map<String, String> map = null;
        map = new HashMap<String, String>();
        map.put("code", code);
        RequestManager.getInstance().post(this, map, "/front/stock/stockTick.do", mStockRequestCallback);
    }

    /**
     * Expects a list of quotes. The first one replaces mProduct, and an empty list keeps the
     * previous product; the header is redrawn either way.
     */
    private HttpCallback<Product> mStockRequestCallback = new HttpCallback<Product>(Product.class) {
        @Override
        public void onSuccess(List<Product> data) {
            super.onSuccess(data);
            if (data.size() > 0) {
                Product product = data.get(0);
                mProduct = product;
            }
            showPredictHeaderViews();
        }
    };
    /**
     * The latest quote, read by the header, the quote request and the detail screen opened from
     * the header.
     */
    Product mProduct;
    /**
     * The last accepted round. Null until showDetails accepts one, so click handlers check it
     * first.
     */
    StockPredict mStockPredict;

    /**
     * 股票详情头部
     */
    final void showPredictHeaderViews() {
        // Price −12.5 change on 3050.123 at −0.0041 gives " 3050.12  -12.50  -0.41%". The "+" is
        // added only when the change is above zero, and negatives carry their own minus from the
        // formatter. The percent takes its sign from the change, not from the percent.
        if (mProduct != null) {
            String todayPrice = mDF.format(mProduct.getPrice());
            String todayChangePrice = mDF.format(mProduct.getChange());
            String todayChangePricePercent = mDF.format(mProduct.getChangePct() * 100) + "%";
            String sign = mProduct.getChange() > 0 ? "+" : "";
            mStockChange.setText(" " + todayPrice + "  " + sign + todayChangePrice + "  " + sign + todayChangePricePercent);
            // The SUSPEND result falls to the grey branch, the same as NORMAL.
            StockColor stockColor = getStockColor(mProduct);
            if (stockColor == StockColor.DOWN) {
                mStockChange.setTextColor(getResources().getColor(R.color.stock_down));
            } else if (stockColor == StockColor.UP) {
                mStockChange.setTextColor(getResources().getColor(R.color.stock_up));
            } else {
                mStockChange.setTextColor(getResources().getColor(R.color.grey));
            }
        }
    }

    private enum StockColor {
        UP, DOWN, NORMAL, SUSPEND
    }

    /**
     * Checks suspension on mProduct first, then maps the signs: both zero gives NORMAL; when one
     * is zero, the other's sign decides; matching signs decide; mixed signs, such as a percent of
     * 0.01 with a change of −2, give NORMAL.
     */
    private StockColor getStockColor(Product product) {
        StockColor code = StockColor.SUSPEND;
        // asSuspend reads mProduct, not the argument; the two are the same object in
        // showPredictHeaderViews.
        if (asSuspend()) return code;

        try {
            double changePct = product.getChangePct();
            double change = product.getChange();
            if (changePct == 0 && change == 0) {
                code = StockColor.NORMAL;
            } else if (changePct > 0 && change == 0) {
                code = StockColor.UP;
            } else if (changePct < 0 && change == 0) {
                code = StockColor.DOWN;
            } else if (changePct == 0 && change > 0) {
                code = StockColor.UP;
            } else if (changePct == 0 && change < 0) {
                code = StockColor.DOWN;
            } else if (changePct < 0 && change < 0) {
                code = StockColor.DOWN;
            } else if (changePct > 0 && change > 0) {
                code = StockColor.UP;
            } else {
                code = StockColor.NORMAL;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return code;
    }

    /**
     * Counts as suspended when the price is zero, or when the product is flagged suspended with
     * zero change and zero percent. A null mProduct gives false.
     */
    public boolean asSuspend() {
        boolean regular = false;
        if (mProduct != null) {
            if (mProduct.getPrice() == 0) {
                regular = true;
            } else if (mProduct.isSuspension() && mProduct.getChange() == 0 && mProduct.getChangePct() == 0) {
                regular = true;
            }
        }

        return regular;
    }

    /**
     * Opens the login screen when logged out and returns the login state, so callers go on only
     * when it is true.
     */
    private boolean checkLogin() {
        boolean loggedIn = UserManager.getInstance().isLogin(this);
        if (!loggedIn) {
            startActivity(new Intent(this, LoginTypeActivity.class));
        }
        return loggedIn;
    }

    /**
     * Returns -1 until initChildFragment has built the tabs. It looks in the real tab bar first,
     * then in the sticky copy, whose buttons share the same indices.
     */
    private int findClickBtnInBtnList(View v) {
        if (mTabBtnList == null) return -1;
        for (View btn : mTabBtnList) {
            if (v == btn) return mTabBtnList.indexOf(v);
        }
        for (View btn : mMockBtnList) {
            if (v == btn) {
                return mMockBtnList.indexOf(v);
            }
        }
        return -1;
    }

    /**
     * Ignored while mFree is false, meaning a refresh or load-more is pending, or when the index
     * is outside either list. It hides the selected page, shows the new one, marks both tab
     * copies, and tells each fragment about its visibility.
     */
    private void clickTab(int newPosition) {
        if (!(mFree && mTabBtnList.size() > 0 && mListPages.size() > 0 && mListPages.size() - 1 >= newPosition
                && mTabBtnList.size() - 1 >= newPosition && newPosition > -1)) return;
        int selectedIndex = -1;
        // The selected tab is found from the real tab bar's selected state, not stored separately.
        for (int i = 0; i < mTabBtnList.size(); i++) {
            if (mTabBtnList.get(i).isSelected()) {
                selectedIndex = i;
                break;
            }
        }

        // Tapping the tab that is already selected does nothing.
        if (selectedIndex == newPosition) return;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        if (selectedIndex > -1) {
            mTabBtnList.get(selectedIndex).setSelected(false);
            mMockBtnList.get(selectedIndex).setSelected(false);
            fragmentTransaction.hide(mListPages.get(selectedIndex));
            mListPages.get(selectedIndex).onFragmentVisible(false);

        }
        if (newPosition > -1) {
            // Records the index that getTopChildFragment and onLastItemVisible read back.
            setCurrentFragmentShownIndex(newPosition);
            // Selection marks change only when there is more than one page.
            if (mListPages.size() > 1) {
                mTabBtnList.get(newPosition).setSelected(true);
                mMockBtnList.get(newPosition).setSelected(true);
            }
            StickyFragment stickyFragment = (StickyFragment) mListPages.get(newPosition);
            fragmentTransaction.show(stickyFragment).commitAllowingStateLoss();
            stickyFragment.onFragmentVisible(true);
            stickyFragment.selectPosition(-1);
        }
    }

    /**
     * Returns null on any failure, for example before the fragments are registered.
     */
    private StickyFragment getTopChildFragment() {
        StickyFragment stickyFragment = null;
        try {
            stickyFragment = (StickyFragment) getChildFragments().get(getCurrentFragmentShownIndex());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stickyFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int aimPosition = position;
        // Removes the two headers from the position, so header taps give negative values and
        // return early.
        aimPosition = aimPosition - mListView.getHeaderViewsCount();
        if (aimPosition < 0) {
            return;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        mFree = false;
        StickyFragment stickyFragment = getTopChildFragment();
        // The shown fragment handles the refresh. With no fragment yet, the refresh is completed
        // at once so the indicator stops.
        if (stickyFragment != null) {
            stickyFragment.onStickyViewShown(refreshView);
        } else {
            onRefreshComplete();
        }
        // The round header reloads alongside the comment refresh.
        reqDataAgain();
    }

    /**
     * False while a pull refresh or load-more is pending, and reset in onRefreshComplete. clickTab
     * checks it.
     */
    private boolean mFree = true;

    /**
     * Attaches the loading footer, scrolls to it, and asks the shown fragment to load more. It
     * then removes itself as listener, so it does not fire again until setLoadMoreAble(true).
     */
    @Override
    public synchronized void onLastItemVisible() {
        mFree = false;
        mListView.addFooterView(this.mFooterView, null, false);
        mProgressBar.setVisibility(View.VISIBLE);

        /*滚动到最下端*/
        mListView.post(new Runnable() {
            @Override
            public void run() {
                mListView.smoothScrollToPosition(mListView.getCount() - 1);
                mListView.setSelection(mListView.getCount() - 1);
            }
        });
        mRefreshListView.setOnLastItemVisibleListener(null);
        try {
            StickyFragment stickyFragment = (StickyFragment) getChildFragments()
                    .get(getCurrentFragmentShownIndex());
            if (stickyFragment != null) {
                stickyFragment.onStickyViewHidden(mListView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Scroll events go first to the fragment's listener, then to the pull-to-refresh view.
        if (this.mListener != null) {
            this.mListener.onScrollStateChanged(view, scrollState);
        }
        this.mRefreshListView.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (this.mListener != null) {
            this.mListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        this.mRefreshListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.mListener = listener;
    }

    /**
     * Ends both the refresh and the load-more states: it frees tab switching, removes the loading
     * footer, and closes the refresh indicator after 500 ms.
     */
    @Override
    public void onRefreshComplete() {
        mFree = true;
        mProgressBar.setVisibility(View.GONE);
        mListView.removeFooterView(this.mFooterView);
        mRefreshListView.onRefreshComplete(500L);
    }

    @Override
    public void setLoadMoreAble(boolean has) {
        // Passing true registers this activity for last-item events, and false stops them.
        mRefreshListView.setOnLastItemVisibleListener(has ? this : null);
    }

    private PredictCommentAdapter mAdapter;
    private List<Object> mData = new ArrayList<Object>();

    /**
     * mData is the list the adapter holds, so clearing and refilling it in place and then
     * notifying is enough to redraw.
     */
    @Override
    public void setSourceDataSetChanged(List<Object> data) {
        this.mData.clear();
        this.mData.addAll(data);
        showPaperViews();
    }

    /**
     * The adapter is created on the first data and only notified after that.
     */
    private void showPaperViews() {
        if (mAdapter == null) {
            mAdapter = new PredictCommentAdapter(this, mData);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View getEmptyView() {
        // Shared with the fragments so they can show or hide the empty footer.
        return mEmptyView;
    }

    public static void main(String[] args) {
        // new BigDecimal(double) keeps the exact binary value of the literal. setScale(0, HALF_UP)
        // then rounds 10.4499… to 10, which is printed after the prefix.
        BigDecimal bd = new BigDecimal(10.449999809265137);
        bd = bd.setScale(0, BigDecimal.ROUND_HALF_UP);
        System.out.println(":dsadas:" + bd.intValue());
    }

    @Override
    public View getTipsView() {
        return mTipsView;
    }

    /**
     * Resizes the tips footer. An empty String msg collapses it to 1 pixel; any other msg wraps
     * its content, sets the text, and puts the optional more view into the balloon. Only the
     * String "" counts as empty here.
     */
    @Override
    public void setTipsText(CharSequence msg, View more) {
        ViewGroup.LayoutParams params = getTipsView().getLayoutParams();
        if (params == null) {
            // A footer without layout params gets full-width, wrap-content list params before its
            // height is set.
            params = new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, ListView.LayoutParams.WRAP_CONTENT);
        }
        ViewGroup baloon = (ViewGroup) getTipsView().findViewById(R.id.balloon);
        // The balloon is emptied on every call so a new more view replaces the old one.
        baloon.removeAllViews();
        if ("".equals(msg)) {
            params.height = 1;
            getTipsView().setLayoutParams(params);
        } else {
            params.height = ListView.LayoutParams.WRAP_CONTENT;
            getTipsView().setLayoutParams(params);
            TextView msgView = (TextView) getTipsView().findViewById(R.id.tips);
            msgView.setText(msg);
            if (more != null) baloon.addView(more);
        }
    }

    /**
     * An adapter whose every row is an empty-view layout, reused when convertView is given, and
     * which always reports itself as non-empty.
     */
    private class ParentAdapter extends ArrayAdapter<Object> {

        public ParentAdapter(Context context, int resource, List<Object> objects) {
            super(context, resource, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.item_empty_view, null);
            }
            return convertView;
        }

        @Override
        public boolean isEmpty() {
            return false;
        }
    }
}
