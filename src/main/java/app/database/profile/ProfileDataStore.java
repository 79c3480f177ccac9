package app.database.profile;

import android.content.Context;

import app.database.helper.BKeyDbHelper;

/**
 * The key store (the profile's key) under the name the change of password uses.
 */
public class ProfileDataStore extends BKeyDbHelper {

    public ProfileDataStore(Context context) {
        super(context);
    }
}
