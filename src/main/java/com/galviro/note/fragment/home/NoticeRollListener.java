/*
 * Callback from the rolling notice view. After the notice at a position is shown, it sets the
 * fragment's roll title to that notice's type, and does nothing while the fragment's notice list
 * is null.
 */
package com.galviro.note.fragment.home;

import com.galviro.note.entity.HomePublicNotice;
import com.galviro.note.view.RollTextView;

class NoticeRollListener implements RollTextView.OnDisplayCompleteListener {

    final HomeFragment homeFragment;

    NoticeRollListener(HomeFragment fragment) {
        homeFragment = fragment;
    }

    @Override
    public void onDisplayComplete(int position) {

        if (homeFragment.noticeList != null) {
            HomePublicNotice notice = homeFragment.noticeList.get(position);
            homeFragment.rollTitle.setText(notice.type);
        }
    }
}
