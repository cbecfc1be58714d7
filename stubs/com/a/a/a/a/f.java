// Stand-in for NiftyNotification, which no registry serves: NiftyNotificationView, under the name the code uses.
// It shows its text as a bar at the top of the given view group, one bar per group, for the display time.
package com.a.a.a.a;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

public class f {
    private final ViewGroup group;
    private final c_2 effect;
    private final b_2 config;
    private final TextView view;
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            o();
        }
    };

    private f(Activity activity, String text, c_2 effect, int viewGroupResId, b_2 config) {
        this.group = (ViewGroup) activity.findViewById(viewGroupResId);
        this.effect = effect;
        this.config = config;
        // Only a text view is made, whereas the library's bar also holds an icon.
        view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.parseColor(config.textColor));
        view.setBackgroundColor(Color.parseColor(config.backgroundColor));
        view.setMaxLines(config.textLines);
        view.setGravity(config.textGravity);
    }

    /** build */
    public static f a(Activity activity, String text, c_2 effect, int viewGroupResId, b_2 config) {
        return new f(activity, text, effect, viewGroupResId, config);
    }

    /** Shows the bar, in place of any bar shown before in the same group. */
    public void show() {
        if (view.getParent() == null) {
            View old = group.findViewWithTag(f.class);
            if (old != null) {
                group.removeView(old);
            }
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, config.viewHeight,
                    group.getResources().getDisplayMetrics());
            view.setTag(f.class);
            group.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        if (effect == c_2.scale) {
            Animation in = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            in.setDuration(config.animDuration);
            view.startAnimation(in);
        }
        view.removeCallbacks(hide);
        view.postDelayed(hide, config.displayDuration);
    }

    /** Shows the bar again. */
    public void refresh() {
        show();
    }

    /** Takes the bar away. */
    public void o() {
        view.removeCallbacks(hide);
        if (view.getParent() != null) {
            group.removeView(view);
        }
    }
}
