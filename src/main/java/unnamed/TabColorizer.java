package unnamed;

/**
 * Supplies the tab strip's indicator and divider colours.
 */
public interface TabColorizer {
}
