/*
 * Shows a bottom-anchored sheet for paying for one book chapter, built from the BookDetails.ToPay
 * passed under TOPAY_DATA. onCreate checks the extra, initViews binds the views, showViews fills
 * the header, and createChooseButton adds one row per payment option. The rows act as a
 * single-choice group: a tap runs changeItemSelect and then findPayListSelect, which copies the
 * chosen type into payType and marks the confirm button selected. A confirm tap reaches pay() only
 * while that button is selected, and pay() sends the chapter id and payType to the server.
 */
package com.galviro.note.activity.retailCamps;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galviro.note.R;
import com.galviro.note.action.ActionManager;
import com.galviro.note.entity.BookDetails;
import com.galviro.note.entity.PayChoose;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.LoadingView;
import com.galviro.note.util.RechargeDialogs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookPayWindow extends Activity implements View.OnClickListener{

    /**
     * Intent extra key for the parcelable BookDetails.ToPay; if it is absent or its enablePayModel
     * list is empty, the window closes at once.
     */
    public static final String TOPAY_DATA = "topay_data";

    private View mClose;

    private TextView mTitle,mContentTitle;

    private LinearLayout mChooseGroup;

    private View mOkey;

    /**
     * Set only by findPayListSelect from PayChoose.type; it stays 0 until a row is chosen, and
     * pay() cannot run before that.
     */
    private int payType;

    /**
     * Holds the clickable content view of every option row, in enablePayModel order, each tagged
     * with its PayChoose; the selected state of these views is the only record of the user's
     * choice.
     */
    private List<View> mClickViewList = new ArrayList<View>();

    private BookDetails.ToPay mData;

    private TextView mPayRepeatTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.window_book_pay);
        // Full width and wrapped height, pinned to the bottom, so the activity appears as a sheet
        // over the previous screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        mData = getIntent().getParcelableExtra(TOPAY_DATA);
        // With nothing to choose from, a toast asks the user to refresh and retry; the return
        // keeps initViews from running on a finishing activity.
        if(mData == null || mData.enablePayModel.size() == 0){
            Toast.makeText(this,"无法获取支付方式，请刷新页面后重试",Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        initViews();
    }

    private void initViews(){
        mClose = findViewById(R.id.close);
        mClose.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.title);
        mContentTitle = (TextView) findViewById(R.id.content_title);
        mChooseGroup = (LinearLayout) findViewById(R.id.chooseGroup);
        mOkey = findViewById(R.id.okey);
        mOkey.setOnClickListener(this);
        mPayRepeatTips = (TextView) findViewById(R.id.pay_repeat_tips);
        showViews();
    }

    private void showViews(){
        mContentTitle.setText("第" + mData.partNum + "章第" + mData.chapterNum + "节  "+mData.title);
        mPayRepeatTips.setText(getString(R.string.pay_window_annotation,"章节","章节"));
        mTitle.setText("确认支付");
        createChooseButton();
    }

    private void createChooseButton(){
        mClickViewList.clear();
        for(int i = 0; i < mData.enablePayModel.size(); i ++){
            PayChoose choose = mData.enablePayModel.get(i);
            View itemView = View.inflate(this,R.layout.include_pay_choose_item,null);
            TextView way = (TextView) itemView.findViewById(R.id.way);
            TextView mResult = (TextView) itemView.findViewById(R.id.result);
            TextView price = (TextView) itemView.findViewById(R.id.price);
            TextView balance = (TextView) itemView.findViewById(R.id.balance);
            View content = itemView.findViewById(R.id.content);
            content.setTag(choose);
            mClickViewList.add(content);
            way.setText(choose.name+"支付：");
            content.setEnabled(true);
            // Type 1 pays from a balance and the row shows the price truncated to an int. With
            // price 30 and num 20, 30 > 20 holds, so the shortfall label appears and the row is
            // disabled, which keeps its click listener from firing, so it can never be selected.
            if(choose.type == 1) {
                price.setText((int)mData.price + "大咖币");
                balance.setText("余额：" + choose.num);
                if (mData.price > (choose.num)) {
                    mResult.setVisibility(View.VISIBLE);
                    content.setEnabled(false);
                } else {
                    mResult.setVisibility(View.GONE);
                }
            }else if(choose.type == 2){
                mResult.setVisibility(View.GONE);
                price.setText("免费");
                balance.setText(choose.num + "天后过期");
            }else{
                mResult.setVisibility(View.GONE);
                price.setText("免费");
                balance.setText(choose.num + "张可用");
            }
            // The shortfall label opens the recharge scheme and closes this window without setting
            // a result.
            mResult.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActionManager.getInstance().openScheme(BookPayWindow.this,"jingu://recharge");
                    finish();
                }
            });
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeItemSelect(view);
                    findPayListSelect();
                }
            });
            mChooseGroup.addView(itemView);
        }
        // No row starts selected, so this leaves the confirm button unselected until an enabled
        // row is tapped.
        findPayListSelect();
    }

    /**
     * 改变选择
     * @param choose
     */
    final void changeItemSelect(View choose){
        for(int i = 0; i < mClickViewList.size(); i++){
            View view = mClickViewList.get(i);
            if(view == choose){
                view.setSelected(true);
            }else{
                view.setSelected(false);
            }
        }
    }

    /**
     * 查找选中的支付方式，记录其类型并更新确认按钮状态
     */
    final void findPayListSelect(){
        // The reset leaves the button unselected when no row is selected; changeItemSelect keeps
        // at most one row selected, so breaking at the first match is enough.
        mOkey.setSelected(false);
        for(int i = 0; i < mClickViewList.size(); i++){
            View view = mClickViewList.get(i);
            if(view.isSelected() && view.getTag() instanceof PayChoose){
                payType = ((PayChoose)view.getTag()).type;
                mOkey.setSelected(true);
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        if(mClose == view){
            finish();
        }else if(mOkey == view){
            // The confirm button's selected state serves as its enabled flag; taps made before a
            // choice are ignored.
            if(mOkey.isSelected()) {
                pay();
            }
        }
    }

    private void pay(){
        final LoadingView loadingView = new LoadingView(this,null,this, LoadingView.LoadingMode.POP_DIALOG);
        loadingView.show("支付中");
        Map<String,String> params = new HashMap<String, String>();
        params.put("chapterId",mData.chapterid);
        params.put("type",payType + "");
        RequestManager.getInstance().get(this,params,"/api/businessv2/book/pay.do",new HttpCallback<String>(String.class) {
            @Override
            protected synchronized void onResult(Object tag, String data, Object state) {
                super.onResult(tag, data, state);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.hide();
                Toast.makeText(BookPayWindow.this,"支付成功",Toast.LENGTH_SHORT).show();
                // The launching intent is returned with RESULT_OK, so the caller gets back the
                // same TOPAY_DATA it passed in.
                setResult(RESULT_OK,getIntent());
                finish();
            }

            @Override
            public void onFailure(int status, int errCode, String message, String data) {
                super.onFailure(status, errCode, message, data);
                loadingView.hide();
                // Error code 501 gets the recharge prompt dialog instead of the server text; every
                // other failure shows the message as a toast.
                if(errCode == 501){
                    RechargeDialogs.showRechargeTips(BookPayWindow.this);
                }else{
                    Toast.makeText(BookPayWindow.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
