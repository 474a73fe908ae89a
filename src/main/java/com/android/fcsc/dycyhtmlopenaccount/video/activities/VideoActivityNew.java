/*
 * Runs one two-party video session with the AnyChat SDK: it shows the local and remote camera
 * feeds, waits for an agent to appear, polls video and network state, reacts to server text and
 * data-channel messages, and tears the session down. Two daemon timers only post message codes 0,
 * 1 and 2 to mHandler, so all SDK and view work runs on the thread that created the handler.
 * isPaused, isFinish and the two video-opened flags are shared between the lifecycle methods, the
 * SDK callbacks and the polling code. Every exit path ends in the overridden finish(), which stops
 * the timers and leaves, logs out of and releases the SDK before the activity closes.
 */
package com.android.fcsc.dycyhtmlopenaccount.video.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zalronix.www.openaccount.R;

import com.android.fcsc.dycyhtmlopenaccount.video.ThinkiveVideoPlugin;
import com.android.fcsc.dycyhtmlopenaccount.video.constants.ConfigService;
import com.android.fcsc.dycyhtmlopenaccount.video.requests.CancelQueueRequestNew;
import com.android.thinkive.framework.network.ResponseListener;
import com.bairuitech.anychat.AnyChatBaseEvent;
import com.bairuitech.anychat.AnyChatCoreSDK;
import com.bairuitech.anychat.AnyChatTextMsgEvent;
import com.bairuitech.anychat.AnyChatTransDataEvent;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registers itself as the SDK's base, text-message and data-channel listener in initSDK, so the
 * SDK callbacks below arrive on this instance.
 */
public class VideoActivityNew extends OpenAcBaseActivity implements AnyChatBaseEvent, AnyChatTextMsgEvent, AnyChatTransDataEvent {

    /**
     * isPaused is set in onPause and cleared in onResume. isFinish is set by finish(), so a later
     * onPause does not switch off cameras on an SDK that finishVideo has already released.
     */
    boolean isPaused = false;
    boolean isFinish = false;
    /**
     * Stops mCleanTextRunnable from being posted twice. A second message inside the 8 s window
     * does not restart it: with messages at 0 s and 5 s, the second one is cleared at 8 s.
     */
    boolean isCleanTextPosted = false;
    /**
     * mUserId comes from the "mUserId" extra and is sent as user_id in cancel requests. mUserID is
     * the remote SDK user: it starts from the "user_id" extra and is overwritten on each room
     * enter or leave callback.
     */
    private String mUserId;
    private int mUserID;
    /**
     * Sent as raw bytes to user -1 through the data channel before each normal exit.
     */
    public static final String leaveMsg = "SYS:10002";

    /**
     * True once SetVideoPos has bound a surface for that user. refreshAV and the link-close path
     * clear it, so the next status tick binds the surface again.
     */
    private boolean isSelfVideoOpened = false;
    private boolean isOtherVideoOpened = false;

    TextView mTextMsg;
    /**
     * Both timers are daemon timers. A cancelled Timer rejects further schedule calls, so after
     * finishVideo neither timer can be reused.
     */
    Timer mTimer = new Timer(true);
    private Timer netTimer = new Timer(true);

    /**
     * Each countdown tick decrements this before checking. Starting from 21, the 21st tick (about
     * 21 s) brings it to 0 and triggers the busy path.
     */
    int mSeconds = 21;
    /**
     * Set to "1" when the countdown expires; CheckVideoStatus then blanks mTextMsg on every later
     * tick.
     */
    String mTextMsgFlag = "";

    //公司id
    private String orgId;

    //网络请求的Url
    private String url;


    private String custId;
    private TextView userup_str;
    private TextView userdown_str;

    /**
     * Filled from an integer quotient, so the fractional part is already gone before the float
     * widening.
     */
    private float userup;
    private float userdown;

    /**
     * mTimerTask is scheduled in onCreate, mAlertTask in initVideoLayout, and netTask on netTimer.
     */
    private TimerTask mAlertTask;
    private TimerTask mTimerTask; // 检测视屏加载状态
    private TimerTask netTask;

    public AnyChatCoreSDK mVideoSDK;
    private TextView tv_custId;
    private Button mLeave;
    private SurfaceView myView;
    private SurfaceView otherView;

