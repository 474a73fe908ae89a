/*
 * Shows a service statement: a title, HTML content in a scroll view capped at 200 dp, and
 * agreement text with rewritten links. The user must tick the check image before pay_now returns
 * RESULT_OK with the launching intent; close finishes without a result. Links in the agreement
 * open WebAppActivity for http and https addresses, and ActionManager handles all other schemes.
 */
package com.galviro.note.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galviro.note.R;
import com.galviro.note.action.ActionManager;
import com.galviro.note.util.ScreenUtil;
import com.galviro.note.view.ClickableLinkMovement;
import com.galviro.note.view.MaxHeightScrollView;

/**
 * 服务声明;
 */

public class ConfirmingActivity extends Activity implements android.view.View.OnClickListener{
	private ImageView close;
	private ImageView confirming_check;
	private TextView mTitle,mContent,mAgreement,pay_now;

	public final static String TITLE="title";
	public final static String CONTENT = "content";
	public final static String AGREEMENT = "agreement";

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cofirming_window);
		// The window fills the width and wraps its content in height.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		initViews();
	}

	private void initViews() {
		close=(ImageView)findViewById(R.id.close);
		confirming_check=(ImageView)findViewById(R.id.confirming_check);

		mTitle=(TextView)findViewById(R.id.title);
		mContent=(TextView)findViewById(R.id.confirm_content);
		mAgreement=(TextView)findViewById(R.id.confirming_info);
		pay_now=(TextView)findViewById(R.id.pay_now);

		close.setOnClickListener(this);
		pay_now.setOnClickListener(this);
		confirming_check.setOnClickListener(this);

		MaxHeightScrollView scrollView= (MaxHeightScrollView) findViewById(R.id.scrollView);
		scrollView.setMaxHeight(ScreenUtil.dip2px(this,200));

		Intent intent = getIntent();
		String title = intent.getStringExtra(TITLE);
		String content = intent.getStringExtra(CONTENT);
		String agreement = intent.getStringExtra(AGREEMENT);
		mTitle.setText(title);
		// Content is treated as HTML and the title as plain text.
		mContent.setText(Html.fromHtml(content));

		// Links become ClickURLSpan, and ClickableLinkMovement makes them respond to taps.
		mAgreement.setText(makeTextSpanna(agreement));
		mAgreement.setMovementMethod(ClickableLinkMovement.getInstance());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.close:
				finish();
				break;
            case R.id.pay_now:
                // The tick state is the check view's selected flag.
                if(confirming_check.isSelected()){
                    Intent intent = getIntent();
                    // The launching intent is handed back, so the caller gets its own extras with
                    // the result.
                    setResult(RESULT_OK, intent == null ? new Intent() : intent);
                    finish();
                }else{
                    Toast.makeText(this, "请勾选声明", Toast.LENGTH_SHORT).show();
                }
                break;
			case R.id.confirming_check:
				// Both views toggle together, so pay_now's selected look always mirrors the tick.
				if(confirming_check.isSelected()) {
					confirming_check.setSelected(false);
					pay_now.setSelected(false);
				}else {
					confirming_check.setSelected(true);
					pay_now.setSelected(true);
				}
				break;
		}
	}

	/**
	 * Relies on the fromHtml result being a SpannableStringBuilder. Each link span is replaced by
	 * a ClickURLSpan over the same range, and the first colour span found there is reapplied; for
	 * example, a link over characters 5 to 12 becomes a ClickURLSpan over 5 to 12.
	 */
	public Spanned makeTextSpanna(String content) {
		SpannableStringBuilder htmlText = (SpannableStringBuilder) Html.fromHtml(content);
		URLSpan[] urlSpans = htmlText.getSpans(0, htmlText.length(), URLSpan.class);
		for(URLSpan span:urlSpans) {
			int start = htmlText.getSpanStart(span);
			int end = htmlText.getSpanEnd(span);
			// Colour spans are collected before the link span is removed.
			ForegroundColorSpan [] foregroundColorSpans = htmlText.getSpans(start, end, ForegroundColorSpan.class);
			htmlText.removeSpan(span);
			htmlText.setSpan(new ClickURLSpan(span.getURL(),this), start, end, 0);
			if(foregroundColorSpans.length > 0){
				// Setting an existing span again moves it to exactly the link range with exclusive
				// bounds.
				htmlText.setSpan(foregroundColorSpans[0], start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return htmlText;
	}

	/**
	 * http and https URLs open in WebAppActivity under the "url" extra; anything else, including
	 * null, goes to ActionManager.openScheme.
	 */
	private static class ClickURLSpan extends URLSpan{
		private Context mContext;
		ClickURLSpan(String url,Context context){
			super(url);
			mContext = context;
		}

		@Override
		public void onClick(View widget) {
			String url = this.getURL();
			if (url != null && (url.startsWith("http://") || url.startsWith("https://"))){
				Intent i = new Intent(mContext, WebAppActivity.class);
				i.putExtra("url", this.getURL());
				mContext.startActivity(i);
			}else{
				ActionManager.getInstance().openScheme(mContext, this.getURL());
			}
		}
	}
}
