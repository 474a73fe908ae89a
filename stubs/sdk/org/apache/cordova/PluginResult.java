/* Stand-in for org.apache.cordova.PluginResult of Apache Cordova Android (the served 10.x needs androidx): the
 * outcome of a plugin action that goes back to the page, and whether the page's callback stays for more. */
package org.apache.cordova;

import org.json.JSONObject;

public class PluginResult {

    public enum Status { NO_RESULT, OK, ERROR }

    private final Status mStatus;
    private final String mMessage;
    private boolean mKeepCallback;

    public PluginResult(Status status) {
        this(status, (String) null);
    }

    public PluginResult(Status status, String message) {
        mStatus = status;
        mMessage = message == null ? null : JSONObject.quote(message);
    }

    public PluginResult(Status status, int message) {
        mStatus = status;
        mMessage = String.valueOf(message);
    }

    public void setKeepCallback(boolean keepCallback) {
        mKeepCallback = keepCallback;
    }

    public Status getStatus() {
        return mStatus;
    }

    public boolean getKeepCallback() {
        return mKeepCallback;
    }

    /** The message as a script value, or null when there is none. */
    public String getEncodedMessage() {
        return mMessage;
    }
}