    /**
     * Created in onCreate but held only between onResume and onPause.
     */
    PowerManager.WakeLock wakeLock = null;
    /**
     * Makes the link-close path send the abnormal-exit cancel request at most once.
     */
    private boolean ifShow;

    private String bizType;

    /**
     * Prefixes matched in OnAnyChatTextMessage. String.replace strips every occurrence, not just
     * the leading one: "USR:0:a USR:0:" becomes "a ".
     */
    public static final String TEXT_MSG = "USR:0:";
    public static final String FORCE_MSG = "FORCE_MSG:";
    public static final String FANOUT_MSG = "FANOUT_MSG:";

    /**
     * Created with the no-argument constructor inside onCreate, so it is bound to that thread's
     * looper. Code 0 checks video, 1 runs the countdown and 2 refreshes the network rates.
     */
    Handler mHandler;
    private Runnable mCleanTextRunnable;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.video_chat);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The lock is only acquired in onResume; creating it here lets onPause release it without
        // a null check failing.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "VideoActivity");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);

        // Must run before the timers and initVideoLayout, which all dereference mVideoSDK.
        initSDK();

        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    mSeconds--;
                    mTextMsg.setText("等待坐席进入房间(" + mSeconds + "秒)");
                    // 每次检查是否有第三方（坐席）进入房间
                    int[] users = mVideoSDK.GetOnlineUser(); // 当前房间的在线人员
                    // Exactly one online entry stops the countdown. Null, zero or several entries
                    // keep it running until the timeout.
                    if (users != null && users.length == 1) { // 有坐席进入房间
                        // Only the countdown task is cancelled; the video-status checks keep
                        // running on mTimer.
                        mAlertTask.cancel();
                        mTextMsg.setText("");
                    } else {
                        if (mSeconds < 1) {
                            mTextMsgFlag = "1";
                            mTextMsg.setText("坐席繁忙请点击断开连接，等待系统重新分配客服人员");
                            // Cancelling mTimer also stops the status checks. finish() cancels it
                            // again, which Timer allows.
                            mTimer.cancel();
                            finish();
                        }
                    }
                } else if (msg.what == 0) { // 检测自己和坐席是否已经加载好视屏
                    CheckVideoStatus();
                } else if (msg.what == 2) { // 网络状态
                    getNetStatus();
                }
                super.handleMessage(msg);
            }
        };
        // 8秒后清除显示的文本消息
        mCleanTextRunnable = new Runnable() {
            @Override
            public void run() {
                mTextMsg.setText("");
                isCleanTextPosted = false;
            }
        };

        // 每秒发送倒计时消息
        mAlertTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);
            }
        };
        // 检测视屏加载状态
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(0);
            }
        };

        // Video-status checks start after 1 s and repeat every second until mTimer is cancelled.
        mTimer.schedule(mTimerTask, 1000, 1000);

        //网络状态定时器
        netTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(2);
            }
        };

        // Rate polling starts at once and repeats every 800 ms on a separate timer, so it survives
        // the countdown's cancel of mTimer.
        netTimer.schedule(netTask,0,800);

        // Also schedules the countdown, so waiting starts only after the surfaces are set up.
        initVideoLayout();

        // 获取客服号
        getCustomServiceId();
    }

    @Override
    protected void findViews() {
        mTextMsg = (TextView) findViewById(R.id.tv_text_msg);
        mLeave = (Button) findViewById(R.id.btn_leave);
        tv_custId = (TextView) findViewById(R.id.tv_custId);
    }

    @Override
    protected void initData() {
        // Defaults to 0 when the extra is missing; CheckVideoStatus skips the remote feed while it
        // is 0.
        mUserID = getIntent().getIntExtra("user_id", 0);
        mUserId = getIntent().getStringExtra("mUserId");
        //客户号
        custId = getIntent().getStringExtra("custId");
        orgId = getIntent().getStringExtra("orgId");

        //网络请求的url
        url = getIntent().getStringExtra("url");

        //业务类型
        bizType = getIntent().getStringExtra("bizType");
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void setListeners() {
        mLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same exit sequence as the back key and the forced-message dialog: data-channel
                // notice, normal cancel request, finish.
                mVideoSDK.TransBuffer(-1, leaveMsg.getBytes(), leaveMsg.getBytes().length); // 结束视屏的透明通道
                //正常退出
                cancelQueueRequest("0");
                finish();
            }
        });
    }

    @Override
    protected String getCookieUrl() {
        return url;
    }

    /**
     * 检测视屏数据是否加载成功
     */
    final void CheckVideoStatus() {
        // Runs each second from mHandler. Each feed is bound once, then skipped until refreshAV
        // clears its flag.
        if (isPaused) return; // 当界面退出，检测不到视屏标志

        if (!isOtherVideoOpened) {
            // The remote feed is bound as soon as a nonzero user id reports any nonzero camera
            // state.
            if (mUserID != 0 && mVideoSDK.GetCameraState(mUserID) != 0) {
                SurfaceHolder holder;
                holder = otherView.getHolder();
                // 非overlay绘制模式下设置Surface的格式和尺寸
                if (AnyChatCoreSDK.GetSDKOptionInt(83) != 5) {
                    holder.setFormat(4);
                    holder.setFixedSize(mVideoSDK.GetUserVideoWidth(mUserID), mVideoSDK.GetUserVideoHeight(mUserID));
                }
                Surface surface = holder.getSurface();
                mVideoSDK.SetVideoPos(mUserID, surface, 0, 0, 0, 0);
                isOtherVideoOpened = true;
            }
        }
        if (!isSelfVideoOpened) {
            // The local feed needs camera state 2 and a reported nonzero width before its surface
            // is sized and bound.
            if (mVideoSDK.GetCameraState(-1) == 2 && mVideoSDK.GetUserVideoWidth(-1) != 0) {
                // 打开本地视频显示
                SurfaceHolder holder;
                holder = myView.getHolder();
                // 非overlay绘制模式下设置Surface的格式和尺寸
                if (AnyChatCoreSDK.GetSDKOptionInt(83) != 5) {
                    holder.setFormat(4);
                    holder.setFixedSize(mVideoSDK.GetUserVideoWidth(-1), mVideoSDK.GetUserVideoHeight(-1));
                }
                Surface mySurface = holder.getSurface();
                mVideoSDK.SetVideoPos(-1, mySurface, 0, 0, 0, 0);
                isSelfVideoOpened = true;
            }
        }
        // Keeps the busy notice from staying visible after the countdown has expired.
        if (mTextMsgFlag.equals("1")) {
            mTextMsg.setText("");
        }

    }

    /**
     * 初始化视频SDK
     */
    private void initSDK() {
        // Reuses an existing SDK instance and registers this activity for sensors, base events,
        // text messages and data-channel events.
        if (mVideoSDK == null) {
            mVideoSDK = new AnyChatCoreSDK();
        }
        mVideoSDK.SetBaseEvent(this);
        mVideoSDK.mSensorHelper.InitSensor(this);
        mVideoSDK.SetTextMessageEvent(this);
        mVideoSDK.SetTransDataEvent(this);
    }


    /**
     * 初始化视频窗口
     */
    private void initVideoLayout() {
        myView = (SurfaceView) findViewById(R.id.sv_local);
        otherView = (SurfaceView) findViewById(R.id.sv_remote);

        if (AnyChatCoreSDK.GetSDKOptionInt(95) == 3) {
            myView.getHolder().addCallback(AnyChatCoreSDK.mCameraHelper);
        }
        // In mode 5 the remote surface is bound through mVideoHelper to whatever mUserID holds
        // now. onResume and the user-enter callback bind it again once the id is known.
        if (AnyChatCoreSDK.GetSDKOptionInt(83) == 5) {
            int index = mVideoSDK.mVideoHelper.bindVideo(otherView.getHolder());
            mVideoSDK.mVideoHelper.SetVideoUser(index, mUserID);
        }
        otherView.getHolder().setKeepScreenOn(true);

        ConfigService conf = ConfigService.initConfig();
        // A nonzero videoOverlay switches the local surface to push buffers.
        if (conf.videoOverlay != 0) {
            myView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        // 如果开启摄像头自采集模式，则切换选择摄像头的逻辑
        if (AnyChatCoreSDK.GetSDKOptionInt(95) == 3) {
            if (AnyChatCoreSDK.mCameraHelper.GetCameraNumber() > 1) {
                // 默认打开前置摄像头
                AnyChatCoreSDK.mCameraHelper.SelectVideoCapture(1);
            }
        } else {
            // Picks the first capture device whose name contains "Front". With one device, none,
            // or no match, the SDK's default stays selected.
            String[] strVideoCaptures = mVideoSDK.EnumVideoCapture();
            if (strVideoCaptures != null && strVideoCaptures.length > 1) {
                for (int i = 0; i < strVideoCaptures.length; i++) {
                    String strVideoCapture = strVideoCaptures[i];
                    if (strVideoCapture.indexOf("Front") >= 0) {
                        // 默认打开前置摄像头
                        mVideoSDK.SelectVideoCapture(strVideoCapture);
                        break;
                    }
                }
            }
        }
        // The countdown starts after 1 s and ticks every second on the same timer as the status
        // checks.
        mTimer.schedule(mAlertTask, 1000, 1000);
    }


    /**
     * 每800毫秒调用一次，刷新上下行速率
     */
    final void getNetStatus() {
        // Queries state 9 for self (-1) and for the remote user. The quotient is integral, so 2500
        // / 1000 gives 2 and the label reads "上行：2.0KB/S".
        userup = mVideoSDK.QueryUserStateInt(-1,9) / 1000;

        userdown = mVideoSDK.QueryUserStateInt(mUserID,9) / 1000;

        // The views are looked up again on every 800 ms poll instead of being cached in findViews.
        userup_str = (TextView)findViewById(R.id.userup_text);
        userdown_str = (TextView)findViewById(R.id.userdown_text);

        try {
            userup_str.setText("上行："+ userup+"KB/S");
            userdown_str.setText("下行："+ userdown+"KB/S");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取客服号
     */
    private void getCustomServiceId() {
        // Shows whatever name the SDK returns for the current remote id and stores it in custId.
        String custServId = mVideoSDK.GetUserName(mUserID);
        custId = custServId;
        tv_custId.setText("客服号:"+custServId);

    }

    /**
     * 重新打开音视频
     */
    private void refreshAV() {
        // Turns camera and audio back on for both users and clears both flags, so the next status
        // tick rebinds both surfaces.
        mVideoSDK.UserCameraControl(mUserID, 1);
        mVideoSDK.UserSpeakControl(mUserID, 1);
        mVideoSDK.UserCameraControl(-1, 1);
        mVideoSDK.UserSpeakControl(-1, 1);
        isOtherVideoOpened = false;
        isSelfVideoOpened = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebinds the remote surface in mode 5 before refreshing, since the surface may have been
        // recreated while paused.
        if (AnyChatCoreSDK.GetSDKOptionInt(83) == 5) {
            int index = mVideoSDK.mVideoHelper.bindVideo(otherView.getHolder());
            mVideoSDK.mVideoHelper.SetVideoUser(index, mUserID);
        }
        refreshAV();
        isPaused = false;
        wakeLock.acquire();
    }

       @Override
       protected void onPause() {
           super.onPause();

           // Stops the status checks from binding surfaces while the activity is not visible.
           isPaused = true;
           // Skipped after finish(), because finishVideo has already released the SDK.
           if (!isFinish) {
               mVideoSDK.UserCameraControl(mUserID, 0);
               mVideoSDK.UserSpeakControl(mUserID, 0);
               mVideoSDK.UserCameraControl(-1, 0);
               mVideoSDK.UserSpeakControl(-1, 0);
           }
           if (wakeLock != null)
               wakeLock.release();
       }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void OnAnyChatConnectMessage(boolean bSuccess) {
        Log.e("asos","OnAnyChatConnectMessage --- bSuccess == " + bSuccess);
    }

    @Override
    public void OnAnyChatEnterRoomMessage(int dwRoomId, int dwErrorCode) {
        Log.e("asos","OnAnyChatEnterRoomMessage --- dwRoomId == " + dwRoomId + " dwErrorCode == " + dwErrorCode );
    }

    @Override
    public void OnAnyChatLinkCloseMessage(int dwErrorCode) {
        Log.e("asos", "OnAnyChatLinkCloseMessage --- dwErrorCode == " + dwErrorCode);
        // The toast shows on every link-close event, but ifShow limits the cancel request to the
        // first one.
        Toast.makeText(this, "网络连接异常，请重新发起视频见证请求", Toast.LENGTH_LONG).show();
        if (!ifShow) {
            //网络状态异常退出
            cancelQueueRequest("1");
            ifShow = true;
        }

        // Only the feeds that were opened are switched off, and their flags are cleared before
        // finishing.
        if(isOtherVideoOpened) {
            mVideoSDK.UserCameraControl(mUserID, 0);
            mVideoSDK.UserSpeakControl(mUserID, 0);
            isOtherVideoOpened = false;
        }
        if(isSelfVideoOpened) {
            mVideoSDK.UserCameraControl(-1, 0);
            mVideoSDK.UserSpeakControl(-1, 0);
            isSelfVideoOpened = false;
        }
        VideoActivityNew.this.finish();
    }

    @Override
    public void OnAnyChatLoginMessage(int dwUserId, int dwErrorCode) {
        Log.e("asos","OnAnyChatLoginMessage --- dwUserId == " + dwUserId + " dwErrorCode == " + dwErrorCode);
    }


    /**
     * 在线用户消息，重新打开音视频
     */
    @Override
    public void OnAnyChatOnlineUserMessage(int dwUserNum, int dwRoomId) {
        Log.e("asos","OnAnyChatOnlineUserMessage --- dwUserNum == " + dwUserNum + " dwRoomId == " + dwRoomId);
        refreshAV();
    }

    /***
     * 用户进入或离开房间时的回调
     */
    @Override
    public void OnAnyChatUserAtRoomMessage(int dwUserId, boolean bEnter) {
        // Stored for both enter and leave, so later calls act on whichever user last entered or
        // left.
        this.mUserID = dwUserId;
        // A departing user ends the session as an abnormal exit, with code "1".
        if (!bEnter) {
            mVideoSDK.UserCameraControl(dwUserId, 0);
            mVideoSDK.UserSpeakControl(dwUserId, 0);
            isOtherVideoOpened = false;

            Toast.makeText(this, "座席端网络连接异常，请重新发起视频见证请求", Toast.LENGTH_LONG).show();
            cancelQueueRequest("1");
            VideoActivityNew.this.finish();

        } else {
            this.mUserID = dwUserId; // 获取对方用户ID
            // 打开对方的视频
            mVideoSDK.UserCameraControl(dwUserId, 1); // 打开对方视频
            mVideoSDK.UserSpeakControl(dwUserId, 1); // 打开对方声音

            if (AnyChatCoreSDK.GetSDKOptionInt(83) == 5) {
                int index = mVideoSDK.mVideoHelper.bindVideo(otherView.getHolder());
                mVideoSDK.mVideoHelper.SetVideoUser(index, mUserID);
            }
            // refreshAV opens the remote camera and audio again and also reopens the local ones.
            refreshAV();
        }
    }

    /**
     * 监听当前Activity按钮按下事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled like the leave button; other keys are passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed here and never reaches super, so the system's default back handling
            // does not run.
            mVideoSDK.TransBuffer(-1, leaveMsg.getBytes(), leaveMsg.getBytes().length); // 结束视屏的透明通道
            //正常退出
            cancelQueueRequest("0");
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 取消视频排队请求数据,退出视频程序
     */
    public void cancelQueueRequest(String abnormal_exit) {
        // Builds the form for the cancel request; abnormal_exit is "0" for user-initiated exits
        // and "1" after connection loss.
        HashMap<String, String> mMap = new HashMap<>();
        mMap.put("user_id", mUserId);
        mMap.put("branch_id", orgId);
        mMap.put("biz_type", bizType);
        mMap.put("url", url);
        mMap.put("abnormal_exit",abnormal_exit);
        // The request is fire-and-forget: both response callbacks are empty, so success or failure
        // changes nothing here.
        startTask(new CancelQueueRequestNew(mMap, new ResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
            }

            @Override
            public void onErrorResponse(Exception e) {

            }
        }));
    }

    /**
     * 退出视频程序
     */
    private void finishVideo() {

        // Timers are cancelled first so no new ticks are queued. Any exception is caught so that
        // finish() still reaches super.finish().
        try {
            mTimer.cancel();
            netTimer.cancel();
            mVideoSDK.LeaveRoom(-1);
            mVideoSDK.Logout();
            mVideoSDK.Release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 服务端发送的文本信息
     */
    @Override
    public void OnAnyChatTextMessage(int dwFromUserid, int dwToUserid, boolean bSecret, String message) {
        Log.d("jason","OnAnyChatTextMessage : "+message);

        // Only the three known prefixes are handled; any other message is logged and ignored.
        if (message.startsWith(TEXT_MSG)) {
            String content = message.replace(TEXT_MSG, "");
            mTextMsg.setText(content);
            //8秒后取消消息
            if(!isCleanTextPosted) {
                mHandler.postDelayed(mCleanTextRunnable, 1000 * 8);
                isCleanTextPosted = true;
            }
        } else if (message.startsWith(FORCE_MSG)) {
            String content = message.replace(FORCE_MSG, "");
            // The dialog cannot be dismissed without OK, and OK runs the normal exit sequence.
            new AlertDialog.Builder(this).setMessage(content)
                                         .setCancelable(false)
                                         .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                                             @Override
                                             public void onClick(DialogInterface dialog, int which) {
                                                 mVideoSDK.TransBuffer(-1, leaveMsg.getBytes(),
                                                                       leaveMsg.getBytes().length); // 结束视屏的透明通道
                                               //正常退出
                                               cancelQueueRequest("0");
                                               finish();
                                            }
                                        })
                                         .create()
                                         .show();
        } else if (message.startsWith(FANOUT_MSG)) {
            String content = message.replace(FANOUT_MSG, "");
            mTextMsg.setText(content);
            //8秒后取消消息
            if(!isCleanTextPosted) {
                mHandler.postDelayed(mCleanTextRunnable, 1000 * 8);
                isCleanTextPosted = true;
            }
        }


    }

    @Override
    public void OnAnyChatTransFile(int dwUserId, String FileName, String TempFilePath, int dwFileLength, int wParam,
                                   int lParam, int dwTaskId) {

    }

    /**
     * 处理透明通道消息，回调视频结果后退出
     */
    @Override
    public void OnAnyChatTransBuffer(int dwUserid, byte[] lpBuf, int dwLen) {
        // Decodes the bytes with the platform charset, then URL-decodes them. If decoding throws,
        // the raw string is kept.
        String desMes = new String(lpBuf);
        try {
            String utf8 = URLDecoder.decode(desMes, "utf-8");
            desMes =utf8;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        Log.e("asos", "收到透明通道消息：" + desMes);
        Log.d("jason","收到透明通道消息："+desMes);

        // 收到透明通道消息的回调方法
        if (ThinkiveVideoPlugin.getInstance().getVideoCallback() != null) {


            // Without "|" the whole text is passed as the second argument with an empty first one.
            // The -1 split limit keeps trailing empties: "a|" gives "a" and "", and in "a|b|c"
            // only "a" and "b" are passed.
            if (!desMes.contains("|")) {
                ThinkiveVideoPlugin.getInstance().getVideoCallback().onVideoFinish("",desMes);
            } else {
                String result[] = desMes.split("\\|", -1);

                ThinkiveVideoPlugin.getInstance().getVideoCallback().onVideoFinish(result[0], result[1]);
            }

        } else {
            Toast.makeText(this, "未注册视频回调接口！", Toast.LENGTH_SHORT).show();
        }

        // Any data-channel message ends the session, whether or not a callback was registered.
        finish();
    }

    @Override
    public void OnAnyChatTransBufferEx(int dwUserid, byte[] lpBuf, int dwLen, int wParam, int lParam, int dwTaskId) {
        // Extended buffers get exactly the same handling; the extra parameters are ignored.
        OnAnyChatTransBuffer(dwUserid, lpBuf, dwLen);
    }

    @Override
    public void OnAnyChatSDKFilterData(byte[] lpBuf, int dwLen) {

    }

    @Override
    public void finish() {
        // Releases the SDK before setting isFinish, so the onPause that follows skips its camera
        // and audio calls.
        finishVideo();
        isFinish = true;
        super.finish();
    }
}
