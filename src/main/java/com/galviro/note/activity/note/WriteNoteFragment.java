/*
 * Builds the note-composition screen for one of three note kinds (simple, complex, message),
 * chosen by a type string that getInstance stores in the arguments. onCreateView wires the views,
 * and onActivityCreated reads the type and reshapes hints and visibility. Taps go through onClick
 * to photo picking, to a separate content-editing activity, or to save. The long body text lives
 * in mMainContent, filled only from WriteNoteContentActivity's result, and uploaded image URLs
 * collect in mNoteUrls. save validates the fields for the chosen kind, joins the URLs with commas
 * and submits through NoteApi, closing the host activity on success.
 */
package com.galviro.note.activity.note;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.galviro.note.R;
import com.galviro.note.account2.ImageGridBuilder;
import com.galviro.note.account2.NoteApi;
import com.galviro.note.account2.PhotoObtainHelper;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.fragment.BaseFragment;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.util.CommonUtil;
import com.galviro.note.util.KeyboardUtil;
import com.galviro.note.util.LoadingView;
import com.galviro.note.util.ScreenUtil;
import com.galviro.note.util.glide.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements PhotoObtainCallback so PhotoObtainHelper can hand the picked image back through
 * onBitmap; every activity result other than the content editor's is forwarded to that helper.
 */
