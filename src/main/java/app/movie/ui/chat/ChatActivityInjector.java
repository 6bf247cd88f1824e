package app.movie.ui.chat;

import app.di.component.ActivityComponent;
import app.movie.util.dialog.DialogManager;
import app.movie.util.viewmodel.ViewModelFactory;
import lib.core.data.prefs.SharedPrefStorage;
import ui.chatmsg.BaseChatMsgActivity;

/** Sets the injected members shared by the group and private chat screens. */
public final class ChatActivityInjector {
  private ChatActivityInjector() {
  }

  public static void injectActivityComponent(BaseChatMsgActivity instance, ActivityComponent component) {
    instance.mainComponent = component;
  }

  public static void injectViewModelFactory(BaseChatMsgActivity instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectDialogManager(BaseChatMsgActivity instance, DialogManager dialogManager) {
    instance.dialogManager = dialogManager;
  }

  public static void injectSharedPrefStorage(BaseChatMsgActivity instance, SharedPrefStorage sharedPrefStorage) {
    instance.sharedPrefStorage = sharedPrefStorage;
  }
}
