/*
 * Downloads each patch listed in a JSON array string and hands every saved file to the owner's
 * manager. run parses the array and skips any entry with a blank name or URL, a name that is not a
 * bare file name, or a name that PatchService.hasPatchFiles reports. For each remaining entry it
 * streams the URL body in 1 KB chunks to the path from PatchService.buildPatchPath. Once a file is
 * closed, its path goes to owner.manager.addPatch when a manager is set. A JSON, URL or I/O error
 * ends the whole loop, so later entries in the array are not fetched.
 */
package com.galviro.note.service;

import com.galviro.note.util.CommonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PatchDownloadTask implements Runnable {

    final PatchDiffCallback owner;
    final String patchJson;

    PatchDownloadTask(PatchDiffCallback owner, String patchJson) {
        this.owner = owner;
        this.patchJson = patchJson;
    }

    @Override
    public void run() {

        int length;
        byte[] buffer = new byte[1024];
        FileOutputStream fileOutputStream = null;
        InputStream is = null;
        try {
            //补丁数组
            JSONArray patchList = new JSONArray(patchJson);
            is = null;
            for (int i = 0; i < patchList.length(); i++) {
                JSONObject patchJsonObject = patchList.optJSONObject(i);
                String fileName = patchJsonObject.optString("filename");
                String fileUrl = patchJsonObject.optString("fileurl");
                // Entries that fail any check are skipped without logging. For example, a filename
                // of "../x.jar" fails isPlainFileName and is never downloaded.
                if (CommonUtil.isBlank(fileName) ||
                        CommonUtil.isBlank(fileUrl) ||
                        !isPlainFileName(fileName) ||
                        PatchService.hasPatchFiles(owner.context, fileName)) {
                    continue;
                }
                URL url = new URL(fileUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                is = connection.getInputStream();

                String patchFileCache = PatchService.buildPatchPath(fileName);
                fileOutputStream = new FileOutputStream(patchFileCache);
                while ((length = is.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, length);
                }
                fileOutputStream.flush();
                fileOutputStream.close();
                // Nulling the stream after closing it keeps the finally block from closing it a
                // second time.
                fileOutputStream = null;
                is.close();
                is = null;
                connection.disconnect();
                // The path is registered only after the file has been fully written and closed, so
                // the manager is never handed a partly written file.
                if (null != owner.manager) {
                    owner.manager.addPatch(patchFileCache);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (is != null)
                    is.close();
            } catch (IOException e) {
            } catch (Exception e) {
            }
        }
    }

    /**
     * Accepts only a single path segment. "patch.jar" passes, while ".", "..", "a/b" and "a\b" are
     * rejected. The File round trip rejects any other name whose last segment differs from the
     * whole name.
     */
    private static boolean isPlainFileName(String name) {
        return !".".equals(name) && !"..".equals(name)
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0
                && new File(name).getName().equals(name);
    }
}
