package com.paypal.android.instrumentation.base.commons.ui.components.dialog;

import com.paypal.android.instrumentation.base.commons.lang.Function0;

import java.util.ArrayList;
import java.util.List;

public class DialogAction {
    public final List<Function0> onDismissActions;

    public DialogAction() {
        onDismissActions = new ArrayList<Function0>();
    }

    public void dismiss() {
        onDialogDismissed();
    }

    /**
     * Invokes all registered dismiss actions once, then forgets them.
     */
    public void onDialogDismissed() {
        for (Function0 action : onDismissActions) {
            action.invoke();
        }

        // Clearing after the loop means a second dismissal runs nothing. Adding an action from
        // inside an action would change the list during iteration and throw
        // ConcurrentModificationException.
        onDismissActions.clear();
    }

    /**
     * Registers an action to run on dismissal; null and duplicate actions are ignored.
     *
     * @param onDismissAction
     */
    public void addOnDismissAction(Function0 onDismissAction) {
        if (onDismissAction == null) {
            return;
        }

        // Duplicates are found with equals(), so each action runs at most once per dismissal.
        if (onDismissActions.contains(onDismissAction)) {
            return;
        }

        onDismissActions.add(onDismissAction);
    }

    public void show() {
    }
}
