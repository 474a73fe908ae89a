/*
 * Shows one user's notes, questions or courses as a paged sticky list. The content_type argument
 * picks the type, and uid names whose content is requested. onStickyViewShown restarts at page 1
 * and onStickyViewHidden requests the next page. NoteListCallback5 returns each response to
 * handleResponse, updateLoadMoreState and notifyDataChanged. Course responses hold separate series
 * and course arrays, which are mapped by hand and laid out under subtitles. The fragment also
 * remembers the stored user id. If that id changes while rows are loaded, it refetches every
 * loaded page in one request.
 */
package com.galviro.note.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.account.UserManager;
import com.galviro.note.adapter.ContentListAdapter;
import com.galviro.note.entity.CourseSeries;
import com.galviro.note.entity.NoteInfo;
import com.galviro.note.entity.search.Course;
import com.galviro.note.entity.search.Question;
import com.galviro.note.http.JsonParser;
import com.galviro.note.http.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 按类型（笔记、问答、课程）展示某个用户内容的 Sticky 列表
 */
public class NoteListFragment3 extends StickyFragment
{
    /**
     * Bundle key for TYPE_NOTE, TYPE_QUESTION or TYPE_COURSE. Without it contentType is -1, and no
     * parameters or path are built.
     */
    public static final String contentTypeKey = "content_type";
    /**
     * Bundle key for the id of the user whose content is listed.
     */
    public static final String uidKey = "uid";
    /**
     * 0：笔记
     **/
    public static final int TYPE_NOTE = 0;
    /**
     * Rows per page. A shorter page counts as the last one.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * 1：问答
     */
    public static final int TYPE_QUESTION = 1;
    /**
     * 2：课程
     */
    public static final int TYPE_COURSE = 2;
    private int contentType = -1;
    private List<Object> items = new ArrayList<>();
    private TextView tipsText;
    private int pageNo = 1;
    /**
     * Sent as answer_userid, authorid or dkId depending on the type. initViews replaces it with
     * the argument, which is null if the key is absent.
     */
    private String uid = "";
    /**
     * Rows in the latest page; for courses this is series plus single courses. It is -1 until a
     * page arrives after a reset.
     */
    private int resultCount = -1;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new NoteLayoutListener(this);
    private View balloonView;
    /**
     * User id as last seen. onUserVisible compares it with the stored value to detect a user
     * switch.
     */
    private String userId;

