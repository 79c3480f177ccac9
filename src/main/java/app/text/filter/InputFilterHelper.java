package app.text.filter;

/**
 * The input rules under this name; they are app.input.InputFilterHelper.InputFilters.
 */
public class InputFilterHelper extends app.input.InputFilterHelper.InputFilters {
}
