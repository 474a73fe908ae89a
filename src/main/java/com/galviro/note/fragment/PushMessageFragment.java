/*
 * Shows one tab of the message center, where the type argument picks the feed that is loaded, how
 * its rows are drawn and whether an answer broadcast is received. When the page first becomes
 * visible it checks login, then loadData sends a paged request whose callback object returns the
 * page through deliverResult to onDataLoaded. onDataLoaded merges the page into items, the same
 * list the adapter holds, flags date sections and switches between the list, the empty tips and
 * the load-more footer. pageNo is shared state: loadmore raises it before a request, and a failed
 * request lowers it again.
 */
package com.galviro.note.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView2;
import com.galviro.note.R;
import com.galviro.note.account.PushNotificationDao;
import com.galviro.note.account.UserManager;
import com.galviro.note.account2.MessageApi;
import com.galviro.note.action.ActionManager;
import com.galviro.note.activity.MessageActivity;
import com.galviro.note.activity.user.LoginTypeActivity;
import com.galviro.note.entity.MessageCommentRepaly;
import com.galviro.note.entity.PushNotificationMsg;
import com.galviro.note.entity.PushSignificantMsg;
import com.galviro.note.entity.PushSubscrib;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.DateUtil;
import com.galviro.note.util.ViewFinder;
import com.galviro.note.util.glide.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 推送消息的Fragment
 */
public class PushMessageFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshListView2.OnLoadMoreListener {
    /**
     * Key of the fragment argument that selects the feed; initViews reads it with -1 when it is
     * absent, and -1 matches none of the types below.
     */
    public static final String ARG_TYPE = "type";
    private static final String TAG = "PushMessageFragment";
    /**
     * TYPE_NOTIFICATION and TYPE_MESSAGE share the value 2, so any comparison against either one
     * matches the same fragments.
     */
    public static final int TYPE_SIGNIFICANT = 1;
    public static final int TYPE_NOTIFICATION = 2;
    public static final int TYPE_MESSAGE = 2;
    public static final int TYPE_COMMENT = 3;
    public static final int TYPE_SUBSCRIBE = 4;
    /**
     * Rows requested per page; a returned page with at least this many rows turns on load more.
     */
    private static final int PAGE_SIZE = 20;

    private MessageActivity.MessageManager messageManager;
    /**
     * Holds read flags by action and type, and is used to draw unread dots and to mark rows read
     * on click and on pause.
     */
    private PushNotificationDao readStore;
    private PullToRefreshListView2 refreshList;
    /**
     * Package-private so that NewPointClearer can map an item index to a visible row.
     */
    ListView listView;
    private LinearLayout container;
    private MessageAdapter adapter;
    private View loginButton;

    /**
     * The same list object is handed to MessageAdapter, so onDataLoaded changes it in place with
     * clear and addAll and only notifies the adapter afterwards.
     */
    private List<Object> items = new ArrayList<Object>();
    int fragmentType;
    /**
     * Page most recently requested, starting at 1.
     */
    int pageNo = 1;

    /**
     * Set on the first visible call and never cleared here, so from then on each onPause marks
     * this type as read.
     */
    private boolean userVisible = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_push_message, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        // The feed type is read first because the receiver registration below depends on it.
        fragmentType = getArguments().getInt(ARG_TYPE, -1);
        refreshList = (PullToRefreshListView2) view.findViewById(R.id.pull_refresh_list);
        // Pull to refresh is turned off; paging happens only through the load-more footer that
        // updateLoadMore wires up.
        refreshList.setMode(PullToRefreshBase.Mode.DISABLED);
        listView = refreshList.getRefreshableView();
        listView.setDivider(null);
        listView.setOnItemClickListener(this);

        container = (LinearLayout) view.findViewById(R.id.container);

