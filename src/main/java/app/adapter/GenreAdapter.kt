/*
 * Shows genres as rows of item_list, each with the genre's name and its img loaded through
 * ImageLoader with the shared placeholder. No header is passed, so BaseAdapter maps adapter
 * positions straight to list indexes.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.adapter.BaseAdapter
import app.core.image.ImageLoader
import com.ypylibs.data.model.GenreModel
import ralnora.hd.R

class GenreAdapter(context: Context, list: ArrayList<GenreModel>) : BaseAdapter<GenreModel>(context, list) {

    override fun onCreateItemHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_list, parent, false))

    override fun onBindItem(holder: RecyclerView.ViewHolder, item: GenreModel, position: Int) {
        // This cast always succeeds, because onCreateItemHolder only ever builds ItemHolder.
        holder as ItemHolder
        holder.tvName.text = item.name
        ImageLoader.load(context, holder.imgItem, item.img, placeholderId = R.drawable.ic_placeholder)
    }
}
