/*
 * Queues the user for a video witness session and then joins the assigned video room. A Handler
 * loop calls sendApplyRequest about every four seconds; onSendApplyResult updates the queue views
 * and schedules the next poll through postQueueRequest, until the server returns position 0. That
 * response carries a host:port:room string, and the activity then chains connectServer, the
 * connect callback, Login, the login callback, enterRoom and the enter-room callback before
 * gotoWitness hands over to VideoActivityNew. The front camera previews on the SurfaceView and a
 * wake lock keeps the screen on while the page is visible. Each step is reported through
 * recordVideoStepRequest, and failure or user exits also call cancelQueueRequest.
 */
package com.android.fcsc.dycyhtmlopenaccount.video.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zalronix.www.openaccount.R;

import com.android.fcsc.dycyhtmlopenaccount.video.constants.ConfigEntity;
import com.android.fcsc.dycyhtmlopenaccount.video.constants.ConfigService;
import com.android.fcsc.dycyhtmlopenaccount.video.requests.ApplyVideoRequestNew;
import com.android.fcsc.dycyhtmlopenaccount.video.requests.CancelQueueRequestNew;
import com.android.fcsc.dycyhtmlopenaccount.video.requests.RecordStepRequest;
import com.android.thinkive.framework.ThinkiveInitializer;
import com.android.thinkive.framework.network.ResponseListener;
import com.bairuitech.anychat.AnyChatBaseEvent;
import com.bairuitech.anychat.AnyChatCoreSDK;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交视频见证请求的页面
 */
public class ApplyVideoActivityNew extends OpenAcBaseActivity implements SurfaceHolder.Callback, AnyChatBaseEvent {

    public TextView mTvAlert;
    /**
     * Defaults to "1", but initData overwrites it from the intent and restores "1" when the extra
     * is null or empty.
     */
    private String bizType = "1";
    private String mUserId = "0";
    private int mSeatId = 0;
    private String mOrgId = "0";
    /**
     * Set from the third field of server_roomNo; enterRoom treats 0 as "no room".
     */
    private int roomId = 0;
    private String mUserName;
    private String url;

    private Button mApplyVideo;
    /**
     * Created in onCreate, acquired in onResume and released in onPause, so it is held only while
     * the page is in the foreground.
     */
    PowerManager.WakeLock wakeLock = null;


    private TextView mQueueCount;
    public View queueHint;
    public TextView witnessingHint;
    public TextView witnessingStaff;

    /**
     * handler和runnable是将提交见证的请求放入消息队列中，
     * 其中对返回请求队列位置采用延时轮询方式，而不是一直等待返回既所谓的长连接的方式；
     */
    Handler mHandler;


    private Dialog noticeDialog;


    //发起视频请求间隔毫秒数
    long period = 4000;

    private SurfaceView mSurfaceView;

    private SurfaceHolder mSurfaceHolder;

    /**
     * The only message code the Handler reacts to; each one triggers a single apply request unless
     * a seat has already been matched.
     */
    public static final int MSG_POLLING = 2;

    private AnyChatCoreSDK mVideoSDK;

    private String custId;

    private Camera mCamera;


