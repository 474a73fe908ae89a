/*
 * Base for every row holder: subclasses look up their child views once in setUp and fill them for
 * each item in render. Context and click listener are stored only once, so a holder keeps the
 * first values it is given for its whole life. setUp implementations read mContext, so setContext
 * has to come first.
 */
package com.galviro.note.activity.note.optimization.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galviro.note.activity.note.optimization.item.BaseItem;

public abstract class BaseHolder extends RecyclerView.ViewHolder {

    public View mView;
    public Context mContext;
    public View.OnClickListener mOwnClickListener;

    public BaseHolder(View itemView) {
        super(itemView);
        mView = itemView;
    }

    public abstract void setUp();

    public abstract void render(BaseItem item);

    public void setContext(Context context) {
        // getView calls this on every bind, and only the first call has any effect.
        if (mContext == null) {
            mContext = context;
        }
    }

    public void setOnClickListener(View.OnClickListener ownClickListener) {
        if (mOwnClickListener == null) {
            mOwnClickListener = ownClickListener;
        }
    }
}
