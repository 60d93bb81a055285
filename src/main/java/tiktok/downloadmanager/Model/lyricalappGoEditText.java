/*
 * Keeps a list of PasteListeners and calls each one when the context-menu paste action runs.
 * Listeners are only ever added and are called in the order they were added; a listener added
 * twice is called twice.
 */
package tiktok.downloadmanager.Model;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;

import core.app.callback.PasteListener;

/**
 * The URL field: tells its paste listeners each time the user pastes into it.
 */
public class lyricalappGoEditText extends AppCompatEditText {
    private final ArrayList<PasteListener> pasteListeners = new ArrayList<>();

    public lyricalappGoEditText(Context context) {
        super(context);
    }

    public lyricalappGoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addPasteListener(PasteListener listener) {
        pasteListeners.add(listener);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // The paste runs first, so listeners find the pasted text already in the field.
        boolean consumed = super.onTextContextMenuItem(id);
        if (id == android.R.id.paste) {
            for (PasteListener listener : pasteListeners) {
                listener.onPaste();
            }
        }
        return consumed;
    }
}
