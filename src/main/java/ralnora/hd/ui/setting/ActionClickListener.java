/*
 * Adapts a no-argument function into a click listener, so each click runs the function and ignores
 * its result.
 */
package ralnora.hd.ui.setting;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class ActionClickListener implements View.OnClickListener {
    public final Function0 action;

    public ActionClickListener(Function0 action) {
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        this.action.invoke();
    }
}
