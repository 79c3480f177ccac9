/*
 * Supplies EditText form fields with character whitelists, length limits, a leading-zero stripper
 * and a paste block, all as static methods of the nested InputFilters, which holds no instance
 * state. Each character rule builds a fresh NumberKeyListener through accept from a fixed set of
 * characters and an input type. Most public names are aliases that call one of a few base methods,
 * so a change to a base method reaches every alias. The length, formatter and paste methods change
 * the given field in place and can be used together, since setMaxLength keeps filters that are not
 * length limits.
 */
package app.input;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import java.util.ArrayList;

/**
 * Input rules for the form fields. The work is done in the nested InputFilters; the other
 * InputFilters / InputFilterHelper / InputHelper classes of the app extend it.
 */
public class InputFilterHelper {

    public static class InputFilters {

        private static final String DIGITS = "0123456789";
        private static final String LETTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        /**
         * Built by joining the two sets, so a character added to LETTERS or DIGITS also joins
         * every set derived from ALPHANUMERIC.
         */
        private static final String ALPHANUMERIC = LETTERS + DIGITS;
        private static final int TEXT = InputType.TYPE_CLASS_TEXT;
        /**
         * A plain number class with neither the signed nor the decimal flag.
         */
        private static final int NUMBER = InputType.TYPE_CLASS_NUMBER;

        /**
         * A key listener that lets only the given characters through.
         */
        private static KeyListener accept(final String chars, final int inputType) {
            // A new listener is made on each call, so fields never share one; a TextView given it
            // through setKeyListener takes its input type from getInputType.
            return new NumberKeyListener() {
                @Override
                protected char[] getAcceptedChars() {
                    // A character missing from this set, such as a space in the digit set, is
                    // refused by the listener.
                    return chars.toCharArray();
                }

                @Override
                public int getInputType() {
                    return inputType;
                }
            };
        }

        // region digits only: amounts, account and customer numbers, PIN, OTP, the 8-digit password
        public static KeyListener numericKeyListener() {
            // Every method from here down to getPhoneKeyListener returns this same rule, so a
            // phone field also takes no plus sign and no spaces.
            return accept(DIGITS, NUMBER);
        }

        public static KeyListener numberKeyListener() {
            return numericKeyListener();
        }

        public static KeyListener digitKeyListener() {
            return numericKeyListener();
        }

        public static KeyListener digitsKeyListener() {
            return numericKeyListener();
        }

        public static KeyListener digitsOnly() {
            return numericKeyListener();
        }

        public static KeyListener digitsOnlyKeyListener() {
            return numericKeyListener();
        }

        public static KeyListener getNumericKeyListener() {
            return numericKeyListener();
        }

        public static KeyListener getNumberKeyListener() {
            return numericKeyListener();
        }

        public static KeyListener getKeyListener() {
            return numericKeyListener();
        }

        public static KeyListener createKeyListener() {
            return numericKeyListener();
        }

        public static KeyListener pinKeyListener() {
            return numericKeyListener();
        }

        public static KeyListener getCustNoKeyListener() {
            return numericKeyListener();
        }

        public static KeyListener getCustomerNoKeyListener() {
            return numericKeyListener();
        }

        public static KeyListener meterNumberKeyListener() {
            return numericKeyListener();
        }

        public static KeyListener getPhoneKeyListener() {
            return numericKeyListener();
        }
        // endregion

        // region letters and digits: codes, references, customer ids, parameters
        public static KeyListener alphanumericKeyListener() {
            // Plain ASCII letters and digits with the text input type; no space, hyphen or
            // accented letter passes.
            return accept(ALPHANUMERIC, TEXT);
        }

        public static KeyListener alphanumericOnly() {
            return alphanumericKeyListener();
        }

        public static KeyListener getAlphaNumericKeyListener() {
            return alphanumericKeyListener();
        }

        public static KeyListener codeKeyListener() {
            return alphanumericKeyListener();
        }

        public static KeyListener referenceKeyListener() {
            return alphanumericKeyListener();
        }

        public static KeyListener idKeyListener() {
            return alphanumericKeyListener();
        }

        public static KeyListener parameterKeyListener() {
            return alphanumericKeyListener();
        }
        // endregion

        // region saved-entry alias: letters, digits and space
        public static KeyListener aliasKeyListener() {
            // The alphanumeric set plus a space, so an alias like "My Savings 2" fits while
            // "Rent-2" does not.
            return accept(ALPHANUMERIC + " ", TEXT);
        }

        public static KeyListener getAliasKeyListener() {
            return aliasKeyListener();
        }
        // endregion

