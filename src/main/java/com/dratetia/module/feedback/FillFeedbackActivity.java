package com.dratetia.module.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.tips.TipsUtils;
import com.dratetia.module.feedback.adapter.PhotoAdapter2;
import com.dratetia.module.feedback.api.FeedbackApi;
import com.dratetia.module.feedback.api.UploadApi;
import com.dratetia.module.feedback.base.BaseActivity2;
import com.dratetia.module.feedback.model.SubmitResponse;
import com.dratetia.module.feedback.model.UploadResponse;
import com.dratetia.module.feedback.util.ImageUtils;
import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.support.cldata.GsonProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The feedback form: issue category, text, contact, car number and up to four pictures. Sending
 * uploads the pictures one after another, then submits the text with their urls; on success the
 * screen closes with RESULT_OK.
 */
public class FillFeedbackActivity extends BaseActivity2 {
    static final int REQUEST_CATEGORY = 1;
    /** Upload type of feedback pictures at the upload service. */
    static final int UPLOAD_TYPE = 5;

    private String category;
    private String subCategory;
    private HashMap<String, String> extra;
    private String presetContent;

    private TextView categoryView;
    private EditText contentInput;
    private EditText contactInput;
    private EditText carNumberInput;
    private PhotoAdapter2 photoAdapter;
    private final ArrayList<String> photos = new ArrayList<>();
    private final List<String> uploadedUrls = new ArrayList<>();
    private boolean sending;

    /** What the picture grid reports when the user adds or removes pictures. */
    public interface PhotoChangeListener {
        void onPhotoAdded(String path);

        void onPhotosAdded(List<String> paths);

        void onPhotoDeleted(String path);
    }

    /**
     * @param category    preselected issue category id, or null
     * @param subCategory preselected sub category id, or null
     * @param extra       sent along as the form's extraInfo (JSON), or null
     * @param content     text to start the form with, or null
     */
    public static void start(Context context, String category, String subCategory,
                             HashMap<String, String> extra, String content) {
        Intent intent = new Intent(context, FillFeedbackActivity.class);
        intent.putExtra("category", category);
        intent.putExtra("subCategory", subCategory);
        intent.putExtra("extra", extra);
        intent.putExtra("content", content);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.clfb_activity_fill_feedback;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void readArguments(Bundle savedInstanceState) {
        Intent intent = getIntent();
        category = intent.getStringExtra("category");
        subCategory = intent.getStringExtra("subCategory");
        extra = (HashMap<String, String>) intent.getSerializableExtra("extra");
        presetContent = intent.getStringExtra("content");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("意见反馈");
        categoryView = findViewById(R.id.clfb_fill_category);
        contentInput = findViewById(R.id.clfb_fill_content);
        contactInput = findViewById(R.id.clfb_fill_contact);
        carNumberInput = findViewById(R.id.clfb_fill_car_number);
        if (!TextUtils.isEmpty(presetContent)) {
            contentInput.setText(presetContent);
        }
        categoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackIssueCategoriesActivity.startForResult(FillFeedbackActivity.this, category, REQUEST_CATEGORY);
            }
        });

        RecyclerView photoList = findViewById(R.id.clfb_fill_photos);
        photoList.setLayoutManager(new GridLayoutManager(this, 4));
        photoAdapter = new PhotoAdapter2(this);
        photoAdapter.setRecyclerView(photoList);
        photoAdapter.setPhotos(photos);
        photoAdapter.setListener(new PhotoChangeListener() {
            @Override
            public void onPhotoAdded(String path) {
                photos.add(path);
                photoAdapter.setPhotos(photos);
            }

            @Override
            public void onPhotosAdded(List<String> paths) {
                photos.addAll(paths);
                photoAdapter.setPhotos(photos);
            }

            @Override
            public void onPhotoDeleted(String path) {
                photos.remove(path);
                photoAdapter.setPhotos(photos);
            }
        });
        photoList.setAdapter(photoAdapter);

        findViewById(R.id.clfb_fill_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CATEGORY && resultCode == RESULT_OK && data != null) {
            category = data.getStringExtra("category");
            subCategory = data.getStringExtra("subCategory");
            categoryView.setText(data.getStringExtra("name"));
        }
    }

    @Override
    public void onPhotoSuccess(List<String> files) {
        photoAdapter.addPhotos(files);
    }

    @Override
    public void onPhotoError(Throwable e) {
        photoAdapter.onLoadError(e);
    }

    @Override
    public void onPhotoCancel() {
        photoAdapter.onLoadComplete();
    }

    private void submit() {
        if (sending) {
            return;
        }
        String content = contentInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            TipsUtils.show(this, "请填写反馈内容");
            return;
        }
        sending = true;
        tipsDialog.showLoading("正在提交..");
        uploadedUrls.clear();
        uploadNext(content);
    }

    /** Uploads the pictures in order; after the last one the text is sent. */
    private void uploadNext(final String content) {
        if (uploadedUrls.size() >= photos.size()) {
            sendFeedback(content);
            return;
        }
        String path = photos.get(uploadedUrls.size());
        byte[] bytes = ImageUtils.compressImage(this, path);
        if (bytes == null) {
            fail("图片读取失败");
            return;
        }
        RequestBody body = RequestBody.create(MediaType.parse("image/jpeg"), bytes);
        ApiFactory.create(UploadApi.class).uploadPhoto(UPLOAD_TYPE, body).enqueue(new Callback<UploadResponse>() {
            @Override
            public void onResponse(Call<UploadResponse> call, Response<UploadResponse> response) {
                UploadResponse result = response.body();
                if (result == null || result.getCode() != 0 || TextUtils.isEmpty(result.getUrl())) {
                    fail("图片上传失败");
                    return;
                }
                uploadedUrls.add(result.getUrl());
                uploadNext(content);
            }

            @Override
            public void onFailure(Call<UploadResponse> call, Throwable t) {
                fail("图片上传失败");
            }
        });
    }

    private void sendFeedback(String content) {
        String extraInfo = extra == null ? null : GsonProvider.getGson().toJson(extra);
        ApiFactory.create(FeedbackApi.class).submitFeedback(carNumberInput.getText().toString().trim(), category,
                subCategory, null, content, contactInput.getText().toString().trim(),
                TextUtils.join(",", uploadedUrls), extraInfo).enqueue(new Callback<SubmitResponse>() {
            @Override
            public void onResponse(Call<SubmitResponse> call, Response<SubmitResponse> response) {
                SubmitResponse result = response.body();
                if (result == null || !result.isSuccess()) {
                    fail(result == null ? "提交失败" : result.getMsg());
                    return;
                }
                sending = false;
                if (isActivityFinishing()) {
                    return;
                }
                tipsDialog.dismiss();
                TipsUtils.show(FillFeedbackActivity.this, "提交成功，感谢你的反馈");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(Call<SubmitResponse> call, Throwable t) {
                fail("网络错误");
            }
        });
    }

    private void fail(String msg) {
        sending = false;
        if (!isActivityFinishing()) {
            tipsDialog.showFailure(msg);
        }
    }
}
