/*
 * One static instance maps dialog id to dialog; only the package's dialog classes add and remove,
 * while others look up or release.
 */
package com.cyreza.jetpack.dialogs;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The dialogs on screen, one per id: a dialog registers when shown (closing the one shown before
 * under its id) and unregisters when dismissed.
 */
public final class DialogRepository {

    private static final DialogRepository INSTANCE = new DialogRepository();
    private final Map<String, IDialog> dialogs = new HashMap<>();

    private DialogRepository() {
    }

    public static DialogRepository getInstance() {
        return INSTANCE;
    }

    public IDialog getDialogById(String dialogId) {
        return dialogs.get(dialogId);
    }

    void addDialog(IDialog dialog) {
        // E.g. A and then B shown under "x": A is dismissed and the map keeps B; a null id is a
        // key too, so dialogs without an id replace each other.
        IDialog previous = dialogs.put(dialog.getDialogId(), dialog);
        if (previous != null && previous != dialog) {
            previous.dismiss();
        }
    }

    void removeDialog(IDialog dialog) {
        // Removes only while the id still maps to this dialog, so A's late dismissal leaves its
        // successor B registered.
        dialogs.remove(dialog.getDialogId(), dialog);
    }

    /**
     * Dismisses every dialog shown on the given context.
     */
    public void releaseDialogOnActivityDestoryed(Context context) {
        // Iterates a copy because each dismiss calls removeDialog, which would change the map
        // mid-loop.
        for (IDialog dialog : new ArrayList<>(dialogs.values())) {
            if (dialog.getDialogContext() == context) {
                dialog.dismiss();
            }
        }
    }
}
