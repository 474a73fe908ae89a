/*
 * Adds a fixed-height bar to the bottom of a product detail screen, with a quote summary, trade,
 * discussion, share and watchlist actions, plus an expandable panel of index charts. addBottomBar
 * must run first: it builds the bar, moves the content up by the bar height, attaches the panel
 * overlay and requests the first quote. The class is its own click listener and dispatches by view
 * identity. Helper listeners and the close task read its package-private fields to close the popup
 * or finish closing the panel. The panel counts as open while dialogContainer has children,
 * including during the 150 ms closing animation.
 */
package com.galviro.note.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.galviro.note.R;
import com.galviro.note.account.SelfStockDao;
import com.galviro.note.account.UserManager;
import com.galviro.note.account2.SelfStockManager;
import com.galviro.note.activity.SharePopupWindow;
import com.galviro.note.activity.market.ProductDetailActivity;
import com.galviro.note.activity.market.ShareHoldActivity;
import com.galviro.note.entity.Product;
import com.galviro.note.entity.SelfStock;
import com.galviro.note.fragment.chartsetting.MinuteFragment;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.LinkCache;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.AnalyticsHelper;
import com.galviro.note.util.CommonUtil;
import com.galviro.note.util.DateUtil;
import com.galviro.note.util.NumberFormatter;
import com.galviro.note.util.ScreenUtil;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductBottomBar implements View.OnClickListener {

    /**
     * Preference key for the last selected index code; getSelectedCode falls back to "sh000001"
     * when it is absent.
     */
    private static final String SELECT_STOCK_KEY = "PRODUCT_BOTTOM_SELECT_STOCK";
    /**
     * Bound to the thread that builds the bar; it delays the panel teardown until the close
     * animation has played.
     */
    private final Handler uiHandler = new Handler();
    ProductDetailActivity activity;
    /**
     * Time of the last accepted tap on the panel toggle. It starts at 0, so the first tap always
     * passes the 500 ms check.
     */
    private long lastClickTime;
    private FrameLayout parentLayout;
    private View contentView;
    private TextView priceView;
    private TextView nameView;
    private TextView changeView;
    /**
     * Host of the panel contents; its child count is the open/closed flag that isDialogShowing and
     * toggleDialog test.
     */
    FrameLayout dialogContainer;
    /**
     * Panel body while the panel is open, null once it closes; selectNavButton loads a chart only
     * while this is set.
     */
    private View tableView;
    /**
     * Stats view handed to the chart fragment and filled by refreshSideStats; a new one is
     * inflated on every index selection.
     */
    private View sideView;

    private View showDialogView;
    /**
     * Selected while the panel is open; DialogCloseTask clears it.
     */
    View dialogStateView;

    private TextView tradeView;
    private TextView commentView;
    private TextView shareView;
    private TextView collectView;

    /**
     * Bar height in pixels, reused as the content's bottom margin, the panel's bottom margin and
     * part of the popup's vertical offset.
     */
    private int bottomHeight;

    /**
     * Rebuilt each time the panel opens and cleared on close, so isNavButton only matches buttons
     * of the open panel.
     */
    private List<Button> navButtons = new ArrayList<Button>();
    /**
     * Filled with three indices by addBottomBar; each extra call appends them again, and every
     * item becomes one nav button.
     */
    private List<StockItem> stockItems = new ArrayList<StockItem>();

    /**
     * Two decimals, rounding half up, so a change ratio of 0.01234 times 100 prints as "1.23".
     */
    private DecimalFormat decimalFormat;

    /**
     * A single instance, installed on the overlay root only while the panel is open.
     */
    private View.OnTouchListener containerTouchListener = new ContainerTouchListener(this);
    private View dialogRoot;
    /**
     * Popup from the latest showTradePopup call, replaced on each call; the popup listeners
     * dismiss it through this field.
     */
    PopupWindow popupWindow;
    /**
     * Quote shown by refreshHeader and refreshSideStats; this class only clears it, when the panel
     * closes.
     */
    Product product;

    /**
     * Stores the collaborators and reads the bar height; no views are touched until addBottomBar.
     */
    public ProductBottomBar(ProductDetailActivity activity,
                            FrameLayout parentLayout,
                            View contentView) {
        this.activity = activity;
        this.parentLayout = parentLayout;
        this.contentView = contentView;
        this.bottomHeight = this.activity.getResources().getDimensionPixelOffset(R.dimen.product_bottom_layout_height);
        decimalFormat = new DecimalFormat("0.00");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
    }

    /**
     * Expects contentView to be a child of parentLayout with FrameLayout params, because of the
     * cast below, and parentLayout to have a ViewGroup parent that receives the overlay.
     */
    public void addBottomBar() {
        View view = activity.getLayoutInflater()
                .inflate(R.layout.include_product_bottom_layout, null);

        showDialogView = view.findViewById(R.id.show_dialog);
        showDialogView.setOnClickListener(this);
        priceView = (TextView) view.findViewById(R.id.price);
        nameView = (TextView) view.findViewById(R.id.name);
        changeView = (TextView) view.findViewById(R.id.change);
        dialogStateView = view.findViewById(R.id.dialog_state);

        tradeView = (TextView) view.findViewById(R.id.trade);
        tradeView.setOnClickListener(this);
        commentView = (TextView) view.findViewById(R.id.comment);
        commentView.setOnClickListener(this);
        shareView = (TextView) view.findViewById(R.id.share);
        shareView.setOnClickListener(this);
        collectView = (TextView) view.findViewById(R.id.collect);
        collectView.setOnClickListener(this);

        // One 18 by 18 dp bounds box, pushed 7 dp down, shared by the three action icons;
        // setCompoundDrawables draws with these bounds as set.
        Rect rect = new Rect(0, ScreenUtil.dipToPx(activity, 7.0F), ScreenUtil.dipToPx(activity, 18.0F),
                ScreenUtil.dipToPx(activity, 25.0F));

        Drawable tradeDrawable = activity.getResources().getDrawable(R.drawable.product_bottom_trade);
        tradeDrawable.setBounds(rect);

        Drawable commentDrawable = activity.getResources().getDrawable(R.drawable.product_bottom_comment);
        commentDrawable.setBounds(rect);

        Drawable shareDrawable = activity.getResources().getDrawable(R.drawable.product_bottom_share);
        shareDrawable.setBounds(rect);

        tradeView.setCompoundDrawables(null, tradeDrawable, null, null);
        commentView.setCompoundDrawables(null, commentDrawable, null, null);
        shareView.setCompoundDrawables(null, shareDrawable, null, null);

        LayoutParams layoutParams =
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bottomHeight);
        layoutParams.gravity = Gravity.BOTTOM;
        parentLayout.addView(view, layoutParams);

        // The bottom margin keeps the content from being covered by the bar.
        LayoutParams params = (LayoutParams) contentView.getLayoutParams();
        params.bottomMargin = bottomHeight;
        contentView.setLayoutParams(params);

        dialogRoot = View.inflate(activity, R.layout.include_product_bottom_dialog_container, null);
        dialogContainer = (FrameLayout) dialogRoot.findViewById(R.id.product_dialog_container);

        // The panel is 240 dp tall and sits directly on top of the bar.
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dipToPx(activity, 240.0F));
        lp.gravity = Gravity.BOTTOM;
        lp.bottomMargin = bottomHeight;
        dialogContainer.setLayoutParams(lp);

        LayoutParams ly = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
        		ViewGroup.LayoutParams.MATCH_PARENT);
        // The full-size overlay goes into the parent's parent so it can cover the bar area as
        // well. It starts with an empty container and no touch listener.
        ViewGroup group = (ViewGroup) parentLayout.getParent();
        group.addView(dialogRoot, ly);
        stockItems.add(new StockItem("sh000001", "上证指数"));
        stockItems.add(new StockItem("sz399001", "深证成指"));
        stockItems.add(new StockItem("sz399006", "创业板指"));
        // Fills the header for the stored index before the panel is ever opened.
        refreshQuote(0);
        refreshCollectState();
    }

    @SuppressWarnings("deprecation")
	@Override
    public void onClick(View v) {
        // Debounce: with the last tap at 1000 ms, a tap at 1300 ms is ignored and one at 1600 ms
        // toggles the panel.
        if (v == showDialogView) {
            long current = System.currentTimeMillis();
            boolean isShow = Math.abs(lastClickTime - current) > 500L;
            if (isShow) {
                lastClickTime = System.currentTimeMillis();
                toggleDialog();
                AnalyticsHelper.trackEvent("stockDetails_index", 0L, ProductDetailActivity.class.getSimpleName(), null);
            }
        } else if (isNavButton(navButtons, v)) {
            selectNavButton(v);
        } else if (v == tradeView) {
            showTradePopup();
        } else if (v == commentView) {
            // Opens the discussion screen with the detail activity's product, not the index shown
            // in the panel.
            Intent intent = new Intent(activity, ShareHoldActivity.class);
            intent.putExtra("object", activity.getProduct());
            activity.startActivity(intent);
            AnalyticsHelper.trackEvent("stockDetails_discussStock", 0L, ProductDetailActivity.class.getSimpleName(), null);
        } else if (v == shareView) {
            share();
            AnalyticsHelper.trackEvent("stockDetails_share", 0L, ProductDetailActivity.class.getSimpleName(), null);
        } else if (v == collectView) {
            onCollectClick();
            AnalyticsHelper.trackEvent("stockDetails_searchStock", 0L, ProductDetailActivity.class.getSimpleName(), null);
        }
    }

    /**
     * Returns false when it has just closed the panel and true when nothing was open, so a caller
     * can tell whether the event was used.
     */
    public boolean hideDialogIfShowing() {
        boolean back = true;
        if (isDialogShowing()) {
            back = false;
            toggleDialog();
        }
        return back;
    }

    /**
     * Builds the share payload from the detail activity's product: name and upper-case code as
     * title, then price, change, percentage and the current time as text.
     */
    private void share() {
        double change = activity.getProduct().getChange();
        String changeText = null;
        // Only a positive change gets a "+"; zero and negative values are printed as the formatter
        // returns them.
        if (change > 0) {
            changeText = "+" + NumberFormatter.formatDecimals(change, 2);
        } else {
            changeText = "" + NumberFormatter.formatDecimals(change, 2);
        }
        // The ratio only decides the sign of the percentage text. For example, change 0.5 over
        // close 10 gives 0.05, so changePct 0.05 prints as "+5.00%"; with a close of 0 the ratio
        // is infinite or NaN.
        double changeRatio = change / activity.getProduct().getClosePrice();

        String changePctText = decimalFormat.format(activity.getProduct().getChangePct() * 100.0);
        if (changeRatio > 0) {
            changePctText = "+" + changePctText;
        } else {
            changePctText = "" + changePctText;
        }
        changePctText += "%";

        String title = activity.getProduct().getName() + "  " + activity.getProduct().getCode().toUpperCase();
        String text = "最新价：" + activity.getProduct().getPrice()
                + "\n涨跌额：" + changeText
                + "\n涨跌幅：" + changePctText
                + "\n时间：" + DateUtil.formatMillis(System.currentTimeMillis(), "MM-dd HH:mm:ss");
        // The product code is put into the resolved share path, and the whole URL is then encoded
        // so it fits as one value of the share string. If encoding throws, the unencoded URL is
        // kept; title and text are never encoded.
        String shareUrl = String.format(
                LinkCache.getInstance().resolve("/API/stock/share?code=%1s"), activity.getProduct().getCode());
        try {
            shareUrl = URLEncoder.encode(shareUrl, "utf-8");
        } catch (Exception e) {
        }
        Intent i = new Intent(activity, SharePopupWindow.class);
        String info =
                "share://strategy?title=" + title
                        + "&text=" + text
                        + "&pic=" + "http://files.example/img/app_share.png"
                        + "&link=" + shareUrl;
        i.putExtra("url", info);
        activity.startActivity(i);
    }

    /**
     * Shows a small Buy/Sell popup above the trade action; any popup still showing is dismissed
     * first so only one is ever on screen.
     */
    @SuppressLint("ClickableViewAccessibility")
	private void showTradePopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = new PopupWindow(activity);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // A transparent background is set; on older platforms PopupWindow only reacts to outside
        // touches when it has a background.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        popupWindow.setOnDismissListener(new PopupDismissListener(this));
        popupWindow.setTouchInterceptor(new PopupTouchListener(this));

        View view = View.inflate(activity, R.layout.include_product_bottom_trade, null);
        view.findViewById(R.id.buy).setOnClickListener(new BuyClickListener(this));
        view.findViewById(R.id.sell).setOnClickListener(new SellClickListener(this));

        popupWindow.setContentView(view);

        int width = ScreenUtil.dipToPx(activity, 140.0F);
        popupWindow.setWidth(width);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The horizontal offset is half the 140 dp popup width: positive when tradeView is wider
        // than the popup, negative otherwise. At density 2 the width is 280 px, so a 200 px
        // tradeView gives -140.
        int xOff = 0;
        if (tradeView.getWidth() > width) {
            xOff = width / 2;
        } else {
            xOff = width / -2;
        }
        // The vertical offset lifts the popup past the bar, 10 px and the status bar height.
        popupWindow.showAtLocation(tradeView,
                Gravity.BOTTOM,
                xOff,
                bottomHeight + 10 + ScreenUtil.getStatusBarHeight(activity));
    }

    /**
     * Opens or closes the panel depending on whether dialogContainer has children. Opening plays a
     * 150 ms grow and fade-in, builds the tab buttons, adds the body and picks the default index.
     * tableView must be assigned before selectDefaultNav, because selectNavButton loads nothing
     * while it is null.
     */
    final void toggleDialog() {
        if (dialogContainer.getChildCount() == 0) {

            AnimatorSet animSet = new AnimatorSet();
            animSet.playTogether(ObjectAnimator.ofFloat(dialogContainer, "scaleX", new float[]{0.9f, 1.0f}),
                    ObjectAnimator.ofFloat(dialogContainer, "scaleY", new float[]{0.9f, 1.0f}),
                    ObjectAnimator.ofFloat(dialogContainer, "alpha", new float[]{0.4f, 1.0f})
            );
            animSet.setDuration(150L).start();

            tableView = View.inflate(activity, R.layout.include_product_bottom_table, null);
            buildNavButtons((LinearLayout) tableView.findViewById(R.id.nav_layout));
            // The overlay root toggles on any touch the container does not consume.
            dialogRoot.setOnTouchListener(containerTouchListener);
            // The click listener makes the container clickable, so taps inside the panel are
            // consumed instead of reaching the overlay root's toggle.
            dialogContainer.setOnClickListener(this);
            dialogContainer.setBackgroundResource(R.color.product_bottom_dialog_color);
            dialogContainer.addView(tableView);
            selectDefaultNav();
            dialogStateView.setSelected(true);
        } else {
            // State is dropped at once, but the views stay until the delayed task runs. That keeps
            // the shrink animation visible, and the panel still counts as open in the meantime.
            navButtons.clear();
            tableView = null;
            sideView = null;
            product = null;
            
            dialogContainer.setOnClickListener(null);
            // A null listener does not reset clickability, so it is cleared explicitly; otherwise
            // the container would keep eating taps.
            dialogContainer.setClickable(false);
            dialogRoot.setOnTouchListener(null);

            AnimatorSet animSet = new AnimatorSet();
            animSet.playTogether(ObjectAnimator.ofFloat(dialogContainer, "scaleX", new float[]{1.0f, 0.9f}),
                    ObjectAnimator.ofFloat(dialogContainer, "scaleY", new float[]{1.0f, 0.9f}),
                    ObjectAnimator.ofFloat(dialogContainer, "alpha", new float[]{1.0f, 0.4f})
            );
            animSet.setDuration(150L).start();

            // The 150 ms delay matches the animation duration.
            uiHandler.postDelayed(new DialogCloseTask(this), 150L);
        }
    }

    private boolean isDialogShowing() {
        return dialogContainer.getChildCount() > 0;
    }


    /**
     * Adds one equally weighted button per stock item, each tagged with its code so the saved
     * selection can be matched later.
     */
    private void buildNavButtons(LinearLayout layout) {
        navButtons.clear();
        for (int i = 0; i < stockItems.size(); i++) {
            StockItem item = stockItems.get(i);
            View title = View.inflate(activity, R.layout.include_product_bottom_nav_title, null);
            Button btn = (Button) title.findViewById(R.id.btn);
            btn.setText(item.name);
            btn.setTag(item.code);
            btn.setOnClickListener(this);

            navButtons.add(btn);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1.0F);
            layout.addView(title, lp);
        }
    }

    /**
     * Clicks the button whose tag equals the stored code, or the first button if none matches.
     * performClick routes through onClick to selectNavButton, which loads the chart; an empty list
     * does nothing.
     */
    private void selectDefaultNav() {
        String code = getSelectedCode();
        boolean select = false;
        for (int i = 0; i < navButtons.size(); i++) {
            Button b = navButtons.get(i);
            if (b.getTag().equals(code)) {
                b.performClick();
                select = true;
                break;
            }
        }
        if (!select && navButtons.size() > 0) {
            navButtons.get(0).performClick();
        }
    }

    private String getSelectedCode() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
        return pref.getString(SELECT_STOCK_KEY, "sh000001");
    }

    private void saveSelectedCode(String code) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
        // commit writes synchronously, so the getSelectedCode call that follows in selectNavButton
        // already sees the new code.
        pref.edit().putString(SELECT_STOCK_KEY, code).commit();
    }

    /**
     * Compares by identity, since only these exact button instances count.
     */
    private boolean isNavButton(List<Button> list, View view) {
        for (Button btn : list) {
            if (btn == view) return true;
        }
        return false;
    }

	/**
	 * Re-tapping the already selected button stops at that button. Otherwise every button is
	 * deselected and made clickable, and the tapped one is selected and locked. For example,
	 * tapping sz399001 while sh000001 is selected saves sz399001, loads its minute chart with a
	 * new side view and requests its quote.
	 */
	private void selectNavButton(View navView) {
        for (int i = 0; i < navButtons.size(); i++) {
            Button navButton = navButtons.get(i);
            if (navButton.isSelected() && navView == navButton) {
                break;
            }

            navButton.setClickable(true);
            navButton.setSelected(false);
            if (navButton == navView && tableView != null) {
                navButton.setSelected(true);
                navButton.setClickable(false);
                saveSelectedCode(String.valueOf(navView.getTag()));
                sideView = View.inflate(activity, R.layout.include_product_bottom_dialog_side, null);
                // Failures while swapping the fragment are swallowed, leaving the new selection
                // saved but the old chart in place.
                try {
                    if (null != tableView) {
                        View v = tableView.findViewById(R.id.fragment_container);
                        if (v != null) {
                            replaceFragment(createStockFragment(getSelectedCode(),
                                    1, sideView), v, false);
                            refreshQuote(0);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * commitAllowingStateLoss avoids the exception that a normal commit raises after the activity
     * has saved its state. This class always passes false, so panel charts never enter the back
     * stack.
     */
    private void replaceFragment(Fragment fragment, View v, boolean addToBackStack) {
        FragmentTransaction trans = activity.getSupportFragmentManager().beginTransaction();
        trans.replace(v.getId(), fragment);
        if (addToBackStack) {
            trans.addToBackStack(null);
        }
        trans.commitAllowingStateLoss();
    }

    /**
     * Passes code and chart type in the arguments and hands over the side view for the fragment to
     * use.
     */
    private Fragment createStockFragment(String code, int type, View view) {
        Bundle params = new Bundle();
        params.putString("code", code);
        params.putInt("type", type);
        MinuteFragment fragment = MinuteFragment.newInstance(params);
        fragment.setSideView(view);
        return fragment;
    }


    /**
     * Does nothing while the panel is closed or no quote has arrived. Colours follow the sign of
     * change, and a price of exactly 0 is shown as a dash.
     */
    private void refreshSideStats(Product product) {
        if (sideView == null || product == null) return;
        TextView priceView = (TextView) sideView.findViewById(R.id.price);
        TextView percentView = (TextView) sideView.findViewById(R.id.percent);
        TextView highView = (TextView) sideView.findViewById(R.id.high);
        TextView lowView = (TextView) sideView.findViewById(R.id.low);
        TextView openView = (TextView) sideView.findViewById(R.id.open);
        TextView closeView = (TextView) sideView.findViewById(R.id.close);

        double change = product.getChange();
        String changePrice = (change > 0 ? "+" : "") + decimalFormat.format(change);
        // The percentage's sign follows change rather than changePct.
        String changePctStr = (change > 0 ? "+" : "") + decimalFormat.format(product.getChangePct() * 100.0) + "%";

        if (change > 0) {
            priceView.setTextColor(activity.getResources().getColor(R.color.stock_up));
            percentView.setTextColor(activity.getResources().getColor(R.color.stock_up));
        } else if (change < 0) {
            priceView.setTextColor(activity.getResources().getColor(R.color.stock_down));
            percentView.setTextColor(activity.getResources().getColor(R.color.stock_down));
        } else {
            priceView.setTextColor(activity.getResources().getColor(R.color.grey));
            percentView.setTextColor(activity.getResources().getColor(R.color.grey));
        }

        percentView.setText(changePrice + "  " + changePctStr);

        priceView.setText(decimalFormat.format(product.getPrice()));

        String high = product.getHighPrice() == 0.0 ? "—" : decimalFormat.format(product.getHighPrice());
        String low = product.getLowPrice() == 0.0 ? "—" : decimalFormat.format(product.getLowPrice());
        String open = product.getOpenPrice() == 0.0 ? "—" : decimalFormat.format(product.getOpenPrice());
        String close = product.getClosePrice() == 0.0 ? "—" : decimalFormat.format(product.getClosePrice());

        highView.setText("最高  " + high);
        lowView.setText("最低  " + low);
        openView.setText("开盘  " + open);
        closeView.setText("昨收  " + close);
        
        // High, low and open are coloured against the previous close. With close 3000, a high of
        // 3010 gets the up colour and a low of 2990 the down colour; an equal value keeps its
        // earlier colour.
        try {
			double before = product.getClosePrice();
			double h = product.getHighPrice();
			double l = product.getLowPrice();
			double o = product.getOpenPrice();
			
			if ( h > before) {
				highView.setTextColor(activity.getResources().getColor(R.color.stock_up));
			} else if (h < before) {
				highView.setTextColor(activity.getResources().getColor(R.color.stock_down));
			}
			if (l > before) {
				lowView.setTextColor(activity.getResources().getColor(R.color.stock_up));
			} else if (l < before) {
				lowView.setTextColor(activity.getResources().getColor(R.color.stock_down));
			}
			if (o > before) {
				openView.setTextColor(activity.getResources().getColor(R.color.stock_up));
			} else if (o < before) {
				openView.setTextColor(activity.getResources().getColor(R.color.stock_down));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        
    }

    /**
     * Always requests the code stored in preferences, not the detail activity's product.
     */
    public void refreshQuote(int type) {
        String code = getSelectedCode();
        requestTick(code);
    }

    /**
     * One callback instance serves every tick request; it receives this bar and the Product class.
     */
    private HttpCallback tickCallback = new ProductTickCallback(this, Product.class);

    private void requestTick(String code) {
        // A blank code sends no request.
        if (!CommonUtil.isBlank(code)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("code", code);
            RequestManager.getInstance().post(activity, map, "/front/stock/stockTick.do", tickCallback);
        }
    }

    /**
     * Refreshes the panel stats, then the bar's price, name and percentage. Here colour and sign
     * follow changePct: x = -0.0123 shows "-1.23%" in the down colour. A null quote leaves the bar
     * text as it was.
     */
    final void refreshHeader() {
        refreshSideStats(product);
        if (null != product) {
            double x = product.getChangePct();
            String changePctText = (x > 0 ? "+" : "") + decimalFormat.format(100.0 * x) + "%";
            priceView.setText(decimalFormat.format(product.getPrice()));

            nameView.setText(product.getName());

            changeView.setText(changePctText);

            if (x > 0) {
                priceView.setTextColor(activity.getResources().getColor(R.color.stock_up));
                changeView.setTextColor(activity.getResources().getColor(R.color.stock_up));
            } else if (x < 0) {
                priceView.setTextColor(activity.getResources().getColor(R.color.stock_down));
                changeView.setTextColor(activity.getResources().getColor(R.color.stock_down));
            } else {
                priceView.setTextColor(activity.getResources().getColor(R.color.grey));
                changeView.setTextColor(activity.getResources().getColor(R.color.grey));
            }
        }
    }

    /**
     * 刷新自选按钮状态
     */
    private void refreshCollectState() {
        // Looks up the detail activity's product for the current user in the local store; a hit
        // shows the remove label and hides the icon.
        SelfStock s = new SelfStockDao(activity).findStock(
                activity.getProduct().getCode(), UserManager.getInstance().getUserId(activity));
        if (s != null) {
            collectView.setText("删除自选");
            setCollectIcon(true);
        } else {
            collectView.setText("添加自选");
            setCollectIcon(false);
        }
    }

    @SuppressWarnings("deprecation")
	private void setCollectIcon(boolean collect) {
        if (collect) {
            collectView.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable img = activity.getResources().getDrawable(R.drawable.collect_icon);
            img.setBounds(0, ScreenUtil.dipToPx(activity, 8.0F),
                    ScreenUtil.dipToPx(activity, 20.0F),
                    ScreenUtil.dipToPx(activity, 28.0F));
            collectView.setCompoundDrawables(null, img, null, null);
        }
    }

    @SuppressWarnings("deprecation")
	private void onCollectClick() {
        long userId = UserManager.getInstance().getUserId(activity);
        SelfStock s = new SelfStockDao(activity)
                .findStock(activity.getProduct().getCode(),
                        userId);

        if (UserManager.getInstance().isLogin(activity)) {
            if (s == null) {
                // When canAddStock refuses, a toast is shown and nothing is stored or sent.
                if (!SelfStockDao.canAddStock(activity, UserManager.getInstance().getUserId(activity))) {
                    Toast.makeText(activity, "只能添加50个自选股", Toast.LENGTH_SHORT).show();
                    return;
                }
                final String code = activity.getProduct().getCode();
                final String name = activity.getProduct().getName();
                boolean ok = new SelfStockDao(activity).addStock(code, name, userId);
                if (ok) {
                    activity.showCusToast("添加自选成功");
                    collectView.setText("删除自选");
                    setCollectIcon(true);
                } else {
                    activity.showCusToast("添加自选失败");
                }
                // The server call runs even when the local add failed, and its callback receives
                // this bar.
                SelfStockManager.addSelfStock(activity, code, name, new AddSelfStockCallback(this));
            } else {
                boolean ok = new SelfStockDao(activity).deleteStock(s.getStock_code(), UserManager.getInstance().getUserId(activity));
                if (ok) {
                    activity.showCusToast("删除自选成功");
                    collectView.setText("添加自选");
                    setCollectIcon(false);
                } else {
                    activity.showCusToast("删除自选失败");
                }
                SelfStockManager.deleteSelfStock(activity, s.getStock_code(), new DeleteSelfStockCallback(this));
            }
        } else {
            if (s == null) {
                boolean ok = new SelfStockDao(activity)
                        .addStock(activity.getProduct().getCode(),
                                activity.getProduct().getName(),
                                userId);
                if (ok) {
                    activity.showCusToast("添加自选成功");
                    collectView.setText("删除自选");
                    setCollectIcon(true);
                }

            } else {
                boolean ok = new SelfStockDao(activity).deleteStock(s.getStock_code(), 0L);
                if (ok) {
                    activity.showCusToast("删除自选成功");
                    collectView.setText("添加自选");
                    setCollectIcon(false);
                } else {
                    activity.showCusToast("删除自选失败");
                }
            }
        }
    }

    /**
     * Pairs an index code, used as button tag and stored preference value, with its display name;
     * the no-argument constructor leaves both null.
     */
    private class StockItem {

        String code;
        String name;

        StockItem() {
        }

        StockItem(String code, String name) {
            this.code = code;
            this.name = name;
        }
    }

}
