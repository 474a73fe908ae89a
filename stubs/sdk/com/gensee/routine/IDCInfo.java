/* Stand-in for com.gensee.routine.IDCInfo of the Gensee live-video SDK, which no registry serves: one of the service's
 * data centres. */
package com.gensee.routine;

public class IDCInfo {

    private final String mId;
    private final String mName;

    public IDCInfo(String id, String name) {
        mId = id;
        mName = name;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }
}
