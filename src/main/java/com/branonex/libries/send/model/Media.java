package com.branonex.libries.send.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A voice clip of a topic or post: its url (remote, or a local file before upload), its length in
 * milliseconds and, while shown, its play state (0 idle, 1 downloading, 2 downloaded, 3 failed,
 * 4 playing) and the time left to show.
 */
public class Media implements Parcelable {
    public String url;
    /** Length in milliseconds, as a string. */
    public String sound_time;
    public String tempTime;
    public int state;

    public Media() {
    }

    protected Media(Parcel in) {
        url = in.readString();
        sound_time = in.readString();
        tempTime = in.readString();
        state = in.readInt();
    }

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getSound_time() { return sound_time; }
    public void setSound_time(String sound_time) { this.sound_time = sound_time; }
    public String getTempTime() { return tempTime; }
    public void setTempTime(String tempTime) { this.tempTime = tempTime; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }

    /** Length in milliseconds; the same value as sound_time. */
    public int getVoiceTime() {
        try {
            return sound_time == null ? 0 : Integer.parseInt(sound_time.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setVoiceTime(int voiceTime) {
        this.sound_time = String.valueOf(voiceTime);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(sound_time);
        dest.writeString(tempTime);
        dest.writeInt(state);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel in) {
            return new Media(in);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };
}
