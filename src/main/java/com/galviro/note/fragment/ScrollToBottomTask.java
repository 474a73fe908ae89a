/*
 * Runnable that moves the owning QuestionFragment's list to its last item, first by smooth
 * scrolling and then by direct selection.
 */
package com.galviro.note.fragment;

class ScrollToBottomTask implements Runnable {
    final QuestionFragment owner;

    ScrollToBottomTask(QuestionFragment questionFragment) {
        owner = questionFragment;
    }


    @Override
    public void run() {
        owner.listView.smoothScrollToPosition(owner.listView.getCount() - 1);
        owner.listView.setSelection(owner.listView.getCount() - 1);
    }
}
