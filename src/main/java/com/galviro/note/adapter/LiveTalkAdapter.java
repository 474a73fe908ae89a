/*
 * Fills rows of a live talk list from OnLiveTalkItem entries, choosing avatar, speaker name and
 * text by message type and by whether an answer exists. Type 1 rows show the teacher's avatar and
 * name with the ask text. Other types show either the user's unanswered question, or the teacher's
 * answer with the original question in the question layout. Text passes through stripHtmlTags and
 * then Html.fromHtml with TalkImageGetter. Each child view comes from ViewFinder's cache, and null
 * ones are skipped.
 */
package com.galviro.note.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.entity.OnLiveTalkItem;
import com.galviro.note.util.CommonUtil;
import com.galviro.note.util.DateUtil;
import com.galviro.note.util.StringUtils;
import com.galviro.note.util.ViewFinder;
import com.galviro.note.util.glide.ImageLoader;

import java.util.List;

public class LiveTalkAdapter extends ArrayAdapter<OnLiveTalkItem> {

	/**
	 * The same list passed to ArrayAdapter, read directly in getView.
	 */
	List<OnLiveTalkItem> talks;
	Context context;
	public LiveTalkAdapter(Context context, int resource,
			List<OnLiveTalkItem> objects) {
		super(context, resource, objects);
		talks = objects;
		this.context = context;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		Long time = System.currentTimeMillis();

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_videotalk_list, null);
		}
		OnLiveTalkItem talk = talks.get(position);
		TextView name = (TextView) ViewFinder.findViewCached(convertView,R.id.txt_talk_name);
		TextView talkTime = (TextView) ViewFinder.findViewCached(convertView,R.id.txt_talk_time);
		ImageView userPhoto = (ImageView) ViewFinder.findViewCached(convertView,R.id.img_user_icon);
		TextView talkContent = (TextView) ViewFinder.findViewCached(convertView, R.id.txt_talk_content);
		TextView talkAnswer = (TextView) ViewFinder.findViewCached(convertView, R.id.txt_talk_answer);
		TextView question = (TextView) ViewFinder.findViewCached(convertView, R.id.txt_question);
		LinearLayout question_lyt = (LinearLayout) ViewFinder.findViewCached(convertView, R.id.question_lyt);
		// Without question_lyt, nothing at all is bound to the row.
		if(question_lyt != null) {
			// Type 0 and the final branch differ only in the name line: type 0 appends a colon to
			// the user name.
			if(talk.getMessage_type() == 0) {
				// With no answer, the row shows the asker's own avatar and name and the question
				// text.
				if(TextUtils.isEmpty(talk.getAnswer())) {
					question_lyt.setVisibility(View.GONE);
					if(talkAnswer != null) {
						talkAnswer.setText(talk.getUser_name());
					}
					if(talkTime != null){
						talkTime.setText(DateUtil.formatSmart(talk.getAsk_time()));
					}
					ImageLoader.with(context).loadRoundImage(context, talk.getUser_image(), userPhoto, R.drawable.visitor);
					if(talkContent != null) {
						talkContent.setText(Html.fromHtml(CommonUtil.stripHtmlTags(
										StringUtils.defaultIfNull(talk.getAsk(), "")), imageGetter, null));
					}
				}else{
					question_lyt.setVisibility(View.VISIBLE);
					ImageLoader.with(context).loadRoundImage(context, talk.getTeacher_image(), userPhoto, R.drawable.visitor);
					if(talkAnswer != null) {
						talkAnswer.setText(talk.getTeacher_name());
					}
					if(talkTime != null){
						talkTime.setText(DateUtil.formatSmart(talk.getAsk_time()));
					}
					if(talkContent != null) {
						talkContent.setText(Html.fromHtml(CommonUtil.stripHtmlTags(
								StringUtils.defaultIfNull(talk.getAnswer(), "")), imageGetter, null));
					}
					if(question != null){
						// The tag-stripped ask fills the quoted question line, which is hidden
						// when that text is empty.
						String ask = CommonUtil.stripHtmlTags(
								StringUtils.defaultIfNull(talk.getAsk(), ""));
						if(ask == null || TextUtils.isEmpty(ask)){
							question.setVisibility(View.GONE);
						}else{
							question.setVisibility(View.VISIBLE);
							question.setText(ask);
						}
					}
					if(name != null){
						name.setText(talk.getUser_name() + ":");
					}
				}
			}else if(talk.getMessage_type() == 1){
				// Type 1 ignores any answer and shows the teacher as the speaker of the ask text.
				question_lyt.setVisibility(View.GONE);
				if(talkAnswer != null) {
					talkAnswer.setText(talk.getTeacher_name());
				}
				ImageLoader.with(context).loadRoundImage(context, talk.getTeacher_image(), userPhoto, R.drawable.visitor);
				if(talkTime != null){
					talkTime.setText(DateUtil.formatSmart(talk.getAsk_time()));
				}
				if(talkContent != null) {
					talkContent.setText(Html.fromHtml(CommonUtil.stripHtmlTags(
							StringUtils.defaultIfNull(talk.getAsk(), "")), imageGetter, null));
				}
			}else{
				if(TextUtils.isEmpty(talk.getAnswer())) {
					question_lyt.setVisibility(View.GONE);
					if(talkAnswer != null) {
						talkAnswer.setText(talk.getUser_name());
					}
					if(talkTime != null){
						talkTime.setText(DateUtil.formatSmart(talk.getAsk_time()));
					}
					ImageLoader.with(context).loadRoundImage(context, talk.getUser_image(), userPhoto, R.drawable.visitor);
					if(talkContent != null) {
						talkContent.setText(Html.fromHtml(CommonUtil.stripHtmlTags(
								StringUtils.defaultIfNull(talk.getAsk(), "")), imageGetter, null));
					}
				}else{
					question_lyt.setVisibility(View.VISIBLE);
					ImageLoader.with(context).loadRoundImage(context, talk.getTeacher_image(), userPhoto, R.drawable.visitor);
					if(talkAnswer != null) {
						talkAnswer.setText(talk.getTeacher_name());
					}
					if(talkTime != null){
						talkTime.setText(DateUtil.formatSmart(talk.getAsk_time()));
					}
					if(talkContent != null) {
						talkContent.setText(Html.fromHtml(CommonUtil.stripHtmlTags(
								StringUtils.defaultIfNull(talk.getAnswer(), "")), imageGetter, null));
					}
					if(question != null){
						String ask = CommonUtil.stripHtmlTags(
								StringUtils.defaultIfNull(talk.getAsk(), ""));
						if(ask == null || TextUtils.isEmpty(ask)){
							question.setVisibility(View.GONE);
						}else{
							question.setVisibility(View.VISIBLE);
							question.setText(ask);
						}
					}
					if(name != null){
						name.setText(talk.getUser_name());
					}
				}
			}
		}

		return convertView;
	}

	/**
	 * Built during field initialisation, before the constructor body runs, so it exists before the
	 * first getView.
	 */
	Html.ImageGetter imageGetter = new TalkImageGetter(this);

}
