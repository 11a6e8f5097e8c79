/*
 * UI component that stores an UpdateSourceTrigger, the setting for when its value is written back
 * to the source.
 */
package com.paypal.android.instrumentation.base.commons.patterns.mvc.binding;

import java.util.Arrays;
import java.util.List;

public interface TextComponent extends UIComponent {
    UpdateSourceTrigger getUpdateSourceTrigger();

    void setUpdateSourceTrigger(UpdateSourceTrigger trigger);

    public enum UpdateSourceTrigger {
        valueChanged,
        lostFocus;

        private static List<UpdateSourceTrigger> s_triggers = Arrays.asList(UpdateSourceTrigger.values());

        /**
         * Maps an index to a constant: 0 gives valueChanged and 1 gives lostFocus. Any other index
         * throws IndexOutOfBoundsException.
         */
        public static UpdateSourceTrigger getUpdateSourceTrigger(int index) {
            return s_triggers.get(index);
        }
    }

}
