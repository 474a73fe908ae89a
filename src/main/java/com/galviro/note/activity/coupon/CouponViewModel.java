/*
 * Holds the observable state for a coupon screen: which tab is shown, the banner entries with one
 * indicator dot view per entry, and the card and ticket lists. Requests go through
 * CouponDataSource with this object as the listener. Each result replaces its list wholesale.
 * EventHandler is told before and after the ticket request and supplies the dot views. As a
 * ViewPager listener, it passes the dot for the selected page to the handler. After onDestory
 * clears the handler, card results and dot creation are skipped, but ticket results still fill the
 * list.
 */
package com.galviro.note.activity.coupon;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableField;
import android.databinding.ObservableList;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galviro.note.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class CouponViewModel implements ViewPager.OnPageChangeListener, CouponDataSource.onCardDataListener, CouponDataSource.onTicketDataListener {
    public ObservableField<Boolean> showCard = new ObservableField<>();
    public ObservableList<CouponRecommendInfo> cardsAds = new ObservableArrayList<>();//广告图实体
    public ObservableList<View> dotViews = new ObservableArrayList<>();//广告图的圆点
    public ObservableList<CouponInfo> cards = new ObservableArrayList<>();//月卡
    public ObservableList<CouponInfo> tickets = new ObservableArrayList<>();//有效期优惠券

    private Context mContext;
    private EventHandler mEventHandler;//点击事件
    private CouponDataSource mCouponDataSource;//数据

    CouponViewModel(Context context,EventHandler eventHandler,CouponDataSource couponDataSource){
        mContext=context;
        mEventHandler=eventHandler;
        mCouponDataSource=couponDataSource;

    }

    /**
     * 月卡和代金券切换
     * @param isCardBt
     */
    public void handleButtonClick(boolean isCardBt) {
        // Views bound to showCard react to this change; true selects the card view and false the
        // ticket view.
        showCard.set(isCardBt);
    }

    /**
     * 网络请求 查看月卡
     */
    public void requestCardList() {
        if (mCouponDataSource != null) {
            // This object is the listener, so the response arrives in success(List, List) or
            // cardError.
            mCouponDataSource.requestCardList(this);
        }
    }

    @Override
    public void success(List<CouponRecommendInfo> couponRecommendInfos, List<CouponInfo> couponInfos) {
        // Card results are applied only while a handler is attached, because the dots come from
        // the handler; after onDestory the response is dropped.
        if (mEventHandler!=null){
            cardsAds.clear();
            cardsAds.addAll(couponRecommendInfos);
            // One dot per banner entry: for example, 3 entries give 3 dots, and the first is
            // marked selected.
            createDotView(mContext,couponRecommendInfos.size());//添加广告图圆点
            cards.clear();
            cards.addAll(couponInfos);
        }
    }

    /**
     * 网络请求 有效期优惠券
     */
    public void requestTicketList() {
        if (mCouponDataSource != null) {
            if (mEventHandler!=null){
                // beforeRequest is paired with afterRequest, which is called from success(List) or
                // ticketError.
                mEventHandler.beforeRequest();
            }
            mCouponDataSource.requestTickets(this);
        }
    }

    /**
     * 创建广告图小圆点
     * @param context
     * @param count 需要创建的点数
     */
    private void createDotView(Context context,int count){
        if (mEventHandler!=null){
            List<View> views = new ArrayList<>();
            // Converts 6dp of padding and a 4dp dot size to pixels for the current screen density.
            int padding = ScreenUtil.dip2px(context, 6.0F);
            int size = ScreenUtil.dip2px(context, 4.0F);
            for (int i = 0; i < count; i++) {
                views.add(mEventHandler.getDotView(padding, size));
            }
            // The dots are built in a temporary list first, so observers see one clear followed by
            // one addAll.
            dotViews.clear();
            dotViews.addAll(views);
            if (dotViews.size() > 0) {
                // Highlights the first dot to match the first page before any page change.
                mEventHandler.onDotViewChanged(dotViews.get(0));
            }
        }
    }

    @Override
    public void cardError(String msg) {

    }

    @Override
    public void success(List<CouponInfo> couponInfo) {
        // The ticket list is updated even when the handler has been cleared; only the afterRequest
        // notice needs it.
        tickets.clear();
        tickets.addAll(couponInfo);
        if (mEventHandler!=null){
            mEventHandler.afterRequest(true);
        }
    }

    @Override
    public void ticketError(String msg) {
        if (mEventHandler!=null){
            mEventHandler.afterRequest(false);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * 广告图切换时变换圆点
     * @param i
     */
    @Override
    public void onPageSelected(int i) {
        int index = dotViews.size();
        // The modulo maps a page index onto the dot count: with 5 dots, page 7 selects dot 2.
        int current = i % dotViews.size();
        if (current < index && mEventHandler != null) {
            mEventHandler.onDotViewChanged(dotViews.get(current));
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    /**
     * After this, every handler-dependent path in this class is skipped.
     */
    public void onDestory() {
        if (mEventHandler != null) {
            mEventHandler = null;
        }
    }
}
