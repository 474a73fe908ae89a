/*
 * Accepts directory entries whose name ends with the stored suffix, case-sensitively; the
 * directory argument is ignored.
 */
package com.galviro.note.util;

import java.io.File;
import java.io.FilenameFilter;

final class SuffixFilenameFilter implements FilenameFilter {

	final String suffix;

	SuffixFilenameFilter(String suffix) {
		this.suffix = suffix;
	}

	@Override
	public boolean accept(File dir, String filename) {
		return filename.endsWith(suffix);
	}

}
