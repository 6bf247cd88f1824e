/*
 * Shows a splash screen with a progress indicator while an app-update check runs, then either asks
 * the user to update or moves on to MainActivity. setUpUI injects the dependencies and starts
 * loading an interstitial ad. observeViewModel wires three LiveData streams and then calls
 * initCache: the init-cache result triggers updateApp with requestKey, and the update result goes
 * through UpdateCheckCallback. Response states show or hide the progress bar, and state 2 opens
 * MainActivity directly. Because observeViewModel reads viewModelFactory, the injection in setUpUI
 * must already have run.
 */
package ralnora.hd.ui.splash;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.wang.avi.AVLoadingIndicatorView;
import com.ypylibs.data.model.AppUpdateModel;
import com.ypylibs.domain.entity.YPYResponse;

import app.di.component.ActivityComponent;
import app.movie.lib.ads.AdsManager;
import app.movie.util.dialog.DialogManager;
import app.main.base.extension.DialogUtils;
import app.movie.util.viewmodel.ViewModelFactory;
import app.main.base.network.NetworkUtils;
import ralnora.hd.ypylibs.utils.ShareHelper;
import ui.chatmsg.BaseActivity;
import app.movie.vm.AppUpdateViewModel;
import common.library.utils.log.Logger;
import lib.core.data.prefs.SharedPrefStorage;
import core.domain.input.InitCacheResult;
import core.domain.input.UpdateAppInput;
import ralnora.hd.R;
import ralnora.hd.ui.main.MainActivity;

