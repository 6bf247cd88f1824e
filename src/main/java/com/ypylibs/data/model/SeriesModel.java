/*
 * Parcelable series record holding the base id and name, then image, artwork, description and
 * season count; nativeAds is transient and never parcelled.
 */
package com.ypylibs.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A series; its seasons are listed by its id.
 */
public class SeriesModel extends BaseModel implements Parcelable {
    private String img;
    private String artWork;
    private String des;
    private long numSeason;
    private transient boolean nativeAds;

    public SeriesModel() {
    }

    /**
     * Takes an int, widened to the long id, so a series can be built from a known id alone.
     */
    public SeriesModel(int id) {
        this.id = id;
    }

    /**
     * Reads in writeToParcel's order, so a rebuilt series always has nativeAds set to false.
     */
    protected SeriesModel(Parcel in) {
        super(in);
        img = in.readString();
        artWork = in.readString();
        des = in.readString();
        numSeason = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeBase(dest);
        dest.writeString(img);
        dest.writeString(artWork);
        dest.writeString(des);
        dest.writeLong(numSeason);
    }

    public static final Creator<SeriesModel> CREATOR = new Creator<SeriesModel>() {
        @Override
        public SeriesModel createFromParcel(Parcel in) {
            return new SeriesModel(in);
        }

        @Override
        public SeriesModel[] newArray(int size) {
            return new SeriesModel[size];
        }
    };

    public String getImg() {
        return img;
    }

    public String getArtWork() {
        return artWork;
    }

    public String getDes() {
        return des;
    }

    public long getNumSeason() {
        return numSeason;
    }

    public boolean getNativeAds() {
        return nativeAds;
    }

    /**
     * Kept in memory only; any copy made through a Parcel loses it.
     */
    public void setNativeAds(boolean nativeAds) {
        this.nativeAds = nativeAds;
    }
}
