/*
 * Accepts only files whose names end in ".st", the stock data files.
 */
package com.galviro.note.account2;

import java.io.File;
import java.io.FileFilter;

final class StockFileFilter implements FileFilter {
	@Override
	public boolean accept(File pathname) {
		return pathname.getName().endsWith(".st");
	}
}
