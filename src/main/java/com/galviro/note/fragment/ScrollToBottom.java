/*
 * Posted to the calendar list, it scrolls to and selects the list's last row, which after
 * onLastItemVisible is the loading footer.
 */
package com.galviro.note.fragment;

  class ScrollToBottom implements Runnable {
      private final StockCalendarFragment owner;

      ScrollToBottom(StockCalendarFragment fragment) {
              this.owner = fragment;
              }

      @Override
      public void run() {
              owner.listView.smoothScrollToPosition(owner.listView.getCount()-1);
              owner.listView.setSelection(owner.listView.getCount()-1);
          }
      }
