/*
 * Click handler for the rolling notice text. It finds the notice whose title equals the clicked
 * view's text and opens that notice's action through ActionManager.
 */
package com.galviro.note.fragment.home;

import android.view.View;
import android.widget.TextView;

import com.galviro.note.action.ActionManager;
import com.galviro.note.entity.HomePublicNotice;
import com.galviro.note.util.CommonUtil;

class NoticeClickListener implements View.OnClickListener {

    final HomeFragment homeFragment;

    NoticeClickListener(HomeFragment fragment) {
        homeFragment = fragment;
    }

    @Override
    public void onClick(View view) {

        // The clicked view must be a TextView, because its shown text is the only key used to find
        // the notice.
        String text = ((TextView) view).getText().toString();

        if (CommonUtil.isBlank(text)){ return;}

        HomePublicNotice target = null;

        if (homeFragment.noticeList != null) {

            // The first notice with an equal title wins, so duplicate titles open the earliest
            // one. If nothing matches, nothing opens.
            for (HomePublicNotice notice : homeFragment.noticeList)
                if (text.equals(notice.title)) {
                    target = notice;
                    break;
                }
        }

        if (target != null) ActionManager.getInstance().openScheme(homeFragment.getActivity(), target.action);
    }
}
