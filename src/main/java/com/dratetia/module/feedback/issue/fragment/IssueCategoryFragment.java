/*
 * Shows the feedback issue categories handed to it as a list the user can pick from. newInstance
 * stores the list in the arguments, and onCreateView inflates the layout and binds the list, the
 * empty layout and the alert view. onActivityCreated runs after those views exist and builds the
 * adapter. The host must be a FeedbackIssueCategoriesActivity, because the adapter's selected id
 * and listener are read from it. Neither broadcast hook is overridden, so the inherited receiver
 * is never registered.
 */
package com.dratetia.module.feedback.issue.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.tips.PageAlertView;
import com.dratetia.module.feedback.FeedbackIssueCategoriesActivity;
import com.dratetia.module.feedback.R;
import com.dratetia.module.feedback.adapter.IssueCategoryAdapter;
import com.dratetia.module.feedback.model.FeedbackTypeModel;

import java.util.ArrayList;
import java.util.List;

public class IssueCategoryFragment extends BroadcastReceiverFragment {
    private List<FeedbackTypeModel> categories;

    private RecyclerView categoryList;
    private RelativeLayout emptyLayout;
    private PageAlertView alertView;

    /**
     * The list is stored under "extraCategory", the same key loadCategories reads back.
     */
    public static IssueCategoryFragment newInstance(ArrayList<FeedbackTypeModel> category) {
        IssueCategoryFragment fragment = new IssueCategoryFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("extraCategory", category);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only the presence of arguments is checked, so a fragment from newInstance always takes the
     * list branch, even with a null or empty list; the no-content alert shows only when no
     * arguments were set.
     */
    private void loadCategories() {
        if (getArguments() != null) {
            alertView.hide();
            categories = getArguments().getParcelableArrayList("extraCategory");
            IssueCategoryAdapter categoryAdapter = new IssueCategoryAdapter(getContext(), categories);
            // Casts the host activity, so any other host throws ClassCastException here.
            categoryAdapter.setSelectedId(((FeedbackIssueCategoriesActivity) getActivity()).getSelectedId());
            categoryAdapter.setListener(((FeedbackIssueCategoriesActivity) getActivity()).getListener());

            categoryList.setLayoutManager(new LinearLayoutManager(getContext()));
            categoryList.setAdapter(categoryAdapter);
        } else {
            emptyLayout.setVisibility(View.GONE);
            alertView.show(getString(R.string.clfb_no_content), 5);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadCategories();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.clfb_fragment_issue_category, container, false);
        categoryList = view.findViewById(R.id.fb_issue_category_rv);
        emptyLayout = view.findViewById(R.id.fb_issue_category_ll);
        alertView = view.findViewById(R.id.alert_view);
        return view;
    }
}
