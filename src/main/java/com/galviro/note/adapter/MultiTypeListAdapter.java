/*
 * List adapter that hands each row to the first MultiTypeDelegate in the array whose handles()
 * accepts the item. That delegate then supplies the row's view type and binds its view, so array
 * order sets priority.
 */
package com.galviro.note.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.galviro.note.fragment.market.MultiTypeDelegate;

import java.util.List;

/**
 * Each row goes to the first delegate that handles it, so delegate order sets priority.
 */
public final class MultiTypeListAdapter extends ArrayAdapter<Object> {
    private Context context;
    private List<Object> items;
    private MultiTypeDelegate[] delegates;

    public MultiTypeListAdapter(Context context, List<Object> items, MultiTypeDelegate[] delegates) {
        super(context, 0, items);

        this.context = context;
        this.items = items;
        this.delegates = delegates;
    }

    @Override
    public boolean isEmpty() {
        // Always false, so an empty view is never shown.
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        // Rows no delegate handles get type 0.
        int result = 0;

        Object item = items.get(position);

        for (MultiTypeDelegate delegate : delegates) {
            if (delegate.handles(item)) {
                result = delegate.getViewType(item);
                break;
            }
        }

        return result;
    }

    @Override
    public int getViewTypeCount() {
        // One plus the sum of every delegate's type count, so delegates with 2 and 3 types give 6.
        // Each type a delegate returns must stay below this total.
        int result = 1;

        for (MultiTypeDelegate delegate : delegates) {
            result += delegate.getViewTypeCount();
        }

        return result;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // When no delegate handles the item, the convertView is returned unchanged.
        View result = convertView;

        Object item = items.get(position);
        for (MultiTypeDelegate delegate : delegates) {
            if (delegate.handles(item)) {
                result = delegate.bindView(context, result, item, position);
                break;
            }
        }

        return result;
    }
}
