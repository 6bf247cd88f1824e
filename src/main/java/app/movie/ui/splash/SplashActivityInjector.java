package app.movie.ui.splash;

import app.di.component.ActivityComponent;
import app.movie.util.dialog.DialogManager;
import app.movie.util.viewmodel.ViewModelFactory;
import lib.core.data.prefs.SharedPrefStorage;
import ralnora.hd.ui.splash.SplashActivity;

/** Sets the injected members of SplashActivity. */
public final class SplashActivityInjector {
  private SplashActivityInjector() {
  }

  public static void injectActivityComponent(SplashActivity instance, ActivityComponent component) {
    instance.mainComponent = component;
  }

  public static void injectDialogManager(SplashActivity instance, DialogManager dialogManager) {
    instance.dialogManager = dialogManager;
  }

  public static void injectSharedPrefStorage(SplashActivity instance, SharedPrefStorage sharedPrefStorage) {
    instance.sharedPrefStorage = sharedPrefStorage;
  }

  public static void injectViewModelFactory(SplashActivity instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
