/*
 * Builds the settings screen as two item lists, one for guests and one for logged-in users, from
 * values stored by UserManager, and draws whichever matches the loggedIn flag through the view's
 * create methods. Item clicks come back as keys and are routed to view navigation methods. The
 * presenter also badges the message row with unread state, asks for a user detail refresh, and
 * registers and unregisters a broadcast receiver that closes the screen. start rebuilds the lists
 * and then redraws.
 */
package com.galviro.note.mvp.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.account.UserManager;
import com.galviro.note.account2.UserApi;
import com.galviro.note.activity.MessageActivity;
import com.galviro.note.activity.setting.SettingActivity;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.Checks;
import com.galviro.note.util.PayDialogHelper;
import com.galviro.note.view.CustomLineLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SettingPresenter implements SettingContract.SettingPresenterContract {
    private static final String TAG  = "SettingPresenter";
    SettingContract.SettingView view;
    private Context context;

    /**
     * Both lists are replaced on every buildItems call and share some SettingItem instances, such
     * as the about, manual and system rows.
     */
    private List<SettingItem> loggedInItems = null;

    private List<SettingItem> guestItems = null;

    /**
     * Chooses which list redrawItems draws; only clearCache and loadSettings change it.
     */
    private boolean loggedIn = false;
    /**
     * Item keys; onAccountNameChanged matches the key of a clicked row against these.
     */
    public static final String ACTIVITY_AREA_KEY = "activity_area";
    private static final String EDIT_PASSWORD_KEY = "edit_password";
    private static final String USE_MESSAGE_KEY = "use_message";
    private static final String SHARE_APP_KEY ="to_share_app";
    private static final String MY_MESSAGE_CENTER_KEY = "my_information_center";
    private static final String RISK_EVALUATE_KEY = "risk_evaluat";
    private static final String USER_MSG_REGISTER_KEY = "user_msg_register";
    private static final String MY_SPENT_KEY = "my_spent";
    private static final String SYSTEM_SETTING_KEY = "system_setting";
    private static final String INVITE_GIFT_KEY = "invite_gift";
    private static final String SIMULATED_STOCK_KEY = "simulated_stock";
    private static final String ABOUT_US_KEY = "about_us";
    private static final String BIG_CAST_KEY = "big_cast";
    private static final String MY_INFORMATION_KEY = "my_information";
    private static final String VIP_ZONE_KEY = "vip_zone";
    private static final String VIP_TASK_KEY = "vip_task";
    private static final String ACCOUNT_SAFE_KEY = "account_safe";
    /**
     * Last drawn state: 1 for logged in, 0 for guest, -1 for none yet.
     */
    private int lastRenderedState = -1;
    private FinishReceiver receiver;


    /**
     * Builds both lists at once, reading stored values and string resources, so context must be
     * non-null here.
     */
    public SettingPresenter(Context context) {
        this.context = context;
        buildItems();
    }

    @Override
    public void attachView(@NonNull SettingContract.SettingView settingView) {
        view = Checks.checkNotNull(settingView);
    }

    /**
     * With a stored login it sets the logged-in state through clearCache, calls loginByAuth and
     * then fetches user details with a ToggleCallback; otherwise it switches the view to the guest
     * state through loadSettings. Neither branch redraws the item list by itself.
     */
    @Override
    public void logoutAccount() {
        if (UserManager.getInstance().isLogin(context)) {
            clearCache();
            UserApi.loginByAuth(context, null);
            UserApi.fetchUserDetail(context,new ToggleCallback(this));
        } else {
            loadSettings();
        }
    }

    @Override
    public void onResume() {

    }

    /**
     * Only flips the flag and tells the view; the items are redrawn only when start runs.
     */
    @Override
    public void clearCache() {
        loggedIn = true;
        view.login();
    }

    @Override
    public void loadSettings() {
        loggedIn = false;
        view.unLogin();
    }

    @Override
    public boolean isLoggedIn() {
        return this.loggedIn;
    }

    /**
     * Rebuilds both lists so new stored values and unread counts take effect, but draws nothing.
     */
    @Override
    public void refreshView() {
        buildItems();
    }

    @Override
    public void start() {
        buildItems();
        redrawItems();
    }

    @Override
    public void loadAccountInfo() {
        // Looks up the message row by its key tag; nothing happens if it is missing or not a
        // CustomLineLayout.
        View item = view.findItemByTag(MY_MESSAGE_CENTER_KEY);
        if(item != null && item instanceof CustomLineLayout){
            CustomLineLayout line = (CustomLineLayout)item;
            TextView textView = line.getContentTextView();

            MessageActivity.MessageManager manager = new MessageActivity.MessageManager();
            int count = manager.getUnreadMessageCount(context);
            if(count > 0){
                // setCompoundDrawables uses the drawable's own bounds, so they are set to 20 by 20
                // before the red dot is attached at the text's right end.
                Drawable d = context.getResources().getDrawable(R.drawable.circle_red);
                d.setBounds(0, 0, 20, 20);
                textView.setCompoundDrawables(null, null, d, null);
            }else{
                // Clearing all four drawables removes a dot left from an earlier unread state.
                textView.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    private void redrawItems(){
        List<SettingItem> items = loggedIn? loggedInItems : guestItems;
        // A recorded state equal to the current one means this list is already on screen, so
        // drawing is skipped.
        if(lastRenderedState != -1){
            if((loggedIn? 1: 0) == lastRenderedState){
                Log.e(TAG,"doesn't need redraw items");
                return;
            }else{
                lastRenderedState = loggedIn? 1: 0;
            }
        }
        // The container is emptied first so rows are not appended to the previous list.
        this.view.clearActionViewContainer();
        for(int i=0;i<items.size();i++){
            SettingItem item = items.get(i);
            int iconRes = item.getIconRes();
            String title = item.getTitle();
            String key = item.getKey();
            CharSequence subtitle = item.getSubtitle();
            int unreadCount = item.getUnreadCount();
            boolean topDivider = item.topDivider;
            boolean bottomDivider = item.bottomDivider;

            // Each row is wrapped in dividers: a top-flagged row starts with a margin and a
            // full-width divider, others with a middle divider, and the bottom flag picks full or
            // middle after the row. Example: the guest list ends with the system row, flagged top
            // and bottom, giving margin, full divider, row, full divider, then the closing empty
            // view.
            if(topDivider){
                this.view.createMargin();
                this.view.createFullDivider();
            }else{
                this.view.createMiddleDivider();
            }

            this.view.createItem(iconRes, title, subtitle, key, unreadCount);

            if(bottomDivider){
                this.view.createFullDivider();
            }else{
                this.view.createMiddleDivider();
            }

            if(i == items.size()-1){
                this.view.createEmptyView();
            }
        }
    }

    @Override
    public void loadVersion() {
        // A new receiver is created on each call; it closes the screen when the register-finish
        // broadcast arrives.
        receiver = new FinishReceiver(view);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galviro.note.activity.user.register_finish");
        // Registration needs the Activity itself, so nothing is registered for other view types.
        if (view instanceof SettingActivity) {
            ((SettingActivity) view).registerReceiver(receiver, filter);
        }
    }

    @Override
    public void checkUpdate() {
        // Undoes loadVersion by unregistering the receiver from the SettingActivity, only if one
        // was created.
        if (view instanceof SettingActivity) {
            SettingActivity activity = (SettingActivity) view;
            if (receiver != null) {
                activity.unregisterReceiver(receiver);
            }
        }
    }

    @Override
    public void queryUserInfo() {
        // Sends a GET with no parameters; the response is handled by LastActivityCallback.
        RequestManager.getInstance()
                .get(context, null, "/api/user/queryunlist.do",
                        new LastActivityCallback(this, JSONObject.class));
    }

    @Override
    public void onAccountNameChanged(@NonNull String key) {
        // The key comes from the clicked row, and the message passed to Checks says the item has
        // no Tag configured. Keys matching no constant are ignored.
        key = Checks.checkNotNullWithMessage(key,"你所点击的item并没有配置Tag属性,请检查配置！");
        if(MY_INFORMATION_KEY.equals(key)){
            view.openMyInformation();
        }else if(ABOUT_US_KEY.equals(key)){
            view.aboutUsOpen();
        }else if(SIMULATED_STOCK_KEY.equals(key)){
            view.openSecuritiesBusiness();
        }else if(SYSTEM_SETTING_KEY.equals(key)){
            view.settingOpen();
        }else if(INVITE_GIFT_KEY.equals(key)){
            view.openInviteGift();
        }else if(BIG_CAST_KEY.equals(key)){
            view.openBigCast();
        }else if(MY_SPENT_KEY.equals(key)){
            view.openMySpent();
        }else if(MY_MESSAGE_CENTER_KEY.equals(key)){
            view.openMyMessageCenter();
        }else if(SHARE_APP_KEY.equals(key)){
            view.shareAppDownloadLink();
        }else if(USE_MESSAGE_KEY.equals(key)){
            view.howToUseApp();
        }else if(EDIT_PASSWORD_KEY.equals(key)){
            view.editPassword();
        }else if(USER_MSG_REGISTER_KEY.equals(key)){
            view.userMsgRegister();
        }else if(RISK_EVALUATE_KEY.equals(key)){
            view.riskEvaluat();
        }else if(VIP_TASK_KEY.equals(key)){
            view.openVipTask();
        }else if(VIP_ZONE_KEY.equals(key)){
            view.openVipZone();
        }else if(ACTIVITY_AREA_KEY.equals(key)){
            view.toActivityArea();
        }else if(ACCOUNT_SAFE_KEY.equals(key)){
            view.openAccountSafe();
        }
    }


    /**
     * Static, so it holds only the view, which it asks to finish itself on the register-finish
     * action.
     */
    private static class FinishReceiver extends BroadcastReceiver {
        private SettingContract.SettingView view;
        public FinishReceiver(SettingContract.SettingView view) {
            this.view = view;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.galviro.note.activity.user.register_finish")) {
                view.finishSelf();
            }
        }
    }


    private void buildItems(){
        // The unread count is read once here, so the message row's badge number is fixed until the
        // lists are rebuilt.
        MessageActivity.MessageManager accountSettingManager = new MessageActivity.MessageManager();
        guestItems = new ArrayList<SettingItem>();
        loggedInItems = new ArrayList<SettingItem>();
        // 0
        SettingItem myInformation = new SettingItem(R.drawable.my_infromation, "我的资料", MY_INFORMATION_KEY);
        // 1
        SettingItem bigCast =  new SettingItem(R.drawable.big_cast_icon, "投顾说", BIG_CAST_KEY);
        // 2
        SettingItem myInformationCenterUnreadWithArrow = new SettingItem(R.drawable.big_cast_icon, "投顾说", BIG_CAST_KEY);
        // 3
        SettingItem myMessageCenterUnread = new SettingItem(R.drawable.my_message, "我的消息", MY_MESSAGE_CENTER_KEY, accountSettingManager.getUnreadMessageCount(context));
        // 4
        SettingItem myMessageCenter = new SettingItem(R.drawable.my_message, "我的消息", MY_MESSAGE_CENTER_KEY);

        String registration = UserManager.getInstance().getValue(context,"registration");
        String resultStr = "";
        // registration "0" and "1" map to unregistered and registered subtitles; any other value,
        // including a missing one, leaves the subtitle empty.
        if ("0".equals(registration)) {
            resultStr = "未登记";
        } else if ("1".equals(registration)) {
            resultStr = "已登记";
        }

        // 5
        SettingItem userMessageRegister = new SettingItem(R.drawable.user_message_register, "用户信息登记", resultStr, USER_MSG_REGISTER_KEY);
        // The stored answer is parsed into a risk level whose name becomes the evaluation row's
        // subtitle.
        PayDialogHelper.AnswerResult answer = PayDialogHelper.parseAnswer(UserManager.getInstance().getValue(context,"answer"));
        // 6
        SettingItem riskEvaluat = new SettingItem(R.drawable.risk_evaluat, "风险评测", answer.levelName, RISK_EVALUATE_KEY);

        String loginType = UserManager.getInstance().getValue(context, "loginType");
        String safeStatus = UserManager.getInstance().getValue(context,"bindMobile");
        // 7
        String safeTip = "";
        // Only "0" counts as no bound phone number; any other value, including a missing one,
        // shows the bound-number text.
        if ("0".equals(safeStatus)) {
            safeTip = "未绑定手机号";
        } else {
            safeTip = "已绑定手机号";
        }

        SettingItem accountSafe = new SettingItem(R.drawable.account_safe_icon, "账户安全", safeTip, ACCOUNT_SAFE_KEY);

        // 8
        SettingItem vipZone = new SettingItem(R.drawable.vip_zone_icon, "VIP用户中心", "VIP专属特权", VIP_ZONE_KEY);

        // 9
        SettingItem vipTask = new SettingItem(R.drawable.vip_zone_icon, "任务中心", VIP_TASK_KEY);
        SettingItem mySpent = new SettingItem(R.drawable.spent, "收支记录", MY_SPENT_KEY);
        SettingItem aboutUs = new SettingItem(R.drawable.me_icon_session_info_normal, "关于我们", ABOUT_US_KEY);
        SettingItem systemSet = new SettingItem(R.drawable.system_icon, "系统设置", SYSTEM_SETTING_KEY);
        SettingItem inviteGift = new SettingItem(R.drawable.invite_gift, "邀请有礼", INVITE_GIFT_KEY);
        SettingItem activityArea = new SettingItem(R.drawable.activity_area_icon, "活动专区", ACTIVITY_AREA_KEY);
        SettingItem mShare = new SettingItem(R.drawable.setting_share, "我要分享", Html.fromHtml(context.getString(R.string
                .share_friend_description)), SHARE_APP_KEY);
        SettingItem mUseMessage = new SettingItem(R.drawable.use_manual, "使用手册", USE_MESSAGE_KEY);
        SettingItem mEditPassword = new SettingItem(R.drawable.edit_password, "密码修改", EDIT_PASSWORD_KEY);

        // Divider flags set here control the margins and dividers redrawItems emits around each
        // row.
        systemSet.setTopDivider(true);
        systemSet.setBottomDivider(true);
        inviteGift.setBottomDivider(true);
        userMessageRegister.setTopDivider(true);
        myMessageCenter.setTopDivider(true);

        // 未登录
        guestItems.add(myMessageCenterUnread);
        // Guests see four rows in this order: message center, about us, manual and system
        // settings.
        guestItems.add(aboutUs);
        guestItems.add(mUseMessage);
        guestItems.add(systemSet);

        // 已登录
        activityArea.setTopDivider(true);
        // Logged-in users get nine rows, or ten when loginType is "3" and the account safety row
        // is added after the risk evaluation row.
        mySpent.setTopDivider(true);
        loggedInItems.add(mySpent);
        loggedInItems.add(myMessageCenterUnread);
        loggedInItems.add(userMessageRegister);
        loggedInItems.add(riskEvaluat);
        if ("3".equals(loginType)) {
            loggedInItems.add(accountSafe);
        }
        loggedInItems.add(activityArea);
        loggedInItems.add(mShare);
        loggedInItems.add(aboutUs);
        loggedInItems.add(mUseMessage);
        loggedInItems.add(systemSet);
    }

    /**
     * Immutable apart from the two divider flags; unreadCount defaults to 0 and subtitle to null
     * unless the matching constructor is used.
     */
    private static class SettingItem{
        private int iconRes;
        private String title;
        private String key;
        private CharSequence subtitle;
        private int unreadCount = 0;
        private boolean topDivider;
        private boolean bottomDivider;

        public SettingItem(int iconRes, String title,
                            CharSequence subtitle, String key) {
            this.iconRes = iconRes;
            this.title = title;
            this.key = key;
            this.subtitle = subtitle;
        }

        public SettingItem(int iconRes, String title, String key) {
            this.iconRes = iconRes;
            this.title = title;
            this.key = key;
        }

        public SettingItem(int iconRes, String title,
                            String key, int unreadCount) {
            this.iconRes = iconRes;
            this.title = title;
            this.key = key;
            this.unreadCount = unreadCount;
        }

        public void setTopDivider(boolean topDivider) {
            this.topDivider = topDivider;
        }
        public void setBottomDivider(boolean bottomDivider) {
            this.bottomDivider = bottomDivider;
        }



        public CharSequence getSubtitle() {
            return subtitle;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getTitle() {
            return title;
        }

        public String getKey() {
            return key;
        }

        public int getUnreadCount() {
            return unreadCount;
        }

        @Override
        public boolean equals(Object o) {
            if(o instanceof SettingItem){
                SettingItem other = (SettingItem) o;
                return other!=null && this.iconRes == other.iconRes &&
                        this.topDivider == other.topDivider &&
                        this.bottomDivider == other.bottomDivider &&
                        this.unreadCount == other.unreadCount &&
                        (this.title == null && other.title == null || this.title!=null && other.title!= null && this.title.equals(other.title)) &&
                        (this.key == null && other.key == null || this.key!=null && other.key!=null && this.key.equals(other.key));
            }
            return false;
        }

    }
}
