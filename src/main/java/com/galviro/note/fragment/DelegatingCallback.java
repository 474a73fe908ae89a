/*
 * Wraps another HttpCallback for SearchFragment. It drops replies to outdated requests, turns the
 * raw string reply into a JSONObject, and updates the search screen's loading and list state. It
 * then forwards the result or the failure to the wrapped callback. The wrapped callback may be
 * null, and then only the screen updates happen.
 */
package com.galviro.note.fragment;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galviro.note.http.HttpCallback;
import com.galviro.note.util.LoadingView;

class DelegatingCallback extends HttpCallback {

    final SearchFragment owner;

    final LoadingView resultHandler;

    final HttpCallback delegate;

    DelegatingCallback(SearchFragment owner, Class entityClass, LoadingView resultHandler,
                       HttpCallback httpCallback) {
        super(entityClass);
        this.owner = owner;
        this.resultHandler = resultHandler;
        delegate = httpCallback;
    }

    @Override
    public void onSuccess(Object response) {
        // The response is taken to be the raw reply string. It is cast, not converted.
        handleSuccess((String) response);
    }

    @Override
    public void onFailure(int status, int errCode, String message,
                          String data) {
        super.onFailure(status, errCode, message, data);

        // A Long tag holds when this request was made. If owner.requestTime is later, a newer
        // request has been sent and this failure is ignored.
        if (getTag() instanceof Long) {
            long tagTime = (Long) getTag();
            if (owner.requestTime > tagTime) {
                return;
            }
        }
        resultHandler.showDelayedWithMessage(message);
        owner.hideLoading();

        owner.refreshList.hideLoadMore();

        if (null != delegate) {
            delegate.onFailure(status, errCode, message, data);
        }
        owner.search(message);
    }

    public void handleSuccess(String response) {
        super.onSuccess(response);

        // Same check as in onFailure: results of a request older than owner.requestTime are
        // dropped.
        if (getTag() instanceof Long) {
            long tagTime = (Long) getTag();
            if (owner.requestTime > tagTime) {
                return;
            }
        }
        JSONObject rootObject = null;
        try {
            // An array response is only validated; an empty object is passed on
            new JSONArray(response);
            rootObject = new JSONObject();
        } catch (Exception e) {
            rootObject = null;
        }

        // A reply that is not an array is parsed as a JSON object. If that also fails, it goes to
        // onFailure with the raw reply as data.
        if (rootObject == null) {
            try {
                rootObject = new JSONObject(response);
            } catch (Exception e) {
                rootObject = null;
            }
        }
        if (rootObject == null) {
            onFailure(1, -1, "", response);
            return;
        }
        resultHandler.hide();
        owner.hideLoading();

        owner.refreshList.hideLoadMore();

        // All four result adapters are cleared and finishLoading(-1) runs before the delegate sees
        // the result.
        owner.bigcastAdapter = null;
        owner.questionAdapter = null;
        owner.stockAdapter = null;
        owner.contentAdapter = null;
        owner.finishLoading(-1);
        if (delegate != null) {
            delegate.onSuccess(rootObject);
        }
    }
}
