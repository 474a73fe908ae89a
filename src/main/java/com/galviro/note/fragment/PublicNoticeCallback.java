/*
 * Callback built with a result class. On success it passes the PublicNoticeDataModel to the base
 * success handling, then to the owning QuestionFragment's showPublicNotice.
 */
package com.galviro.note.fragment;

import com.galviro.note.entity.PublicNoticeDataModel;
import com.galviro.note.http.HttpCallback;

class PublicNoticeCallback extends HttpCallback
{
	final QuestionFragment owner ;
	PublicNoticeCallback(QuestionFragment questionFragment , Class class_)
	{
		super(class_);
		this.owner = questionFragment ;
	}
	
	@Override
	public void onSuccess(Object result) 
	{
		PublicNoticeDataModel dataModel = (PublicNoticeDataModel)result ;
		handleNotice(dataModel);
	}
	
	
	public void handleNotice(PublicNoticeDataModel dataModel) 
	{
		super.onSuccess(dataModel);
		owner.showPublicNotice(dataModel);
	}
}
