/*
 * Picks a view type for a data item: with no types set it returns 0, with one it returns that
 * type, and with several it calls computeViewType, which subclasses must override because the
 * default throws.
 */
package com.galviro.note.fragment.market;

import android.content.Context;
import android.view.View;

public abstract class MultiTypeDelegate {

    private int[] viewTypes;

    public final void setViewTypes(int... viewTypes) {
        this.viewTypes = viewTypes;
    }

    public final int getViewType(Object data) {
        if (viewTypes == null || viewTypes.length == 0) {
            return 0;
        }
        if (viewTypes.length == 1) {
            return viewTypes[0];
        }
        return computeViewType(data);
    }


    public int  computeViewType(Object data){
        throw new IllegalStateException("Stub!");
    }

  
    /**
     * No bounds check: a position outside the set array, or a call before setViewTypes, throws.
     */
    public final int  getViewTypeAt(int position ){
        return viewTypes[position];
    }

    public int getViewTypeCount() {
        return 0;
    }

    public boolean handles(Object data) {
        return false;
    }

    public View bindView(Context context, View convertView, Object data, int viewType) {
        return convertView;
    }
}
