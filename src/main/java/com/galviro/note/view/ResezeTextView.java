package com.galviro.note.view;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 可以自适应宽度的TextView
 */
public class ResezeTextView extends TextView {

	public ResezeTextView(Context context) {
		super(context);
	}
	
	public ResezeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ResezeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}
	
	
	@Override
	public void setText(CharSequence text, BufferType type) {
	
		// Only plain String text is measured; other CharSequence types keep the current size.
		if(text != null && text instanceof String){
			shrinkTextToFit((String)text);
		}
		
		super.setText(text, type);
	}

	/**
	 * Lowers the text size 3px at a time until the text fits or no smaller positive size is left. The size never grows back, and
	 * nothing shrinks while the width is still 0 before layout.
	 */
	private void shrinkTextToFit(String text) {
		TextPaint textPaint = getPaint();
		float measureText = textPaint.measureText(text);
		if(measureText > getWidth() && getWidth() > 0 && textPaint.getTextSize() > 3){
			textPaint.setTextSize(textPaint.getTextSize() - 3);
			shrinkTextToFit(text);
		}
	}
 
}
