// Stand-in for the rating-dialog library the app calls under the obfuscated name f.e.a.g_2 (no
// registry serves it): a small working dialog. Builder g_2.c; shown every "session"-th time until
// the user rates, sends feedback or picks "never". Stars at or above the threshold open the store
// URL; lower ratings show a feedback form whose submit hands the text to the listener.
package f.e.a;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

public class g_2 extends AppCompatDialog {
    private static final String PREFS = "rating_dialog";
    private static final String KEY_COUNT = "session_count";
    private static final String KEY_DONE = "done";

    private final c builder;
    private final SharedPreferences prefs;

    g_2(c builder) {
        super(builder.context);
        this.builder = builder;
        this.prefs = builder.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        Context ctx = builder.context;
        int pad = (int) (16 * ctx.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        if (builder.backgroundColor != 0) root.setBackgroundColor(color(builder.backgroundColor));

        ImageView icon = new ImageView(ctx);
        icon.setImageDrawable(builder.icon);
        root.addView(icon);

        TextView title = text(builder.title, builder.titleColor);
        root.addView(title);

        final RatingBar ratingBar = new RatingBar(ctx);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1f);
        if (builder.ratingBarColor != 0) {
            ratingBar.setProgressTintList(ColorStateList.valueOf(color(builder.ratingBarColor)));
        }
        LinearLayout.LayoutParams wrap = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        root.addView(ratingBar, wrap);

        final LinearLayout buttons = new LinearLayout(ctx);
        Button later = button(builder.positiveText, builder.positiveColor);
        later.setOnClickListener(v -> dismiss());
        Button never = button(builder.negativeText, builder.negativeColor);
        never.setOnClickListener(v -> {
            markDone();
            dismiss();
        });
        buttons.addView(later);
        buttons.addView(never);
        root.addView(buttons);

        final LinearLayout form = new LinearLayout(ctx);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setVisibility(View.GONE);
        form.addView(text(builder.formTitle, builder.titleColor));
        final EditText feedback = new EditText(ctx);
        feedback.setHint(builder.formHint);
        if (builder.feedbackTextColor != 0) feedback.setTextColor(color(builder.feedbackTextColor));
        form.addView(feedback);
        LinearLayout formButtons = new LinearLayout(ctx);
        Button submit = button(builder.submitText, builder.positiveColor);
        submit.setOnClickListener(v -> {
            String msg = feedback.getText().toString().trim();
            if (TextUtils.isEmpty(msg)) return;
            if (builder.listener != null) builder.listener.a(msg);
            markDone();
            dismiss();
        });
        Button cancel = button(builder.cancelText, builder.negativeColor);
        cancel.setOnClickListener(v -> dismiss());
        formButtons.addView(submit);
        formButtons.addView(cancel);
        form.addView(formButtons);
        root.addView(form);

        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            if (rating <= 0) return;
            if (rating >= builder.threshold) {
                markDone();
                dismiss();
                if (builder.storeUrl != null) {
                    ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(builder.storeUrl))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            } else {
                title.setVisibility(View.GONE);
                bar.setVisibility(View.GONE);
                buttons.setVisibility(View.GONE);
                form.setVisibility(View.VISIBLE);
            }
        });
        setContentView(root);
    }

    /** Shows the dialog on every "session"-th call, unless the user is done with it. */
    @Override
    public void show() {
        if (prefs.getBoolean(KEY_DONE, false)) return;
        int count = prefs.getInt(KEY_COUNT, 0) + 1;
        if (count >= builder.session) {
            prefs.edit().putInt(KEY_COUNT, 0).apply();
            super.show();
        } else {
            prefs.edit().putInt(KEY_COUNT, count).apply();
        }
    }

    private void markDone() {
        prefs.edit().putBoolean(KEY_DONE, true).apply();
    }

    private int color(int colorRes) {
        return ContextCompat.getColor(builder.context, colorRes);
    }

    private TextView text(String value, int colorRes) {
        TextView view = new TextView(builder.context);
        view.setText(value);
        if (colorRes != 0) view.setTextColor(color(colorRes));
        return view;
    }

    private Button button(String value, int colorRes) {
        Button view = new Button(builder.context);
        view.setText(value);
        if (colorRes != 0) view.setTextColor(color(colorRes));
        return view;
    }

    /** Builder. */
    public static class c {
        /** Receives the feedback text. */
        public interface a {
            void a(String text);
        }

        final Context context;
        float threshold = 4f;
        int session = 1;
        String title;
        String positiveText;
        String negativeText;
        String formTitle;
        String formHint;
        String submitText;
        String cancelText;
        String storeUrl;
        Drawable icon;
        int titleColor;
        int backgroundColor;
        int positiveColor;
        int negativeColor;
        int feedbackTextColor;
        int ratingBarColor;
        a listener;

        public c(Context context) {
            this.context = context;
        }

        /** Threshold: ratings at or above it go to the store. */
        public c a(float threshold) {
            this.threshold = threshold;
            return this;
        }

        /** Session: show on every n-th call of show(). */
        public c f(int session) {
            this.session = session;
            return this;
        }

        public c h(String title) {
            this.title = title;
            return this;
        }

        public c g(int titleColorRes) {
            this.titleColor = titleColorRes;
            return this;
        }

        public c g(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public c e(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public c a(int backgroundColorRes) {
            this.backgroundColor = backgroundColorRes;
            return this;
        }

        public c a(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public c d(int positiveColorRes) {
            this.positiveColor = positiveColorRes;
            return this;
        }

        public c c(int negativeColorRes) {
            this.negativeColor = negativeColorRes;
            return this;
        }

        public c d(String formTitle) {
            this.formTitle = formTitle;
            return this;
        }

        public c b(String formHint) {
            this.formHint = formHint;
            return this;
        }

        public c c(String submitText) {
            this.submitText = submitText;
            return this;
        }

        public c a(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public c b(int feedbackTextColorRes) {
            this.feedbackTextColor = feedbackTextColorRes;
            return this;
        }

        public c e(int ratingBarColorRes) {
            this.ratingBarColor = ratingBarColorRes;
            return this;
        }

        /** Store URL opened on a high rating. */
        public c f(String storeUrl) {
            this.storeUrl = storeUrl;
            return this;
        }

        public c a(a listener) {
            this.listener = listener;
            return this;
        }

        public g_2 a() {
            return new g_2(this);
        }
    }
}
