/*
 * Shows a paged list of courses or course series, chosen by the key and type passed in the
 * starting intent, and highlights the key in each row. onCreate reads both extras, sets the title
 * and calls reqData, which shows a loading overlay and hands the first response to the shared
 * mRequestCallback. That callback turns each JSON array into Course or CourseSeries objects by
 * type, appends them to mData, decides whether another page may follow, and builds or refreshes
 * the adapter. Each later page comes through loadmore, which bumps mPager and sends the request
 * straight to the same callback, so mPager and mData carry the paging state between calls.
 */
package com.galviro.note.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView2;
import com.galviro.note.R;
import com.galviro.note.action.ActionManager;
import com.galviro.note.adapter.MixedCourseAdapter;
import com.galviro.note.entity.CourseSeries;
import com.galviro.note.entity.search.Course;
import com.galviro.note.fragment.SearchFragment;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.JsonParser;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.LoadingView;
import com.galviro.note.util.RequestTag;
import com.galviro.note.util.ViewFinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseMoreActivity extends BaseActivity
  implements AdapterView.OnItemClickListener, PullToRefreshListView2.OnLoadMoreListener
{
  /**
   * Names of the intent extras that onCreate reads; it uses the same "key" and "type" literals
   * rather than these constants.
   */
  public static final String KEY = "key";
  public static final String TYPE = "type";
  /**
   * Values for the TYPE extra; mType is compared against the literals 0 to 3 throughout, which
   * match these constants.
   */
  public static final int TYPE_SEARCH_COURSE = 0;
  public static final int TYPE_SEARCH_SERIES = 1;
  public static final int TYPE_USER_COURSE = 2;
  public static final int TYPE_USER_SERIES = 3;
  /**
   * Page size; makeParms sends "10" and checkLoadmore tests against 10 as literals, so all three
   * have to change together.
   */
  private static final int mCount = 10;
  private CorseMoreAdapter mAdapter;
  /**
   * The adapter gets this same list, so items appended here appear after notifyDataSetChanged
   * without a new adapter.
   */
  List<Object> mData = new ArrayList();
  private LinearLayout mContentLayout;
  private String mKey;
  private ListView mListView;
  /**
   * Handles every page, both directly for later pages and through the wrapper in reqData for the
   * first.
   */
  final HttpCallback<JSONArray> mRequestCallback = new HttpCallback<JSONArray>(JSONArray.class)
  {
    @Override
    public void onFailure(int status, int errCode, String message, String data)
    {
      super.onFailure(status, errCode, message, data);
      // A failed later page is requested again next time.
      if (CourseMoreActivity.this.mPager > 1)
        CourseMoreActivity.this.mPager -= 1;
      CourseMoreActivity.this.showCusToast(message);
    }

    @Override
    public void onSuccess(JSONArray array)
    {
      super.onSuccess(array);
      CourseMoreActivity.this.refreshComplete();
      int j = 0;
      // Page 1 replaces the list; any later page appends to it.
      if (CourseMoreActivity.this.mPager == 1)
        CourseMoreActivity.this.mData.clear();
      // Search-course rows carry note_* field names and are mapped by hand onto Course.
      if (CourseMoreActivity.this.mType == 0)
      {
        ArrayList courses = new ArrayList();
        JSONObject item;
        Course course;
        while (j < array.length())
        {
          item = array.optJSONObject(j);
          course = new Course();
          course.title = item.optString("note_title");
          course.video_img = item.optString("note_image");
          course.user_ico = item.optString("note_author_ico");
          course.user_name = item.optString("note_author_name");
          course.summry = item.optString("note_summry");
          course.create_time = item.optLong("note_time");
          course.readnum = item.optInt("reader_num");
          course.satifynum = item.optInt("satisfied_num");
          course.userid = item.optString("note_author_id");
          course.contentid = item.optString("id");
          courses.add(course);
          j++;
        }
        CourseMoreActivity.this.mData.addAll(courses);
      }
      else if (CourseMoreActivity.this.mType == 2)
      {
        // Types 2 and 3 are parsed by JsonParser instead; if it throws, this page adds nothing,
        // but load-more state and the list view are still updated below.
        try
        {
          ArrayList parsedCourses = JsonParser.parseList(array.toString(), Course.class);
          CourseMoreActivity.this.mData.addAll(parsedCourses);
        }
        catch (Exception e)
        {
        }
      }
      else if (CourseMoreActivity.this.mType == 1)
      {
        ArrayList seriesList = new ArrayList();
        int i = 0;
        while (i < array.length())
        {
          JSONObject item = array.optJSONObject(i);
          CourseSeries series = new CourseSeries();
          series.title = item.optString("title");
          series.authorName = item.optString("author_name");
          series.profile = item.optString("profile");
          series.keywords = item.optString("sign");
          series.lesson = item.optInt("lesson");
          series.authorIco = item.optString("author_ico");
          series.coverImage = item.optString("cover_image");
          series.playNum = item.optInt("play_num");
          series.title = item.optString("title");
          series.type = item.optInt("type");
          series.authorId = item.optString("author_id");
          series.coverImage = item.optString("cover_image");
          series.id = item.optString("series_id");
          series.action = item.optString("action");
          seriesList.add(series);
          i++;
        }
        CourseMoreActivity.this.mData.addAll(seriesList);
      }
      else if (CourseMoreActivity.this.mType == 3)
      {
        try
        {
          ArrayList parsedSeries = JsonParser.parseList(array.toString(), CourseSeries.class);
          CourseMoreActivity.this.mData.addAll(parsedSeries);
        }
        catch (Exception e)
        {
        }
      }
      // Uses the raw array length, not how many items were added, to decide whether to offer
      // another page.
      CourseMoreActivity.this.checkLoadmore(array.length());
      CourseMoreActivity.this.showViews();
    }
  };
  /**
   * One-based page number sent as pageNo; loadmore raises it and a failed later page lowers it
   * again.
   */
  int mPager = 1;
  private PullToRefreshListView2 mRefreshView;
  int mType;

  private Map<String, String> makeParms()
  {
    HashMap params = new HashMap();
    // Only the two search types add a type name and the keywords; types 2 and 3 get just the
    // paging parameters.
    if (this.mType == 0)
    {
      params.put("type", "course");
      params.put("keywords", this.mKey);
    }
    else if (this.mType == 1)
    {
      params.put("type", "series_course");
      params.put("keywords", this.mKey);
    }
    else if (this.mType != 2)
    {
      if (this.mType == 3);
    }
    // For example, after two load-more calls mPager is 3, so this sends pageNo "3" with pageSize
    // "10".
    params.put("pageNo", "" + this.mPager);
    params.put("pageSize", "10");
    return params;
  }

  private String getReqUrl()
  {
    // Only the two search types map to the search endpoint.
    if ((this.mType == 0) || (this.mType == 1))
      return "/api/search.do";
    return "";
  }

  private void showTitle()
  {
    // A title is set only for the two search types, built from a fixed prefix and the key.
    if ((this.mType == 0) || (this.mType == 1))
      setAppCommonTitle("搜索 - " + this.mKey);
    else if (this.mType != 2)
    {
      if (this.mType == 3);
    }
  }

  // First page load, shown with a loading overlay on the content layout
  @RequestTag
  private void reqData()
  {
    // The overlay sits on mContentLayout and is used only for the first page; later pages rely on
    // the list footer.
    final LoadingView loadingView = new LoadingView(this, this.mContentLayout, this, LoadingView.LoadingMode.IMPLANT_DIALOG);
    loadingView.show("加载中...");
    Map<String, String> params = makeParms();
    RequestManager.getInstance().request(this, params, getReqUrl(), new HttpCallback<JSONArray>(JSONArray.class)
    {
      @Override
      public void onFailure(int status, int errCode, String message, String data)
      {
        super.onFailure(status, errCode, message, data);
        // Delegates so parsing and error handling live in one place; mPager is still 1 here, so
        // the callback does not lower it.
        CourseMoreActivity.this.mRequestCallback.onFailure(status, errCode, message, data);
        loadingView.showFailed(message);
      }

      @Override
      public void onSuccess(JSONArray array)
      {
        super.onSuccess(array);
        // The overlay is hidden before the data is applied, so the list is visible once showViews
        // runs.
        loadingView.hide();
        CourseMoreActivity.this.mRequestCallback.onSuccess(array);
      }
    });
  }

  private void reqMoreData()
  {
    Map<String, String> params = makeParms();
    // No overlay for later pages; results and failures go straight to mRequestCallback.
    RequestManager.getInstance().request(this, params, getReqUrl(), this.mRequestCallback);
  }

  final void showViews()
  {
    // Created on the first successful response, so the keyword pattern is built once from mKey.
    if (this.mAdapter == null)
    {
      this.mAdapter = new CorseMoreAdapter(this.mData, this.mKey, this);
      this.mListView.setAdapter(this.mAdapter);
    }
    else
      this.mAdapter.notifyDataSetChanged();
  }

  // A full page means more data may follow
  final void checkLoadmore(int count)
  {
    // A page of 10 keeps the listener and shows the load-more footer; a page of 7 removes it and
    // shows the end state.
    if (count >= 10)
    {
      this.mRefreshView.setRefreshViewLoadMore(this);
      this.mRefreshView.showLoadMore();
    }
    else
    {
      // Clearing the listener stops further loadmore calls once a short page has arrived.
      this.mRefreshView.setRefreshViewLoadMore(null);
      this.mRefreshView.showNoMore();
    }
  }

  final void refreshComplete()
  {
    this.mRefreshView.onRefreshComplete(500L);
  }

  @Override
  public void initViews()
  {
    this.mRefreshView = ((PullToRefreshListView2)findViewById(R.id.pull_refresh_list));
    // Pull gestures are off; paging happens only through the load-more listener set in
    // checkLoadmore.
    this.mRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
    this.mListView = this.mRefreshView.getRefreshableView();
    this.mListView.setDivider(getResources().getDrawable(R.color.transparent));
    this.mListView.setOnItemClickListener(this);
    this.mContentLayout = ((LinearLayout)findViewById(R.id.content_layout));
  }

  @Override
  public void loadmore()
  {
    // The page number is raised before the request, so makeParms sends the next page.
    this.mPager = (1 + this.mPager);
    reqMoreData();
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // Reads the item through the adapter so the position matches the rows the adapter shows.
    Object item = parent.getAdapter().getItem(position);
    if ((item instanceof Course))
    {
      Course course = (Course)item;
      Intent detailsIntent = new Intent(this, CourseDetailsActivity.class);
      detailsIntent.putExtra("id", course.contentid);
      startActivity(detailsIntent);
    }
    // A Course item is not a CourseSeries, so after opening its details this returns.
    if (!(item instanceof CourseSeries))
      return;
    CourseSeries series = (CourseSeries)item;
    // The series action string decides the screen; when it resolves to no intent, the tap does
    // nothing.
    Intent actionIntent = ActionManager.getInstance().resolveIntent(this, series.action);
    if (actionIntent == null)
      return;
    actionIntent.putExtra("title", series.title);
    startActivity(actionIntent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_course_more);
    this.mKey = getIntent().getStringExtra("key");
    // A missing type extra gives -1, which closes the screen with a toast before any request is
    // sent.
    this.mType = getIntent().getIntExtra("type", -1);
    if (this.mType < 0)
    {
      showCusToast("参数异常");
      finish();
      return;
    }
    showTitle();
    reqData();
  }

  private static class CorseMoreAdapter extends MixedCourseAdapter
  {
    private String mKey;
    private Pattern mPattern;

    private CorseMoreAdapter(List<Object> list, String key, Context context)
    {
      super(context, list);
      // The key is passed through SearchFragment.escapeRegex before compiling; if that returns
      // null, mPattern stays null and no highlighting is applied.
      this.mKey = SearchFragment.escapeRegex(key);
      if (this.mKey != null)
        this.mPattern = Pattern.compile(this.mKey);
    }

    // Highlights the search keyword in the item's text views
    @Override
    @NonNull
    public View getView(int position, View convertView, ViewGroup parent)
    {
      // The base adapter fills the row first; the spans below are then laid over the text it set.
      View itemView = super.getView(position, convertView, parent);
      int viewType = getItemViewType(position);
      // View type 0 highlights the title and intro views, type 1 the title and descript views; any
      // other type is returned as the base adapter built it.
      if (viewType == 0)
      {
        TextView titleView = (TextView)ViewFinder.findViewCached(itemView, R.id.title);
        if ((titleView != null) && (this.mPattern != null))
        {
          // The text is rebuilt from a plain string each time, so a recycled row does not keep
          // spans from an earlier item.
          String text = titleView.getText().toString();
          SpannableStringBuilder builder = new SpannableStringBuilder(text);
          Matcher matcher = this.mPattern.matcher(text);
          // Each match is coloured; for key "java" and title "java and javascript", spans cover 0
          // to 4 and 9 to 13.
          while (matcher.find())
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6f07")), matcher.start(), matcher.end(), 33);
          titleView.setText(builder);
        }
        TextView introView = (TextView)ViewFinder.findViewCached(itemView, R.id.intro);
        if ((introView != null) && (this.mPattern != null))
        {
          String text = introView.getText().toString();
          SpannableStringBuilder builder = new SpannableStringBuilder(text);
          Matcher matcher = this.mPattern.matcher(text);
          while (matcher.find())
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6f07")), matcher.start(), matcher.end(), 33);
          introView.setText(builder);
        }
      }
      else if (1 == viewType)
      {
        TextView titleView = (TextView)ViewFinder.findViewCached(itemView, R.id.title);
        if ((titleView != null) && (this.mPattern != null))
        {
          String text = titleView.getText().toString();
          SpannableStringBuilder builder = new SpannableStringBuilder(text);
          Matcher matcher = this.mPattern.matcher(text);
          while (matcher.find())
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6f07")), matcher.start(), matcher.end(), 33);
          titleView.setText(builder);
        }
        TextView descriptView = (TextView)ViewFinder.findViewCached(itemView, R.id.descript);
        if ((descriptView != null) && (this.mPattern != null))
        {
          String text = descriptView.getText().toString();
          SpannableStringBuilder builder = new SpannableStringBuilder(text);
          Matcher matcher = this.mPattern.matcher(text);
          while (matcher.find())
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6f07")), matcher.start(), matcher.end(), 33);
          descriptView.setText(builder);
        }
      }
      return itemView;
    }
  }
}
