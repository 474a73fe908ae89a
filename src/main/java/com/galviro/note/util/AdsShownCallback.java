package com.galviro.note.util;

/**
 * For ads shown directly (HomeAdsUtil.showAds): nothing is recorded once they show.
 */
class AdsShownCallback implements HomeAdsUtil.OnAdsShownListener {

    final HomeAdsUtil util;

    AdsShownCallback(HomeAdsUtil util) {
        this.util = util;
    }

    @Override
    public void onShown() {
    }
}
