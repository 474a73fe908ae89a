/*
 * Parses a JSON array reply for FootHistoryFragment into MyFootInfo rows and hands them to the
 * fragment's adapter. It then updates the load-more footer and switches between the list and the
 * empty view. Any exception during parsing is routed through onFailure with the
 * request_server_error message.
 */
package com.galviro.note.fragment;

import android.view.View;
import android.widget.Toast;

import com.galviro.note.R;
import com.galviro.note.entity.MyFootInfo;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class FootHistoryCallback extends HttpCallback {

    final FootHistoryFragment fragment;

    FootHistoryCallback(FootHistoryFragment frag,Class entityClass) {
        super(entityClass);
        fragment = frag;
    }

    @Override
    public void onSuccess(Object response) {
        parseResponse((String) response);
    }

    public void parseResponse(String result) {
        // finishRefresh runs before parsing, so the indicator stops even when parsing fails.
        super.onSuccess(result);
        fragment.finishRefresh();
        try {
            JSONArray jsonArray = new JSONArray(result);
            List<MyFootInfo> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // An element that is not an object gives null here. The next call then throws, and
                // the catch below handles it.
                JSONObject jobj = jsonArray.optJSONObject(i);
                String title = jobj.optString("title");
                String time = jobj.optString("create_time");
                String action = jobj.optString("content_action");

                // -2 is kept when question_answer_flag is absent or not an int.
                // FootHistoryFragment treats only -1 and 0 specially on click.
                int question_answer_flag = -2;
                if (jobj.has("question_answer_flag")) {
                    question_answer_flag = jobj.optInt("question_answer_flag", -2);
                }
                // Rows without a create_time use question_time instead, when that field exists.
                if (CommonUtil.isBlank(time) && jobj.has("question_time")) {
                    time = jobj.optString("question_time");
                }

                MyFootInfo foot = new MyFootInfo();
                foot.setTime(time);
                foot.setTitle(title);
                foot.setAction(action);
                foot.setQuestion_answer_flag(question_answer_flag);

                list.add(foot);
            }
            // Rows are bound before updateLoadMoreState, which may advance pageNo. This way the
            // adapter receives the number of the page just loaded.
            fragment.bindItems(list);
            fragment.updateLoadMoreState();
            // Emptiness is judged on the adapter's total, so an empty later page keeps the list
            // visible.
            if (fragment.adapter.getCount() == 0) {
                fragment.refreshLayout.setVisibility(View.GONE);
                fragment.noDataLayout.setVisibility(View.VISIBLE);
            } else {
                fragment.refreshLayout.setVisibility(View.VISIBLE);
                fragment.noDataLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            onFailure(0, -1,
                    fragment.getResources().getString(R.string.request_server_error), "");
        }


    }

    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
        // pageNo is not touched here, because the fragment only advances it after a successful
        // page.
        fragment.finishRefresh();
        fragment.refreshLayout.showLoadFailed();
        Toast.makeText(fragment.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
