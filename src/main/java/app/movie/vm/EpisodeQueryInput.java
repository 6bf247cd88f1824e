/*
 * Paging input for episode requests that adds a long id to page, page size and query. The
 * overridden getters and setters read and write the fields declared in this class.
 */
package app.movie.vm;

import core.domain.input.EpisodePageModelInput;

public final class EpisodeQueryInput extends EpisodePageModelInput {
    public int page;
    public int pageSize;
    public String query;
    /**
     * Read only through getId; EpisodeViewModel casts its input to this class to reach it.
     */
    public long id;

    public EpisodeQueryInput(int page, int pageSize, String query, long id) {
        super(page, pageSize, query);
        this.page = page;
        this.pageSize = pageSize;
        this.query = query;
        this.id = id;
    }

    public EpisodeQueryInput() {
        // Page 0, page size 20, no query and id 0.
        this(0, 20, null, 0L);
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public final void setId(long id) {
        this.id = id;
    }

    @Override
    public void setQuery(String query) {
        this.query = query;
    }

    @Override
    public int getPage() {
        return page;
    }

    @Override
    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public String getQuery() {
        return query;
    }

    public final long getId() {
        return id;
    }
}
