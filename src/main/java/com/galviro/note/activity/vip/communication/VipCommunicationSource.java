/*
 * Fetches the VIP live-room list from the vipLiveRoom endpoint through RequestManager. It hands
 * the outcome to the single OnDataResultBack set through setOnDataResultBack. Each callback first
 * runs the base HttpCallback handling, then checks for a listener, so results that arrive with no
 * listener set are discarded. A later setOnDataResultBack replaces the earlier listener.
 */
package com.galviro.note.activity.vip.communication;

import android.content.Context;

import com.galviro.note.entity.VipCommunicationModel;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;

import java.util.List;

/*
 * 功能： VIP 交流圈数据源
 * */
public class VipCommunicationSource {
    private Context mContext;
    OnDataResultBack mOnDataResultBack;

    public VipCommunicationSource(Context context) {
        mContext = context;
    }

    public interface OnDataResultBack {
        void success(List<VipCommunicationModel> vips);

        void error(String msg);
    }

    public void setOnDataResultBack(OnDataResultBack back) {
        // Only one listener is held; setting another replaces it.
        this.mOnDataResultBack = back;
    }

    /*
     * 功能：Vip 交流圈请求
     * */
    public void request() {
        RequestManager.getInstance().get(mContext, null, "/api/user/card/vipLiveRoom.do",
                new HttpCallback<VipCommunicationModel>(VipCommunicationModel.class) {
            @Override
            public void onFailure(int status, int errCode, String message, String data) {
                // Forwards only the message text; status, error code and data stay with the base
                // handling.
                super.onFailure(status, errCode, message, data);
                if (mOnDataResultBack != null)
                    mOnDataResultBack.error(message);
            }

            @Override
            public void onSuccess(List<VipCommunicationModel> newDatas) {
                super.onSuccess(newDatas);
                if (mOnDataResultBack != null)
                    mOnDataResultBack.success(newDatas);
            }
        });
    }
}
