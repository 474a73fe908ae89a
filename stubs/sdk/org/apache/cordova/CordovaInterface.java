/* Stand-in for org.apache.cordova.CordovaInterface of Apache Cordova Android (the served 10.x needs androidx, which
 * no registry here serves): what a plugin may ask of its activity. Written for this project from the app's calls. */
package org.apache.cordova;

import android.app.Activity;

public interface CordovaInterface {
    Activity getActivity();
}
