/*
 * Runnable that hands a parsed holdings list to the fragment; showAccountInfo posts it so the
 * update runs on the UI thread.
 */
package com.galviro.note.fragment.market;

import java.util.List;

class HoldingsUpdater implements Runnable {
  final TradeFragment fragment;
  final List holdings;

  HoldingsUpdater(TradeFragment fragment, List holdings) {
    this.fragment = fragment;
    this.holdings = holdings;
  }

  @Override public void run() {
    fragment.updateHoldings(holdings);
  }
}
