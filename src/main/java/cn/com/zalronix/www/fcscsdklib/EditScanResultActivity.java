/*
 * Shows the result of an ID-card scan so the user can check and correct it, then returns the
 * edited fields to the caller as a JSON string. onCreate reads the scan result object and image
 * path from the launching intent and keeps both in fields. It sizes the photo to the screen width
 * and fills either the front-side fields (name, address, ID number) or the back-side fields
 * (issuing authority, validity) depending on which side was scanned. onClickCommit validates the
 * visible fields through checkRequiredFields before building the JSON, and onClickBack cancels
 * with no data.
 */
package cn.com.zalronix.www.fcscsdklib;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.zalronix.www.fcscsdklib.util.BitmapUtil;
import cn.com.zalronix.www.fcscsdklib.util.DensityUtils;
import cn.com.zalronix.www.fcscsdklib.util.StateBarColorTools;
import cn.com.zalronix.www.fcscsdklib.util.ToastMsg;
import cn.com.zalronix.www.openaccount.R;

import com.intsig.idcardscan.sdk.ResultData;

import org.json.JSONObject;

public class EditScanResultActivity extends Activity {
	
	private ImageView idCardImage;
	private EditText nameEdit;
	private EditText addressEdit;
	private EditText idNumEdit;
	private EditText governmentEdit;
	private EditText verifyDateEdit;
    private View frontLayout;
    private View backLayout;
    /**
     * Read in onCreate and used again on commit to choose the card side and to fill fields the
     * user cannot edit, such as birthday, sex and ethnicity.
     */
    private ResultData resultData;
    /**
     * Handed back unchanged in the result intent under "imagePath", so the caller receives the
     * same file that was scanned.
     */
    private String imagePath;
    private TextView tipText;

