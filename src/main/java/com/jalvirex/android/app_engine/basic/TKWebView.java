/*
 * This WebView calls a listener once after a measure pass. Each constructor measures immediately
 * and onMeasure checks after every pass, with a flag limiting onFinish to one call per instance.
 * During construction the listener field is still null, so in practice the callback comes from the
 * first onMeasure after setOnMeasureFinishListener.
 */
package com.jalvirex.android.app_engine.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class TKWebView extends WebView
{
   private boolean mIsMeasureFinishListenerCalled = false;
   private OnMeasureFinishListener mFinishListener = null;
   public TKWebView(Context context)
   {
      super(context);
      // The bare mode constant is passed as each spec, which encodes AT_MOST with a size of zero.
      measure(MeasureSpec.AT_MOST, MeasureSpec.AT_MOST);
      if (!mIsMeasureFinishListenerCalled && mFinishListener != null)
      {
         mFinishListener.onFinish();
         mIsMeasureFinishListenerCalled = true;
      }
   }

   public TKWebView(Context context, AttributeSet attrs)
   {
      super(context, attrs);
      measure(MeasureSpec.AT_MOST, MeasureSpec.AT_MOST);
      if (!mIsMeasureFinishListenerCalled && mFinishListener != null)
      {
         mFinishListener.onFinish();
         mIsMeasureFinishListenerCalled = true;
      }
   }

   public TKWebView(Context context, AttributeSet attrs, int defStyleAttr)
   {
      super(context, attrs, defStyleAttr);
      measure(MeasureSpec.AT_MOST, MeasureSpec.AT_MOST);
      if (!mIsMeasureFinishListenerCalled && mFinishListener != null)
      {
         mFinishListener.onFinish();
         mIsMeasureFinishListenerCalled = true;
      }
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
   {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      if (!mIsMeasureFinishListenerCalled && mFinishListener != null)
      {
         mFinishListener.onFinish();
         // Once set, the flag blocks further calls, even if a different listener is installed
         // later.
         mIsMeasureFinishListenerCalled = true;
      }
   }

   public void setOnMeasureFinishListener(OnMeasureFinishListener listener)
   {
      this.mFinishListener = listener;
   }

   public interface OnMeasureFinishListener
   {
       public void onFinish();
   }
}
