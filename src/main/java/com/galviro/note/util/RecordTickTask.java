/*
 * Posts a cycling counter from VoiceRecorder's Timer thread to its Handler; each message's what
 * field carries 0 through 5 and then wraps back to 0.
 */
package com.galviro.note.util;

import android.os.Message;

import java.util.TimerTask;

class RecordTickTask extends TimerTask {

    final VoiceRecorder recorder;

    RecordTickTask(VoiceRecorder recorder) {
        this.recorder = recorder;
    }

    public void run() {
        Message msg = new Message();
        // The reset happens before sending, so after 5 is sent tick becomes 6 and the next run
        // sends 0.
        if (recorder.tick > 5) {
            recorder.tick = 0;
        }
        msg.what = recorder.tick;
        recorder.handler.sendMessage(msg);
        recorder.tick++;
    }
}
