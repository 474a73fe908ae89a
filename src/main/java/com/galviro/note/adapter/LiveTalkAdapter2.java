/*
 * Binds question-and-answer items into item_experts_arrend rows: the teacher's avatar and name,
 * the ask time, the answer, and the question prefixed by the asker's name in a colored span. Text
 * goes through CommonUtil.stripHtmlTags and then Html.fromHtml with a NullImageGetter. Views are
 * found through ViewFinder.findViewCached, and each one is bound only when it is present.
 */
package com.galviro.note.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.entity.OnLiveTalkItem;
import com.galviro.note.util.CommonUtil;
import com.galviro.note.util.DateUtil;
import com.galviro.note.util.StringUtils;
import com.galviro.note.util.ViewFinder;
import com.galviro.note.util.glide.ImageLoader;

import java.util.List;

public class LiveTalkAdapter2 extends ArrayAdapter<OnLiveTalkItem>
{

	List<OnLiveTalkItem> items;
	Context context;
	Html.ImageGetter imageGetter;

	public LiveTalkAdapter2(Context _context, int cache,
			List<OnLiveTalkItem> items)
	{
		super(_context, cache, items);
		// One image getter is shared by every row; it supplies no drawable for any image source.
		imageGetter = new NullImageGetter(this);
		this.items = items;
		context = _context;
	}
	
	public void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();
		Long.valueOf(System.currentTimeMillis());
	}

	public View getView(int position, View view, ViewGroup viewgroup)
	{
		if (view == null)
		{
			view = View.inflate(context, R.layout.item_experts_arrend, null);
		}
		
		OnLiveTalkItem item = items.get(position);
		TextView timeTextView = (TextView) ViewFinder.findViewCached(view,
				R.id.txt_talk_time);
		ImageView imageView = (ImageView) ViewFinder.findViewCached(view, 
				R.id.img_user_icon);
		TextView answerTxt = (TextView) ViewFinder.findViewCached(view,
				R.id.txt_talk_content);
		TextView answerNameTxt = (TextView) ViewFinder.findViewCached(view,
				R.id.txt_talk_answer);
		TextView questionTxt = (TextView) ViewFinder.findViewCached(view,
				R.id.txt_question);
		// The visitor drawable is used as the placeholder while the avatar loads.
		ImageLoader.with(context).loadWithPlaceholder(context, item.getTeacher_image(),
				imageView, R.drawable.visitor);
		Spanned displayName;
		if (answerNameTxt != null)
		{
			answerNameTxt.setText(item.getTeacher_name());
		}
		if (timeTextView != null)
		{
			timeTextView.setText(DateUtil.formatSmart(item.getAsk_time()));
		}
		if (answerTxt != null)
		{
			// A null answer becomes an empty string before tag stripping and HTML parsing.
			displayName = Html.fromHtml(
					CommonUtil.stripHtmlTags(StringUtils.defaultIfNull(
							item.getAnswer(), "")), imageGetter, null);
			answerTxt.setText(displayName);
		}
		if (questionTxt != null)
		{
			Spanned ask = Html.fromHtml(
					CommonUtil.stripHtmlTags(StringUtils.defaultIfNull(
							item.getAsk(), "")), imageGetter, null);
			// The parsed question is flattened to plain text by toString, so any spans it had are
			// dropped. String.valueOf turns a null user name into the text "null".
			SpannableStringBuilder stringBuilder = new SpannableStringBuilder(
					(new StringBuilder(String.valueOf(item.getUser_name())))
					.append(": ").append(ask).toString());
			ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
					Color.parseColor("#3773CC"));
			// The color span runs from 0 to the name length plus 1, covering the name and its
			// colon; for the name "Li" the text is "Li: ..." and the span covers "Li:".
			stringBuilder.setSpan(foregroundColorSpan, 0, String.valueOf(item.getUser_name())
					.length() + 1, 34);
			questionTxt.setText(stringBuilder);
		}
		return view;
	}
	
}
