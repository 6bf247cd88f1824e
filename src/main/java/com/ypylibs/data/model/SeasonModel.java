/*
 * Parcelable season record holding the base id and name, then image, artwork, description, series
 * and episode count, which are read back in the same order.
 */
package com.ypylibs.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A season of a series; its episodes are listed by its id. img, des and series are copied from
 * the series when the season is opened.
 */
public class SeasonModel extends BaseModel implements Parcelable {
    private String img;
    private String artWork;
    private String des;
    private String series;
    private long numEpisode;

    public SeasonModel() {
    }

    /**
     * The order here must match writeToParcel exactly; a swap would silently put one string into
     * another field.
     */
    protected SeasonModel(Parcel in) {
        super(in);
        img = in.readString();
        artWork = in.readString();
        des = in.readString();
        series = in.readString();
        numEpisode = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeBase(dest);
        dest.writeString(img);
        dest.writeString(artWork);
        dest.writeString(des);
        dest.writeString(series);
        dest.writeLong(numEpisode);
    }

    public static final Creator<SeasonModel> CREATOR = new Creator<SeasonModel>() {
        @Override
        public SeasonModel createFromParcel(Parcel in) {
            return new SeasonModel(in);
        }

        @Override
        public SeasonModel[] newArray(int size) {
            return new SeasonModel[size];
        }
    };

    public String getImg() {
        return img;
    }

    /**
     * img, des and series have setters so they can be filled in after the season is built; artWork
     * and numEpisode have none.
     */
    public void setImg(String img) {
        this.img = img;
    }

    public String getArtWork() {
        return artWork;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    /**
     * A count stored as a long; nothing here checks it against how many episodes are actually
     * loaded.
     */
    public long getNumEpisode() {
        return numEpisode;
    }
}
