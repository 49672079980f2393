/*
 * Carries one movie's favorite and watch-history state, its play position and total, title, image
 * and play URLs, and database id. It implements Parcelable so Android can pass it between
 * components. The Parcel constructor reads fields in exactly the order writeToParcel writes them,
 * and CREATOR rebuilds instances from that. isFaved and isHistoryed derive state from the
 * timestamps, apart from the stored isFav flag.
 */
package com.vallarex;

import android.os.Parcel;
import android.os.Parcelable;

public class FavHisBean implements Parcelable {

    /**
     * Stored independently of favTs; isFaved reads only favTs, so the two disagree when only one
     * is set.
     */
    private boolean isFav = false;  //此数据表示影响是否被收藏，true已经被收藏了，false未被收藏

    private long historyTs;   //0表示没有历史记录
    private long favTs;       //0表示没有被收藏过

    private int playProgress;     //表示当前播放器的进度
    private int playTotalProgress; //表示播放器当前的总长度

    private String imgUrl;  //表示图片的请求URL
    private String url;     //播放连接
    private String title;   //影片标题
    private long   id;             //对应的数据库索引id

    /**
     * Only a positive timestamp counts; 0 or negative means not favorited.
     */
    public boolean isFaved() {
        if (favTs > 0) {
            return true;
        }
        return false;
    }

    public boolean isHistoryed() {
        if (historyTs > 0) {
            return true;
        }
        return false;
    }

    public long getFavTs() {
        return favTs;
    }

    public long getHistoryTs() {
        return historyTs;
    }

    public long getId() {
        return id;
    }

    public int getPlayProgress() {
        return playProgress;
    }

    public int getPlayTotalProgress() {
        return playTotalProgress;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setFavTs(long favTs) {
        this.favTs = favTs;
    }

    public void setHistoryTs(long historyTs) {
        this.historyTs = historyTs;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPlayProgress(int playProgress) {
        this.playProgress = playProgress;
    }

    public void setPlayTotalProgress(int playTotalProgress) {
        this.playTotalProgress = playTotalProgress;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public boolean getIsFav() {
        return isFav;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIsFav(boolean isFav) {
        this.isFav = isFav;
    }

    public FavHisBean(long id, long historyTs, long favTs, boolean isFav
            , int playProgress, int playTotalProgress, String title
            , String imgUrl, String url) {
        this.id = id;
        this.historyTs = historyTs;
        this.favTs = favTs;
        this.isFav = isFav;
        this.playProgress = playProgress;
        this.playTotalProgress = playTotalProgress;
        this.title = title;
        this.imgUrl = imgUrl;
        this.url = url;
    }

    public FavHisBean() {
    }

    /**
     * Order is id, historyTs, favTs, the isFav byte, two ints, then three strings; changing it
     * without matching writeToParcel shifts every later field.
     */
    public FavHisBean(Parcel in) {
        id = in.readLong();
        historyTs = in.readLong();
        favTs = in.readLong();
        // Any nonzero byte reads back as true.
        isFav = in.readByte() != 0;
        playProgress = in.readInt();
        playTotalProgress = in.readInt();
        title = in.readString();
        imgUrl = in.readString();
        url = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(historyTs);
        dest.writeLong(favTs);
        dest.writeByte((byte) (isFav ? 1 : 0));
        dest.writeInt(playProgress);
        dest.writeInt(playTotalProgress);
        dest.writeString(title);
        dest.writeString(imgUrl);
        dest.writeString(url);
    }

    /**
     * Android looks up this static field to rebuild a bean from a Parcel and to create typed
     * arrays of it.
     */
    public static final Creator<FavHisBean> CREATOR = new Creator<FavHisBean>() {
        @Override
        public FavHisBean createFromParcel(Parcel in) {
            return new FavHisBean(in);
        }

        @Override
        public FavHisBean[] newArray(int size) {
            return new FavHisBean[size];
        }
    };
}
