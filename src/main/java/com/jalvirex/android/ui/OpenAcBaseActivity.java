/*
 * Base activity for account-opening screens built on the framework's TKActivity. On every onStart
 * it copies the WebView cookie for the URL a subclass supplies through getCookieUrl into
 * NetWorkService, so native requests carry the same session the web pages use. It also requests
 * the camera permission and turns the answer into the onCameraGranted or onCameraRefuse callbacks.
 * The framework view hooks are left empty for subclasses to override.
 */
package com.jalvirex.android.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.android.thinkive.framework.compatible.TKActivity;
import com.android.thinkive.framework.network.NetWorkService;
import com.jalvirex.mobile.account.base.PermissionCallback;

public abstract class OpenAcBaseActivity extends TKActivity implements PermissionCallback {

    public static final String TAG = "OpenAcBaseActivity";
    /**
     * Request codes let onRequestPermissionsResult tell which request an answer belongs to.
     */
    private static final int REQUEST_CAMERA = 0;
    private static final int REQUEST_SDCARD = 1;
    private CookieSyncManager syncManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * The sync call runs before the cookie is read from CookieManager, and nothing is copied when
     * the URL or its cookie is empty.
     */
    private void syncMyCookies() {
        syncManager = CookieSyncManager.createInstance(this);
        syncManager.sync();
        //注意要和Webview使用相同的cookie策略
        CookieManager cookieManager = CookieManager.getInstance();
        if (!TextUtils.isEmpty(getCookieUrl())) {
            //从cookieManager中拿到已经生成的cookie，这里即为 WEB 服务器端已经为 app 端生成的 cookie
            String cookie = cookieManager.getCookie(getCookieUrl());
            if (!TextUtils.isEmpty(cookie)) {
                NetWorkService.getInstance().setCookie(getCookieUrl(), cookie);
            }
        }
    }

    /**
     * A null or empty value turns cookie copying off for that screen.
     */
    protected abstract String getCookieUrl();

    @Override
    protected void onStart() {
        super.onStart();
        // Running on each start, not only on create, picks up cookies the web pages set while the
        // activity was in the background.
        syncMyCookies();
    }

    /**
     * Both branches make the same request under REQUEST_CAMERA, and the rationale branch only logs
     * more. The answer arrives asynchronously in onRequestPermissionsResult.
     */
    protected void requestCameraPermission() {
        Log.i(TAG, "CAMERA permission has NOT been granted. Requesting permission.");
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            // This would happen if the user denied the
            // request previously, but didn't check the "Don't ask again" checkbox.
            Log.i(TAG, "Displaying camera permission rationale to provide additional context.");
            ActivityCompat.requestPermissions(OpenAcBaseActivity.this, new String[] {Manifest.permission.CAMERA},
                    REQUEST_CAMERA);
        } else {
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CAMERA) {
            Log.i(TAG, "Received response for Camera permission request.");

            // It counts as granted only when exactly one result comes back and it is
            // PERMISSION_GRANTED. An empty array, which the system can return for a cancelled
            // request, leads to the toast and onCameraRefuse.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, "CAMERA permission has now been granted. Showing preview.");
                onCameraGranted();
            } else {
                Log.i(TAG, "CAMERA permission was NOT granted.");
                Toast.makeText(this, "未授权相机权限，请在系统权限管理中授予相机权限", Toast.LENGTH_LONG).show();
                onCameraRefuse();
            }

        } else if (requestCode == REQUEST_SDCARD) {
            // Answers to REQUEST_SDCARD are only logged, and no callback follows.
            Log.i(TAG, "Received response for contact permissions request.");

        } else {
            // Codes this class did not issue are passed to the parent so other requesters still
            // get their answers.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onCameraGranted() {

    }

    @Override
    public void onCameraRefuse() {

    }

    @Override
    protected boolean enableStatusBarColor() {
        return false;
    }
}
