/*
 * Fills the footer row of a note: relative time, a value label, a read count and a praise count.
 * Each label is shown only for a non-empty value other than "0", and the text is assembled in one
 * StringBuilder that is reused across binds.
 */
package com.galviro.note.activity.note.optimization.holder;

import android.view.View;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.activity.note.optimization.item.BaseItem;
import com.galviro.note.activity.note.optimization.item.BottomItem;
import com.galviro.note.util.DateUtil;
import com.galviro.note.util.NumberFormatter;

public class BottomHolder extends BaseHolder {

    /**
     * Created on first render and reused; it is cleared before each label is built.
     */
    StringBuilder mStringBuilder = null;
    TextView time;
    TextView value;
    TextView read;
    TextView praise;

    public BottomHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setUp() {
        // Hides the view with id porint for this row type.
        mView.findViewById(R.id.porint).setVisibility(View.GONE);
        time = (TextView) mView.findViewById(R.id.time);
        value = (TextView) mView.findViewById(R.id.values);
        read = (TextView) mView.findViewById(R.id.read_num);
        praise = (TextView) mView.findViewById(R.id.praise_num);
    }

    @Override
    public void render(BaseItem baseItem) {
        if (baseItem instanceof BottomItem) {
            BottomItem item = (BottomItem) baseItem;

            if (mStringBuilder == null) {
                mStringBuilder = new StringBuilder();
            }

            mStringBuilder.setLength(0);
            // A time that cannot be parsed becomes 0 through parseLong before it is formatted.
            if (item.time != null && !item.time.isEmpty()) {
                time.setVisibility(View.VISIBLE);
                mStringBuilder.append(DateUtil.formatRelative(parseLong(item.time)));
                time.setText(mStringBuilder);
                time.setVisibility(View.GONE);
            } else {
                time.setVisibility(View.GONE);
            }

            mStringBuilder.setLength(0);
            // Only the exact string "0" counts as zero; "00" passes the check and is shown.
            if (item.value != null && !item.value.isEmpty() && !item.value.equals("0")) {
                value.setVisibility(View.VISIBLE);
                // Wraps the raw value string, not a parsed number, in a fixed prefix and suffix.
                mStringBuilder.append("价值").append(item.value).append("大咖币");
                value.setText(mStringBuilder);
            } else {
                value.setVisibility(View.GONE);
            }

            mStringBuilder.setLength(0);
            if (item.read != null && !item.read.isEmpty() && !item.read.equals("0")) {
                read.setVisibility(View.VISIBLE);
                // Counts go through parseNumber, so a bad count such as "12a" shows as "0" next to
                // the suffix.
                mStringBuilder.append(parseNumber(item.read)).append("人读过");
                read.setText(mStringBuilder);
            } else {
                read.setVisibility(View.GONE);
            }

            mStringBuilder.setLength(0);
            if (item.good != null && !item.good.isEmpty() && !item.good.equals("0")) {
                praise.setVisibility(View.VISIBLE);
                mStringBuilder.append(parseNumber(item.good)).append(mContext.getString(R.string.good_at));
                praise.setText(mStringBuilder);
            } else {
                praise.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Parses as int and formats with NumberFormatter.formatIntWanYi; any parse failure, including
     * values above Integer.MAX_VALUE such as "3000000000", logs the exception and yields "0".
     */
    private String parseNumber(String num) {
        try {
            return NumberFormatter.formatIntWanYi(Integer.parseInt(num));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * Returns 0 when the string is null or not a valid long.
     */
    private long parseLong(String num) {
        long value = 0;
        try {
            value = Long.parseLong(num);
        } catch (Exception e) {

        }
        return value;
    }
}
