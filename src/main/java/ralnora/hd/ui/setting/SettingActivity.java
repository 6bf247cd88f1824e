/*
 * Builds the settings screen by filling in the toolbar, the version and welcome texts and a list
 * of tappable rows, and shows a banner ad in its ad container. setUpUI ends by calling
 * addSettingItems, which calls addItem once per row; addItem inflates the row, adds it to the
 * settings list and wraps its action in an ActionClickListener. Every view lookup goes through
 * findCachedView, which shares one lazily created id-to-view map. The rows open the store listing,
 * the share chooser, an email draft and external pages.
 */
package ralnora.hd.ui.setting;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import ralnora.hd.R;

import common.lib.core.utils.AppInfo;
import lib.common.core.utils.HtmlUtils;
import ui.chatmsg.BaseActivity;
import app.core.utils.ads.AdsLoader;
import ralnora.hd.ypylibs.utils.ShareHelper;
import app.core.utils.view.DialogUtils;

/**
 * Settings screen.
 */
public final class SettingActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    public void setUpUI() {
        // The base setup runs first so the rest of this method works on an already prepared
        // screen.
        super.setUpUI();

        DialogUtils.setupToolbar(this, 0, true);
        setActionBarTitle(R.string.title_settings);
        ((TextView) findCachedView(R.id.mTvVersion)).setText(
                String.format(
                        getString(R.string.format_version),
                        AppInfo.INSTANCE.getVersionName(this))
        );
        ((TextView) findCachedView(R.id.mTvInfoSetting)).setText(
                String.format(
                        getString(R.string.format_info_welcome),
                        getString(R.string.app_name))
        );
        // Rows are appended to the list rather than replacing it, so calling this a second time
        // would show a second copy of every row.
        addSettingItems();
    }

    @Override
    public RelativeLayout getAdViewContainer() {
        // Both this method and loadBannerAds look up the same container id through the view cache,
        // so they get the same view.
        return (RelativeLayout) findCachedView(R.id.mLayoutAds);
    }

    @Override
    public void loadBannerAds() {
        final AdsLoader adLoader = getAdsLoader();
        // With no loader from the base class, no banner is requested and the container stays as
        // laid out.
        if (adLoader != null) {
            adLoader.load((RelativeLayout) findCachedView(R.id.mLayoutAds), true, null);
        }
    }

    // Setting items.

    public final void shareApp() {
        // The store listing URL is built from this app's package name; the rate row builds the
        // same URL.
        String appUrl = String.format(
                "https://play.google.com/store/apps/details?id=%s",
                getPackageName());

        // The share text fills the app name and then the listing URL into the format string, in
        // that order.
        String textShare = String.format(
                getString(R.string.info_share_app),
                getString(R.string.app_name),
                appUrl);

        // A text MIME type lets any app that accepts plain text receive the share, and the chooser
        // makes the user pick a target each time.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT, textShare);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.title_menu_share)));
    }

    /**
     * Rows appear in the order of these calls. Every action here is non-null, so every row keeps
     * its chevron and ripple layer and responds to taps.
     */
    public final void addSettingItems() {
        addItem(
                R.string.icon_heart,
                R.string.title_rate_me,
                new Function0<Unit>() {
                    // The Kotlin function type needs a return value, so each wrapper runs its
                    // action and then returns the Unit singleton.
                    @Override
                    public Unit invoke() {
                        performAction();
                        return Unit.INSTANCE;
                    }

                    private void performAction() {
                        String appUrl = String.format(
                                "https://play.google.com/store/apps/details?id=%s",
                                getPackageName());
                        // Opening the listing URL is how the rate row leads the user to rate the
                        // app.
                        ShareHelper.INSTANCE.openUrl(SettingActivity.this, appUrl);
                    }
                });

        addItem(
                R.string.icon_share,
                R.string.title_menu_share,
                new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        performAction();
                        return Unit.INSTANCE;
                    }

                    private void performAction() {
                        shareApp();
                    }
                });

        addItem(
                R.string.icon_email,
                R.string.title_contact_us,
                new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        performAction();
                        return Unit.INSTANCE;
                    }

                    private void performAction() {
                        // The subject joins two strings with a dash, for example an app name "Foo"
                        // and a title "Contact us" give "Foo - Contact us"; the body is left
                        // empty.
                        String subject = getString(R.string.app_name) + " - " + getString(R.string.title_contact_us);
                        ShareHelper.INSTANCE.sendEmail(SettingActivity.this, "support@mail.example", subject, "");
                    }
                });

        addItem(
                R.string.icon_facebook,
                R.string.title_follow_us,
                new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        performAction();
                        return Unit.INSTANCE;
                    }

                    private void performAction() {
                        // The follow row opens a fixed external page.
                        ShareHelper.INSTANCE.openUrl(SettingActivity.this, "https://www.facebook.com/examplepage/");
                    }
                });

        addItem(
                R.string.icon_policy,
                R.string.title_privacy_policy,
                new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        performAction();
                        return Unit.INSTANCE;
                    }

                    private void performAction() {
                        // The privacy and terms rows both open the same fixed page.
                        ShareHelper.INSTANCE.openUrl(SettingActivity.this, "http://www.sensacine.com/servicios/politica-privacidad/");
                    }
                });

        addItem(
                R.string.icon_term,
                R.string.title_term_of_use,
                new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        performAction();
                        return Unit.INSTANCE;
                    }

                    private void performAction() {
                        ShareHelper.INSTANCE.openUrl(SettingActivity.this, "http://www.sensacine.com/servicios/politica-privacidad/");
                    }
                });
    }

    /**
     * The icon is a string resource rendered as text rather than a drawable. A null action leaves
     * the row without a click listener and hides its chevron and ripple layer, so it reads as
     * plain information.
     */
    public final void addItem(
            @StringRes int icon,
            @StringRes int title,
            final Function0<Unit> action
    ) {
        // Passing the list as parent with attach set to false lets the row's layout parameters be
        // resolved against the list, while the explicit addView below attaches it.
        final View mView = LayoutInflater.from(this).inflate(
                R.layout.item_setting,
                (LinearLayout) findCachedView(R.id.mLayoutSetting),
                false);

        final AppCompatTextView mImgIcon = mView.findViewById(R.id.mImgIcon);
        // The icon string is run through the HTML parser, so markup or character entities in the
        // resource render as the glyph.
        mImgIcon.setText(HtmlUtils.fromHtml(getString(icon)));

        final AppCompatTextView mTvLabel = mView.findViewById(R.id.mTvLabel);
        mTvLabel.setText(title);

        // Each row spans the list's full width and is only as tall as its content.
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        ((LinearLayout) findCachedView(R.id.mLayoutSetting)).addView(mView, params);

        if (action != null) {
            // The row's button gets the click listener instead of the whole row view.
            mView.findViewById(R.id.mBtnClick).setOnClickListener(new ActionClickListener(action));
        } else {
            final AppCompatTextView mImgArrow = mView.findViewById(R.id.mImgChevron);
            mImgArrow.setVisibility(View.GONE);
            FrameLayout layoutRippleBt = mView.findViewById(R.id.mLayoutRippleBt);
            layoutRippleBt.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a view id to the view found for it; it is created on the first lookup and filled by
     * findCachedView.
     */
    public HashMap<Integer, View> viewCache;

    @Override
    public boolean handleBackPressed() {
        // Back simply closes this screen and reports the press as handled.
        finish();
        return true;
    }

    // Looks a view up by id once and keeps it for later calls.
    public View findCachedView(int id) {
        // The map is created on first use, so the field is null until the first lookup.
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = this.viewCache.get(id);
        // A missing id gives null from findViewById; null is stored, but since get then returns
        // null again, that id is looked up anew on every call.
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
