package app.movie.vm;

import core.domain.input.EpisodePageModelInput;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Paging input for the seasons of one series, whose id SeasonPageViewModel reads through a cast.
 */
public final class SeasonQueryInput extends EpisodePageModelInput {
    public long id;

    public SeasonQueryInput(int page, int pageSize, String query, long id) {
        super(page, pageSize, query);
        this.id = id;
    }

    // Bits of mask select defaults: page 0, page size 20, no query, id 0.
    public SeasonQueryInput(int page, int pageSize, String query, long id, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0 : page,
                (mask & 2) != 0 ? 20 : pageSize,
                (mask & 4) != 0 ? null : query,
                (mask & 8) != 0 ? 0L : id
        );
    }

    public final void setId(long id) {
        this.id = id;
    }

    @Override
    public final long getId() {
        return id;
    }
}
