package androidx.cardview;

public final class R {
    private R() { }

    public static final class attr {
        public static final int cardCornerRadius = 0x7f04008a;
        public static final int cardElevation = 0x7f04008b;
        public static final int cardMaxElevation = 0x7f04008d;
        public static final int cardPreventCornerOverlap = 0x7f04008e;
        public static final int cardUseCompatPadding = 0x7f04008f;
        public static final int contentPadding = 0x7f04010d;
        public static final int contentPaddingBottom = 0x7f04010e;
        public static final int contentPaddingLeft = 0x7f040110;
        public static final int contentPaddingRight = 0x7f040111;
        public static final int contentPaddingTop = 0x7f040113;
        public static final int cardBackgroundColor = 0x7f040089;
        public static final int cardViewStyle = 0x7f040090;
        private attr() { }
    }

    public static final class color {
        public static final int cardview_shadow_end_color = 0x7f060037;
        public static final int cardview_shadow_start_color = 0x7f060038;
        public static final int cardview_dark_background = 0x7f060035;
        public static final int cardview_light_background = 0x7f060036;
        private color() { }
    }

    public static final class dimen {
        public static final int cardview_compat_inset_shadow = 0x7f07005f;
        public static final int cardview_default_elevation = 0x7f070060;
        public static final int cardview_default_radius = 0x7f070061;
        private dimen() { }
    }

    public static final class style {
        public static final int CardView = 0x7f1100e7;
        public static final int Base_CardView = 0x7f110010;
        public static final int CardView_Dark = 0x7f1100e8;
        public static final int CardView_Light = 0x7f1100e9;
        private style() { }
    }

    public static final class styleable {
        /**
         * Attributes that can be used with a CardView.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #CardView_android_minWidth androidx.cardview:android_minWidth}</code></td><td></td></tr>
         * <tr><td><code>{@link #CardView_android_minHeight androidx.cardview:android_minHeight}</code></td><td></td></tr>
         * <tr><td><code>{@link #CardView_cardBackgroundColor androidx.cardview:cardBackgroundColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #CardView_cardCornerRadius androidx.cardview:cardCornerRadius}</code></td><td></td></tr>
         * <tr><td><code>{@link #CardView_cardElevation androidx.cardview:cardElevation}</code></td><td></td></tr>
         * <tr><td><code>{@link #CardView_cardMaxElevation androidx.cardview:cardMaxElevation}</code></td><td></td></tr>
         * <tr><td><code>{@link #CardView_cardPreventCornerOverlap androidx.cardview:cardPreventCornerOverlap}</code></td><td></td></tr>
         * <tr><td><code>{@link #CardView_cardUseCompatPadding androidx.cardview:cardUseCompatPadding}</code></td><td></td></tr>
         * <tr><td><code>{@link #CardView_contentPadding androidx.cardview:contentPadding}</code></td><td></td></tr>
         * <tr><td><code>{@link #CardView_contentPaddingBottom androidx.cardview:contentPaddingBottom}</code></td><td></td></tr>
         * <tr><td><code>{@link #CardView_contentPaddingLeft androidx.cardview:contentPaddingLeft}</code></td><td></td></tr>
         * <tr><td><code>{@link #CardView_contentPaddingRight androidx.cardview:contentPaddingRight}</code></td><td></td></tr>
         * <tr><td><code>{@link #CardView_contentPaddingTop androidx.cardview:contentPaddingTop}</code></td><td></td></tr>
         * </table>
         * @see #CardView_android_minWidth
         * @see #CardView_android_minHeight
         * @see #CardView_cardBackgroundColor
         * @see #CardView_cardCornerRadius
         * @see #CardView_cardElevation
         * @see #CardView_cardMaxElevation
         * @see #CardView_cardPreventCornerOverlap
         * @see #CardView_cardUseCompatPadding
         * @see #CardView_contentPadding
         * @see #CardView_contentPaddingBottom
         * @see #CardView_contentPaddingLeft
         * @see #CardView_contentPaddingRight
         * @see #CardView_contentPaddingTop
         */
        public static final int[] CardView = { 0x0101013f, 0x01010140, 0x7f040089, 0x7f04008a, 0x7f04008b, 0x7f04008d, 0x7f04008e, 0x7f04008f, 0x7f04010d, 0x7f04010e, 0x7f040110, 0x7f040111, 0x7f040113 };
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#minWidth}
         * attribute's value can be found in the {@link #CardView} array.
         * @attr name android:minWidth
         */
        public static final int CardView_android_minWidth = 0;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#minHeight}
         * attribute's value can be found in the {@link #CardView} array.
         * @attr name android:minHeight
         */
        public static final int CardView_android_minHeight = 1;
        /**
         * @attr name androidx.cardview:cardBackgroundColor
         */
        public static final int CardView_cardBackgroundColor = 2;
        /**
         * @attr name androidx.cardview:cardCornerRadius
         */
        public static final int CardView_cardCornerRadius = 3;
        /**
         * @attr name androidx.cardview:cardElevation
         */
        public static final int CardView_cardElevation = 4;
        /**
         * @attr name androidx.cardview:cardMaxElevation
         */
        public static final int CardView_cardMaxElevation = 5;
        /**
         * @attr name androidx.cardview:cardPreventCornerOverlap
         */
        public static final int CardView_cardPreventCornerOverlap = 6;
        /**
         * @attr name androidx.cardview:cardUseCompatPadding
         */
        public static final int CardView_cardUseCompatPadding = 7;
        /**
         * @attr name androidx.cardview:contentPadding
         */
        public static final int CardView_contentPadding = 8;
        /**
         * @attr name androidx.cardview:contentPaddingBottom
         */
        public static final int CardView_contentPaddingBottom = 9;
        /**
         * @attr name androidx.cardview:contentPaddingLeft
         */
        public static final int CardView_contentPaddingLeft = 10;
        /**
         * @attr name androidx.cardview:contentPaddingRight
         */
        public static final int CardView_contentPaddingRight = 11;
        /**
         * @attr name androidx.cardview:contentPaddingTop
         */
        public static final int CardView_contentPaddingTop = 12;
        private styleable() { }
    }
}
