/*
 * Parcelable user record whose twelve fields are written in declaration order and read back in
 * that same order by the private Parcel constructor.
 */
package com.ypylibs.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A user of the chat side, as the API sends it and as screens pass it on ("friend_model").
 * isBlock: the viewer blocked this user; isBlocked: the block flag of the viewer's side of a
 * private chat; userStatus: index of array_status_users (0 offline, 1 online, 2 unknown,
 * 3 blocked, 4 the viewer); chatUserAction: this user's state in the private chat with the viewer.
 */
class UserModel(
    var id: Long = 0L,
    var name: String? = null,
    var email: String? = null,
    var img: String? = null,
    var token: String? = null,
    var pushToken: String? = null,
    var artWork: String? = null,
    var isBlock: Int = 0,
    var isBlocked: Int? = null,
    var action: Int = 0,
    var chatUserAction: Int = 0,
    var userStatus: Int? = null
) : Parcelable {

    /**
     * Reads by position, so each read must match writeToParcel's order; the nullable isBlocked and
     * userStatus come back through readValue, which keeps a null as null.
     */
    private constructor(p: Parcel) : this(
        p.readLong(), p.readString(), p.readString(), p.readString(), p.readString(), p.readString(),
        p.readString(), p.readInt(), p.readValue(null) as Int?, p.readInt(), p.readInt(), p.readValue(null) as Int?
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeString(email)
        dest.writeString(img)
        dest.writeString(token)
        dest.writeString(pushToken)
        dest.writeString(artWork)
        dest.writeInt(isBlock)
        // Uses writeValue instead of writeInt because isBlocked can be null; userStatus below is
        // written the same way.
        dest.writeValue(isBlocked)
        dest.writeInt(action)
        dest.writeInt(chatUserAction)
        dest.writeValue(userStatus)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserModel> {
            override fun createFromParcel(source: Parcel): UserModel = UserModel(source)
            override fun newArray(size: Int): Array<UserModel?> = arrayOfNulls(size)
        }
    }
}
