/*
 * Builds the row view for one ItemType. Each listed type has its own layout and holder class, and
 * every type not named in the switch gets the line layout and a LineHolder. After the switch, the
 * holder receives the context, is set up against the inflated view, and is stored as the view's
 * tag so the row's holder can be read back with getTag.
 */
package com.galviro.note.activity.note.optimization.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.galviro.note.R;
import com.galviro.note.activity.note.optimization.holder.BaseHolder;
import com.galviro.note.activity.note.optimization.holder.BottomHolder;
import com.galviro.note.activity.note.optimization.holder.ContentHolder;
import com.galviro.note.activity.note.optimization.holder.FourImageHolder;
import com.galviro.note.activity.note.optimization.holder.HeadHolder;
import com.galviro.note.activity.note.optimization.holder.LineHolder;
import com.galviro.note.activity.note.optimization.holder.SingleImageHolder;
import com.galviro.note.activity.note.optimization.holder.ThreeImageHolder;
import com.galviro.note.activity.note.optimization.holder.TimeHolder;
import com.galviro.note.activity.note.optimization.holder.TwoImageHolder;
import com.galviro.note.activity.note.optimization.item.ItemType;

/**
 * Makes the row view of one item type, set up and tagged with its holder.
 */
public class ItemHelper {

    /**
     * The inflater is given a null parent, so the layout-params attributes on each layout's root
     * element are not applied here; the list that later attaches the view decides its size.
     */
    public static View createView(Context context, LayoutInflater inflater, ItemType type) {
        View view;
        BaseHolder holder;
        switch (type) {
            case TIME:
                view = inflater.inflate(R.layout.note_item_time, null);
                holder = new TimeHolder(view);
                break;
            case HEAD:
                view = inflater.inflate(R.layout.note_item_head, null);
                holder = new HeadHolder(view);
                break;
            case CONTENT:
                view = inflater.inflate(R.layout.note_item_content, null);
                holder = new ContentHolder(view);
                break;
            case SINGLE_IMAGE:
                view = inflater.inflate(R.layout.note_item_single_image, null);
                holder = new SingleImageHolder(view);
                break;
            case TWO_IMAGE:
                view = inflater.inflate(R.layout.note_item_two_image, null);
                holder = new TwoImageHolder(view);
                break;
            case THREE_IMAGE:
                view = inflater.inflate(R.layout.note_item_three_image, null);
                holder = new ThreeImageHolder(view);
                break;
            case FOUR_IMAGE:
                view = inflater.inflate(R.layout.note_item_four_image, null);
                holder = new FourImageHolder(view);
                break;
            case BOTTOM:
                view = inflater.inflate(R.layout.note_item_bottom, null);
                holder = new BottomHolder(view);
                break;
            // Any ItemType without its own case lands here, so adding a new type without a case
            // gives it a line row instead of failing.
            default:
                view = inflater.inflate(R.layout.note_item_line, null);
                holder = new LineHolder(view);
                break;
        }
        // The holder gets its context before setUp runs, and it is tagged only after both steps,
        // so a holder read back through getTag has already been set up.
        holder.setContext(context);
        holder.setUp();
        view.setTag(holder);
        return view;
    }
}
