/*
 * Maps jingu URLs to explicit intents for the app's activities. SchemeHandler implements
 * UrlAction: matches accepts a URL only when its scheme is exactly jingu and its host is
 * registered, and createIntent hands the parsed URI to an ActivityRouter. The router holds two
 * tables keyed by lowercased host, one naming the activity class and one holding default extras.
 * It builds an intent by combining those defaults with the URL's query parameters. UrlUtils also
 * uses its static parseQuery.
 */
package com.galviro.note.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galviro.note.activity.AnswerQuestionActivity;
import com.galviro.note.activity.BigcastDetailsActivity;
import com.galviro.note.activity.CheckUpdateActivity;
import com.galviro.note.activity.CourseActivity;
import com.galviro.note.activity.CourseDetailsActivity;
import com.galviro.note.activity.CourseSeriesActivity;
import com.galviro.note.activity.MainActivity;
import com.galviro.note.activity.MessageActivity;
import com.galviro.note.activity.QuestionAckActivity;
import com.galviro.note.activity.QuestionDetailsActivity;
import com.galviro.note.activity.RechargeDialogActivity;
import com.galviro.note.activity.SharePopupWindow;
import com.galviro.note.activity.SignActionActivity;
import com.galviro.note.activity.StockCalendarActivity;
import com.galviro.note.activity.StockPredictActivity;
import com.galviro.note.activity.VipCombinationActivity;
import com.galviro.note.activity.VipZoneActivity;
import com.galviro.note.activity.WebAppActivity;
import com.galviro.note.activity.book.AllCommentActivity;
import com.galviro.note.activity.book.BookCoverActivity;
import com.galviro.note.activity.coupon.CouponActivity;
import com.galviro.note.activity.coupon.CouponBuyActivity;
import com.galviro.note.activity.coupon.MonthCardCenterActivity;
import com.galviro.note.activity.living.LiveAudioActivity;
import com.galviro.note.activity.living.LiveVideoActivity;
import com.galviro.note.activity.living.LiveWordActivity;
import com.galviro.note.activity.market.ProductDetailActivity;
import com.galviro.note.activity.market.ShareHoldActivity;
import com.galviro.note.activity.market.SimulateRankActivity;
import com.galviro.note.activity.market.SimulateTradeActivity;
import com.galviro.note.activity.market.StockRankActivity;
import com.galviro.note.activity.market.dragonList.DragonListActivity;
import com.galviro.note.activity.market.investmentCalendar.InvestmentCalendarActivity;
import com.galviro.note.activity.note.NoteDetailsActivity;
import com.galviro.note.activity.setting.ReadyRechargeActivity;
import com.galviro.note.activity.setting.SettingActivity;
import com.galviro.note.activity.sign.SignActivity;
import com.galviro.note.activity.trade.StockTradingActivity;
import com.galviro.note.activity.user.ActionBindPhoneActivity;
import com.galviro.note.activity.user.CheckMobileActivity;
import com.galviro.note.activity.user.LoginTypeActivity;
import com.galviro.note.activity.videoreplay.VideoListActivity;
import com.galviro.note.activity.vip.combination.VipCombinationDetailsActivity;
import com.galviro.note.activity.vip.communication.VipCommunicationCircleActivity;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

abstract class SchemeHandler implements UrlAction {

    /**
     * Each handler instance owns its own router, so the host tables are built once per instance.
     */
    private ActivityRouter router = new ActivityRouter();
    
