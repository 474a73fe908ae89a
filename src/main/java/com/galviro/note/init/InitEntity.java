/*
 * Holds the init response as seven raw JSON strings, one per section, and turns each into a typed
 * object on demand. Every toX method parses its string again through JsonUtil on each call and
 * keeps nothing. If parsing throws, it prints the stack trace and returns null.
 * Initializer.parseEntity fills the strings, and Initializer's checks and InitManager.applyEntity
 * read the parsed forms.
 */
package com.galviro.note.init;

import com.galviro.note.util.JsonUtil;

public class InitEntity {

    /**
     * Raw JSON for the version section; checkVersion compares its codes with the installed version
     * code.
     */
    public String version;

    public static class Version {
        public int version_code;// 版本号
        public String version_no;//版本名称
        public String size;// 大小
        /**
         * If this is above the installed version code, checkVersion reports a forced update.
         */
        public int lowest_code;//最低版本号
        public String url;
        public String version_memo;// 版本描述
        public String publish_date;
    }

    /**
     * Returns null if parsing throws; checkVersion then yields RESULT_INVALID and the whole entity
     * fails validation.
     */
    public Version toVersion() {
        Version ret = null;
        try {
            ret = JsonUtil.getInstance().fromJson(version, Version.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }


    public String appconf;

    public static class AppConfig {
        public String id;
        public String create_time;
        public String sign_status;
        public String sign_award;
        public String laud_status;
        public String laud_award;
        public String great_laud_award;
        public String comment_status;
        public String comment_award;
        public String great_comment_award;
        public String book_status;
        public String book_award;
        public String great_book_award;
        public String market_status;
        public String market_award;
        public String openRecharge;
        public String open_reward_compliance;
        public String give_reward_config;
    }

    public AppConfig toAppConfig() {
        AppConfig ret = null;
        try {
            ret = JsonUtil.getInstance().fromJson(appconf, AppConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public String appids;

    public static class WXAppId {
        public String loginAppid;
        /**
         * -1 is the value checkWxAppId treats as missing, so a parsed object that keeps it fails
         * validation.
         */
        public int loginAppidNum = -1;
    }

    public WXAppId toWXAppId() {
        WXAppId ret = null;
        try {
            ret = JsonUtil.getInstance().fromJson(appids, WXAppId.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Raw JSON with the three link prefixes; checkLinkPrefix requires each one to begin with http
     * or https.
     */
    public String linkPrefixs;

    public static class LinkPrefix {
        public String contentPrefix;
        public String stockPrefix;
        public String sharePrefix;
    }

    public LinkPrefix toLinkPrefix() {
        LinkPrefix ret = null;
        try {
            ret = JsonUtil.getInstance().fromJson(linkPrefixs, LinkPrefix.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }


    /**
     * Raw JSON with the key pair that InitManager.applyEntity hands to OssUploader's key store;
     * checkAliyunInfo requires both values to be non-empty.
     */
    public String aliyunInfo;

    public static class AliyunInfo {
        public String aliyunKey;
        public String aliyunSecret;
    }

    public AliyunInfo toAliyunInfo() {
        AliyunInfo ret = null;
        try {
            ret = JsonUtil.getInstance().fromJson(aliyunInfo, AliyunInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }


    public String openReward;

    public static class OpenRaward {
        public int note;
        public int all;
        public int book;
        public int course;
        public int question;
    }

    public OpenRaward toOpenRaward() {
        OpenRaward ret = null;
        try {
            ret = JsonUtil.getInstance().fromJson(openReward, OpenRaward.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }


    public String contactUs;

    public static class Contact {
        public String phone;
        public String qq;
    }

    public Contact toContact() {
        Contact ret = null;
        try {
            ret = JsonUtil.getInstance().fromJson(contactUs, Contact.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
