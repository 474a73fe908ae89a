/*
 * Runnable that CollectionListFragment.loadmore posts to move its list to the last row: first a
 * smooth scroll, then a direct selection of that row.
 */
package com.galviro.note.fragment;

class CollectionScrollToEnd implements Runnable {
    final CollectionListFragment fragment;

    CollectionScrollToEnd(CollectionListFragment frag) {
        fragment = frag;
    }

    @Override
    public void run() {
        fragment.listView.smoothScrollToPosition(fragment.listView
                .getCount() - 1);
        fragment.listView.setSelection(fragment.listView.getCount() - 1);
    }
}
