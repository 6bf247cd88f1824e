/*
 * Signs a user in with a Google account and hands the profile to the app's own sign-in, then opens
 * the chat home. setUpUI builds an activity component, injects the fields and sets up a Google
 * sign-in client that requests the email. Tapping the sign-in button starts the Google flow with
 * request code 101; onActivityResult reads the account, handleSignInAccount fills the shared
 * signInInput and calls the view model's signIn. observeViewModel creates the view model with the
 * injected factory, so injection must run before it, and listens for the response and user result.
 * On success the user is saved to preferences and this screen is replaced by the chat home.
 */
package ralnora.hd.ui.signin;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.ypylibs.data.model.UserModel;
import com.ypylibs.domain.entity.YPYResponse;
import com.ypylibs.domain.entity.YPYResult;

import lib.core.data.prefs.SharedPrefStorage;
import common.lib.core.utils.AppInfo;
import common.library.utils.log.Logger;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;

import ralnora.hd.R;
import ralnora.hd.ui.chathome.ChatHomeActivity;
import ralnora.hd.ui.main.MainActivity;

import app.di.component.ActivityComponent;
import app.core.model.SignInInput;
import ui.chatmsg.BaseActivity;
import app.movie.util.dialog.DialogManager;
import app.movie.util.viewmodel.ViewModelFactory;
import ralnora.hd.ypylibs.utils.ShareHelper;
import app.core.utils.helper.CacheUtils;
import app.core.utils.view.DialogUtils;
import app.movie.vm.SignInViewModel;

/**
 * Sign-in screen.
 */
