/*
 * Wraps one ConfigureModel per builder. The setters change it in place and build hands out that
 * same instance, so a setter called after build changes the model already handed out.
 */
package ralnora.hd.ypylibs.fragment.model

/** Builds the ConfigureModel of a tab (its lists are cached), a detail screen or a plain list. */
class ConfigureModelBuilder private constructor(type: Int) {
    private val model = ConfigureModel(type)

    companion object {
        // Only tab models start with isCached set; the detail and list builders yield the same
        // plain defaults.
        fun newTabBuilder(type: Int) = ConfigureModelBuilder(type).apply { model.isCached = true }

        fun newDetailBuilder(type: Int) = ConfigureModelBuilder(type)

        fun newListBuilder(type: Int) = ConfigureModelBuilder(type)
    }

    fun setAllowRefresh(allow: Boolean) {
        model.isRefreshEnabled = allow
    }

    fun setAllowLoadMore(allow: Boolean) {
        model.isLoadMoreEnabled = allow
    }

    fun setViewType(viewType: Int) {
        model.viewType = viewType
    }

    fun setScreenTitle(title: String) {
        model.screenTitle = title
    }

    fun setOldFragmentTag(tag: String?) {
        model.oldFragmentTag = tag
    }

    fun build(): ConfigureModel = model
}
