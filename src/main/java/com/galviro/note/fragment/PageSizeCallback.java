/*
 * Passes the outcome of a message-center page request made with an explicit page size to the
 * target fragment: a failure becomes a null page through showLoadError, and a success becomes the
 * message list through deliverResult.
 */
package com.galviro.note.fragment;

import java.util.ArrayList;
import java.util.List;

import com.galviro.note.account2.MessageApi;

class PageSizeCallback implements MessageApi.MessageResultListener {
    final PushMessageFragment owner;
    final PushMessageFragment target;

    PageSizeCallback(PushMessageFragment owner, PushMessageFragment target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void onFailure(String error) {
        owner.showLoadError(target);
    }

    @Override
    public void onSuccess(String message, Object data) {
        List<Object> messages = (List<Object>) data;
        // A zero-size page is still a non-null list, which onDataLoaded reads as a success.
        if(messages.size() == 0){
            owner.deliverResult(target, new ArrayList<Object>());
        }else{
            owner.deliverResult(target, messages);
        }
    }
}
