/*
 * Callback for a confirming payment flow tied to an AnswerPayCallback host. Failure shows the
 * error message as a short toast. Success with haveComment false calls the fragment's
 * startPostComment with the host's recommended Bigcast user id, name and answer price.
 */
package com.galviro.note.fragment;

import android.widget.Toast;

import com.galviro.note.account2.ConfirmingPayHelper;
import com.galviro.note.entity.Bigcast;

class BigcastFollowCallback implements ConfirmingPayHelper.ConfirmingPayCallback
{

	final AnswerPayCallback host ;
	BigcastFollowCallback(AnswerPayCallback callback)
	{
		this.host = callback ;
	}
	
	@Override
	public void onFailure(String errorMsg) 
	{
		Toast.makeText(host.fragment.getActivity(), errorMsg, Toast.LENGTH_SHORT).show();	
 	}

	@Override
	public void onSuccess(boolean haveComment) 
	{
		if (!haveComment) 
		{
			host.fragment.startPostComment(((Bigcast) host.recommend.contents).userid, ((Bigcast) host.recommend.contents).user_name, ((Bigcast) host.recommend.contents).answer_price) ;
		}
	}
	
}
