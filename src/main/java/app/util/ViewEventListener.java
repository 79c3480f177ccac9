package app.util;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Told of taps on list rows (with the adapter position) and of their switches.
 */
public interface ViewEventListener {
    void onViewEvent(View view, int position);

    void onCheckedChanged(CompoundButton buttonView, boolean isChecked);
}
