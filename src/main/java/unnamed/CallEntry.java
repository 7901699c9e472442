package unnamed;

/**
 * An entry that an ItemMatcher tests.
 */
public class CallEntry {
}
