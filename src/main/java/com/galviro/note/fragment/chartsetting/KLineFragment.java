/*
 * Displays a candlestick chart for one stock code and bar cycle, keeping coloured text lines above
 * the chart in step with the bar that is highlighted or last visible. A server response is kept in
 * two forms: the raw records, which feed the detail popup, and a chart series, which feeds the
 * chart and the indicator text. Both are read with the same bar index, so they must stay in the
 * same order. Gesture callbacks choose which bar is described, and the selected indicator tab
 * chooses which formatter fills the indicator line. The tab order and the selected tab are saved
 * in SharedPreferences by the nested store.
 */
package com.galviro.note.fragment.chartsetting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.syrivo.stockchart.KLineGestureListener;
import com.syrivo.stockchart.KLineView;
import com.syrivo.stockchart.model.ChartStyle;
import com.syrivo.stockchart.model.StockEntry;
import com.syrivo.stockchart.model.StockSeries;
import com.syrivo.stockchart.viewport.ChartViewport;
import com.syrivo.stockchart.render.KLineRender;
import com.syrivo.stockchart.util.TraceTimer;
import com.syrivo.stockchart.util.ValueFormatter;
import com.galviro.note.R;
import com.galviro.note.account2.StockApi;
import com.galviro.note.activity.KLineSettingActivity;
import com.galviro.note.entity.KLineEntry;
import com.galviro.note.fragment.BaseFragment;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.util.ScreenUtil;
import com.galviro.note.view.KLineLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener, chart gesture listener and layout handler, so every chart
 * callback below runs on this one instance and shares its fields.
 */
public class KLineFragment extends BaseFragment implements View.OnClickListener, KLineGestureListener, KLineLayout.KLineHandler {
    /**
     * These names are also the radio button texts, the button tags and the values saved in
     * preferences, so renaming one makes a saved selection stop matching any tab.
     */
    public static final String   indexMa  = "MA";
    public static final String  indexVol  = "VOL";
    public static final String indexMacd  = "MACD";
    public static final String  indexRsi  = "RSI";
    public static final String  indexKdj  = "KDJ";
    public static final String indexBoll  = "BOLL";
    public static final String   indexWr  = "WR";
    public static final String  indexBias = "BIAS";
    public static final String  indexDmi  = "DMI";

    /**
     * Bundle keys read in onViewCreated; callers of newInstance must put the code and cycle under
     * them.
     */
    public static final String  argCode   = "code";
    public static final String  argCycle  = "cycle";
    public static final String  argType   = "type";

    /**
     * Chooses between the compact layout (settings button, no indicator tabs, no double-tap
     * highlight) and the full layout (indicator tabs and double-tap highlight).
     */
    public static final int typeFull    = 0;
    public static final int typeCompact = 1;

    /**
     * Only a result carrying this request code and RESULT_OK makes onActivityResult rebuild the
     * chart.
     */
    private static final int requestCodeSetting = 100;

