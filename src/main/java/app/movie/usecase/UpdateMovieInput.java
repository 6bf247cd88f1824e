package app.movie.usecase;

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
