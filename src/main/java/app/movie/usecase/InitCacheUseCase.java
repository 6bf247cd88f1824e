package app.movie.usecase;

import app.movie.common.livedata.LiveDataObserver;
import core.domain.input.InitCacheInput;
import core.domain.input.InitCacheResult;
import io.reactivex.Observable;
import lib.core.data.cache.CacheManager;

/**
 * Gets the cache ready at start.
 */
public class InitCacheUseCase extends UseCase<InitCacheResult> {
    private final CacheManager cacheManager;

    public InitCacheUseCase(CacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    public void execute(InitCacheInput input, LiveDataObserver<InitCacheResult> observer) {
        subscribe(Observable.fromCallable(() -> {
            cacheManager.init();
            return new InitCacheResult();
        }), observer);
    }
}
