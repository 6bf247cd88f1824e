/*
 * Reads and writes page lists in CacheManager under the request key prefixed with "page:", so the
 * key "movies_1" is stored as "page:movies_1". get and put must be given the same key to meet.
 */
package app.movie.domain;

import java.util.ArrayList;

import lib.core.data.cache.CacheManager;

/**
 * The last pages received for one model type, kept by request so they can be shown offline.
 */
public class ModelCache<T> {
    private final CacheManager cacheManager;

    public ModelCache(CacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    public ArrayList<T> get(String key) {
        return cacheManager.readList("page:" + key);
    }

    public void put(String key, ArrayList<T> items) {
        cacheManager.saveList("page:" + key, items);
    }
}
