/*
 * Runs once, after the host's container is first laid out, so the container's real height can be
 * passed to the children. It builds two NoteListFragment children that share the host's list view
 * and sticky tab, and adds both hidden in one transaction. It registers them and their tab buttons
 * with the host, then clicks the first tab.
 */
package com.galviro.note.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewTreeObserver;

class TabsReadyListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final NoteListFragment2 host;

    TabsReadyListener(NoteListFragment2 host)
    {
        this.host = host;
    }

    @Override
    public void onGlobalLayout()
    {
        host.container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        FragmentTransaction transaction = host.getChildFragmentManager().beginTransaction();
        StickyFragment all = new NoteListFragment();
        Bundle b1 = new Bundle();
        b1.putInt("type_key", 2);
        // Read after layout, so getHeight() reports the measured size rather than 0.
        b1.putInt("height", host.container.getHeight());
        b1.putInt("StickyPosition", 2);
        all.setListView(host.listView);
        all.setStickyView(host.mockTitleTab);
        StickyFragment.newInstance(all, b1);
        transaction.add(host.container.getId(), all);
        transaction.hide(all);
        StickyFragment msg = new NoteListFragment();
        Bundle b2 = new Bundle();
        b2.putInt("type_key", 1);
        b2.putInt("height", host.container.getHeight());
        b2.putInt("StickyPosition", 2);
        msg.setListView(host.listView);
        msg.setStickyView(host.mockTitleTab);
        StickyFragment.newInstance(msg, b2);
        transaction.add(host.container.getId(), msg);
        transaction.hide(msg);
        host.childFragments.add(all);
        host.childFragments.add(msg);
        // tabViews is filled in the same order as childFragments, so index 0 pairs allButton with
        // the first child and index 1 pairs msgButton with the second.
        host.tabViews.add(host.allButton);
        host.tabViews.add(host.msgButton);
        host.addChildFragments(host.childFragments);
        transaction.commit();
        host.tabViews.get(0).performClick(); //默认选中"全部"
    }
}
