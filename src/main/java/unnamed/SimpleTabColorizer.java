/*
 * Each setter replaces its whole array with the varargs given, so one call with two colors swaps
 * out any earlier list.
 */
package unnamed;

/**
 * Default colorizer holding the indicator and divider colors.
 */
class SimpleTabColorizer implements TabColorizer {
    private int[] indicatorColors;
    private int[] dividerColors;

    void setIndicatorColors(int... colors) {
        indicatorColors = colors;
    }

    void setDividerColors(int... colors) {
        dividerColors = colors;
    }
}
