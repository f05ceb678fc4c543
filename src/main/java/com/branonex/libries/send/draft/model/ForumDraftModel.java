/*
 * Holds a forum post draft as a mutable bean that Android can pass between components through a
 * Parcel. The outer model carries text fields, counters and two image lists, plus an optional
 * DraftExtra holding cars, tags, keywords and two video lists; VideoPath and Image are the nested
 * element types. Each Parcelable class writes its fields in one fixed sequence and reads them
 * back, in that same sequence, through its protected Parcel constructor, which its CREATOR calls.
 * Only draftId decides draft identity, since equals and hashCode use nothing else.
 */
package com.branonex.libries.send.draft.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.branonex.libries.send.model.ForumCarModel;
import com.branonex.libries.send.model.TopicImageModel;
import com.branonex.libries.topic.model.TagModel;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class ForumDraftModel implements Parcelable {

    /**
     * Sole identity of a draft: equals and hashCode read nothing else, and it is the first value
     * written to the parcel.
     */
    private int draftId;
    private String title;
    private String place;
    private String location;
    private String topic;
    private String forumName;
    /**
     * Boxed so a draft can have no timestamp; the parcel keeps that null because the value travels
     * through writeValue and readValue.
     */
    private Long timestamp;
    private String content;
    private String summary;
    private String nickname;
    private String channel;
    private int status;
    /**
     * Parceled with writeTypedList, which marks a null list separately, so null comes back as null
     * and an empty list as an empty ArrayList.
     */
    private List<TopicImageModel> topicImages;
    private String draftKey;
    private String reason;
    /**
     * Travels as one byte, 1 for true and 0 for false; on reading, any nonzero byte means true.
     */
    private boolean anonymous;
    private int maxImageCount;
    private int position;
    private int flags;
    private int type;
    private String notes;
    private String carSeries;
    private String alias;
    private int carId;
    private List<Image> draftImages;
    /**
     * 附加信息
     */
    private DraftExtra extra;

    public ForumDraftModel() {
    }

    public void setDraftId(int draftId) {
        this.draftId = draftId;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public String getTopic() {
        return topic;
    }

    public String getForumName() {
        return forumName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Two drafts are equal when their draftId matches, whatever their other fields hold. For
     * example, drafts with id 7 but different titles are equal and collapse to one entry in a
     * HashSet. Any other object, including null, falls through to Object identity, which gives
     * false because it cannot be this draft.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ForumDraftModel) {
            ForumDraftModel model = (ForumDraftModel) obj;
            return model.draftId == this.draftId;
        }
        return super.equals(obj);
    }

    /**
     * Returns draftId itself, so equal ids give equal hashes and this stays consistent with
     * equals. Changing draftId while the draft sits in a hash-based collection leaves it in the
     * bucket of its old id.
     */
    @Override
    public int hashCode() {
        return draftId;
    }

    public int getDraftId() {
        return draftId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public String getTitle() {
        return title;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setCarSeries(String carSeries) {
        this.carSeries = carSeries;
    }

    public int getStatus() {
        return status;
    }

    public int getMaxImageCount() {
        return maxImageCount;
    }

    public int getType() {
        return type;
    }

    public String getPlace() {
        return place;
    }

    public String getContent() {
        return content;
    }

    public String getLocation() {
        return location;
    }

    public String getSummary() {
        return summary;
    }

    public String getCarSeries() {
        return carSeries;
    }

    public int getCarId() {
        return carId;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Optional extra payload of a draft, nested inside the parent parcel through writeParcelable.
     * Its parcel order is sourceName, cars, keywords, videos, previewVideos, label, category,
     * tagList, customType. Keywords comes before the videos there, even though the field is
     * declared after customType.
     */
    public static class DraftExtra implements Parcelable {

        private String sourceName;
        private List<ForumCarModel> cars;
        private List<VideoPath> videos;
        private List<VideoPath> previewVideos;

        private String label;
        private String category;
        private ArrayList<TagModel> tagList;
        private String customType;

        public String extraNote;
        public String extraTag;

        private List<String> keywords;

        public DraftExtra() {
        }

        public void setSourceName(String sourceName) {
            this.sourceName = sourceName;
        }

        public List<ForumCarModel> getCars() {
            return cars;
        }

        public String getSourceName() {
            return sourceName;
        }

        public void setVideos(List<VideoPath> videos) {
            this.videos = videos;
        }

        public List<VideoPath> getPreviewVideos() {
            return previewVideos;
        }

        public List<String> getKeywords() {
            return keywords;
        }

        public ArrayList<TagModel> getTagList() {
            return tagList;
        }

        public String getCategory() {
            return category;
        }

        public List<VideoPath> getVideos() {
            return videos;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Lists go through writeTypedList or writeStringList, which keep null apart from empty.
         * The constructor below must consume exactly this sequence, or every later field is read
         * from the wrong offset.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.sourceName);
            dest.writeTypedList(this.cars);
            dest.writeStringList(this.keywords);
            dest.writeTypedList(this.videos);
            dest.writeTypedList(this.previewVideos);

            dest.writeString(this.label);
            dest.writeString(this.category);
            dest.writeTypedList(this.tagList);
            dest.writeString(this.customType);
        }

        /**
         * Mirrors writeToParcel step for step. createTypedArrayList rebuilds the elements through
         * each element type's CREATOR and returns an ArrayList, so tagList can take the result
         * directly.
         */
        protected DraftExtra(Parcel in) {
            this.sourceName = in.readString();
            this.cars = in.createTypedArrayList(ForumCarModel.CREATOR);
            this.keywords = in.createStringArrayList();
            this.videos = in.createTypedArrayList(VideoPath.CREATOR);
            this.previewVideos = in.createTypedArrayList(VideoPath.CREATOR);

            this.label = in.readString();
            this.category = in.readString();
            this.tagList = in.createTypedArrayList(TagModel.CREATOR);
            this.customType = in.readString();
        }

        public static final Creator<DraftExtra> CREATOR = new Creator<DraftExtra>() {
            @Override
            public DraftExtra createFromParcel(Parcel source) {
                return new DraftExtra(source);
            }

            @Override
            public DraftExtra[] newArray(int size) {
                return new DraftExtra[size];
            }
        };

        public void setCars(List<ForumCarModel> cars) {
            this.cars = cars;
        }

        public void setPreviewVideos(List<VideoPath> previewVideos) {
            this.previewVideos = previewVideos;
        }

        public void setKeywords(List<String> keywords) {
            this.keywords = keywords;
        }

        /**
         * Never returns null. TextUtils.isEmpty treats both null and "" as empty, so either gives
         * the fallback 其他, while any other value, even a single space, is returned as stored.
         */
        @NonNull
        public String getCustomType() {
            if (TextUtils.isEmpty(customType)) {
                return "其他";
            } else {
                return customType;
            }
        }

        public String getLabel() {
            return label;
        }

        public void setCustomType(String customType) {
            this.customType = customType;
        }

        public void setTagList(ArrayList<TagModel> tagList) {
            this.tagList = tagList;
        }
    }

    /**
     * One video entry with a path, a thumbnail and an order that stays 0 when never set.
     */
    public static class VideoPath implements Parcelable {

        private String path;
        private int order = 0;
        private String thumbnail;

        public VideoPath() {
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public String getPath() {
            return path;
        }

        public int getOrder() {
            return order;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes path, order and thumbnail in that order, and the protected constructor reads them
         * back the same way; order travels as a plain int.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.path);
            dest.writeInt(this.order);
            dest.writeString(this.thumbnail);
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setPath(String path) {
            this.path = path;
        }

        protected VideoPath(Parcel in) {
            this.path = in.readString();
            this.order = in.readInt();
            this.thumbnail = in.readString();
        }

        public static final Creator<VideoPath> CREATOR = new Creator<VideoPath>() {
            @Override
            public VideoPath createFromParcel(Parcel source) {
                return new VideoPath(source);
            }

            @Override
            public VideoPath[] newArray(int size) {
                return new VideoPath[size];
            }
        };

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        /**
         * Overwrites all three fields from another entry, so this object becomes a field-for-field
         * copy that shares the same String references. Passing null throws NullPointerException on
         * the first field access.
         */
        public void copyFrom(VideoPath videoPath) {
            this.path = videoPath.path;
            this.order = videoPath.order;
            this.thumbnail = videoPath.thumbnail;
        }


    }

    public void setTopicImages(List<TopicImageModel> topicImages) {
        this.topicImages = topicImages;
    }

    public void setDraftImages(List<Image> draftImages) {
        this.draftImages = draftImages;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setForumName(String forumName) {
        this.forumName = forumName;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<TopicImageModel> getTopicImages() {
        return topicImages;
    }

    public List<Image> getDraftImages() {
        return draftImages;
    }

    public int getPosition() {
        return position;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getReason() {
        return reason;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMaxImageCount(int maxImageCount) {
        this.maxImageCount = maxImageCount;
    }

    public void setDraftKey(String draftKey) {
        this.draftKey = draftKey;
    }

    /**
     * @return 如果存在返回非null
     */
    @Nullable
    public DraftExtra getExtra() {
        // Returns whatever setExtra stored or the parcel carried, so it is null when neither
        // supplied an extra.
        return extra;
    }

    public String getNickname() {
        return nickname;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setExtra(DraftExtra extra) {
        this.extra = extra;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed sequence that the Parcel constructor reads back one to one.
     * Adding, removing or reordering a field here without the same change there shifts every later
     * read. The nullable timestamp uses writeValue and extra uses writeParcelable, both of which
     * record null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.draftId);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.topic);
        dest.writeString(this.location);
        dest.writeString(this.forumName);
        dest.writeTypedList(this.topicImages);
        dest.writeString(this.summary);
        dest.writeValue(this.timestamp);
        dest.writeString(this.notes);
        dest.writeInt(this.maxImageCount);
        dest.writeInt(this.type);
        dest.writeInt(this.status);
        dest.writeInt(this.flags);
        dest.writeString(this.draftKey);
        dest.writeString(carSeries);
        dest.writeInt(carId);
        dest.writeString(this.place);
        dest.writeString(this.alias);
        dest.writeInt(this.position);
        dest.writeString(this.reason);
        dest.writeTypedList(this.draftImages);
        dest.writeByte(this.anonymous ? (byte) 1 : (byte) 0);
        dest.writeString(this.nickname);
        // Writes the DraftExtra class name before its fields, or a null marker when no extra is
        // set; readParcelable needs that name to find the CREATOR.
        dest.writeParcelable(this.extra, flags);
        dest.writeString(this.channel);
    }

    /**
     * Reads in writeToParcel's order. Parcel data carries no field names, so an order mismatch
     * shows up as wrong values or a read past the end, not as a clear error.
     */
    protected ForumDraftModel(Parcel in) {
        this.draftId = in.readInt();
        this.title = in.readString();
        this.content = in.readString();
        this.topic = in.readString();
        this.location = in.readString();
        this.forumName = in.readString();
        this.topicImages = in.createTypedArrayList(TopicImageModel.CREATOR);
        this.summary = in.readString();
        this.timestamp = (Long) in.readValue(Long.class.getClassLoader());
        this.notes = in.readString();
        this.maxImageCount = in.readInt();
        this.type = in.readInt();
        this.status = in.readInt();
        this.flags = in.readInt();
        this.draftKey = in.readString();
        this.carSeries = in.readString();
        this.carId = in.readInt();
        this.place = in.readString();
        this.alias = in.readString();
        this.position = in.readInt();
        this.reason = in.readString();
        this.draftImages = in.createTypedArrayList(Image.CREATOR);
        this.anonymous = in.readByte() != 0;
        this.nickname = in.readString();
        // The DraftExtra class loader resolves the class name written by writeParcelable; extra
        // comes back null when none was written.
        this.extra = in.readParcelable(DraftExtra.class.getClassLoader());
        this.channel = in.readString();
    }

    /**
     * The Parcelable contract requires this static field. Android looks it up by name to rebuild
     * drafts, for example in createTypedArrayList or readParcelable, and newArray sizes typed
     * arrays.
     */
    public static final Creator<ForumDraftModel> CREATOR = new Creator<ForumDraftModel>() {
        @Override
        public ForumDraftModel createFromParcel(Parcel source) {
            return new ForumDraftModel(source);
        }

        @Override
        public ForumDraftModel[] newArray(int size) {
            return new ForumDraftModel[size];
        }
    };

    /**
     * One draft image with a remote url, a local path, a size and a description. imageId is boxed
     * so an image can lack an id, and writeValue/readValue carry that null through the parcel.
     */
    public static class Image implements Parcelable {

        private Integer imageId;
        private String url;
        private int width;
        private int height;
        private String localPath;
        private String description;

        public Image() {
        }

        public void setImageId(Integer imageId) {
            this.imageId = imageId;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public Integer getImageId() {
            return imageId;
        }

        public int getWidth() {
            return width;
        }

        public String getDescription() {
            return description;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order is imageId, url, localPath, width, height, description, and the constructor
         * below reads that same order. Width and height travel as raw ints and read back as 0 when
         * never set.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(this.imageId);
            dest.writeString(this.url);
            dest.writeString(this.localPath);
            dest.writeInt(this.width);
            dest.writeInt(this.height);
            dest.writeString(this.description);
        }

        protected Image(Parcel in) {
            this.imageId = (Integer) in.readValue(Integer.class.getClassLoader());
            this.url = in.readString();
            this.localPath = in.readString();
            this.width = in.readInt();
            this.height = in.readInt();
            this.description = in.readString();
        }

        public static final Creator<Image> CREATOR = new Creator<Image>() {
            @Override
            public Image createFromParcel(Parcel source) {
                return new Image(source);
            }

            @Override
            public Image[] newArray(int size) {
                return new Image[size];
            }
        };

        public void setHeight(int height) {
            this.height = height;
        }

        public int getHeight() {
            return height;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getLocalPath() {
            return localPath;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }
    }


}
