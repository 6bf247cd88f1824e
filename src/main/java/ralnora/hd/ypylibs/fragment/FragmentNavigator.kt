/*
 * Keeps its own list of tags as the stack order, top last, and looks fragments up in the
 * activity's fragment manager by tag. Every change is committed at once with commitNow, so the
 * list and the fragment manager agree when a method returns. saveState and restoreState carry the
 * tag list across activity recreation.
 */
package ralnora.hd.ypylibs.fragment

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * A stack of fragments shown one at a time in a container: adding hides the one below, popping
 * removes the top and shows the one below again.
 */
class FragmentNavigator(private val activity: FragmentActivity) {
    /**
     * Tags in push order; the last one is the visible fragment.
     */
    private val tags = ArrayList<String>()
    /**
     * A getter, so it always uses the activity's current fragment manager.
     */
    private val fragmentManager get() = activity.supportFragmentManager

    fun addFragment(tag: String, @IdRes containerId: Int, className: String, oldTag: String? = null, bundle: Bundle? = null) {
        // Built from the class name through the manager's FragmentFactory.
        val fragment = fragmentManager.fragmentFactory.instantiate(activity.classLoader, className)
        // A null bundle leaves the fragment with no arguments.
        fragment.arguments = bundle
        val transaction = fragmentManager.beginTransaction()
        // Only the fragment under oldTag is hidden; with no oldTag the new one is added over
        // whatever is showing.
        oldTag?.let { fragmentManager.findFragmentByTag(it) }?.let { transaction.hide(it) }
        // commitNow runs the transaction at once and throws IllegalStateException if the activity
        // has already saved its state.
        transaction.add(containerId, fragment, tag).commitNow()
        // The tag joins the stack only after the commit has returned.
        tags.add(tag)
    }

    /** Removes the top fragment and shows the one below; false when the stack is empty. */
    fun popFragment(): Boolean {
        if (tags.isEmpty()) return false
        val transaction = fragmentManager.beginTransaction()
        // The top tag leaves the list even when no fragment is found under it.
        fragmentManager.findFragmentByTag(tags.removeAt(tags.size - 1))?.let { transaction.remove(it) }
        // The tag was removed first, so this reads the new top; for example tags [a, b] lose b and
        // a is shown.
        getCurrentFragment()?.let { transaction.show(it) }
        transaction.commitNow()
        return true
    }

    /** Lets the top fragment's own back stack take Back first. */
    fun backCurrentFragment(): Boolean {
        val fragment = getCurrentFragment() ?: return false
        // True only when the child manager had an entry to pop; otherwise the caller handles Back,
        // for example with popFragment.
        return fragment.isAdded && fragment.childFragmentManager.popBackStackImmediate()
    }

    fun getCurrentTag(): String? = tags.lastOrNull()

    fun getCurrentFragment(): Fragment? = getCurrentTag()?.let { fragmentManager.findFragmentByTag(it) }

    fun getStackSize(): Int = tags.size

    /**
     * Tags with no fragment in the manager are skipped, and an empty stack gives an empty list.
     */
    fun getFragments(): List<Fragment>? = tags.mapNotNull { fragmentManager.findFragmentByTag(it) }

    fun saveState(outState: Bundle) {
        // Only the tag list is stored here; the fragment manager saves the fragments themselves.
        outState.putStringArrayList(KEY_TAGS, tags)
    }

    /** Takes the stack back after the activity is recreated; the fragment manager restores the fragments. */
    fun restoreState(savedState: Bundle?) {
        // A null bundle or a missing key leaves the current tags unchanged.
        savedState?.getStringArrayList(KEY_TAGS)?.let {
            tags.clear()
            tags.addAll(it)
        }
    }

    private companion object {
        const val KEY_TAGS = "navigator_tags"
    }
}
