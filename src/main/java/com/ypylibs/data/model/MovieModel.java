/*
 * Parcelable movie record, used both for movies and for episodes converted into movies. It parcels
 * the base id and name, then its own persisted fields, and leaves out the three transient display
 * fields. getLinkModel picks a link for one language from the list of links. Most other members
 * are plain accessors.
 */
package com.ypylibs.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A movie (or an episode opened as one) with its links per language.
 */
public class MovieModel extends BaseModel implements Parcelable {
    private String img;
    private String des;
    private String createdAt;
    private long views;
    private String shareStr;
    private boolean episode;
    private boolean favorite;
    private ArrayList<MovieLinkModel> movieLinks;
    /**
     * These are Java transient fields: they are not parcelled and are skipped by serializers that
     * honour transient. After a Parcel round trip they come back as false and null.
     */
    private transient boolean nativeAds;
    private transient String strDate;
    private transient String strViewCount;

    public MovieModel() {
    }

    /**
     * Takes an int, which is widened to the long id.
     */
    public MovieModel(int id) {
        this.id = id;
    }

    /**
     * Reads in exactly writeToParcel's order; createTypedArrayList gives null back for a list that
     * was written as null.
     */
    protected MovieModel(Parcel in) {
        super(in);
        img = in.readString();
        des = in.readString();
        createdAt = in.readString();
        views = in.readLong();
        shareStr = in.readString();
        episode = in.readInt() != 0;
        favorite = in.readInt() != 0;
        movieLinks = in.createTypedArrayList(MovieLinkModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeBase(dest);
        dest.writeString(img);
        dest.writeString(des);
        dest.writeString(createdAt);
        dest.writeLong(views);
        dest.writeString(shareStr);
        dest.writeInt(episode ? 1 : 0);
        dest.writeInt(favorite ? 1 : 0);
        dest.writeTypedList(movieLinks);
    }

    public static final Creator<MovieModel> CREATOR = new Creator<MovieModel>() {
        @Override
        public MovieModel createFromParcel(Parcel in) {
            return new MovieModel(in);
        }

        @Override
        public MovieModel[] newArray(int size) {
            return new MovieModel[size];
        }
    };

    /**
     * The first usable link (play or download) in the given language, or null.
     */
    public MovieLinkModel getLinkModel(String lan) {
        // lan must not be null, because lan.equals throws NullPointerException as soon as the list
        // has an entry; a null list returns null.
        if (movieLinks != null) {
            for (MovieLinkModel link : movieLinks) {
                // The first match in list order wins. With links [en with both URLs empty, en with
                // a download URL only], getLinkModel("en") returns the second one.
                if (lan.equals(link.getLan()) && (link.isLinkPlayOk() || link.isLinkDownloadOk())) {
                    return link;
                }
            }
        }
        return null;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public long getViews() {
        return views;
    }

    public void setViews(long views) {
        this.views = views;
    }

    public String getShareStr() {
        return shareStr;
    }

    public void setShareStr(String shareStr) {
        this.shareStr = shareStr;
    }

    public boolean isEpisode() {
        return episode;
    }

    public void setEpisode(boolean episode) {
        this.episode = episode;
    }

    public boolean isFavorite() {
        return favorite;
    }

    /**
     * Favourite state is parcelled, so it survives a Parcel round trip, unlike the transient
     * fields.
     */
    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public ArrayList<MovieLinkModel> getMovieLinks() {
        return movieLinks;
    }

    /**
     * Stores the caller's list itself, not a copy; EpisodeModel.convertToMovieModel passes its own
     * list here, so both models share it.
     */
    public void setMovieLinks(ArrayList<MovieLinkModel> movieLinks) {
        this.movieLinks = movieLinks;
    }

    public boolean getNativeAds() {
        return nativeAds;
    }

    public void setNativeAds(boolean nativeAds) {
        this.nativeAds = nativeAds;
    }

    public String getStrDate() {
        return strDate;
    }

    /**
     * Formatted strings are stored exactly as given; nothing here derives them from createdAt or
     * views.
     */
    public void setStrDate(String strDate) {
        this.strDate = strDate;
    }

    public String getStrViewCount() {
        return strViewCount;
    }

    public void setStrViewCount(String strViewCount) {
        this.strViewCount = strViewCount;
    }
}
