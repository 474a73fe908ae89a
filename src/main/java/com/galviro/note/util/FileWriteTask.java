/*
 * Wraps one FileUploader.upload call as a Runnable so it can be handed to another thread; the
 * arguments are captured at construction and passed on unchanged.
 */
package com.galviro.note.util;

import java.io.File;
import java.util.Map;

class FileWriteTask implements Runnable {

    final FileUploader owner;
    final File file;
    final String key;
    final String type;
    final Map params;

    FileWriteTask(FileUploader owner, File file, String key, String type, Map params) {
        this.owner = owner;
        this.file = file;
        this.key = key;
        this.type = type;
        this.params = params;
    }

    @Override
    public void run() {
        owner.upload(file, key, type, params);
    }
}
