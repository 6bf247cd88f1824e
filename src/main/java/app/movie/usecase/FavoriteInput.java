package app.movie.usecase;

import com.ypylibs.data.model.MovieModel;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A movie and whether it is to be a favourite.
 */
public final class FavoriteInput {
    public MovieModel model;
    public boolean favorite;

    public FavoriteInput(MovieModel model, boolean favorite) {
        this.model = model;
        this.favorite = favorite;
    }

    // Bits of mask select defaults: no movie, not favourite.
    public FavoriteInput(MovieModel model, boolean favorite, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : model, (mask & 2) == 0 && favorite);
    }

    public MovieModel getModel() {
        return model;
    }

    public void setModel(MovieModel model) {
        this.model = model;
    }

    public boolean getFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