public final class SignInActivity extends BaseActivity
        implements View.OnClickListener {

    @Inject
    public ViewModelFactory viewModelFactory;

    @Inject
    public SharedPrefStorage sharedPrefStorage;

    @Inject
    public DialogManager dialogManager;

    @Inject
    public ActivityComponent mainComponent;

    @Inject
    public SignInViewModel signInViewModel;

    /**
     * Set by configureGoogleSignIn during setUpUI; onClick uses it to get the sign-in intent.
     */
    public GoogleSignInClient signInClient;

    /**
     * Thong tin dang nhap.
     */
    public SignInInput signInInput = new SignInInput("", "", "", "", "", "");

    @Override
    public int getLayoutResId() {
        return R.layout.activity_sign_in;
    }

    @Override
    public void observeViewModel() {
        super.observeViewModel();

        // Tao viewModel
        signInViewModel = new ViewModelProvider(this, viewModelFactory).get(SignInViewModel.class);

        // Lang nghe ket qua.
        signInViewModel.getResponse().observe(this, new Observer<YPYResponse>() {
            @Override
            public void onChanged(YPYResponse response) {
                // Each response is passed to the base class handler together with the dialog
                // manager.
                SignInActivity.this.handleResponse(response, getDialogManager());
            }
        });

        signInViewModel.getUserResult().observe(this, new Observer<YPYResult<UserModel>>() {
            @Override
            public void onChanged(YPYResult<UserModel> ypyResult) {
                // The status and message are logged null-safely, so a null result logs "null" for
                // both.
                Logger.INSTANCE.log(
                        "DCM",
                        "=======>status code=" + (ypyResult != null ? ypyResult.getStatus() : null) + "==>result msg=" + (ypyResult != null ? ypyResult.getMsg() : null));
                // Only the success callback is given here.
                handleResult(
                        ypyResult,
                        new Function1<UserModel, Unit>() {
                            @Override
                            public Unit invoke(UserModel user) {
                                // The user is saved before the chat home opens, and opening it
                                // finishes this screen.
                                saveUser(user);
                                return Unit.INSTANCE;
                            }

                            private void saveUser(UserModel user) {
                                getSharedPrefStorage().saveUser(user);
                                openChatHome();
                            }
                        },
                        null,
                        null,
                        null);
            }
        });
    }

    @Override
    public void setUpUI() {
        super.setUpUI();

        DialogUtils.setupToolbar(this, 0, true);
        setActionBarTitle(R.string.title_sign_in);

        // The component is built with this activity and injects the annotated fields, so those
        // fields are null until this runs.
        ActivityComponent.ActivityComponentBuilder builder = getAppComponent().activityComponentBuilder();
        builder.activity(this);
        mainComponent = builder.build();
        mainComponent.inject(this);
        // Xu ly sign in bang goolge
        configureGoogleSignIn();
    }

    public final void configureGoogleSignIn() {
        // The default options plus requestEmail make the returned account carry the user's email.
        GoogleSignInOptions gso =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .build();
        signInClient = GoogleSignIn.getClient(this, gso);
    }

    public final void handleSignInResult(Task<GoogleSignInAccount> task) {
        try {
            // getResult throws ApiException when the Google sign-in failed; the catch logs its
            // status code and passes null on, which handleSignInAccount ignores, so no sign-in
            // request is sent.
            GoogleSignInAccount signInAccount = task.getResult(ApiException.class);
            handleSignInAccount(signInAccount);
        } catch (ApiException e) {
            Logger.INSTANCE.log(
                    "DCM",
                    "=======>signInResult:failed code=" + e.getStatusCode());
            handleSignInAccount(null);
        }
    }

    public final void handleSignInAccount(GoogleSignInAccount signInAccount) {
        if (signInAccount != null) {
            try {
                String id = signInAccount.getId();
                // An empty or missing display name becomes "Unknown", which is short enough to
                // pass the length check unchanged.
                String name =
                        !TextUtils.isEmpty(signInAccount.getDisplayName())
                                ? signInAccount.getDisplayName()
                                : "Unknown";
                if(name!=null){
                    // Names over 20 characters are cut to 20 and get "..." added. A
                    // 25-character name becomes 23 characters; a 20-character one stays as it is.
                    if(name.length() > 20) {
                        name = name.substring(0, 20) + "...";
                    }
                }


                signInInput.setVersion(AppInfo.INSTANCE.getVersionName(this));
                // A missing email or photo URL is sent as an empty string rather than null.
                signInInput.setEmail(
                        signInAccount.getEmail() != null
                                ? signInAccount.getEmail()
                                : "");
                signInInput.setPhotoUrl(
                        signInAccount.getPhotoUrl() != null
                                ? signInAccount.getPhotoUrl().toString()
                                : ""
                );
                signInInput.setName(name);
                // The password is read from a cache key made of "gg_" plus the account id, for
                // example id "123" gives "gg_123"; a missing entry becomes an empty string.
                String password = CacheUtils.INSTANCE.load("gg_" + id);
                signInInput.setPassword(password != null ? password : "");
                // Gan push tokens cho lan dang nhap.
                signInInput.setPushToken(
                        (String) getSharedPrefStorage().get(
                                "push_tokens",
                                Reflection.getOrCreateKotlinClass(String.class)));
                Logger.INSTANCE.log(
                        "DCM",
                        "=====>signInInput=" + signInInput.getPushToken());

                Logger.INSTANCE.log(
                        "DCM",
                        "======>id="
                                + id + "===>email="
                                + signInAccount.getEmail() + "==>name="
                                + name + "==>photoUrl="
                                + signInInput.getPhotoUrl()
                );
                // The result does not come back from this call; it reaches the observers set up in
                // observeViewModel.
                signInViewModel.signIn(signInInput);
            } catch (Exception e) {
                // Any exception while building the input is printed, and no sign-in request is
                // sent for that attempt.
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean handleBackPressed() {
        // Back goes to the main screen and closes this one instead of returning to whatever was
        // below it.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the request code used when the Google sign-in intent is started in onClick; other
        // codes are left to the base class.
        if (requestCode == 101) {
            try {
                Task<GoogleSignInAccount> task =
                        GoogleSignIn.getSignedInAccountFromIntent(data);
                handleSignInResult(task);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A null view gives id -1, which matches no button, so nothing happens.
        int id = v != null ? v.getId() : -1;
        if (id == R.id.mBtnTos || id == R.id.mBtnPrivacy) {
            // The terms and privacy buttons open the same page.
            ShareHelper.INSTANCE.openUrl(this, "http://www.sensacine.com/servicios/politica-privacidad/");
        } else if (id == R.id.mBtnSignIn) {
            // The request code here must stay equal to the one checked in onActivityResult, or the
            // result is never read.
            startActivityForResult(signInClient != null ? signInClient.getSignInIntent() : null, 101);
        }
    }

    public final void openChatHome() {
        Intent intent = new Intent(this, ChatHomeActivity.class);
        startActivity(intent);
        // Finishing removes sign-in from the back stack, so going back from the chat home does not
        // return here.
        finish();
    }

    public final SharedPrefStorage getSharedPrefStorage() {
        return sharedPrefStorage;
    }

    public final DialogManager getDialogManager() {
        return dialogManager;
    }
}
