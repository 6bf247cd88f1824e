/*
 * Base for fragments shown as tabs. onCreate reads the settings and passes one state bundle to the
 * two hooks, onCreateView inflates the layout and keeps it through attachView, and onTabShown
 * marks the tab ready and calls onFirstLoad once a view exists. The remaining open methods are
 * no-op hooks for search, loading state and a footer.
 */
package ralnora.hd.ypylibs.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import ralnora.hd.ypylibs.fragment.model.ConfigureModel

/**
 * Fragment whose view is inflated from getLayoutId() and whose ConfigureModel comes from the
 * "configure_model" argument. The state bundle (saved state, else the arguments) goes to
 * onCreateFragment and onRestoreState before the view exists; onViewCreated() runs once the view does.
 */
abstract class BaseFragment : Fragment() {
    /**
     * lateinit, so read it through getRootView, which gives null before a view is attached.
     */
    lateinit var mRootView: View
        private set
    var settings: ConfigureModel? = null
    /**
     * Only onTabShown sets it, and nothing here resets it.
     */
    var isReady = false
        private set
    var isLoadedOnce = false
    /** Search keyword handed to the data request; null = no search. */
    var params: String? = null

    @LayoutRes
    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The settings always come from the arguments, even when saved state exists.
        settings = arguments?.getParcelable("configure_model")
        // Saved state takes precedence over the arguments; with neither, the hooks get an empty
        // bundle, never null.
        val state = savedInstanceState ?: arguments ?: Bundle()
        onCreateFragment(state)
        onRestoreState(state)
    }

    open fun onCreateFragment(savedInstance: Bundle) {}

    open fun onRestoreState(savedInstance: Bundle) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view has no parent because attachToRoot is false, so attachView just stores
        // it.
        attachView(inflater.inflate(getLayoutId(), container, false))
        return getRootView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreated()
    }

    open fun onViewCreated() {}

    /**
     * Detaches the view from any current parent so it can be returned from onCreateView and added
     * again by the fragment manager.
     */
    fun attachView(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
        mRootView = view
    }

    /**
     * The isInitialized check avoids UninitializedPropertyAccessException before the first
     * inflate.
     */
    fun getRootView(): View? = if (this::mRootView.isInitialized) mRootView else null

    open fun onFirstLoad() {}

    /** The tab became visible: it is ready, and loads now if its view exists. */
    open fun onTabShown() {
        isReady = true
        // Before onCreateView only isReady is set, and onFirstLoad is not called here; every call
        // made once a view exists calls it again.
        if (getRootView() != null) onFirstLoad()
    }

    open fun onSearch(keyword: String, clearText: Boolean) {}

    open fun isLoading(): Boolean = false

    open fun showFooter() {}

    open fun hideFooter() {}
}