    public static KLineFragment newInstance(final Bundle args) {
        final KLineFragment fragment = new KLineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both come from the arguments; the cycle picks the endpoint in requestKLineData, and any
     * value other than WEEK or MONTH falls back to daily bars.
     */
    private String stockCode  = null;
    private String cycle      = null;

    private int chartType = -1;

    private View      klineContainer;
    private View      loadingLayout;
    private KLineLayout kLineLayout  = null;
    private TextView maText         = null;
    private TextView stockIndexText = null;

    private int startIndex = 5500;

    // right boundary
    private int endIndex   = 6000;
    private int pageSize   = 100;

    /**
     * Chart series built from the server records, with indicators computed over every bar it
     * holds.
     */
    private final StockSeries dataSet = new StockSeries();
    /**
     * Raw server records in the same order as dataSet; showDetailsAt looks up an entry here by the
     * chart's bar index, so the two must keep matching positions.
     */
    private final List<KLineEntry> entries = new ArrayList<KLineEntry>();

    private View settingButton;
    private View leftLoading;

    private View detailsView;
    private TextView timeText;
    private TextView openText;
    private TextView highText;
    private TextView lowText;
    private TextView closeText;
    private TextView rateText;
    /**
     * Two fixed decimals for prices and the change percentage, e.g. 12.5 is shown as 12.50.
     */
    private DecimalFormat priceFormat = new DecimalFormat(
            "0.00");

    private View indicatorTab;

    /**
     * indexTabNames and indexButtons are parallel arrays, so position i is both the tab's name and
     * its button; currentTabIndex is a position in them.
     */
    private IndexTabStore tabStore;
    private String[] indexTabNames;
    private RadioButton[] indexButtons;

    private int currentTabIndex;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The same layout is used by both chart types; initViews switches parts of it on or off
        // afterwards.
        return inflater.inflate(R.layout.fragment_kline_demo, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() is used without a null check, so the fragment must be created through
        // newInstance or given a Bundle in some other way.
        final Bundle args = getArguments();
        stockCode = args.getString(argCode);
        cycle = args.getString(argCycle);
        chartType = args.getInt(argType, typeFull);

        // Views must exist before the request starts, because the response callback writes
        // straight into the chart and the text views.
        initViews(view);

        requestData();
    }

    private void initViews(final View view) {
        // tab order of indicators
        tabStore = new IndexTabStore();
        // Loaded before any button is built, since the saved order decides the order of the
        // buttons and the positions that selectIndexTab and onIndexTabClick work with.
        indexTabNames = tabStore.loadTabOrder(getContext());

        // kLine setting
        kLineLayout = (KLineLayout) view.findViewById(R.id.kLineLayout);
        kLineLayout.setOnIndexTabClickListener(this);
        kLineLayout.setKLineHandler(this);
        final KLineView kline = kLineLayout.getKLineView();
        // Both refresh edges are turned off, so the chart does not ask for pages at either end by
        // itself.
        kline.setEnableLeftRefresh(false);
        kline.setEnableRightRefresh(false);


        maText = (TextView) view.findViewById(R.id.MA_Text);
        stockIndexText = (TextView) view.findViewById(R.id.StockIndex_Text);
        settingButton = view.findViewById(R.id.kline_setting);
        settingButton.setOnClickListener(this);
        leftLoading = view.findViewById(R.id.Left_Loading);

        // radio buttons
        final RadioGroup tabGroup = (RadioGroup) view.findViewById(R.id.index_group);
        // One radio button per tab, each 32dp tall; its tag holds the tab name so that onClick can
        // pass the tag straight to selectIndexTab.
        indexButtons = new RadioButton[indexTabNames.length];
        for (int i = 0; i < indexTabNames.length; i++) {
            final RadioButton btn = (RadioButton) View.inflate(getContext(), R.layout.include_kline_tab_btn, null);
            tabGroup.addView(btn, i, new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(getContext(), 32.0F)));
            indexButtons[i] = btn;
            indexButtons[i].setText(indexTabNames[i]);
            indexButtons[i].setTag(indexTabNames[i]);
            indexButtons[i].setOnClickListener(this);
        }

        // restore the last selected indicator tab (volume by default)
        selectIndexTab(tabStore.loadSelectedTab(getContext()));

        // The chart container stays hidden behind the loading layout until refreshLatest swaps
        // their visibility after the first data arrives.
        klineContainer = view.findViewById(R.id.kline_container);
        loadingLayout = view.findViewById(R.id.layoutLoding);

        indicatorTab = view.findViewById(R.id.indicator_tab);
        // type : compact
        if (chartType == typeCompact) {
            indicatorTab.setVisibility(View.GONE);
            detailsView = View.inflate(getContext(), R.layout.include_kline_highlight_details_1, null);
            settingButton.setVisibility(View.VISIBLE);
        }

        // type : full
        else if (chartType == typeFull) {
            indicatorTab.setVisibility(View.VISIBLE);

            detailsView = View.inflate(getContext(), R.layout.include_kline_highlight_details_2, null);

            settingButton.setVisibility(View.GONE);
        }

        // The popup fields are looked up once here; bindDetails refills and returns this same view
        // for every highlighted bar.
        timeText = (TextView) detailsView.findViewById(R.id.time);
        openText = (TextView) detailsView.findViewById(R.id.open);
        highText = (TextView) detailsView.findViewById(R.id.high);
        lowText = (TextView) detailsView.findViewById(R.id.low);
        closeText = (TextView) detailsView.findViewById(R.id.close);
        rateText = (TextView) detailsView.findViewById(R.id.rate);
    }

