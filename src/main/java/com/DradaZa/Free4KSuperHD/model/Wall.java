/*
 * Value object for one wall, filled by Gson, by LocalClient from a row, or by CREATOR from a
 * parcel. The last two rely on the field order id, title, thumb, image.
 */
package com.DradaZa.Free4KSuperHD.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One wallpaper from the API: Gson fills the fields from the JSON keys of the same names. It is a
 * Parcelable so it can travel to the preview screen as an intent extra.
 */
public class Wall implements Parcelable {

    public static final Creator<Wall> CREATOR = new Creator<Wall>() {
        @Override
        public Wall createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the four reads match the write order in
            // writeToParcel.
            return new Wall(in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public Wall[] newArray(int size) {
            return new Wall[size];
        }
    };

    private String id;
    private String title;
    private String thumb;
    private String image;

    /** Used by Gson. */
    public Wall() {
    }

    /**
     * Any argument may be null; both Parcel and ContentValues accept null strings.
     */
    public Wall(String id, String title, String thumb, String image) {
        this.id = id;
        this.title = title;
        this.thumb = thumb;
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getImage() {
        return image;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /** Written in the order CREATOR reads them back. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(thumb);
        dest.writeString(image);
    }
}
