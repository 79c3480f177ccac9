package app.database.helpers;

import android.content.Context;

import app.database.helper.BKeyDbHelper;

/**
 * The key store under the name login uses.
 */
public class KeyDbHelper extends BKeyDbHelper {

    public KeyDbHelper(Context context) {
        super(context);
    }
}
