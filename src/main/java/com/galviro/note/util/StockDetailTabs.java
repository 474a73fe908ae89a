/*
 * A SparseArray pre-filled with fixed string keys for tab positions 0 to 4.
 */
package com.galviro.note.util;

import android.util.SparseArray;

/**
 * 类名 StockDetailTabs
 */
final class StockDetailTabs extends SparseArray<String> {

	StockDetailTabs(){
		super();
		super.put(0, "stockDetails_news");
		super.put(1, "stockDetails_notice");
		super.put(2, "stockDetails_moneyFlow");
		super.put(3, "stockDetails_report");
		super.put(4, "stockDetails_F10");
	}
	
}
