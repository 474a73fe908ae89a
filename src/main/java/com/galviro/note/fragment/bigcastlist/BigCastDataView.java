/*
 * Defines how loaded user lists, which are appended or replaced depending on isLoadMore, and
 * errors are shown, with a nested callback for banner recommendations.
 */
package com.galviro.note.fragment.bigcastlist;

import com.galviro.note.entity.Bigcast;
import com.galviro.note.entity.Recommend;

import java.util.List;

public interface BigCastDataView {

	void showError(String errMsg);
	void showData(boolean isLoadMore, List<Bigcast> list);

	public interface RecommendCallback {
		void showBanner(List<List<Recommend<Bigcast>>> recommends);
		void clearBanner();
	}
}
