package app.movie.usecase;

import com.ypylibs.data.model.MovieModel;
import com.ypylibs.domain.entity.YPYResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import app.movie.common.livedata.LiveDataObserver;
import io.reactivex.Observable;
import lib.core.data.cache.CacheManager;

/**
 * The favourite movies, kept on this device through the cache manager's files (newest first).
 */
public class FavoriteUseCase extends UseCase<MovieModel> {
    private static final String KEY = "favorites";
    private final CacheManager cacheManager;

    public FavoriteUseCase(CacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    /**
     * Marks or unmarks the input's movie and reports it once the store is written.
     */
    public void execute(FavoriteInput input, LiveDataObserver<MovieModel> observer) {
        final MovieModel model = input.getModel();
        final boolean favorite = input.getFavorite();
        model.setFavorite(favorite);
        subscribe(Observable.fromCallable(() -> {
            synchronized (cacheManager) {
                ArrayList<MovieModel> favorites = load();
                favorites.remove(model);
                if (favorite) {
                    favorites.add(0, model);
                }
                cacheManager.saveList(KEY, favorites);
            }
            return model;
        }), observer);
    }

    /**
     * Sets the favourite flag of the movie with that id in list; returns its position, or -1.
     */
    public int countFavorites(ArrayList<MovieModel> list, Long favoriteId, boolean favorite) {
        if (list == null || favoriteId == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == favoriteId) {
                list.get(i).setFavorite(favorite);
                return i;
            }
        }
        return -1;
    }

    /**
     * Gives every movie of a page received from elsewhere its favourite flag from the store.
     */
    public void saveFavorites(ArrayList<MovieModel> data) {
        if (data == null) {
            return;
        }
        Set<Long> ids = new HashSet<>();
        synchronized (cacheManager) {
            for (MovieModel movie : load()) {
                ids.add(movie.getId());
            }
        }
        for (MovieModel movie : data) {
            movie.setFavorite(ids.contains(movie.getId()));
        }
    }

    /**
     * One page of the favourites whose name contains query (any case).
     */
    public Observable<YPYResult<MovieModel>> getFavorites(int page, int pageSize, String query) {
        return Observable.fromCallable(() -> {
            ArrayList<MovieModel> matches = new ArrayList<>();
            synchronized (cacheManager) {
                for (MovieModel movie : load()) {
                    if (query == null || query.isEmpty() || (movie.getName() != null
                            && movie.getName().toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT)))) {
                        matches.add(movie);
                    }
                }
            }
            int from = Math.min(page * pageSize, matches.size());
            YPYResult<MovieModel> result = new YPYResult<>(200, null);
            result.setDatas(new ArrayList<>(matches.subList(from, Math.min(from + pageSize, matches.size()))));
            return result;
        });
    }

    private ArrayList<MovieModel> load() {
        ArrayList<MovieModel> favorites = cacheManager.readList(KEY);
        return favorites != null ? favorites : new ArrayList<>();
    }
}
