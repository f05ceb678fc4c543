package com.dratetia.module.feedback.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the feedback list: type 1 is what the user sent, any other type a reply to it.
 */
public class FeedbackRecordModel {
    private int type;
    private String carNumber;
    private String categoryDesc;
    private String subCategoryDesc;
    private String subCategory3Desc;
    private String userName;
    private String content;
    /** Seconds since the epoch. */
    private Long cTime;
    /** The picture urls: a JSON list, or the comma-joined string the form sent. */
    private Object imageUrl;
    private transient boolean expanded;

    public int getType() {
        return type;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public String getCategoryDesc() {
        return categoryDesc;
    }

    public String getSubCategoryDesc() {
        return subCategoryDesc;
    }

    public String getSubCategory3Desc() {
        return subCategory3Desc;
    }

    public String getUserName() {
        return userName;
    }

    public String getContent() {
        return content;
    }

    public Long getcTime() {
        return cTime;
    }

    public List<String> getImageUrl() {
        List<String> urls = new ArrayList<>();
        if (imageUrl instanceof List) {
            for (Object url : (List<?>) imageUrl) {
                if (url != null && !TextUtils.isEmpty(url.toString())) {
                    urls.add(url.toString());
                }
            }
        } else if (imageUrl instanceof String) {
            for (String url : ((String) imageUrl).split(",")) {
                if (!TextUtils.isEmpty(url.trim())) {
                    urls.add(url.trim());
                }
            }
        }
        return urls;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