	@TargetApi(Build.VERSION_CODES.LOLLIPOP) @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_edit_idcardinfo);
		
		// Tints the status bar area and the title bar with the shared base color from AppConfig so
		// the screen matches the rest of the SDK.
		StateBarColorTools.setFullScreenColor(this, AppConfig.AppBaseColor, findViewById(R.id.fade_state_bar));
        findViewById(R.id.rl_titlebar).setBackgroundColor(AppConfig.AppBaseColor);
		
		idCardImage = (ImageView) findViewById(R.id.imageview_idcard);
		nameEdit = (EditText) findViewById(R.id.et_name);
		addressEdit = (EditText) findViewById(R.id.et_address);
		idNumEdit = (EditText) findViewById(R.id.et_id_num);
		governmentEdit = (EditText) findViewById(R.id.et_government);
		verifyDateEdit = (EditText) findViewById(R.id.et_verify_date);
		frontLayout = findViewById(R.id.layout_id_front);
		backLayout = findViewById(R.id.layout_id_back);
		tipText = (TextView) findViewById(R.id.tv_tip_img);

		//添加身份证格式化
		new EditTextFormatter("idCard", idNumEdit);

		Intent intent = getIntent();
		resultData = (ResultData) intent.getSerializableExtra("EXTRA_KEY_RESULT");
		imagePath = intent.getStringExtra("EXTRA_KEY_RESULT_IMAGE");
		try {
			// Fits the photo to the full screen width and keeps its aspect ratio; for example, a
			// 1000x630 image on a 1080-pixel-wide screen gets a height of 1080*630/1000 = 680
			// (integer division drops the .4). Any exception, such as a missing path or a failed
			// decode, is caught, and the image view keeps its layout default.
			Size size = BitmapUtil.decodeBitmapSize(imagePath);
			Log.d("jason", "bitmap w = " + size.width + " h = " + size.height);
			int ivWidth = DensityUtils.getScreenW(this);
			int ivHeight = ivWidth * size.height / size.width;
			Log.d("jason", "ivHeight h = " + ivHeight);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ivWidth, ivHeight);
			idCardImage.setLayoutParams(params);
			idCardImage.setImageBitmap(BitmapFactory.decodeFile(imagePath));
		} catch (Exception e){
			e.printStackTrace();
		}
		

		Log.d("jason", "-------scan mResultData------");
                Log.d("jason", "image_path = " + intent.getStringExtra("EXTRA_KEY_RESULT_IMAGE"));
		ResultData mResultData = (ResultData) intent.getSerializableExtra("EXTRA_KEY_RESULT");
		Log.d("jason", "isFront = " + mResultData.isFront());
		Log.d("jason", "getName = " + mResultData.getName());
		Log.d("jason", "getId = " + mResultData.getId());
		Log.d("jason", "getAddress = " + mResultData.getAddress());
		Log.d("jason", "getBirthday = " + mResultData.getBirthday());
		Log.d("jason", "getSex = " + mResultData.getSex());
		Log.d("jason", "getNational = " + mResultData.getNational());
		Log.d("jason", "getValidity = " + mResultData.getValidity());
		Log.d("jason", "getIssueauthority = " + mResultData.getIssueauthority());
		Log.d("jason", "mResultData.isComplete() = " + mResultData.isComplete());
		
		// The tip is hidden only when getCompleteTip returns blank text, which happens for any
		// quality code other than 1, 0 and -1 to -4.
		if (TextUtils.isEmpty(getCompleteTip(mResultData.isComplete()).trim())) {
                    tipText.setVisibility(View.GONE);
                } else {
                    tipText.setText(getCompleteTip(mResultData.isComplete()));
                }
		
		// Only one side's fields are shown, and checkRequiredFields and onClickCommit use the same
		// isFront test, so only the visible fields are validated and returned.
		if (mResultData.isFront()) {
			frontLayout.setVisibility(View.VISIBLE);
			backLayout.setVisibility(View.GONE);
			nameEdit.setText(mResultData.getName());
			addressEdit.setText(mResultData.getAddress());
			idNumEdit.setText(formatIdNumber(mResultData.getId()));
		} else {
			frontLayout.setVisibility(View.GONE);
			backLayout.setVisibility(View.VISIBLE);
			governmentEdit.setText(mResultData.getIssueauthority());
			verifyDateEdit.setText(mResultData.getValidity());
		}
	}
	
	/**
	 * Splits an ID number of 15 or more characters into groups of 3, 3, 4, 4 and the rest; for
	 * example, 123456789012345678 becomes "123 456 7890 1234 5678", and a 15-digit number leaves a
	 * last group of one digit. Shorter values are returned unchanged and null becomes an empty
	 * string. onClickCommit removes these spaces again.
	 */
	private String formatIdNumber(String idNo) {
		if (idNo == null) {
			idNo = "";
		} else if(idNo.length() >= 15) {
			idNo = idNo.substring(0, 3) + " " + idNo.substring(3, 6) + " " + idNo.substring(6, 10) + " " + idNo.substring(10, 14)
					+ " " + idNo.substring(14);
		}
		return idNo;
	}
	
	/**
	 * Maps the scan's quality code to a localized message: 1 means the image is acceptable, 0
	 * means the check is not supported, and -1 to -4 name different occlusion or glare problems.
	 * Any other code gives an empty string.
	 */
	private String getCompleteTip(int complete) {
            String tip = "";
            if (complete == 0) {
                tip = this.getString(R.string.no_support_feature);
            } else if (complete == 1) {
                tip = this.getString(R.string.image_quality_ok);
            } else if (complete == -1) {
                tip = this.getString(R.string.image_shield);
            } else if (complete == -2) {
                tip = this.getString(R.string.avatar_reflective);
            } else if (complete == -3) {
                tip = this.getString(R.string.image_emblem_shield);
            } else if (complete == -4){
                tip = this.getString(R.string.image_avatar_shield);
            }
            return tip;
        }
	
	public void onClickBack(View view){
		Log.d("jason", "onClickBack");
		setResult(RESULT_CANCELED);
		finish();
	}
	
	/**
	 * Checks only the fields of the side being shown, in display order, and stops at the first one
	 * that is empty after trimming, showing a toast that names it. This means a field holding only
	 * spaces counts as empty.
	 */
	private boolean checkRequiredFields() {
		boolean result = true;
		if (resultData.isFront()) {
			if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
				ToastMsg.showToastMsg(getBaseContext(), "姓名不能为空");
				return false;
			} else if(TextUtils.isEmpty(addressEdit.getText().toString().trim())) {
				ToastMsg.showToastMsg(getBaseContext(), "住址不能为空");
				return false;
			} else if(TextUtils.isEmpty(idNumEdit.getText().toString().trim())) {
				ToastMsg.showToastMsg(getBaseContext(), "身份证号不能为空");
				return false;
			}
		} else {
			if (TextUtils.isEmpty(governmentEdit.getText().toString().trim())) {
				ToastMsg.showToastMsg(getBaseContext(), "签发机关不能为空");
				return false;
			} else if(TextUtils.isEmpty(verifyDateEdit.getText().toString().trim())) {
				ToastMsg.showToastMsg(getBaseContext(), "有效期限不能为空");
				return false;
			}
		}
		return result;
	}
	
	/**
	 * Builds the JSON by hand. Front-side keys are birthday, sex, idno, native, ethnicname and
	 * custname; back-side keys are iddate and policeorg. Values typed by the user go through
	 * JSONObject.quote, which adds the surrounding quotes and escapes them. The caller reads the
	 * string from the "jsonResult" extra when the result code is RESULT_OK.
	 */
	public void onClickCommit(View view) {
		if (checkRequiredFields()) {
			Log.d("jason", "onClickCommit");
			StringBuilder builder = new StringBuilder();
			builder.append("{");
			if (resultData.isFront()) {
				builder.append("\"birthday\"").append(":").append("\"")
                                        .append(resultData.getBirthday()).append("\"").append(",");
				builder.append("\"sex\"").append(":").append("\"")
                                        .append(resultData.getSex()).append("\"").append(",");
				builder.append("\"idno\"").append(":");
				// Removes the spaces that formatIdNumber added, so "123 456 7890 1234 5678" is
				// sent as 123456789012345678. If nothing remains, the scanned ID is used instead.
				String idno = idNumEdit.getText().toString().replaceAll(" ", "");
				builder.append(JSONObject.quote(TextUtils.isEmpty(idno)?resultData.getId():idno));
				builder.append(",");
				builder.append("\"native\"").append(":");
				String native_ = addressEdit.getText().toString();
				builder.append(JSONObject.quote(TextUtils.isEmpty(native_)?resultData.getAddress():native_));
				builder.append(",");
				builder.append("\"ethnicname\"").append(":").append("\"")
                                        .append(resultData.getNational()).append("\"").append(",");
				builder.append("\"custname\"").append(":");
				String name = nameEdit.getText().toString();
				builder.append(JSONObject.quote(TextUtils.isEmpty(name)?resultData.getName():name));
			} else if (!resultData.isFront()) {
				builder.append("\"iddate\"").append(":").append(JSONObject.quote(verifyDateEdit.getText().toString()))
					.append(",");
				builder.append("\"policeorg\"").append(":").append(JSONObject.quote(governmentEdit.getText().toString()));
			}
			builder.append("}");
			String jsonResult = builder.toString();
			
			Intent intent = new Intent();
			intent.putExtra("jsonResult", jsonResult);
			intent.putExtra("imagePath", imagePath);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
