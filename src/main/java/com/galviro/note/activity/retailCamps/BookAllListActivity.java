/*
 * Lists the chapters of the book whose id arrives under BOOK_ID and opens a chapter when it is
 * tapped. The list is fetched again on every onResume and on pull-to-refresh, replacing the
 * contents of mData. Tapping a type "2" item opens BookDetailsActivity directly when perm is 1.
 * Otherwise, after a login check, it requests the chapter content: a PayOver result opens the
 * reader, and a ToPay result goes through ConfirmingPayHelper and then BookPayWindow. An OK return
 * from payment reloads the list, and an OK return under AGREEMENT_CODE carries the ToPay on to
 * payment.
 */
package com.galviro.note.activity.retailCamps;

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

public class BookAllListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Extra key for the ToPay placed in the intent given to the agreement step and read back from
     * its result.
     */
    private static final String TOPAY_ARGUMENT = "topay_argument";
    /**
     * Request codes that let onActivityResult tell the agreement step (AGREEMENT_CODE) apart from
     * the payment window (TOPAY_CODE).
     */
    private static final int AGREEMENT_CODE = 0x66;
    private static final int TOPAY_CODE = 0x67;
    public static final String BOOK_ID = "book_id";
    private ListView mListView;
    private TextView mBuyAllCourseView;
    PullToRefreshListView mRefreshListView;
    RetailCampsCourseAdapter mAdapter;
    /**
     * Backs the adapter and is the list handed to BookDetailsActivity. reqBookData clears and
     * refills this same instance.
     */
    ArrayList<RetailCampsCourseModel> mData = new ArrayList<RetailCampsCourseModel>();
    String mBookId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_look_all_course);
        this.setAppCommonTitle("全部课程");

        mBookId = getIntent().getStringExtra(BOOK_ID);
        mAdapter = new RetailCampsCourseAdapter(this);

        mListView.setAdapter(mAdapter);


    }

    @Override
    protected void onResume() {
        // Reloading on every resume, not only at creation, keeps each chapter's perm current when
        // the screen comes back to the front.
        super.onResume();
        reqBookData();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions include header rows, so the header count is subtracted to index mData. Only
        // items of type "2" respond to a tap.
        int i = position - mListView.getHeaderViewsCount();
        RetailCampsCourseModel retailCampsCourseModel = mData.get(i);
        if ("2".equals(retailCampsCourseModel.type)) {
            toLookBook(retailCampsCourseModel, i);
        }

    }

    @Override
    public void initViews() {
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mRefreshListView.setOnRefreshListener(this);
        mListView = mRefreshListView.getRefreshableView();
        mListView.setDividerHeight(0);
        mListView.setDivider(null);
        mListView.setOnItemClickListener(this);
        mBuyAllCourseView = (TextView) findViewById(R.id.buy_now);
        mBuyAllCourseView.setOnClickListener(this);
    }

    private void reqBookData() {
        BookApi.getChapterList(this, mBookId, new HttpCallback<RetailCampsCourseModel>() {

            @Override
            public void onSuccess(List<RetailCampsCourseModel> results) {
                mData.clear();
                mData.addAll(results);
                mAdapter.setItems(mData);
                // Both the success and failure paths call onRefreshComplete with 500 ms, so the
                // refresh indicator ends either way.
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

    /**
     * 查看课程内容
     */
    private void toLookBook(RetailCampsCourseModel retailCampsCourseModel, int position) {
        // A perm of 1 opens the chapter at once. Any other value needs login, then a content
        // request that decides between reading and paying.
        if (retailCampsCourseModel.perm == 1) {
            startReadDetails(mData, position, mBookId, retailCampsCourseModel.id);
        } else {
            if (toLogin()) {
                reqBookDetails(retailCampsCourseModel.id, position);
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        reqBookData();
    }

    private boolean toLogin() {
        boolean flag = true;
        if (!UserManager.getInstance().isLogin(getApplicationContext())) {
            startActivity(new Intent(this, LoginTypeActivity.class));
            flag = false;
        }
        return flag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // TOPAY_CODE reloads the list after payment. AGREEMENT_CODE reads the ToPay back from
            // TOPAY_ARGUMENT and continues to payment.
            if (requestCode == TOPAY_CODE) {
                reqBookData();

            } else if (requestCode == AGREEMENT_CODE) {
                if (data != null) {
                    BookDetails.ToPay topay = data.getParcelableExtra(TOPAY_ARGUMENT);
                    toPay(topay);
                }
            }
        }
    }

    final void toPay(final BookDetails.ToPay tp) {
        Intent intent = new Intent(this, BookPayWindow.class);
        intent.putExtra("topay_data", tp);
        startActivityForResult(intent, TOPAY_CODE);
    }

    /**
     * Shows a loading dialog and requests the chapter content; the runtime type of the result
     * picks the path.
     */
    private void reqBookDetails(final String chapterId, final int position) {
        final LoadingView loadingView = new LoadingView(this, null, this,
                LoadingView.LoadingMode.POP_DIALOG);
        loadingView.show(getString(R.string.loading));

        BookApi.getChapterContent(this, chapterId, new HttpCallback<Object>() {

            @Override
            public void onSuccess(Object data) {
                loadingView.hide();
                if (data instanceof BookDetails.PayOver) {
                    startReadDetails(mData, position, mBookId, chapterId);
                } else if (data instanceof BookDetails.ToPay) {
                   final BookDetails.ToPay tp = (BookDetails.ToPay) data;

                    // The book and chapter ids are filled in before the ToPay is passed on to
                    // confirmation and payment.
                    tp.bookid = mBookId;
                    tp.chapterid = chapterId;
                    Intent intent = new Intent();
                    intent.putExtra(TOPAY_ARGUMENT, tp);
                    // The intent holding the ToPay goes to confirmOrder with AGREEMENT_CODE. When
                    // needConfirm is false, payment starts at once. When it is true, the flow
                    // resumes in onActivityResult under that code.
                    ConfirmingPayHelper.confirmOrder(BookAllListActivity.this,
                            tp.userid, tp.cert_code, intent, AGREEMENT_CODE,
                            new ConfirmingPayHelper.ConfirmingPayCallback() {

                                @Override
                                public void onSuccess(boolean needConfirm) {
                                    if (!needConfirm) {
                                        toPay(tp);
                                    }
                                }

                                @Override
                                public void onFailure(String message) {
                                    showCusToast(message);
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
     * Passes the whole chapter list, the tapped position and both ids to BookDetailsActivity.
     */
    final void startReadDetails(ArrayList<RetailCampsCourseModel> data, int pos, String bookId,
            String chapterId) {
        Intent intent = new Intent(this, BookDetailsActivity.class);
        intent.putExtra("book_list", data);
        intent.putExtra("position", pos);
        intent.putExtra("BookId", bookId);
        intent.putExtra("chapterid", chapterId);
        startActivity(intent);
    }
}
