/*
 * Parcelable link record. It carries a language, a play URL, a download URL and a decrypt flag,
 * lets callers replace either URL, and tests whether each one is usable.
 */
package com.ypylibs.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One playable link of a movie in one language. A link that needs decrypting is resolved by the API.
 */
public class MovieLinkModel extends BaseModel implements Parcelable {
    private String lan;
    private String linkPlay;
    private String linkDownload;
    private boolean needDecrypt;

    public MovieLinkModel() {
    }

    /**
     * Reads in writeToParcel's order after the base id and name; needDecrypt comes back from an
     * int, where any non-zero value means true.
     */
    protected MovieLinkModel(Parcel in) {
        super(in);
        lan = in.readString();
        linkPlay = in.readString();
        linkDownload = in.readString();
        needDecrypt = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeBase(dest);
        dest.writeString(lan);
        dest.writeString(linkPlay);
        dest.writeString(linkDownload);
        dest.writeInt(needDecrypt ? 1 : 0);
    }

    public static final Creator<MovieLinkModel> CREATOR = new Creator<MovieLinkModel>() {
        @Override
        public MovieLinkModel createFromParcel(Parcel in) {
            return new MovieLinkModel(in);
        }

        @Override
        public MovieLinkModel[] newArray(int size) {
            return new MovieLinkModel[size];
        }
    };

    public String getLan() {
        return lan;
    }

    public String getLinkPlay() {
        return linkPlay;
    }

    /**
     * The setters swap a URL in place on the same object, so every holder of that object sees the
     * new value.
     */
    public void setLinkPlay(String linkPlay) {
        this.linkPlay = linkPlay;
    }

    public String getLinkDownload() {
        return linkDownload;
    }

    public void setLinkDownload(String linkDownload) {
        this.linkDownload = linkDownload;
    }

    public boolean isNeedDecrypt() {
        return needDecrypt;
    }

    /**
     * Usable means non-null and non-empty; a blank " " still counts, and the download link is
     * checked the same way.
     */
    public boolean isLinkPlayOk() {
        return linkPlay != null && !linkPlay.isEmpty();
    }

    public boolean isLinkDownloadOk() {
        return linkDownload != null && !linkDownload.isEmpty();
    }
}
