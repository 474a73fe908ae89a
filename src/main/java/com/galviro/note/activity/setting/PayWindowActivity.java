/*
 * Shows a payment dialog for one product passed in the launching intent and requires the user to
 * tick an agreement before paying. It then places an order and hands the returned parameters to
 * WeChatApi.payWithParams. When a "com.app.pay.success" broadcast arrives, the inner receiver
 * calls checkPayStatus. That method confirms the payment with the server using the trade number
 * stored in config, broadcasts "com.recharge.complet" on success and finishes with RESULT_OK. The
 * selected state of the check image is the agreement flag that the pay button reads, and onResume
 * clears the payment loading dialog when the user comes back.
 */
package com.galviro.note.activity.setting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galviro.note.R;
import com.galviro.note.account.UserManager;
import com.galviro.note.activity.WebAppActivity;
import com.galviro.note.api.WeChatApi;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.LinkCache;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.CacheUtils;
import com.galviro.note.util.DebugLog;
import com.galviro.note.util.LoadingView;
import com.galviro.note.util.LoadingView.LoadingMode;
import com.galviro.note.view.ClickableLinkMovement;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayWindowActivity extends Activity implements OnClickListener {

    private static final String TAG = "PayWindowActivity";

    /**
     * Intent extra keys; the dialog is only filled in when both CHARGE_ID and CHARGE_MESSAGE are
     * present, while CHARGE_PRICE is read without a check.
     */
    public static final String CHARGE_ID = "product_id";
    public static final String CHARGE_MESSAGE = "pay_info";
    public static final String CHARGE_PRICE = "pay_price";

    private ImageView close;

    /**
     * Loading dialogs for three stages: jumping to payment, placing the order and querying the
     * result. Each is created when its stage starts, and dismissLoading ignores those that are
     * still null.
     */
    LoadingView mWechatLoading;
    LoadingView mOrderLoading;
    LoadingView mCheckLoading;
    Button mPayNowTextView;
    private ImageView mPayCheckImageView;

    private String mProductId;
    private String mPayKindInfo;

    private String mPayPrice;
    private TextView mPayPrickView;
    private TextView payCheckInfoView;
    private View mCkeckLayout;
    /**
     * Only created in onCreate when the required extras exist, so it stays null otherwise and
     * onDestroy skips unregistering.
     */
    private PayResultBroadCastReceiver mPayResultBroadCastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_window);

        // Makes the dialog window fill the screen width while staying only as tall as its content.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        initView();
        Intent intent = getIntent();

        // Without both extras nothing is displayed and no receiver is registered, so this instance
        // would not react to a payment success broadcast.
        if (intent.hasExtra(CHARGE_ID) && intent.hasExtra(CHARGE_MESSAGE)) {
            mProductId = intent.getStringExtra(CHARGE_ID);
            mPayKindInfo = intent.getStringExtra(CHARGE_MESSAGE);
            mPayPrice = intent.getStringExtra(CHARGE_PRICE);

            mPayPrickView.setText("￥" + mPayPrice);
            mPayResultBroadCastReceiver = new PayResultBroadCastReceiver(
                    PayWindowActivity.this);
            registerPayResultBroadCastReceiver();

            TextView info = (TextView) findViewById(R.id.pay_info_value);
            info.setText(mPayKindInfo);
        }
    }

    private void initView() {


        close = (ImageView) this.findViewById(R.id.close);
        close.setOnClickListener(this);
        mPayCheckImageView = (ImageView) this.findViewById(R.id.pay_check);
        // The check image does not take taps itself. Taps on the surrounding layout or the info
        // text toggle its selected state, which starts unselected, so the user must agree first.
        mPayCheckImageView.setClickable(false);
        mPayCheckImageView.setFocusable(false);
        mPayCheckImageView.setSelected(false);
        mPayNowTextView = (Button) this.findViewById(R.id.pay_now);
        mPayNowTextView.setSelected(false);
        mPayNowTextView.setOnClickListener(this);
        mPayPrickView = (TextView) this.findViewById(R.id.pay_amount);

        payCheckInfoView = (TextView) this.findViewById(R.id.pay_check_info);
        payCheckInfoView.setOnClickListener(this);

        mCkeckLayout = this.findViewById(R.id.ckeck_layout);
        mCkeckLayout.setOnClickListener(this);

        // The cast relies on Html.fromHtml returning a SpannableStringBuilder, which is what
        // allows spans to be added in place.
        SpannableStringBuilder builder = (SpannableStringBuilder) Html.fromHtml(getResources().getString(R.string.pay_check_text));
        // characters 12..17 of the check text link to the risk protocol page
        int start = 12;
        // The end offset is exclusive, so the link covers indices 12 to 16, five characters. The
        // resource text must be at least 17 characters long or setSpan throws.
        int end = 17;
        builder.setSpan(new OnClickSpan(this, LinkCache.getInstance().resolve("/api/business/riskProtocolHtml.do?name=fxjss")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Applied to the same range to replace the default underlined link look with a fixed color
        // and no underline.
        builder.setSpan(new NoUnderLine(), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        payCheckInfoView.setText(builder);
        // Without a movement method the ClickableSpan would not receive taps.
        payCheckInfoView.setMovementMethod(ClickableLinkMovement.getInstance());

    }

    private void registerPayResultBroadCastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.app.pay.success");
        registerReceiver(mPayResultBroadCastReceiver, intentFilter);
    }

    private void unRegisterPayResultBroadCastReceiver() {
        if (mPayResultBroadCastReceiver != null) {
            unregisterReceiver(mPayResultBroadCastReceiver);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == close) {
            finish();
        } else if (v == mCkeckLayout || v == payCheckInfoView) {
            // Both views flip together, so the pay button's selected look always matches the
            // agreement state.
            boolean isChecked = mPayCheckImageView.isSelected();
            mPayCheckImageView.setSelected(!isChecked);
            mPayNowTextView.setSelected(!isChecked);
        } else if (v == mPayNowTextView) {
            // Payment starts only after the agreement is ticked; otherwise only a toast is shown.
            if (mPayCheckImageView.isSelected()) {
                takePayOrder();
            } else {
                showToast("请勾选上方已读声明");
            }
        }
    }

    private void takePayOrder() {
        // Disabling the button blocks duplicate orders while the request is in flight. It is
        // enabled again on failure, when payWithParams returns false, or in onResume.
        mPayNowTextView.setEnabled(false);
        mOrderLoading = new LoadingView(this, null, null, LoadingMode.POP_DIALOG);
        mOrderLoading.show("正在下单...");
        WeChatApi.requestRechargeOrder(this, mProductId + "", new HttpCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> result) {
                super.onSuccess(result);
                // The payment loading dialog is shown before the order dialog is hidden, so there
                // is no gap between the two. It stays up until onResume dismisses it when the user
                // returns.
                mWechatLoading = new LoadingView(PayWindowActivity.this, null, null, LoadingMode.POP_DIALOG);
                mWechatLoading.show("正在跳转微信支付");
                dismissLoading(mOrderLoading);
                // A false return means payment could not be started, so the button and dialog are
                // reset here instead of waiting for onResume.
                if (!WeChatApi.payWithParams(PayWindowActivity.this, result)) {
                    mPayNowTextView.setEnabled(true);
                    dismissLoading(mWechatLoading);
                }

            }

            @Override
            public void onFailure(int status, int errCode, String message, String data) {
                super.onFailure(status, errCode, message, data);
                mPayNowTextView.setEnabled(true);
                dismissLoading(mOrderLoading);
                showToast(message);
                // An order failure closes the dialog after the toast without setting a result, so
                // the caller gets the default RESULT_CANCELED.
                PayWindowActivity.this.finish();
            }
        });
    }

    private void checkPayStatus() {
        mCheckLoading = new LoadingView(this);
        mCheckLoading.show("正在查询支付结果...");
        String outTradeNo = CacheUtils.getConfigString(this.getApplicationContext(),
                "pay_trade_no_key", null);
        // With no stored trade number, the payment is reported as successful without a server
        // check and the activity finishes with RESULT_OK.
        if (outTradeNo == null) {
            dismissLoading(mCheckLoading);
            showToast("支付成功");
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            sendPayResultToServer(outTradeNo, mProductId + "");
        }
    }

    private void sendPayResultToServer(final String outTradeNo, final String productId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("wxOrder", "18");
        params.put("outTradeNo", outTradeNo);
        params.put("productId", productId);
        // The trade number and product id go to the recharge endpoint as a GET request. The
        // callback both confirms the payment and decides which success message to show.
        RequestManager.getInstance().get(PayWindowActivity.this, params, "/api/rechargev2/recharge.do",
                new HttpCallback<JSONObject>(JSONObject.class) {
                    @Override
                    protected synchronized void onResult(Object result, String busMsg, Object extend) {
                        // Logs the business message passed to onResult for debugging.
                        super.onResult(result, busMsg, extend);
                        DebugLog.logDebug(TAG, busMsg + "");
                    }


                    @Override
                    public void onSuccess(JSONObject result) {
                        super.onSuccess();
                        dismissLoading(mCheckLoading);
                        // Tells other components that a recharge completed, before the result type
                        // is examined.
                        sendRechargeBroadcastReceiver();

                        // A missing type reads as 0. Only type 2 counts as a purchase and sets the
                        // user's "vip" property to "1"; any other value, for example 0 or 1, is
                        // treated as a plain recharge.
                        int type = result.optInt("type", 0);
                        if (type == 2) {
                            showToast("购买成功");
                            UserManager.getInstance().updateProperty(getApplicationContext(), "vip", "1");
                        } else {
                            showToast("充值成功");
                        }

                        setResult(Activity.RESULT_OK);
                        finish();

                    }

                    @Override
                    public void onFailure(int status, int errCode, String message, String data) {
                        super.onFailure(status, errCode, message, data);
                        // A null message falls back to a fixed pending text, so a failure still
                        // shows a toast. The activity then finishes without RESULT_OK.
                        String msg = message == null ? "正在处理中" : message;
                        dismissLoading(mCheckLoading);
                        showToast(msg);
                        finish();
                    }
                });
    }

    final void sendRechargeBroadcastReceiver() {
        Intent intent = new Intent();
        intent.setAction("com.recharge.complet");
        sendBroadcast(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first start when mWechatLoading is still null, which
        // dismissLoading ignores. This closes the payment dialog once the user returns from the
        // payment app.
        dismissLoading(mWechatLoading);
        mPayNowTextView.setEnabled(true);
    }

    /**
     * Static and holding the activity weakly, so the registered receiver does not keep a destroyed
     * activity alive. A cleared reference turns the broadcast into a no-op.
     */
    private static class PayResultBroadCastReceiver extends BroadcastReceiver {

        private WeakReference<PayWindowActivity> mPayWindowActWeakReference;

        public PayResultBroadCastReceiver(PayWindowActivity act) {
            mPayWindowActWeakReference = new WeakReference<PayWindowActivity>(act);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The action is checked again inside onReceive, and a null action is skipped.
            if (action != null && action.equals("com.app.pay.success")) {
                PayWindowActivity act = mPayWindowActWeakReference.get();
                if (act != null) {
                    act.checkPayStatus();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        unRegisterPayResultBroadCastReceiver();
        super.onDestroy();
    }

    final void dismissLoading(LoadingView view) {
        if (view != null) {
            view.hide();
        }
    }

    /**
     * Posts the toast to the UI thread so HTTP callbacks can call it whatever thread they run on.
     */
    final void showToast(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(PayWindowActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    static class NoUnderLine extends UnderlineSpan {

        /**
         * Recreates an instance from a parcel without reading any data, since the span carries no
         * state of its own.
         */
        public static final Creator<NoUnderLine> CREATOR = new Creator<NoUnderLine>() {

            @Override
            public NoUnderLine createFromParcel(Parcel source) {
                return new NoUnderLine();
            }

            @Override
            public NoUnderLine[] newArray(int size) {
                return new NoUnderLine[size];
            }
        };

        @Override
        public void updateDrawState(TextPaint ds) {
            // Colors the linked text with a fixed hex value and turns the underline off.
            ds.setColor(Color.parseColor("#e93030"));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Holds the activity weakly because the span lives inside the TextView's text. A click after
     * the activity is gone does nothing; otherwise the URL opens in WebAppActivity under the "url"
     * extra.
     */
    private static class OnClickSpan extends ClickableSpan {

        private WeakReference<PayWindowActivity> mPayWindowActivityWeakReference = null;
        private String url;

        public OnClickSpan(PayWindowActivity mainActivity, String url) {
            mPayWindowActivityWeakReference = new WeakReference<PayWindowActivity>(mainActivity);
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            PayWindowActivity activity = mPayWindowActivityWeakReference.get();
            if (activity != null) {
                Intent intent = new Intent(activity, WebAppActivity.class);
                intent.putExtra("url", url);
                activity.startActivity(intent);
            }
        }

    }
}
