package com.galviro.note.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.galviro.note.activity.SearchActivity;

/**
 * The host activity must be a SearchActivity, or the cast fails on touch.
 */
class HideInputOnTouchListener implements View.OnTouchListener
{
	final SearchFragment fragment ;
	HideInputOnTouchListener(SearchFragment searchFragment)
	{
		this.fragment = searchFragment ;	
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		((SearchActivity)fragment.getActivity()).hideInput();
		// Returns false so the view still receives the touch; only the keyboard is hidden.
		return false ;
	}
}
