/*
 * Supplies the push service on demand from the RequestInterceptor its provider yields. Unlike the
 * other service factories it needs no OkHttp client, because NetworkModule builds one for this
 * service.
 */
package lib.core.data.di.module;

import com.ypylibs.data.repository.fcm.FCMApiService;
import lib.core.data.network.interceptor.RequestInterceptor;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class NetworkModuleFcmApiServiceFactory implements Factory<FCMApiService> {
    private final NetworkModule module;
    private final Provider<RequestInterceptor> interceptorProvider;

    public NetworkModuleFcmApiServiceFactory(NetworkModule module, Provider<RequestInterceptor> interceptorProvider) {
        this.module = module;
        this.interceptorProvider = interceptorProvider;
    }

    public static NetworkModuleFcmApiServiceFactory create(NetworkModule module, Provider<RequestInterceptor> interceptorProvider) {
        return new NetworkModuleFcmApiServiceFactory(module, interceptorProvider);
    }

    @Override
    public FCMApiService get() {
        // Each call builds a new client and a new Retrofit instance around the interceptor
        // returned at that moment.
        return module.fcmApiService(interceptorProvider.get());
    }
}
