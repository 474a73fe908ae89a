/*
 * Receives an external jingu link, extracts the nested scheme string from it, passes that to
 * ActionManager.openScheme and then closes itself. In release builds the nested scheme must name a
 * host from SUPPORTED_HOSTS. In debuggable builds any non-null scheme is opened, and a null one
 * shows a toast.
 */
package com.galviro.note.action;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.galviro.note.NoteApplication;
import com.galviro.note.util.DebugLog;

import java.net.URI;

/**
 * 接收外部链接并跳转到对应页面的窗口
 */
public class SchemeActivity extends Activity {

    static final boolean DEBUG = false;

    private static final String TAG = SchemeActivity.class.getSimpleName();

    /** action path */
    public static final String ACTION_PATH = "/action";

    private static final String SCHEME_KEY = "scheme";

    /** 允许打开的应用协议 */
    private final String[] SUPPORTED_HOSTS = { "web", "note",
            "course", "bigname", "questionStock", "productdetails" };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String scheme = parseSchemeFromIntent(getIntent());
        if (!NoteApplication.getInstance().isDebuggable()) { // Release模式下，只处理允许打开的协议
            String host = extractHost(scheme);
            if (isSupportedHost(host)) {
                ActionManager.getInstance().openScheme(this, scheme);
            }
        } else {
            if (scheme == null) {
                // 参数异常
                Toast.makeText(this, "参数异常", Toast.LENGTH_SHORT).show();
            } else {
                ActionManager.getInstance().openScheme(this, scheme);
            }
        }

        // finish runs on every path, so the activity never stays on screen; the override below
        // removes the closing animation.
        finish();
    }

    /**
     * 将Intent中的参数解析成scheme
     * 
     * @param intent
     * @return Scheme的值
     */
    private String parseSchemeFromIntent(Intent intent) {
        if (intent == null) {
            DebugLog.logError(TAG, "intent is null.");
            return null;
        }

        String action = intent.getAction();
        if (action == null) {
            DebugLog.logError(TAG, "action is null.");
            return null;
        }

        Uri uri = intent.getData();
        if (uri == null) {
            DebugLog.logError(TAG, "uri is null.");
            return null;
        }
        String path = uri.getPath();

        if (Intent.ACTION_VIEW.equals(action) && ACTION_PATH.equals(path)) {
            try {

                final String prefix = "jingu://com.galviro.note/action?scheme=";

                String scheme = uri.toString().replace(prefix, "");
                return scheme;
            } catch (Exception e) {
                DebugLog.logError(TAG, "query parameter error message is " + e.getMessage());
                return null;
            }
        }

        return null;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    private boolean isSupportedHost(String host) {
        boolean isSupport = false;
        for (String h : SUPPORTED_HOSTS) {
            if (h.equalsIgnoreCase(host)) {
                isSupport = true;
                break;
            }
        }

        return isSupport;
    }

    /**
     * Returns null for a URI without a server authority, or the empty string when url is null or
     * cannot be parsed; isSupportedHost rejects all three results.
     */
    private String extractHost(String url) {
        String host = "";

        try {
            host = URI.create(url).getHost();
        } catch (Exception e) {
        }
        return host;
    }
}
