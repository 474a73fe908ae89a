/*
 * Binds PredictComment items to item_stock_predict rows, showing avatar, name, relative time,
 * agree count, reply count, forecast direction and a nested list of the latest replies. Each bind
 * attaches an AgreeClickListener and a ReplyClickListener built with this adapter. Those listeners
 * read the package-visible activity field, and agree() starts the request that AgreeCallback
 * applies back to the same comment object. The comment and arrow icons are sized once in the
 * constructor and shared by every row.
 */
package com.galviro.note.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.entity.PredictComment;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.DateUtil;
import com.galviro.note.util.ScreenUtil;
import com.galviro.note.util.ViewFinder;
import com.galviro.note.util.glide.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PredictCommentAdapter extends ArrayAdapter<Object> {

	/**
	 * Declared as Object, but getView casts every element to PredictComment, so any other element
	 * type throws ClassCastException.
	 */
	private List<Object> comments;
	Activity activity;
	private Drawable commentIcon;
	private Drawable upIcon;
	private Drawable downIcon;
	public static final String EXTRA_COMMENT = "comment_extra";

	/**
	 * The context must be an Activity, because it is cast here and later used to start activities.
	 * Rect(0, 1dp, 14.5dp, 15.5dp) gives a 14.5dp square icon drawn 1dp lower than the text top.
	 */
	private PredictCommentAdapter(Context context, int resource,
			List<Object> comments) {
		super(context, resource, comments);
		activity = (Activity) context;
		this.comments = comments;

		Rect r = new Rect(0, ScreenUtil.dip2px(activity, 1f), ScreenUtil.dip2px(activity,
				14.5f), ScreenUtil.dip2px(activity, 15.5f));
		commentIcon = activity.getResources().getDrawable(
				R.drawable.course_comment_icon);
		commentIcon.setBounds(r);

		upIcon = activity.getResources().getDrawable(
				R.drawable.stock_predict_up);
		upIcon.setBounds(0, 0, ScreenUtil.dip2px(activity, 9.3f),
				ScreenUtil.dip2px(activity, 14f));

		downIcon = activity.getResources().getDrawable(
				R.drawable.stock_predict_down);
		downIcon.setBounds(0, 0, ScreenUtil.dip2px(activity, 9.3f),
				ScreenUtil.dip2px(activity, 14.0f));

	}

	public PredictCommentAdapter(Context context, List<Object> objects) {
		// Resource 0 is passed because getView inflates its own layout and never uses
		// ArrayAdapter's default view creation.
		this(context, 0, objects);
	}

	@Override
	public boolean isEmpty() {
		// Always reports non-empty, so an AdapterView never switches to its empty view for this
		// adapter, even with no items.
		return false;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it carries a tag; otherwise a fresh row is inflated.
		if (null == convertView || null == convertView.getTag())
			convertView = View.inflate(activity, R.layout.item_stock_predict,
					null);

		ImageView avatar = (ImageView) ViewFinder.findViewCached(convertView,
				R.id.avatar);
		TextView name = (TextView) ViewFinder.findViewCached(convertView,
				R.id.name);
		TextView state = (TextView) ViewFinder.findViewCached(convertView,
				R.id.state);
		TextView time = (TextView) ViewFinder.findViewCached(convertView,
				R.id.time);
		TextView praise = (TextView) ViewFinder.findViewCached(convertView,
				R.id.praise);
		TextView comment = (TextView) ViewFinder.findViewCached(convertView,
				R.id.comment);
		TextView content = (TextView) ViewFinder.findViewCached(convertView,
				R.id.content);
		ImageView vip = (ImageView) ViewFinder.findViewCached(convertView,
				R.id.vip);
		LinearLayout commentLayout = (LinearLayout) ViewFinder.findViewCached(
				convertView, R.id.comment_layout);

		final PredictComment predictComment = (PredictComment) comments
				.get(position);

		ImageLoader.getInstance(activity).load(activity, predictComment.userIco, avatar,
				R.drawable.default_person_avatar);

		name.setText(predictComment.userName);
		// A createTime that is null or not numeric becomes 0 through parseLong before formatting.
		time.setText(DateUtil.formatRelative(parseLong(predictComment.createTime)));

		praise.setText(predictComment.agreeNum + "");
		comment.setText(predictComment.lastComments.size() + "");

		content.setText(predictComment.content);

		// A new selector instance is made for each row, so each row's selected state draws on its
		// own drawable. Its bounds run from 0.5dp to 13.3dp, giving a 12.3 × 12.8dp icon.
		Drawable praiseIcon = activity.getResources().getDrawable(
				R.drawable.course_details_praise_selector);
		Rect bounds = new Rect(0, ScreenUtil.dip2px(activity, 0.5f),
				ScreenUtil.dip2px(activity, 12.3f), ScreenUtil.dip2px(activity, 13.3f));
		praiseIcon.setBounds(bounds);

		praise.setCompoundDrawables(praiseIcon, null, null, null);
		praise.setCompoundDrawablePadding(ScreenUtil.dip2px(activity, 2.5f));
		comment.setCompoundDrawables(commentIcon, null, null, null);
		comment.setCompoundDrawablePadding(ScreenUtil.dip2px(activity, 2f));

		// An already-agreed comment shows as selected and gets no listener, so it cannot be agreed
		// twice from this row.
		if (predictComment.iBest == 1) {
			praise.setSelected(true);
			praise.setOnClickListener(null);
		} else {
			praise.setSelected(false);
			praise.setOnClickListener(new AgreeClickListener(this, predictComment));
		}

		// Type 1 shows red with the up arrow and type 2 shows green with the down arrow. Any other
		// value clears the text and icon, leaving the colour from the previous binding unseen.
		if (predictComment.forecastType == 1) {
			state.setText("看涨");
			state.setTextColor(Color.parseColor("#e93030"));
			state.setCompoundDrawables(null, null, upIcon, null);
		} else if (predictComment.forecastType == 2) {
			state.setText("看跌");
			state.setTextColor(Color.parseColor("#00aa00"));
			state.setCompoundDrawables(null, null, downIcon, null);
		} else {
			state.setText("");
			state.setCompoundDrawables(null, null, null, null);
		}

		comment.setOnClickListener(new ReplyClickListener(this, predictComment));

		// Cleared first because a recycled row still holds the reply views from its previous
		// comment.
		commentLayout.removeAllViews();
		if (predictComment.lastComments.size() > 0) {
			commentLayout.setVisibility(View.VISIBLE);

			commentLayout.setPadding(ScreenUtil.dip2px(activity, 10f), 0,
					ScreenUtil.dip2px(activity, 10f), 0);
		} else {
			commentLayout.setVisibility(View.GONE);
		}

		// Each reply gets a 4.5dp top margin, and only the last also gets a 4.5dp bottom margin.
		// Three replies therefore get equal gaps plus one closing gap.
		for (int i = 0; i < predictComment.lastComments.size(); i++) {

			final PredictComment commentItem = predictComment.lastComments
					.get(i);

			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			ll.topMargin = ScreenUtil.dip2px(activity, 4.5f);
			if (i == predictComment.lastComments.size() - 1)
				ll.bottomMargin = ScreenUtil.dip2px(activity, 4.5f);

			TextView tv = new TextView(activity);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
			tv.setLineSpacing(ScreenUtil.dip2px(activity, 1.3f), 1.1f);

			// The text is name, then full-width colon, then content. For the name "Ann", the span
			// below covers indices 0 to 4, which is "Ann：".
			SpannableStringBuilder style = new SpannableStringBuilder(
					commentItem.userName + "：" + commentItem.content);

			// highlight the replier's name including the colon
			style.setSpan(new ForegroundColorSpan(Color.parseColor("#507daf")),
					0, commentItem.userName.length() + 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.setText(style);

			commentLayout.addView(tv, ll);
		}

		// Caps the name width at the measured width of a fixed ten-character sample in the current
		// text paint, so long names stop at about that width.
		name.setMaxWidth((int) name.getPaint().measureText("我是测量长度的字符串"));

		return convertView;
	}

	/**
	 * Returns 0 when the string is null or not a valid long, since every exception is swallowed.
	 */
	private long parseLong(String str) {
		long result = 0;
		try {
			result = Long.parseLong(str);
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * Sends a GET to /api/forecast/agree.do with only the comment id. AgreeCallback then updates
	 * this same comment object and redraws the list.
	 */
	void agree(final PredictComment comment) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", comment.id);
		RequestManager.getInstance().get(activity, params,
				"/api/forecast/agree.do", new AgreeCallback(this, comment));
	}
}
