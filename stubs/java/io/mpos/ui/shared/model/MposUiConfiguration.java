// Stand-in for the mPOS UI library's configuration (io.mpos.ui.shared.model.MposUiConfiguration, "paybutton"),
// which is not in the tree: the reader and printer to use, the summary features, the colours.
package io.mpos.ui.shared.model;

import io.mpos.accessories.parameters.AccessoryParameters;

import java.util.EnumSet;

public class MposUiConfiguration {

    /** What the summary screen after a transaction offers. */
    public enum SummaryFeature {
        SEND_RECEIPT_VIA_EMAIL, PRINT_RECEIPT, REFUND_TRANSACTION, CAPTURE_TRANSACTION
    }

    public static class Appearance {
        private int colorPrimary;
        private int colorPrimaryDark;
        private int textColorPrimary;

        public Appearance setColorPrimary(int color) {
            colorPrimary = color;
            return this;
        }

        public Appearance setColorPrimaryDark(int color) {
            colorPrimaryDark = color;
            return this;
        }

        public Appearance setTextColorPrimary(int color) {
            textColorPrimary = color;
            return this;
        }

        public int getColorPrimary() { return colorPrimary; }
        public int getColorPrimaryDark() { return colorPrimaryDark; }
        public int getTextColorPrimary() { return textColorPrimary; }
    }

    private final Appearance appearance = new Appearance();
    private EnumSet<SummaryFeature> summaryFeatures = EnumSet.noneOf(SummaryFeature.class);
    private AccessoryParameters terminalParameters;
    private AccessoryParameters printerParameters;

    public Appearance getAppearance() {
        return appearance;
    }

    /** Replaces the features offered so far. */
    public MposUiConfiguration setSummaryFeatures(EnumSet<SummaryFeature> features) {
        summaryFeatures = EnumSet.copyOf(features);
        return this;
    }

    public EnumSet<SummaryFeature> getSummaryFeatures() {
        return summaryFeatures;
    }

    public MposUiConfiguration setTerminalParameters(AccessoryParameters parameters) {
        terminalParameters = parameters;
        return this;
    }

    public AccessoryParameters getTerminalParameters() {
        return terminalParameters;
    }

    public MposUiConfiguration setPrinterParameters(AccessoryParameters parameters) {
        printerParameters = parameters;
        return this;
    }

    public AccessoryParameters getPrinterParameters() {
        return printerParameters;
    }
}
