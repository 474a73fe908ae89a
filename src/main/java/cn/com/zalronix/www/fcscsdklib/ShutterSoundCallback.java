/*
 * Plays the click sound when the camera fires, reusing one MediaPlayer stored on the activity. The
 * player is created lazily from PATH_SHUTTER_VOICE, rewound and started, and the activity's
 * listeners then clear isSoundPlaying on completion or release the player on error.
 */
package cn.com.zalronix.www.fcscsdklib;

import android.content.Context;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

class ShutterSoundCallback implements Camera.ShutterCallback {


    final FcscTakeIdCardActivity activity;

    ShutterSoundCallback(FcscTakeIdCardActivity activity) {
        this.activity = activity;
    }

    public void onShutter() {
        if(activity.debugEnabled){
            Log.i(activity.TAG,"shootSound mMediaPlayer:" + activity.shutterSoundPlayer);
        }
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int iVolume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        // A muted notification stream skips the sound entirely and leaves isSoundPlaying
        // unchanged.
        if(iVolume==0){
            return;
        }
        if(activity.shutterSoundPlayer == null) {
            // MediaPlayer.create returns null when the sound cannot be loaded; the shot then goes
            // on silently.
            activity.shutterSoundPlayer = MediaPlayer.create(activity, Uri.parse(activity.PATH_SHUTTER_VOICE));//创建快门音播放器
            if(activity.shutterSoundPlayer != null){
                activity.shutterSoundPlayer.seekTo(0);
            }
        } else{
            activity.shutterSoundPlayer.seekTo(0);
        }
        if(activity.shutterSoundPlayer != null){
            activity.shutterSoundPlayer.start();
            activity.shutterSoundPlayer.setOnCompletionListener(activity.mediaCompletionListener);
            activity.shutterSoundPlayer.setOnErrorListener(activity.mediaErrorListener);
            activity.isSoundPlaying = true;
        }
    }

}
