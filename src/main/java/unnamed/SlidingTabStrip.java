/*
 * Horizontal layout that holds the tab views and records the page position and scroll offset
 * reported by the page listener. It also keeps the paints, sizes and colors for a selection
 * indicator and dividers. Colors come either from the theme's foreground color with reduced alpha
 * or from a colorizer, and setting explicit colors drops any custom colorizer in favour of the
 * default one.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

/**
 * Strip holding the tab views and tracking the selected tab position.
 */
public class SlidingTabStrip extends LinearLayout {
    private int selectedPosition;
    private float selectionOffset;
    private final Paint selectedIndicatorPaint;
    private final Paint dividerPaint;
    private final float dividerFraction;
    private final int bottomBorderThickness;
    private final Paint bottomBorderPaint;
    private final int selectedIndicatorColor;
    private final int dividerHeight;
    private final SimpleTabColorizer defaultTabColorizer;
    private TabColorizer customTabColorizer;

    public SlidingTabStrip(Context context) {
        this(context, null);
    }

    SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout skips onDraw by default; this turns drawing on so the strip's own onDraw
        // runs.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;

        TypedValue outValue = new TypedValue();
        // The theme's foreground color is the base for the border and default divider colors; only
        // its RGB is kept.
        context.getTheme().resolveAttribute(
                android.R.attr.colorForeground, outValue, true);
        final int themeForegroundColor = outValue.data;

        selectedIndicatorColor =
            SlidingTabStrip.withAlpha(themeForegroundColor, (byte)0x26);

        defaultTabColorizer = new SimpleTabColorizer();
        defaultTabColorizer.setIndicatorColors(0xFFECF4FB);
        defaultTabColorizer.setDividerColors(SlidingTabStrip.withAlpha(themeForegroundColor, (byte)0x20));

        // Zero times density, so the bottom border is 0 px on every screen.
        bottomBorderThickness = (int) (0 * density);
        bottomBorderPaint = new Paint();
        bottomBorderPaint.setColor(selectedIndicatorColor);

        // Sizes are given in dp and converted with density: at density 2.0 the divider is 16 px
        // tall and the indicator stroke is 2 px.
        dividerHeight = (int) (8 * density);
        dividerPaint = new Paint();
        dividerFraction = 0.5f;

        selectedIndicatorPaint = new Paint();

        final int selectedIndicatorThickness = (int) (1 * density);
        selectedIndicatorPaint.setStrokeWidth(selectedIndicatorThickness);
    }

    /**
     * Keeps the RGB of color and replaces its alpha; 0x26 is 38 of 255. The byte parameter is
     * signed, so values above 0x7F widen to negative ints.
     */
    private static int withAlpha(int color, byte alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Called on every scroll step; the redraw request lets the indicator follow the page.
     */
    void onPageScrolled(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    public void setCustomTabColorizer(TabColorizer customTabColorizer) {
        this.customTabColorizer = customTabColorizer;
        invalidate();
    }

    /**
     * Clearing the custom colorizer lets the default one, holding these colors, take effect.
     */
    public void setSelectedIndicatorColors(int... colors) {
        customTabColorizer = null;
        defaultTabColorizer.setIndicatorColors(colors);
        invalidate();
    }

    public void setDividerColors(int... colors) {
        customTabColorizer = null;
        defaultTabColorizer.setDividerColors(colors);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
    }
}
