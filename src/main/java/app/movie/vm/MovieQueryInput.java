package app.movie.vm;

import core.domain.input.EpisodePageModelInput;

/**
 * Paging input for movies that also carries an id, which MovieSearchViewModel reads through a
 * cast.
 */
public final class MovieQueryInput extends EpisodePageModelInput {
    public int page;
    public int pageSize;
    public String query;
    public long id;

    /**
     * @param page     page of this request
     * @param pageSize size of a page
     * @param query    query of this request
     * @param id       id of this request
     **/
    public MovieQueryInput(int page, int pageSize, String query, long id) {
        // Values go to the superclass and are also stored here. The overrides below touch only
        // these fields.
        super(page, pageSize, query);
        this.page = page;
        this.pageSize = pageSize;
        this.query = query;
        this.id = id;
    }

    public MovieQueryInput() {
        // Every default: page 0, page size 20, null query and id 0.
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
