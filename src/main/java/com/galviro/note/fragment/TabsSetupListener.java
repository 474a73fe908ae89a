/*
 * Runs once, after QuestionFragment's container first lays out. It builds two
 * QuestionContentFragments, with ContentType 1 and 3, sized to the container's height and tied to
 * the fragment's listView and mockTitleTab with sticky position 2. Both are added hidden in one
 * transaction and stored in childFragments, at the same indexes as the two header buttons in
 * tabViews. The first tab is then clicked.
 */
package com.galviro.note.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewTreeObserver;

class TabsSetupListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final QuestionFragment fragment;

    TabsSetupListener(QuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        //noinspection deprecation
        fragment.container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        FragmentTransaction transaction = fragment.getChildFragmentManager().beginTransaction();

        // content 1
        StickyFragment content = new QuestionContentFragment();
        Bundle args = new Bundle();
        args.putInt("ContentType", 1);
        // The container's real height is known only after a layout pass, which is why this setup
        // waits for one.
        args.putInt("height", fragment.container.getHeight());
        args.putInt("StickyPosition", 2);
        content.setListView(fragment.listView);
        content.setStickyView(fragment.mockTitleTab);
        StickyFragment.newInstance(content, args);
        transaction.add(fragment.container.getId(), content);
        transaction.hide(content);

        // content 2
        StickyFragment msgContent = new QuestionContentFragment();
        // Each fragment gets a new Bundle, so the second fragment's arguments don't overwrite the
        // first's.
        args = new Bundle();
        args.putInt("ContentType", 3);
        args.putInt("height", fragment.container.getHeight());
        args.putInt("StickyPosition", 2);
        msgContent.setListView(fragment.listView);
        msgContent.setStickyView(fragment.mockTitleTab);
        StickyFragment.newInstance(msgContent, args);
        transaction.add(fragment.container.getId(), msgContent);
        transaction.hide(msgContent);


        // commit fragments
        fragment.childFragments.add(content);
        fragment.childFragments.add(msgContent);
        fragment.tabViews.add(fragment.headerAllButton);
        fragment.tabViews.add(fragment.headerMsgButton);
        // The children are passed to the fragment before the transaction is committed.
        fragment.addChildFragments(fragment.childFragments);

        transaction.commit();

        // Both fragments start hidden, so this click on tabViews index 0 selects the tab paired
        // with childFragments index 0.
        fragment.tabViews.get(0).performClick();

    }
}