import java.util.HashMap;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SplashActivity extends BaseActivity {

    @Inject
    public DialogManager            dialogManager;

    @Inject
    public SharedPrefStorage        sharedPrefStorage;

    @Inject
    public ViewModelFactory         viewModelFactory;

    @Inject
    public ActivityComponent        mainComponent;

    /**
     * Assigned in observeViewModel and null before it runs.
     */
    public AppUpdateViewModel       viewModel;

    /**
     * Created lazily on the first findCachedView call rather than at construction.
     */
    public HashMap<Integer, View>   viewCache;

    /**
     * The same input object is passed to updateApp every time the init-cache stream emits.
     */
    public final UpdateAppInput     requestKey = new UpdateAppInput("154");

    public final DialogManager getDialogManager() {
        return dialogManager;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    public void handleResponse(YPYResponse response, DialogManager dl) {
        // State 0 shows the bar, 1 hides it, 2 hides it and leaves for MainActivity, and any other
        // state is ignored.
        switch (response.getState()) {
            case 0:
                findCachedView(R.id.mProgressBar).setVisibility(View.VISIBLE);
                break;
            case 1:
                findCachedView(R.id.mProgressBar).setVisibility(View.INVISIBLE);
                break;
            case 2:
                findCachedView(R.id.mProgressBar).setVisibility(View.INVISIBLE);
                // Going offline only adds a message, and the flow still continues to MainActivity.
                if (!NetworkUtils.INSTANCE.isNetworkAvailable(this)) {
                    DialogUtils.showMessage(this, R.string.info_lose_internet, null);
                }
                openMainActivity();
                break;
            default:
                break;
        }
    }

    // Looks a view up once and keeps it for later calls
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // A missing id is stored as null, so get returns null again and the lookup is retried on
        // the next call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void observeViewModel() {
        super.observeViewModel();

        // The provider scopes the ViewModel to this activity, so a recreated activity gets the
        // same instance back, built by the injected factory.
        viewModel = new ViewModelProvider(this, viewModelFactory).get(AppUpdateViewModel.class);

        // Every init-cache emission starts a new update request with the fixed requestKey.
        viewModel.getInitCache().observe(this, new Observer<InitCacheResult>() {
            @Override
            public final void onChanged(InitCacheResult event) {
                SplashActivity.this.viewModel.updateApp(SplashActivity.this.requestKey);
            }
        });

        viewModel.getResponse().observe(this, new Observer<YPYResponse>() {
            @Override
            public final void onChanged(YPYResponse it) {
                handleResponse(it, getDialogManager());
            }
        });

        viewModel.getAppUpdate().observe(this, new Observer<AppUpdateModel>() {
            @Override
            public final void onChanged(AppUpdateModel updateModel) {
                SplashActivity.this.checkAppUpdate(updateModel, new UpdateCheckCallback());
            }
        });

        // This is called after all three observers are registered, so its result flows through the
        // chain wired above.
        viewModel.initCache();
    }

    @Override
    public void setUpUI() {
        super.setUpUI();
        Logger.INSTANCE.setDebug(false);
        // Building the component and injecting into this fills dialogManager, sharedPrefStorage
        // and viewModelFactory, which later code dereferences.
        mainComponent = getAppComponent().activityComponentBuilder().activity(this).build();
        mainComponent.inject(this);

        // The cast requires the layout's mProgressBar view to be an AVLoadingIndicatorView,
        // otherwise it throws ClassCastException.
        AVLoadingIndicatorView mProgressBar = (AVLoadingIndicatorView) findCachedView(R.id.mProgressBar);

        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.show();
        // The ad starts loading here, early, so an interstitial may be ready by the time
        // showInterstitialOrOpen asks for it.
        this.loadInterstitialAd();
    }

    /**
     * Calling finish removes the splash screen from the back stack, so pressing Back from
     * MainActivity does not return here.
     */
    public final void openMainActivity() {
        findCachedView(R.id.mProgressBar).setVisibility(View.INVISIBLE);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    public final void loadInterstitialAd() {
        String adTypes = this.getString(R.string.ad_types);

        // If ad_types is "admob", the AdMob splash id, test key and app id are chosen; any other
        // value, for example "facebook", picks the Facebook id and leaves startAppId null.
        int resInterstitialId = "admob".equals(adTypes) ? R.string.admob_splash_interstitial_id : R.string.facebook_splash_interstitial;
        String interstitialKey = "admob".equals(adTypes) ? "YOUR_ADMOB_TEST_DEVICE_ID" : "YOUR_FACEBOOK_TEST_DEVICE_ID";
        String startAppId = "admob".equals(adTypes) ? this.getString(R.string.admob_app_id) : null;
        String interstitialId = this.getString(resInterstitialId);

        // The manager is stored so that showInterstitialOrOpen can read it back through
        // getAdsManager.
        setAdsManager(AdsManager.Companion.create(this, adTypes, "", interstitialId, startAppId, interstitialKey));
    }

    public final void showUpdateDialog(AppUpdateModel model) {
        // Both dialog actions finish the splash without opening MainActivity: accept opens the
        // model's store link, and cancel shows a reminder message.
        class OpenStoreAction implements Function0<Unit> {
            @Override
            public Unit invoke() {
                this.onAccept();
                return Unit.INSTANCE;
            }

            public final void onAccept() {
                ShareHelper.INSTANCE.openUrl(SplashActivity.this, model.getLinkApp());
                SplashActivity.this.finish();
            }
        }

        class SkipUpdateAction implements Function0<Unit> {
            @Override
            public Unit invoke() {
                this.onCancel();
                return Unit.INSTANCE;
            }

            public final void onCancel() {
                DialogUtils.showMessage(SplashActivity.this, R.string.info_update_new_app, null);
                SplashActivity.this.finish();
            }
        }

        dialogManager.showConfirmDialog(null,
                R.string.title_upgrade,
                R.string.title_accept,
                R.string.title_cancel,
                getString(R.string.info_update_new_app),
                new OpenStoreAction(),
                new SkipUpdateAction());
    }

    /**
     * When offline, MainActivity opens right away with no ad. When online, it opens only from the
     * interstitial's completion callback, or at once when there is no ad manager.
     */
    public final void showInterstitialOrOpen() {
        if (NetworkUtils.INSTANCE.isNetworkAvailable(this)) {
            AdsManager adsManager = this.getAdsManager();
            if (adsManager != null) {
                adsManager.showInterstitial(true, new Function0<Unit>() {
                    public void onDone() {
                        SplashActivity.this.openMainActivity();
                    }

                    @Override
                    public Unit invoke() {
                        this.onDone();
                        return Unit.INSTANCE;
                    }
                });
            } else openMainActivity();
        } else {
            openMainActivity();
        }
    }

    /**
     * Passed to checkAppUpdate as a Kotlin Function1. isNeedUpdateApp is checked against this
     * app's package name and picks either the update dialog or continuing to the ad and
     * MainActivity.
     */
    private final class UpdateCheckCallback implements Function1<AppUpdateModel, Unit> {
        public void onChecked(AppUpdateModel appModel) {
            String packageName = SplashActivity.this.getPackageName();
            if (appModel.isNeedUpdateApp(packageName)) {
                showUpdateDialog(appModel);
            } else {
                SplashActivity.this.showInterstitialOrOpen();
            }
        }

        @Override
        public Unit invoke(AppUpdateModel appModel) {
            this.onChecked(appModel);
            return Unit.INSTANCE;
        }
    }
}
