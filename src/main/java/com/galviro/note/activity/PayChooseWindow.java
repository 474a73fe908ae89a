/*
 * Reads the price, pay models, product id and product type from the intent, then builds one row
 * per pay model inside a window pinned to the bottom. Tapping a row stores that model's type in
 * payType and selects mOkey. Only then does a tap on mOkey call pay(), which picks the endpoint
 * from mType. On success the bought content goes back to the caller with RESULT_OK. On failure
 * error 501 opens the recharge tips; other errors toast the server message. Without pay models the
 * screen toasts and closes before any layout is set.
 */
package com.galviro.note.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galviro.note.R;
import com.galviro.note.action.ActionManager;
import com.galviro.note.entity.PayChoose;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.LoadingView;
import com.galviro.note.util.RechargeDialogs;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bottom sheet that pays for a note (type 1), a question's answer (2), a course (4) or a course
 * series (5) with one of the offered pay models. On success it returns RESULT_OK with the bought
 * content: note_content, note_video or answer_oss_url.
 */
public class PayChooseWindow extends Activity implements View.OnClickListener {

    /**
     * Parsed from a float, double or String extra. Rows show only its whole part, while the
     * balance check compares the full value.
     */
    private float mPrice;
    private ArrayList<PayChoose> mPayModels;
    private String mProductId;
    private int mType;

