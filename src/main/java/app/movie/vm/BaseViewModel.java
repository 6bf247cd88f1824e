/*
 * Loads a list page by page. loadData restarts at offset 0 with a new query, and loadMore asks for
 * a later offset; both go through load, which turns the offset into a page number, builds a cache
 * key and hands the subclass's request to the page use case. All calls share one mutable input
 * object, so a query set by loadData stays in place for every later loadMore until the next
 * loadData. A first page reaches the paging callback before the LiveData, so the callback must be
 * set before loading to see it.
 */
package app.movie.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ypylibs.domain.entity.YPYResponse;
import com.ypylibs.domain.entity.YPYResult;

import app.core.callback.PagingCallback;
import app.movie.common.livedata.LiveDataObserver;
import app.movie.usecase.PageModelUseCase;
import core.domain.input.EpisodePageModelInput;
import io.reactivex.Observable;
import lib.core.data.repository.ApiRepository;
import ralnora.hd.ypylibs.fragment.model.ConfigureModel;

/**
 * A paged list: pages are asked by item offset through the page use case, which falls back to the
 * cached page offline. A first page goes to the paging callback, then each result to
 * resultLiveData(); the request's state goes to responseLiveData().
 */
public abstract class BaseViewModel<T> extends ViewModel {
    private final PageModelUseCase<T> pageModelUseCase;
    /**
     * Page 0, 20 items a page and no query at start; load rewrites the page number on every call.
     */
    private final EpisodePageModelInput pageInput = new EpisodePageModelInput(0, 20, null);
    private final MutableLiveData<YPYResult<T>> results = new MutableLiveData<>();
    private final MutableLiveData<YPYResponse> response = new MutableLiveData<>();
    private ConfigureModel settings;
    private PagingCallback<T> pagingCallback;
    /**
     * Set at the start of each load, before any result arrives.
     */
    private boolean loadingMore;

    public BaseViewModel(PageModelUseCase<T> pageModelUseCase) {
        this.pageModelUseCase = pageModelUseCase;
    }

    public abstract Observable<YPYResult<T>> request(ApiRepository apiRepository, EpisodePageModelInput input);

    public EpisodePageModelInput getDefaultInput() {
        return pageInput;
    }

    public ConfigureModel getSettings() {
        return settings;
    }

    public void setSettings(ConfigureModel settings) {
        this.settings = settings;
    }

    /**
     * True while the last request asked for a next page rather than the first one.
     */
    public boolean isLoadingMore() {
        return loadingMore;
    }

    public LiveData<YPYResponse> responseLiveData() {
        return response;
    }

    public MutableLiveData<YPYResult<T>> resultLiveData() {
        return results;
    }

    public void setPagingCallback(PagingCallback<T> pagingCallback) {
        this.pagingCallback = pagingCallback;
    }

    /**
     * A full page means there may be a next one.
     */
    public boolean allowLoadPage(YPYResult<T> result, int currentCount) {
        return result.getDatas() != null && result.getDatas().size() >= getDefaultInput().getPageSize();
    }

    /**
     * Asks for the first page again, for the search text params (null: no search).
     */
    public void loadData(boolean done, boolean showProgress, String params) {
        getDefaultInput().setQuery(params);
        load(0, false);
    }

    public void loadMore(int offset) {
        load(offset, true);
    }

    /**
     * Lists kept on the device are always read fresh, never from the page cache.
     */
    protected boolean isLocal() {
        return false;
    }

    private void load(final int offset, boolean more) {
        loadingMore = more;
        final EpisodePageModelInput input = getDefaultInput();
        // Integer division: offset 40 with page size 20 gives page 2, and offset 45 also gives
        // page 2.
        final int page = offset / input.getPageSize();
        input.setPage(page);
        // Every field that changes the answer goes into the key, so pages of other screens, ids,
        // sizes or queries never share a cache entry; a null query is written as "null".
        String key = getClass().getName() + ":" + input.getId() + ":" + page + ":" + input.getPageSize() + ":" + input.getQuery();
        // Counts as online while no settings are set yet.
        boolean online = isLocal() || settings == null || settings.isNetworkAvailable();
        pageModelUseCase.execute(key, online, api -> request(api, input), new LiveDataObserver<YPYResult<T>>(results, response) {
            @Override
            public void onNext(YPYResult<T> result) {
                // Status 204 counts as no new data.
                boolean isGetNew = result.getStatus() != 204;
                // Only the first page goes to the callback; later pages skip it and go straight to
                // the LiveData.
                if (pagingCallback != null && offset == 0) {
                    pagingCallback.onResult(result.getDatas(), page, isGetNew, allowLoadPage(result, offset));
                    // With nothing new, the callback alone handles the first page and the LiveData
                    // keeps its value.
                    if (!isGetNew) {
                        return;
                    }
                }
                super.onNext(result);
            }
        });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Hands disposal to the use case when the ViewModel goes away.
        pageModelUseCase.dispose();
    }
}
