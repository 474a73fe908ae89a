/*
 * Hides the unread dot on one list row and clears the selected state of that row's text. It runs
 * after a delay once a significant message has been opened, and does nothing if the row is no
 * longer on screen.
 */
package com.galviro.note.fragment;

import android.view.View;
import android.widget.TextView;

import com.galviro.note.R;

class NewPointClearer implements Runnable {
    final PushMessageFragment fragment;
    final int position;

    NewPointClearer(PushMessageFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        // Turns the item index back into a child index of the visible rows; for example, item 5
        // with first visible position 3 and one header gives child 5 - 3 + 1 = 3.
        int itemIndex = position - fragment.listView.getFirstVisiblePosition() + fragment.listView.getHeaderViewsCount();
        View itemView = fragment.listView.getChildAt(itemIndex);
        if (itemView != null) {
            View point = itemView.findViewById(R.id.point);
            if (point != null) {
                point.setVisibility(View.INVISIBLE);
                TextView content = (TextView) itemView.findViewById(R.id.content);
                if (content != null) {
                    content.setSelected(false);
                }
            }
        }
    }
};
