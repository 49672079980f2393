package com.vallarex;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A movie category: the catalogue's cid and category name. Travels in Bundles as a Parcelable.
 */
public class KindBean implements Parcelable {
    private long   id;     //分类id，即影片的cid
    private String name;   //分类名

    public KindBean(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public KindBean() {
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public KindBean(Parcel in) {
        id = in.readLong();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
    }

    public static final Creator<KindBean> CREATOR = new Creator<KindBean>() {
        @Override
        public KindBean createFromParcel(Parcel in) {
            return new KindBean(in);
        }

        @Override
        public KindBean[] newArray(int size) {
            return new KindBean[size];
        }
    };
}
