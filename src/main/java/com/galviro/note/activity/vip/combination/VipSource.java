/*
 * Issues the combination network requests through RequestManager and routes their results to
 * listeners. The list and detail requests report to one stored VipCombinationListener, and a
 * response that arrives while none is set is dropped. requestHistory reports to the listener
 * passed with each call. The detail request reuses an id parameter captured once in the
 * constructor from a VipCombinationDetailsActivity's intent.
 */
package com.galviro.note.activity.vip.combination;

import android.content.Context;
import android.support.annotation.NonNull;

import com.galviro.note.entity.VipCombinationDetailModel;
import com.galviro.note.entity.VipCombinationListModel;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class VipSource {

    /**
     * Holds the id parameter for requestVipCombinationDetail; it stays empty when the context is
     * not a VipCombinationDetailsActivity.
     */
    private Map<String, String> params = new HashMap<>();
    private Context mContext;
    private String mId;
    /**
     * Single shared receiver for list, detail and failure callbacks; setting it replaces any
     * previous one.
     */
    VipCombinationListener mVipCombinationListener;

    public void setVipCombinationListener(VipCombinationListener vipCombinationListener) {
        mVipCombinationListener = vipCombinationListener;
    }

    public VipSource(@NonNull Context context) {
        mContext = context;
        if (mContext instanceof VipCombinationDetailsActivity) {
            mId = ((VipCombinationDetailsActivity) mContext).getIntent().getStringExtra("id");

            params.put("id", mId + "");
        }
    }

    public void requestVipCombinationList() {
        // The list request sends no parameters.
        RequestManager.getInstance().get(mContext, null, "/api/vip/invest/groupList.do",
                new HttpCallback<VipCombinationListModel>(VipCombinationListModel.class) {

                    @Override
                    public void onFailure(int status, int errCode, String message, String data) {
                        super.onFailure(status, errCode, message, data);
                        if (mVipCombinationListener != null) {
                            mVipCombinationListener.onFailure(message);
                        }
                    }

                    @Override
                    public void onSuccess(List<VipCombinationListModel> data) {
                        super.onSuccess(data);
                        if (null != mVipCombinationListener) {
                            mVipCombinationListener.onCombinationList(data);
                        }
                    }
                });
    }


    public void requestVipCombinationDetail() {
        RequestManager.getInstance().get(mContext, params, "/api/vip/invest/groupInfov2.do",
                new HttpCallback<VipCombinationDetailModel>(VipCombinationDetailModel.class) {
                    @Override
                    public void onFailure(int status, int errCode, String message, String data) {
                        super.onFailure(status, errCode, message, data);
                        if (mVipCombinationListener != null) {
                            mVipCombinationListener.onFailure(message);
                        }

                    }

                    @Override
                    public void onSuccess(VipCombinationDetailModel data) {
                        super.onSuccess(data);
                        if (null != mVipCombinationListener) {
                            mVipCombinationListener.onCombinationDetail(data);
                        }
                    }
                });
    }

    /**
     * Builds its own parameter map on each call rather than using the shared one, with pageSize
     * fixed at 10, the threshold the history screen uses to decide whether more pages exist. The
     * listener is captured per call, so each page reports to the caller that asked for it.
     */
    public void requestHistory(String id, int page, final OnDetailHistoryListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("pageNo", page + "");
        params.put("pageSize", "10");

        RequestManager.getInstance().get(mContext, params, "/api/vip/invest/detailInfo.do",
                new HttpCallback<JSONArray>(JSONArray.class) {
                    @Override
                    public void onFailure(int status, int errCode, String message, String data) {
                        super.onFailure(status, errCode, message, data);
                        listener.fail(message);
                    }

                    @Override
                    public void onSuccess(JSONArray data) {
                        super.onSuccess(data);
                        listener.success(data);
                    }
                });
    }

    /**
     * Every hook has an empty default body, so a subclass overrides only the callbacks it needs;
     * the list view model handles list results and failures.
     */
    public static abstract class VipCombinationListener {
        void onCombinationList(List<VipCombinationListModel> list) {
        }

        void onCombinationDetail(VipCombinationDetailModel list) {
        }

        void onFailure(String message) {

        }
    }

    public interface OnDetailHistoryListener {
        void success(JSONArray jsonArray);

        void fail(String message);
    }

}
