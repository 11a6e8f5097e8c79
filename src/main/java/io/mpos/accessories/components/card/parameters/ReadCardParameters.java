/*
 * Options for one card read, holding only whether the idle screen is shown.
 */
package io.mpos.accessories.components.card.parameters;

public class ReadCardParameters {
    private final boolean showIdleScreen;

    public ReadCardParameters(boolean showIdleScreen) {
        this.showIdleScreen = showIdleScreen;
    }

    public boolean isShowIdleScreen() { return showIdleScreen; }
}
