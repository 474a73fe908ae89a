/*
 * Checks for a newer app version. onCreate shows a loading view and asks AppUpdater to check, with
 * this activity as the listener. onCallback hides the loading view, then either starts downloading
 * from the returned version's url or shows a dialog saying the app is already up to date.
 */
package com.galviro.note.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.galviro.note.account2.AppUpdater;
import com.galviro.note.init.InitEntity;
import com.galviro.note.util.LoadingView;
import com.galviro.note.view.ConfirmDialog;

/**
 *
 * 检测版本更新
 *
 * */
public class CheckUpdateActivity extends Activity implements AppUpdater.UpdateListener {

    private LoadingView mLoadingView;
    private AppUpdater mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mLoadingView = new LoadingView(this);
        mLoadingView.show("");

        mHelper = new AppUpdater(this);
        mHelper.checkUpdateWithListener(this);
    }

    @Override
    public void onCallback(boolean hasUpdate, InitEntity.Version version) {
        // A result that arrives after finishing is dropped, so no dialog is shown on a closing
        // window.
        if(isFinishing()){
            return;
        }
        if(mLoadingView != null){
            mLoadingView.hide();
        }
        if(hasUpdate){
            // version is read only when hasUpdate is true.
            mHelper.downloadUpdate(false, version.url);
        }else{
            showDialog(this, "版本更新", "当前已经是最新版本");
        }
    }



    /**
     * Builds a dialog with only an OK button that dismisses it; the negative button is given no
     * text and no listener.
     */
    public void showDialog(Activity mActivity, String title, String msg){
        ConfirmDialog.AlertDialogBuilder dialog = new ConfirmDialog.AlertDialogBuilder(mActivity)
                .setTitle(title)
                .setNegativeButton(null, null)
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        }).setMessage(msg);

        Dialog mDialog = null;
        if(mDialog != null && mDialog.isShowing()){
            mDialog.dismiss();
        }

        mDialog = dialog.create();
        mDialog.show();
    }
}
