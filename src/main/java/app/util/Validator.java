package app.util;

/**
 * Input checks of the open-account form.
 */
public class Validator {

    public boolean isValidEmail(String email) {
        return CodeUtils.isValidEmail(email);
    }
}
