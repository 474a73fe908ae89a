/*
 * Parses the hot-Bigcast response string into a recommend list and passes at most its first two
 * entries to showHotRecommend. A parse exception or a failed request passes null instead, so the
 * fragment must accept null as well as a short or empty list.
 */
package com.galviro.note.fragment;

import com.galviro.note.entity.Bigcast;
import com.galviro.note.entity.Recommend;
import com.galviro.note.http.HttpCallback;

import java.util.List;

class BigcastListCallback3 extends HttpCallback {
    final QuestionFragment fragment;

    BigcastListCallback3(QuestionFragment fragment, Class cls) {
        super(cls);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        handleBigcasts((String) result);
    }

    public void handleBigcasts(String result) {
        super.onSuccess(result);
        try {
            List<Recommend<Bigcast>> list = Recommend.toBigcastList(result);
            if (list.size() > 2) {
                // subList is a view of the parsed list, not a copy. A list of 5 shows items 0 and
                // 1, and a list of 2 or fewer is passed whole.
                List<Recommend<Bigcast>> tmp = list.subList(0, 2);
                fragment.showHotRecommend(tmp);
            } else {
                fragment.showHotRecommend(list);
            }
        } catch (Exception e) {
            fragment.showHotRecommend(null);
        }
    }

    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
        fragment.showHotRecommend(null);
    }
}
