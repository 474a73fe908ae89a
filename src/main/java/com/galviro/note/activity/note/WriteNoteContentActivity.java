/*
 * Edits a note body as HTML in a RichEditor and returns the HTML under KEY when the user posts it.
 * Any HTML passed in under KEY is loaded as the starting text. Toolbar clicks run bold, italic,
 * undo, redo, link and photo actions on the editor. A photo goes through PhotoObtainHelper to
 * onBitmap, is uploaded through ImageLoader, and on success its URL is inserted as an image tag
 * through the editor's exec method. A link goes through LinkInputDialog, and yes() inserts it.
 */
package com.galviro.note.activity.note;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galviro.note.R;
import com.galviro.note.account2.PhotoObtainHelper;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.util.KeyboardUtil;
import com.galviro.note.util.glide.ImageLoader;
import com.galviro.note.view.LinkInputDialog;

import java.lang.reflect.Method;

import jp.wasabeef.richeditor.RichEditor;

/**
 * 写笔记,编辑笔记详情
 */
public class WriteNoteContentActivity extends BaseActivity implements View.OnClickListener,
        PhotoObtainHelper.PhotoObtainCallback, LinkInputDialog.LinkInputListener {


    /**
     * 发布
     */
    private TextView mPostTextView;

    /**
     * 加粗
     */
    private View mBoldView;

    /**
     * 倾斜
     */
    private View mItalicView;

    /**
     * 撤销
     */
    private View mUnDoView;

    /**
     * 恢复
     */
    private View mReDoView;

    /**
     * 超链接
     */
    private View mSuperLinkView;

    /**
     * 附件/照相
     */
    private View mAttachmentView;

    /**
     * 编辑框
     */
    private RichEditor mRichEditor;

    /**
     * 照片获取/拍照
     */
    private PhotoObtainHelper mPhotoObtainHelper;

    /**
     * Key for both the HTML passed in and the HTML returned as the result.
     */
    public static final String KEY = "key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_write_note_content_layout);
        mPhotoObtainHelper = new PhotoObtainHelper();
        // Images are used as captured, with cropping turned off.
        mPhotoObtainHelper.setCropEnabled(false);

        if (getIntent().hasExtra(KEY)) {
            String html = getIntent().getStringExtra(KEY);
            // Needs mRichEditor to have been assigned by initViews before this point.
            mRichEditor.setHtml(html);
        }
    }

    @Override
    public void initViews() {

        mPostTextView = (TextView) findViewById(R.id.post);
        mBoldView = findViewById(R.id.bold);
        mItalicView = findViewById(R.id.italic);
        mUnDoView = findViewById(R.id.undo);
        mReDoView = findViewById(R.id.redo);
        mSuperLinkView = findViewById(R.id.super_link);
        mAttachmentView = findViewById(R.id.attachment);

        mRichEditor = (RichEditor) findViewById(R.id.spanned_view);
        mRichEditor.setEditorFontColor(Color.BLACK);
        mRichEditor.setPlaceholder("请输入正文");

        int paddingSize = getResources().getDimensionPixelOffset(R.dimen.marginBetweenIconAndText);
        // Applies the same pixel padding on all four sides of the editor.
        mRichEditor.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);

    }

    @Override
    public void initListener() {

        mBoldView.setOnClickListener(this);
        mItalicView.setOnClickListener(this);
        mReDoView.setOnClickListener(this);
        mUnDoView.setOnClickListener(this);
        mSuperLinkView.setOnClickListener(this);
        mAttachmentView.setOnClickListener(this);
        mPostTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        switch (id) {
            case R.id.bold:

                mRichEditor.setBold();
                break;
            case R.id.italic:

                mRichEditor.setItalic();
                break;
            case R.id.super_link:
                showInputDialog();
                break;
            case R.id.attachment:
                //拍照
                mRichEditor.focusEditor();
                mRichEditor.requestFocus();
                takePhoto();
                break;
            case R.id.undo:
                //撤销
                mRichEditor.focusEditor();
                mRichEditor.requestFocus();
                mRichEditor.undo();
                break;
            case R.id.redo:
                //重做
                mRichEditor.focusEditor();
                mRichEditor.requestFocus();
                mRichEditor.redo();
                break;
            case R.id.post:
                //提交
                String html = mRichEditor.getHtml();
                // A null or empty HTML string is refused with a toast, and nothing is returned.
                if (html == null || html.isEmpty()) {
                    showCusToast("请输入内容");
                } else {
                    Intent data = new Intent();
                    data.putExtra(KEY, html);
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
        }
    }

    public void takePhoto() {

        // Creates the helper if it is missing, and hides the keyboard so the photo picker is not
        // covered.
        checkPNotNull();
        KeyboardUtil.hideKeyboard(getApplicationContext(), mAttachmentView);
        mPhotoObtainHelper.takePhoto(this, mAttachmentView);
        // The callback is attached after the request starts, because results come back later
        // through onActivityResult.
        mPhotoObtainHelper.setCallback(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyboardUtil.hideKeyboard(getApplicationContext(), mRichEditor);
    }

    private void checkPNotNull() {

        if (mPhotoObtainHelper == null) {

            mPhotoObtainHelper = new PhotoObtainHelper();
        }
    }

    @Override
    public void onBitmap(Bitmap bitmap, String path) {
        // Clears the helper's state first, then uploads the file at path.
        if (mPhotoObtainHelper != null) {
            mPhotoObtainHelper.clear();
        }
        showUpload();
        uploadToOSS(path);
    }

    public void uploadToOSS(String path) {
        ImageLoader.upload(this, path, new ImageLoader.UploadCallback() {
            @Override
            public void progress(long current, long max) {

            }

            @Override
            public void success(String imageUrl) {
                hideUpload();
                final String url = imageUrl;
                // The image is inserted through runOnUiThread, because the editor is a view.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        insertImage(url, "sampleapp");
                    }
                });
            }

            @Override
            public void error(final String errorMsg) {
                hideUpload();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    final void insertImage(String url, String alt) {
        // A full-width image tag with the uploaded URL as src and the given alt text.
        String imgHtml = "<img width=\"100%\" height=\"auto\" src=\"" + url + "\" alt=\"" + alt + "\" />";
        // prepareInsert runs first, so that insertHTML then places the tag in the editor content.
        doRichEditorExec("javascript:RE.prepareInsert();");
        doRichEditorExec("javascript:RE.insertHTML('" + imgHtml + "');");
    }

    private void doRichEditorExec(String trigger) {

        try {
            // Looks up a method named exec that takes a String, declared on the editor's runtime
            // class. It is made accessible before it is called, and any failure is printed and
            // swallowed, so nothing is inserted.
            Method method = mRichEditor.getClass().getDeclaredMethod("exec", String.class);
            method.setAccessible(true);
            method.invoke(mRichEditor, trigger);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        checkPNotNull();
        // Forwards every result, whatever its request code, to the helper, which then calls
        // onBitmap.
        mPhotoObtainHelper.onActivityResult(requestCode, resultCode, data);

    }

    private void showUpload(){
    }

    final void hideUpload(){
    }

    public void showInputDialog() {
        LinkInputDialog.LinkInputDialogBuilder dialogBuilder = new LinkInputDialog.LinkInputDialogBuilder(this);
        dialogBuilder.setListener(this).create().show();
    }


    @Override
    public void yes(Dialog dialog, String name, String link) {
        // Dismisses the dialog, then inserts the link with the name as its text and the link as
        // its target.
        dialog.dismiss();

        mRichEditor.insertLink(name, link);

    }

    @Override
    public void no(Dialog dialog) {
        dialog.dismiss();
    }
}
