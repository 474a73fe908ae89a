/*
 * Parses the recommended-questions response and passes the list to showRecommendQuestions. A parse
 * exception is printed, and a failed request also passes null, so the fragment receives either a
 * list or null.
 */
package com.galviro.note.fragment;

import com.galviro.note.entity.Recommend;
import com.galviro.note.entity.search.Question;
import com.galviro.note.http.HttpCallback;

import java.util.List;

class QuestionListCallback4 extends HttpCallback {
    final QuestionFragment fragment;

    QuestionListCallback4(QuestionFragment fragment, Class cls) {
        super(cls);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        handleQuestions((String) result);
    }

    public void handleQuestions(String result) {
        super.onSuccess(result);
        // Because this starts at null, an exception in toQuestionList gives null rather than a
        // partial list.
        List<Recommend<Question>> recommends = null;
        try {
            recommends = Recommend.toQuestionList(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        fragment.showRecommendQuestions(recommends);
    }

    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
        fragment.showRecommendQuestions(null);
    }
}
