package app.movie.usecase;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A movie whose view count grows by count.
 */
public final class UpdateMovieInput {
    public long id;
    public int count;

    public UpdateMovieInput(long id, int count) {
        this.id = id;
        this.count = count;
    }

    // Bits of mask select defaults: id 0, one view.
    public UpdateMovieInput(long id, int count, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0L : id, (mask & 2) != 0 ? 1 : count);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getCount() {
        return count;
    }
}
