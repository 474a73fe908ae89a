package com.galviro.note.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.galviro.note.R;
import com.galviro.note.api.WeChatApi;
import com.galviro.note.util.BroadcastActions;
import com.galviro.note.util.SerializableMap;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.util.Map;

/**
 * 分享: a bottom sheet that shares a link to WeChat friends or moments, or copies it. The share is
 * given as "url" (a jingu://share or share:// link, or a plain page address), as "map" (link, title, pic,
 * text) or, from the share route, as those four extras.
 */
public class SharePopupWindow extends BaseActivity implements View.OnClickListener {

    /**
     * Never empty once onCreate finishes. Used as the WeChat message title and as the clipboard
     * label.
     */
    private String mTitle;
    private String mText;
    private String mLink;

    /**
     * Packs a share into one link that this screen (or the share route) reads back.
     */
    public static String getShareLink(String title, String desc, String linkUrl, String iconUrl) {
        // Null values become empty strings, so all four query keys are always present. The builder
        // encodes each value and getQueryParameter decodes it in onCreate. For example, a title
        // "A&B" is written as title=A%26B and reads back as "A&B".
        return new Uri.Builder().scheme("jingu").authority("share")
                .appendQueryParameter("title", title == null ? "" : title)
                .appendQueryParameter("text", desc == null ? "" : desc)
                .appendQueryParameter("link", linkUrl == null ? "" : linkUrl)
                .appendQueryParameter("pic", iconUrl == null ? "" : iconUrl)
                .build().toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        // Sources are tried in this order, and only the first match is used: a share link in
        // "url", any other "url" as the bare link, the "map" extra, then separate extras.
        if (url != null && (url.startsWith("jingu://share") || url.startsWith("share://"))) {
            Uri uri = Uri.parse(url);
            mTitle = uri.getQueryParameter("title");
            mText = uri.getQueryParameter("text");
            mLink = uri.getQueryParameter("link");
        } else if (url != null) {
            // A plain address supplies only the link. The title falls back to the app name below,
            // and the text stays null.
            mLink = url;
        } else if (intent.getSerializableExtra("map") != null) {
            // Only the title, text and link entries are read from the map.
            Map<String, String> map = ((SerializableMap) intent.getSerializableExtra("map")).getMap();
            mTitle = map.get("title");
            mText = map.get("text");
            mLink = map.get("link");
        } else {
            mTitle = intent.getStringExtra("title");
            mText = intent.getStringExtra("text");
            mLink = intent.getStringExtra("link");
        }
        // Applies to every source: a missing or empty title becomes the app name.
        if (mTitle == null || mTitle.length() == 0) {
            mTitle = getString(R.string.app_name);
        }
        setContentView(R.layout.activity_share_popup);
    }

    @Override
    public void initListener() {
        findViewById(R.id.share_root).setOnClickListener(this);
        findViewById(R.id.share_wechat).setOnClickListener(this);
        findViewById(R.id.share_moments).setOnClickListener(this);
        findViewById(R.id.share_copy).setOnClickListener(this);
        findViewById(R.id.share_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both WeChat targets take the same path; timeline is true only for moments.
        if (id == R.id.share_wechat || id == R.id.share_moments) {
            sendBroadcast(new Intent(BroadcastActions.SHARE_CLICK_ICON));
            shareToWeChat(id == R.id.share_moments);
        } else if (id == R.id.share_copy) {
            sendBroadcast(new Intent(BroadcastActions.SHARE_CLICK_ICON));
            ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // The clip's label is the title and its text is the link.
            manager.setPrimaryClip(ClipData.newPlainText(mTitle, mLink));
            Toast.makeText(this, "链接已复制", Toast.LENGTH_SHORT).show();
        }
        // Runs for every tapped view, including the root and cancel, so any tap closes the sheet.
        // A WeChat request has already been sent by this point.
        finish();
    }

    private void shareToWeChat(boolean timeline) {
        // When WeChat is not installed only a toast shows, and onClick still closes the screen.
        if (!WeChatApi.isWeChatInstalled(this)) {
            Toast.makeText(this, "您没有安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = mLink;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = mTitle;
        message.description = mText;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in the tag tells successive share requests apart.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        // WXSceneTimeline posts to moments and WXSceneSession sends to a chat.
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        WeChatApi.getWxApi(this).sendReq(req);
    }
}
