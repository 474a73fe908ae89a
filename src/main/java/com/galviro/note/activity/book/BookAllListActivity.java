/*
 * Lists the chapters of one book and opens a chapter for reading, or leads the user through
 * payment for it. The list is fetched again on every onResume and on each pull refresh. A tapped
 * item of type "2" opens the reader at once when perm is 1; otherwise, after a login check,
 * reqBookDetails fetches the chapter content. A PayOver result opens the reader; a ToPay result
 * goes through ConfirmingPayHelper and then toPay, and an OK result from the payment screen
 * reloads the list.
 */
package com.galviro.note.activity.book;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galviro.note.R;
import com.galviro.note.account.UserManager;
import com.galviro.note.account2.BookApi;
import com.galviro.note.account2.ConfirmingPayHelper;
import com.galviro.note.adapter.RetailCampsCourseAdapter;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.activity.user.LoginTypeActivity;
import com.galviro.note.entity.BookDetails;
import com.galviro.note.entity.RetailCampsCourseModel;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.util.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图书 - 全部课程
 */
public class BookAllListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * 图书ID
     */
    public static final String BOOK_ID = "book_id";

    /**
     * Request code handed to ConfirmingPayHelper; an OK result carrying a ToPay under
     * TOPAY_ARGUMENT starts payment.
     */
    private static final int AGREEMENT_CODE = 0x66;
    /**
     * Request code for BookPayWindow; an OK result reloads the list.
     */
    private static final int TOPAY_CODE = 0x67;
    /**
     * Extra key under which the pending ToPay travels through the AGREEMENT_CODE round trip.
     */
    private static final String TOPAY_ARGUMENT = "topay_argument";

    private TextView mBuyAllCourseView;

    /**
     * 下拉刷新的列表
     */
    PullToRefreshListView mRefreshListView;

    ListView mListView;
    /**
     * 列表数据
     */
    ArrayList<RetailCampsCourseModel> mData = new ArrayList<>();

    /**
     * 列表适配器
     */
    RetailCampsCourseAdapter mAdapter;

    String mBookId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_look_all_course);
        setAppCommonTitle("全部课程");

        // Book id from the caller, used for the chapter list, the payment data and the reader
        // intent.
        mBookId = getIntent().getStringExtra(BOOK_ID);

        mAdapter = new RetailCampsCourseAdapter(BookAllListActivity.this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes perm values after returning from login, payment or
        // the reader.
        reqBookData();
    }

    @Override
    public void initViews() {
        mRefreshListView = findViewById(R.id.pull_refresh_list);
        mRefreshListView.setOnRefreshListener(this);
        mListView = mRefreshListView.getRefreshableView();
        mListView.setDividerHeight(0);
        mListView.setDivider(null);
        mListView.setOnItemClickListener(this);

        mBuyAllCourseView = findViewById(R.id.buy_now);
        mBuyAllCourseView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows shift adapter positions, so their count is subtracted to index mData.
        int index = position - mListView.getHeaderViewsCount();
        RetailCampsCourseModel model = mData.get(index);
        // Taps on items of any other type do nothing.
        if ("2".equals(model.type)) {
            toLookBook(model, index);
        }
    }

    private void reqBookData() {
        BookApi.getChapterList(BookAllListActivity.this, mBookId, new HttpCallback<RetailCampsCourseModel>() {
            @Override
            public void onSuccess(List<RetailCampsCourseModel> data) {
                // mData is cleared and refilled in place; the same list object is what the adapter
                // holds and what the reader receives.
                mData.clear();
                mData.addAll(data);
                mAdapter.setItems(mData);
                mRefreshListView.onRefreshComplete(500L);
            }

            @Override
            public void onFailure(int status, int errCode, String message, String data) {
                super.onFailure(status, errCode, message, data);
                mRefreshListView.onRefreshComplete(500L);
                showCusToast(message);
            }
        });
    }

    private void toLookBook(RetailCampsCourseModel model, int index) {
        // perm equal to 1 opens the reader without asking the server for the chapter.
        if (model.perm == 1) {
            startReadDetails(mData, index, mBookId, model.id);
        } else {
            if (toLogin()) {
                reqBookDetails(model.id, index);
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        reqBookData();
    }

    private boolean toLogin() {
        boolean res = true;
        if (!UserManager.getInstance().isLogin(getApplicationContext())) {
            res = false;
            startActivity(new Intent(BookAllListActivity.this, LoginTypeActivity.class));
        }
        return res;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            if (requestCode == TOPAY_CODE) {
                reqBookData();
            } else if (requestCode == AGREEMENT_CODE && data != null) {
                BookDetails.ToPay pay = data.getParcelableExtra(TOPAY_ARGUMENT);
                toPay(pay);
            }
        }
    }

    /**
     * 去支付
     */
    final void toPay(BookDetails.ToPay pay) {
        // The ToPay goes to BookPayWindow under "topay_data"; its result comes back as TOPAY_CODE.
        Intent intent = new Intent(BookAllListActivity.this, BookPayWindow.class);
        intent.putExtra("topay_data", pay);
        startActivityForResult(intent, TOPAY_CODE);
    }

    private void reqBookDetails(final String chapId, final int index) {
        final LoadingView loadingView = new LoadingView(this, null, this,
                com.galviro.note.util.LoadingView.LoadingMode.POP_DIALOG);
        loadingView.show(getString(R.string.loading));
        BookApi.getChapterContent(this, chapId, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                loadingView.hide();
                // Any data type other than PayOver or ToPay closes the dialog and does nothing
                // else.
                if (data instanceof BookDetails.PayOver) {
                    startReadDetails(mData, index, mBookId, chapId);
                } else if (data instanceof BookDetails.ToPay) {
                    final BookDetails.ToPay pay = (BookDetails.ToPay) data;
                    // Book and chapter ids are set on the ToPay so the payment screen knows what
                    // is being bought.
                    pay.bookid = mBookId;
                    pay.chapterid = chapId;
                    Intent intent = new Intent();
                    intent.putExtra(TOPAY_ARGUMENT, pay);
                    // The intent carrying the ToPay and AGREEMENT_CODE are passed along so a
                    // result can come back into onActivityResult with this payment.
                    ConfirmingPayHelper.confirmOrder(BookAllListActivity.this, pay.userid, pay.cert_code, intent,
                            AGREEMENT_CODE, new ConfirmingPayHelper.ConfirmingPayCallback() {
                                @Override
                                public void onFailure(String msg) {
                                    showCusToast(msg);
                                }

                                @Override
                                public void onSuccess(boolean haveUnpaidOrder) {
                                    // When an unpaid order exists, no new payment screen is
                                    // opened.
                                    if (haveUnpaidOrder) {
                                        return;
                                    }
                                    toPay(pay);
                                }
                            });
                }
            }

            @Override
            public void onFailure(int status, int errCode, String message, String data) {
                loadingView.hide();
                showCusToast(message);
            }
        });
    }

    /**
     * Passes the whole chapter list with the tapped index, so the reader gets the chapter list
     * along with the position, book id and chapter id.
     */
    final void startReadDetails(ArrayList<RetailCampsCourseModel> list, int index, String bookId, String chapId) {
        Intent intent = new Intent(BookAllListActivity.this, BookDetailsActivity.class);
        intent.putExtra("book_list", list);
        intent.putExtra("position", index);
        intent.putExtra("BookId", bookId);
        intent.putExtra("chapterid", chapId);
        startActivity(intent);
    }
}
