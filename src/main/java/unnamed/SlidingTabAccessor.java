package unnamed;

/**
 * Marker type of the public tab listener constructors; always passed as null.
 */
class SlidingTabAccessor {
}
