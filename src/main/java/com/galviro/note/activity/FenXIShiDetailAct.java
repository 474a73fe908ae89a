/*
 * Shows one analyst's profile as a list header, with that analyst's strategies below it as a paged
 * list. The first request uses the "url" extra as a format string filled with pno. Each response
 * replaces fenXiShiData, which updateHeadView renders, and supplies the next page URL in
 * tactics.next, stored in mNextUrl. Pull-down refresh restores the first URL and page 1. Reaching
 * the last row increments pno and follows mNextUrl. Tapping a strategy row opens CeLueDetailAct
 * with that item's id.
 */
package com.galviro.note.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galviro.note.R;
import com.galviro.note.adapter.CeLueListAdapter;
import com.galviro.note.entity.CeLueData;
import com.galviro.note.entity.FenXiShiData;
import com.galviro.note.api.LogUtil;
import com.galviro.note.http.HttpClient2;
import com.galviro.note.util.HtmlUtil;
import com.galviro.note.util.JsonUtil;
import com.galviro.note.util.NumberFormatUtil;
import com.galviro.note.util.StringUtil;
import com.galviro.note.util.glide.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

//分析师详情界面
@SuppressWarnings("deprecation")
public class FenXIShiDetailAct extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshBase.OnLastItemVisibleListener {

    private static final String TAG = "";
    /**
     * 头布局的试图显示， 需要动态的数据以及调整
     */
    private View headerView;

    private ImageView imgTeacherIcon;

    private TextView textTeacherName;

    private TextView textTeacherRank;

    private TextView textTeacherInCome;

    private TextView textTeacherDescription;

    /**
     * Alias of the activity, used as the Context for view inflation, the adapter, intents and the
     * HTTP call.
     */
    FenXIShiDetailAct context = this;
    FenXiShiData fenXiShiData;

    PullToRefreshListView refreshListView;
    ListView listView;
    CeLueListAdapter adapter = null;
    /**
     * Page number substituted into the URL format. A value of 1 makes onPostExecute clear the
     * adapter before adding rows.
     */
    int pno = 1;
    /**
     * Total strategy count from the last response. The list array is only parsed when this is
     * positive.
     */
    int total = 0;

    private String detailUrl = null;

    View mFooterView;

