/*
 * Passes the JSONArray ranking response to IndexConstituentFragment after the base HttpCallback
 * has handled it. The static deliverRankData bridge is how this class reaches the fragment's
 * private applyRankData.
 */
package com.galviro.note.fragment.market;

import com.galviro.note.http.HttpCallback;

import org.json.JSONArray;

class RankResponseHandler extends HttpCallback {
    final IndexConstituentFragment fragment;

    RankResponseHandler(IndexConstituentFragment indexConstituentFragment, Class cls) {
        super(cls);
        this.fragment = indexConstituentFragment;
    }

    @Override
    public void onSuccess(Object result) {
        handleRankData((JSONArray) result);
    }

    public void handleRankData(JSONArray json) {
        super.onSuccess(json);
        IndexConstituentFragment.deliverRankData(fragment, json);
    }
}
