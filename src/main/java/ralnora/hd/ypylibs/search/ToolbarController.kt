/*
 * Holds an icon colour, a hint and a listener until setUpMenu receives the inflated menu, which
 * tints the icons, finds the search item and wires its SearchView. Colour and hint are read only
 * inside setUpMenu, so they must be set before it. The listener is read when each event fires, so
 * it may be set at any time.
 */
package ralnora.hd.ypylibs.search

import android.app.Activity
import android.view.Menu
import android.view.MenuItem
import androidx.annotation.ColorInt
import androidx.annotation.IdRes
import androidx.appcompat.widget.SearchView

/**
 * Drives the toolbar's search item: its SearchView reports typed and submitted text, and closing
 * the search reports onCloseSearch.
 */
class ToolbarController(private val activity: Activity) {
    @ColorInt
    private var iconColor: Int? = null
    private var hint: String? = null
    private var searchListener: SearchListener? = null
    private var searchItem: MenuItem? = null

    fun setIconColor(@ColorInt color: Int) {
        iconColor = color
    }

    fun setHint(hint: String) {
        this.hint = hint
    }

    fun setSearchListener(listener: SearchListener) {
        searchListener = listener
    }

    fun collapse() {
        if (searchItem?.isActionViewExpanded == true) searchItem?.collapseActionView()
    }

    fun setUpMenu(menu: Menu, @IdRes searchItemId: Int) {
        iconColor?.let { color ->
            for (i in 0 until menu.size()) menu.getItem(i).icon?.mutate()?.setTint(color)
        }
        // If the item is missing, the icons are still tinted, but searchItem keeps its previous
        // value and no search is wired.
        val item = menu.findItem(searchItemId) ?: return
        searchItem = item
        // Reuses a SearchView declared in the menu resource, otherwise creates one and installs it
        // as the item's action view.
        val searchView = item.actionView as? SearchView ?: SearchView(activity).also { item.actionView = it }
        searchView.queryHint = hint
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                searchListener?.onSubmit(query)
                // Dropping focus after a submit leaves the results on screen with the field no
                // longer being edited.
                searchView.clearFocus()
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                searchListener?.onTextChanged(newText)
                return true
            }
        })
        item.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean = true

            // Fires for every collapse, including one started by collapse(); returning true lets
            // the collapse proceed.
            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                searchListener?.onCloseSearch()
                return true
            }
        })
    }
}
