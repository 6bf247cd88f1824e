/*
 * Declares the per-screen injector: a builder takes the hosting activity and builds a component
 * whose inject overloads fill the dependencies of each of seven screen types.
 */
package app.di.component;

import androidx.appcompat.app.AppCompatActivity;

import ralnora.hd.ui.chatgroup.ChatGroupActivity;
import ralnora.hd.ui.chathome.ChatHomeActivity;
import ralnora.hd.ui.chatprivate.ChatPrivateActivity;
import ralnora.hd.ui.main.MainActivity;
import ralnora.hd.ui.profile.ProfileActivity;
import ralnora.hd.ui.signin.SignInActivity;
import ralnora.hd.ui.splash.SplashActivity;

/**
 * Activity-level component that injects the app's screens.
 */
public interface ActivityComponent {
  /**
   * activity must be called before build; the AppComponent implementation throws on a null
   * activity and fails in build if none was set.
   */
  interface ActivityComponentBuilder {
    ActivityComponentBuilder activity(AppCompatActivity activity);

    ActivityComponent build();
  }

  void inject(SignInActivity activity);

  void inject(SplashActivity activity);

  void inject(MainActivity activity);

  void inject(ProfileActivity activity);

  void inject(ChatGroupActivity activity);

  void inject(ChatPrivateActivity activity);

  void inject(ChatHomeActivity activity);
}
