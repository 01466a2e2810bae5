package androidx.cardview;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int cardBackgroundColor = 2130903178;
        public static final int cardCornerRadius = 2130903179;
        public static final int cardElevation = 2130903180;
        public static final int cardMaxElevation = 2130903182;
        public static final int cardPreventCornerOverlap = 2130903183;
        public static final int cardUseCompatPadding = 2130903184;
        public static final int cardViewStyle = 2130903185;
        public static final int contentPadding = 2130903324;
        public static final int contentPaddingBottom = 2130903325;
        public static final int contentPaddingLeft = 2130903327;
        public static final int contentPaddingRight = 2130903328;
        public static final int contentPaddingTop = 2130903330;

        private attr() {
        }
    }

    public static final class color {
        public static final int cardview_dark_background = 2131034154;
        public static final int cardview_light_background = 2131034155;
        public static final int cardview_shadow_end_color = 2131034156;
        public static final int cardview_shadow_start_color = 2131034157;

        private color() {
        }
    }

    public static final class dimen {
        public static final int cardview_compat_inset_shadow = 2131099732;
        public static final int cardview_default_elevation = 2131099733;
        public static final int cardview_default_radius = 2131099734;

        private dimen() {
        }
    }

    public static final class style {
        public static final int Base_CardView = 2131820559;
        public static final int CardView = 2131820816;
        public static final int CardView_Dark = 2131820817;
        public static final int CardView_Light = 2131820818;

        private style() {
        }
    }

    public static final class styleable {
        public static final int CardView_android_minHeight = 1;
        public static final int CardView_android_minWidth = 0;
        public static final int[] CardView;
        public static final int CardView_cardBackgroundColor = 2;
        public static final int CardView_cardCornerRadius = 3;
        public static final int CardView_cardElevation = 4;
        public static final int CardView_cardMaxElevation = 5;
        public static final int CardView_cardPreventCornerOverlap = 6;
        public static final int CardView_cardUseCompatPadding = 7;
        public static final int CardView_card_dark_color = 8;
        public static final int CardView_contentPadding = 9;
        public static final int CardView_contentPaddingBottom = 10;
        public static final int CardView_contentPaddingLeft = 11;
        public static final int CardView_contentPaddingRight = 12;
        public static final int CardView_contentPaddingTop = 13;

        static {
            int[] iArr = new int[14];
            iArr[0] = 16843071;
            iArr[1] = 16843072;
            iArr[2] = 2130903178;
            iArr[3] = 2130903179;
            iArr[4] = 2130903180;
            iArr[5] = 2130903182;
            iArr[6] = 2130903183;
            iArr[7] = 2130903184;
            iArr[8] = 2130903186;
            iArr[9] = 2130903324;
            iArr[10] = 2130903325;
            iArr[11] = 2130903327;
            iArr[12] = 2130903328;
            iArr[13] = 2130903330;
            CardView = iArr;
        }

        private styleable() {
        }
    }
}