        public static KeyListener letterKeyListener() {
            // Letters and space only; a digit is refused.
            return accept(LETTERS + " ", TEXT);
        }

        public static KeyListener nameKeyListener() {
            // Adds the period, apostrophe and hyphen needed for names with an initial, an
            // apostrophe or a double-barrelled part.
            return accept(LETTERS + " .'-", TEXT);
        }

        public static KeyListener addressKeyListener() {
            // Adds comma, slash and hyphen, so "12/4" or "Block C-7" can be typed, but no '#'.
            return accept(ALPHANUMERIC + " .,-/", TEXT);
        }

        public static KeyListener emailKeyListener() {
            // Letters, digits and the four characters @ . _ -; any other symbol is refused.
            return accept(ALPHANUMERIC + "@._-", TEXT);
        }

        /**
         * Free text (cities, names, notes, and the e-mail of the post-office transfer).
         */
        public static KeyListener textKeyListener() {
            // The widest set here; characters outside it, such as '#', ':' or a line break, are
            // still refused.
            return accept(ALPHANUMERIC + " .,-/@_'()&", TEXT);
        }

        public static KeyListener messageKeyListener() {
            // Messages get exactly the free-text rule.
            return textKeyListener();
        }

        // region length
        /**
         * Replaces any earlier length limit of the field and keeps its other filters.
         */
        public static void setMaxLength(EditText editText, int maxLength) {
            // Copies the filters minus every LengthFilter, so calling this with 10 and then with 6
            // leaves one limit of 6, not both.
            ArrayList<InputFilter> filters = new ArrayList<>();
            for (InputFilter filter : editText.getFilters()) {
                if (!(filter instanceof InputFilter.LengthFilter)) {
                    filters.add(filter);
                }
            }
            // Added after the kept filters, so the limit counts the text those earlier filters
            // have already let through.
            filters.add(new InputFilter.LengthFilter(maxLength));
            // setFilters replaces the whole array, which is why the kept filters were collected
            // first.
            editText.setFilters(filters.toArray(new InputFilter[0]));
        }

        public static void applyMaxLength(EditText editText, int maxLength) {
            // Alias; limitLength below is the same.
            setMaxLength(editText, maxLength);
        }

        public static void limitLength(EditText editText, int maxLength) {
            setMaxLength(editText, maxLength);
        }
        // endregion

        // region numbers
        /**
         * The screens read an amount back with Long.parseLong and send it as typed, so the text
         * stays plain digits; leading zeros are dropped as they are typed ("0500" becomes "500").
         */
        public static void addAmountFormatter(final EditText editText) {
            // Each call adds one more watcher and nothing here removes it.
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Counts the run of '0' at the start: for "0050" it stops at index 2, so "00"
                    // goes and "50" stays; a lone "0" is dropped whole, leaving the field empty.
                    int zeros = 0;
                    while (zeros < s.length() && s.charAt(zeros) == '0') {
                        zeros++;
                    }
                    if (zeros > 0) {
                        // The watcher sees its own edit once more, with no zero left to drop.
                        s.delete(0, zeros);
                    }
                }
            });
        }

        public static void addNominalFormatter(EditText editText) {
            // This and the five methods below add the same zero-stripping watcher; none inserts
            // separators or decimals.
            addAmountFormatter(editText);
        }

        public static void addThousandsFormatter(EditText editText) {
            addAmountFormatter(editText);
        }

        public static void attachAmountFormatter(EditText editText) {
            addAmountFormatter(editText);
        }

        public static void applyAmountFormat(EditText editText) {
            addAmountFormatter(editText);
        }

        public static void applyAmountFilter(EditText editText) {
            addAmountFormatter(editText);
        }

        public static void applyNumberFilter(EditText editText) {
            addAmountFormatter(editText);
        }

        /**
         * The number is sent with "62" in front, so its leading zero is dropped the same way.
         */
        public static void applyPhoneInput(EditText editText) {
            // Typing "0812" leaves "812", so the sent number becomes "62812".
            addAmountFormatter(editText);
        }
        // endregion

        /**
         * No long-press menu and no paste action on the field.
         */
        public static void blockPaste(EditText editText) {
            // Returning false from onCreateActionMode stops the mode from starting, so no copy,
            // cut, paste or select-all menu appears.
            ActionMode.Callback noActions = new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                }
            };
            // Turning off long-click stops the long press from starting a selection; the two
            // callbacks below cover both the selection menu and the paste bubble at the cursor.
            editText.setLongClickable(false);
            editText.setCustomSelectionActionModeCallback(noActions);
            editText.setCustomInsertionActionModeCallback(noActions);
        }
    }
}