    @Override
    public void onClick(final View view) {
        // Any other clicked view is an indicator radio button whose tag is its tab name.
        if (view == settingButton) {
            startActivityForResult(new Intent(getActivity(), KLineSettingActivity.class), requestCodeSetting);
        } else {
            final Object tag = view.getTag();
            selectIndexTab(tag);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // A cancelled settings screen changes nothing; an OK result recomputes indicators over the
        // bars already loaded, without a new request.
        if (requestCode == requestCodeSetting && resultCode == Activity.RESULT_OK) {
            reloadChart();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onIndexTabClick(final float x, final float y) {
        // Steps to the next tab in the saved order and wraps at the end; with eight tabs, position
        // 7 moves to 8, which is past the last index, so it resets to 0.
        currentTabIndex++;
        if (currentTabIndex > indexTabNames.length - 1) {
            currentTabIndex = 0;
        }
        selectIndexTab(indexTabNames[currentTabIndex]);
    }

    @Override
    public void onHighlight(final StockEntry entry, final int index, final float x, final float y) {
        // The text and details follow the highlighted bar rather than the last visible one while a
        // highlight is active.
        final ChartViewport render = kLineLayout.getKLineView().getRender();
        final ChartStyle style = render.getStyle();
        final CharSequence ma = maHighlight(style, render.getDataSet(), entry, index);
        maText.setText(ma);

        showDetailsAt(index);
        refreshHighlight(entry, style, index, render);
    }

    @Override
    public void onCancelHighlight() {
        // Ending a highlight closes the popup and makes the text lines describe the last visible
        // bar again.
        hideDetails();
        final KLineRender render = kLineLayout.getKLineView().getRender();
        final ChartStyle style = render.getStyle();
        final List<StockEntry> entries = render.getDataSet().getEntries();
        StockEntry entry = null;
        // getVisibleEnd is used as an exclusive end, so the last visible bar is one before it;
        // with no bars the index is -1 or out of range and entry stays null.
        final int lastIndex = render.getVisibleEnd() - 1;
        if (lastIndex >= 0 && entries.size() > lastIndex) {
            entry = entries.get(lastIndex);
        }
        // With no bar the MA text keeps its previous content, and refreshHighlight leaves the
        // indicator line unchanged too, because every branch there checks for null.
        if (entry != null) {
            final CharSequence ma = maHighlight(style, render.getDataSet(), entry, lastIndex);
            maText.setText(ma);
        }
        refreshHighlight(entry, style, lastIndex, render);
    }

    @Override
    public void onTap(final MotionEvent event, final float mainPointRectX, final float mainPointRectY) {
        final KLineView kline = kLineLayout.getKLineView();
        final KLineRender render = kline.getRender();
        final RectF rect = render.getMainRect();
        // Only taps inside the main price area are passed on to the host activity; taps on the
        // indicator area are ignored here.
        if (rect.contains(mainPointRectX, mainPointRectY)) {
            notifyRectClicked();
        }
    }

    @Override
    public void onDoubleTap(final MotionEvent event, final float mainPointRectX, final float mainPointRectY) {
        // Compact charts do not create a highlight on double tap.
        if (chartType == typeFull) {
            final KLineView kline = kLineLayout.getKLineView();
            final KLineRender render = kline.getRender();
            if (render.getMainRect().contains(mainPointRectX, mainPointRectY)) {
                render.highlightAt(mainPointRectX, mainPointRectY);
            }
        }
    }

    @Override
    public void onViewportChanged() {
        final KLineRender render = kLineLayout.getKLineView().getRender();
        final ChartStyle style = render.getStyle();
        final List<StockEntry> entries = render.getDataSet().getEntries();
        StockEntry entry = null;
        final int lastIndex = render.getVisibleEnd() - 1;
        if (lastIndex >= 0 && entries.size() > lastIndex) {
            entry = entries.get(lastIndex);
        }
        if (entry != null) {
            final CharSequence ma = maHighlight(style, render.getDataSet(), entry, lastIndex);
            maText.setText(ma);
        }
        refreshHighlight(entry, style, lastIndex, render);
    }

    @Override
    public void onLeftRefresh() {
        // The spinner stays on until finishLoading is called with isLeft set to true once the
        // response arrives.
        leftLoading.setVisibility(View.VISIBLE);
        requestKLineData(true);
    }

    @Override
    public void onRightRefresh() {}

    /**
     * Fills the indicator line for whichever lower chart the layout is showing; the checks run in
     * a fixed order and the first match wins. A null entry, or no indicator selected, leaves the
     * line as it was.
     */
    private void refreshHighlight(final StockEntry entry, final ChartStyle style, final int index, final ChartViewport render) {
        if (kLineLayout.isVolSelected()) {
            if (entry != null) {
                final CharSequence volumeHighlight = volumeHighlight(style, entry, index);
                stockIndexText.setText(volumeHighlight);
            }
        } else if (kLineLayout.isMacdSelected()) {
            if (entry != null) {
                final CharSequence macdHighlight = macdHighlight(style, entry);
                stockIndexText.setText(macdHighlight);
            }
        } else if (kLineLayout.isKdjSelected()) {
            if (entry != null) {
                final CharSequence kdjHighlight = kdjHighlight(style, entry);
                stockIndexText.setText(kdjHighlight);
            }
        } else if (kLineLayout.isRsiSelected()) {
            if (entry != null) {
                final CharSequence rsiHighlight = rsiHighlight(style, render.getDataSet(), entry, index);
                stockIndexText.setText(rsiHighlight);
            }
        } else if (kLineLayout.isBollSelected()) {
            if (entry != null) {
                final CharSequence bollHighlight = bollHighlight(style, render.getDataSet(), entry, index);
                stockIndexText.setText(bollHighlight);
            }
        } else if (kLineLayout.isWrSelected()) {
            if (entry != null) {
                final CharSequence wrHighlight = wrHighlight(style, render.getDataSet(), entry, index);
                stockIndexText.setText(wrHighlight);
            }
        } else if (kLineLayout.isBiasSelected()) {
            if (entry != null) {
                final CharSequence biasHighlight = biasHighlight(style, entry, index);
                stockIndexText.setText(biasHighlight);
            }
        } else if (kLineLayout.isDmiSelected()) {
            if (entry != null) {
                final CharSequence dmiHighlight = dmiHighlight(style, entry, index);
                stockIndexText.setText(dmiHighlight);
            }
        }
    }

    /**
     * Builds one coloured segment per MA period, e.g. periods {5, 10} give "MA5 … MA10 …" with two
     * spaces after each. The values and colours are read at the same position i, so the entry's MA
     * values and the style's MA colours must be at least as long as the period array.
     */
    private CharSequence maHighlight(final ChartStyle style, final StockSeries theDataSet, final StockEntry entry, final int index) {
        final SpannableStringBuilder ssb = new SpannableStringBuilder();
        final int[] maPeriods = theDataSet.getMaPeriods();
        for (int i = 0; i < maPeriods.length; i++) {
            final int maPeriod = maPeriods[i];
            float maValue = entry.getMaValues()[i];
            final int color = style.getMaColors()[i];
            // A period-N average needs N bars, so any index below N-1 shows 0; for period 5,
            // indexes 0 to 3 show 0 and index 4 is the first real value.
            final String maString = getString(R.string.ma_highlight, maPeriod, index < maPeriod - 1 ? 0f : maValue) + "  ";
            final SpannableString ss = new SpannableString(maString);
            final ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            ss.setSpan(colorSpan, 0, maString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ssb.append(ss);
        }
        return ssb;
    }

    /**
     * Volume shows no moving average before enough bars exist: MA5 becomes 0 below index 4 and
     * MA10 becomes 0 below index 9.
     */
    private SpannableString volumeHighlight(final ChartStyle style, final StockEntry entry, final int index) {
        final String volumeHighlight = getResources().getString(R.string.volume_highlight, ValueFormatter.format(entry.getVolume()), index >= 4 ? ValueFormatter.format(entry.getMa5()) : 0,
                index >= 9 ? ValueFormatter.format(entry.getMa10()) : 0).replace(",", "  ");

        final SpannableString ss = new SpannableString(volumeHighlight);
        // The formatted text has its commas turned into two spaces and is then split on them to
        // find where each part starts; for "A:1,B:2,C:3" the text becomes "A:1  B:2  C:3",
        // firstLen is 3, secondLen is 3+3+2 = 8 and the end is 13. This depends on the values
        // themselves containing no commas.
        final String[] split = volumeHighlight.split("  ");
        final int firstLen = split[0].length();
        final int secondLen = firstLen + split[1].length() + 2;
        final int thirdLen = volumeHighlight.length();

        // The volume figure keeps the view's own colour; only the two average segments, each
        // including its two leading spaces, are coloured.
        final ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(style.getVolMa5Color());
        ss.setSpan(colorSpan1, firstLen, secondLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        final ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(style.getVolMa10Color());
        ss.setSpan(colorSpan2, secondLen, thirdLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        return ss;
    }

    /**
     * MACD values are shown for every index, with no check on the number of bars before it.
     */
    private SpannableString macdHighlight(final ChartStyle style, final StockEntry entry) {
        final String macdHighlight = getResources().getString(R.string.macd_highlight, entry.getDif(), entry.getDea(), entry.getMacdBar())
                .replace(",", "  ");

        final SpannableString ss = new SpannableString(macdHighlight);
        final String[] split = macdHighlight.split("  ");
        final int firstLen = split[0].length();
        // Same offset scheme as volumeHighlight, but the first segment is coloured too, so all
        // three parts get their own colour.
        final int secondLen = firstLen + split[1].length() + 2;
        final int thirdLen = macdHighlight.length();

        final ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(style.getDifColor());
        ss.setSpan(colorSpan1, 0, firstLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        final ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(style.getDeaColor());
        ss.setSpan(colorSpan2, firstLen, secondLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        final ForegroundColorSpan colorSpan3 = new ForegroundColorSpan(style.getMacdColor());
        ss.setSpan(colorSpan3, secondLen, thirdLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        return ss;
    }

    private CharSequence rsiHighlight(final ChartStyle style, final StockSeries dataSet, final StockEntry entry, final int index) {
        final SpannableStringBuilder ssb = new SpannableStringBuilder();
        final int[] rsiPeriods = dataSet.getRsiPeriods();
        // Only the first three periods are mapped to stored values; any fourth period would be
        // shown as 0 in the first RSI colour.
        for (int i = 0; i < rsiPeriods.length; i++) {
            float rsiValue = 0;
            int color = style.getRsi1Color();
            if (i == 0) {
                rsiValue = entry.getRatioA();
                color = style.getRsi1Color();
            } else if (i == 1) {
                rsiValue = entry.getRatioB();
                color = style.getRsi2Color();
            } else if (i == 2) {
                rsiValue = entry.getRatioC();
                color = style.getRsi3Color();
            }
            final int rsiPeriod = rsiPeriods[i];
            // As with MA, an index below period-1 shows 0 because the window is not yet full.
            final String rsiString = getString(R.string.rsi_highlight, rsiPeriod, index < rsiPeriod - 1 ? 0f : rsiValue) + "  ";
            final SpannableString ss = new SpannableString(rsiString);
            final ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            ss.setSpan(colorSpan, 0, rsiString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ssb.append(ss);
        }
        return ssb;
    }

    /**
     * Passes the values through String.format on the resource pattern and applies the same
     * comma-to-spaces split and three-colour scheme as MACD.
     */
    private SpannableString kdjHighlight(final ChartStyle style, final StockEntry entry) {
        final String kdjHighlight = String.format(
                getResources().getString(R.string.kdj_highlight),
                entry.getKdjK(), entry.getKdjD(), entry.getKdjJ()
        ).replace(",", "  ");

        final SpannableString ss = new SpannableString(kdjHighlight);
        final String[] split = kdjHighlight.split("  ");
        final int firstLen = split[0].length();
        final int secondLen = firstLen + split[1].length() + 2;
        final int thirdLen = kdjHighlight.length();

        final ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(style.getKColor());
        ss.setSpan(colorSpan1, 0, firstLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        final ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(style.getDColor());
        ss.setSpan(colorSpan2, firstLen, secondLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        final ForegroundColorSpan colorSpan3 = new ForegroundColorSpan(style.getJColor());
        ss.setSpan(colorSpan3, secondLen, thirdLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        return ss;
    }

    private SpannableString bollHighlight(final ChartStyle style, final StockSeries dataSet, final StockEntry entry, final int index) {
        // Only the first configured BOLL period decides the warm-up, and before it is complete all
        // three bands show 0 together.
        final int bollPeriod = dataSet.getBollPeriods()[0];
        final String bollHighlight = String.format(
                getResources().getString(R.string.boll_highlight),
                index >= bollPeriod - 1 ? entry.getBollMiddle() : 0f,
                index >= bollPeriod - 1 ? entry.getBollUpper() : 0f,
                index >= bollPeriod - 1 ? entry.getBollLower() : 0f
        ).replace(",", "  ");

        final SpannableString ss = new SpannableString(bollHighlight);
        final String[] split = bollHighlight.split("  ");
        final int firstLen = split[0].length();
        final int secondLen = firstLen + split[1].length() + 2;
        final int thirdLen = bollHighlight.length();

        final ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(style.getBollMiddleColor());
        ss.setSpan(colorSpan1, 0, firstLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        final ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(style.getBollUpperColor());
        ss.setSpan(colorSpan2, firstLen, secondLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        final ForegroundColorSpan colorSpan3 = new ForegroundColorSpan(style.getBollLowerColor());
        ss.setSpan(colorSpan3, secondLen, thirdLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        return ss;
    }

    private SpannableString wrHighlight(final ChartStyle style, final StockSeries dataSet, final StockEntry entry, final int index) {
        // A single value and a single colour, so no split is needed; the value shows 0 until the
        // first WR period has been filled.
        final int wrPeriod = dataSet.getWrPeriods()[0];
        final String wrHighlight = getResources().getString(R.string.wr_highlight, wrPeriod, index >= wrPeriod - 1 ? entry.getWilliamsR() : 0f);
        final SpannableString ss = new SpannableString(wrHighlight);
        final ForegroundColorSpan colorSpan = new ForegroundColorSpan(style.getWrColor());
        ss.setSpan(colorSpan, 0, wrHighlight.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return ss;
    }

    private CharSequence biasHighlight(final ChartStyle style, final StockEntry entry, final int index) {
        // The thresholds 5, 11 and 23 are one less than the 6, 12 and 24 bar windows, so each bias
        // appears on the first index where its window is full.
        final String biasHighlight = String.format(
                getResources().getString(R.string.bias_highlight),
                (index >= 5) ? entry.getBias6() : 0f, (index >= 11) ? entry.getBias12() : 0f, (index >= 23) ? entry.getBias24() : 0f
        ).replace(",", "  ");

        final SpannableString ss = new SpannableString(biasHighlight);
        final String[] split = biasHighlight.split("  ");
        final int firstLen = split[0].length();
        final int secondLen = firstLen + split[1].length() + 2;
        final int thirdLen = biasHighlight.length();

        final ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(style.getBias6Color());
        ss.setSpan(colorSpan1, 0, firstLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        final ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(style.getBias12Color());
        ss.setSpan(colorSpan2, firstLen, secondLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        final ForegroundColorSpan colorSpan3 = new ForegroundColorSpan(style.getBias24Color());
        ss.setSpan(colorSpan3, secondLen, thirdLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        return ss;
    }

    /**
     * Four values need a third offset: thirdLen adds the third part and its two separator spaces
     * onto secondLen, and the last colour runs from there to the end of the text.
     */
    private SpannableString dmiHighlight(final ChartStyle style, final StockEntry entry, final int index) {
        final String dmiHighlight = String.format(
                getResources().getString(R.string.dmi_highlight),
                entry.getMinusDi(), entry.getPlusDi(), entry.getAdx(), entry.getAdxr()
        ).replace(",", "  ");

        final SpannableString ss = new SpannableString(dmiHighlight);
        final String[] split = dmiHighlight.split("  ");
        final int firstLen = split[0].length();
        final int secondLen = firstLen + split[1].length() + 2;
        final int thirdLen = secondLen + split[2].length() + 2;
        final int fourthLen = dmiHighlight.length();

        final ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(style.getMinusDiColor());
        ss.setSpan(colorSpan1, 0, firstLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        final ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(style.getPlusDiColor());
        ss.setSpan(colorSpan2, firstLen, secondLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        final ForegroundColorSpan colorSpan3 = new ForegroundColorSpan(style.getAdxColor());
        ss.setSpan(colorSpan3, secondLen, thirdLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        final ForegroundColorSpan colorSpan4 = new ForegroundColorSpan(style.getAdxrColor());
        ss.setSpan(colorSpan4, thirdLen, fourthLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        return ss;
    }

    private void requestData() {
        requestKLineData(false);
    }

    private void requestKLineData(final boolean isLeft) {
        // The daily endpoint is the starting value, so a null or unrecognised cycle still requests
        // daily bars.
        String api = "/front/chart/getStockDataDays.do";
        if ("DAY".equals(cycle)) {
            api = "/front/chart/getStockDataDays.do";
        } else if ("WEEK".equals(cycle)) {
            api = "/front/chart/getStockDataWeeks.do";
        } else if ("MONTH".equals(cycle)) {
            api = "/front/chart/getStockDataMonths.do";
        }

        final Map<String, String> params = new HashMap<String, String>();
        params.put("code", this.stockCode);
        // isLeft travels with the callback, so each response knows whether it was an initial load
        // or an older page requested by onLeftRefresh.
        StockApi.getKLines(this, api, params, new KLineDataCallback(isLeft));
    }

    private void reloadChart() {
        // Each mark brackets one stage, so the timer can record how long each of the steps between
        // marks takes.
        TraceTimer.getInstance().mark();
        // Indicators are recomputed over every bar already held; no bars are added or fetched
        // here.
        dataSet.computeIndicators(getContext());
        TraceTimer.getInstance().mark();
        kLineLayout.getKLineView().setEntrySet(dataSet);
        TraceTimer.getInstance().mark();
        // Passing false skips the left-refresh bookkeeping, since no page was requested.
        finishLoading(false, entries.size());
        TraceTimer.getInstance().mark();
        refreshLatest();
        TraceTimer.getInstance().mark();
    }

    /**
     * Turns server records into chart entries, narrowing the double fields to float; an empty list
     * adds nothing.
     */
    public void loadEntries(final List<KLineEntry> newEntries, final boolean isLeft) {
        // A normal load appends each bar in turn, while an older page is gathered first and handed
        // to insertEntries in one call.
        if (!isLeft) {
            for (int i = 0; i < newEntries.size(); i++) {
                final KLineEntry newEntry = newEntries.get(i);
                final StockEntry entry = new StockEntry(
                        (float) newEntry.openPrice,
                        (float) newEntry.heightPrice,
                        (float) newEntry.lowPrice,
                        (float) newEntry.closePrice,
                        (float) newEntry.volumn,
                        newEntry.datetime
                );
                dataSet.addEntry(entry);
            }
        } else {
            final List<StockEntry> entries = new ArrayList<StockEntry>();
            for (int i = 0; i < newEntries.size(); i++) {
                final KLineEntry newEntry = newEntries.get(i);
                final StockEntry entry = new StockEntry(
                        (float) newEntry.openPrice,
                        (float) newEntry.heightPrice,
                        (float) newEntry.lowPrice,
                        (float) newEntry.closePrice,
                        (float) newEntry.volumn,
                        newEntry.datetime
                );
                entries.add(entry);
            }
            dataSet.insertEntries(entries);
        }
    }

    /**
     * Always redraws; only a left page finishes the pull-to-load state, reporting whether any bars
     * came back so the view can tell an empty page apart.
     */
    private void finishLoading(final boolean isLeft, final int newEntriesCount) {
        final KLineView kline = kLineLayout.getKLineView();
        kline.invalidateChart();

        // loading more entries on the left side
        if (isLeft) {
            kline.finishLeftRefresh(newEntriesCount > 0);
            leftLoading.setVisibility(View.GONE);
        }
    }

    private void refreshLatest() {
        // Data has arrived, so the loading layout is replaced by the chart container even when the
        // response held no bars.
        klineContainer.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);

        final ChartViewport render = kLineLayout.getKLineView().getRender();
        final ChartStyle chartStyle = render.getStyle();

        final List<StockEntry> entries = dataSet.getEntries();
        // With no bars the text lines keep their previous content.
        if (entries.size() > 0) {
            // The newest bar is the last in the series, and its index is passed so that the
            // warm-up checks in the formatters treat it like any other position.
            final int index = entries.size() - 1;
            final StockEntry lastEntry = entries.get(entries.size() - 1);
            final CharSequence ma = maHighlight(chartStyle, render.getDataSet(), lastEntry, index);
            maText.setText(ma);

            refreshHighlight(lastEntry, chartStyle, index, render);
        }
    }

    private StockSeries visibleDataSet() {
        final StockSeries set = new StockSeries();
        for (int i = startIndex; i < endIndex; i++) {
            set.addEntry(dataSet.getEntries().get(i));
        }
        return set;
    }

    private List<StockEntry> fetchNewerEntries() {
        final List<StockEntry> newerEntries = new ArrayList<StockEntry>();
        int size = 0;
        for (int i = endIndex; i < endIndex + pageSize; i++) {
            if (i < dataSet.getEntries().size()) {
                size++;
                final StockEntry entry = dataSet.getEntries().get(i);
                newerEntries.add(entry);
            } else {
                break;
            }
        }
        endIndex += size;
        return newerEntries;
    }

    private List<StockEntry> fetchOlderEntries() {
        final List<StockEntry> olderEntries = new ArrayList<StockEntry>();

        int size = 0;
        for (int i = startIndex; i > startIndex - pageSize; i--) {
            if (i > -1) {
                size++;
                final StockEntry entry = dataSet.getEntries().get(i);
                olderEntries.add(entry);
            } else {
                break;
            }
        }
        startIndex -= size;

        return olderEntries;
    }

    private void showDetailsAt(final int index) {
        // The popup, its removal and rect clicks are only delivered when the host activity
        // implements KLineDetailListener; otherwise these calls do nothing.
        if (getActivity() instanceof KLineDetailListener) {
            // Reads the raw record at the chart's bar index, which only gives the right bar while
            // entries and the chart series hold the same order.
            final KLineEntry item = entries.get(index);
            ((KLineDetailListener) getActivity()).showDetails(bindDetails(item));
        }
    }

    private void hideDetails() {
        if (getActivity() instanceof KLineDetailListener) {
            ((KLineDetailListener) getActivity()).closeDetails();
        }
    }

    private void notifyRectClicked() {
        if (getActivity() instanceof KLineDetailListener) {
            ((KLineDetailListener) getActivity()).clickKLineRect();
        }
    }

    private View bindDetails(final KLineEntry entry) {
        timeText.setText(entry.datetime);
        openText.setText(priceFormat.format(entry.openPrice));
        highText.setText(priceFormat.format(entry.heightPrice));
        lowText.setText(priceFormat.format(entry.lowPrice));
        closeText.setText(priceFormat.format(entry.closePrice));
        final String text;
        // chgPct is a fraction, so 0.0123 becomes 1.23 and is shown as "+1.23%"; a negative rate
        // already carries its minus sign from the formatter, so no prefix is added.
        final double rate = 100 * entry.chgPct;
        if (rate > 0) {
            text = "+";
            rateText.setTextColor(getResources().getColor(R.color.stock_up));
        } else if (rate < 0) {
            text = "";
            rateText.setTextColor(getResources().getColor(R.color.stock_down));
        } else {
            text = "";
            // An unchanged rate gets a fixed grey instead of the up or down colour.
            rateText.setTextColor(Color.parseColor("#7b828b"));
        }
        rateText.setText((text + priceFormat.format(rate) + "%").trim());

        // Each price is coloured against the previous close; equal to the previous close counts as
        // down, since only a strictly higher price gets the up colour.
        if (entry.openPrice > entry.yestodayClosePrice) {
            openText.setTextColor(getResources().getColor(R.color.stock_up));
        } else {
            openText.setTextColor(getResources().getColor(R.color.stock_down));
        }

        if (entry.heightPrice > entry.yestodayClosePrice) {
            highText.setTextColor(getResources().getColor(R.color.stock_up));
        } else {
            highText.setTextColor(getResources().getColor(R.color.stock_down));
        }
        if (entry.lowPrice > entry.yestodayClosePrice) {
            lowText.setTextColor(getResources().getColor(R.color.stock_up));
        } else {
            lowText.setTextColor(getResources().getColor(R.color.stock_down));
        }
        if (entry.closePrice > entry.yestodayClosePrice) {
            closeText.setTextColor(getResources().getColor(R.color.stock_up));
        } else {
            closeText.setTextColor(getResources().getColor(R.color.stock_down));
        }

        // The same view instance is returned every time, refilled with the new bar's values.
        return detailsView;
    }

    private void selectIndexTab(final Object tag) {
        // A tag that is not among the loaded tabs is ignored, so nothing is saved and the chart is
        // left as it was.
        final int index = indexOf(tag);
        if (index > -1) {
            // Saves the choice and moves currentTabIndex, so the next onIndexTabClick cycles on
            // from this tab.
            tabStore.saveSelectedTab(getContext(), (String) tag);
            currentTabIndex = index;
            indexButtons[index].setChecked(true);
            if (indexVol.equals(tag)) {
                kLineLayout.showVol();
            } else if (indexMacd.equals(tag)) {
                kLineLayout.showMacd();
            } else if (indexRsi.equals(tag)) {
                kLineLayout.showRsi();
            } else if (indexKdj.equals(tag)) {
                kLineLayout.showKdj();
            } else if (indexBoll.equals(tag)) {
                kLineLayout.showBoll();
            } else if (indexWr.equals(tag)) {
                kLineLayout.showWr();
            } else if (indexBias.equals(tag)) {
                // BIAS
                kLineLayout.showBias();
            } else if (indexDmi.equals(tag)) {
                // DMI
                kLineLayout.showDmi();
            }
        }
    }

    /**
     * Returns the tag's position in the saved tab order, or -1; equals works on any Object tag,
     * because a non-String tag never matches.
     */
    private int indexOf(final Object tag) {
        for (int i = 0; i < indexTabNames.length; i++) {
            if (indexTabNames[i].equals(tag)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Keeps two entries in the "kline_index_tab" preferences file: the selected tab and the
     * comma-joined tab order.
     */
    public static final class IndexTabStore {
        /**
         * The known tabs, in the order used when nothing has been saved; a saved order may only
         * reorder these names.
         */
        private static final String[] defaultTabs = {
                indexVol,
                indexMacd,
                indexRsi,
                indexKdj,
                indexBoll,
                indexWr,
                indexBias,
                indexDmi
        };

        private void saveSelectedTab(final Context context, final String tab) {
            prefs(context).edit().putString("index_tab_key", tab).apply();
        }

        private String loadSelectedTab(final Context context) {
            // Falls back to the volume tab when no tab has been saved yet.
            return prefs(context).getString("index_tab_key", indexVol);
        }

        public void saveTabOrder(final Context context, final String[] tabs) {
            writeTabs(context, "index_tabs_order", tabs);
        }

        public String[] loadTabOrder(final Context context) {
            return readTabs(context, "index_tabs_order", defaultTabs);
        }

        private static SharedPreferences prefs(final Context context) {
            return context.getSharedPreferences("kline_index_tab", Context.MODE_PRIVATE);
        }

        /**
         * Joins the names with commas and no trailing comma; a name that itself contained a comma
         * would be read back as two names.
         */
        private static void writeTabs(final Context context, final String preKey, final String[] tabs) {
            final SharedPreferences prefs = prefs(context);
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < tabs.length; i++) {
                sb.append(tabs[i]);
                if (i < tabs.length - 1) {
                    sb.append(",");
                }
            }
            prefs.edit().putString(preKey, sb.toString()).apply();
        }

        // saved order first (known tabs only), then any defaults not yet listed
        private static String[] readTabs(final Context context, final String preKey, final String[] defaultValue) {
            // With nothing saved, the defaults array itself is returned.
            String[] tabs = defaultValue;
            final String names = prefs(context).getString(preKey, null);
            if (names != null) {
                // A LinkedHashMap keeps the first insertion order and drops duplicates. For a
                // saved "MACD,FOO,VOL", FOO is skipped as unknown, MACD and VOL come first, and
                // putting the defaults again does not move them, so RSI, KDJ, BOLL, WR, BIAS and
                // DMI follow.
                final Map<String, String> map = new LinkedHashMap<String, String>();
                final String[] savedNames = names.split(",");
                final int defaultLen = defaultValue.length;
                for (final String name : savedNames) {
                    // Blank names left by stray commas are skipped.
                    if (name != null && !"".equals(name.trim())) {
                        if (contains(defaultValue, name)) {
                            map.put(name, name);
                        }
                    }
                }
                for (int i = 0; i < defaultLen; i++) {
                    final String item = defaultValue[i];
                    map.put(item, item);
                }
                tabs = new String[map.size()];
                int index = 0;
                final Iterator<String> it = map.keySet().iterator();
                while (it.hasNext()) {
                    tabs[index] = it.next();
                    index++;
                }
            }
            return tabs;
        }

        /**
         * Linear search over the defaults; item.equals is called on the array element, so the key
         * itself may be null.
         */
        private static boolean contains(final String[] defaultValue, final String key) {
            boolean bContains = false;
            for (final String item : defaultValue) {
                if (item.equals(key)) {
                    bContains = true;
                    break;
                }
            }
            return bContains;
        }
    }

    /**
     * One callback is created per request, holding the direction of that request.
     */
    private final class KLineDataCallback extends HttpCallback<KLineEntry> {
        private boolean isLeft;
        KLineDataCallback(final boolean isLeft) {
            this.isLeft = isLeft;
        }

        @Override
        public void onSuccess(final List<KLineEntry> aEntries) {
            super.onSuccess(aEntries);
            TraceTimer.getInstance().mark();
            // Records are prepended to the raw list; on the first load the list is still empty, so
            // this is the same as adding them.
            entries.addAll(0, aEntries);
            TraceTimer.getInstance().mark();
            // The order matters: the bars must be in the series before indicators are computed
            // over all of them, and the view must receive the updated set before it is redrawn and
            // the text lines read from it.
            loadEntries(aEntries, isLeft);
            TraceTimer.getInstance().mark();
            dataSet.computeIndicators(getContext());
            TraceTimer.getInstance().mark();
            kLineLayout.getKLineView().setEntrySet(dataSet);
            TraceTimer.getInstance().mark();
            finishLoading(isLeft, aEntries.size());
            TraceTimer.getInstance().mark();
            refreshLatest();
            TraceTimer.getInstance().mark();
        }

        @Override
        public void onFailure(final int status, final int errCode, final String message, final String data) {
            super.onFailure(status, errCode, message, data);
            // Shows the server's message; the loading layout and any left spinner remain visible
            // after a failure.
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

}