    /**
     * URL for the next fetch. It starts as detailUrl and is then overwritten by each response's
     * tactics.next value; optString yields an empty string when "next" is missing, and an empty
     * URL makes later fetches return no rows.
     */
    String mNextUrl = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_fenxishidetail);

        detailUrl = getIntent().getStringExtra("url");
        mNextUrl = detailUrl;
        // Analyst data passed in by the caller, so the header can be drawn before the network
        // response arrives.
        fenXiShiData = (FenXiShiData) getIntent().getSerializableExtra("object");
        updateHeadView();
        showNetLoadingProgressDialog("");
        getData();
        setAppCommonTitle(getString(R.string.fenxishi_string));
    }

    @Override
    public void initViews() {
        refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        refreshListView.setOnLastItemVisibleListener(this);
        refreshListView.setOnRefreshListener(this);
        listView = refreshListView.getRefreshableView();
        listView.setHeaderDividersEnabled(false);
        listView.setDividerHeight(0);
        listView.setVerticalScrollBarEnabled(false);


        headerView = View.inflate(context, R.layout.head_fenxishi_detail, null);
        listView.addHeaderView(headerView);

        imgTeacherIcon = (ImageView) headerView
                .findViewById(R.id.img_teacher_icon);
        textTeacherName = (TextView) headerView
                .findViewById(R.id.text_teachername);
        textTeacherRank = (TextView) headerView
                .findViewById(R.id.text_teacherrank);
        textTeacherInCome = (TextView) headerView
                .findViewById(R.id.text_teacher_income);

        textTeacherDescription = (TextView) headerView
                .findViewById(R.id.text_teacher_description);

        adapter = new CeLueListAdapter(context, 0, new ArrayList<CeLueData>(), false);
        listView.setAdapter(adapter);
        mFooterView = View.inflate(this, R.layout.pull_to_load_footer, null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Rows above getHeaderViewsCount() belong to the analyst header, so taps on them
                // are ignored. parent.getAdapter() is the header-wrapping adapter, so position is
                // used without subtracting the header count.
                if (position >= listView.getHeaderViewsCount()) {
                    CeLueData item = (CeLueData) parent.getAdapter().getItem(position);
                    Intent intent = new Intent(context, CeLueDetailAct.class);
                    intent.putExtra("", item.getId() + "");
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    public void initListener() {

    }

    /**
     * 更新分析师详情信息
     */
    final void updateHeadView() {

        // Nothing is drawn until fenXiShiData is set, either from the intent or from a response.
        if (fenXiShiData == null) {
            return;
        }
        ImageLoader.getInstance(getApplicationContext()).loadImage(
                fenXiShiData.getLogo(), imgTeacherIcon,
                R.drawable.img_loading_large);
        textTeacherName.setText(fenXiShiData.getName());
        textTeacherRank.setText(Html.fromHtml(HtmlUtil.valueOrDefault(fenXiShiData.getRank(), "")));

        // A zero maximum income hides the field with INVISIBLE, which keeps its space in the
        // layout. Otherwise it is formatted to two decimals with a percent sign, e.g. 12.3456
        // becomes "12.35%" if NumberFormatUtil rounds.
        if(fenXiShiData.getMax_income() == 0){
            textTeacherInCome.setText("");
            textTeacherInCome.setVisibility(View.INVISIBLE);
        }else{
            textTeacherInCome.setText(NumberFormatUtil.format(fenXiShiData.getMax_income(), 2)+"%");
            textTeacherInCome.setVisibility(View.VISIBLE);
        }

        String intro = HtmlUtil.valueOrDefault(fenXiShiData.getIntro(), "");
        intro = StringUtil.normalize(intro);
        SpannableStringBuilder style = new SpannableStringBuilder(
                Html.fromHtml(intro));
        // The first 19 characters of the rendered intro are coloured red. The length test runs on
        // the normalized HTML source, not on the rendered text.
        if (intro.length() > 19
                && intro.contains("")) {
            style.setSpan(new ForegroundColorSpan(Color.RED), 0, 19,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        textTeacherDescription.setText(style);

    }


    void initAdapter(List<CeLueData> list) {


        // A null list is ignored. Otherwise the rows are appended to whatever the adapter already
        // holds.
        if (list != null) {
            for (CeLueData data : list) {
                adapter.add(data);
            }
            adapter.notifyDataSetChanged();
        }
    }

    //加载数据
    private void getData() {
        new AsyncTask<Void, Void, List<CeLueData>>() {

            @Override
            protected List<CeLueData> doInBackground(Void... params) {

                List<CeLueData> list = new ArrayList<CeLueData>();
                try {
                    if (!TextUtils.isEmpty(mNextUrl)) {
                        // mNextUrl is used as a format pattern with pno as its argument. A
                        // returned next URL is also passed through String.format.
                        String url = String.format(mNextUrl, pno);

                        String result = HttpClient2.get(context, url);
                        if (!TextUtils.isEmpty(result)) {

                            // The whole response is parsed as analyst data, replacing the object
                            // from the intent. updateHeadView later redraws the header from it.
                            fenXiShiData = new Gson().fromJson(result, FenXiShiData.class);

                            JSONObject obj = new JSONObject(result);
                            obj = obj.optJSONObject("tactics");
                            if (obj != null) {
                                total = JsonUtil.getInt(obj, "total", 0);
                                mNextUrl = obj.optString("next");
                                if (total > 0) {
                                    list = new Gson()
                                            .fromJson(obj.getJSONArray("list").toString(),
                                                    new TypeToken<ArrayList<CeLueData>>() {
                                                    }
                                                            .getType());
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any parse or network failure is only logged. The list built so far, possibly
                    // empty, is returned, so the UI shows "all data loaded" rather than an error.
                    LogUtil.log(TAG, "");
                }

                return list;
            }

            @Override
            protected void onPostExecute(List<CeLueData> result) {
                super.onPostExecute(result);

                //如果在异步执行过程中， 当前页面完成活着被销毁了
                if (isFinishing()) {
                    return;
                }

                updateHeadView();

                hideNetLoadingProgressDialog();

                refreshListView.onRefreshComplete();
                listView.removeFooterView(mFooterView);

                // A null result shows the load-failed toast. An empty list is treated as the end
                // of the data.
                if (result == null) {
                    Toast.makeText(FenXIShiDetailAct.this,
                            R.string.load_failed, Toast.LENGTH_SHORT).show();
                } else {
                    //成功获取到数据
                    if (result.size() > 0) {
                        if (pno == 1) {
                            adapter.clear();
                        } else {
                            // On pages after the first, the last-item listener is registered again
                            // before rows are appended.
                            refreshListView
                                    .setOnLastItemVisibleListener(FenXIShiDetailAct.this);
                        }
                        initAdapter(result);//每次加载更多
                    } else {
                        Toast.makeText(FenXIShiDetailAct.this, "数据已全部加载", Toast.LENGTH_SHORT).show();
                    }
                }

            }

        }.execute();

    }

    @Override
    public void onLastItemVisible() {
        // pno is incremented here, but the request URL comes from mNextUrl, which the previous
        // response set.
        pno++;
        getData();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Restores the first URL and page 1, so the next result replaces all rows.
        pno = 1;
        mNextUrl = detailUrl;
        getData();
    }

}
