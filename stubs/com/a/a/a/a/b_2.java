// Stand-in for NiftyNotification, which no registry serves: Configuration and its Builder, under the names the code
// uses.
package com.a.a.a.a;

public class b_2 {
    final long animDuration;
    final long displayDuration;
    final String backgroundColor;
    final String textColor;
    final int viewHeight;
    final int textLines;
    final int textGravity;

    b_2(a_2 builder) {
        animDuration = builder.animDuration;
        displayDuration = builder.displayDuration;
        backgroundColor = builder.backgroundColor;
        textColor = builder.textColor;
        viewHeight = builder.viewHeight;
        textLines = builder.textLines;
        textGravity = builder.textGravity;
    }

    public static class a_2 {
        long animDuration = 700;
        long displayDuration = 1500;
        String backgroundColor = "#FFBDC3C7";
        String textColor = "#FF444444";
        int viewHeight = 48;
        int textLines = 2;
        int textGravity = android.view.Gravity.CENTER;

        /** setAnimDuration (ms) */
        public a_2 a(long ms) {
            animDuration = ms;
            return this;
        }

        /** setDispalyDuration (ms) */
        public a_2 b(long ms) {
            displayDuration = ms;
            return this;
        }

        /** setBackgroundColor */
        public a_2 b(String color) {
            backgroundColor = color;
            return this;
        }

        /** setTextColor */
        public a_2 a(String color) {
            textColor = color;
            return this;
        }

        /** setIconBackgroundColor; no icon is shown, so it has no effect. */
        public a_2 c(String color) {
            return this;
        }

        /** setViewHeight (dp) */
        public a_2 b(int dp) {
            viewHeight = dp;
            return this;
        }

        /** setTextLines */
        public a_2 d(int lines) {
            textLines = lines;
            return this;
        }

        /** setTextGravity */
        public a_2 c(int gravity) {
            textGravity = gravity;
            return this;
        }

        /** build */
        public b_2 a() {
            return new b_2(this);
        }
    }
}
