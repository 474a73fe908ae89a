/*
 * Confirm dialog listener: both buttons dismiss the dialog, and yes then submits the question with
 * the three texts held by the owning MessageDialogCallback.
 */
package com.galviro.note.fragment;

import android.app.Dialog;

import com.galviro.note.view.ConfirmDialog;

class ConfirmDialogListener implements ConfirmDialog.ConfirmListener
{

	final MessageDialogCallback owner ;
	ConfirmDialogListener(MessageDialogCallback callback)
	{
		this.owner = callback ;	
	}
	
	@Override
	public void yes(Dialog dialog) 
	{
		dialog.dismiss() ;
		owner.fragment.submitQuestion(owner.text1, owner.text2, owner.text3);
	}

	@Override
	public void no(Dialog dialog) 
	{
		dialog.dismiss() ;
	}
}
