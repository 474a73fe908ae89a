/*
 * Shows and hides one non-cancelable progress dialog for an Activity, and posts toasts to the UI
 * thread. show builds a new ProgressDialog on every call and stores it in progressDialog.
 * isShowing, dismiss and DismissOnCancelListener all read that field, so they act on nothing until
 * show has run.
 */
package com.galviro.note.util;

import android.app.Activity;
import android.app.ProgressDialog;

public class LoadingDialog{
	ProgressDialog progressDialog=null;  
	  
    /** 
     * 等待框 
     *  
     */  
    public void show(Activity activity, String msg) {  
        progressDialog = new ProgressDialog(activity,  
                android.R.style.Theme_Holo_Light_Dialog_NoActionBar);  
        progressDialog.setMessage(msg);  
        progressDialog.setCancelable(false);// 设置是否可以通过点击Back键取消  
        progressDialog.setOnCancelListener(new DismissOnCancelListener(this));  
  
        // getWindow can return null, so the transparent background is applied only when a window
        // exists.
        if (progressDialog.getWindow()!= null) {  
            progressDialog.getWindow().setBackgroundDrawableResource(  
                    android.R.color.transparent);  
        }  
        // The dialog is not shown while the Activity is finishing.
        if (!progressDialog.isShowing() && !activity.isFinishing())  
            progressDialog.show();  
    }  
  
    public boolean isShowing() {  
        if (progressDialog != null) {  
            return progressDialog.isShowing();  
        } else {  
            return false;  
        }  
    }  
  
    /**
     * Does nothing if show was never called, the dialog is already hidden, or the Activity is
     * finishing.
     */
    public void dismiss(Activity activity) {  
        if (!activity.isFinishing() && progressDialog != null  
                && progressDialog.isShowing()) {  
            progressDialog.dismiss();  
        }  
    }  
    /** 
     * 线程中toast信息 
     */  
    public void showToastOnUiThread(Activity activity, String message) {  
        // Can be called from any thread; ToastRunnable runs on the Activity's UI thread and shows
        // the toast there.
        activity.runOnUiThread(new ToastRunnable(this,activity,message));  
    }  

}
