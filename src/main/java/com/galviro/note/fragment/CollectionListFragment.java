/*
 * Shows the user's collected items of one content type in a pull-to-refresh list with paging. The
 * type string given to newInstance picks which request loadCurrentType sends, which adapter
 * refreshAdapter creates and how a click is handled. NoteListCallback2, QuestionListCallback2 and
 * CourseListCallback2 write each reply into the shared items list, read pageNo, and then call back
 * into finishRefresh, refreshAdapter and updateLoadMoreState. A pull resets pageNo to 1. loadmore
 * raises pageNo before sending, and the callbacks lower it again when a later page fails.
 */
package com.galviro.note.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView2;
import com.galviro.note.R;
import com.galviro.note.action.ActionManager;
import com.galviro.note.activity.CourseDetailsActivity;
import com.galviro.note.activity.QuestionDetailsActivity;
import com.galviro.note.activity.note.optimization.item.BaseItem;
import com.galviro.note.adapter.HomeFeedAdapter;
import com.galviro.note.adapter.MixedCourseAdapter;
import com.galviro.note.adapter.NoteListAdapter;
import com.galviro.note.adapter.QuestionAdapter;
import com.galviro.note.account2.NoteApi;
import com.galviro.note.entity.NoteListItem;
import com.galviro.note.entity.search.Course;
import com.galviro.note.entity.search.Question;
import com.galviro.note.http.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CollectionListFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener, PullToRefreshListView2.OnLoadMoreListener , HomeFeedAdapter.ContentActionListener {
    private static final String TYPE_KEY_ARG = "type_key";
    /**
     * Page size sent with every request. A reply with at least this many rows is taken as a sign
     * that another page may exist (see updateLoadMoreState).
     */
    private static final int PAGE_SIZE = 10;

    PullToRefreshListView2 refreshLayout;
    ListView listView;
    View noDataLayout;
    private TextView noDataText;
    private ImageView noDataImage;
    /**
     * 1-based page to request. onRefresh sets it to 1, loadmore raises it before the request, and
     * the callbacks lower it when a page after the first fails, so that page is asked for again.
     */
    int pageNo = 1;

    /**
     * Built by refreshAdapter on the first result. It stays null if contentType matches none of
     * the three type strings, and then no list is attached and clicks do nothing.
     */
    private BaseAdapter adapter = null;

    /**
     * Selects the request, the adapter and the click handling. It stays 笔记 when the fragment has
     * no arguments.
     */
    private String contentType = "笔记";

    /**
     * Shared with the callbacks, which clear it on page 1 and append to it. The note callback
     * stores wrapped BaseItem rows here, and the others store Question or Course entities.
     */
    List<Object> items = new ArrayList<Object>();

    /**
     * The type goes into the arguments bundle and is read back in onViewCreated, so it is kept
     * together with the fragment's arguments.
     */
    public static CollectionListFragment newInstance(String type) {
        CollectionListFragment fragment = new CollectionListFragment();
        Bundle args = new Bundle();
        args.putString(TYPE_KEY_ARG, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_foot_history, container, false);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before refreshLayout is used below.
        initViews(view);
        Bundle args = getArguments();
        // contentType must be set before the refresh starts, because the request and the adapter
        // choice both branch on it.
        if (args != null) {
            contentType = args.getString(TYPE_KEY_ARG);
        }
        refreshLayout.setRefreshing(300);
    }

    private void initViews(View view) {

        noDataLayout = view.findViewById(R.id.no_data_layout);
        noDataText = (TextView) view.findViewById(R.id.nodata_txt);
        noDataImage = (ImageView) view.findViewById(R.id.nodata_img);
        noDataText.setText("您还没有收藏,快去收藏吧");
        noDataLayout.setVisibility(View.GONE);
        noDataImage.setBackgroundResource(R.drawable.collection_img);
        refreshLayout = (PullToRefreshListView2) view
                .findViewById(R.id.pull_refresh_list);
        listView = refreshLayout.getRefreshableView();
        listView.setHeaderDividersEnabled(false);
        refreshLayout.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        listView.setDividerHeight(0);
        listView.setCacheColorHint(0);
    }

    /**
     * Called by each callback after items has changed. The first call picks the adapter by
     * contentType and hands it the shared items list. Later calls only notify that adapter, so
     * items should not be replaced by another list object.
     */
    final void refreshAdapter() {
        if (adapter == null) {
            if ("笔记".equals(contentType)) {
                adapter = new com.galviro.note.adapter.ItemListAdapter2(getContext(), items);
            } else if ("问股".equals(contentType)) {
                adapter = new QuestionAdapter(getActivity(), items);
            } else if ("课程".equals(contentType)) {
                adapter = new MixedCourseAdapter(getContext(), items);
            }
            if (null != adapter) {
                listView.setAdapter(adapter);
            }
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void dedupeItems() {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        int orderNo = 0;
        for (Object o : items) {
            if (o instanceof Course) {
                Course c = (Course) o;
                map.put("course" + c.contentid, c);
            } else if (o instanceof Question) {
                Question q = (Question) o;
                map.put("question" + q.questionid, q);
            } else if (o instanceof NoteListItem) {
                NoteListItem n = (NoteListItem) o;
                map.put("note" + n.contentid, n);
            } else {
                map.put("order" + orderNo, o);
                orderNo++;
            }
        }
        List<Object> results = new ArrayList<Object>();
        for (String key : map.keySet()) {
            results.add(map.get(key));
        }
        items.clear();
        items.addAll(results);
    }

    private void createAdapter() {
        if ("笔记".equals(contentType)) {
            adapter = new com.galviro.note.adapter.ItemListAdapter2(getContext(), new ArrayList<Object>());
        } else if ("问股".equals(contentType)) {
            adapter = new QuestionAdapter(getActivity(), items);
        } else if ("课程".equals(contentType)) {
            adapter = new MixedCourseAdapter(getContext(), items);
        }
        if (adapter == null) {
            adapter = new NoteListAdapter(getContext());
        }
        if (adapter instanceof HomeFeedAdapter) {
            ((HomeFeedAdapter) adapter).setClickListener(this);
        }
        listView.setAdapter(adapter);
    }

    /**
     * Sends the request for pageNo that matches contentType. An unknown type sends nothing.
     */
    private void loadCurrentType() {
        if ("笔记".equals(contentType)) {
            loadNotes(7);
        } else if ("问股".equals(contentType)) {
            loadQuestions("7");
        } else if ("课程".equals(contentType)) {
            loadCourses();
        }
    }

    /**
     * index has already had the header rows taken off by onItemClick.
     */
    private void openItem(int index) {
        if (null != adapter) {
            if ("笔记".equals(contentType)) {
                // Note rows are BaseItem objects because NoteListCallback2 stores wrapped items. A
                // null item is ignored.
                BaseItem item = (BaseItem) adapter.getItem(index);
                if (null != item) {
                    ActionManager.getInstance().openScheme(getContext(), item.action);
                }
            } else if ("问股".equals(contentType)) {
                Question item = (Question) adapter.getItem(index);
                // Only questions with question_answer_flag 1 open the details screen. Any other
                // flag makes the click do nothing.
                if (item.question_answer_flag == 1) {
                    Intent intent = new Intent(getActivity(), QuestionDetailsActivity.class);
                    intent.putExtra("id", item.contentid);
                    startActivity(intent);
                }
            } else if ("课程".equals(contentType)) {
                // Course rows are read straight from items rather than through the adapter.
                Course item = (Course) items.get(index);
                Intent intent = new Intent(getActivity(),
                        CourseDetailsActivity.class);
                intent.putExtra("id", item.contentid);
                startActivity(intent);
            }
        }
    }

    /**
     * listType is sent as list_type, and loadCurrentType passes 7. The other fixed values are sent
     * unchanged with every page.
     */
    private void loadNotes(int listType) {
        final Map<String, String> params = new HashMap();
        params.put("page_no", String.valueOf(pageNo));
        params.put("page_size", "" + PAGE_SIZE);
        params.put("order_type", "3");
        params.put("list_type", listType + "");
        params.put("note_type", "1");
        params.put("note_type2", "3");
        // The callback reads fragment.pageNo when the reply arrives, not the value sent here.
        NoteApi.requestNoteListByMap(this, params, new NoteListCallback2(this, NoteListItem.class));
    }


    /**
     * listType is sent as-is. loadCurrentType passes "7".
     */
    private void loadQuestions(String listType) {
        final Map<String, String> params = new HashMap();
        params.put("page_size", "" + PAGE_SIZE);
        params.put("page_no", pageNo + "");
        params.put("list_type", listType);
        RequestManager.getInstance().get(this, params, "/api/question/list.do",
                new QuestionListCallback2(this, Question.class));
    }


    /**
     * Courses use the note list endpoint with note_type 2 and list_type 7.
     */
    private void loadCourses() {
        final Map<String, String> params = new HashMap();
        params.put("page_size", "" + PAGE_SIZE);
        params.put("page_no", pageNo + "");
        params.put("note_type", "2");
        params.put("list_type", "7");
        RequestManager.getInstance().get(this, params, "/api/noteInterface/list.do",
                new CourseListCallback2(this, Course.class));
    }

    /**
     * pageNo is raised before the request so the callback sees the new page. For example, loadmore
     * from page 1 requests page 2, and if that fails the callback sets pageNo back to 1.
     */
    @Override
    public void loadmore() {
        // Posted to the list's message queue, so the scroll to the last row runs after this call
        // returns.
        listView.post(new CollectionScrollToEnd(this));
        pageNo++;
        loadCurrentType();
    }

    @Override
    public void onRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase pullToRefreshBase) {
        // A pull always starts again from page 1. The callback then clears items before adding the
        // reply.
        pageNo = 1;
        loadCurrentType();
    }

    /**
     * Each callback calls this on both success and failure to end the refresh indicator.
     */
    final void finishRefresh() {
        refreshLayout.onRefreshComplete(500);
    }

    /**
     * listSize is the size of the page just received, not of items. With PAGE_SIZE 10, a reply of
     * 10 keeps load-more on. A reply of 7 unhooks this listener and shows the no-more footer.
     */
    void updateLoadMoreState(int listSize) {
        if (listSize >= PAGE_SIZE) {
            refreshLayout.setRefreshViewLoadMore(this);
            refreshLayout.showLoadMore();
        } else {
            refreshLayout.setRefreshViewLoadMore(null);
            refreshLayout.showNoMore();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // position counts header rows, so they are subtracted to get a data index. For example,
        // with one header, position 3 opens item 2.
        int pos = position - listView.getHeaderViewsCount();
        openItem(pos);

    }

    /**
     * Opens an action string through ActionManager, the same way a note row click opens its item's
     * action.
     */
    @Override
    public void onContentAction(String action) {
        ActionManager.getInstance().openScheme(getContext(), action);
    }
}