    /**
     * currentStamp is set when a request is sent and tempStamp when its success result arrives;
     * their difference is the round-trip time that postQueueRequest uses to shorten the next wait.
     */
    long currentStamp;
    long tempStamp;
    /**
     * Checked before every poll, so polls already queued when position 0 arrives do not send
     * another request.
     */
    boolean hasMatched ;//是否已经匹配到坐席

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_apply_video);

        //使用WakeLock，保持屏幕常亮，释放后屏幕再保持亮一段时间
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
                "ApplyVideoActivity");
        super.onCreate(savedInstanceState);

        // The SDK and its event callback must be set up before a match can lead to connectServer.
        initSDK();
        hasMatched = false;

        /**
         * 获取消息的方法执行在视频聊天中被设置的主线程中，因为调用mHandler.postDelayed(r, delayMillis);
         * ，方法时间是在主线程中执行的
         */
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Polls and the 15-second connect timeout share this Handler, so
                // removeCallbacksAndMessages(null) cancels both at once.
                switch (msg.what) {
                    case MSG_POLLING:
                        if(!hasMatched)
                            sendApplyRequest();
                        break;
                }
            }
        };

        // The first apply request goes out 200 ms after creation; after that, postQueueRequest
        // paces the loop.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(MSG_POLLING);
            }
        }, 200);

    }


    /**
     * Returns the url extra read in initData; it is null if the intent carried none.
     */
    @Override
    protected String getCookieUrl() {
        return url;
    }


    @Override
    protected void findViews() {
        mQueueCount = (TextView) findViewById(R.id.tv_count);
        mApplyVideo = (Button) findViewById(R.id.btn_apply_video);
        witnessingHint = (TextView) findViewById(R.id.tv_witnessing_hint);
        witnessingStaff = (TextView) findViewById(R.id.tv_witnessing_staff);
        queueHint = findViewById(R.id.ll_queue_hint);
        mTvAlert = (TextView) findViewById(R.id.tv_alert);
        mSurfaceView = (SurfaceView) findViewById(R.id.sfv_view);
    }

    @Override
    protected void initData() {
        // These extras have no fallback, so a missing user_id or org_id is sent to the server as
        // null.
        mUserId = getIntent().getStringExtra("user_id");
        mOrgId = getIntent().getStringExtra("org_id");
        mUserName = getIntent().getStringExtra("user_name");
        url = getIntent().getStringExtra("url");
        Log.d("devlog","initdata url = "+url);
        bizType = getIntent().getStringExtra("bizType");

        if (TextUtils.isEmpty(bizType)) {
            bizType = "1";
        }
    }

    @Override
    protected void initViews() {
        mSurfaceHolder = mSurfaceView.getHolder();

        // The callback lets surfaceCreated open the camera as soon as the preview surface exists.
        mSurfaceHolder.addCallback(this);
        // Push-buffer surfaces are required for camera preview on older Android versions and are
        // ignored on newer ones.
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mSurfaceHolder.setKeepScreenOn(true);

    }

    @Override
    protected void setListeners() {
        mApplyVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "0" is passed on user-chosen exits (this button and the back key); the error
                // paths pass "1".
                cancelQueueRequest("0");
                finish();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();

        //获取唤醒锁
        wakeLock.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Released here because onResume acquires it again each time the page returns.
        if (wakeLock != null) {
            wakeLock.release();
        }

        // The camera is freed while paused and reopened from surfaceCreated when the preview
        // surface is created again.
        releaseCamera();
    }


    /**
     * Builds the AnyChat SDK, registers this activity for its connect, login and room events, then
     * applies the stored configuration.
     */
    private void initSDK() {
        mVideoSDK = new AnyChatCoreSDK();// 初始化SDK
        mVideoSDK.SetBaseEvent(this);// 设置事件回调对象
        mVideoSDK.mSensorHelper.InitSensor(this);

        // 读取应用程序配置参数
        ConfigEntity configEntity = ConfigService.initConfig();
        // This option is set before InitSDK because applyVideoConfig must run only after it.
        if (configEntity.useARMv6Lib != 0)
            AnyChatCoreSDK.SetSDKOptionInt(17, 1);
        mVideoSDK.InitSDK(android.os.Build.VERSION.SDK_INT, 0);

        applyVideoConfig(configEntity);// 注意，请将该方法放到mVideoSDK.InitSDK方法的后面
    }

    // 应用程序配置参数
    private void applyVideoConfig(ConfigEntity configEntity) {
        Log.e("asos", "applyVideoConfig");
        // The encoder options below are applied only in configMode 1. For example, videoFps 15
        // gives a keyframe interval of 30 frames; other modes leave these to the SDK.
        if (configEntity.configMode == 1) {
            // 设置本地视频编码的码率
            AnyChatCoreSDK.SetSDKOptionInt(30, configEntity.videoBitrate);
            // 设置本地视频编码的质量
            AnyChatCoreSDK.SetSDKOptionInt(31, configEntity.videoQuality);
            // 设置本地视频编码的帧率
            AnyChatCoreSDK.SetSDKOptionInt(33, configEntity.videoFps);
            // 设置本地视频编码的关键帧间隔
            AnyChatCoreSDK.SetSDKOptionInt(32, configEntity.videoFps * 2);
            // 设置本地视频采集分辨率
            AnyChatCoreSDK.SetSDKOptionInt(38, configEntity.resolution_width);
            AnyChatCoreSDK.SetSDKOptionInt(39, configEntity.resolution_height);
            // 设置本地视频编码预设参数
            AnyChatCoreSDK.SetSDKOptionInt(34, configEntity.videoPreset);
        }

        // 设置是否开启P2P传输
        AnyChatCoreSDK.SetSDKOptionInt(40, configEntity.enableP2P);
        // 设置视频叠加模式
        AnyChatCoreSDK.SetSDKOptionInt(92, configEntity.videoOverlay);
        // 设置视频硬件编解码
        AnyChatCoreSDK.SetSDKOptionInt(18, configEntity.useHWCodec);
        // 设置视频旋转模式
        AnyChatCoreSDK.SetSDKOptionInt(94, configEntity.videorotatemode);
        // 设置视频采集驱动
        AnyChatCoreSDK.SetSDKOptionInt(95, configEntity.videoCapDriver);
        // 设置视频采集偏色修正
        AnyChatCoreSDK.SetSDKOptionInt(96, configEntity.fixcolordeviation);
        // 设置视频显示驱动
        AnyChatCoreSDK.SetSDKOptionInt(83, configEntity.videoShowDriver);
        // 设置音频回放驱动
        AnyChatCoreSDK.SetSDKOptionInt(70, configEntity.audioPlayDriver);
        // 设置音频录制驱动
        AnyChatCoreSDK.SetSDKOptionInt(74, configEntity.audioRecordDriver);
        // 设置视频显示GPU渲染模式
        AnyChatCoreSDK.SetSDKOptionInt(84, configEntity.videoShowGPURender);
        // 设置视频内核自动旋转模式
        AnyChatCoreSDK.SetSDKOptionInt(98, configEntity.videoAutoRotation);
        // These four options always get the same fixed values, whatever the configuration holds.
        AnyChatCoreSDK.SetSDKOptionInt(3, 1);
        AnyChatCoreSDK.SetSDKOptionInt(1, 0);
        AnyChatCoreSDK.SetSDKOptionInt(2, 1);
        AnyChatCoreSDK.SetSDKOptionInt(4, 1);
        // 设置配置模式
        AnyChatCoreSDK.SetSDKOptionInt(35, configEntity.configMode);
    }

    /**
     * Sends one queue request with the user, branch and business type. Only a success response
     * (error_no 0) leads to onSendApplyResult and possibly another poll, so every other outcome
     * ends the loop.
     */
    public synchronized void sendApplyRequest() {
        currentStamp = System.currentTimeMillis();
        Log.e("asos", "\u53d1\u9001\u89c1\u8bc1\u8bf7\u6c42");
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", mUserId);
        params.put("user_name", mUserName);
        params.put("branch_id", mOrgId);
        params.put("level", "0");
        params.put("origin", "1");
        params.put("biz_type", bizType);
        params.put("url", url);
        ApplyVideoRequestNew applyVideoRequest = new ApplyVideoRequestNew(params, new ResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("asos", response.toString());
                // A response without error_no gets -1 and falls into the final branch, which shows
                // error_info, cancels the queue and closes the page.
                int error_no = response.optInt("error_no", -1);
                String error_info = response.optString("error_info", "501301:\u670d\u52a1\u5668\u5f02\u5e38\u4e86\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01");

                if (error_no == 0) {

                    onSendApplyResult(response);

                } else if (error_no == -999) { // 需要重新登录

                    // No further poll is scheduled here, so the loop stops and the dialog's button
                    // closes the page.
                    showNoticeDialog();

                } else { // 其它情况直接弹框提醒后，finish当前视频见证页面

                    Toast.makeText(ApplyVideoActivityNew.this, error_info, Toast.LENGTH_SHORT).show();
                    cancelQueueRequest("1");
                    finish();
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                // Network failures close the page without sending a cancel request.
                Toast.makeText(ApplyVideoActivityNew.this, "\u7f51\u7edc\u5f02\u5e38\u4e86\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5\uff01", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        startTask(applyVideoRequest);
    }

    /**
     * Keeps polls at least `period` apart from one send to the next. A 1500 ms round trip waits
     * 4000 − 1500 = 2500 ms. A round trip of 4000 ms or more, or a negative value from a clock
     * change, sends the next poll at once.
     */
    private void postQueueRequest(long timeMills) {

        if (timeMills < period && timeMills >= 0) {

            long time = period - timeMills;
            Log.e("asos", "\u8ba1\u7b97\u51fa\u5f53\u6b21\u6392\u961f\u65f6\u95f4\u95f4\u9694\u4e3a\uff1a" + time);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(MSG_POLLING);
                }
            }, time);
        } else {
            Log.e("asos", "\u65e0\u9700\u95f4\u9694\u76f4\u63a5\u6392\u961ftimeMills == " + timeMills);
            mHandler.sendEmptyMessage(MSG_POLLING);
        }
    }


    /**
     * Reads results[0] and branches on staff_exist and queue_location. Positions -1, -999 and any
     * other non-zero value keep polling; 0 starts the connection; a missing or bad structure
     * closes the page.
     */
    final synchronized void onSendApplyResult(JSONObject response) {
        tempStamp = System.currentTimeMillis();
        long timeMills = tempStamp - currentStamp;
        Log.e("asos", "\u5f53\u6b21\u8bf7\u6c42\u8017\u65f6 \uff1a" + timeMills + "ms");

        try {
            // A missing or empty results array throws JSONException and goes to the catch block
            // below.
            JSONObject object = response.getJSONArray("results").getJSONObject(0);

            // Any value other than the string "true", including a missing field, shows the
            // no-staff message and keeps polling.
            if (object.optString("staff_exist", "false").equals("true")) {

                String location = object.optString("queue_location");
                Log.e("asos", "\u5f53\u524d\u4f4d\u7f6e : " + location);

                if (!TextUtils.isEmpty(location)) {

                    // Here position -1 means waiting for the agent, -999 means busy, 0 means
                    // matched, and any other value is the place in the queue.
                    int pos = Integer.parseInt(location);

                    if (pos == -1) { // 等待坐席确认
                        queueHint.setVisibility(View.GONE);
                        witnessingHint.setVisibility(View.VISIBLE);
                        witnessingHint.setText("\u6b63\u5728\u7b49\u5f85\u5750\u5e2d\u786e\u8ba4...");

                        postQueueRequest(timeMills);


                    } else if (pos == -999) { // 坐席繁忙

                        queueHint.setVisibility(View.GONE);
                        witnessingHint.setText("\u5750\u5e2d\u7e41\u5fd9...");

                        postQueueRequest(timeMills);

                    } else if (pos == 0) { // 排队成功
                        // Set before parsing, so polls already queued do nothing even if the
                        // address turns out to be bad.
                        hasMatched = true;
                        String server_roomNo = object.optString("server_roomNo", "0");

                        // 格式为 ip:端口:房间号
                        String[] address = server_roomNo.split(":");

                        // The default "0" splits into one part and lands here, as does any string
                        // with fewer than two colons.
                        if (address.length < 3) {
                            recordVideoStepRequest("\u623f\u95f4\u53f7\u89e3\u6790\u5f02\u5e38!");
                            Toast.makeText(this, "\u83b7\u53d6\u623f\u95f4\u53f7\u5f02\u5e38,\u8bf7\u91cd\u8bd5!", Toast.LENGTH_SHORT).show();
                            finish();

                        } else {

                            recordVideoStepRequest("1");

                            String ip = address[0];
                            // For "host:8906:42", the port is 8906 and roomId is 42; any fields
                            // after the third are ignored.
                            int serverPort = Integer.valueOf(address[1]);
                            roomId = Integer.valueOf(address[2]);
                            witnessingHint.setVisibility(View.VISIBLE);
                            queueHint.setVisibility(View.GONE);

                            connectServer(ip, serverPort);
                        }

                    } else { // 排队中

                        // Any other position is shown as the count, for example 3, next to the
                        // waiting text.
                        witnessingHint.setVisibility(View.GONE);
                        queueHint.setVisibility(View.VISIBLE);

                        mQueueCount.setText(String.valueOf(pos));
                        mTvAlert.setText("\u4f4d\uff0c\u8bf7\u8010\u5fc3\u7b49\u5f85\u8425\u4e1a\u90e8\u5750\u5e2d\u4eba\u5458\u8fdb\u884c\u89c1\u8bc1");

                        postQueueRequest(timeMills);
                    }
                } else {
                    // An empty queue_location closes the page without cancelling the queue.
                    Toast.makeText(this, "\u6570\u636e\u5f02\u5e38\uff0c\u8bf7\u91cd\u65b0\u53d1\u8d77\u89c1\u8bc1\uff01", Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else {
                queueHint.setVisibility(View.GONE);
                witnessingHint.setVisibility(View.VISIBLE);
                witnessingHint.setText("\u5f53\u524d\u65e0\u5750\u5e2d,\u60a8\u53ef\u7a0d\u540e\u8fdb\u884c\u89c6\u9891\u89c1\u8bc1\u6216\u7ee7\u7eed\u7b49\u5f85");

                postQueueRequest(timeMills);
            }

        } catch (JSONException e) {
            // JSON errors close the page without a cancel request.
            e.printStackTrace();
            Toast.makeText(this, "\u6392\u961f\u51fa\u73b0\u5f02\u5e38\uff0c\u8bf7\u91cd\u65b0\u53d1\u8d77\u89c1\u8bc1\uff01", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    // 连接视频服务器，15秒内未收到连接结果则视为失败
    public void connectServer(String ip, int port) {
        // Connect returns at once and the result arrives in OnAnyChatConnectMessage. That callback
        // clears this Handler, which removes the 15-second failure runnable posted below.
        Log.e("asos", "connectServer ip = " + ip + "port = " + port);
        mVideoSDK.Connect(ip, port);
        witnessingHint.setText("\u6b63\u5728\u8fde\u63a5\u89c6\u9891\u670d\u52a1\u5668...");

        // If no connect callback arrives in time, this cancels the queue with "1" and closes the
        // page. The toast uses the context from ThinkiveInitializer rather than the activity.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                Toast.makeText(ThinkiveInitializer.getInstance().getContext(), "\u8fde\u63a5\u89c6\u9891\u670d\u52a1\u5668\u5931\u8d25,\u8bf7\u7a0d\u540e\u91cd\u8bd5!", Toast.LENGTH_SHORT).show();
                cancelQueueRequest("1");
                finish();

            }
        }, 15000);
        // Step "2" is recorded right after Connect is issued, before its result is known.
        recordVideoStepRequest("2");
    }

    /**
     * Called after a successful login. With roomId 0 it only records and shows a message and
     * leaves the page open; otherwise the result arrives in OnAnyChatEnterRoomMessage.
     */
    private void enterRoom() {
        if (roomId == 0) {
            recordVideoStepRequest("\u623f\u95f4\u53f7\u4e3a\u7a7a");
            Toast.makeText(this, "\u623f\u95f4\u53f7\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
        } else {
            // The room number doubles as custId, which gotoWitness passes on to VideoActivityNew.
            custId =  String.valueOf(roomId);
            mVideoSDK.EnterRoom(roomId, "0");// 进入房间
        }

    }

    private void gotoWitness() {
        Log.e("asos", "gotoWitness()");
        // Keeps the last ID in the online-user array; if the array is empty, mSeatId keeps its
        // earlier value (0 unless set before).
        int[] onlineUserid = mVideoSDK.GetOnlineUser();

        for (int aId : onlineUserid) {
            mSeatId = aId;
        }
        // The next screen gets the seat ID as "user_id" and this user's ID as "mUserId".
        Intent intent = new Intent(this, VideoActivityNew.class);
        intent.putExtra("user_id", mSeatId);
        intent.putExtra("mUserId", mUserId);
        intent.putExtra("custId", custId);
        intent.putExtra("url", url);
        intent.putExtra("orgId", mOrgId);
        intent.putExtra("bizType", bizType);
        startActivity(intent);
        finish();
    }


    /**
     * 该方法在连接服务器后执行，连接成功则login，失败则提示连接服务器失败
     *
     * @param bSuccess
     */
    @Override
    public void OnAnyChatConnectMessage(boolean bSuccess) {
        Log.e("asos", "OnAnyChatConnectMessage bSuccess == " + bSuccess);
        // This removes both the pending connect timeout and any leftover poll before handling the
        // result.
        mHandler.removeCallbacksAndMessages(null);
        if (bSuccess) {
            // 登录视频用户名固定为：user+userid
            mVideoSDK.Login("user" + mUserId, "123456");
            witnessingHint.setText("\u6b63\u5728\u767b\u5f55\u89c6\u9891\u670d\u52a1\u5668...");
            // Success and failure are recorded in pairs for each stage: connect "4"/"3", login
            // "6"/"5", room "8"/"7".
            recordVideoStepRequest("4");
        } else {
            Toast.makeText(this, "\u8fde\u63a5\u89c6\u9891\u670d\u52a1\u5668\u5931\u8d25,\u8bf7\u7a0d\u540e\u91cd\u8bd5!", Toast.LENGTH_SHORT).show();
            recordVideoStepRequest("3");
            cancelQueueRequest("1");
            finish();
        }
    }

    /**
     * 该方法是在登录后执行，登录成功则直接EnterRoom
     *
     * @param dwUserId
     * @param dwErrorCode
     */
    @Override
    public void OnAnyChatLoginMessage(int dwUserId, int dwErrorCode) {

        Log.e("asos", "OnAnyChatLoginMessage dwErrorCode == " + dwErrorCode);

        // On a login failure, dwErrorCode is shown in the toast, and the queue is cancelled with
        // "1".
        if (dwErrorCode == 0) {
            enterRoom();
            witnessingHint.setText("\u6b63\u5728\u8fdb\u5165\u89c6\u9891\u623f\u95f4...");
            recordVideoStepRequest("6");
        } else {
            Toast.makeText(this, "\u767b\u5f55\u89c6\u9891\u670d\u52a1\u5668\u5931\u8d25,\u8bf7\u7a0d\u540e\u91cd\u8bd5! dwErrorCode = " + dwErrorCode,
                    Toast.LENGTH_SHORT).show();
            recordVideoStepRequest("5");
            cancelQueueRequest("1");
            finish();
        }

    }

    /**
     * 该方法在enterRoom执行，判断dwErrorNo是否为0，是0则跳转到VideoActivity
     *
     * @param dwRoomId
     * @param dwErrorCode
     */
    @Override
    public void OnAnyChatEnterRoomMessage(int dwRoomId, int dwErrorCode) {

        Log.e("asos", "OnAnyChatEnterRoomMessage --- "
                + "dwRoomId == " + dwRoomId + " dwErrorCode == "
                + dwErrorCode);

        if (dwErrorCode == 0) {
            // gotoWitness calls finish, but this method still goes on to record step "8".
            gotoWitness();
            recordVideoStepRequest("8");
        } else {
            recordVideoStepRequest("7");
            cancelQueueRequest("1");
            Toast.makeText(this, "\u8fdb\u5165\u89c6\u9891\u623f\u95f4\u5931\u8d25,\u8bf7\u7a0d\u540e\u91cd\u8bd5! dwErrorCode = " + dwErrorCode,
                    Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * These room callbacks only log; the hand-over does not depend on them.
     */
    @Override
    public void OnAnyChatOnlineUserMessage(int dwUserNum, int dwRoomId) {
        Log.e("asos", "OnAnyChatOnlineUserMessage --- "
                + "dwUserNum == " + dwUserNum + " dwRoomId == " + dwRoomId);
    }

    @Override
    public void OnAnyChatUserAtRoomMessage(int dwUserId, boolean bEnter) {
        Log.e("asos", "OnAnyChatUserAtRoomMessage --- "
                + "dwUserId == " + dwUserId + " bEnter == " + bEnter);
    }

    /**
     * Link-close events are ignored on this page.
     */
    @Override
    public void OnAnyChatLinkCloseMessage(int dwErrorCode) {

    }

    @Override
    protected void onDestroy() {
        Log.e("asos", "apply video onDestroy");
        super.onDestroy();
        // This stops pending polls and the connect timeout from firing after the activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        hasMatched = false;
        // This usually does nothing, because onPause has already released the camera and set the
        // field to null.
        releaseCamera();
    }

    //打开前置摄像头预览
    public void openCamera() {
        try {
            // Camera.getNumberOfCameras and CameraInfo exist only from API 9, so older devices
            // open no camera.
            if (Build.VERSION.SDK_INT >= 9) {
                for (int camIdx = 0, cnt = Camera.getNumberOfCameras(); camIdx < cnt; ++camIdx) {
                    Camera.CameraInfo info = new Camera.CameraInfo();
                    Camera.getCameraInfo(camIdx, info);
                    // The first front-facing camera found is used. If none exists, mCamera stays
                    // null and no preview is shown, without an error.
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        mCamera = Camera.open(camIdx);
                        break;
                    }
                }
            }

            if (mCamera != null) {
                // Rotates the preview by 90 degrees to match the portrait layout.
                mCamera.setDisplayOrientation(90);
                Camera.Parameters myParameters = mCamera.getParameters();

                // The fixed 320x240 size makes setParameters throw on devices that do not support
                // it; the catch below then releases the camera and closes the page.
                myParameters.setPreviewSize(320, 240);
                mCamera.setParameters(myParameters);
                mCamera.setPreviewDisplay(mSurfaceHolder);
                mCamera.startPreview();/* 开始预览*/
            }
        } catch (Exception e) {
            releaseCamera();
            Toast.makeText(this,"\u65e0\u6cd5\u542f\u52a8\u76f8\u673a\u670d\u52a1\uff0c\u8bf7\u60a8\u68c0\u6d4b\u4e0b\u76f8\u673a\u72b6\u6001\u548c\u76f8\u673a\u6743\u9650\uff01",Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * 释放摄像头
     */
    private void releaseCamera() {
        // Setting the field to null makes repeated calls harmless, since onPause and onDestroy
        // both release.
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Runs each time the surface is created, which pairs with the release in onPause.
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * 处理物理按键返回操作
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back behaves like the exit button: it cancels the queue with "0" and returns true so the
        // default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelQueueRequest("0");
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 插入视频流程数据，用于统计数据，该接口成功与否不影响正常业务
     */
    public void recordVideoStepRequest(String stepDesc){

        // Reports a step code or a short message text for the current user and branch; both
        // callbacks are empty, so the result is ignored.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id",mUserId);
        params.put("branch_id",mOrgId);
        params.put("biz_type",bizType);
        params.put("url", url);
        params.put("step_desc", stepDesc);

        RecordStepRequest request = new RecordStepRequest(params, new ResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

            }

            @Override
            public void onErrorResponse(Exception error) {

            }
        });
        startTask(request);
    }

    /**
     * 发起取消排队请求，主要服务端清除排队队列的该用户
     */
    public void cancelQueueRequest(String isAbnormalExit){
        Log.e("asos", "\u53d6\u6d88\u6392\u961f");
        // Sends the same user, branch and business keys as the apply request, so the server can
        // remove this user from the queue. abnormal_exit tells normal exits ("0") from error exits
        // ("1"), and the response is ignored.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id",mUserId);
        params.put("branch_id",mOrgId);
        params.put("biz_type",bizType);
        params.put("url", url);
        params.put("abnormal_exit", isAbnormalExit);

        CancelQueueRequestNew request = new CancelQueueRequestNew(params, new ResponseListener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

            }

            @Override
            public void onErrorResponse(Exception error) {

            }
        });

        startTask(request);
    }


    /**
     * 弹框提示需要重新登录，确定后关闭当前页面
     *
     */
    public void showNoticeDialog(){
        // Used only when error_no is -999; because polling has already stopped, closing the page
        // is the only way forward.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, 5);
        builder.setTitle("\u63d0\u793a");
        builder.setMessage("\u56e0\u4e3a\u5ba2\u6237\u7aef\u957f\u65f6\u95f4\u6ca1\u6709\u64cd\u4f5c\uff0c\u60a8\u9700\u8981\u91cd\u65b0\u767b\u9646\uff01");
        builder.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The page closes without a cancel request being sent.
                finish();
            }
        });
        noticeDialog = builder.create();
        noticeDialog.show();
    }


}
