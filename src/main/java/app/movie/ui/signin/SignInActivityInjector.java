package app.movie.ui.signin;

import app.di.component.ActivityComponent;
import app.movie.util.dialog.DialogManager;
import app.movie.util.viewmodel.ViewModelFactory;
import app.movie.vm.SignInViewModel;
import lib.core.data.prefs.SharedPrefStorage;
import ralnora.hd.ui.signin.SignInActivity;

/** Sets the injected members of SignInActivity. */
public final class SignInActivityInjector {
  private SignInActivityInjector() {
  }

  public static void injectActivityComponent(SignInActivity instance, ActivityComponent component) {
    instance.mainComponent = component;
  }

  public static void injectDialogManager(SignInActivity instance, DialogManager dialogManager) {
    instance.dialogManager = dialogManager;
  }

  public static void injectSharedPrefStorage(SignInActivity instance, SharedPrefStorage sharedPrefStorage) {
    instance.sharedPrefStorage = sharedPrefStorage;
  }

  public static void injectViewModelFactory(SignInActivity instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectSignInViewModel(SignInActivity instance, SignInViewModel signInViewModel) {
    instance.signInViewModel = signInViewModel;
  }
}
