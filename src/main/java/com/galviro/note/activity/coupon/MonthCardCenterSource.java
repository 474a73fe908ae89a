/*
 * Fetches VIP zone data from "/api/user/card/vipZone.do" as a VipZoneModel and hands it to the
 * registered OnDataResultBack. request() reports both success and error to that callback.
 * reqShowLoading makes the same request while showing a LoadingView inside a given container. It
 * hides the loading view on success; on failure it shows the message there instead of calling
 * error. The callback is read when the response arrives, so it must be set by then or the result
 * is dropped.
 */
package com.galviro.note.activity.coupon;

import android.content.Context;
import android.view.ViewGroup;

import com.galviro.note.R;
import com.galviro.note.entity.VipZoneModel;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.LoadingView;
import com.galviro.note.util.RequestTag;

public class MonthCardCenterSource {
    private Context mContext;
    OnDataResultBack mOnDataResultBack;
    LoadingView mLoading;

    public interface OnDataResultBack{
        void error(String msg);
        void success(VipZoneModel model);
    }

    public void setOnDataResultBack(OnDataResultBack onDataResultBack) {
        mOnDataResultBack = onDataResultBack;
    }

    public MonthCardCenterSource(Context context) {
        mContext = context;
    }

    public void request(){
        RequestManager.getInstance().get(mContext, null, "/api/user/card/vipZone.do", new HttpCallback<VipZoneModel>(VipZoneModel.class) {
            @Override
            public void onFailure(int status, int errCode, String message, String data) {
                super.onFailure(status, errCode, message, data);
                // Checked at response time, so a callback registered after the call but before the
                // response still receives it.
                if (mOnDataResultBack != null){
                    mOnDataResultBack.error(message);
                }
            }

            @Override
            public void onSuccess(VipZoneModel returnObj) {
                super.onSuccess(returnObj);
                if (mOnDataResultBack != null) {
                    mOnDataResultBack.success(returnObj);
                }
            }
        });
    }

    /**
     * The "group" tag matches the parameter key stored on the loading view below, which holds the
     * container as a one-element ViewGroup array.
     */
    @RequestTag(value = "group")
    public void reqShowLoading(ViewGroup group){
        // A new LoadingView is created on each call, embedded in the container in IMPLANT_DIALOG
        // mode, with this source passed to it.
        mLoading = new LoadingView(mContext, group, this, LoadingView.LoadingMode.IMPLANT_DIALOG);
        mLoading.putParamIfAbsent("group", new ViewGroup[]{group});
        mLoading.show(mContext.getString(R.string.loading));
        RequestManager.getInstance().get(mContext, null, "/api/user/card/vipZone.do", new HttpCallback<VipZoneModel>(VipZoneModel.class) {
            @Override
            public void onFailure(int status, int errCode, String message, String data) {
                super.onFailure(status, errCode, message, data);
                // A failure here never reaches mOnDataResultBack.error; the message appears only
                // in the loading view.
                mLoading.showDelayedWithMessage(message);
            }

            @Override
            public void onSuccess(VipZoneModel returnObj) {
                super.onSuccess(returnObj);
                // The loading view is hidden before the data is delivered, so the receiver sees
                // the content without the overlay.
                mLoading.hide();
                if (mOnDataResultBack != null) {
                    mOnDataResultBack.success(returnObj);
                }
            }
        });

    }

}
