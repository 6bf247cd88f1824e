/*
 * Adds a mutable series id to the page, page size and query of the base input, and overrides getId
 * so it returns that id.
 */
package app.movie.vm;

import core.domain.input.EpisodePageModelInput;

/**
 * Paging input for the seasons of one series, whose id SeasonPageViewModel reads through a cast.
 */
public final class SeasonQueryInput extends EpisodePageModelInput {
    public long id;

    public SeasonQueryInput(int page, int pageSize, String query, long id) {
        super(page, pageSize, query);
        this.id = id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    @Override
    public final long getId() {
        return id;
    }
}
