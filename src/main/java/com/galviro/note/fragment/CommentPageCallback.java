/*
 * Passes the outcome of a comment-reply page request to the target fragment: a failure becomes a
 * null page through showLoadError, and a success becomes the reply list through deliverResult.
 */
package com.galviro.note.fragment;

import java.util.ArrayList;
import java.util.List;

import com.galviro.note.account2.MessageApi;

class CommentPageCallback implements MessageApi.MessageResultListener {
    final PushMessageFragment owner;
    final PushMessageFragment target;

    CommentPageCallback(PushMessageFragment owner, PushMessageFragment target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void onFailure(String error) {
        owner.showLoadError(target);
    }

    @Override
    public void onSuccess(String message, Object data) {
        List<Object> replies = (List<Object>) data;
        // An empty page is still handed on as a non-null list, so onDataLoaded treats it as a
        // loaded page rather than a failed one.
        if(replies.size() == 0){
            owner.deliverResult(target, new ArrayList<Object>());
        }else{
            owner.deliverResult(target, replies);
        }
    }
}
