package app.util;

/**
 * Input checks of the transfer forms.
 */
public class AppUtils {

    public boolean isValidEmail(String email) {
        return CodeUtils.isValidEmail(email);
    }
}
