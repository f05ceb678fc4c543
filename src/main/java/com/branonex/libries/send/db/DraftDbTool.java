package com.branonex.libries.send.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.send.model.TopicImageModel;
import com.branonex.libries.send.support.GsonHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 草稿箱：发帖、回帖的草稿和草稿里的图片，存在本地 SQLite。
 * <p>
 * 一条草稿的发送状态存在 state 列，取自草稿的 maxImageCount（发表时存 1 = 待发送，退出时存 16 =
 * 草稿）；提交任务用 {@link #getDraft(int)} 取最早的待发送草稿，发送中改为 2，失败改为 8，成功后删除。
 * 帖子草稿以 (类型, 版块 fid = title) 找回，回帖草稿以 (帖子 tid = content, 引用 id = status) 找回。
 */
public class DraftDbTool extends SQLiteOpenHelper {
    private static final String DB_NAME = "forum_draft.db";
    private static final int DB_VERSION = 1;
    private static final String T_DRAFT = "forum_draft";
    private static final String T_IMAGE = "forum_draft_image";

    public DraftDbTool(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + T_DRAFT + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, state INTEGER,"
                + " fid TEXT, tid TEXT, quote INTEGER, timestamp INTEGER, body TEXT)");
        db.execSQL("CREATE TABLE " + T_IMAGE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, draft_id INTEGER, url TEXT,"
                + " local_path TEXT, width INTEGER, height INTEGER, description TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static ContentValues values(ForumDraftModel model) {
        ContentValues v = new ContentValues();
        v.put("type", model.getType());
        v.put("state", model.getMaxImageCount());
        v.put("fid", model.getTitle());
        v.put("tid", model.getContent());
        v.put("quote", model.getStatus());
        v.put("timestamp", model.getTimestamp() == null ? System.currentTimeMillis() : model.getTimestamp());
        v.put("body", GsonHolder.getGson().toJson(model));
        return v;
    }

    /**
     * 新存一条草稿，返回它的 id（也写回草稿），失败为 -1
     */
    public synchronized int insertDraft(ForumDraftModel model) {
        long id = getWritableDatabase().insert(T_DRAFT, null, values(model));
        if (id > 0) {
            model.setDraftId((int) id);
        }
        return (int) id;
    }

    public synchronized void updateDraft(ForumDraftModel model) {
        if (model.getDraftId() <= 0) {
            insertDraft(model);
            return;
        }
        getWritableDatabase().update(T_DRAFT, values(model), "_id = ?", new String[]{String.valueOf(model.getDraftId())});
    }

    /**
     * 已存过的更新，没存过的新存
     */
    public void saveDraft(ForumDraftModel model) {
        updateDraft(model);
    }

    /**
     * 删除草稿和它的图片
     */
    public synchronized void deleteDraft(int draftId) {
        SQLiteDatabase db = getWritableDatabase();
        String[] args = {String.valueOf(draftId)};
        db.delete(T_DRAFT, "_id = ?", args);
        db.delete(T_IMAGE, "draft_id = ?", args);
    }

    /**
     * 改草稿的发送状态：1 待发送，2 发送中，8 发送失败，16 草稿
     */
    public synchronized void updateStatus(int draftId, int state) {
        ForumDraftModel model = queryDraft(draftId);
        if (model == null) {
            return;
        }
        model.setMaxImageCount(state);
        getWritableDatabase().update(T_DRAFT, values(model), "_id = ?", new String[]{String.valueOf(draftId)});
    }

    @Nullable
    public synchronized ForumDraftModel queryDraft(int draftId) {
        return first("_id = ?", new String[]{String.valueOf(draftId)}, null);
    }

    /**
     * 最早存下的、处于该发送状态的草稿
     */
    @Nullable
    public synchronized ForumDraftModel getDraft(int state) {
        return first("state = ?", new String[]{String.valueOf(state)}, "_id ASC");
    }

    /**
     * 该版块下最近的一条帖子草稿（发送中的除外）
     */
    @Nullable
    public synchronized ForumDraftModel findDraft(int[] types, String fid) {
        if (types == null || types.length == 0) {
            return null;
        }
        StringBuilder where = new StringBuilder("state != 2 AND type IN (");
        List<String> args = new ArrayList<>();
        for (int i = 0; i < types.length; i++) {
            where.append(i == 0 ? "?" : ",?");
            args.add(String.valueOf(types[i]));
        }
        where.append(")");
        if (TextUtils.isEmpty(fid)) {
            where.append(" AND (fid IS NULL OR fid = '')");
        } else {
            where.append(" AND fid = ?");
            args.add(fid);
        }
        return first(where.toString(), args.toArray(new String[0]), "timestamp DESC, _id DESC");
    }

    /**
     * 回复这个帖子（引用这一楼）时存下的最近一条草稿（发送中的除外）
     */
    @Nullable
    public synchronized ForumDraftModel findDraft(String tid, String quoteId) {
        if (TextUtils.isEmpty(tid)) {
            return null;
        }
        int quote = 0;
        try {
            quote = quoteId == null ? 0 : Integer.parseInt(quoteId.trim());
        } catch (NumberFormatException ignored) {
        }
        return first("state != 2 AND tid = ? AND quote = ?", new String[]{tid, String.valueOf(quote)}, "timestamp DESC, _id DESC");
    }

    /**
     * 这个用户存下的草稿（发帖时 summary 记下的 uid），新的在前；types 为空或含 -1 时不限类型
     */
    public synchronized List<ForumDraftModel> queryDrafts(String uid, int[] types) {
        StringBuilder where = new StringBuilder("1 = 1");
        List<String> args = new ArrayList<>();
        boolean anyType = types == null || types.length == 0;
        for (int type : types == null ? new int[0] : types) {
            anyType |= type == -1;
        }
        if (!anyType) {
            where.append(" AND type IN (");
            for (int i = 0; i < types.length; i++) {
                where.append(i == 0 ? "?" : ",?");
                args.add(String.valueOf(types[i]));
            }
            where.append(")");
        }
        List<ForumDraftModel> drafts = new ArrayList<>();
        Cursor c = getReadableDatabase().query(T_DRAFT, new String[]{"_id"}, where.toString(), args.toArray(new String[0]),
                null, null, "timestamp DESC, _id DESC");
        try {
            while (c.moveToNext()) {
                ForumDraftModel model = queryDraft(c.getInt(0));
                if (model != null && TextUtils.equals(uid, model.getSummary())) {
                    drafts.add(model);
                }
            }
        } finally {
            c.close();
        }
        return drafts;
    }

    public synchronized int getDraftCount() {
        Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + T_DRAFT, null);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /**
     * 把草稿里的图（上传前为本地路径，上传后带 url）存进草稿箱
     */
    public synchronized void saveTopicImages(List<TopicImageModel> images, int draftId) {
        if (images == null) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        for (TopicImageModel image : images) {
            ContentValues v = new ContentValues();
            v.put("draft_id", draftId);
            v.put("url", image.getUrl());
            v.put("local_path", image.getPath());
            v.put("description", image.getDescribe());
            db.insert(T_IMAGE, null, v);
        }
    }

    public synchronized void deleteImages(int draftId) {
        getWritableDatabase().delete(T_IMAGE, "draft_id = ?", new String[]{String.valueOf(draftId)});
    }

    public synchronized List<ForumDraftModel.Image> getImages(int draftId) {
        List<ForumDraftModel.Image> images = new ArrayList<>();
        Cursor c = getReadableDatabase().query(T_IMAGE, null, "draft_id = ?", new String[]{String.valueOf(draftId)},
                null, null, "_id ASC");
        try {
            while (c.moveToNext()) {
                ForumDraftModel.Image image = new ForumDraftModel.Image();
                image.setImageId(c.getInt(c.getColumnIndexOrThrow("_id")));
                image.setUrl(c.getString(c.getColumnIndexOrThrow("url")));
                image.setLocalPath(c.getString(c.getColumnIndexOrThrow("local_path")));
                image.setWidth(c.getInt(c.getColumnIndexOrThrow("width")));
                image.setHeight(c.getInt(c.getColumnIndexOrThrow("height")));
                image.setDescription(c.getString(c.getColumnIndexOrThrow("description")));
                images.add(image);
            }
        } finally {
            c.close();
        }
        return images;
    }

    /**
     * 草稿的第一张图，没有为 null
     */
    @Nullable
    public ForumDraftModel.Image queryImage(int draftId) {
        List<ForumDraftModel.Image> images = getImages(draftId);
        return images.isEmpty() ? null : images.get(0);
    }

    private ForumDraftModel first(String where, String[] args, String orderBy) {
        Cursor c = getReadableDatabase().query(T_DRAFT, new String[]{"_id", "body"}, where, args, null, null, orderBy, "1");
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            ForumDraftModel model = GsonHolder.getGson().fromJson(c.getString(1), ForumDraftModel.class);
            model.setDraftId(c.getInt(0));
            List<ForumDraftModel.Image> images = getImages(model.getDraftId());
            model.setDraftImages(images);
            // 图存在图片表里而草稿本身没带时，从图片表补上，发送时才会上传它们
            if ((model.getTopicImages() == null || model.getTopicImages().isEmpty()) && !images.isEmpty()) {
                List<TopicImageModel> topicImages = new ArrayList<>();
                for (ForumDraftModel.Image image : images) {
                    TopicImageModel t = new TopicImageModel();
                    t.setPath(image.getLocalPath());
                    t.setUrl(image.getUrl());
                    t.setDescribe(image.getDescription());
                    topicImages.add(t);
                }
                model.setTopicImages(topicImages);
            }
            return model;
        } finally {
            c.close();
        }
    }
}
