/*
 * Every onScrolled call notifies the optional scroll listener and then runs checkLoadMore. The
 * page counter is only stored and reset here; advancing it is the caller's job. The only
 * constructor takes an AttributeSet, so the view is built by inflating a layout.
 */
package ralnora.hd.ypylibs.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.adapter.BaseAdapter;

/**
 * RecyclerView with list/grid set-up and paging: when load-more is allowed and the last row comes
 * into view while no page is being added, it marks a page as being added and asks the
 * OnLoadMoreListener for the next one. The caller clears the mark with setStartAddingPage(false).
 */
public class YPYRecyclerView extends RecyclerView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnScrollChangedListener {
        void onScrollChanged();
    }

    private OnLoadMoreListener onLoadMoreListener;
    private OnScrollChangedListener onScrollChangedListener;
    private boolean allowLoadMore;
    private boolean startAddingPage;
    private int currentPage = 1;

    public YPYRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (onScrollChangedListener != null) {
                    onScrollChangedListener.onScrollChanged();
                }
                checkLoadMore();
            }
        });
    }

    private void checkLoadMore() {
        // startAddingPage is what stops repeated scroll events at the end of the list from asking
        // for the same page again.
        if (!allowLoadMore || startAddingPage || onLoadMoreListener == null || getAdapter() == null) return;
        // GridLayoutManager extends LinearLayoutManager, so grids from setUpAsGrid page too; any
        // other layout manager never triggers loading.
        if (!(getLayoutManager() instanceof LinearLayoutManager)) return;
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        // Example: with 20 items, seeing position 19 triggers a load. With an empty adapter both
        // sides are -1, and only the last >= 0 check stops a request there.
        if (last >= 0 && last >= getAdapter().getItemCount() - 1) {
            startAddingPage = true;
            onLoadMoreListener.onLoadMore();
        }
    }

    public void setUpAsList() {
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    public void setUpAsGrid(final int spanCount, Drawable divider) {
        GridLayoutManager manager = new GridLayoutManager(getContext(), spanCount);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A header row spans the whole width.
                Adapter<?> adapter = getAdapter();
                // Example: with spanCount 3, a header fills a row on its own, while other items
                // take one third of a row each.
                return adapter != null && adapter.getItemViewType(position) == BaseAdapter.TYPE_HEADER ? spanCount : 1;
            }
        });
        setLayoutManager(manager);
        if (divider != null) {
            // A VERTICAL DividerItemDecoration draws a line below each item. Each call adds
            // another decoration, so calling setUpAsGrid twice draws the divider twice.
            DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
            decoration.setDrawable(divider);
            addItemDecoration(decoration);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public void setOnScrollListener(OnScrollChangedListener listener) {
        this.onScrollChangedListener = listener;
    }

    public void setAllowLoadMore(boolean allowLoadMore) {
        this.allowLoadMore = allowLoadMore;
    }

    public void setStartAddingPage(boolean startAddingPage) {
        this.startAddingPage = startAddingPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /** Back to the first page, with no page being added. */
    public void resetLoadMore(boolean allowLoadMore) {
        this.allowLoadMore = allowLoadMore;
        this.startAddingPage = false;
        this.currentPage = 1;
    }

    public boolean isScrollable() {
        // True when the content can move in either direction, which means it does not fit inside
        // the view.
        return canScrollVertically(1) || canScrollVertically(-1);
    }
}
