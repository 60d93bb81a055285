package core.app.callback;

/**
 * Told when the user pastes into a lyricalappGoEditText.
 */
public interface PasteListener {
    void onPaste();
}
