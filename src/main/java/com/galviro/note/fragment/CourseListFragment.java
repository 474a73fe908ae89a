/*
 * Shows one paged sticky list of either course series or single courses, chosen by the
 * content_type argument. initViews reads that type and prepares the no-data balloon.
 * onStickyViewShown restarts at page 1 and onStickyViewHidden requests the next page. loadData
 * sends a tagged request whose CourseListCallback4 passes the JSON to handleResponse, then to
 * updateLoadMoreState and notifyDataChanged. items, pageNo and resultCount are the state shared
 * across these steps. The list host only receives items while the fragment is user-visible.
 */
package com.galviro.note.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.entity.CourseSeries;
import com.galviro.note.entity.search.Course;
import com.galviro.note.http.JsonParser;
import com.galviro.note.http.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按类型（系列课程、课程）展示的 Sticky 列表
 */
public class CourseListFragment extends StickyFragment
{
    /**
     * Bundle key holding TYPE_SERIES or TYPE_COURSE_ITEM. Without it contentType stays -1, which
     * builds no parameters and an empty API path.
     */
    public static final String contentTypeKey = "content_type";
    /**
     * 系列课程
     **/
    public static final int TYPE_SERIES = 0;
    /**
     * Requested rows per page. A page shorter than this is taken as the last one.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * 课程
     */
    public static final int TYPE_COURSE_ITEM = 1;
    private int contentType = -1;
    /**
     * All rows loaded so far across pages. notifyDataChanged hands this list to the list host.
     */
    private List<Object> items = new ArrayList<>();
    private TextView tipsText;
    /**
     * 1-based number of the page the next request asks for.
     */
    private int pageNo = 1;
    /**
     * Row count of the latest parsed page. The value -1 means nothing has arrived since the last
     * reset, and it keeps updateTips from showing an end-of-data or empty tip.
     */
    private int resultCount = -1;
    /**
     * Created once so the same instance can be removed again in onUserInvisible.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new CourseLayoutListener(this);
    private View balloonView;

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
        // An arguments Bundle must be set before the view is created.
        contentType = getArguments().getInt(contentTypeKey, -1);
        // Inflated without a parent. It is given to the tips host only when a finished load left
        // no rows.
        balloonView = View.inflate(getActivity(), R.layout.include_balloon_view, null);
        tipsText = (TextView) balloonView.findViewById(R.id.balloon_tips);
    }

    @Override
    public void onStickyViewShown(View stickyView)
    {
        super.onStickyViewShown(stickyView);
        // Resetting resultCount to -1 hides any stale end-of-data tip until page 1 answers.
        pageNo = 1;
        resultCount = -1;
        loadData();
    }

    @Override
    public void onStickyViewHidden(View stickyView)
    {
        super.onStickyViewHidden(stickyView);
        // pageNo is advanced before loading, so it names the page being requested. handleResponse
        // then appends rather than clears, because pageNo is no longer 1.
        pageNo++;
        loadData();
    }

    /**
     * Builds the query for the current pageNo, and the two endpoints spell the paging keys
     * differently. For example, page 3 of courses gives page_size=10, page_no=3 and note_type=2.
     * Any other contentType returns an empty map.
     */
    private Map<String, String> setupListView()
    {
        Map<String, String> params = new HashMap<>();
        if (contentType == TYPE_SERIES)
        {
            params.put("pageSize", "" + PAGE_SIZE);
            params.put("pageNo", pageNo + "");
        } else if (contentType == TYPE_COURSE_ITEM)
        {
            params.put("page_size", "" + PAGE_SIZE);
            params.put("page_no", pageNo + "");
            params.put("note_type", "2");
        }
        return params;
    }

    /**
     * Parses one page according to the tag and merges it into items. Page 1 or a reload replaces
     * the rows, and later pages append. A null list returns early, and a parse exception is only
     * printed; in both cases items and resultCount stay unchanged. A tag matching neither type
     * does nothing.
     */
    void handleResponse(final String response, boolean reload, int tag)
    {
        if (tag == TYPE_SERIES)
        {
            try
            {
                final List<CourseSeries> list = JsonParser.parseList(response, CourseSeries.class);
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
                // The count is per page, not cumulative, so updateLoadMoreState compares only this
                // page with PAGE_SIZE.
                resultCount = list.size();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        } else if (tag == TYPE_COURSE_ITEM)
        {
            try
            {
                final ArrayList<Course> list = JsonParser.parseList(response, Course.class);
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
        }
    }

    /**
     * Returns the endpoint for contentType, or an empty string for an unknown type.
     */
    private String getApiPath()
    {
        String url = "";
        if (contentType == TYPE_SERIES)
        {
            url = "/api/course/series/list.do";
        } else if (contentType == TYPE_COURSE_ITEM)
        {
            url = "/api/noteInterface/list.do";
        }
        return url;
    }

    /**
     * Always a non-reload request, so whether items is cleared depends on pageNo alone.
     */
    private void loadData()
    {
        requestData(getApiPath(), setupListView(), false);
    }

    /**
     * A null url or null params fall back to the values for the current state. contentType is
     * passed as the last getTagged argument, and the callback's Integer tag picks the parser in
     * handleResponse.
     */
    private void requestData(final String url, final Map<String, String> params, final boolean reload)
    {
        Map<String, String> requestParams = params != null ? params : setupListView();
        final String requestUrl = url != null ? url : getApiPath();
        RequestManager.getInstance().getTagged(this, requestParams, requestUrl,
                new CourseListCallback4(CourseListFragment.this, String.class, reload), contentType);
    }

    /**
     * Called on both success and failure, so the host's refresh indicator stops either way.
     */
    void finishRefresh()
    {
        super.getListHost().onRefreshComplete();
    }

    /**
     * Load more stays on only when the last page was full. For example, 10 rows keeps it on, while
     * 7 rows, or -1 before any reply, turns it off. The tips are then refreshed from the same
     * resultCount.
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
     * Chooses between three tips. A short page with rows loaded gets the end-of-data text. A short
     * page with items empty gets the balloon holding the no-data text. Otherwise the tip is an
     * empty string, including while resultCount is -1 or the page was full.
     */
    private void updateTips()
    {
        TipsHost tipsHost = super.getTipsHost();
        // Without a tips host no tip is shown at all.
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
     * Registers the layout listener while the fragment is visible. An empty list triggers a
     * first-page load; otherwise the cached rows are pushed again at once. Load-more state and
     * tips are recomputed in both cases.
     */
    @Override
    public void onUserVisible()
    {
        super.onUserVisible();
        visible = true;
        getListView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        if (items.size() == 0)
        {
            pageNo = 1;
            loadData();
        }
        updateLoadMoreState();
        notifyDataChanged();
    }

    @Override
    public void onUserInvisible()
    {
        // Unregisters the listener added in onUserVisible, so only a visible fragment feeds its
        // height to the sticky offset.
        getListView().getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        super.onUserInvisible();
        visible = false;
    }

    /**
     * Returns the content height for the sticky offset. With at least PAGE_SIZE rows it is simply
     * the sticky height. Otherwise it sums the heights of attached children that are not headers
     * or footers, returning once the sum reaches the sticky height. For example, with a sticky
     * height of 900 and rows of 400, the sum goes 400, 800, then 1200 is returned.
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
     * Skipped while invisible. onUserVisible pushes the accumulated items when the fragment shows
     * again.
     */
    void notifyDataChanged()
    {
        if (visible)
        {
            getListHost().setSourceDataSetChanged(items);
        }
    }

}