    /**
     * Parses url as passed, without lowercasing, and returns the router's intent. A missing or
     * unknown host gives null, and so does a URI.create failure, which is printed.
     */
    @Override
    public Intent createIntent(Context context, String url) {
        Intent ret = null;
        try {
            URI uri = URI.create(url);
            ret = router.buildIntent(context, uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    
    @Override
    public boolean matches(String uri) {
        boolean matches = false;
        try {
            if (uri != null && uri.startsWith("jingu")) {
                URI u = URI.create(uri);
                String host = u.getHost();
                if ("jingu".equals(u.getScheme()) &&
                        router.supportsHost(host)) {
                    matches = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return matches;
    }
    
    /**
     * Both maps are filled once in the constructor and only read afterwards. Keys are always
     * stored through toLowerCase, so a mixed-case constant such as questionStock is stored as
     * questionstock.
     */
    public static class ActivityRouter {
        /**
         * Lowercased host mapped to a fully qualified activity class name.
         */
        private Map<String, String> hostActivities = new HashMap<String, String>();
        /**
         * Lowercased host mapped to an Intent that serves only to carry default extras for that
         * host.
         */
        private Map<String, Intent> hostExtras = new HashMap<String, Intent>();
        //首页
        public static final String ACTIVITY_HOME = "home";
        public static final String REGISTER = "register";//注册
        public static final String LOGIN  = "login";//登录
        public static final String WEB = "web"; //通用web页面
        public static final String PRODUCT_DETAILS = "productdetails";//股票详情
        public static final String STOCK_RANK = "stockrank";//个股排行
        public static final String HOT_TRADE = "hottrade";//板块异动
        public static final String COURSE_LIST = "courselist";//课程列表
        public static final String NOTE = "note";//笔记详情
        public static final String COURSE = "course";//课程详情
        public static final String BIG_NAME = "bigname";//达人观点详情
        public static final String QUESTION_STOCK = "questionStock";//问股详情
        
        public static final String ASK = "ask";// 提问
        public static final String ANSWER_STOCK = "answerStock";// 答股
        public static final String REPLAY = "replay";//个股复盘
        public static final String RETAIL_CAMPS_DETAIL = "retailCampsDetail";// 训练营书籍
        public static final String STOCK_PREDICT = "stockPredict";// 简易预测
        public static final String RETAIL_CAMPS_DETAIL_COMMENT = "retailCampsDetailComment";//全部评论
        public static final String USER_CENTER = "userCenter";//用户中心
        public static final String RECHARGE = "recharge";//充值入口
        public static final String MESSAGE = "message";//消息中心
        public static final String SIGN_IN = "signin";//签到
        public static final String LIVE = "live";//直播间
        public static final String LIVE_VIDEO = "liveVideo";//视频直播间
        public static final String LIVE_AUDIO = "liveAudio";//电话直播间
        public static final String LIVE_WORD = "liveWord";//文字直播间
        public static final String OPTION_LIST_STOCKS = "optionlstocks";//自选
        public static final String MARKET_INDEX = "marketIndex";//指数
        public static final String NEW_SIGN_IN = "newsignin";//新的签到
        public static final String REAL_TRADING = "realTrading";//实盘交易
        public static final String BIG_NAME_LIST = "bignamelist";//达人观点
        public static final String NOTE_LIST = "notelist";//投资笔记
        public static final String ACK_STOCK_LIST = "ackstocklist";//问股答疑
        public static final String SIMULATE_TRADE_RANK = "simulateTredeRank";//模拟交易排行
        public static final String DEMO_TRADING = "demoTrading";//模拟交易
        public static final String IPO_PURCHASE = "ipopurchase"; //新股申购
        public static final String DRAGON_LIST = "dragonlist";//龙虎榜
        public static final String INVESTMENT_CALENDAR = "codecalendar";//投资日历
        public static final String CARD_EXCLUSIVE = "cardExclusive";//专享卡
        public static final String RECHARGE_DIALOG = "rechargedialog";//充值提示框
        public static final String VIP_TALK = "viptalk";//会员说
        public static final String VIP_CENTER = "vipCenter";//月卡中心
        public static final String VOUCHERS = "vouchers";//代金券
        public static final String UPDATE_VERSION = "updateversion";//版本更新
        public static final String PORTFOLIO = "portfolio";// 机构组合跟单
        public static final String PORTFOLIO_LIST = "portfoliolist";// 机构组合跟单列表
        public static final String LIVE_PLAY_BACK = "livePlayBack"; //直播回放
        public static final String SHARE =  "share";//分享
        public static final String BIND_PHONE = "bindPhone";//绑定手机
        public static final String SERIES_COURSE = "seriesCourse";//系列直播课
        public static final String COUPON_BUY = "couponbuy";//购买代金券
        
        /**
         * Several hosts open MainActivity and differ only in the shortcut_key int array they
         * carry, which the receiving activity reads. Hosts with no hostExtras entry start with no
         * default extras.
         */
        public ActivityRouter() {
            // 首页
            hostActivities.put(ACTIVITY_HOME.toLowerCase(), MainActivity.class.getName());
            hostExtras.put(ACTIVITY_HOME.toLowerCase(), new Intent().putExtra("shortcut_key", new int[]{0}));
            
            hostActivities.put(REGISTER.toLowerCase(), CheckMobileActivity.class.getName());
            // A type query parameter in the URL replaces this int default with a String, because
            // query values are put later as Strings.
            hostExtras.put(REGISTER.toLowerCase(), new Intent().putExtra("type", 2));
            
            hostActivities.put(LOGIN.toLowerCase(), LoginTypeActivity.class.getName());
            hostActivities.put(WEB.toLowerCase(), WebAppActivity.class.getName());
            hostActivities.put(PRODUCT_DETAILS.toLowerCase(), ProductDetailActivity.class.getName());
            hostActivities.put(STOCK_RANK.toLowerCase(), StockRankActivity.class.getName());
            hostActivities.put(HOT_TRADE.toLowerCase(), StockRankActivity.class.getName());
            hostActivities.put(REPLAY.toLowerCase(), ShareHoldActivity.class.getName());
            hostActivities.put(RETAIL_CAMPS_DETAIL.toLowerCase(), BookCoverActivity.class.getName());
            hostActivities.put(RETAIL_CAMPS_DETAIL_COMMENT.toLowerCase(), AllCommentActivity.class.getName());
            hostActivities.put(STOCK_PREDICT.toLowerCase(), StockPredictActivity.class.getName());
            hostActivities.put(USER_CENTER.toLowerCase(), SettingActivity.class.getName());
            hostActivities.put(RECHARGE.toLowerCase(), ReadyRechargeActivity.class.getName());
            
            hostActivities.put(MESSAGE.toLowerCase(), MessageActivity.class.getName());
            hostActivities.put(SIGN_IN.toLowerCase(), SignActionActivity.class.getName());
            hostActivities.put(LIVE_VIDEO.toLowerCase(), LiveVideoActivity.class.getName());
            hostActivities.put(LIVE_AUDIO.toLowerCase(), LiveAudioActivity.class.getName());
            hostActivities.put(LIVE_WORD.toLowerCase(), LiveWordActivity.class.getName());
            hostActivities.put(SIMULATE_TRADE_RANK.toLowerCase(), SimulateRankActivity.class.getName());
            hostActivities.put(DEMO_TRADING.toLowerCase(), SimulateTradeActivity.class.getName());
            hostActivities.put(IPO_PURCHASE.toLowerCase(), StockCalendarActivity.class.getName());
            hostActivities.put(DRAGON_LIST.toLowerCase(), DragonListActivity.class.getName());
            hostActivities.put(INVESTMENT_CALENDAR.toLowerCase(), InvestmentCalendarActivity.class.getName());
            hostActivities.put(CARD_EXCLUSIVE.toLowerCase(), VipZoneActivity.class.getName());
            hostActivities.put(RECHARGE_DIALOG.toLowerCase(), RechargeDialogActivity.class.getName());
            hostActivities.put(ASK.toLowerCase(), QuestionAckActivity.class.getName());
            hostActivities.put(ANSWER_STOCK.toLowerCase(), AnswerQuestionActivity.class.getName());
            hostActivities.put(COUPON_BUY.toLowerCase(), CouponBuyActivity.class.getName());
            hostActivities.put(VIP_TALK.toLowerCase(), VipCommunicationCircleActivity.class.getName());
            hostActivities.put(VIP_CENTER.toLowerCase(), MonthCardCenterActivity.class.getName());
            hostActivities.put(VOUCHERS.toLowerCase(), CouponActivity.class.getName());
            hostActivities.put(UPDATE_VERSION.toLowerCase(), CheckUpdateActivity.class.getName());
            hostActivities.put(LIVE_PLAY_BACK.toLowerCase(), VideoListActivity.class.getName());
            hostActivities.put(BIND_PHONE.toLowerCase(), ActionBindPhoneActivity.class.getName());
            hostActivities.put(SERIES_COURSE.toLowerCase(), CourseSeriesActivity.class.getName());
            
            // 首页-自选股
            hostActivities.put(OPTION_LIST_STOCKS.toLowerCase(), MainActivity.class.getName());
            hostExtras.put(OPTION_LIST_STOCKS.toLowerCase(), new Intent().putExtra("shortcut_key", new int[]{4, 0, 0}));
            
            // 首页-指数
            hostActivities.put(MARKET_INDEX.toLowerCase(), MainActivity.class.getName());
            hostExtras.put(MARKET_INDEX.toLowerCase(), new Intent().putExtra("shortcut_key", new int[]{4, 1}));
            
            hostActivities.put(REAL_TRADING.toLowerCase(), StockTradingActivity.class.getName());
            hostExtras.put(REAL_TRADING.toLowerCase(), new Intent().putExtra("key", 1));
            
            // HashMap.put replaces the earlier value for stockrank, which is the same class; this
            // pair of lines adds the default extras.
            hostActivities.put(STOCK_RANK.toLowerCase(), StockRankActivity.class.getName());
            hostExtras.put(STOCK_RANK.toLowerCase(), new Intent().putExtra("RankType", "up"));
            
            hostActivities.put(HOT_TRADE.toLowerCase(), StockRankActivity.class.getName());
            // Both defaults can be replaced by RankTitle or RankType query parameters of the same
            // name.
            hostExtras.put(HOT_TRADE.toLowerCase(), new Intent().putExtra("RankTitle", "板块").putExtra("RankType", "alltrade"));
            
            // 课程列表
            hostActivities.put(COURSE_LIST.toLowerCase(), CourseActivity.class.getName());
            
            // 详情页
            hostActivities.put(NOTE.toLowerCase(), NoteDetailsActivity.class.getName());
            hostActivities.put(BIG_NAME.toLowerCase(), BigcastDetailsActivity.class.getName());
            hostActivities.put(COURSE.toLowerCase(), CourseDetailsActivity.class.getName());
            hostActivities.put(QUESTION_STOCK.toLowerCase(), QuestionDetailsActivity.class.getName());
            
            
            hostActivities.put(BIG_NAME_LIST.toLowerCase(), MainActivity.class.getName());
            hostExtras.put(BIG_NAME_LIST.toLowerCase(), new Intent().putExtra("shortcut_key", new int[]{1, 0}));
            
            hostActivities.put(NOTE_LIST.toLowerCase(), MainActivity.class.getName());
            hostExtras.put(NOTE_LIST.toLowerCase(), new Intent().putExtra("shortcut_key", new int[]{2, 0}));
            
            hostActivities.put(ACK_STOCK_LIST.toLowerCase(), MainActivity.class.getName());
            hostExtras.put(ACK_STOCK_LIST.toLowerCase(), new Intent().putExtra("shortcut_key", new int[]{3, 0}));
            //组合跟单
            hostActivities.put(PORTFOLIO.toLowerCase(), VipCombinationDetailsActivity.class.getName());
            hostActivities.put(PORTFOLIO_LIST.toLowerCase(), VipCombinationActivity.class.getName());

            hostActivities.put(SHARE.toLowerCase(), SharePopupWindow.class.getName());
            hostActivities.put(NEW_SIGN_IN.toLowerCase(), SignActivity.class.getName());
        }
        
        /**
         * 判断当前Activity的Host是否在注册中
         * @param host Activity的Host
         * @return 是否在注册中
         */
        public boolean hasHost(String host) {
            // Unlike supportsHost, host is neither lowercased nor null-checked, so only lowercase
            // input can match: hasHost("questionStock") is false while
            // supportsHost("questionStock") is true.
            return hostActivities.containsKey(host);
        }
        
        public Intent buildIntent(Context context, URI uri) {
            // getHost is null for opaque forms such as jingu:note, or when the authority is not a
            // valid server name; both cases return null here.
            String host = uri.getHost();
            if (host == null) {
                return null;
            }
            String className = hostActivities.get(host.toLowerCase()); //lowerCase to make host case insensitive
            if (className == null) {
                return null;
            }
            
            // The template's extras are applied first, so query parameters with the same key, put
            // afterwards, override them.
            Intent extras = hostExtras.get(host.toLowerCase());
            Intent intent = new Intent();
            if (extras != null) {
                intent = intent.replaceExtras(extras);
            }
            
            // setClassName with a Context uses that context's package, so only classes in this
            // app's package are targeted.
            intent.setClassName(context, className);
            String query = uri.getRawQuery();
            // If parsing or decoding throws, the remaining parameters are dropped, but the intent
            // is still returned with any extras added so far.
            try {
                Map<String, String> extraKeys = parseQuery(query);
                for (String key : extraKeys.keySet()) {
                    // Every query value becomes a String extra, whatever type the template used
                    // for the same key.
                    intent.putExtra(Uri.decode(key), Uri.decode(extraKeys.get(key)));
                }
            } catch (Exception e) {
                // 参数异常
            }
            return intent;
        }
        
        /**
         * Null-safe, case-insensitive registration check, used by matches.
         */
        public boolean supportsHost(String host) {
            return host != null && hostActivities.containsKey(host.toLowerCase());
        }
        
        /**
         * Splits on & and keeps only pieces that contain =, dividing each at its first =. The
         * value may be empty or contain further = signs, and a repeated key keeps its last value.
         * For example, a=1&b&c=x=y&a=2 gives a=2 and c=x=y, and b is dropped. A null query gives
         * an empty map, and nothing is decoded here.
         */
        public static Map<String, String> parseQuery(String query) {
            Map<String, String> ret = new HashMap<String, String>();
            if (query != null) {
                String[] queries = query.split("&");
                for (String sub : queries) {
                    if (sub.contains("=")) {
                        int index = sub.indexOf("=");
                        String value = "";
                        if (sub.length() >= index + 1) {
                            value = sub.substring(index + 1);
                        }
                        ret.put(sub.substring(0, index), value);
                    }
                }
            }
            return ret;
        }
    }
    
    /**
     * Prints the two pieces of a sample split and the map parsed from a sample query to standard
     * output.
     */
    public static void main(String[] args) {
        String query = "afasfasf&wikiwki";
        String[] ret = query.split("&");
        System.out.println(ret[0]);
        System.out.println(ret[1]);
        Map<String, String> map = ActivityRouter.parseQuery("u=4&=b");
        System.out.println(map.toString());
    }
}
