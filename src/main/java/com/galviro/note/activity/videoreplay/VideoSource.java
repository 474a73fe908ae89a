package com.galviro.note.activity.videoreplay;

import android.content.Context;

import com.galviro.note.entity.VideoListModel;
import com.galviro.note.http.RequestManager;
import com.galviro.note.http.HttpCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds paged requests for the replay list of one managerId, at ten items per page.
 */
public class VideoSource {
    private Context mContext;
    private Map<String, String> params = new HashMap<>();
    int pageNo = 1;
    OnRequestListener mOnRequestListener;

    public VideoSource(Context context){
        mContext = context;
    }

    public void setId(String id) {
        // Replaces every parameter, which drops pageNo until the next request sets it again.
        params.clear();
        params.put("managerId",id);
        params.put("pageSize", "10");
    }

    public void setOnRequestListener(OnRequestListener onRequestListener) {
        this.mOnRequestListener = onRequestListener;
    }

    public interface OnRequestListener{
        void error(String msg);
        void success(List<VideoListModel> videoListModels, boolean loadMore);
    }

    public void requestVideoList(boolean loadMore){
        // Load-more advances the page; anything else restarts at 1. Example: a refresh followed by
        // two load-mores requests pages 1, 2 and 3. The page number is changed before sending and
        // a failed load-more steps it back.
        if (loadMore) {
            pageNo++;
        } else {
            pageNo = 1;
        }
        params.put("pageNo", ""+pageNo);
        final int requestedPage = pageNo;
        final boolean append = loadMore;
        RequestManager.getInstance().get(mContext, params, "/live/liveroomh5/getWonderfulBackItems.do", new HttpCallback<VideoListModel>(VideoListModel.class) {
            @Override
            public void onFailure(int status, int errCode, String message, String data) {
                super.onFailure(status, errCode, message, data);
                if (append && pageNo == requestedPage) {
                    pageNo--;
                }
                if (mOnRequestListener != null) {
                    mOnRequestListener.error(message);
                }
            }

            @Override
            public void onSuccess(List<VideoListModel> response) {
                super.onSuccess(response);
                if (mOnRequestListener != null) {
                    // loadMore is taken from the request that produced this reply, so only
                    // load-more replies are appended.
                    mOnRequestListener.success(response, append);
                }
            }
        });
    }
}
