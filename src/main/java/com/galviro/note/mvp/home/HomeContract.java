/*
 * Declares the two sides of the home screen. HomeView lists the show and hide operations the
 * presenter drives. HomePresenterContract lists the lifecycle, refresh and click entry points the
 * view calls. HomePresenter implements the presenter side and casts the view to HomeFragment in
 * attachView, so the view implementation must be that fragment.
 */
package com.galviro.note.mvp.home;

import android.widget.Adapter;

import com.galviro.note.entity.AdsInfo;
import com.galviro.note.entity.ButtonInfo;
import com.galviro.note.entity.HomeBtn;
import com.galviro.note.entity.HomeForecast;
import com.galviro.note.entity.HomeLivePlace;
import com.galviro.note.entity.HomePublicNotice;
import com.galviro.note.entity.HomeRetailCampsModel;
import com.galviro.note.entity.HomeVipZone;
import com.galviro.note.entity.HomeVipZoneNew;
import com.galviro.note.entity.HotInfo;
import com.galviro.note.entity.Recommend;
import com.galviro.note.fragment.home.model.ContentItem2;
import com.galviro.note.mvp.BasePresenter;
import com.galviro.note.mvp.BaseView;

import java.util.List;

public interface HomeContract {

  interface HomeView extends BaseView<HomePresenterContract> {
    /**
     * HomePresenter and its callbacks pass only 500 here.
     */
    void showError(int errorCode);

    void showSchemes(String action1Text, String action2Text);

    /**
     * Receives the two action texts and the URL that parseSchemeUrl extracts; any part not found
     * arrives as an empty string.
     */
    void showAdScheme(String action1Text, String action2Text, String action1Url);

    void showLoading();

    void hideLoading();

    void hideButtons();
    void showBigButtons(List<ButtonInfo> list);
    void switchTab(int position);

    void showHomeButton(HomeBtn homeBtn);

    void showForecast(HomeForecast homeForecast);

    void hideForecast();

    void showPublicNotices(List<HomePublicNotice> homePublicNotice);

    void hidePublicNotices();

    void showVipZone(List<HomeVipZone> homeVipZone);

    void showVipZoneNew(List<HomeVipZoneNew> homeVipZone);

    void hideHotItems();

    void showLivePlace(HomeLivePlace homeLivePlace);

    void hideLivePlace();

    void showQuickButtons(List<ButtonInfo> buttonInfos);

    void showAds(List<AdsInfo> adsInfos);

    void showBigCast(List<ContentItem2> contentItem2);

    void showRetailCamps(List<Recommend<HomeRetailCampsModel>> list);

    /**
     * Either list may be null or empty while the other has items; the presenter hides the section
     * only when both are empty.
     */
    void showHotItems(List<HotInfo> oneItem, List<HotInfo> twoItem);

  }


  interface HomePresenterContract extends BasePresenter<HomeView> {

    void onPendingRefresh();


    /**
     * HomePresenter null-checks each field before cancelling, so repeated calls do nothing
     * further.
     */
    void stopTimers();

    void openLink(String url);

    void onReload();

    void onForecastEmpty();

    void onRefresh();

    void onResume();

    /**
     * position is a list row index that includes header rows; headerViewsCount is subtracted
     * before the adapter lookup.
     */
    void onItemClick(int position, int headerViewsCount, Adapter adapter);

    void selectTab(int index);

  }
}
