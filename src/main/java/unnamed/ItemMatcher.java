/*
 * Predicate over CallEntry objects: matches returns true for an entry that qualifies.
 */
package unnamed;

public interface ItemMatcher
{
    public boolean matches(CallEntry item);
}
