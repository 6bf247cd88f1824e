/*
 * Receives the item behind a row that BaseAdapter saw tapped.
 */
package app.core.adapter

interface OnItemClickListener<T> {
    fun onItemClick(data: T)
}