    /**
     * True between onUserVisible and onUserInvisible, and gates notifyDataChanged.
     */
    private boolean visible = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view)
    {
        contentType = getArguments().getInt(contentTypeKey, -1);
        uid = getArguments().getString(uidKey);
        balloonView = View.inflate(getActivity(), R.layout.include_balloon_view, null);
        tipsText = (TextView) balloonView.findViewById(R.id.balloon_tips);
        // Snapshot of the stored user id taken when the view is created.
        userId = UserManager.getInstance().getValue(getActivity(), "userid");
    }

    @Override
    public void onStickyViewShown(View stickyView)
    {
        super.onStickyViewShown(stickyView);
        // Setting -1 keeps updateTips quiet until page 1 answers.
        pageNo = 1;
        resultCount = -1;
        loadData();
    }

    @Override
    public void onStickyViewHidden(View stickyView)
    {
        super.onStickyViewHidden(stickyView);
        // pageNo is incremented first, so it names the requested page, and the rows from that page
        // append.
        pageNo++;
        loadData();
    }

    /**
     * Builds the query for the current pageNo and type, each type with its own fixed filter keys.
     * For example, notes on page 2 give page_no=2, page_size=10, order_type=3, list_type=4,
     * note_type=1, note_type2=3 and authorid=uid. An unknown type yields an empty map. All three
     * types use page_no and page_size, so onUserVisible can overwrite those two keys for any of
     * them.
     */
    private Map<String, String> setupListView()
    {
        Map<String, String> params = new HashMap<>();
        if (contentType == TYPE_QUESTION)
        {
            params.put("page_size", "" + PAGE_SIZE);
            params.put("page_no", pageNo + "");
            params.put("list_type", "5");
            params.put("answer_userid", uid);
        } else if (contentType == TYPE_NOTE)
        {
            params.put("page_no", pageNo + "");
            params.put("page_size", PAGE_SIZE + "");
            params.put("order_type", "3");
            params.put("list_type", "4");
            params.put("note_type", "1");
            params.put("note_type2", "3");
            params.put("authorid", uid);
        } else if (contentType == TYPE_COURSE)
        {
            params.put("page_size", "" + PAGE_SIZE);
            params.put("page_no", pageNo + "");
            params.put("dkId", uid);
        }
        return params;
    }

    /**
     * Parses one page according to the tag and merges it into items. Page 1 or a reload replaces
     * the rows, and later pages append. For questions and notes, a null list returns early and an
     * exception is only printed; both leave items and resultCount unchanged. A tag matching no
     * type does nothing.
     */
    void handleResponse(final String response, boolean reload, int tag)
    {
        if (tag == TYPE_QUESTION)
        {
            try
            {
                final List<Question> list = JsonParser.parseList(response, Question.class);
                if (list == null)
                {
                    return;
                }
                if (reload)
                {
                    items.clear();
                }
                if (pageNo == 1)
                {
                    items.clear();
                }
                items.addAll(list);
                // Per-page count that updateLoadMoreState compares with PAGE_SIZE.
                resultCount = list.size();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        } else if (tag == TYPE_NOTE)
        {
            try
            {
                final ArrayList<NoteInfo> list = JsonParser.parseList(response, NoteInfo.class);
                if (list == null)
                {
                    return;
                }
                if (reload)
                {
                    items.clear();
                }
                if (pageNo == 1)
                {
                    items.clear();
                }
                items.addAll(list);
                resultCount = list.size();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        } else if (tag == TYPE_COURSE)
        {
            // Courses accept two shapes. One is an object with optional series and hq_course
            // arrays. If the text is not an object, it is read as a bare array of single courses.
            // Text that is neither yields two empty arrays.
            JSONArray seriesArray;
            JSONArray courseArray;
            try
            {
                final JSONObject o = new JSONObject(response);
                // optJSONArray returns null for a missing or non-array key, so each such key is
                // replaced by an empty array.
                seriesArray = o.optJSONArray("series") != null ? o.optJSONArray("series") : new JSONArray();
                courseArray = o.optJSONArray("hq_course") != null ? o.optJSONArray("hq_course") : new JSONArray();
            } catch (Exception e)
            {
                // Reached when the response is not a JSON object. The bare-array form carries no
                // series.
                try
                {
                    courseArray = new JSONArray(response);
                } catch (Exception ex)
                {
                    courseArray = new JSONArray();
                }
                seriesArray = new JSONArray();
            }
            // seriesItems holds series and courseItems holds single courses. Both are always built in full
            // before items is touched.
            List<Object> seriesItems = new ArrayList<>();
            List<Object> courseItems = new ArrayList<>();
            // Each series object is copied field by field with opt getters, so missing keys become
            // empty strings or 0.
            for (int i = 0; i < seriesArray.length(); i++)
            {
                JSONObject o = seriesArray.optJSONObject(i);
                CourseSeries series = new CourseSeries();
                series.title = o.optString("title");
                series.authorName = o.optString("authorName");
                series.profile = o.optString("profile");
                series.keywords = o.optString("keywords");
                series.lesson = o.optInt("lesson");
                series.authorIco = o.optString("authorIco");
                series.coverImage = o.optString("coverImage");
                series.playNum = o.optInt("playNum");
                series.title = o.optString("title");
                series.type = o.optInt("type");
                series.authorId = o.optString("authorId");
                series.id = o.optString("id");
                series.action = o.optString("action");
                seriesItems.add(series);
            }
            // Single-course keys use note_ style names and are copied onto Course fields. For
            // example, noteid becomes contentid and note_time is read with optLong into
            // create_time.
            for (int i = 0; i < courseArray.length(); i++)
            {
                JSONObject o = courseArray.optJSONObject(i);
                Course course = new Course();
                course.title = o.optString("note_title");
                course.video_img = o.optString("note_img");
                course.user_ico = o.optString("author_ico");
                course.user_name = o.optString("note_author_name");
                course.summry = o.optString("note_summry");
                course.create_time = o.optLong("note_time");
                course.readnum = o.optInt("reader_nums");
                course.satifynum = o.optInt("satisfied_nums");
                course.userid = o.optString("note_authorid");
                course.contentid = o.optString("noteid");
                courseItems.add(course);
            }
            // Unlike the other types, an empty or unparsable course response still clears items on
            // page 1 or a reload.
            if (reload || pageNo == 1)
            {
                items.clear();
            }
            // The layout depends on which lists are non-empty. With both, it adds a series
            // subtitle, the series, an EmptyHolder, a second subtitle, then the courses. With only
            // series, it adds the subtitle and the series. With only courses, it adds the courses
            // without a subtitle. With neither, it adds nothing.
            if (seriesItems.size() > 0 && courseItems.size() > 0)
            {
                items.add(new ContentListAdapter.SubtitleItem("系列课程"));
                items.addAll(seriesItems);
                items.add(new ContentListAdapter.EmptyHolder());
                items.add(new ContentListAdapter.SubtitleItem("优质课程"));
                items.addAll(courseItems);
            } else if (seriesItems.size() > 0 && courseItems.size() == 0)
            {
                items.add(new ContentListAdapter.SubtitleItem("系列课程"));
                items.addAll(seriesItems);
            } else if (seriesItems.size() == 0 && courseItems.size() > 0)
            {
                items.addAll(courseItems);
            }
            // Counts data rows only, not subtitles or the EmptyHolder. For example, 4 series and 6
            // courses give 10, equal to PAGE_SIZE, so load more stays on while items gains 13
            // entries.
            resultCount = seriesItems.size() + courseItems.size();
        }
    }

    /**
     * Endpoint for contentType. An unknown type gives an empty string.
     */
    private String getApiPath()
    {
        String url = "";
        if (contentType == TYPE_QUESTION)
        {
            url = "/api/question/list.do";
        } else if (contentType == TYPE_NOTE)
        {
            url = "/api/noteInterface/list.do";
        } else if (contentType == TYPE_COURSE)
        {
            url = "/api/course/dk/list.do";
        }
        return url;
    }

    /**
     * Non-reload request for the current page, so clearing depends on pageNo alone.
     */
    private void loadData()
    {
        requestData(getApiPath(), setupListView(), false);
    }

    /**
     * A null url or null params fall back to the current path or page query; onUserVisible relies
     * on the null url. contentType goes out as the getTagged tag, and the callback's Integer tag
     * picks the parser in handleResponse.
     */
    private void requestData(final String url, final Map<String, String> params, final boolean reload)
    {
        Map<String, String> requestParams = params != null ? params : setupListView();
        final String requestUrl = url != null ? url : getApiPath();
        RequestManager.getInstance().getTagged(this, requestParams, requestUrl,
                new NoteListCallback5(NoteListFragment3.this, String.class, reload), contentType);
    }

    /**
     * Called on both success and failure, so the refresh indicator stops either way.
     */
    void finishRefresh()
    {
        super.getListHost().onRefreshComplete();
    }

    /**
     * A full page keeps load more on, and anything shorter turns it off, including -1 before a
     * reply. For example, 10 rows enables it and 3 rows disables it. The tips follow from the same
     * count.
     */
    void updateLoadMoreState()
    {
        if (resultCount < PAGE_SIZE)
        {
            super.getListHost().setLoadMoreAble(false);
        } else
        {
            super.getListHost().setLoadMoreAble(true);
        }
        updateTips();
    }

    /**
     * A short page with rows loaded shows the end-of-data text. A short page with nothing loaded
     * shows the balloon holding the no-data text. Otherwise the tip is an empty string.
     */
    private void updateTips()
    {
        TipsHost tipsHost = super.getTipsHost();
        if (tipsHost == null)
        {
            return;
        }
        if (resultCount >= 0 && resultCount < PAGE_SIZE)
        {
            if (items.size() > 0)
            {
                tipsHost.setTipsText(getString(R.string.load_data_over), null);
            } else
            {
                tipsText.setText(getString(R.string.no_data_tips));
                tipsHost.setTipsText(null, balloonView);
            }
        } else
        {
            tipsHost.setTipsText("", null);
        }
    }


    /**
     * Registers the layout listener while visible, then loads as needed. An empty list starts from
     * page 1, and loaded rows under a different stored user id are refetched. userId is updated
     * last, so the next visit compares against this one.
     */
    @Override
    public void onUserVisible()
    {
        super.onUserVisible();
        visible = true;
        getListView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // Read fresh on each visit and compared with the userId captured earlier.
        String cacheUserId = UserManager.getInstance().getValue(getActivity(), "userid");
        if (items.size() == 0)
        {
            pageNo = 1;
            loadData();
        } else if (!cacheUserId.equals(userId))
        {
            // 用户切换后按已加载的页数重新拉取
            Map<String, String> params = setupListView();
            // Fetches pages 1 to pageNo as one large page marked as a reload. For example, after 3
            // pages it asks for page_no 1 with page_size 30, and those rows replace items in one
            // go. pageNo stays 3, so the next onStickyViewHidden asks for page 4 of size 10.
            params.put("page_no", 1 + "");
            params.put("page_size", (pageNo * PAGE_SIZE) + "");
            requestData(null, params, true);
        }
        // Runs at once with the current resultCount. Any pending request updates the state again
        // when it answers.
        updateLoadMoreState();
        notifyDataChanged();
        userId = cacheUserId;
    }

    @Override
    public void onUserInvisible()
    {
        // Unregisters the listener from onUserVisible, so a hidden fragment stops updating the
        // sticky offset.
        getListView().getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        super.onUserInvisible();
        visible = false;
    }

    /**
     * Returns the height used for the sticky offset. Once items holds PAGE_SIZE entries or more,
     * it is the full sticky height; subtitle and EmptyHolder entries count toward that size.
     * Otherwise it sums the heights of attached children that are not headers or footers,
     * returning as soon as the sum reaches the sticky height. For example, with a sticky height of
     * 900 and 350-pixel rows, the sum goes 350, 700, then 1050 is returned.
     */
    int getVisibleHeight(ListView listView)
    {
        int height = 0;
        if (items.size() >= PAGE_SIZE)
        {
            height = getStickyHeight();
        } else
        {
            for (int i = 0; i < listView.getChildCount(); i++)
            {
                View child = listView.getChildAt(i);
                boolean isPlaceholder = isHeaderOrFooter(listView, child);
                if (child != null && !isPlaceholder)
                {
                    height += child.getHeight();
                    if (height >= getStickyHeight())
                    {
                        return height;
                    }
                }
            }
        }
        return height;
    }

    /**
     * Pushes items only while visible. onUserVisible pushes them again on return.
     */
    void notifyDataChanged()
    {
        if (visible)
        {
            getListHost().setSourceDataSetChanged(items);
        }
    }

}
