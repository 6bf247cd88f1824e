/*
 * Extension properties that look up ProfileActivity's views by id on every access, with no
 * caching. The Activity ones search the whole content view; the View ones search only below the
 * view they are called on, such as an inflated dialog or list item.
 */
package ralnora.hd.ui.profile

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ralnora.hd.R

// The views ProfileActivity reads from activity_profile, dialog_profile_input and item_profile.
val Activity.mTvUserName: TextView get() = findViewById(R.id.mTvUserName)
/**
 * Each read calls findViewById again, so a caller reading it often can keep the result in a local
 * variable.
 */
val Activity.mImgAvatar: ImageView get() = findViewById(R.id.mImgAvatar)
val Activity.mLayoutSettings: LinearLayout get() = findViewById(R.id.mLayoutSettings)
val View.mInputProfile: EditText get() = findViewById(R.id.mInputProfile)
val View.mTvLabel: TextView get() = findViewById(R.id.mTvLabel)
val View.mTvContent: TextView get() = findViewById(R.id.mTvContent)
val View.mLayoutRoot: View get() = findViewById(R.id.mLayoutRoot)
val View.mImgChevron: View get() = findViewById(R.id.mImgChevron)
val View.mLayoutRippleBt: View get() = findViewById(R.id.mLayoutRippleBt)
