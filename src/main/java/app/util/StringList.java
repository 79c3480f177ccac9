package app.util;

import java.util.ArrayList;

/**
 * An ordered list of texts, such as the label and value columns of a details screen.
 */
public class StringList extends ArrayList<String> {
}
