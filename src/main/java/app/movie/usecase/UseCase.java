package app.movie.usecase;

import app.movie.common.livedata.LiveDataObserver;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a use case's work off the main thread and reports it on the main thread to an observer;
 * dispose() stops what is still running.
 */
public abstract class UseCase<R> {
    private final CompositeDisposable disposables = new CompositeDisposable();

    protected void subscribe(Observable<R> source, final LiveDataObserver<R> observer) {
        observer.onStart();
        disposables.add(source.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<R>() {
                    @Override
                    public void onNext(R value) {
                        observer.onNext(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        observer.onComplete();
                    }
                }));
    }

    public void dispose() {
        disposables.clear();
    }
}
