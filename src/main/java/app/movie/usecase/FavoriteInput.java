package app.movie.usecase;

import com.ypylibs.data.model.MovieModel;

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
