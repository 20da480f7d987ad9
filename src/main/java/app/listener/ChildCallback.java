package app.listener;

import in.ralvatra.dictationapp.model.Child;

/**
 * Single-method listener through which a chosen child is handed back to the caller.
 */
public interface ChildCallback {

    /**
     * Called with the selected child.
     *
     * @param child The child that was selected.
     */
    void onChildSelected(Child child);
}
