/*
 * Builds poster rows from item_movie and sizes each poster once, at creation, from the fixed
 * column width. On every bind it fills in the name, the image and the like button's state. Taps on
 * the like button go to the OnItemActionListener, which is read at tap time, so it can be set or
 * swapped after the rows exist. Row taps still go through BaseAdapter's click listener.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.adapter.BaseAdapter
import app.core.image.ImageLoader
import app.listener.OnItemActionListener
import com.like.LikeButton
import com.ypylibs.data.model.MovieModel
import lib.like.LikeListener
import ralnora.hd.R

/** Grid of movie posters, each [columnWidth] wide, with a favourite toggle; [header] on top when given. */
class MovieAdapter(context: Context, list: ArrayList<MovieModel>, private val columnWidth: Int, header: View?) :
    BaseAdapter<MovieModel>(context, list, header) {

    private var onItemActionListener: OnItemActionListener? = null

    fun setOnItemActionListener(listener: OnItemActionListener?) {
        onItemActionListener = listener
    }

    override fun onCreateItemHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        MovieHolder(LayoutInflater.from(context).inflate(R.layout.item_movie, parent, false)).also {
            setPosterSize(it, columnWidth)
        }

    override fun onBindItem(holder: RecyclerView.ViewHolder, item: MovieModel, position: Int) {
        holder as MovieHolder
        holder.tvName.text = item.name
        ImageLoader.load(context, holder.imgItem, item.img, placeholderId = R.drawable.ic_placeholder)
        // Detaches the listener left by the row this recycled holder showed before, so setting the
        // new state cannot reach a callback that holds the previous movie.
        holder.likeButton.setOnLikeListener(null)
        // The like callbacks below never write item.isFavorite; keeping it up to date is left to
        // the OnItemActionListener.
        holder.likeButton.isLiked = item.isFavorite
        holder.likeButton.setOnLikeListener(object : LikeListener {
            override fun onLike(likeButton: LikeButton?) {
                onItemActionListener?.onFavoriteChanged(item, true)
            }

            override fun onUnlike(likeButton: LikeButton?) {
                onItemActionListener?.onFavoriteChanged(item, false)
            }
        })
    }

    class MovieHolder(view: View) : ItemHolder(view) {
        val likeButton: LikeButton = view.findViewById(R.id.mLikeItem)
    }
}
