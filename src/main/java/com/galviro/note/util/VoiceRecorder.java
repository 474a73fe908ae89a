/*
 * Records microphone audio with MediaRecorder into the memoapp folder on external storage and
 * keeps the output path for later size, duration and delete calls. The AMR start also runs a Timer
 * that every 200 ms sends a RecordTickTask message, cycling 0 to 5, to the constructor's Handler;
 * stopRecording cancels it and releases the recorder. filePath is assigned only by the start
 * methods, so the path-based calls need a start first.
 */
package com.galviro.note.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class VoiceRecorder {
    private MediaRecorder recorder;
    private boolean recording = false;
    private static final String RECORD_PREFIX = "record_";
    static final String VOICE_PREFIX = "voice_";
    static final String MP3_SUFFIX = ".mp3";
    private String filePath;
    private File file;
    private String recordName;
    private long startTime;

    public void startTimer() {
        timer = new Timer();
        createTimerTask();
        // With zero delay and a 200 ms period, the Handler gets its first tick at once and then
        // five per second.
        timer.schedule(timerTask, 0, 200);
    }

    private void playRecording() {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(filePath);
            player.prepare();
            player.start();
        } catch (IOException e) {
            Log.e("VoiceRecorder", "prepare() failed");
        }
    }

    public int getDurationSeconds(Context context) {
        // create returns null when the file can't be opened, and that case gives 0.
        MediaPlayer player = MediaPlayer.create(context, Uri.parse(filePath));
        if (player == null) {
            return 0;
        }
        // Integer division truncates, e.g. 2999 ms gives 2 seconds.
        int seconds = player.getDuration() / 1000;
        player.release();
        return seconds;
    }

    public void stopTimer() {
        if (timer != null) {
            // A cancelled Timer can't be reused, so it is dropped and startTimer makes a new one.
            timer.cancel();
            timer = null;
        }
    }

    private final int minLevel = 0;
    private final int maxLevel = 5;
    private Timer timer;
    // 定时
    private TimerTask timerTask;
    /**
     * Shared with RecordTickTask, which reads and advances it on the Timer thread.
     */
    int tick = 0;
    final Handler handler;

    public void createTimerTask() {
        // A new task is needed for each start because a TimerTask can be scheduled only once.
        timerTask = new RecordTickTask(this);
    }

    public VoiceRecorder(Handler handler) {
        this.handler = handler;
        NativeLibLoader.load("memoapp");
    }

    public String getRecordName() {
        return recordName;
    }

    public int stopRecording() {
        int size = 0;
        // With no active recording this does nothing and returns 0, so repeated calls stop only
        // once.
        if (recording) {
            recording = false;
            stopTimer();
            if (recorder != null) {
                recorder.stop();
                recorder.reset();
                recorder.release();
                recorder = null;
            }
            File f = new File(filePath);
            // The size is in whole KiB, truncated; e.g. 2500 bytes gives 2.
            size = Integer.parseInt(String.valueOf(f.length() / 1024));
        }
        return size;
    }

    public void discardRecording() {
        // The file at the last started path is deleted whether or not a recording was active.
        stopRecording();
        File f = new File(filePath);
        f.delete();
    }

    public boolean isRecording() {
        return recording;
    }

    public void startAmrRecording(Object user, String fileName, Context context) {
        // The flag and the timer start before setup; on a prepare IOException the catch cancels
        // the timer, clears the flag and releases the recorder.
        recording = true;
        startTimer();
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

            filePath = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
            filePath += "/memoapp";

            // 录制音频文件的命名
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss'.amr'");
            // The quoted '.amr' is literal, so the file is voice_ followed by fourteen digits from
            // year to second, then .amr.
            String str = simpleDateFormat.format(new java.util.Date());
            // 存录音文件的完整路径
            filePath += "/" + VOICE_PREFIX + str;
            recorder.setOutputFile(filePath);
            Log.e("mVoiceFileName", filePath);
            // MediaRecorder needs source, format, encoder and output file set in this order before
            // prepare, and start only after prepare succeeds.
            recorder.prepare();
        } catch (IOException e) {
            Log.e("VoiceRecorder", "prepare() failed");
            stopTimer();
            recording = false;
            recorder.release();
            recorder = null;
            return;
        }
        recorder.start();
    }

    public void startMp3Recording(String recordName) {
        // Unlike the AMR start, this path starts no timer, so the Handler receives no ticks.
        recording = true;
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            filePath = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
            filePath += "/memoapp";

            // 存录音文件的完整路径
            filePath += "/" + RECORD_PREFIX + recordName + MP3_SUFFIX;
            // The output name is the caller's recordName placed between record_ and .mp3.
            recorder.setOutputFile(filePath);
            Log.e("mVoiceFileName", filePath);
            recorder.prepare();
        } catch (IOException e) {
            Log.e("VoiceRecorder", "prepare() failed");
            recording = false;
            recorder.release();
            recorder = null;
            return;
        }
        // 启动录音
        recorder.start();
    }

    public String getFilePath() {
        return filePath;
    }
}
