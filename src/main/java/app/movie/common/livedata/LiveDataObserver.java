/*
 * Bridges a use case to two LiveData holders through postValue, so any thread may call it.
 * postValue hands values over to the main thread, and several posts made before it runs deliver
 * only the last one. A quick start followed by complete may therefore show only the final state.
 */
package app.movie.common.livedata;

import androidx.lifecycle.MutableLiveData;

import com.ypylibs.domain.entity.YPYResponse;

/**
 * Hands a use case's events to LiveData: each value to data, and the request's state to response
 * (0 started, 1 done, 2 failed) when one is given.
 */
public class LiveDataObserver<T> {
    private final MutableLiveData<T> data;
    private final MutableLiveData<YPYResponse> response;

    public LiveDataObserver(MutableLiveData<T> data, MutableLiveData<YPYResponse> response) {
        this.data = data;
        this.response = response;
    }

    public void onStart() {
        postState(0);
    }

    public void onNext(T value) {
        data.postValue(value);
    }

    public void onComplete() {
        postState(1);
    }

    public void onError(Throwable error) {
        error.printStackTrace();
        postState(2);
    }

    private void postState(int state) {
        // Without a response holder, states are dropped, while values still reach data.
        if (response != null) {
            response.postValue(new YPYResponse(state));
        }
    }
}
