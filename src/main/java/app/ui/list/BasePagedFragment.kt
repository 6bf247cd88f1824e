package app.ui.list

/** A list whose rows may include placeholder items (native-ad slots) built by newEmptyItem. */
abstract class BasePagedFragment<T> : BaseListFragment<T>() {
    abstract fun newEmptyItem(index: Int): T
}
