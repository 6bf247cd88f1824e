/*
 * Base for paged list screens. Subclasses build placeholder rows, and setData passes a first page
 * on to setUpInfo as a fresh ArrayList, or null when data is null.
 */
package app.ui.list

/** A list whose rows may include placeholder items (native-ad slots) built by newEmptyItem. */
abstract class BasePagedFragment<T> : BaseListFragment<T>() {
    abstract fun newEmptyItem(index: Int): T

    /** Shows a first page; a copy, so a later setUpInfo of the same result clears only this copy. */
    fun setData(data: ArrayList<T>?, hasLoadMore: Boolean) = setUpInfo(data?.let { ArrayList(it) }, hasLoadMore)
}
