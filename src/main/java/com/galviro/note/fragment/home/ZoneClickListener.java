/*
 * Click handler bound to one VIP zone entry that opens that zone's action through ActionManager in
 * the fragment's activity.
 */
package com.galviro.note.fragment.home;

import android.view.View;

import com.galviro.note.action.ActionManager;
import com.galviro.note.entity.HomeVipZone;

class ZoneClickListener implements View.OnClickListener {

    final HomeFragment homeFragment;
    final HomeVipZone zone;

    ZoneClickListener(HomeFragment homeFragment, HomeVipZone zone) {
        this.homeFragment = homeFragment;
        this.zone = zone;
    }

    @Override
    public void onClick(View v) {
        ActionManager.getInstance().openScheme(homeFragment.getActivity(), zone.action);
    }
}
