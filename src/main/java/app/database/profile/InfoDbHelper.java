package app.database.profile;

import android.content.Context;

import app.database.DataStore;

/**
 * The info messages store; a session reset empties it.
 */
public class InfoDbHelper extends DataStore {

    public InfoDbHelper(Context context) {
        super(context, "info");
    }
}
