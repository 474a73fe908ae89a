/*
 * Turns the JSON array from the note-page request into PushSubscrib rows and hands them to the
 * fragment's onDataLoaded. On failure it reports a null page through showLoadError and shows the
 * server message as a toast.
 */
package com.galviro.note.fragment;

import android.widget.Toast;

import com.galviro.note.entity.PushSubscrib;
import com.galviro.note.http.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class NotePageCallback extends HttpCallback {
    final PushMessageFragment fragment;

    NotePageCallback(PushMessageFragment fragment, Class objClazz) {
        super(objClazz);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        JSONArray array = (JSONArray) result;
        parseItems(array);
    }

    /**
     * Called from onSuccess, it still runs the base class onSuccess first, then builds one
     * PushSubscrib for each array element, in array order.
     */
    public void parseItems(JSONArray result){
        super.onSuccess(result);
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < result.length(); i++) {
            PushSubscrib msg = new PushSubscrib();
            JSONObject item = result.optJSONObject(i);
            msg.action = item.optString("content_action");
            msg.content_type = item.optInt("content_type");
            // content_type 2 gets the text announcing a new course from the named user; any other
            // type gets the text announcing a new note.
            if(msg.content_type == 2){
                msg.content = "您好，您关注的大咖" + item.optString("user_name") + "发布了一篇课程";
            }else{
                msg.content = "您好，您关注的大咖" + item.optString("user_name") + "发布了一篇笔记";
            }

            // A missing create_time becomes 0.
            msg.time = item.optLong("create_time", 0);
            list.add(msg);
        }
        fragment.onDataLoaded(list);
    }


    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
        fragment.showLoadError(fragment);
        Toast.makeText(fragment.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
