/*
 * Renders a time line row: a line whose top margin depends on the item, and a relative time label
 * computed from a millisecond timestamp string. A single Date is created lazily and reused across
 * binds.
 */
package com.galviro.note.activity.note.optimization.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.activity.note.optimization.item.BaseItem;
import com.galviro.note.activity.note.optimization.item.TimeItem;
import com.galviro.note.util.DateUtil;

import java.util.Date;

public class TimeHolder extends BaseHolder {

    private TextView mTextView;
    private View lineView;
    private Date mDate;

    public TimeHolder(View itemView) {
        super(itemView);

    }

    @Override
    public void setUp() {
        lineView = mView.findViewById(R.id.time_line_line);
        mTextView = (TextView) mView.findViewById(R.id.txt_time);
    }

    @Override
    public void render(BaseItem baseItem) {
        if (baseItem instanceof TimeItem) {
            TimeItem timeItem = (TimeItem) baseItem;
            // The cast requires lineView's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
            if (timeItem.hasTopMargin) {
                params.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.time_line_top);
            } else {
                params.topMargin = 0;
            }
            lineView.setLayoutParams(params);

            if (mDate == null) {
                mDate = new Date();
            }
            // Long.parseLong throws NumberFormatException for a null or non-numeric time, so
            // timeItem.time must hold a valid long.
            mDate.setTime(Long.parseLong(timeItem.time));
            mTextView.setText(DateUtil.formatRelative(mDate.getTime()));
        }
    }


}
