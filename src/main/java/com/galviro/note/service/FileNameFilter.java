package com.galviro.note.service;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts only files whose name equals the given name
 */
final class FileNameFilter implements FileFilter {
    final String expectedName;
    FileNameFilter(String name) {
        this.expectedName = name;
    }
    @Override
    public boolean accept(File file) {
        return file != null && file.getName().equals(expectedName);
    }

}
