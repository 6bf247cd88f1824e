package app.movie.vm;

import core.domain.input.EpisodePageModelInput;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Paging input for episodes that also carries an id, which EpisodeViewModel passes to getEpisodes.
 */
public final class EpisodeQueryInput extends EpisodePageModelInput {
    public int page;
    public int pageSize;
    public String query;
    public long id;

    public EpisodeQueryInput(int page, int pageSize, String query, long id) {
        // Values go to the superclass and are also kept in fields here. The overrides below read
        // and write only these fields.
        super(page, pageSize, query);
        this.page = page;
        this.pageSize = pageSize;
        this.query = query;
        this.id = id;
    }

    // Bits of mask select defaults: page 0, page size 20, no query, id 0.
    public EpisodeQueryInput(int page, int pageSize, String query, long id, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0 : page,
                (mask & 2) != 0 ? 20 : pageSize,
                (mask & 4) != 0 ? null : query,
                (mask & 8) != 0 ? 0L : id
        );
    }

    public EpisodeQueryInput() {
        // Mask 15 sets all four bits, giving page 0, page size 20, no query and id 0.
        this(0, 0, null, 0L, 15, null);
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
