package app.database.profile;

import android.content.Context;

import app.database.DataStore;

/**
 * The profile store: the encrypted profile that activation writes and login reads, and the
 * profile the host sends after login, saved under the user id.
 */
public class ProfileDbHelper extends DataStore {

    public ProfileDbHelper(Context context) {
        super(context, "profile");
    }
}