public class WriteNoteFragment extends BaseFragment implements View.OnClickListener,
        PhotoObtainHelper.PhotoObtainCallback {
    /**
     * Argument key under which getInstance stores the note type and onActivityCreated reads it
     * back.
     */
    private static final String TYPE_KEY = "type_key";
    /**
     * Request code that tells the content editor's result apart from the photo helper's results in
     * onActivityResult.
     */
    private static final int REQUEST_EDIT_CONTENT = 34;
    /**
     * Set only when the host is a WriteNoteActivity and cleared in onDetach; onResume uses it as a
     * null guard.
     */
    private WriteNoteActivity mWriteNoteActivity;
    /**
     * Compared against the NoteType values; any other value leaves the layout unchanged in
     * dispatchTypeView.
     */
    private String type;
    private TextView mEditContent;
    private EditText mTitleView;
    private EditText mSubTitleView;
    private EditText mPayGuildeView;
    private EditText mReadValueView;
    private TextView mSubmitView;
    private View mPostImageView;
    /**
     * Text returned by the content editor: the main body for message notes, the paid content for
     * simple and complex notes.
     */
    private String mMainContent;
    private PhotoObtainHelper mPhotoObtainHelper;
    /**
     * Remote URLs of uploaded images in upload order; its size caps picking at three images.
     */
    List<String> mNoteUrls = new ArrayList<>();
    /**
     * Time of the last submit that actually sent a request; used for the 500 ms tap filter in
     * save.
     */
    private long mClickTime;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_write_code, null);
        initView(view);
        initListener();
        // Cropping is off; checkPNotNull recreates the helper with the same setting if it is ever
        // null.
        mPhotoObtainHelper = new PhotoObtainHelper();
        mPhotoObtainHelper.setCropEnabled(false);
        // Thumbnail width is a quarter of the screen width, e.g. a 1080 px screen gives 270 px per
        // image.
        mImageWidth = ScreenUtil.getScreenWidth(getContext()) / 4;
        return view;
    }

    private void initView(View view) {
        ScrollView scrollView = (ScrollView) view.findViewById(R.id.scrollview);
        mTitleView = (EditText) view.findViewById(R.id.title);
        mSubTitleView = (EditText) view.findViewById(R.id.sub_title);
        mPostImageView = view.findViewById(R.id.post_image);
        mPayGuildeView = (EditText) view.findViewById(R.id.pay_guide);
        mReadValueView = (EditText) view.findViewById(R.id.read_value);
        mSubmitView = (TextView) view.findViewById(R.id.post);
        mEditContent = (TextView) view.findViewById(R.id.edit_content);
        // The image grid is rebuilt into this container after each successful upload.
        mImageContainer = (ViewGroup) view.findViewById(R.id.fragment_container);
    }

    private void initListener() {
        mPostImageView.setOnClickListener(this);
        mSubmitView.setOnClickListener(this);
        mEditContent.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assumes arguments are present, so the fragment must be created through getInstance;
        // views already exist here, so dispatchTypeView can change them.
        type = getArguments().getString(TYPE_KEY);
        dispatchTypeView(type);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWriteNoteActivity != null) {
            // Focuses the title field and opens the keyboard on every resume, but only when hosted
            // by WriteNoteActivity.
            KeyboardUtil.showKeyboard(mWriteNoteActivity, mTitleView);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof WriteNoteActivity) {
            mWriteNoteActivity = (WriteNoteActivity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mWriteNoteActivity = null;
    }

    /**
     * Simple hides the title and uses the subtitle field for free content; complex uses the title
     * field as the summary and resizes it; message uses title and subtitle as title and summary
     * and hides the pay guide and the read-value row.
     */
    private void dispatchTypeView(String type) {
        if (WriteNoteActivity.NoteType.SIMPLE.type.equals(type)) {
            mTitleView.setVisibility(View.GONE);
            mSubTitleView.setHint("请输入免费内容");
        } else if (WriteNoteActivity.NoteType.COMPLEX.type.equals(type)) {
            mTitleView.setHint("请输入摘要");
            mSubTitleView.setHint("请输入免费内容");
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTitleView.getLayoutParams();
            // Height is taken from a dimension resource and applied through the LinearLayout
            // params of the title view.
            layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.guide_enter_btn_margin_bottom);
            mTitleView.setLayoutParams(layoutParams);
        } else if (WriteNoteActivity.NoteType.MESSAGE.type.equals(type)) {
            mTitleView.setHint("请输入标题");
            mSubTitleView.setHint("请输入摘要");
            mPayGuildeView.setVisibility(View.GONE);
            ((View) mReadValueView.getParent()).setVisibility(View.GONE);

        }
    }

    /**
     * Preferred constructor path; the type passed here decides both layout and validation.
     */
    public static WriteNoteFragment getInstance(String type) {
        WriteNoteFragment writeNoteFragment = new WriteNoteFragment();
        Bundle args = new Bundle();
        args.putString(TYPE_KEY, type);
        writeNoteFragment.setArguments(args);
        return writeNoteFragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.post_image:
                // With three URLs already stored the toast shows; with two a photo can still be
                // taken. An upload still in flight is not counted.
                if (mNoteUrls != null && mNoteUrls.size() >= 3) {
                    Toast.makeText(getContext(), "最多上传三张图片", Toast.LENGTH_SHORT).show();
                } else {
                    takePhoto();
                }
                break;
            case R.id.edit_content:
                Intent intent = new Intent(getActivity(), WriteNoteContentActivity.class);
                // Existing text is passed so the editor opens prefilled; null or empty text sends
                // no extra.
                if (mMainContent != null && !mMainContent.isEmpty()) {
                    intent.putExtra("key", mMainContent);
                }
                startActivityForResult(intent, REQUEST_EDIT_CONTENT);
                break;
            case R.id.post:
                save();
                break;
        }
    }

    private void save() {
        // Server type code is "1" for simple and complex and "3" for message; an unrecognized type
        // keeps "1" and runs none of the validation blocks.
        String type = "1";
        String title = null;
        String subTitle = null;
        String payContent = null;
        String readValue = null;
        String mainContent = null;
        String payGuide = null;
        boolean message = WriteNoteActivity.NoteType.MESSAGE.type.equals(this.type);
        boolean simple = WriteNoteActivity.NoteType.SIMPLE.type.equals(this.type);
        boolean complex = WriteNoteActivity.NoteType.COMPLEX.type.equals(this.type);
        if (simple || complex) {
            type = "1";
        } else if (message) {
            type = "3";
        }
        // Message notes map title, summary and body directly. Each check returns at the first
        // failure after one toast, and lengths are String.length() counts, e.g. a 9-character
        // title fails the 10 to 30 range.
        if (message) {
            title = mTitleView.getText().toString();
            subTitle = mSubTitleView.getText().toString();
            readValue = "0";
            mainContent = mMainContent;
            if (CommonUtil.isBlank(title)) {
                showToast("请输入标题");
                return;
            } else if (title.length() < 10 || title.length() > 30) {
                showToast("标题字数应在10到30个字之间");
                return;
            } else if (CommonUtil.isBlank(subTitle)) {
                showToast("请输入摘要");
                return;
            } else if (subTitle.length() < 60 || subTitle.length() > 100) {
                showToast("摘要字数应在60到100个字之间");
                return;
            } else if (CommonUtil.isBlank(mainContent)) {
                showToast("请输入正文");
                return;
            } else if (mainContent.length() < 200 || mainContent.length() > 10000) {
                showToast("正文字数应在200到10000个字之间");
                return;
            }
        }

        // Complex notes reuse fields: the title view holds the summary, the subtitle view holds
        // free content and mMainContent is the paid content, while title stays null.
        if (complex) {
            subTitle = mTitleView.getText().toString();
            mainContent = mSubTitleView.getText().toString();
            payGuide = mPayGuildeView.getText().toString();
            readValue = mReadValueView.getText().toString();
            payContent = mMainContent;
            if (CommonUtil.isBlank(subTitle)) {
                showToast("请输入摘要");
                return;
            } else if (subTitle.length() < 60 || subTitle.length() > 100) {
                showToast("摘要字数应在60到100个字之间");
                return;
            } else if (CommonUtil.isBlank(mainContent)) {
                showToast("请输入免费内容");
                return;
            } else if (mainContent.length() < 60 || mainContent.length() > 100) {
                showToast("免费内容字数应在60到100个字之间");
                return;
            } else if (CommonUtil.isBlank(payContent)) {
                showToast("请输入付费内容");
                return;
            } else if (payContent.length() < 200 || payContent.length() > 10000) {
                showToast("付费内容字数应在200到10000个字之间");
                return;
            } else if (CommonUtil.isBlank(payGuide)) {
                showToast("请输入付费引导");
                return;
            } else if (payGuide.length() < 8 || payGuide.length() > 30) {
                showToast("付费引导字数应在8到30个字之间");
                return;
            }
        }
        // Simple notes have no summary, so title and subTitle both stay null; the field roles
        // otherwise match the complex case.
        if (simple) {
            mainContent = mSubTitleView.getText().toString();
            payGuide = mPayGuildeView.getText().toString();
            readValue = mReadValueView.getText().toString();
            payContent = mMainContent;
            if (CommonUtil.isBlank(mainContent)) {
                showToast("请输入免费内容");
                return;
            } else if (mainContent.length() < 60 || mainContent.length() > 100) {
                showToast("免费内容字数应在60到100个字之间");
                return;
            } else if (CommonUtil.isBlank(payGuide)) {
                showToast("请输入付费引导");
                return;
            } else if (payGuide.length() < 8 || payGuide.length() > 30) {
                showToast("付费引导字数应在8到30个字之间");
                return;
            } else if (CommonUtil.isBlank(payContent)) {
                showToast("请输入正文");
                return;
            } else if (payContent.length() < 200 || payContent.length() > 10000) {
                showToast("付费内容字数应在200到10000个字之间");
                return;
            }
        }

        // Read value falls back to "0" when the user leaves it blank; message notes already set
        // "0".
        if (CommonUtil.isBlank(readValue)) {
            readValue = "0";
        }
        // Joins the URLs with commas, e.g. [a, b] gives "a,b"; with no images the result is an
        // empty string.
        StringBuilder stringBuilder = new StringBuilder("");
        int size = mNoteUrls.size();
        for (int i = 0; i < size; i++) {
            stringBuilder.append(mNoteUrls.get(i)).append(",");
        }
        if (stringBuilder.toString().endsWith(",")) {
            stringBuilder = stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }


        // The cast assumes the host activity is a WriteNoteActivity.
        final WriteNoteActivity activity = (WriteNoteActivity) getActivity();
        // ignore repeated taps within 500 ms
        if (activity != null && Math.abs(mClickTime - System.currentTimeMillis()) >= 500) {
            // The timestamp is updated only when a request is sent, so a failed validation or a
            // filtered tap does not extend the window.
            mClickTime = System.currentTimeMillis();
            LoadingView loadingView = new LoadingView(activity, null, this, LoadingView.LoadingMode.POP_DIALOG);
            loadingView.show(getString(R.string.request_loading));
            // Both callbacks hide the loading dialog; success shows a toast and finishes the
            // activity, while failure shows the server message and keeps the screen so the user
            // can retry.
            NoteApi.submitNote(this, type, title, subTitle, payContent, readValue, mainContent, payGuide, stringBuilder.toString(), new HttpCallback() {
                @Override
                public void onSuccess() {
                    super.onSuccess();
                    loadingView.hide();
                    activity.showCusToast("发布成功");
                    activity.finish();
                }

                @Override
                public void onFailure(int status, int errCode, String message, String data) {
                    super.onFailure(status, errCode, message, data);
                    loadingView.hide();
                    activity.showCusToast(message);
                }
            });
        }
    }

    ViewGroup mImageContainer;
    int mImageWidth = -1;


    /**
     * Hides the keyboard, starts the helper and registers this fragment so the picked image
     * arrives through onBitmap after onActivityResult forwards the result.
     */
    public void takePhoto() {
        checkPNotNull();
        KeyboardUtil.hideKeyboard(getContext(), mTitleView);
        mPhotoObtainHelper.takePhoto(getActivity(), mTitleView);
        mPhotoObtainHelper.setCallback(this);
    }

    /**
     * Skips the toast when the fragment has no activity or is detached.
     */
    private void showToast(String msg) {
        if (!ok()) {
            return;
        }
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Lazily rebuilds the helper with cropping off, for paths that can run before or without
     * onCreateView's setup.
     */
    private void checkPNotNull() {
        if (mPhotoObtainHelper == null) {
            mPhotoObtainHelper = new PhotoObtainHelper();
            mPhotoObtainHelper.setCropEnabled(false);
        }
    }

    /**
     * Clears the helper's state before the upload starts, then uploads the local file path.
     */
    @Override
    public void onBitmap(Bitmap bitmap, String path) {
        if (mPhotoObtainHelper != null) {
            mPhotoObtainHelper.clear();
        }
        showUpload();
        uploadToOSS(path);
    }

    private void showUpload() {
        FragmentActivity context = getActivity();
        if (context != null) {
            if (context instanceof BaseActivity) {
            }
        }
    }

    final void hideUpload() {
        FragmentActivity context = getActivity();
        if (context != null) {
            if (context instanceof BaseActivity) {
            }
        }
    }

    /**
     * Both result callbacks check ok() and post their UI work through runOnUiThread, since views
     * and mNoteUrls are touched there; progress updates are ignored.
     */
    public void uploadToOSS(String jpgPath) {
        ImageLoader.uploadFile(getContext(), jpgPath, new ImageLoader.UploadCallback() {
            @Override
            public void error(final String msg) {
                if (ok()) {
                    hideUpload();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void progress(long current, long total) {

            }

            @Override
            public void success(final String url) {
                if (ok()) {
                    hideUpload();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Appends the new URL and then redraws the whole grid from the list
                            // instead of adding a single view.
                            mNoteUrls.add(url);
                            mImageContainer.removeAllViews();
                            ImageGridBuilder.create().showWithWidth(getContext(), mNoteUrls, mImageContainer, mImageWidth);
                        }
                    });
                }
            }
        });
    }

    /**
     * True only while the fragment has an activity and is not detached; guards toasts and upload
     * callbacks.
     */
    final boolean ok() {
        return getActivity() != null && !WriteNoteFragment.this.isDetached();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The content editor's result; missing data or a missing extra keeps the previous text, so
        // cancelling does not erase it.
        if (requestCode == REQUEST_EDIT_CONTENT) {
            if (data != null) {
                if (data.hasExtra("key")) {
                    mMainContent = data.getStringExtra("key");
                }
            }
        } else {
            // Every other request code is treated as photo-related and forwarded, recreating the
            // helper first if needed.
            checkPNotNull();
            mPhotoObtainHelper.onActivityResult(requestCode, resultCode, data);
        }

    }
}
