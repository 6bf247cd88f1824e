/*
 * Callbacks that ToolbarController fires when the search text is edited, submitted or closed.
 */
package ralnora.hd.ypylibs.search

interface SearchListener {
    fun onCloseSearch()

    fun onTextChanged(keyword: String)

    fun onSubmit(keyword: String)
}
