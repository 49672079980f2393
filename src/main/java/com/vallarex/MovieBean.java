package com.vallarex;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One movie of the catalogue. Its field names are the keys of the catalogue JSON (Gson reads them
 * as they are), and it travels in Bundles and Intents as a Parcelable.
 */
public class MovieBean implements Parcelable {
    private long   id;      //对应的数据库索引id
    private long   cid;     //分类id
    private String category_name; //分类名
    private String name;    //影片名，用于搜索
    private String letter;  //影片名的拼音首字母，用于搜索
    private String title;   //影片标题
    private String img;     //图片地址
    private String url;     //播放连接
    private String actor;   //演员名
    private String content; //"year|height###...": the actor's birth year and height, then the text
    private long   ctime;   //上架时间，用于排序

    public MovieBean(long id, long cid, String category_name, String name, String letter, String title,
            String img, String url, String actor, String content, long ctime) {
        this.id = id;
        this.cid = cid;
        this.category_name = category_name;
        this.name = name;
        this.letter = letter;
        this.title = title;
        this.img = img;
        this.url = url;
        this.actor = actor;
        this.content = content;
        this.ctime = ctime;
    }

    public MovieBean() {
    }

    public long getId() {
        return id;
    }

    public long getCid() {
        return cid;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getName() {
        return name;
    }

    public String getLetter() {
        return letter;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public String getActor() {
        return actor;
    }

    public String getContent() {
        return content;
    }

    public long getCtime() {
        return ctime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    /**
     * Read order must match writeToParcel field for field.
     */
    public MovieBean(Parcel in) {
        id = in.readLong();
        cid = in.readLong();
        category_name = in.readString();
        name = in.readString();
        letter = in.readString();
        title = in.readString();
        img = in.readString();
        url = in.readString();
        actor = in.readString();
        content = in.readString();
        ctime = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(cid);
        dest.writeString(category_name);
        dest.writeString(name);
        dest.writeString(letter);
        dest.writeString(title);
        dest.writeString(img);
        dest.writeString(url);
        dest.writeString(actor);
        dest.writeString(content);
        dest.writeLong(ctime);
    }

    public static final Creator<MovieBean> CREATOR = new Creator<MovieBean>() {
        @Override
        public MovieBean createFromParcel(Parcel in) {
            return new MovieBean(in);
        }

        @Override
        public MovieBean[] newArray(int size) {
            return new MovieBean[size];
        }
    };
}
