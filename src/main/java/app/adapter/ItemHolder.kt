/*
 * Looks up the image and name views once per inflated row. A layout lacking either id fails as
 * soon as the holder is built, since both properties are non-null.
 */
package app.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import ralnora.hd.R

/** Row of the item_* layouts: an image and a name. */
open class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
    val imgItem: AppCompatImageView = view.findViewById(R.id.mImgItem)
    val tvName: AppCompatTextView = view.findViewById(R.id.mTvItemName)
}
