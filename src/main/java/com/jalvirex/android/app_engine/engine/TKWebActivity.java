/*
 * Builds a white full-screen layout of a title-bar frame above a web view and loads pages into it,
 * either straight from a URL or, when local files are enabled, from an H5 package unpacked into
 * the app's files directory. On create it compares the recorded H5 version with the app version
 * and, on a background task under a process-wide lock, copies the zip from assets, unpacks it,
 * deletes the zip and marks the files ready. A URL requested before the files are ready is kept
 * and loaded by a callback once the task finishes. It also pads the layout with a blank
 * keyboard-sized view when the soft keyboard would cover the touch point, and pushes JSON messages
 * into the page's callMessage function.
 */
package com.jalvirex.android.app_engine.engine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jalvirex.adf.core.TaskContext;
import com.jalvirex.adf.core.Tasks;
import com.jalvirex.adf.logging.Logger;
import com.jalvirex.android.app_engine.basic.BasicJSInterface;
import com.jalvirex.android.app_engine.basic.TKWebView;
import com.jalvirex.android.app_engine.basic.WebViewManager;
import com.jalvirex.android.app_engine.beans.AppMsg;
import com.jalvirex.android.app_engine.utils.AppUtils;
import com.jalvirex.android.app_engine.utils.FileUtils;
import com.jalvirex.android.app_engine.utils.PreferencesUtils;
import com.jalvirex.android.app_engine.utils.ScreenUtils;
import com.jalvirex.android.app_engine.utils.StringUtils;
import com.jalvirex.android.base.views.IMELinearLayoutForWeb;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses that want local files must call setUseLocalFiles(true) before this onCreate reaches
 * its local-files check, for example before calling super.onCreate, because the flag is read only
 * once there.
 */
public abstract class TKWebActivity extends TKActivity
{
    /**
     * Built by WebViewManager in createView and resized by the keyboard handlers; null until
     * onCreate has run.
     */
    protected TKWebView appView;

    private IMELinearLayoutForWeb mRootLayout;

    private LinearLayout mWebLayout;

    /**
     * Blank white view, 250 dp tall, appended below the web view in onSoftKeyboardOpen and removed
     * again in onSoftKeyboardClose.
     */
    private View mFakeKeyboard;

    private FrameLayout mTitleBar;

    private static final String JS_INTERFACE_NAME = "external";

    public static final String DIR_H5_FILES = "www";

    private static final String H5_UPDATE_FILE_EXTENSION = ".zip";

    private static final String RELEASE_ZIP_NAME = "m.zip";

    public static final String KEY_H5_VERSION_CODE = "h5_version_code";

    public static final String KEY_H5_VERSION_NAME = "h5_version_name";

    /**
     * URL asked for before the web view or the local files were ready; H5FilesReadyCallback loads
     * it once unpacking finishes.
     */
    private String mCacheUrl;

    /**
     * Static so every instance shares one monitor: only one activity at a time can check, delete,
     * copy or unpack the H5 files within the process.
     */
    public static HashMap h5FilesLock = new HashMap();

    /**
     * Set on the background task and read by loadUrl; stays false until the unpack task succeeds
     * or the files are found already present on create.
     */
    boolean mIsH5FilesReady = false;

    /**
     * Gates both loadUrl and the ready callback; while false, loadUrl only caches the URL.
     */
    private boolean mIsWebViewReady = true;

    private boolean mIsUseLocalFiles = false;

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
        View rootView = createView();
        setContentView(rootView);

