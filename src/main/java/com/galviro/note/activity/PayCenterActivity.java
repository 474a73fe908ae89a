/*
 * Payment centre screen that shows one product card with two period and price options and a
 * rules-agreement checkbox. The card is filled from a built-in table keyed by product type.
 * onCreate reads the period and type from the launching Intent, then bindView fills the card,
 * using the view fields that initViews must already have assigned. The two period checkboxes are
 * coupled so that checking one unchecks the other. The pay button opens PayWindowActivity only
 * after canPay confirms that the rules box is checked and a period is selected.
 */
package com.galviro.note.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galviro.note.R;
import com.galviro.note.activity.setting.PayWindowActivity;
import com.galviro.note.view.ConfirmDialog;

/**
 * 支付中心

 */
public class PayCenterActivity extends BaseActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Intent extra keys. The periods extra is an int where 1 selects the first option and any
     * other value selects the second. The type extra is a serialized PayProductType.
     */
    public static final String PRODUCT_PERIODS_KEY  = "product_periods_key";
    public static final String PRODUCT_TYPE_KEY     = "product_type_key";

    private TextView mProductRulesTextView;
    /**
     * Starts unchecked, and is checked when the rules dialog's button is pressed. canPay refuses
     * to proceed while it is unchecked.
     */
    CheckBox mProductRulesCheckBox;
    private TextView mPayButton;

    private ImageView mProductIconForCO;
    private TextView mProductTitleForCO;
    private TextView mProductSubTitleForCO;
    private TextView mProductPeriodsDaysOneForCO;
    private TextView mProductPeriodsDaysTwoForCO;
    private TextView mProductPeriodsPriceOneForCO;
    private TextView mProductPeriodsPriceTwoForCO;
    private CheckBox mProductPeriodsCheckBoxOneForCO;
    private CheckBox mProductPeriodsCheckBoxTwoForCO;

    // 1. tuijian
    private ImageView mProductTuiJianOneForCO;
    private ImageView mProductTuiJianTwoForCO;

    /**
     * Each constant carries a display title and an int i, which is the key used to look up its
     * card data in mProductInfoSparseArray.
     */
    public enum PayProductType {
        ONE("短线擒牛", 1), TWO("牛股狙击", 2);

        int i;
        private String title;

        public String getTitle() {
            return title;
        }

        public int getI() {
            return i;
        }

        PayProductType(String title, int i) {
            this.title = title;
            this.i = i;
        }
    }

    /**
     * Filled by an instance initializer of an anonymous subclass, with keys 1 and 2 matching the
     * two enum values. Prices are kept as digit-only strings because bindView parses them with
     * Long.parseLong, and a non-numeric price would throw there.
     */
    private SparseArray<ProductInfo> mProductInfoSparseArray = new SparseArray<ProductInfo>() {
        {
            // One
            put(
                    PayProductType.ONE.i,
                    new ProductInfo(-1, "短线擒牛",
                            "基本面，技术面，资金面，三维一体精准筛选短线龙头个股", "45", "5999",
                            "90", "8999"));
            // Two
            put(
                    PayProductType.TWO.i,
                    new ProductInfo(-1, "牛股狙击",
                            "权威研究报告，深度调研推荐个股，优中选优！", "45", "12888", "90", "21888"));
        }
    };

    /**
     * Default period choice when the Intent has no periods extra, selecting the first option.
     */
    private int mPeriods = 1;
    private PayProductType mPayProductType =  PayProductType.ONE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_center);
        Intent intent = getIntent();
        // With no Intent, the screen shows an error toast and closes without binding any data.
        if (intent == null) {
            Toast.makeText(getApplicationContext(), "支付参数错误",
                    Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // A missing periods extra yields 1, and a missing type extra leaves the default ONE in
            // place.
            mPeriods = intent.getIntExtra(PRODUCT_PERIODS_KEY, 1);
            PayProductType payProductType = (PayProductType) intent.getSerializableExtra(PRODUCT_TYPE_KEY);
            mPayProductType = payProductType == null ? mPayProductType : payProductType;
            bindView();
        }
    }

    @Override
    public void initViews() {
        setAppCommonTitle("支付中心");
        mProductRulesTextView = (TextView) findViewById(R.id.product_rules);
        // Underline, dither and anti-alias on the text paint make the rules label look like a
        // link.
        mProductRulesTextView.getPaint().setUnderlineText(true);
        mProductRulesTextView.getPaint().setDither(true);
        mProductRulesTextView.getPaint().setAntiAlias(true);
        mProductRulesCheckBox = (CheckBox) findViewById(R.id.product_rules_checkbox);
        mProductRulesCheckBox.setChecked(false);
        mPayButton = (TextView) findViewById(R.id.product_pay_btn);


        View layoutOne = findViewById(R.id.card_one);
        mProductIconForCO = (ImageView) layoutOne.findViewById(R.id.product_icon);
        mProductTitleForCO = (TextView) layoutOne.findViewById(R.id.product_title);
        mProductSubTitleForCO = (TextView) layoutOne.findViewById(R.id.product_sub_title);

        mProductPeriodsDaysOneForCO = (TextView) layoutOne.findViewById(R.id.product_periods_days_one);
        mProductPeriodsPriceOneForCO = (TextView) layoutOne.findViewById(R.id.product_periods_one_price_v);
        mProductPeriodsCheckBoxOneForCO = (CheckBox) layoutOne
                .findViewById(R.id.product_periods_one_price_c);

        mProductPeriodsDaysTwoForCO = (TextView) layoutOne.findViewById(R.id.product_periods_days_two);
        mProductPeriodsPriceTwoForCO = (TextView) layoutOne.findViewById(R.id.product_periods_two_price_v);
        mProductPeriodsCheckBoxTwoForCO = (CheckBox) layoutOne
                .findViewById(R.id.product_periods_two_price_c);

        // 推荐标示
        mProductTuiJianOneForCO = (ImageView) findViewById(R.id.product_tuijian_one);
        mProductTuiJianTwoForCO = (ImageView) findViewById(R.id.product_tuijian_two);

        // The tags "oco" and "tco" are how onCheckedChanged tells the two boxes apart. The
        // listener is attached here, so the setChecked calls in bindView also pass through it.
        mProductPeriodsCheckBoxOneForCO.setOnCheckedChangeListener(this);
        mProductPeriodsCheckBoxOneForCO.setTag("oco");
        mProductPeriodsCheckBoxTwoForCO.setOnCheckedChangeListener(this);
        mProductPeriodsCheckBoxTwoForCO.setTag("tco");
    }

    @Override
    public void initListener() {
        mProductRulesTextView.setOnClickListener(this);
        mPayButton.setOnClickListener(this);
    }

    private void bindView() {
        // Returns null for a key not in the table; both enum values have entries.
        ProductInfo info = mProductInfoSparseArray.get(mPayProductType.i);
        mProductIconForCO.setImageDrawable(getResources().getDrawable(info.iconRes));
        mProductTitleForCO.setText(info.title);
        mProductSubTitleForCO.setText(info.subTitle);
        mProductPeriodsDaysOneForCO.setText(info.periodDayOne);
        mProductPeriodsPriceOneForCO.setText(info.periodPriceOne);
        mProductPeriodsDaysTwoForCO.setText(info.periodDayTwo);
        mProductPeriodsPriceTwoForCO.setText(info.periodPriceTwo);
        // Any value other than 1, such as 2 or 0, checks the second option.
        if (mPeriods == 1) {
            mProductPeriodsCheckBoxOneForCO.setChecked(true);
            mProductPeriodsCheckBoxTwoForCO.setChecked(false);
        } else {
            mProductPeriodsCheckBoxOneForCO.setChecked(false);
            mProductPeriodsCheckBoxTwoForCO.setChecked(true);
        }

        // The recommendation mark goes on the cheaper option. For ONE, 5999 is not greater than
        // 8999, so option two gets the mark, and the same holds for TWO with 12888 and 21888.
        boolean isOneMoreExpensive = Long.parseLong(info.periodPriceOne) > Long.parseLong(info.periodPriceTwo);
        if (isOneMoreExpensive) {
            mProductTuiJianOneForCO.setVisibility(View.VISIBLE);
            mProductTuiJianTwoForCO.setVisibility(View.GONE);
        } else {
            mProductTuiJianOneForCO.setVisibility(View.GONE);
            mProductTuiJianTwoForCO.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.product_rules) {
            showRulesDialog(getString(R.string.is_product_rules_title),
                    getString(R.string.is_product_rules_content));
        } else if (id == R.id.product_pay_btn) {
            // When canPay returns false it has already shown its own prompts, so nothing more
            // happens here.
            if (canPay())
            startActivity(new Intent(getApplicationContext(), PayWindowActivity.class));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a check, never an uncheck, clears the other box, so both boxes can end up
        // unchecked. Clearing the other box calls back in with isChecked false, which does
        // nothing, so the calls do not loop.
        String tag = (String) buttonView.getTag();
        if (tag != null) {
            if (tag.equals("oco")) {
                if (isChecked) {
                    if (mProductPeriodsCheckBoxTwoForCO.isChecked()) {
                        mProductPeriodsCheckBoxTwoForCO.setChecked(false);
                    }
                }
            } else if (tag.equals("tco")) {
                if (isChecked) {
                    if (mProductPeriodsCheckBoxOneForCO.isChecked()) {
                        mProductPeriodsCheckBoxOneForCO.setChecked(false);
                    }
                }
            }
        }
    }

    /**
     * 显示规则
     */
    public void showRulesDialog(String title, String content) {
        // Pressing "我知道了" counts as agreeing: it checks the rules box before the dialog is
        // dismissed.
        new ConfirmDialog.AlertDialogBuilder(this).setTitle(title).setPositiveButton("我知道了",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        mProductRulesCheckBox.setChecked(true);
                        dialog.dismiss();
                    }
                }).setMessage(content).create().show();
    }

    /**
     * Both checks always run, so the user can see both messages at once, and an unchecked rules
     * box also reopens the rules dialog. The return value equals isChecked && isCheckPeriods.
     */
    private boolean canPay() {
        boolean isChecked = mProductRulesCheckBox.isChecked();
        if (!isChecked) {
            showRulesDialog(getString(R.string.is_product_rules_title),
                    getString(R.string.is_product_rules_content));
            Toast.makeText(getApplicationContext(), "请阅读并同意《牛股狙击产品合规声明》", Toast.LENGTH_SHORT).show();
        }
        boolean isCheckPeriods = mProductPeriodsCheckBoxOneForCO.isChecked() ||
                mProductPeriodsCheckBoxTwoForCO.isChecked();
        if (!isCheckPeriods) {
            Toast.makeText(getApplicationContext(), "请至少选择一个产品", Toast.LENGTH_SHORT).show();
        }
        return !(!isChecked ||
                !isCheckPeriods);
    }

    /**
     * Plain holder for one product card; the day and price strings are shown exactly as stored. As
     * an inner class it needs an enclosing instance, which the field initializer above provides.
     */
    public class ProductInfo {
        public int iconRes;
        public String title;
        public String subTitle;
        public String periodDayOne;
        public String periodPriceOne;
        public String periodDayTwo;
        public String periodPriceTwo;

        public ProductInfo(int iconRes, String title, String subTitle,
                           String periodDayOne, String periodPriceOne, String periodDayTwo,
                           String periodPriceTwo) {
            this.iconRes = iconRes;
            this.title = title;
            this.subTitle = subTitle;
            this.periodDayOne = periodDayOne;
            this.periodPriceOne = periodPriceOne;
            this.periodDayTwo = periodDayTwo;
            this.periodPriceTwo = periodPriceTwo;
        }
    }
}
