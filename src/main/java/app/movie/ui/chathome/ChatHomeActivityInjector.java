package app.movie.ui.chathome;

import app.di.component.ActivityComponent;
import app.movie.util.dialog.DialogManager;
import app.movie.util.viewmodel.ViewModelFactory;
import app.movie.vm.ChatHomeViewModel;
import lib.core.data.prefs.SharedPrefStorage;
import ralnora.hd.ui.chathome.ChatHomeActivity;

/** Sets the injected members of ChatHomeActivity. */
public final class ChatHomeActivityInjector {
  private ChatHomeActivityInjector() {
  }

  public static void injectActivityComponent(ChatHomeActivity instance, ActivityComponent component) {
    instance.mainComponent = component;
  }

  public static void injectViewModelFactory(ChatHomeActivity instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectDialogManager(ChatHomeActivity instance, DialogManager dialogManager) {
    instance.dialogManager = dialogManager;
  }

  public static void injectSharedPrefStorage(ChatHomeActivity instance, SharedPrefStorage sharedPrefStorage) {
    instance.sharedPrefStorage = sharedPrefStorage;
  }

  public static void injectChatHomeViewModel(ChatHomeActivity instance, ChatHomeViewModel chatHomeViewModel) {
    instance.chatHomeViewModel = chatHomeViewModel;
  }
}
