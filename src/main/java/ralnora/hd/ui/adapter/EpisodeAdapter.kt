/*
 * RecyclerView adapter for episodes, built on BaseAdapter, which holds the list and the optional
 * header. onCreateItemHolder inflates item_list into an ItemHolder, and onBindItem shows the
 * episode's name and its artwork with a placeholder.
 */
package ralnora.hd.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ItemHolder
import app.core.adapter.BaseAdapter
import app.core.image.ImageLoader
import com.ypylibs.data.model.EpisodeModel
import ralnora.hd.R

class EpisodeAdapter(context: Context, list: ArrayList<EpisodeModel>, header: View?) :
    BaseAdapter<EpisodeModel>(context, list, header) {

    override fun onCreateItemHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_list, parent, false))

    override fun onBindItem(holder: RecyclerView.ViewHolder, item: EpisodeModel, position: Int) {
        // The cast holds because onCreateItemHolder creates only ItemHolder instances for items.
        holder as ItemHolder
        holder.tvName.text = item.name
        ImageLoader.load(context, holder.imgItem, item.artWork, placeholderId = R.drawable.ic_placeholder)
    }
}
