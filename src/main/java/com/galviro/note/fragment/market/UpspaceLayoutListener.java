package com.galviro.note.fragment.market;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.galviro.note.entity.OrgView;

/**
 * Sizes one upside pillar once its row is laid out: the bar takes the share of the row's width
 * that the target price has of the highest price, and the label marks the last price on the same
 * scale.
 */
class UpspaceLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final OrgViewFragment owner;
    final View itemView;
    final View progressView;
    final OrgView.Upspace.Upspacelist item;
    final float highestPrice;
    final View labelView;
    final OrgView.Upspace data;

    UpspaceLayoutListener(OrgViewFragment owner, View itemView, View progressView,
                          OrgView.Upspace.Upspacelist item, float highestPrice, View labelView,
                          OrgView.Upspace data) {
        this.owner = owner;
        this.itemView = itemView;
        this.progressView = progressView;
        this.item = item;
        this.highestPrice = highestPrice;
        this.labelView = labelView;
        this.data = data;
    }

    @Override
    public void onGlobalLayout() {
        itemView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        View track = (View) progressView.getParent();
        int width = track.getWidth();
        if (width <= 0 || highestPrice <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = progressView.getLayoutParams();
        params.width = (int) (width * item.mbj / highestPrice);
        progressView.setLayoutParams(params);
        if (labelView != null) {
            labelView.setTranslationX(width * data.lastPrice / highestPrice);
        }
    }
}
