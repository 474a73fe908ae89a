/*
 * Checks a configured server endpoint for newer H5 (zipped web content) and native APK versions,
 * shows an upgrade dialog, then downloads and installs the chosen package. startQueryUpdateTask
 * runs the query on the application's task scheduler, which fills the shared fields mUpdateType,
 * mDownloadUrl, mVersionCode, mVersionName and the dialog settings, then posts to mHandler so
 * dialog, toast and broadcast work runs on the handler's thread. startDownloadTask reads those
 * same fields, so it must follow either a query or startUpdateFromH5Info. When the download
 * listener fires, onDownloadFinish either copies, unzips and records an H5 package in a background
 * task, or saves version info and hands the APK to the installer. The latest server versions and
 * the installed version are kept in preferences.
 */
package com.jalvirex.android.base.update;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.jalvirex.adf.config.ConfigManager;
import com.jalvirex.adf.core.CoreApplication;
import com.jalvirex.adf.core.Parameter;
import com.jalvirex.adf.core.Task;
import com.jalvirex.adf.core.TaskEvent;
import com.jalvirex.adf.log.Logger;
import com.jalvirex.adf.net.http.HttpRequester;
import com.jalvirex.android.app_engine.engine.TKWebActivity;
import com.jalvirex.android.app_engine.utils.AppUtils;
import com.jalvirex.android.app_engine.utils.FileUtils;
import com.jalvirex.android.app_engine.utils.PackageUtils;
import com.jalvirex.android.app_engine.utils.PreferencesUtils;
import com.jalvirex.android.app_engine.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateManager
{
    /**
     * Name the APK download is saved under; getDownloadApkFilePath builds the install path from
     * the same constant, so the download and the install always agree on the file.
     */
    private static final String DOWNLOAD_APK_FILE_NAME = "update.apk";

    /**
     * Name of the H5 package, used for the download, for the copy under external storage and for
     * the copy in the app's files directory.
     */
    private static final String DOWNLOAD_H5_FILE_NAME = "m.zip";

    /**
     * Folder under the external storage root that holds downloads; startDownloadTask empties the
     * public directory of this name before each download.
     */
    private static final String DOWNLOAD_FOLDER_NAME = "jalvirex";

    /**
     * Message codes handled by mHandler; worker tasks and startUpdateFromH5Info post them so that
     * UI work runs on the handler's thread.
     */
    private static final int MSG_QUERY_VERSION_SUCCESS = 2;

    private static final int MSG_QUERY_VERSION_FAILED = 3;

    private static final int MSG_UPDATE_H5_FILES_COMPLETE = 4;

    private static final int MSG_UPDATE_H5_FILES_FAILED = 5;

    private static final int MSG_UPDATE_FROM_H5 = 6;

    private static final String H5_UPDATE_FILE_EXTENSION = ".zip";

    /**
     * Values for mUpdateType; queryUpdate gives NATIVE priority over H5 when both server versions
     * are newer.
     */
    protected static final short UPDATE_TYPE_NO = 0;

    protected static final short UPDATE_TYPE_H5 = 1;

    protected static final short UPDATE_TYPE_NATIVE = 2;

    /**
     * Preference keys for the latest versions the server reported, overwritten by saveVersionInfo
     * after each query with error_no 0.
     */
    private static final String LATEST_H5_VERSION_CODE = "latest_h5_version_code";

    private static final String LATEST_H5_VERSION_NAME = "latest_h5_version_name";

    private static final String LATEST_ANDROID_VERSION_CODE = "latest__android_version_code";

    private static final String LATEST_ANDROID_VERSION_NAME = "latest_android_version_name";

    /**
     * Broadcast actions sent from mHandler when unpacking an H5 package succeeds or fails.
     */
    public static final String BROADCAST_H5_UPGRADE_COMPLETE = "com.jalvirex.android.h5.upgrade.complete";

    public static final String BROADCAST_H5_UPGRADE_FAILED = "com.jalvirex.android.h5.upgrade.failed";

    /**
     * Preference keys written by saveCurrentVersionInfo once a downloaded package has been handed
     * over.
     */
    public static final String CURRENT_VERSION_CODE = "current_version_code";

    public static final String CURRENT_VERSION_NAME = "current_version_name";

    private String mAppName;

    Context mContext;

    /**
     * Created in the constructor without a Looper argument, so it posts to the looper of the
     * thread that built this object.
     */
    Handler mHandler;

    
    /**
     * Shared helper from UpdateDownloadManager.getInstance; startDownloadTask sets its download
     * listener again before each download.
     */
    private UpdateDownloadManager mDownloadManager;

    
    /**
     * 是否是强制更新，是由服务器端动态控制，由客户端初始化
     */
    boolean mIsForceUpdate;

    /**
     * 待更新的当前版本描述信息，由更新接口中返回
     */
    String mUpdateDescription;

    /**
     * Version name of the package to install, set together with mVersionCode and stored by
     * saveCurrentVersionInfo.
     */
    String mVersionName;

    /**
     * 待更新的当前版本，由更新接口中返回
     */
    int mVersionCode;

    /**
     * H5 version code written to the "h5_version_code" preference after an H5 package has been
     * unzipped.
     */
    int mLatestH5Version;

    /**
     * 待更新的当前类型
     */
    int mUpdateType = UPDATE_TYPE_NO;

    /**
     * 用户控制，在查询版本失败时，是否显示Toast信息
     */
    boolean mIsToastWhenQueryFailed = false;

    /**
     * 下载文件的URL
     */
    private String mDownloadUrl;

    /**
     * 版本更新的对话框
     */
    UpgradeDialog mUpdateDialog;

    /**
     * "0.##" keeps at most two fraction digits and drops trailing zeros, so 1.5 prints "1.5" and
     * 2.0 prints "2".
     */
    private static final DecimalFormat DOUBLE_DECIMAL_FORMAT = new DecimalFormat("0.##");

    
    private CoreApplication mApplication;

    /**
     * Notified when a query ends without finding an update or fails; it is not notified when the
     * upgrade dialog is shown.
     */
    private QueryVersionCompleteListener mQueryVersionCompleteListener;

    /**
     * Download completion callback. For an H5 download it moves the file to the path that
     * copyDownloadFileToFiles reads from. It continues with onDownloadFinish in every case, even
     * when the reported path is empty.
     */
    private UpdateDownloadManager.MyDownloadListener myDownloadListener = new UpdateDownloadManager.MyDownloadListener()
    {
        @Override
        public void onFinish(String downloadFile)
        {
            if(!TextUtils.isEmpty(downloadFile))
            {
                File file = new File(downloadFile);
                if(UPDATE_TYPE_H5 ==  mUpdateType)
                {
                    Log.e("jdoe", "download file name = " + file.getName() + "downloadFile path = " + downloadFile);
                    // The target is external root, folder and "m.zip", the same path that
                    // copyDownloadFileToFiles builds from DOWNLOAD_FOLDER_NAME and
                    // DOWNLOAD_H5_FILE_NAME.
                    file.renameTo(new File(Environment.getExternalStorageDirectory() + File.separator + "jalvirex" + File.separator + "m.zip"));
                }
            }

            onDownloadFinish();

        }
    };

    
    /**
     * Must run on a thread with a Looper, usually the main thread, because the Handler binds to
     * the current thread's looper and all dialogs and toasts are shown from it.
     */
    public UpdateManager(CoreApplication application, Context context, String appName)
    {
        mHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                switch (msg.what)
                {
                // 版本检查，有新版本更新
                case MSG_QUERY_VERSION_SUCCESS:
                    // A new dialog is built for each update found; it reads the force flag and
                    // description that queryUpdate set before posting this message.
                    mUpdateDialog = new UpgradeDialog(mContext);
                    mUpdateDialog.setUpgradeManager(UpdateManager.this);
                    mUpdateDialog.setIsForce(mIsForceUpdate);
                    mUpdateDialog.setDescription(mUpdateDescription);
                    mUpdateDialog.show();
                    break;

                case MSG_QUERY_VERSION_FAILED:
                    Logger.d(getClass(), "检测版本更新失败");
                    if (mIsToastWhenQueryFailed)
                    {
                        Toast.makeText(mContext, "检测版本更新失败", Toast.LENGTH_SHORT).show();
                    }
                    break;

                // Closes any open dialog and broadcasts, so receivers can reload the H5 content
                // that has just been unpacked.
                case MSG_UPDATE_H5_FILES_COMPLETE:
                    if (mUpdateDialog != null && mUpdateDialog.isShowing())
                    {
                        mUpdateDialog.dismiss();
                    }
                    
                    Intent intent =new Intent();  
                    intent.setAction(BROADCAST_H5_UPGRADE_COMPLETE);  
                    mContext.sendBroadcast(intent);  
                    break;
                case MSG_UPDATE_H5_FILES_FAILED:
                    if (mUpdateDialog != null && mUpdateDialog.isShowing())
                    {
                        mUpdateDialog.dismiss();
                    }
                    //弹框告知用户更新包安装失败
                    Toast.makeText(mContext, "安装更新包时出现错误", Toast.LENGTH_SHORT).show();
                   
                    Intent failedIntent =new Intent();  
                    failedIntent.setAction(BROADCAST_H5_UPGRADE_FAILED);  
                    mContext.sendBroadcast(failedIntent);
                    break;

                // Posted by startUpdateFromH5Info, so the download, and the dialog dismissal
                // inside it, start on the handler's thread.
                case MSG_UPDATE_FROM_H5:
                    Log.d("acmesoft","MSG_UPDATE_FROM_H5 !!!");
                    startDownloadTask();
                    break;
                
                default:
                    break;
                }
            }
        };

        mContext = context;
        mApplication = application;

        mAppName = appName;
        mDownloadManager = UpdateDownloadManager.getInstance(mContext);
    }

    /**
     * Lifecycle hooks hold no logic; nothing needs releasing when the host pauses or is destroyed.
     */
    public void onResume()
    {

    }

    public void onPause()
    {

    }

    public void onDestroy()
    {

    }

    /**
     * Runs the query off the calling thread. When external storage is not mounted it only logs, so
     * neither the failure message nor the completion listener fires.
     */
    public void startQueryUpdateTask()
    {
    	
        mApplication.getTaskScheduler().execute(new Task.Callback()
        {
            public void handler(TaskEvent taskEvent)
            {
                if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
                {
                    // 没有检测到SD卡
                    Logger.d(getClass(), "未检测到SD卡，取消更新检测");
                }
                else
                {
                    // 创建下载目录
                    File newFilePathFile = new File(getDownloadFolder());
                    if (!newFilePathFile.exists())
                    {
                        newFilePathFile.mkdir();
                    }
                    UpdateManager.this.queryUpdate();
                }
            }
        });
    }
    
    /**
     * Starts a download for an update the caller describes instead of one from the server.
     * updateType 0 means native and 1 means H5. Any other value leaves mUpdateType as it was, so
     * startDownloadTask either shows its failure toast or reuses the previous type.
     */
    public void startUpdateFromH5Info(String url, int updateType, String versionCodeText, String versionName)
    {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			// 没有检测到SD卡
			Toast.makeText(mContext, "未检测到SD卡，取消下载!", Toast.LENGTH_SHORT).show();
		}
		else
		{
			// 创建下载目录
			File newFilePathFile = new File(getDownloadFolder());
			if (!newFilePathFile.exists())
			{
				newFilePathFile.mkdir();
			}
			
			// 解析版本号，解析失败时默认为1
            int updateVersionCode = 1;
            try
            {
            	updateVersionCode = Integer.parseInt(versionCodeText);
			}
            catch (Exception e)
			{
            	e.printStackTrace();
			}
			
            mDownloadUrl = url;
			if(updateType == 0)
			{
				mUpdateType = UPDATE_TYPE_NATIVE;
			}
			else if(1 == updateType)
			{
				mUpdateType = UPDATE_TYPE_H5;
				mLatestH5Version = updateVersionCode;
				mVersionCode = updateVersionCode;
				mVersionName = versionName;
			}
			// Updates started by the caller are never forced, and the dialog text is built from
			// the version name alone.
			mIsForceUpdate = false;
			mUpdateDescription = "发现新版本："+versionName;
			mHandler.sendEmptyMessage(MSG_UPDATE_FROM_H5);
		}
    }
    
    /**
     * Blocking network call that startQueryUpdateTask runs on a scheduler thread. It sends the
     * installed H5 and native version codes and the package name, then parses the reply. With
     * error_no 0, getJSONArray throws if the "H5" or "Native" key is missing, and the catch below
     * then reports a failure.
     */
    final void queryUpdate()
    {
    	Context ctx = mContext;
            String url = ConfigManager.getValue("system", "URL_QUERY_UPDATE");
            if (StringUtils.isBlank(url))
            {
                sendQueryVersionFailedMsg("未配置版本信息查询接口【system->URL_QUERY_UPDATE】");
            }
            else
            {

                int h5version = AppUtils.getH5VersionCode(mContext);
                Parameter parameter = new Parameter();
                parameter.addParameter("channel", "1");
                parameter.addParameter("versionsnH5", String.valueOf(h5version));
                parameter.addParameter("versionsnNative", String.valueOf(AppUtils.getVersionCode(ctx)));
                parameter.addParameter("soft_no", ctx.getPackageName());
                try
                {
                    // 访问网络，查询用户手机上应用程序的版本信息
                    HttpRequester hc = new HttpRequester();
                    byte[] data = hc.request(url, parameter);
                    if (data != null)
                    {
                        // The reply is decoded with the charset configured under system/CHARSET;
                        // an unknown charset name throws and ends in the catch.
                        String text = new String(data, ConfigManager.getValue("system", "CHARSET"));
                        JSONObject result = new JSONObject(text);
                        Log.d("jdoe","version update info  = " + result.toString());
                        // A missing error_no defaults to -1, so the reply counts as a failure.
                        int errorNo = result.optInt("error_no", -1);
                        String errorInfo = result.optString("error_info", "");

                        if (errorNo == 0)
                        {
                            JSONArray h5ArrayData = result.getJSONArray("H5");
                            JSONArray nativeArrayData = result.getJSONArray("Native");
                            JSONObject h5VersionData = null;
                            JSONObject androidVersionData = null;
                            if(h5ArrayData != null && h5ArrayData.length() > 0)
                            {
                                h5VersionData = h5ArrayData.getJSONObject(0);
                            }
                            
                            if(nativeArrayData != null && nativeArrayData.length() > 0)
                            {
                                androidVersionData = nativeArrayData.getJSONObject(0);
                            }
                            
                            String h5Name = "";
                            String androidName = "";
                            // The -1 sentinels mean the server sent no entry; they stay below any
                            // non-negative installed code, so a missing entry never selects an
                            // update.
                            int h5VersionCode = -1;
                            int latestAndroidVersionCode = -1;
                            if(h5VersionData != null)
                            {
                                h5VersionCode = h5VersionData.getInt("version_code");
                                h5Name = h5VersionData.getString("version_name");
                            }

                            if(androidVersionData != null)
                            {
                                latestAndroidVersionCode = androidVersionData.getInt("version_code");
                                androidName = androidVersionData.getString("version_name");
                            }

                            // The native check runs after the H5 check, so native wins. With H5 3
                            // and native 10 installed, a server reply of H5 4 and native 11 gives
                            // NATIVE, and H5 4 with native 10 gives H5.
                            mUpdateType = UPDATE_TYPE_NO;
                            if(h5VersionCode > h5version)
                            {
                                mUpdateType = UPDATE_TYPE_H5;
                            }

                            if(latestAndroidVersionCode > AppUtils.getVersionCode(mContext))
                            {
                                mUpdateType = UPDATE_TYPE_NATIVE;
                            }

                            if(UPDATE_TYPE_H5 ==  mUpdateType)
                            {
                                mLatestH5Version = h5VersionCode;
                                // A missing update_flag reads as 0, so the update is not forced;
                                // any non-zero value forces it.
                                mIsForceUpdate = h5VersionData.optInt("update_flag") != 0;
                                mUpdateDescription = h5VersionData.optString("description", "");
                                mVersionCode = h5VersionCode;
                                mVersionName = h5Name;
                                mDownloadUrl = h5VersionData.optString("download_url", "");
                            }
                            else if(UPDATE_TYPE_NATIVE == mUpdateType)
                            {
                                mIsForceUpdate = androidVersionData.optInt("update_flag") != 0;
                                mUpdateDescription = androidVersionData.optString("description", "");
                                mVersionCode = latestAndroidVersionCode;
                                mVersionName = androidName;
                                mDownloadUrl = androidVersionData.optString("download_url", "");
                            }

                            // The server versions are saved in both branches, including -1 and
                            // empty names for missing entries, so the getters reflect the last
                            // successful reply.
                            if(UPDATE_TYPE_NO != mUpdateType)
                            {
                                mHandler.sendEmptyMessage(MSG_QUERY_VERSION_SUCCESS);
                            }
                            else
                            {
                                notifyQueryVersionComplete();
                            }
                            saveVersionInfo(latestAndroidVersionCode, androidName, h5VersionCode, h5Name);
                        }
                        else
                        {
                            sendQueryVersionFailedMsg(errorInfo);
                            // The listener runs synchronously on this scheduler thread, while the
                            // failure toast appears later on the handler's thread.
                            notifyQueryVersionComplete();
                        }
                    }
                    else
                    {
                        notifyQueryVersionComplete();
                        sendQueryVersionFailedMsg("网络连接失败，请检查您的网络设置");
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();

                    String msg = "检查版本信息异常 ";
                    if (e != null)
                    {
                        msg = "检查版本信息异常，信息: " + e.getMessage();
                    }
                    sendQueryVersionFailedMsg(msg);
                    notifyQueryVersionComplete();
                }
            }
            
    }

    /**
     * Overwrites all four keys on every call, so a missing H5 or native entry replaces an older
     * value with -1 and an empty name.
     */
    private void saveVersionInfo(int lastestNativeVersion, String nativeVersionName, int lastestH5Version, String h5VersionName)
    {
      PreferencesUtils.putInt(mContext, LATEST_ANDROID_VERSION_CODE, lastestNativeVersion);
      PreferencesUtils.putString(mContext, LATEST_ANDROID_VERSION_NAME, nativeVersionName);

      PreferencesUtils.putInt(mContext, LATEST_H5_VERSION_CODE, lastestH5Version);
      PreferencesUtils.putString(mContext, LATEST_H5_VERSION_NAME, h5VersionName);
    }

    /**
     * These getters return what the last query with error_no 0 stored; they never contact the
     * server.
     */
    public int getLatestH5VersionCode()
    {
        return PreferencesUtils.getInt(mContext, LATEST_H5_VERSION_CODE);
    }

    public int getLatestAndroidVersionCode()
    {
        return PreferencesUtils.getInt(mContext, LATEST_ANDROID_VERSION_CODE);
    }

    public String getLatestH5VersionName()
    {
        return PreferencesUtils.getString(mContext, LATEST_H5_VERSION_NAME);
    }

    public String getLatestAndroidVersionName()
    {
        return PreferencesUtils.getString(mContext, LATEST_ANDROID_VERSION_NAME);
    }
    /**
     * 发送版本查询失败消息
     */
    private void sendQueryVersionFailedMsg(String errorMsg)
    {
        // A message is posted instead of showing a toast directly, because this is called from the
        // scheduler thread.
        Message msg = new Message();
        msg.what = MSG_QUERY_VERSION_FAILED;
        msg.obj = errorMsg;
        mHandler.sendMessage(msg);
    }
    /**
     * 判断外部存储中的目录是否存在，不存在则创建
     */
    private boolean isFolderExist(String dir)
    {
        File folder = Environment.getExternalStoragePublicDirectory(dir);

        if (folder.exists() && folder.isDirectory())
        {
            return true;
        }
        else
        {
            return folder.mkdirs();
        }
    }

    /**
     * Depth first: it deletes each file in the tree but never the directories themselves, so the
     * folder structure stays in place, emptied of files.
     */
    public void deleteFile(File file)
    {
        if (file.isDirectory())
        {
            File[] files = file.listFiles();
            for (File f : files)
            {
                deleteFile(f);// 递归删除目录中的子目录下
            }
        }
        else
        {
            file.delete();
        }
    }

    /**
     * Depends on mDownloadUrl and mUpdateType, which queryUpdate or startUpdateFromH5Info set.
     * Older downloads are cleared before a new one starts.
     */
    protected void startDownloadTask()
    {
        if (StringUtils.isBlank(mDownloadUrl))
        {
            Logger.d(getClass(), "启动下载任务失败，原因为下载地址为空");
        }
        else
        {
        	// isFolderExist creates the folder when it is missing, and the delete then empties it,
        	// so the new download finds the folder in place.
        	if(isFolderExist(DOWNLOAD_FOLDER_NAME))//先清空原目录下的原始文件
        	{
        	    deleteFile(Environment.getExternalStoragePublicDirectory(DOWNLOAD_FOLDER_NAME));
        	}
            // 关闭当前对话框
            if ( mUpdateDialog != null&&mUpdateDialog.isShowing() )
            {
            	mUpdateDialog.dismiss();
            }
            
            // The native and H5 branches register the same listener and differ only in the file
            // name passed to the download manager.
            if(UPDATE_TYPE_NATIVE == mUpdateType)
            {
            	mDownloadManager.setMyDowloadListener(myDownloadListener);
            	mDownloadManager.startDownloadTask(mDownloadUrl, DOWNLOAD_APK_FILE_NAME);
            }
            else if(UPDATE_TYPE_H5 == mUpdateType)
            {
            	mDownloadManager.setMyDowloadListener(myDownloadListener);
            	mDownloadManager.startDownloadTask(mDownloadUrl, DOWNLOAD_H5_FILE_NAME);
            }
            else
            {
            	// Reached when mUpdateType is UPDATE_TYPE_NO but a download URL from an earlier
            	// run is still set.
            	Toast.makeText(mContext, "下载失败！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Copies external-root/folder/m.zip into the app's files directory as m.zip. It returns false
     * when the source does not exist or the copy throws.
     */
    public boolean copyDownloadFileToFiles()
    {
        boolean copySuccess = false;
        StringBuffer srouceFile = new StringBuffer();
        StringBuffer destFile = new StringBuffer();
        srouceFile.append(Environment.getExternalStorageDirectory()).append(File.separator);
        srouceFile.append(DOWNLOAD_FOLDER_NAME).append(File.separator);
        srouceFile.append(DOWNLOAD_H5_FILE_NAME);
        
        destFile.append(mContext.getFilesDir().getAbsolutePath()).append(File.separator).append(DOWNLOAD_H5_FILE_NAME);

        try
        {
            File sourceZipFile = new File(srouceFile.toString());
            Log.e("jdoe","destFile exitst = " + sourceZipFile.exists() );
            if(sourceZipFile.exists())
            {
                FileUtils.copyFile(srouceFile.toString(), destFile.toString());
                copySuccess = true;
            }


        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.e("jdoe", "复制更新包到目的路径失败，错误：" + e.getMessage());
            if (e != null)
            {
                Logger.e("复制更新包到目的路径失败，错误：" + e.getMessage());
            }
            
        }
        return copySuccess;
    }
    
    /**
     * Same folder and name the download manager is given for native updates, so the installer
     * opens the file just downloaded.
     */
    private  String getDownloadApkFilePath()
    {
    	StringBuffer sb = new StringBuffer();
    	sb.append(Environment.getExternalStorageDirectory()).append(File.separator);
    	sb.append(DOWNLOAD_FOLDER_NAME).append(File.separator);
    	return sb.append(DOWNLOAD_APK_FILE_NAME).toString();
    }
    
    /**
     * Builds external-root/DOWNLOAD_FOLDER_NAME; the query and startUpdateFromH5Info create this
     * folder before they go on.
     */
    final String getDownloadFolder()
    {
    	StringBuffer sb = new StringBuffer();
    	sb.append(Environment.getExternalStorageDirectory()).append(File.separator);
    	return sb.append(DOWNLOAD_FOLDER_NAME).toString();
    }

    /**
     * H5 work runs in this order: copy the zip, delete the old unpacked files, unzip, delete the
     * zip, record the version. A failed copy returns before anything installed is touched. Any
     * exception after that, including the RuntimeException from unzipFiles, posts the failure
     * message.
     */
    final void onDownloadFinish()
    {
        if(UPDATE_TYPE_H5 == mUpdateType)
        {
                mApplication.getTaskScheduler().execute(new Task.Callback()
                {
                	@Override
                	public void handler(TaskEvent taskEvent)
                	{
                        if (!copyDownloadFileToFiles())
                        {
                            Logger.e("从SD卡复制更新包到目的路径失败");

                            Log.e("jdoe","111111111111111111");
                            mHandler.sendEmptyMessage(MSG_UPDATE_H5_FILES_FAILED);
                            return;
                        }
                        try
                        {
                            TKWebActivity.deleteUnzippedFiles(mContext);
                            unzipFiles(mContext);
                            deleteZipFiles(mContext);
                            // The H5 version preference is written before the completion message
                            // is posted, so broadcast receivers can read the new code.
                            PreferencesUtils.putInt(mContext, "h5_version_code", mLatestH5Version);
                            Log.e("jdoe","22222222222222222222");
                            mHandler.sendEmptyMessage(MSG_UPDATE_H5_FILES_COMPLETE);
                           
                            saveCurrentVersionInfo(mVersionCode, mVersionName);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            if (e != null)
                            {
                                Logger.e("解压更新包失败：" + e.getMessage());
                            }
                            mHandler.sendEmptyMessage(MSG_UPDATE_H5_FILES_FAILED);
                            return;
                        }
                	}
                });
        }
        else if(UPDATE_TYPE_NATIVE == mUpdateType )
        {
        	// The version is recorded before the installer is launched, whatever the install later
        	// does.
        	saveCurrentVersionInfo(mVersionCode, mVersionName);
        	PackageUtils.installNormal(mContext, getDownloadApkFilePath());
        }
    }

    /**
     * Removes the m.zip copy from the files directory, if present, after it has been unpacked.
     */
    public static void deleteZipFiles(Context ctx)
    {
        String destFilePath = ctx.getFilesDir()+File.separator+DOWNLOAD_H5_FILE_NAME;
        File destFile = new File(destFilePath);
        if(destFile.exists())
        {
             destFile.delete();
        }
    }

    /**
     * Unpacks the files-directory copy of m.zip into the files directory. It returns silently when
     * the zip is missing, and it rethrows an IOException unchecked so that the caller's catch
     * reports a failure.
     */
    public static void unzipFiles(Context ctx)
    {
        File destfile = new File(getH5ZipFilePath(ctx));
        Log.e("jdoe", "destfile exists = " + destfile.exists() + " destFile path = " + getH5ZipFilePath(ctx));
        if(!destfile.exists())
        {
            Log.d("jdoe","destFile not exists");
            return;
        }
        else
        {
            try
            {
                FileUtils.unzipFile(destfile, ctx.getFilesDir().getAbsolutePath());
            }
            catch (IOException e) 
            {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }

    }
    /**
     * The same path that copyDownloadFileToFiles writes to and deleteZipFiles removes.
     */
    public static String getH5ZipFilePath(Context ctx)
    {
        StringBuffer destpath = new StringBuffer();
        destpath.append(ctx.getFilesDir().getAbsolutePath()).append(File.separator).append(DOWNLOAD_H5_FILE_NAME);

        return destpath.toString();
    }

    /**
     * Stores the code and name under the CURRENT_VERSION_* keys and also writes the name under
     * "h5_version_name"; native installs call it too.
     */
    final void saveCurrentVersionInfo(int versionCode, String versionName)
    {
    	PreferencesUtils.putInt(mContext, CURRENT_VERSION_CODE, versionCode);
        PreferencesUtils.putString(mContext, CURRENT_VERSION_NAME, versionName);

        PreferencesUtils.getInt(mContext, "h5_version_code", versionCode);
        PreferencesUtils.putString(mContext, "h5_version_name", versionName);
    }

    /**
     * Calls the listener on the current thread, which for queryUpdate is a scheduler thread. It
     * does nothing when no listener is set.
     */
    private void notifyQueryVersionComplete()
    {
        if (mQueryVersionCompleteListener != null)
        {
            mQueryVersionCompleteListener.onComplete();
        }
    }

    /**
     * True for running, paused or pending download states; successful, failed and unknown states
     * give false.
     */
    public static boolean isDownloading(final int state)
    {
        return state == DownloadManager.STATUS_RUNNING
                || state == DownloadManager.STATUS_PAUSED
                || state == DownloadManager.STATUS_PENDING;

    }

    /**
     * Uses 1024-based units. For example, 1572864 gives "1.5M", 2048 gives "2K", 512 gives "512B",
     * and 0 or a negative size gives "0M".
     */
    public static CharSequence getAppSize(long size)
    {
        if (size <= 0)
        {
            return "0M";
        }

        if (size >= 1024 * 1024)
        {
            return new StringBuilder(16).append(DOUBLE_DECIMAL_FORMAT.format((double) size / (1024 * 1024)))
                    .append("M");
        }
        else if (size >= 1024)
        {
            return new StringBuilder(16).append(DOUBLE_DECIMAL_FORMAT.format((double) size / (1024)))
                    .append("K");
        }
        else
        {
            return new StringBuilder(String.valueOf(size)).append("B").toString();
        }
    }

    /**
     * Truncates the percentage: 1 of 3 gives 0.333, which becomes "33%". Done greater than total
     * is clamped to "100%", and a zero or negative argument gives "0%".
     */
    public static String getPercent(long dl_done, long dl_total)
    {
        int percent = 0;

        if (dl_done > 0 && dl_total > 0)
        {
            if (dl_done > dl_total)
            {
                percent = 100;
            }
            else
            {
                double tmp_percent = (double) dl_done / dl_total;
                percent = (int) (tmp_percent * 100);
            }

        }
        return new StringBuilder(16).append(percent).append("%").toString();
    }
    
    /**
     * 设置版本查询完成的监听器
     */
    public void setQueryVersionCompleteListener(
            QueryVersionCompleteListener listener)
    {
        this.mQueryVersionCompleteListener = listener;
    }

    public Context getContext()
    {
        return mContext;
    }
    
    public String getAppName()
    {
        return mAppName;
    }

    public boolean isForceUpdate()
    {
        return mIsForceUpdate;
    }

    public String getUpdateDescription()
    {
        return mUpdateDescription;
    }
    
    /**
     * Returns one of the UPDATE_TYPE_* values, as left by the last query or by
     * startUpdateFromH5Info.
     */
    public int getUpdateType()
    {
        return mUpdateType;
    }
    
    /**
     * 设置在查询版本失败时，是否提示
     */
    public void setToastWhenQueryFailed(boolean isToastWhenQueryFailed)
    {
    	mIsToastWhenQueryFailed = isToastWhenQueryFailed;
    }
    
    /**
     * 版本查询完成的回调
     */
    public static interface QueryVersionCompleteListener
    {
        /**
         * Called from queryUpdate on the scheduler thread, so an implementation that touches views
         * must switch to the UI thread.
         */
        public void onComplete();
    }

   
}
