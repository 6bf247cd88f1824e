/*
 * Puts an optional header view at adapter position 0 and shifts every item down by one, so
 * items[i] sits at position i + headerCount. Subclasses only build and bind item rows. This class
 * picks the header or item path from the view type, and it wires each row's click to whatever
 * listener is set at tap time.
 */
package app.core.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView adapter over [items]; a non-null [header] takes adapter position 0. A click on a row
 * goes to the OnItemClickListener with that row's item.
 */
abstract class BaseAdapter<T>(
    val context: Context,
    val items: ArrayList<T>,
    private val header: View? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Item rows always get view type 0, so subclasses see viewType 0 in onCreateItemHolder.
         */
        const val TYPE_HEADER = -1
    }

    private var onItemClickListener: OnItemClickListener<T>? = null

    fun setOnItemClickListener(listener: OnItemClickListener<T>?) {
        onItemClickListener = listener
    }

    abstract fun onCreateItemHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    abstract fun onBindItem(holder: RecyclerView.ViewHolder, item: T, position: Int)

    private val headerCount: Int
        get() = if (header != null) 1 else 0

    override fun getItemCount(): Int = items.size + headerCount

    override fun getItemViewType(position: Int): Int =
        if (header != null && position == 0) TYPE_HEADER else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_HEADER) {
            (header!!.parent as? ViewGroup)?.removeView(header)
            return object : RecyclerView.ViewHolder(header) {}
        }
        return onCreateItemHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_HEADER) return
        // With a header, position 3 reads items[2]; without one, it reads items[3].
        val item = items[position - headerCount]
        holder.itemView.setOnClickListener { onItemClickListener?.onItemClick(item) }
        onBindItem(holder, item, position - headerCount)
    }
}
