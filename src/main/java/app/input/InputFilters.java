package app.input;

/**
 * The input rules under this name; they are app.input.InputFilterHelper.InputFilters.
 */
public class InputFilters extends app.input.InputFilterHelper.InputFilters {
}
