/*
 * Click handler that opens its action string through ActionManager.openScheme for the given
 * activity and then records the click with the home-button analytics tracker.
 */
package com.galviro.note.fragment.home;

import android.app.Activity;
import android.view.View;

import com.galviro.note.action.ActionManager;
import com.galviro.note.util.AnalyticsHelper;
import com.galviro.note.util.CommonUtil;

class ActionClickListener implements View.OnClickListener {

    final HomeFragment homeFragment;
    final String url;
    final Activity activity;

    ActionClickListener(HomeFragment fragment, String urlAction,
                        Activity activity) {
        this.homeFragment = fragment;
        this.url = urlAction;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A null or blank action makes the click do nothing, so there is neither navigation nor
        // tracking.
        if (!CommonUtil.isBlank(url)) {
            ActionManager.getInstance().openScheme(activity, url);
            AnalyticsHelper.HomeButtonTracker.trackButtonClick(url);
        }
    }
}
