/*
 * Parcelable genre. It writes the shared id-and-name prefix through writeBase and then its image,
 * and the Parcel constructor reads them back in that order.
 */
package com.ypylibs.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A genre; its movies are listed by its id.
 */
public class GenreModel extends BaseModel implements Parcelable {
    private String img;

    public GenreModel() {
    }

    protected GenreModel(Parcel in) {
        super(in);
        img = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeBase(dest);
        dest.writeString(img);
    }

    /**
     * Android looks up this static CREATOR to rebuild a GenreModel from a Parcel.
     */
    public static final Creator<GenreModel> CREATOR = new Creator<GenreModel>() {
        @Override
        public GenreModel createFromParcel(Parcel in) {
            return new GenreModel(in);
        }

        @Override
        public GenreModel[] newArray(int size) {
            return new GenreModel[size];
        }
    };

    public String getImg() {
        return img;
    }
}
