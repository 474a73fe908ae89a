/*
 * Shows the entry screen with two choices, WeChat or phone, in either login or registration mode.
 * The mode comes from the TYPE_KEY extra and defaults to LOGIN. In REGISTER mode the two labels
 * change and the tips view is hidden. The phone choice then opens CheckMobileActivity instead of
 * LoginActivity. The top banner is decoded from an asset, sized to the screen width and recycled
 * in onDestroy. A receiver identical to LoginActivity's closes this screen after a successful
 * login or a finished registration.
 */
package com.galviro.note.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.api.WeChatApi;
import com.galviro.note.util.ImageUtils;
import com.galviro.note.util.ScreenUtil;

import java.io.IOException;
import java.io.InputStream;

public class LoginTypeActivity extends BaseActivity {

    private TextView mWeixinLogin;
    private TextView mPhoneLogin;
    /**
     * Kept in a field so onDestroy can recycle it. It stays null if the asset could not be opened.
     */
    private Bitmap mTopBitmap = null;
    public static final String TYPE_KEY="type";
    /**
     * Holds Type.LOGIN or Type.REGISTER. Any other value keeps the login labels, and phone() then
     * does nothing.
     */
    private int mType;
    private FinishReceiver mFinishReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login_type);
        mFinishReceiver = new FinishReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galviro.note.activity.user.register_finish");
        filter.addAction("wechat_login_success_broadcastreciver");
        registerReceiver(mFinishReceiver, filter);
    }

    @Override
    public void initViews() {
        ImageView topLayout = (ImageView) findViewById(R.id.top_lyt_bg);
        setTopBg(topLayout);

        mWeixinLogin = (TextView) findViewById(R.id.weixin_login_text);
        mPhoneLogin = (TextView) findViewById(R.id.phone_text);

        // A missing extra means LOGIN, so callers only need to pass the key for registration.
        mType = getIntent().getIntExtra(TYPE_KEY, Type.LOGIN);
        // Only REGISTER changes the layout. LOGIN keeps the labels defined in the layout file.
        if(mType == Type.REGISTER) {
            mWeixinLogin.setText(R.string.weixin_regist);
            mPhoneLogin.setText(R.string.phone_regist);
            findViewById(R.id.tips).setVisibility(View.GONE);
        }
    }

    /**
     * Scales the banner to the screen width and keeps its aspect ratio. For example, a 720×400
     * asset on a 1080-pixel-wide screen gives ratio 1.5, height 600 and width 1090, because 10
     * extra pixels are added. FIT_XY then stretches the bitmap to exactly those bounds.
     */
    private void setTopBg(ImageView topLayout) {
        AssetManager am = getAssets();
        InputStream is = null;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel instead of the default four, which halves the
        // banner's memory but drops alpha.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        try {
            is = am.open("denglubg.png");
            mTopBitmap = BitmapFactory.decodeStream(is, null, opt);
            float screenWidth = ScreenUtil.getScreenWidth(this.getApplicationContext());
            float ratio = screenWidth / mTopBitmap.getWidth();
            float realHeight = mTopBitmap.getHeight() * ratio;

            // The cast requires the ImageView's parent to be a RelativeLayout. Any other parent
            // throws ClassCastException.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
            lp.width = (int) (screenWidth + 10);
            lp.height = (int) realHeight;

            topLayout.setScaleType(ImageView.ScaleType.FIT_XY);
            topLayout.setLayoutParams(lp);
            topLayout.setImageBitmap(mTopBitmap);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed whether decoding succeeded or opening threw. A failure on close
            // is only logged.
            if(is !=null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        WeChatApi.dismissLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The isRecycled check keeps a bitmap from being recycled twice.
        if(mTopBitmap != null && !mTopBitmap.isRecycled()) {
            ImageUtils.recycleBitmap(mTopBitmap);
        }

        unregisterReceiver(mFinishReceiver);
    }

    /**
     * back, weChat and phone take a View parameter, the signature that XML onClick handlers use.
     */
    public void back(View view) {
        finish();
    }

    public void weChat(View view) {
        WeChatApi.loginWeChat(this, true);
    }

    public void phone(View view) {
        if(mType == Type.LOGIN) {
            Intent intent = new Intent(this, LoginActivity.class);
            // This class does not override onActivityResult. After login it is closed by the
            // success broadcast, not by this request's result.
            startActivityForResult(intent, 17);
        } else if(mType == Type.REGISTER) {
            Intent registIntent = new Intent(this, CheckMobileActivity.class);
            startActivity(registIntent);
        }
    }

    /**
     * Int codes passed in TYPE_KEY to choose the screen mode.
     */
    public static final class Type {
        public static final int LOGIN = 1;
        public static final int REGISTER = 2;
    }

    private class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("com.galviro.note.activity.user.register_finish") ||
                    intent.getAction().equals("wechat_login_success_broadcastreciver"))
                LoginTypeActivity.this.finish();
        }
    }
}
