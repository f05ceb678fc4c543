package com.dratetia.module.feedback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dratetia.libraries.clui.tips.TipsUtils;
import com.dratetia.module.feedback.api.FeedbackApi;
import com.dratetia.module.feedback.base.BaseActivity2;
import com.dratetia.module.feedback.issue.fragment.IssueCategoryFragment;
import com.dratetia.module.feedback.model.CategoryResponse;
import com.dratetia.module.feedback.model.FeedbackTypeModel;
import com.dratetia.support.cldata.ApiFactory;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Picks the issue category of a feedback: the service's categories level by level; choosing a
 * leaf ends the screen with its id (as "category" of the top level and "subCategory") and name.
 */
public class FeedbackIssueCategoriesActivity extends BaseActivity2 {
    private String selectedId;
    private FeedbackTypeModel topCategory;

    public interface CategorySelectListener {
        void openSubCategories(FeedbackTypeModel category);

        void selectCategory(FeedbackTypeModel category);
    }

    private final CategorySelectListener listener = new CategorySelectListener() {
        @Override
        public void openSubCategories(FeedbackTypeModel category) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                topCategory = category;
            }
            ArrayList<FeedbackTypeModel> subs = new ArrayList<>(category.getSubCategories());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.clfb_category_container, IssueCategoryFragment.newInstance(subs))
                    .addToBackStack(category.getId())
                    .commit();
        }

        @Override
        public void selectCategory(FeedbackTypeModel category) {
            Intent data = new Intent();
            boolean topLevel = getSupportFragmentManager().getBackStackEntryCount() == 0 || topCategory == null;
            data.putExtra("category", topLevel ? category.getId() : topCategory.getId());
            data.putExtra("subCategory", topLevel ? null : category.getId());
            data.putExtra("name", topLevel ? category.getName() : topCategory.getName() + "-" + category.getName());
            setResult(RESULT_OK, data);
            finish();
        }
    };

    public static void startForResult(Activity activity, String selectedId, int requestCode) {
        Intent intent = new Intent(activity, FeedbackIssueCategoriesActivity.class);
        intent.putExtra("selectedId", selectedId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.clfb_activity_issue_categories;
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        selectedId = getIntent().getStringExtra("selectedId");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("问题类型");
        if (savedInstanceState == null) {
            loadCategories();
        } else {
            topCategory = savedInstanceState.getParcelable("topCategory");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("topCategory", topCategory);
    }

    public String getSelectedId() {
        return selectedId;
    }

    public CategorySelectListener getListener() {
        return listener;
    }

    private void loadCategories() {
        ApiFactory.create(FeedbackApi.class).getCategories().enqueue(new Callback<CategoryResponse<FeedbackTypeModel>>() {
            @Override
            public void onResponse(Call<CategoryResponse<FeedbackTypeModel>> call, Response<CategoryResponse<FeedbackTypeModel>> response) {
                if (isActivityFinishing()) {
                    return;
                }
                CategoryResponse<FeedbackTypeModel> body = response.body();
                ArrayList<FeedbackTypeModel> list = new ArrayList<>();
                if (body != null && body.isSuccess() && body.getList() != null) {
                    list.addAll(body.getList());
                }
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.clfb_category_container, IssueCategoryFragment.newInstance(list))
                        .commitAllowingStateLoss();
            }

            @Override
            public void onFailure(Call<CategoryResponse<FeedbackTypeModel>> call, Throwable t) {
                if (!isActivityFinishing()) {
                    TipsUtils.show(FeedbackIssueCategoriesActivity.this, "网络错误");
                }
            }
        });
    }
}
