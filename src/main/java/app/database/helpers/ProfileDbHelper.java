package app.database.helpers;

import android.content.Context;

/**
 * The profile store under the name login uses.
 */
public class ProfileDbHelper extends app.database.profile.ProfileDbHelper {

    public ProfileDbHelper(Context context) {
        super(context);
    }
}
