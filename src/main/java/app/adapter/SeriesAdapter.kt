/*
 * Shows series posters from item_grid, each sized once per holder by setPosterSize, which
 * MovieAdapter also uses. The size is set at creation rather than at bind because columnWidth is
 * fixed for the adapter's life.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.adapter.BaseAdapter
import app.core.image.ImageLoader
import com.ypylibs.data.model.SeriesModel
import ralnora.hd.R

/** Grid of series posters, each [columnWidth] wide. */
class SeriesAdapter(context: Context, list: ArrayList<SeriesModel>, private val columnWidth: Int) :
    BaseAdapter<SeriesModel>(context, list) {

    override fun onCreateItemHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_grid, parent, false)).also {
            setPosterSize(it, columnWidth)
        }

    override fun onBindItem(holder: RecyclerView.ViewHolder, item: SeriesModel, position: Int) {
        holder as ItemHolder
        holder.tvName.text = item.name
        ImageLoader.load(context, holder.imgItem, item.img, placeholderId = R.drawable.ic_placeholder)
    }
}

/** A poster [width] wide (when known) and half as tall again. */
internal fun setPosterSize(holder: ItemHolder, width: Int) {
    // A width of 0 or less leaves the layout's own size in place.
    if (width > 0) {
        holder.imgItem.layoutParams = holder.imgItem.layoutParams.apply {
            this.width = width
            // Integer math keeps a 2:3 poster: width 300 gives 450, and width 301 gives 451
            // because 903 / 2 drops the half.
            height = width * 3 / 2
        }
    }
}
