/*
 * Declares the two sides of the note detail screen. The view is passive, with show and hide calls
 * for the author header, content, pay area, images and comments. The presenter loads the note and
 * its comments and carries out the user's actions. The presenter pushes state to the view through
 * these calls, the view forwards taps back as presenter calls, and result messages reach the view
 * as toasts.
 */
package com.galviro.note.mvp.notedetail;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.galviro.note.entity.ImageInfo;
import com.galviro.note.entity.NoteCommentInfo;
import com.galviro.note.mvp.BaseView;
import com.galviro.note.mvp.BasePresenter;

import java.util.List;

public interface NoteDetailContract {

	interface NoteDetailView extends BaseView<NoteDetailPresenter> {

		void showMainContent(String gratuity, String content);

		void hideValuedButton();// 隐藏"好文章"

		void hidePayButton();// 隐藏"支付按钮"

		void hideMainContent();


		void showSummary(String summary);// 摘要(灰色文本)

		void showSummaryWithBg(String summary);// 摘要(灰色文本,底色为灰白色)

		void showImageContainer(List<ImageInfo> imgs);

		void hideImageContainer();

		void hidePayGuide();

		void hideSummary();


		void showPayGuide(String payGuide);

		void showValuedButton(boolean good);// 显示"好文章"(选中or非选中)

		void showAwardButton();

		void hideAwardButton();


		void showNameWithTitle(String name, String title);

		void showVip(boolean isVip);

		void hasAttention();// 已关注

		void unAttention();// 未关注

		void hasCollected();// 已收藏

		void unCollected();// 未收藏

		// 发布时间 - 虾币 - 阅览人数 - 觉得好的人数
		void showTimeReadInfos(String createTime, String xiaBi, int browseNum,
				int assessNum);

		void showCommentsCount(int count);// 评论xx条


		/**
		 * override is true when the list was loaded for page 1, meaning the existing comments are
		 * replaced rather than appended to.
		 */
		void showComments(List<NoteCommentInfo> comments, boolean override);


		void onLoadCommentfailed();

		/**
		 * Receives the number of comments in the page just loaded; the presenter requests them ten
		 * at a time.
		 */
		void checkCanLoadMore(int size);

		void removeFooterView();

		void payButton(String formatText, String who, String cert);// 支付

		void setEmptyAdapter();// 设置评论列表为空


		void showToast(String msg);
		void showAttentionToast(String msg);
		void showCollectionToast(String msg);

		void fixListViewAtTop();

		void sendPaiedBroadCast(); // 发送 广播 刷新信息
		void sendValuedBroadCast(); // 发送 广播 刷新信息

		void onCompleteRefresh();

		void showHead(String headurl);

		void showProfile(String profile);

		void toShare(String title, String content, String noteId);

		void updateCommentPraised(String commentId);

	}

	interface NoteDetailPresenter extends BasePresenter<NoteDetailView> {

		boolean isLoading();

		/**
		 * Reads the note id from the intent's "id" extra; returns false for a null intent or when
		 * the extra is missing.
		 */
		boolean check(Intent intent);

		void attachContext(Context context);

		/**
		 * Unlike getIntentId, this returns the id from the loaded detail, so it is null until the
		 * detail arrives.
		 */
		String getNoteId();

		String getIntentId();


		void loadDetail();// 内容

		void likeNote();// 【赞】

		void followAuthor();// 关注
		void unfollowAuthor();// 取消关注

		void collectNote();// 收藏文章
		void uncollectNote();// 取消收藏
		void shareNote();

		void payNote();// 支付

		void openAuthorPage();// 打开作者详情页

		void onPaid(String body);// 支付完成


		/**
		 * Only advances the page counter; the next comment load requests the new page.
		 */
		void nextCommentPage();// 加载下一页的评论
		void loadCommentsLater();// 延迟刷新评论

		void refreshComments();// 刷新评论

		void postComment(String content, String riskflag, String riskstra);// 提交评论

		void dismissDialog();

		void setContainer(ViewGroup vg);

		void praiseComment(String commentid);// 赞评论

	}

}
