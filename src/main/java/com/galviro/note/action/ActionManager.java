/*
 * A process-wide entry point that forwards each URL or intent launch request to a single
 * ActionGroup, built on first use.
 */
package com.galviro.note.action;

import android.content.Context;
import android.content.Intent;

public final class ActionManager {

    private static ActionManager instance;

    private ActionLauncher group;

    private ActionManager() {
        group = new ActionGroup();
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static ActionManager getInstance() {
        if (instance == null) {
            instance = new ActionManager();
        }
        return instance;
    }

    /**
     * Passes on canLaunch's three states: null for no matching handler, false for no intent, true
     * when started.
     */
    public Boolean openScheme(Context context, String url) {
        return group.canLaunch(context, url);
    }

    public void launchIntent(Context context, Intent scheme) {
        group.launch(context, scheme);
    }
    
    public void launch(Context context, Intent scheme, boolean extract) {
        group.launchWithOption(context, scheme, extract);
    }

    public Intent resolveIntent(Context context, String url) {
        return group.buildIntent(context, url);
    }
}
