/*
 * Takes one page of results, possibly null, with its page id and flags.
 */
package app.core.callback

interface PagingCallback<T> {
    fun onResult(data: ArrayList<T>?, pageId: Int, isGetNew: Boolean, hasLoadMore: Boolean)
}
