package app.dialog;

/**
 * Receives the buttons of the DialogHelper popups. The screens implement the three named events;
 * the button names DialogHelper calls hand on to them: the middle, OK or mToken button (neutral)
 * is an action, the confirming right button (positive, with the PIN payload or the typed text) is
 * a session event, and the cancelling left button (negative) is a dismiss.
 */
public interface DialogCallback {
    void onDialogAction(int dialogId, Object data);

    void onDialogDismiss(int dialogId, Object data);

    void onSessionEvent(int eventId, Object data);

    default void onNeutral(int dialogId, Object data) {
        onDialogAction(dialogId, data);
    }

    default void onPositive(int dialogId, Object data) {
        onSessionEvent(dialogId, data);
    }

    default void onNegative(int dialogId, Object data) {
        onDialogDismiss(dialogId, data);
    }

    /**
     * A pick from a bottom-sheet list arrives as a session event of the sheet's id, with the
     * position as an Integer.
     */
    default void onItemSelected(int dialogId, int position) {
        onSessionEvent(dialogId, position);
    }
}
