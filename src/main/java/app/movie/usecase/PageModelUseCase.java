package app.movie.usecase;

import com.ypylibs.domain.entity.YPYResult;

import java.util.ArrayList;

import app.movie.common.livedata.LiveDataObserver;
import app.movie.domain.ModelCache;
import io.reactivex.Observable;
import io.reactivex.functions.Function;
import lib.core.data.repository.ApiRepository;

/**
 * Loads one page of a list from the API and keeps it in the model cache. Offline, or when the
 * call fails, the cached page is served with status 204; with none, an error result.
 */
public class PageModelUseCase<T> extends UseCase<YPYResult<T>> {
    private final ApiRepository apiRepository;
    private final ModelCache<T> modelCache;

    public PageModelUseCase(ApiRepository apiRepository, ModelCache<T> modelCache) {
        this.apiRepository = apiRepository;
        this.modelCache = modelCache;
    }

    /**
     * @param key    names the page (request kind, id, page, size and query) in the cache
     * @param online whether the API is asked at all
     */
    public void execute(final String key, boolean online, final Function<ApiRepository, Observable<YPYResult<T>>> request,
                        LiveDataObserver<YPYResult<T>> observer) {
        Observable<YPYResult<T>> cached = Observable.fromCallable(() -> {
            ArrayList<T> items = modelCache.get(key);
            YPYResult<T> result = items != null ? new YPYResult<>(204, "read from cache") : new YPYResult<>(503, null);
            result.setDatas(items);
            return result;
        });
        if (!online) {
            subscribe(cached, observer);
            return;
        }
        subscribe(Observable.defer(() -> request.apply(apiRepository))
                .map(result -> {
                    if (result.getStatus() == 200 && result.getDatas() != null) {
                        modelCache.put(key, result.getDatas());
                    }
                    return result;
                })
                .onErrorResumeNext(cached), observer);
    }
}