        messageManager = new MessageActivity.MessageManager();
        readStore = new PushNotificationDao(getActivity().getApplicationContext());
        // Only the significant feed listens for the answer broadcast; onDetach unregisters under
        // the same type check, so the two calls stay paired.
        if(fragmentType == TYPE_SIGNIFICANT){
            IntentFilter filter=new IntentFilter();
            filter.addAction("com.galviro.note.ANSWER_QUESTION_SUCCESS");
            getContext().registerReceiver(answerReceiver,filter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MessageActivity activity = ((MessageActivity) getActivity());
        // For the significant feed, the activity's read tip is reset with the unread count the
        // message manager reports for category 2.
        if(this.fragmentType == TYPE_SIGNIFICANT) {
            activity.resetReadTips(this.fragmentType, messageManager.getUnreadMessageCount(getActivity(), 2));
        }

    }

    private void showList(){
        refreshList.setVisibility(View.VISIBLE);
        // Walks backwards because each removeView shifts later children down; this removes any
        // empty or login tips added earlier and keeps only the list.
        for(int i = container.getChildCount() - 1; i >= 0; i--){
            View view = container.getChildAt(i);
            if(view != refreshList){
                container.removeView(view);
            }
        }
    }

    /**
     * Hides the list and adds the no-data layout to fill the container; callers run showList first
     * so that tips do not pile up.
     */
    private void showEmptyTips(){
        refreshList.setVisibility(View.GONE);
        View emptyTips = View.inflate(getActivity(), R.layout.include_no_data_tips, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        container.addView(emptyTips, params);
    }

    /**
     * Works like showEmptyTips but with the login layout; the login button is hidden yet still
     * gets this fragment as its click listener, and a non-null tips string replaces the default
     * text.
     */
    private void showUnloginTips(String tips){
        refreshList.setVisibility(View.GONE);
        View unloginTips = View.inflate(getActivity(), R.layout.include_unlogin_tips, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        container.addView(unloginTips, params);
        loginButton = unloginTips.findViewById(R.id.loginBtn);
        loginButton.setVisibility(View.GONE);
        loginButton.setOnClickListener(this);
        TextView textTips = (TextView) unloginTips.findViewById(R.id.tips);
        if(tips != null){
            textTips.setText(tips);
        }
    }

    /**
     * Chooses the request by fragmentType: type 2 loads the category-1 message-center page and
     * type 1 loads the category-2 page with PAGE_SIZE. The first three branches take pageNo as a
     * parameter, while requestNotePage reads the pageNo field, which loadmore has already updated.
     */
    void loadData(int pageNo){
        if(fragmentType == TYPE_MESSAGE){
            loadSignificantPage(pageNo, this);
        }else if(fragmentType == TYPE_SIGNIFICANT) {
            loadPageWithSize(pageNo, PAGE_SIZE, this);
        }else if(fragmentType == TYPE_COMMENT){
            loadCommentPage(pageNo, this);
        }else if(fragmentType == TYPE_SUBSCRIBE){
            requestNotePage();
        }
    }

    /**
     * 可见时触发
     */
    @Override
    public void onUserVisible() {
        super.onUserVisible();
        userVisible = true;
        Log.e(TAG, getAlias());
        // Loads only once: a page that already has items, or a fragment with no context, returns
        // without making a request.
        if(items.size() > 0 || getContext() == null){
            return;
        }
        // Logged-out users see the login tips on the significant, comment and subscribe feeds;
        // type 2 falls through and still loads.
        if(!UserManager.getInstance().isLogin(getContext())){
            showList();
            String tips = getString(R.string.look_after_login);
            if(this.fragmentType == TYPE_SIGNIFICANT ) {
                showUnloginTips(tips);
                return;
            }else if(this.fragmentType ==TYPE_COMMENT){
                showUnloginTips(tips);
                return;
            }else if(this.fragmentType ==TYPE_SUBSCRIBE){
                showUnloginTips(tips);
                return;
            }
        }
        // showList removes any tips left from an earlier visit before the first page is requested.
        showList();
        loadData(pageNo);
    }

    /**
     * 不可见时触发
     */
    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(userVisible){
            readStore.markAllReadByType(fragmentType);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // loginButton is assigned only in showUnloginTips, which is also the only place this
        // listener is attached.
        if (loginButton.getId() == v.getId()) {
            getActivity().startActivity(new Intent(getActivity(), LoginTypeActivity.class));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list reports positions that include header views, but items does not, so the header
        // count is subtracted first.
        position = position - listView.getHeaderViewsCount();
        String action = null;
        boolean isSignificant = false;
        if (items.get(position) instanceof PushSignificantMsg) {
            PushSignificantMsg msg =  (PushSignificantMsg) items.get(position);
            isSignificant = true;
            action = msg.action;
            // Significant rows are marked read with type 2 before anything else, so even a
            // timed-out row (answer_flag -1), which returns here without opening its action, is
            // stored as read.
            readStore.markReadByAction(msg.action, 2);
            if(msg.answer_flag == -1){
                return;
            }
        } else if (items.get(position) instanceof PushNotificationMsg) {
            action = ((PushNotificationMsg) items.get(position)).action;
        }else if (items.get(position) instanceof PushSubscrib) {
            action = ((PushSubscrib) items.get(position)).action;
        }else if (items.get(position) instanceof MessageCommentRepaly) {
            action = ((MessageCommentRepaly) items.get(position)).action;
        }
        // The row's action is opened through ActionManager, then the dot is cleared, but only for
        // significant rows.
        ActionManager.getInstance().openScheme(getActivity(), action);
        clearNewPoint(isSignificant, position);
    }

    private void clearNewPoint(boolean isSignificant, int position) {
        if (isSignificant) {
            // NewPointClearer runs 1000 ms later on the thread that handled the click and hides
            // the dot of the row at this item index.
            new Handler().postDelayed(new NewPointClearer(this, position), 1000);
        }
    }

    /**
     * Binds rows from the fragment's items list, choosing the layout and the fields by the class
     * of each element.
     */
    private class MessageAdapter extends ArrayAdapter<Object> {

        private List<Object> items;
        private Context context;

        public MessageAdapter(Context context, List<Object> items) {
            this(context, 0, items);
        }

        public MessageAdapter(Context context, int resource, List<Object> items) {
            super(context, resource, items);
            this.context = context;
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A layout is inflated only when no recycled view is offered; significant and
            // subscribe rows share one layout.
            if (convertView == null) {
                if (items.get(position) instanceof PushNotificationMsg) {
                    convertView = View.inflate(context, R.layout.item_push_center_message2, null);
                } else if (items.get(position) instanceof PushSignificantMsg) {
                    convertView = View.inflate(context, R.layout.item_push_center_message1, null);
                }else if (items.get(position) instanceof PushSubscrib) {
                    convertView = View.inflate(context, R.layout.item_push_center_message1, null);
                }else if (items.get(position) instanceof MessageCommentRepaly) {
                    convertView = View.inflate(context, R.layout.item_push_center_message4, null);
                }
            }
            // Significant rows show the time of day, a date header only when markSections flagged
            // the row, and an answer status.
            if (items.get(position) instanceof PushSignificantMsg) {
                TextView alpha = (TextView) ViewFinder.findViewCached(convertView, R.id.alpha);
                TextView content = (TextView) ViewFinder.findViewCached(convertView, R.id.content);
                TextView time = (TextView) ViewFinder.findViewCached(convertView, R.id.time);
                TextView no_answer = (TextView) ViewFinder.findViewCached(convertView, R.id.no_answer);
                PushSignificantMsg msg = (PushSignificantMsg) items.get(position);
                View point = ViewFinder.findViewCached(convertView, R.id.point);

                content.setText(msg.content.trim());
                time.setText(DateUtil.formatMillis(msg.time, "HH:mm"));
                if (msg.section) {
                    alpha.setText(DateUtil.formatMillis(msg.time, "yyyy-MM-dd"));
                    alpha.setVisibility(View.VISIBLE);
                } else {
                    alpha.setVisibility(View.GONE);
                }
                // answer_flag 0 shows the unanswered label and -1 the timed-out label; any other
                // value hides the label.
                if(msg.answer_flag == 0) {
                    no_answer.setVisibility(View.VISIBLE);
                    no_answer.setSelected(false);
                    no_answer.setText("未回答");
                }else if(msg.answer_flag == -1){
                    no_answer.setVisibility(View.VISIBLE);
                    no_answer.setSelected(false);
                    no_answer.setText("已超时");
                }else{
                    no_answer.setVisibility(View.GONE);
                }

                // The unread dot and the selected text state are drawn only in the significant
                // feed and come from the read store, so a rebind shows the stored state.
                if(fragmentType == TYPE_SIGNIFICANT){
                    if (readStore.isReadByAction(msg.action, fragmentType)) {
                        point.setVisibility(View.INVISIBLE);
                        content.setSelected(false);
                    } else {
                        point.setVisibility(View.VISIBLE);
                        content.setSelected(true);
                    }
                }
            } else if (items.get(position) instanceof PushNotificationMsg) {
                PushNotificationMsg msg = (PushNotificationMsg) items.get(position);
                TextView content = (TextView) ViewFinder.findViewCached(convertView, R.id.content);
                TextView time = (TextView) ViewFinder.findViewCached(convertView, R.id.time);
                View point = ViewFinder.findViewCached(convertView, R.id.point);
                View topView = ViewFinder.findViewCached(convertView, R.id.top_view);
                View bottomView = ViewFinder.findViewCached(convertView, R.id.bottom_view);

                content.setText(msg.content);
                time.setText(DateUtil.formatRelative(msg.time));
                point.setVisibility(View.INVISIBLE);
                content.setSelected(false);
                // Every row but the last indents its bottom divider by a dimension, while the last
                // row runs full width; only the first row shows the top view.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();
                if(position == items.size() - 1){
                    params.setMargins(0, 0, 0, 0);
                }else{
                    params.setMargins(getResources().getDimensionPixelOffset(R.dimen.four_image_hilder), 0, 0, 0);
                }
                bottomView.setLayoutParams(params);
                if(position == 0){
                    topView.setVisibility(View.VISIBLE);
                }else{
                    topView.setVisibility(View.GONE);
                }
            }else if (items.get(position) instanceof PushSubscrib) {
                TextView alpha = (TextView) ViewFinder.findViewCached(convertView, R.id.alpha);
                TextView content = (TextView) ViewFinder.findViewCached(convertView, R.id.content);
                TextView time = (TextView) ViewFinder.findViewCached(convertView, R.id.time);
                View point = ViewFinder.findViewCached(convertView, R.id.point);
                // Subscribe rows never show the unread dot.
                point.setVisibility(View.INVISIBLE);
                PushSubscrib msg = (PushSubscrib) items.get(position);

                content.setText(msg.content.trim());
                time.setText(DateUtil.formatMillis(msg.time, "HH:mm"));
                if (msg.section) {
                    alpha.setText(DateUtil.formatMillis(msg.time, "yyyy-MM-dd"));
                    alpha.setVisibility(View.VISIBLE);
                } else {
                    alpha.setVisibility(View.GONE);
                }
            }else if (items.get(position) instanceof MessageCommentRepaly) {
                ImageView avatar = (ImageView)ViewFinder.findViewCached(convertView, R.id.avatar);
                TextView name = (TextView)ViewFinder.findViewCached(convertView, R.id.name);
                TextView time = (TextView)ViewFinder.findViewCached(convertView, R.id.time);
                TextView content = (TextView)ViewFinder.findViewCached(convertView, R.id.content);
                TextView comment = (TextView)ViewFinder.findViewCached(convertView, R.id.comment);
                ImageView vip = (ImageView) ViewFinder.findViewCached(convertView, R.id.vip);
                MessageCommentRepaly msg = (MessageCommentRepaly) items.get(position);

                // The badge shows only when vipStatus is 1, and the avatar falls back to the
                // default person image.
                vip.setVisibility(msg.vipStatus == 1 ? View.VISIBLE : View.GONE);
                ImageLoader.getInstance(context).loadImage(context,msg.replyerIco, avatar,R.drawable.default_person_avatar);
                name.setText(msg.replyerName);
                time.setText(DateUtil.formatRelative(msg.createTime));
                content.setText("回复：" + msg.replyContent);
                String myName = UserManager.getInstance().getValue(context, "user_name");
                // The comment line is the current user name, a full-width colon and the comment
                // text; the color span covers the name plus the colon, so for a three-character
                // name it spans 0 to 4.
                SpannableStringBuilder builder = new SpannableStringBuilder(myName + "：" + msg.commentContent);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#507daf")), 0, myName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                comment.setText(builder);
            }

            return convertView;
        }
    }
    /**
     * Receives every page result: null means the request failed, and any list, even an empty one,
     * means it succeeded.
     */
    public void onDataLoaded(List<Object> result){
        // A result that arrives after the fragment has left its activity is dropped.
        if(getActivity()==null){
            return;
        }

        if(result == null){
            refreshList.showLoadFailed();
            // Rolls back the page number so that the next load more asks for the same page again;
            // for example, if page 3 fails, pageNo becomes 2 and loadmore then requests 3 again.
            // Page 1 stays at 1.
            if(pageNo > 1){
                pageNo--;
            }
            Toast.makeText(getActivity(), "网络异常,请稍后重试", Toast.LENGTH_SHORT).show();
        }else{
            // Page 1 replaces the list; later pages are appended in the order they arrive.
            if(pageNo==1){
                items.clear();
                items.addAll(result);
            }else{
                items.addAll(result);
            }
            // The empty check uses the whole list, so an empty later page keeps the existing rows
            // on screen.
            if(items.size() == 0){
                showList();
                showEmptyTips();
            }else{
                refreshAdapter();
            }
            // The footer state depends on the size of this page, not on the size of the whole
            // list.
            updateLoadMore(result.size());
        }
    }

    /**
     * A full page of 20 rows means more may follow, so the footer listens for load more; a page of
     * 7 rows shows the no-more footer and detaches the listener.
     */
    private void updateLoadMore(int size){
        if(size >= PAGE_SIZE){
            refreshList.setRefreshViewLoadMore(this);
            refreshList.showLoadMore();
        }else{
            refreshList.setRefreshViewLoadMore(null);
            refreshList.showNoMore();
        }
    }


    private void refreshAdapter(){
        // Sections are flagged before the adapter binds, because getView reads msg.section.
        markSections();
        // The adapter is created once around items; later pages only notify it of the change.
        if (adapter == null) {
            adapter = new MessageAdapter(getActivity(), items);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Flags the first significant or subscribe message of each calendar day, in list order; with
     * days A, A, B in that order the flags are true, false, true. Rows of other classes are
     * skipped without resetting the previous day.
     */
    private void markSections(){
        String lastSection = null;
        for (Object item : items) {
            if(item instanceof PushSignificantMsg){
                PushSignificantMsg msg = (PushSignificantMsg) item;
                String section = DateUtil.formatMillis(msg.time, "yyyy-MM-dd");
                if (section.equals(lastSection)) {
                    msg.section =  false;
                } else {
                    msg.section =  true;
                }
                lastSection = section;
            }else if(item instanceof PushSubscrib){
                PushSubscrib msg = (PushSubscrib) item;
                String section = DateUtil.formatMillis(msg.time, "yyyy-MM-dd");
                if (section.equals(lastSection)) {
                    msg.section =  false;
                } else {
                    msg.section =  true;
                }
                lastSection = section;
            }
        }
    }
    @Override
    public void loadmore() {
        // The page number is raised before the request, and onDataLoaded lowers it again if the
        // request fails.
        pageNo++;
        loadData(pageNo);
    }

    private void loadSignificantPage(int pageNo, final PushMessageFragment target){
        // Message-center request for category 1 with PAGE_SIZE rows; the callback routes the
        // result to target.
        MessageApi.fetchMsgCenter(this, pageNo, PAGE_SIZE, 1, new SignificantPageCallback(this, target));
    }
    private void loadCommentPage(int pageNo, final PushMessageFragment target){
        MessageApi.fetchCommentReplies(this, pageNo, PAGE_SIZE, new CommentPageCallback(this, target));

    }
    /**
     * Same message-center request, with category 2 and a page size given by the caller; the only
     * shown call passes PAGE_SIZE.
     */
    final void loadPageWithSize(int pageNo, int pageSize, final PushMessageFragment target){
        MessageApi.fetchMsgCenter(this, pageNo, pageSize, 2, new PageSizeCallback(this, target));
    }
    /**
     * A null page is how failures reach onDataLoaded.
     */
    final void showLoadError(PushMessageFragment target) {
        deliverResult(target, null);
    }
    /**
     * Every shown caller passes this fragment as target, so each result comes back to the fragment
     * that asked for it.
     */
    void deliverResult(PushMessageFragment target, List<Object> data) {
        target.onDataLoaded(data);
    }


    private void requestNotePage(){
        // All parameters are sent as strings; page_no comes from the pageNo field, and the fixed
        // order, list and note type values are sent as they are written.
        Map<String, String> params = new HashMap<String, String>();
        params.put("page_size", PAGE_SIZE + "");
        params.put("page_no", pageNo + "");
        params.put("order_type", "3");
        params.put("list_type", "1");
        params.put("note_type", "1,2,3");
        RequestManager.getInstance().get(this, params,
                "/api/noteInterface/getNotePage.do",
                new NotePageCallback(this, JSONArray.class));
    }
    /**
     * Created together with the fragment, so it is already set when initViews registers it.
     */
    BroadcastReceiver answerReceiver = new AnswerReceiver(this);

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters under the same type check that initViews uses to register.
        if(fragmentType == TYPE_SIGNIFICANT){
            if(getContext() != null) {
                getContext().unregisterReceiver(answerReceiver);
            }
        }
    }
}
