/*
 * Shows a pull-to-refresh list whose headers hold a block of recommended notes and a two-tab bar,
 * while a pinned copy of that bar is handed to two hidden child list fragments that share this
 * ListView. The hot block is filled first from a cached file and then from the network on each
 * refresh, with capNotify growing or shrinking its rows to fit the data. Tab clicks from either
 * bar go through performClick, which highlights the tab, picks a child with get and shows it with
 * switchFragment. Tab switching is blocked while mFree is false, from the start of a refresh or
 * load-more until onRefreshComplete. Rows arrive through setSourceData, and note broadcasts after
 * a row click bump the like or read count shown in the nearest BottomItem row on screen.
 */
package com.galviro.note.activity.note;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galviro.note.R;
import com.galviro.note.action.ActionManager;
import com.galviro.note.account2.NoteApi;
import com.galviro.note.adapter.NoteListAdapter;
import com.galviro.note.activity.note.optimization.NoteOptimizationAdapter;
import com.galviro.note.activity.note.optimization.item.BaseItem;
import com.galviro.note.activity.note.optimization.item.BottomItem;
import com.galviro.note.entity.ReContentChildInfo;
import com.galviro.note.entity.Recommend;
import com.galviro.note.fragment.BaseFragment;
import com.galviro.note.fragment.ChildNoteListFragment;
import com.galviro.note.fragment.StickyFragment;
import com.galviro.note.http.ResultCallback;
import com.galviro.note.util.DateUtil;
import com.galviro.note.util.HttpUtil;
import com.galviro.note.util.Md5Util;
import com.galviro.note.util.NumberFormatter;
import com.galviro.note.util.PreferenceUtil;
import com.galviro.note.util.glide.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NoteListFragment extends BaseFragment implements View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnLastItemVisibleListener,
        PullToRefreshBase.OnRefreshListener<ListView>, NoteListAdapter.NoteActionListener,
        NoteStatusBroadCastReceiver.OnReceive, StickyFragment.ListHost {

    /**
     * Tab names double as view tags and as keys in mButtons, and both performClick and get switch
     * on them.
     */
    private static final String ALL = "全部";
    private static final String MY_ATTENTION = "我的关注";
    private LayoutInflater mLayoutInflater = null;

    private PullToRefreshListView mRefreshListView;

    /**
     * The refreshable ListView inside mRefreshListView: headers, footers and adapters are all
     * attached to it, and each child fragment receives it too.
     */
    ListView mListView;
    private View mEmptyView;

    /**
     * False while a refresh or load-more runs, and performClick ignores tab clicks until
     * onRefreshComplete sets it back to true.
     */
    private boolean mFree = true;
    private View mFooterView;

    /**
     * Maps a tab name to every view showing that tab, so the header bar and the pinned copy are
     * selected together.
     */
    private Map<String, List<View>> mButtons;

    private LinearLayout mHotContent;

    /**
     * Copy of the tab bar, hidden at first and handed to each child as its sticky view.
     */
    LinearLayout mPinnedView;

    /**
     * Extra listener set through setOnScrollListener, and both scroll callbacks forward to it
     * first.
     */
    private AbsListView.OnScrollListener mListener;

    FrameLayout mListContainer;

    /**
     * The child fragment currently shown; it is null until the first switchFragment.
     */
    private ChildNoteListFragment mTempFragment;
    /**
     * A single Date reused when formatting hot-row times.
     */
    private Date mDate;

    public NoteOptimizationAdapter mNoteOptimizationAdapter;

    /**
     * Holds the two children in the order initFragment adds them, and get indexes them at 0 and 1.
     */
    List<BaseFragment> childNoteListFragmentList = new ArrayList<>();

    private NoteStatusBroadCastReceiver mNoteStatusBroadCastReceiver = null;

    /**
     * Shared buffer for building hot-row titles; it is cleared before and after each use.
     */
    private StringBuilder mStringBuilder = new StringBuilder();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept for capNotify, which inflates extra hot rows later.
        mLayoutInflater = inflater;
        View rootView = inflater.inflate(R.layout.note_list, null);
        initView(rootView);
        initFragment();
        // Registered on every view creation and removed in onDetach.
        NoteStatusBroadCastReceiver.registerBroadCastReceiver(getContext(), addBroadCastReceiver());
        mDate = new Date();

        PreferenceUtil.init(getActivity());

        return rootView;
    }

    private void initView(View view) {
        mRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        mRefreshListView.setOnRefreshListener(this);
        mRefreshListView.setOnLastItemVisibleListener(this);
        mListView = mRefreshListView.getRefreshableView();
        mListView.setOnScrollListener(this);
        mListView.setDividerHeight(0);
        mListView.setOnItemClickListener(this);
        mListView.setSelector(R.color.transparent);
        mListView.setDivider(null);

        // Placeholder added as a non-selectable footer, and getEmptyView hands it out.
        mEmptyView = View.inflate(getActivity(), R.layout.item_empty_view, null);
        mListView.addFooterView(mEmptyView, null, false);

        // Loading footer, inflated once and added only while a load-more runs.
        mFooterView = View.inflate(getActivity(), R.layout.pull_to_load_footer, null);

        mListContainer = (FrameLayout) view.findViewById(R.id.container);
        mPinnedView = (LinearLayout) view.findViewById(R.id.mock_title_tab);
        mPinnedView.setVisibility(View.GONE);
        // Both tab bars register under the same names, so each name maps to two views.
        addTabs(ALL, mPinnedView.findViewById(R.id.all_btn));
        addTabs(MY_ATTENTION, mPinnedView.findViewById(R.id.msg_btn));
        View headerView = View.inflate(getActivity(), R.layout.note_list_header, null);
        // Header count matters later, since ListView positions include the headers ahead of
        // adapter rows.
        mListView.addHeaderView(headerView);
        mHotContent = (LinearLayout) headerView.findViewById(R.id.note_hot_content);
        View tabView = View.inflate(getActivity(), R.layout.include_note_title_tab, null);
        mListView.addHeaderView(tabView);
        addTabs(ALL, tabView.findViewById(R.id.all_btn));
        addTabs(MY_ATTENTION, tabView.findViewById(R.id.msg_btn));
        // Starts with an empty ParentAdapter so the headers and footer show before any rows
        // arrive; checkAdapter replaces it.
        mListView.setAdapter(new ParentAdapter(getActivity(), 0, new ArrayList<Object>()));
        // Cached hot recommendations fill the header at once, before any network call.
        loadLocalData();
    }

    private void initFragment() {
        // Child creation waits for the first layout pass so the container has a real height to
        // pass on, and the listener removes itself so this runs once.
        ViewTreeObserver vto = mListContainer.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                mListContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ChildNoteListFragment mEssenceFragment = ChildNoteListFragment.newInstance(
                        2, mListContainer.getHeight(), 2);
                mEssenceFragment.setStickyView(mPinnedView);
                mEssenceFragment.setListView(mListView);
                ft.add(mListContainer.getId(), mEssenceFragment);
                // Both children start hidden, and performClick(ALL) at the end shows one of them
                // through switchFragment.
                ft.hide(mEssenceFragment);

                ChildNoteListFragment mAllFragment = ChildNoteListFragment.newInstance(
                        1, mListContainer.getHeight(), 2);
                mAllFragment.setStickyView(mPinnedView);
                mAllFragment.setListView(mListView);
                ft.add(mListContainer.getId(), mAllFragment);
                ft.hide(mAllFragment);
                ft.commit();
                childNoteListFragmentList.add(mEssenceFragment);
                childNoteListFragmentList.add(mAllFragment);
                addChildFragments(childNoteListFragmentList);
                // Must come after both children are in childNoteListFragmentList, since get
                // indexes into it.
                performClick(ALL);
            }
        });
    }

    private void switchFragment(ChildNoteListFragment newFragment) {
        // Re-selecting the child already shown does nothing.
        if (newFragment == mTempFragment) {
            return;
        }
        doCurrentSwitch();

        // On the first switch there is nothing to hide.
        if (mTempFragment != null) {
            getChildFragmentManager().beginTransaction()
                    .hide(mTempFragment).show(newFragment).commit();
        } else {
            getChildFragmentManager().beginTransaction().show(newFragment)
                    .commit();
        }
        mTempFragment = newFragment;
    }

    private ChildNoteListFragment get(String tag) {
        // A null tag and any unknown tag fall back to the first child added in initFragment.
        // Called before initFragment's callback fills the list, get throws
        // IndexOutOfBoundsException.
        if (tag == null) {
            tag = ALL;
        }
        if (tag.equals(ALL)) {
            putChildTask(0);
            return (ChildNoteListFragment) childNoteListFragmentList.get(0);
        } else if (tag.equals(MY_ATTENTION)) {
            putChildTask(1);
            return (ChildNoteListFragment) childNoteListFragmentList.get(1);
        } else {
            putChildTask(0);
            return (ChildNoteListFragment) childNoteListFragmentList.get(0);
        }
    }

    /**
     * Drops entries without contents (in place), fits the hot header rows to the remaining count,
     * then binds each row and tags it with its entry for onClick. Example: 5 entries and 3 rows
     * give offset 2, so 2 rows are inflated; 2 entries and 4 rows give offset -2, so
     * removeViews(2, 2) drops the last two.
     */
    final void capNotify(List<Recommend<ReContentChildInfo>> list) {
        filterData(list);
        // An empty list hides the whole block, the parent of mHotContent.
        if (list.size() == 0) {
            ((View) mHotContent.getParent()).setVisibility(View.GONE);
        } else {
            int dataSize = list.size();
            int viewCount = mHotContent.getChildCount();
            int offset = dataSize - viewCount; // 相差的条数
            ((View) mHotContent.getParent()).setVisibility(View.VISIBLE);
            if (offset < 0) {// 数据数小于离线View数
                mHotContent.removeViews(viewCount + offset, -offset);
            } else if (offset > 0) {// 数据数多于离线View数
                for (int i = 0; i < offset; i++) {
                    mHotContent.addView(mLayoutInflater.inflate(R.layout.note_list_header_item, null));
                }
            } else if (viewCount == 0) {
                ((View) mHotContent.getParent()).setVisibility(View.GONE);
            }
            for (int i = 0; i < dataSize; i++) {
                Recommend<ReContentChildInfo> data = list.get(i);
                ViewGroup v = (ViewGroup) mHotContent.getChildAt(i);
                v.setOnClickListener(this);
                v.setTag(data);
                bindDataForHotView(v, data);
                // Under the last row only, the trailing child with id line is removed, so no
                // divider shows below the block.
                if (i == dataSize - 1) {
                    View lineView = v.getChildAt(v.getChildCount() - 1);
                    if (lineView.getId() == R.id.line) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lineView.getLayoutParams();
                        params.leftMargin = 0;
                        params.rightMargin = 0;
                        lineView.setLayoutParams(params);
                        v.removeViewAt(v.getChildCount() - 1);
                    }
                }
            }
        }
    }

    /**
     * Removes in place each entry whose contents is null; a null list is left alone.
     */
    private void filterData(List<Recommend<ReContentChildInfo>> list) {
        if (list != null) {
            Iterator<Recommend<ReContentChildInfo>> iterator = list.iterator();
            while (iterator.hasNext()) {
                Recommend<ReContentChildInfo> recommend = iterator.next();
                if (recommend.contents == null) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Fills one hot row. The title gets four full-width spaces before the recommendation message
     * and the time is shown relative to the note time; the sign label and author fields are set
     * only when their data is present.
     */
    private void bindDataForHotView(View v, Recommend<ReContentChildInfo> recommend) {
        ReContentChildInfo content = recommend.contents;
        TextView title = (TextView) v.findViewById(R.id.title);
        TextView tag = (TextView) v.findViewById(R.id.title_flag);
        TextView time = (TextView) v.findViewById(R.id.time);
        TextView nickName = (TextView) v.findViewById(R.id.user_name);
        TextView userTitle = (TextView) v.findViewById(R.id.user_title);
        mStringBuilder.setLength(0);
        mStringBuilder.append("　　　　").append(recommend.recommended_msg);
        title.setText(mStringBuilder);
        mStringBuilder.setLength(0);
        if (content != null) {
            try {
                // If note_time is not a number, parseLong throws before setTime, and the catch
                // shows whatever time mDate already held: the view creation time or the last
                // successfully parsed one.
                mDate.setTime(Long.parseLong(content.getNote_time()));
                time.setText(DateUtil.formatRelative(mDate.getTime()));
            } catch (NumberFormatException e) {
                time.setText(DateUtil.formatRelative(mDate.getTime()));
            }
        }
        v.setOnClickListener(this);
        // A blank sign leaves the label's existing text.
        if (!Md5Util.isBlank(recommend.sign)) {
            tag.setText(recommend.sign);
        }
        if (content != null) {
            nickName.setText(content.getNote_author_name());
            userTitle.setText(content.getUser_title());
        }
    }

    /**
     * Reads the JSON cached under note_topic_key and shows it. Any exception, parse errors
     * included, is swallowed, and the result is false in every case.
     */
    public boolean loadLocalData() {
        try {
            String json = HttpUtil.readFile(getContext(), "note_topic_key");
            if (json != null) {
                capNotify(Recommend.toReContentChildInfoList(json));
            }
        } catch (Exception e) {
        }
        return false;
    }

    private void requestTopHotInfo() {
        // Network version of loadLocalData, called on each pull-to-refresh: success redraws the
        // header, and failure shows the server message as a toast.
        NoteApi.loadRecommendContent(this, new ResultCallback<Recommend<ReContentChildInfo>>() {

            @Override
            public void onSuccess(List<Recommend<ReContentChildInfo>> list) {
                super.onSuccess(list);
                capNotify(list);
            }

            @Override
            public void onFailure(int status, int errCode, String message, String data) {
                super.onFailure(status, errCode, message, data);
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Tags the view with its tab name, sets this as its click handler and appends it to that
     * name's list, creating the map and the list on first use.
     */
    private void addTabs(String name, View v) {
        v.setTag(name);
        v.setOnClickListener(this);
        if (mButtons == null) {
            mButtons = new HashMap<String, List<View>>();
        }
        List<View> map = mButtons.get(name);
        if (map == null) {
            map = new ArrayList<View>();
        }
        map.add(v);
        mButtons.put(name, map);
    }

    @Override
    public void onClick(View v) {
        // TextViews tagged with a String act as tab buttons. LinearLayouts tagged with a Recommend
        // are hot rows, and clicking one opens NoteDetailsActivity with the note id.
        if (v instanceof TextView) {
            Object tag = v.getTag();
            if (tag != null && tag instanceof String) {
                performClick((String) tag);
            }
        } else if(v instanceof LinearLayout) {
            Object tag = v.getTag();
            if (tag != null && tag instanceof Recommend) {
                Recommend<ReContentChildInfo> recommend = (Recommend<ReContentChildInfo>) tag;
                ReContentChildInfo content = recommend.contents;
                if (content != null) {
                    Intent intent = new Intent(getActivity(), NoteDetailsActivity.class);
                    intent.putExtra("id", content.getNoteid());
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Name of the selected tab. It is null before the first selection, so the first performClick
     * finds no old buttons to clear.
     */
    private String mOldTagString = null;

    final void performClick(String tag) {
        // Skipped while busy, for a null tag, or when that tab is already selected.
        if (mFree && tag != null && !tag.equals(mOldTagString)) {
            List<View> buttons = mButtons.get(tag);
            // Names not registered through addTabs have no buttons and change nothing.
            if (buttons != null) {
                for (View view : buttons) {
                    view.setSelected(true);
                }
                List<View> oldbuttons = mButtons.get(mOldTagString);
                if (oldbuttons != null) {
                    for (View view : oldbuttons) {
                        view.setSelected(false);
                    }
                }

                // Updated before get, which reads the new name.
                mOldTagString = tag;
                ChildNoteListFragment loadFragment = get(mOldTagString);
                mListView.setFocusable(true);
                mListView.requestFocus();
                loadFragment.selectPosition(-1);
                switchFragment(loadFragment);
            }
        }
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        // Stores a single listener: a later call replaces it and null removes it.
        mListener = onScrollListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if (mListener != null) {
            mListener.onScrollStateChanged(absListView, scrollState);
        }
        // Every state change goes to the host listener, if any, and then to the pull-to-refresh
        // view.
        mRefreshListView.onScrollStateChanged(absListView, scrollState);

        // Image loading pauses during a fling and resumes on any other scroll state.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            ImageLoader.with(this).pauseRequests();
        } else {
            ImageLoader.with(this).resumeRequests();
        }

    }

    @Override
    public void onScroll(AbsListView absListView, int first, int visiableCount, int totalCount) {
        if (mListener != null) {
            mListener.onScroll(absListView, first, visiableCount, totalCount);
        }
        mRefreshListView.onScroll(absListView, first, visiableCount, totalCount);
    }

    @Override
    public void onLastItemVisible() {
        // Blocks tab switching until onRefreshComplete.
        mFree = false;
        mListView.addFooterView(mFooterView, null, false);
        // Posted so the scroll runs after the new footer is laid out, when getCount already
        // includes it.
        mListView.post(new Runnable() {

            @Override
            public void run() {
                mListView.smoothScrollToPosition(mListView.getCount() - 1);
                mListView.setSelection(mListView.getCount() - 1);
            }
        });
        // Unhooked so that reaching the end again does not fire a second load;
        // setLoadMoreAble(true) restores it.
        mRefreshListView.setOnLastItemVisibleListener(null);
        if (mTempFragment != null) {
            mTempFragment.loadMore(mListView);
        }
    }

    public void doRefresh() {
        if (mRefreshListView != null) {
            // mRefreshListView is null before onCreateView, so this does nothing then.
            mRefreshListView.setRefreshing(100L);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Tab switching stays blocked until onRefreshComplete.
        mFree = false;
        if (mTempFragment != null) {
            mTempFragment.refresh(refreshView);
        }
        // A refresh reloads the hot header as well as the shown child.
        requestTopHotInfo();
    }

    @Override
    public void onRefreshComplete() {
        // Undoes both onRefresh and onLastItemVisible: tabs work again and the loading footer is
        // removed. If the footer is absent, removeFooterView just returns false.
        mFree = true;
        mListView.removeFooterView(mFooterView);
        mRefreshListView.a(500L);
    }

    public void checkLoadmore(int length) {
        // Load-more stays on only for a positive multiple of 10. For example, 20 turns it on,
        // while 15 or 0 turns it off.
        if (length > 0 && length % 10 == 0) {
            setLoadMoreAble(true);
        } else {
            setLoadMoreAble(false);
        }
    }

    @Override
    public void setLoadMoreAble(boolean loadMoreAble) {
        // Enabling sets this as the last-item listener; disabling clears it.
        mRefreshListView.setOnLastItemVisibleListener(loadMoreAble ? this : null);
    }

    @Override
    public void setSourceDataSetChanged(List<Object> list) {
    }

    public void setSourceData(final List<BaseItem> list) {
        // The adapter work is posted to the UI thread, so callers on other threads are handled.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty list is applied only when rows are already shown, so an empty first
                // result keeps the placeholder adapter.
                if(list.size() != 0 || (mNoteOptimizationAdapter != null && mNoteOptimizationAdapter.getCount() != 0)) {
                    checkAdapter();
                    mNoteOptimizationAdapter.notify(list);
                }
            }
        });
    }

    final void checkAdapter() {
        // Swaps in the real adapter once; later calls reuse it.
        if(mNoteOptimizationAdapter == null) {
            mNoteOptimizationAdapter = new NoteOptimizationAdapter(getContext());
            mListView.setAdapter(mNoteOptimizationAdapter);
        }
    }

    @Override
    public View getEmptyView() {
        return mEmptyView;
    }

    /**
     * ListView position of the last clicked row, headers included; it is -1 until a click.
     */
    private int mItemClickPosition = -1;
    /**
     * The row the broadcasts will update; it is set only inside getListItemViewAtIndex.
     */
    private BaseItem mItemThatWillChanged = null;

    /**
     * 按被点击列表项的action跳转
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if(mNoteOptimizationAdapter != null && mListView != null) {
            mItemClickPosition = position;
            // Subtracting the header count turns the ListView position into an adapter index,
            // while the raw position is kept for the broadcast handlers.
            BaseItem baseItem = (BaseItem) mNoteOptimizationAdapter.getItem(position - mListView.getHeaderViewsCount());
            if(baseItem != null) {
                String action = baseItem.action;
                // Rows with a blank action do nothing.
                if(!Md5Util.isBlank(action)) {
                    ActionManager.getInstance().openScheme(getContext(), action);
                }
            }
        }
    }

    @Override
    public void action(String action) {
        // After detach getActivity() is null, so the action is dropped.
        if(getActivity() != null) {
            ActionManager.getInstance().openScheme(getActivity(), action);
        }
    }


    private NoteStatusBroadCastReceiver addBroadCastReceiver() {
        if (mNoteStatusBroadCastReceiver == null) {
            mNoteStatusBroadCastReceiver = new NoteStatusBroadCastReceiver(this);
        }
        return mNoteStatusBroadCastReceiver;
    }

    @Override
    public void onDetach() {
        // Pairs with the registration in onCreateView.
        NoteStatusBroadCastReceiver.unRegisterBroadCastReceiver(getContext(), mNoteStatusBroadCastReceiver);
        super.onDetach();
    }

    /**
     * Adds one to the like count of the last clicked row and redraws it. A missing or non-numeric
     * good value counts as 0, as parseNumber shows it.
     */
    @Override
    public void onReceiveValued(Intent intent) {
        if(mItemClickPosition >= 0) {
            // getListItemViewAtIndex sets mItemThatWillChanged as a side effect, so it must run
            // before that field is checked.
            View view = getListItemViewAtIndex(mItemClickPosition);
            if(view != null && mItemThatWillChanged != null) {
                TextView good = (TextView) view.findViewById(R.id.praise_num);
                if(good != null && (mItemThatWillChanged instanceof BottomItem)) {
                    StringBuilder sb = new StringBuilder();
                    BottomItem bottomItem = (BottomItem) mItemThatWillChanged;
                    good.setVisibility(View.VISIBLE);
                    int newNum = 1;
                    try {
                        newNum = Integer.parseInt(bottomItem.good) + 1;
                    } catch (NumberFormatException e) {
                    }
                    // Written back so the next increment starts from this count.
                    bottomItem.good = "" + newNum;
                    sb.append(parseNumber(bottomItem.good)).append(this.getString(R.string.good_at));
                    good.setText(sb);
                }
            }
        }
    }

    @Override
    public void onReceivePaied(Intent intent) {
        if(mItemClickPosition >= 0) {
            View view = getListItemViewAtIndex(mItemClickPosition);
            if(view != null && mItemThatWillChanged != null) {
                TextView read = (TextView) view.findViewById(R.id.read_num);
                if(read != null && (mItemThatWillChanged instanceof BottomItem)) {
                    StringBuilder sb = new StringBuilder();
                    BottomItem bottomItem = (BottomItem) mItemThatWillChanged;
                    read.setVisibility(View.VISIBLE);
                    // A missing or non-numeric read value counts as 0, so the row then shows 1.
                    int oldReadCount = 1;
                    try {
                        oldReadCount = Integer.parseInt(bottomItem.read) + 1;
                    } catch (NumberFormatException e) {
                    }
                    bottomItem.read = "" + oldReadCount;
                    sb.append(parseNumber(bottomItem.read)).append("人读过");
                    read.setText(sb);
                }
            }
        }
    }

    /**
     * Formats through NumberFormatter.formatIntWanYi; any non-integer string, null included,
     * yields 0.
     */
    private String parseNumber(String number) {
        String result = "0";
        try {
            result = NumberFormatter.formatIntWanYi(Integer.parseInt(number));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 返回当前ListView中指定位置的ListViewItem
     * @param index 返回的ListItem在总的集合的position
     */
    private View getListItemViewAtIndex(int index) {
        View view = null;
        // Headers come before adapter rows, so position 7 with 2 headers is adapter index 5.
        int correctIndex = index - mListView.getHeaderViewsCount();
        if(mNoteOptimizationAdapter != null) {
            BaseItem item = (BaseItem) mNoteOptimizationAdapter.getItem(correctIndex);
            if(item instanceof BottomItem) {
                // getChildAt counts only on-screen children from the first visible position,
                // headers included. With index 5, 2 headers and first visible 4, the child is 5 -
                // 4 + 2 = 3. A row scrolled off screen gives null, so the broadcast changes
                // nothing.
                int realIndex = correctIndex - mListView.getFirstVisiblePosition() + mListView.getHeaderViewsCount();
                view = mListView.getChildAt(realIndex);
                mItemThatWillChanged = item;
            } else {
                int newHeadViewCorrectIndex = correctIndex;
                int newHeadViewRealIndex;

                // For a click on a non-BottomItem row, scans forward for the first BottomItem,
                // checking the clicked index and at most six after it.
                while(true) {
                    BaseItem baseItem = (BaseItem) mNoteOptimizationAdapter.getItem(newHeadViewCorrectIndex);
                    if(baseItem instanceof BottomItem) {
                        break;
                    }
                    if((newHeadViewCorrectIndex - correctIndex) >= 6) {
                        break;
                    }
                    newHeadViewCorrectIndex += 1;
                }

                BaseItem bottomItem = (BaseItem) mNoteOptimizationAdapter.getItem(newHeadViewCorrectIndex);
                // If no BottomItem is found, mItemThatWillChanged keeps its previous value and
                // null is returned.
                if(bottomItem instanceof BottomItem) {
                    mItemThatWillChanged = bottomItem;
                    newHeadViewRealIndex = newHeadViewCorrectIndex - mListView.getFirstVisiblePosition() + mListView.getHeaderViewsCount();
                    view = mListView.getChildAt(newHeadViewRealIndex);
                }
            }
        }
        return view;
    }

    /**
     * Placeholder adapter: every row inflates item_empty_view, and it reports itself non-empty
     * even with no items.
     */
    public class ParentAdapter extends ArrayAdapter<Object> {

        public ParentAdapter(Context context, int resource,
                             List<Object> objects) {
            super(context, resource, objects);
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            if (contentView == null) {
                // Recycled views are returned unchanged.
                contentView = View.inflate(getContext(), R.layout.item_empty_view, null);
            }
            return contentView;
        }

        @Override
        public boolean isEmpty() {
            return false;
        }

    }}