    private TextView mOkey;
    /**
     * The clickable content view of each row, kept so a tap can mark exactly one of them selected.
     */
    private final List<View> mClickViewList = new ArrayList<View>();
    /**
     * Type of the chosen PayChoose, sent as the "type" parameter. It stays 0 until a row is
     * tapped, but pay() is only reached after such a tap has selected mOkey.
     */
    private int payType;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Callers put the price as a float, a double (CourseSeriesActivity) or a String (CourseDetailsActivity).
        try {
            mPrice = Float.parseFloat(String.valueOf(intent.getExtras().get("paychoosewindow_price")));
        } catch (NumberFormatException e) {
            // Also reached when the extra is missing: String.valueOf(null) gives "null", which
            // does not parse, so the price becomes 0.
            mPrice = 0;
        }
        mPayModels = (ArrayList<PayChoose>) intent.getSerializableExtra("paychoosewindow_pay_last");
        mProductId = intent.getStringExtra("paychoosewindow_product_id");
        // Defaults to 1. pay() sends every type other than 2 and 5, including 4, to the note
        // endpoint.
        mType = intent.getIntExtra("paychoosewindow_type", 1);
        // Returning before setContentView means createChooseButton never runs and mOkey is never
        // looked up on this path.
        if (mPayModels == null || mPayModels.size() == 0) {
            String text = intent.getStringExtra("paychoosewindow_no_pay_text");
            Toast.makeText(this, TextUtils.isEmpty(text) ? "无法获取支付方式，请刷新页面后重试" : text, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setContentView(R.layout.window_book_pay);
        // Full width with its own height, anchored to the bottom, so the activity shows as a sheet
        // over the caller.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);

        findViewById(R.id.close).setOnClickListener(this);
        mOkey = (TextView) findViewById(R.id.okey);
        mOkey.setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("确认支付");
        ((TextView) findViewById(R.id.content_title)).setText(intent.getStringExtra("paychoosewindow_pay_title"));
        String certCode = intent.getStringExtra("paychoosewindow_cert_code");
        ((TextView) findViewById(R.id.pay_repeat_tips)).setText(TextUtils.isEmpty(certCode) ? "" : "投顾编号：" + certCode);
        createChooseButton((LinearLayout) findViewById(R.id.chooseGroup));
    }

    private void createChooseButton(LinearLayout group) {
        // Set first because any coin row with too little balance overwrites it. The recharge text
        // then stays even if another model is chosen.
        mOkey.setText("确定");
        for (PayChoose choose : mPayModels) {
            View itemView = View.inflate(this, R.layout.include_pay_choose_item, null);
            TextView result = (TextView) itemView.findViewById(R.id.result);
            TextView price = (TextView) itemView.findViewById(R.id.price);
            TextView balance = (TextView) itemView.findViewById(R.id.balance);
            View content = itemView.findViewById(R.id.content);
            content.setTag(choose);
            mClickViewList.add(content);
            ((TextView) itemView.findViewById(R.id.way)).setText(choose.name + "支付：");
            result.setVisibility(View.GONE);
            // Type 1 pays in coins. For example, a price of 9.9 shows as "9大咖币" because the int
            // cast truncates. The check still uses 9.9, so a balance of 9 counts as too little.
            if (choose.type == 1) {
                price.setText((int) mPrice + "大咖币");
                balance.setText("余额：" + choose.num);
                // Not enough coins: the option can't be chosen and its link leads to recharge.
                if (mPrice > choose.num) {
                    mOkey.setText("余额不足，请先充值");
                    result.setVisibility(View.VISIBLE);
                    // A disabled row ignores taps, so it cannot set payType or select mOkey. Only
                    // its result link, made visible here, stays usable.
                    content.setEnabled(false);
                }
            } else if (choose.type == 2) {
                price.setText("免费");
                balance.setText(choose.num + "天后过期");
            } else {
                price.setText("免费");
                balance.setText(choose.num + "张可用");
            }
            // Every row gets this listener, but result is visible only on coin rows whose balance
            // falls short.
            result.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActionManager.getInstance().openScheme(PayChooseWindow.this, "jingu://recharge");
                    finish();
                }
            });
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Single choice: the tapped row is selected and every other row is deselected.
                    for (View item : mClickViewList) {
                        item.setSelected(item == v);
                    }
                    payType = ((PayChoose) v.getTag()).type;
                    // Selecting mOkey is the only thing that lets onClick call pay().
                    mOkey.setSelected(true);
                }
            });
            group.addView(itemView);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) {
            finish();
        } else if (v == mOkey && mOkey.isSelected()) {
            pay();
        }
    }

    private void pay() {
        // Shown before the request and hidden in both callbacks.
        final LoadingView loadingView = new LoadingView(this, null, this, LoadingView.LoadingMode.POP_DIALOG);
        loadingView.show(getString(R.string.paying));
        Map<String, String> params = new HashMap<>();
        params.put("type", payType + "");
        String path;
        // The endpoint and the name of the id parameter depend on mType: 2 sends questionid, 5
        // sends id to the series endpoint, and anything else sends noteid.
        if (mType == 2) {
            path = "/api/businessv2/question/listen/pay.do";
            params.put("questionid", mProductId);
        } else if (mType == 5) {
            path = "/api/businessv2/course/series/pay.do";
            params.put("id", mProductId);
        } else {
            // A course is a note with a video.
            path = "/api/businessv2/note/pay.do";
            params.put("noteid", mProductId);
        }
        RequestManager.getInstance().get(this, params, path, new HttpCallback<JSONObject>(JSONObject.class) {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                loadingView.hide();
                Toast.makeText(PayChooseWindow.this, "支付成功", Toast.LENGTH_SHORT).show();
                Intent data = new Intent();
                // All three keys are always put. optString returns an empty string for a field the
                // response lacks, so the caller reads whichever key fits the product type.
                data.putExtra("note_content", response.optString("note_content"));
                data.putExtra("note_video", response.optString("note_video"));
                data.putExtra("answer_oss_url", response.optString("answer_oss_url"));
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onFailure(int status, int errCode, String message, String data) {
                super.onFailure(status, errCode, message, data);
                loadingView.hide();
                // On error 501 the recharge tips replace the server message. This callback does
                // not call finish(), so the window stays open on any failure.
                if (errCode == 501) {
                    RechargeDialogs.showRechargeTips(PayChooseWindow.this);
                } else {
                    Toast.makeText(PayChooseWindow.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
