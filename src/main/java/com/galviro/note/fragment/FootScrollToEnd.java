/*
 * Runnable that FootHistoryFragment.loadmore posts: it smooth-scrolls the list toward the last row
 * and then selects that row directly.
 */
package com.galviro.note.fragment;

class FootScrollToEnd implements Runnable {
    final FootHistoryFragment fragment;

    FootScrollToEnd(FootHistoryFragment frag) {
        fragment = frag;
    }

    @Override
    public void run() {
        fragment.listView.smoothScrollToPosition(fragment.listView
                .getCount() - 1);
        fragment.listView.setSelection(fragment.listView.getCount() - 1);
    }
}
