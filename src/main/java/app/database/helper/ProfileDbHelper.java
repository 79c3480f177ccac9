package app.database.helper;

import android.content.Context;

/**
 * The profile store under the name activation uses.
 */
public class ProfileDbHelper extends app.database.profile.ProfileDbHelper {

    public ProfileDbHelper(Context context) {
        super(context);
    }
}
