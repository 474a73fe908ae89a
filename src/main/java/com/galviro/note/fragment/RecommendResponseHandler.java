/*
 * Receives the list requested by NoteListFragment2.loadRecommends. On success the base handler
 * runs, then showRecommends drops entries without contents and rebuilds the header. On failure the
 * server message appears as a short toast.
 */
package com.galviro.note.fragment;

import android.widget.Toast;

import com.galviro.note.entity.ReContentChildInfo;
import com.galviro.note.entity.Recommend;
import com.galviro.note.http.HttpCallback;

import java.util.List;

class RecommendResponseHandler extends HttpCallback<Recommend<ReContentChildInfo>>{
    final NoteListFragment2 owner;
    RecommendResponseHandler(NoteListFragment2 owner){
        this.owner = owner;
    }
    @Override
    public void onSuccess(List<Recommend<ReContentChildInfo>> data) {
        super.onSuccess(data);
        owner.showRecommends(data);
    }

    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
        Toast.makeText(owner.getActivity(), message, Toast.LENGTH_SHORT).show();
    }

}
