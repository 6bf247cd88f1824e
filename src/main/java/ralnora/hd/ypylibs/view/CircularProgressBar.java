/*
 * Indeterminate ProgressBar that draws with a CircularProgressDrawable configured from cpb_* XML
 * attributes, each attribute falling back to a resource default when unset. In the layout editor
 * it skips attribute reading and uses the builder's own defaults. The one- and two-argument
 * constructors chain down to the three-argument one, with R.attr.cpbStyle as the default style
 * attribute.
 */
package ralnora.hd.ypylibs.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import ralnora.hd.R;

import fr.castorflex.android.circularprogressbar.CircularProgressDrawable;

public class CircularProgressBar extends ProgressBar {
    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.cpbStyle);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        CircularProgressDrawable circularProgressDrawable = null;

        // In edit mode the view is rendered by the design tool, so it uses a plain builder with no
        // styled attributes.
        if (isInEditMode()) {
            CircularProgressDrawable.Builder builder = new CircularProgressDrawable.Builder(context);
            circularProgressDrawable = builder.build();
        } else {
            Resources res = context.getResources();

            // A defStyleRes of 0 means values come only from attrs, the theme attribute
            // defStyleAttr, or the defaults given below.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressBar, defStyleAttr, 0);

            int color = typedArray.getColor(R.styleable.CircularProgressBar_cpb_color, res.getColor(R.color.cpb_default_color));
            float strokeWidth = typedArray.getDimension(R.styleable.CircularProgressBar_cpb_stroke_width, res.getDimension(R.dimen.cpb_default_stroke_width));
            // The default speeds are string resources parsed with Float.parseFloat, so a
            // non-numeric value there throws NumberFormatException.
            float sweepSpeed = typedArray.getFloat(R.styleable.CircularProgressBar_cpb_sweep_speed, Float.parseFloat(res.getString(R.string.cpb_default_sweep_speed)));
            float rotationSpeed = typedArray.getFloat(R.styleable.CircularProgressBar_cpb_rotation_speed, Float.parseFloat(res.getString(R.string.cpb_default_rotation_speed)));
            // 0 means no cpb_colors array was given, which leaves colors null below.
            int colorsId = typedArray.getResourceId(R.styleable.CircularProgressBar_cpb_colors, 0);
            int minSweepAngle = typedArray.getInteger(R.styleable.CircularProgressBar_cpb_min_sweep_angle, res.getInteger(R.integer.cpb_default_min_sweep_angle));
            int maxSweepAngle = typedArray.getInteger(R.styleable.CircularProgressBar_cpb_max_sweep_angle, res.getInteger(R.integer.cpb_default_max_sweep_angle));

            // Recycled only after every read, because a recycled TypedArray must not be read
            // again.
            typedArray.recycle();

            int[] colors = null;
            if (colorsId != 0) {
                colors = res.getIntArray(colorsId);
            }

            CircularProgressDrawable.Builder builder = new CircularProgressDrawable.Builder(context);
            builder.sweepSpeed(sweepSpeed);
            builder.rotationSpeed(rotationSpeed);
            builder.strokeWidth(strokeWidth);
            builder.minSweepAngle(minSweepAngle);
            builder.maxSweepAngle(maxSweepAngle);

            // A non-empty color array takes priority over the single cpb_color, and an empty array
            // falls back to that color.
            if (colors != null && colors.length > 0) {
                builder.colors(colors);
            } else {
                builder.color(color);
            }


            circularProgressDrawable =  builder.build();
        }
        setIndeterminateDrawable(circularProgressDrawable);
    }
}
