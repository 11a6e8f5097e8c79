package io.mpos.comlinks.verifone;

public final class R {
    private R() {
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f110007;
        public static final int AppTheme = 0x7f110008;

        private style() {
        }

    }
}
