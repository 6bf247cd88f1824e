/*
 * Base of the API models. It keeps the id, writes and reads the id-and-name Parcel prefix shared
 * by subclasses, and makes equality depend on class and id only.
 */
package com.ypylibs.data.model;

import android.os.Parcel;

import com.ypylibs.domain.entity.BaseEntity;

/**
 * An entity of the API with its id.
 */
public class BaseModel extends BaseEntity {
    protected long id;

    public BaseModel() {
    }

    /**
     * Reads id, then name, the order writeBase uses; subclasses call this first and then read
     * their own fields.
     */
    protected BaseModel(Parcel in) {
        id = in.readLong();
        name = in.readString();
    }

    protected void writeBase(Parcel dest) {
        dest.writeLong(id);
        dest.writeString(name);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // The classes must match exactly. A MovieModel and a SeriesModel with id 7 differ, while
        // two MovieModels with id 7 and different names are equal.
        return o != null && o.getClass() == getClass() && ((BaseModel) o).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}
