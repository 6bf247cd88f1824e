package app.movie.ui.main;

import app.di.component.ActivityComponent;
import app.movie.util.dialog.DialogManager;
import app.movie.util.viewmodel.ViewModelFactory;
import app.movie.vm.MovieLinkViewModel;
import lib.core.data.cache.CacheManager;
import lib.core.data.prefs.SharedPrefStorage;
import ralnora.hd.ui.main.MainActivity;

/** Fills MainActivity's injected fields. */
public final class MainActivityInjector {
    private MainActivityInjector() {
    }

    public static void injectActivityComponent(MainActivity instance, ActivityComponent component) {
        instance.mainComponent = component;
    }

    public static void injectMovieLinkViewModel(MainActivity instance, MovieLinkViewModel viewModel) {
        instance.openMovieViewModel = viewModel;
    }

    public static void injectViewModelFactory(MainActivity instance, ViewModelFactory factory) {
        instance.viewModelFactory = factory;
    }

    public static void injectCacheManager(MainActivity instance, CacheManager cacheManager) {
        instance.cacheManager = cacheManager;
    }

    public static void injectDialogManager(MainActivity instance, DialogManager dialogManager) {
        instance.dialogManager = dialogManager;
    }

    public static void injectSharedPrefStorage(MainActivity instance, SharedPrefStorage sharedPrefStorage) {
        instance.sharePrefStorage = sharedPrefStorage;
    }
}
