package app.database.profile;

import android.content.Context;

import app.database.DataStore;

/**
 * The promotion messages store; a session reset empties it.
 */
public class PromotionDbHelper extends DataStore {

    public PromotionDbHelper(Context context) {
        super(context, "promotion");
    }
}