        // Without local files nothing is copied or unpacked, and loadUrl passes URLs straight to
        // the web view.
        if (mIsUseLocalFiles)
        {
            final int h5VersionCode = AppUtils.getH5VersionCode(this);
            final int nativeVersionCode = AppUtils.getVersionCode(this);
            Log.e("jalvirex", "h5VersionCode = " + h5VersionCode + " nativeVersionCode = " + nativeVersionCode);
            // An app upgrade, for example recorded H5 version 11 with app version 12, takes this
            // path: the old unpacked files are replaced by the package bundled for version 12.
            if (h5VersionCode < nativeVersionCode)
            {
                startTask(new Tasks.Task() {
                    @Override
                    public void handler( TaskContext taskContext )
                    {
                        try
                        {
                            // The version is read again inside the lock because another activity
                            // may have finished the same upgrade while this task was waiting.
                            synchronized (h5FilesLock)
                            {
                                // Deletion runs inside the lock, before the emptiness check, so the
                                // check sees no files and unpacks again.
                                if (AppUtils.getH5VersionCode(TKWebActivity.this) < nativeVersionCode
                                        && checkIfH5FilesExist())
                                {
                                    // 删除旧文件
                                    deleteUnzippedFiles(TKWebActivity.this);
                                }
                                if (!checkIfH5FilesExist())
                                {
                                    // 拷贝文件
                                    copyH5FromAssetToFiles();
                                    // 解压文件
                                    unzipFiles(TKWebActivity.this, nativeVersionCode);
                                    mIsH5FilesReady = true;
                                    // 删除文件
                                    deleteZipFiles(TKWebActivity.this, nativeVersionCode);
                                }
                                else
                                {
                                    mIsH5FilesReady = true;
                                }
                            }
                            // 解压成功后，统一回调
                            taskContext.callback(0, null, new H5FilesReadyCallback());
                            // The version keys are written only after a successful unpack; any
                            // exception skips them, so the next create still sees the old version
                            // and tries again.
                            PreferencesUtils.putInt(TKWebActivity.this, KEY_H5_VERSION_CODE, nativeVersionCode);
                            PreferencesUtils.putString(TKWebActivity.this, KEY_H5_VERSION_NAME,
                                    AppUtils.getVersionName(TKWebActivity.this));
                        }
                        catch (Exception e)
                        {
                            // A failure in copying or unpacking leaves the ready flag false, so
                            // loadUrl keeps caching URLs instead of loading them.
                            Log.e("jalvirex", "excepiton = " + e.getMessage());
                            Logger.error("解压失败：" + e.getMessage());
                        }
                    }
                });
            }
            else
            {
                // Recorded version equal to or above the app's: unpacking runs only when the www
                // directory is empty, and otherwise the files count as ready at once without
                // starting a task.
                if (!checkIfH5FilesExist())
                {
                    startTask(new Tasks.Task() {
                        @Override
                        public void handler( TaskContext taskContext )
                        {
                            try
                            {
                                // This branch never writes the version keys, since the recorded
                                // version already matches or exceeds the app's.
                                synchronized (h5FilesLock)
                                {
                                    // Checked again under the lock since another instance may have
                                    // unpacked the files meanwhile.
                                    if (!checkIfH5FilesExist())
                                    {
                                        // 拷贝文件
                                        copyH5FromAssetToFiles();
                                        // 解压文件
                                        unzipFiles(TKWebActivity.this, nativeVersionCode);
                                        mIsH5FilesReady = true;
                                        // 删除文件
                                        deleteZipFiles(TKWebActivity.this, nativeVersionCode);
                                    }
                                    else
                                    {
                                        mIsH5FilesReady = true;
                                    }
                                }
                                // 解压成功后，统一回调
                                taskContext.callback(0, null, new H5FilesReadyCallback());
                            }
                            catch (Exception e)
                            {
                                Log.e("jalvirex", "excepiton = " + e.getMessage());
                                Logger.error("解压失败：" + e.getMessage());
                            }
                        }
                    });
                }
                else
                {
                    // No task runs here, so no callback fires; a later loadUrl sees the flag and
                    // loads the local file directly.
                    mIsH5FilesReady = true;
                }
            }
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onNewIntent( Intent intent )
    {
        super.onNewIntent(intent);
    }

    /**
     * Invoked through the task context after unpacking; loads the URL that loadUrl cached while
     * the files were pending, and does nothing if no URL has been requested.
     */
    class H5FilesReadyCallback implements Tasks.Callback
    {

        @Override
        public void handler( Context context, int status, Bundle data )
        {
            if (!StringUtils.isBlank(mCacheUrl) && mIsWebViewReady)
            {
                loadUrl(mCacheUrl);
            }
        }
    }

    /**
     * 检查H5文件目录中是否已有文件，目录不存在时会先创建目录。
     */
    final boolean checkIfH5FilesExist()
    {
        // Looks under <files>/www while unzipFiles extracts into <files> itself, so the package is
        // expected to supply the www directory.
        File h5RootDir = new File(getH5DirPath(this) + File.separator + DIR_H5_FILES);
        if (!h5RootDir.exists())
        {
            h5RootDir.mkdirs();
        }
        String files[] = h5RootDir.list();
        // list returns null when the path is not a readable directory, which counts as no files.
        return files != null && files.length > 0;
    }

    /**
     * Resulting hierarchy: root IMELinearLayoutForWeb holding a vertical layout with the title-bar
     * frame first and the web view below it; the fake keyboard is created here but attached only
     * when the keyboard opens.
     */
    private View createView()
    {
        mRootLayout = new IMELinearLayoutForWeb(this);

        mRootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mRootLayout.setBackgroundColor(Color.WHITE);

        mWebLayout = new LinearLayout(this);
        mWebLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mWebLayout.setOrientation(LinearLayout.VERTICAL);
        mWebLayout.setBackgroundColor(Color.WHITE);

        mTitleBar = new FrameLayout(this);
        mFakeKeyboard = new View(this);
        mTitleBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        appView = WebViewManager.getInstance().buildWebVeiw();
        mFakeKeyboard.setId(3145730); // R.id.faksoftkeyboard
        mFakeKeyboard.setBackgroundColor(Color.WHITE);
        mFakeKeyboard.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2Px(250)));

