package io.mpos.accessories.verifone;

public final class R {

    private R() {
    }

    public static final class style {
        private style() {
        }

        public static final int AppBaseTheme = 2131820551;


        public static final int AppTheme = 2131820552;


    }
}
