/*
 * Applies one question list response to its QuestionContentFragment. On success it replaces or
 * appends questions, dedupes them, records the page size and updates load-more, tips and the list.
 * On failure it keeps the data, ends the refresh and toasts the message.
 */
package com.galviro.note.fragment;

import android.widget.Toast;

import com.galviro.note.entity.search.Question;
import com.galviro.note.http.HttpCallback;

import java.util.List;

class QuestionListCallback3 extends HttpCallback<Question> {

	final QuestionContentFragment fragment;
	final boolean isRefresh;

	QuestionListCallback3(QuestionContentFragment fragment, Class<Question> cls,
			boolean isRefresh) {
		super(cls);
		this.fragment = fragment;
		this.isRefresh = isRefresh;
	}

	@Override
	protected synchronized void onResult(Object target, String response,
			Object tag) {
		super.onResult(target, response, tag);
	}

	@Override
	public void onSuccess(List<Question> result) {
		super.onSuccess(result);

		fragment.finishRefresh();

		// A refresh, or any response while pageNo is 1, replaces the list instead of appending to
		// it.
		if (isRefresh) {
			fragment.questions.clear();
		}

		// 加载第一页时，刷新旧的数据
		if (fragment.pageNo == 1) {
			fragment.questions.clear();
		}
		fragment.questions.addAll(result);
		fragment.dedupeQuestions();
		// Counts the server page before dedupe, so updateLoadMoreState judges fullness by what the
		// server sent.
		fragment.lastLoadCount = result.size();
		if (fragment.listType.equals(QuestionContentFragment.TYPE_LOGIN_REQUIRED)) {
			for (Object object : fragment.questions) {
				Question question = (Question) object;
				question.listType = 3;
			}
		}

		fragment.updateLoadMoreState();
		fragment.notifyDataChanged();

	}

	@Override
	public void onFailure(int status, int errCode, String message,
			String data) {
		super.onFailure(status, errCode, message, data);
		fragment.updateLoadMoreState();
		fragment.finishRefresh();
		Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
	}

}