        mWebLayout.addView(mTitleBar);
        mWebLayout.addView(appView);

        mRootLayout.addView(mWebLayout);

        return mRootLayout;
    }

    protected void onSoftKeyboardOpen()
    {
        Point point = new Point((int) mRootLayout.touchPoint.x, (int) mRootLayout.touchPoint.y);
        int h = 0;
        // Distance from the touch point to the screen bottom. Example at density 3 on a 1920 px
        // screen with a touch at y 1700: h is 220, below 300 dp (900 px), so the web view shrinks
        // by 1700 + 150 - (1920 - 750) = 680 px and the 750 px fake keyboard is appended beneath
        // it. A touch more than 300 dp above the bottom changes nothing.
        h = ScreenUtils.getScreenHeight(this) - point.y;
        if (h < dp2Px(300))
        {
            h = point.y + dp2Px(50) - (ScreenUtils.getScreenHeight(this) - dp2Px(250));
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    mWebLayout.getHeight() - h);

            appView.setLayoutParams(p);
            mWebLayout.addView(mFakeKeyboard);
        }
    }

    protected void onSoftKeyboardClose()
    {

        // Undoes onSoftKeyboardOpen: the web view gets its full height back and the padding view
        // is detached.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        appView.setLayoutParams(p);
        mWebLayout.removeView(mFakeKeyboard);
    }

    /**
     * Delivers a native message to the page by calling its global callMessage function with the
     * message JSON as the argument; a null appMsg is ignored.
     */
    public void callMessage( AppMsg appMsg )
    {
        if (appMsg != null)
        {
            JSONObject message = appMsg.getMessage();
            if (message == null)
            {
                // A message without a body still carries the three routing keys, on an empty
                // object.
                message = new JSONObject();
            }
            try
            {
                // These keys overwrite any keys of the same name already present in the message
                // body.
                message.put("moduleName", appMsg.getModuleName());
                message.put("childModuleName", appMsg.getChildModuleName());
                message.put("funcNo", appMsg.getMsgId());
            }
            catch (JSONException e)
            {
                Logger.warn(getClass(), "callMessage 消息转换异常，此消息将被抛弃");
                return; // message转换异常，抛弃此消息
            }
            Log.i("tkdev", "------------callMessage: " + message.toString());
            appView.loadUrl("javascript:callMessage(" + message.toString() + ")");
        }
    }

    /**
     * JS接口开放，供默认UI模块或开发者重用。
     */
    protected void addJavascriptInterface( BasicJSInterface jsInterface )
    {
        // Ignored before createView has built the web view, or when the interface is null.
        if (appView != null && jsInterface != null)
        {
            WebViewManager.getInstance().addJsInterface(appView, jsInterface);
        }
    }

    /**
     * 加载Url上的页面
     */
    protected void loadUrl( String url )
    {
        // Blank URLs are dropped and do not replace a URL that is already cached.
        if (StringUtils.isBlank(url))
        {
            return;
        }

        if (mIsWebViewReady) // Webview初始化完成
        {
            if (mIsUseLocalFiles && mIsH5FilesReady)
            {
                appView.loadUrl("file://" + getH5DirPath(this) + File.separator + url);
            }
            else if (!mIsUseLocalFiles)
            {
                appView.loadUrl(url);
            }
            else
            {
                // 保存Url，在文件解压成功后再加载。
                mCacheUrl = url;
            }
        }
        else
        {
            // 保存Url，在Webview初始化完成后再加载。
            mCacheUrl = url;
        }
    }

    protected void setTitleBar( View titleBar )
    {
        if (titleBar != null)
        {
            // Each call adds another child to the frame rather than replacing the previous title
            // bar, so FrameLayout stacks them on top of each other.
            mTitleBar.addView(titleBar);
        }
    }

    public FrameLayout getTitleBar()
    {
        return mTitleBar;
    }

    /**
     * 应用的files目录，用于存放压缩包和解压后的文件。
     */
    private static String getFileStoragePlace( Context context )
    {
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * 从Assets拷贝压缩包到files目录。
     */
    final void copyH5FromAssetToFiles()
    {
        // Uses the current app version: asset "m-12.zip" is copied to "<files>/12.zip". A failed
        // copy is logged and rethrown as an unchecked exception.
        int versionCode = AppUtils.getVersionCode(this);
        StringBuffer sdcardZipFilePath = new StringBuffer();
        sdcardZipFilePath.append(getFileStoragePlace(this)).append(File.separator);
        sdcardZipFilePath.append(versionCode).append(H5_UPDATE_FILE_EXTENSION);

        StringBuffer apkZipFilePath = new StringBuffer();
        apkZipFilePath.append("m-").append(versionCode).append(H5_UPDATE_FILE_EXTENSION);
        try
        {
            FileUtils.copyAssetFile(this, apkZipFilePath.toString(), sdcardZipFilePath.toString());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.e("jalvirex", "copy exception = " + e.getMessage());
            Logger.warn(getClass(), "H5文件包不存在：" + apkZipFilePath.toString());
            throw new RuntimeException("H5文件包不存在：" + apkZipFilePath.toString());
        }
    }

    /**
     * Extracts <files>/<versionCode>.zip into the files directory; a missing zip only logs and
     * returns, while an IOException is rethrown unchecked and lands in the caller's catch.
     */
    public static void unzipFiles( Context context, int versionCode )
    {
        String zipFilePath = getH5ZipFilePath(context, versionCode);
        File destFile = new File(zipFilePath);
        if (!destFile.exists())
        {
            Log.d("tkdev", "destFile not exists");
            return;
        }

        try
        {
            FileUtils.unzipFile(destFile, getH5DirPath(context));
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw new RuntimeException("解压" + versionCode + "版本的压缩包文件失败");
        }
    }

    /**
     * Removes the copied zip once it has been unpacked; the result of delete is not checked.
     */
    public static void deleteZipFiles( Context context, int versionCode )
    {
        String zipFilePath = getH5ZipFilePath(context, versionCode);
        File destFile = new File(zipFilePath);
        if (destFile.exists())
        {
            destFile.delete();
        }
    }

    /**
     * Targets the <files>/www directory that checkIfH5FilesExist inspects; called before a newer
     * package is unpacked.
     */
    public static void deleteUnzippedFiles( Context context )
    {
        FileUtils.deleteFile(getH5DirPath(context) + File.separator + TKWebActivity.DIR_H5_FILES);
    }

    /**
     * Example: version 12 gives <files>/12.zip, the same path copyH5FromAssetToFiles writes to.
     */
    public static String getH5ZipFilePath( Context context, int versionCode )
    {
        StringBuffer sdcardZipFilePath = new StringBuffer();
        sdcardZipFilePath.append(getFileStoragePlace(context)).append(File.separator);
        sdcardZipFilePath.append(versionCode).append(H5_UPDATE_FILE_EXTENSION);
        return sdcardZipFilePath.toString();
    }

    /**
     * h5文件的总目录
     */
    public static String getH5DirPath( Context context )
    {
        // Equal to the files directory; loadUrl, unzipFiles and checkIfH5FilesExist all build
        // their paths on it.
        StringBuffer h5DirPath = new StringBuffer();
        h5DirPath.append(getFileStoragePlace(context));
        return h5DirPath.toString();
    }

    /**
     * The cast truncates, so a fractional pixel value such as 2.5 becomes 2.
     */
    protected int dp2Px( int dp )
    {
        return (int) ScreenUtils.dpToPx(this, dp);
    }

    /**
     * 是否使用本地文件，使用本地文件会从assets拷贝压缩包并解压到files目录中，加载本地HTML文件。默认为false。
     * 
     * @param useLocalFiles
     *                是否使用本地文件
     */
    public void setUseLocalFiles( boolean useLocalFiles )
    {
        // Read once in onCreate and again on each loadUrl; changing it after onCreate alters how
        // loadUrl builds URLs but starts no unpacking.
        this.mIsUseLocalFiles = useLocalFiles;
    }
}
