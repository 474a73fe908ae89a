/*
 * Turns one stock's TransactionDataDetail into bound fields. setData builds the dragon-list texts,
 * stores the seat and margin lists, and then notifies BR.seat and BR.margintrading so the layout
 * re-reads getSeat and getMargintrading. The static setSeats and setMargin hand those lists on to
 * the seat and margin chart views. toDragon relies on the code and rankDate that setData stored,
 * so setData has to run before a tap can open the matching dragon-list detail.
 */
package com.galviro.note.activity.market.transacationData;

import android.content.Intent;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.galviro.note.BR;
import com.galviro.note.activity.market.dragonList.DragonStockActivity;
import com.galviro.note.entity.TransactionDataDetail;
import com.galviro.note.view.InstitutionSeatsViewNew;
import com.galviro.note.view.MarginTradingView;

import java.util.List;

/**
 * 交易数据 of one stock (TransactionDataContentBinding): its dragon-list record with the change of
 * each listing day, and its margin trading balance per day.
 */
public class TransactionViewModel extends BaseObservable {

    public ObservableBoolean hasDragon = new ObservableBoolean();
    public ObservableField<Spanned> dragonInfo = new ObservableField<>();
    public ObservableField<Spanned> position = new ObservableField<>();
    public ObservableBoolean showpostionchart = new ObservableBoolean();
    public ObservableField<Spanned> lsinoti = new ObservableField<>();
    public ObservableBoolean showlsichart = new ObservableBoolean();
    public ObservableField<String> lsi = new ObservableField<>();

    private List<TransactionDataDetail.RankListChart> seat;
    private List<TransactionDataDetail.StockLSI> margintrading;
    private String code;
    private String rankDate;

    public void setData(String code, TransactionDataDetail detail) {
        this.code = code;
        this.rankDate = detail.rankdate;
        TransactionDataDetail.Rank rank = detail.rank;
        // A rank that exists but has zero historical listings counts the same as no rank, so the
        // dragon section is hidden in both cases.
        hasDragon.set(rank != null && rank.historyInRankTimes > 0);
        // Both texts are written only when a rank exists; with a null rank, dragonInfo and
        // position keep whatever they held before.
        if (rank != null) {
            dragonInfo.set(Html.fromHtml("近一个月上榜<font color=\"#e93030\">" + rank.oneMonthInRankTimes
                    + "</font>次，上榜涨跌幅合计<font color=\"#e93030\">" + rank.oneMonthInRankChangeSum + "</font>"));
            position.set(Html.fromHtml("历史上榜<font color=\"#e93030\">" + rank.historyInRankTimes
                    + "</font>次，上榜后上涨概率" + rank.inRankUpChance + "%，平均涨幅" + rank.avgProfit + "%"));
        }
        // With no rank, seat is null, which hides the seat chart and makes setSeats skip the view.
        seat = rank == null ? null : rank.rankListChart;
        showpostionchart.set(seat != null && !seat.isEmpty());
        margintrading = detail.stockLSI;
        // A null list and an empty list both count as having no margin data.
        boolean hasLsi = margintrading != null && !margintrading.isEmpty();
        showlsichart.set(hasLsi);
        if (hasLsi) {
            // The notice shows the last entry of the list. For example, with 20 trading days it
            // shows the 20th day's date and balance.
            TransactionDataDetail.StockLSI last = margintrading.get(margintrading.size() - 1);
            lsinoti.set(Html.fromHtml(last.tradingDay + " 融资融券余额<font color=\"#e93030\">" + last.lSI + "</font>"));
        } else {
            // lsi is written only when there is no data; the chart path leaves it unchanged.
            lsi.set("暂无融资融券数据");
        }
        // seat and margintrading are plain fields rather than observables, so these notifications
        // are the only way the bound getters are read again.
        notifyPropertyChanged(BR.seat);
        notifyPropertyChanged(BR.margintrading);
    }

    @Bindable
    public List<TransactionDataDetail.RankListChart> getSeat() {
        return seat;
    }

    @Bindable
    public List<TransactionDataDetail.StockLSI> getMargintrading() {
        return margintrading;
    }

    /** Opens the stock's dragon-list detail of its last listing day. */
    public void toDragon(View view) {
        // rankDate is the detail's rankdate, so the opened screen shows the listing of that day
        // for this code.
        Intent intent = new Intent(view.getContext(), DragonStockActivity.class);
        intent.putExtra(DragonStockActivity.DATE, rankDate);
        intent.putExtra(DragonStockActivity.CODE, code);
        view.getContext().startActivity(intent);
    }

    public static void setSeats(InstitutionSeatsViewNew view, List<TransactionDataDetail.RankListChart> seats) {
        // A null list is skipped, so the chart view keeps any data it was given earlier.
        if (seats != null)
            view.setData(seats);
    }

    public static void setMargin(MarginTradingView view, List<TransactionDataDetail.StockLSI> margin) {
        if (margin != null)
            view.setData(margin);
    }
}
