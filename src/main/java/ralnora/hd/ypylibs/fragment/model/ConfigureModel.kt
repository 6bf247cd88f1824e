/*
 * Carries per-screen behaviour flags plus a view type, title and previous fragment tag, and writes
 * them to a Parcel so they survive being passed as a fragment argument. The seven flags travel as
 * one boolean array, so the writer and reader must agree on its length and on the position of each
 * flag.
 */
package ralnora.hd.ypylibs.fragment.model

import android.os.Parcel
import android.os.Parcelable

/**
 * How a screen of a given [type] behaves: pull-to-refresh, paging, cache use. Built by
 * ConfigureModelBuilder and handed to fragments as the "configure_model" argument.
 */
class ConfigureModel(val type: Int) : Parcelable {
    var isRefresh = false
    var isRefreshEnabled = false
    var isLoadMoreEnabled = false
    var isLoadOnStart = false
    var isKeepEmptyState = false
    var isCached = false
    /**
     * The only flag that starts true; all other flags stay off until a builder or caller sets
     * them.
     */
    var isNetworkAvailable = true
    var viewType = 0
    var screenTitle: String? = null
    var oldFragmentTag: String? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The type goes first because createFromParcel needs it to call the constructor before
        // reading anything else.
        dest.writeInt(type)
        // The order of this array fixes the index each flag is read back from in createFromParcel.
        dest.writeBooleanArray(booleanArrayOf(isRefresh, isRefreshEnabled, isLoadMoreEnabled, isLoadOnStart,
            isKeepEmptyState, isCached, isNetworkAvailable))
        dest.writeInt(viewType)
        dest.writeString(screenTitle)
        dest.writeString(oldFragmentTag)
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that the Parcelable
     * mechanism looks up.
     */
    companion object CREATOR : Parcelable.Creator<ConfigureModel> {
        override fun createFromParcel(source: Parcel): ConfigureModel {
            val model = ConfigureModel(source.readInt())
            // Must equal the length written above, because readBooleanArray rejects an array of a
            // different length. Adding a flag means changing the array literal, this size and the
            // index mapping together.
            val flags = BooleanArray(7)
            source.readBooleanArray(flags)
            model.isRefresh = flags[0]
            model.isRefreshEnabled = flags[1]
            model.isLoadMoreEnabled = flags[2]
            model.isLoadOnStart = flags[3]
            model.isKeepEmptyState = flags[4]
            model.isCached = flags[5]
            model.isNetworkAvailable = flags[6]
            model.viewType = source.readInt()
            model.screenTitle = source.readString()
            model.oldFragmentTag = source.readString()
            return model
        }

        override fun newArray(size: Int): Array<ConfigureModel?> = arrayOfNulls(size)
    }
}
