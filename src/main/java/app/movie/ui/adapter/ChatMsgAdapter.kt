package app.movie.ui.adapter

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.core.adapter.OnItemClickListener
import com.ypylibs.data.model.MessageModel
import ralnora.hd.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Rows of a conversation: date separators (uid -1), the user's own messages and the others'
 * (tap: listener). With autoScroll on, rows inserted at the end scroll the list to them.
 */
class ChatMsgAdapter(
    private val context: Context,
    private val messages: ArrayList<MessageModel>,
    private val currentUserId: Long
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var listener: OnItemClickListener<MessageModel>? = null
    var autoScroll: Boolean = true
    private var recyclerView: RecyclerView? = null
    private val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

    init {
        registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                if (autoScroll && positionStart + itemCount == messages.size) {
                    recyclerView?.scrollToPosition(messages.size - 1)
                }
            }
        })
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    override fun getItemCount(): Int = messages.size

    override fun getItemViewType(position: Int): Int {
        val uid = messages[position].uid
        return if (uid == -1L) TYPE_DATE else if (uid == currentUserId) TYPE_MINE else TYPE_OTHER
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == TYPE_DATE) R.layout.item_chat_date else R.layout.item_chat_msg
        return object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = messages[position]
        val view = holder.itemView
        if (model.uid == -1L) {
            view.findViewById<TextView>(R.id.mTvDate).text =
                model.strTime ?: SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(Date(model.time))
            return
        }
        val mine = model.uid == currentUserId
        view.findViewById<LinearLayout>(R.id.mLayoutMsg).apply {
            gravity = if (mine) Gravity.END else Gravity.START
        }
        view.findViewById<View>(R.id.mLayoutBubble)
            .setBackgroundColor(ContextCompat.getColor(context, if (mine) R.color.chat_bubble_mine else R.color.chat_bubble_other))
        view.findViewById<TextView>(R.id.mTvName).apply {
            visibility = if (mine) View.GONE else View.VISIBLE
            text = model.name
        }
        view.findViewById<TextView>(R.id.mTvMsg).text = model.msg
        view.findViewById<TextView>(R.id.mTvTime).text = model.strTime ?: timeFormat.format(Date(model.time))
        view.setOnClickListener(if (mine) null else View.OnClickListener { listener?.onItemClick(model) })
    }

    companion object {
        private const val TYPE_DATE = 0
        private const val TYPE_MINE = 1
        private const val TYPE_OTHER = 2
    }
}
