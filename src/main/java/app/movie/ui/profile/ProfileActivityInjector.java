package app.movie.ui.profile;

import app.di.component.ActivityComponent;
import app.movie.util.dialog.DialogManager;
import app.movie.util.viewmodel.ViewModelFactory;
import app.movie.vm.ProfileViewModel;
import lib.core.data.cache.RootCacheDirectory;
import lib.core.data.prefs.SharedPrefStorage;
import ralnora.hd.ui.profile.ProfileActivity;

/** Sets the injected members of ProfileActivity. */
public final class ProfileActivityInjector {
  private ProfileActivityInjector() {
  }

  public static void injectActivityComponent(ProfileActivity instance, ActivityComponent component) {
    instance.mainComponent = component;
  }

  public static void injectViewModelFactory(ProfileActivity instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectDialogManager(ProfileActivity instance, DialogManager dialogManager) {
    instance.dialogManager = dialogManager;
  }

  public static void injectSharedPrefStorage(ProfileActivity instance, SharedPrefStorage sharedPrefStorage) {
    instance.sharedPrefStorage = sharedPrefStorage;
  }

  public static void injectProfileViewModel(ProfileActivity instance, ProfileViewModel profileViewModel) {
    instance.profileViewModel = profileViewModel;
  }

  public static void injectRootCacheDirectory(ProfileActivity instance, RootCacheDirectory rootCacheDirectory) {
    instance.rootCacheDirectory = rootCacheDirectory;
  }
}
