/*
 * Fixed list of the fully qualified class names of three live-room activities, which
 * PushNotificationFilter checks to decide whether a push may be suppressed.
 */
package com.galviro.note.push;

import com.galviro.note.activity.living.LiveAudioActivity;
import com.galviro.note.activity.living.LiveVideoActivity;
import com.galviro.note.activity.living.LiveWordActivity;

import java.util.ArrayList;

final class BlockedActivityNames extends ArrayList<String> {

    BlockedActivityNames() {
        add(LiveVideoActivity.class.getName());
        add(LiveWordActivity.class.getName());
        add(LiveAudioActivity.class.getName());
    }
}
