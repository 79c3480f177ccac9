package app.database.helper;

import android.content.Context;

import app.database.DataStore;

/**
 * The key store: the key of the stored profile, encrypted under the hash of the app password.
 */
public class BKeyDbHelper extends DataStore {

    public BKeyDbHelper(Context context) {
        super(context, "bkey");
    }
}
