package app.input.text;

/**
 * The input rules under this name; they are app.input.InputFilterHelper.InputFilters.
 */
public class InputHelper extends app.input.InputFilterHelper.InputFilters {
}
