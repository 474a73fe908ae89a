/* Stand-in for org.apache.cordova.CordovaArgs of Apache Cordova Android (the served 10.x needs androidx): the
 * arguments a page passes to a plugin action, as a JSON array. */
package org.apache.cordova;

import org.json.JSONArray;
import org.json.JSONException;

public class CordovaArgs {

    private final JSONArray mArgs;

    public CordovaArgs(JSONArray args) {
        mArgs = args;
    }

    public String getString(int index) throws JSONException {
        return mArgs.getString(index);
    }
}
