/*
 * Horizontally scrolling tab bar that mirrors a ViewPager's pages as tab views inside a single
 * SlidingTabStrip child. setViewPager installs a TabPageChangeListener and builds the tabs through
 * populateTabStrip. That method inflates either the custom layout from setCustomTabView or a
 * default TextView for each page, colours the tab of the current page, and attaches one shared
 * TabClickListener. Static accessors let code that holds a layout reach its private strip, pager,
 * stored listener, fragment and context. setCustomTabView and setContext must be called before
 * setViewPager, because custom tabs read their layout params and colour context while they are
 * built.
 */
package com.eltaria.plus.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltaria.plus.R;

import unnamed.SlidingTabStrip;
import unnamed.TabClickListener;
import unnamed.TabColorizer;
import unnamed.TabPageChangeListener;
import unnamed.TabsFragment;

public class SlidingTabLayout extends HorizontalScrollView {
    /**
     * Context used for colour lookups when styling custom tabs. It is separate from the view's own
     * getContext() and stays null until setContext is called.
     */
    private Context context;
    private TabsFragment tabsFragment;

    /**
     * Margin in dp left to the left of the selected tab when scrolling; it is converted to pixels
     * once in the constructor.
     */
    private static final int TITLE_OFFSET_DIPS = 24;
    private final SlidingTabStrip tabStrip;
    private int titleOffset;
    /**
     * A value of 0 means no custom layout is set, so populateTabStrip falls back to
     * createDefaultTabView.
     */
    private int tabLayoutResId;
    private int tabTitleId;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private ViewPager viewPager;
    /**
     * Fixed-width params for the first four tabs and full-width params for the rest. Both stay
     * null until setCustomTabView is called.
     */
    private LinearLayout.LayoutParams defaultTabLayoutParams;
    private LinearLayout.LayoutParams expandedTabLayoutParams;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);

        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        // For example, at density 2.0 the offset is 24 × 2.0 = 48 pixels.
        titleOffset = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);

        // The strip is the only direct child, because a HorizontalScrollView can hold just one;
        // all tabs are added inside it.
        tabStrip = new SlidingTabStrip(context);
        addView(tabStrip, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public static SlidingTabStrip getTabStrip(SlidingTabLayout slidingTabLayout) {
        return slidingTabLayout.tabStrip;
    }

    /**
     * Rebuilds the strip with one tab per adapter page. viewPager and its adapter must be
     * non-null.
     */
    private void populateTabStrip() {
        final PagerAdapter adapter = viewPager.getAdapter();

        // One listener instance is shared by all tabs.
        final TabClickListener tabClickListener = new TabClickListener(this);

        // Clearing first keeps repeated calls from duplicating tabs.
        tabStrip.removeAllViews();

        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            TextView tabTitleView = null;
            ImageView tabImageView = null;
            LinearLayout tabBackground = null;
            if (tabLayoutResId != 0) {
                // Passing the strip with attachToRoot false lets the layout's params resolve
                // without attaching the view; the tab is added explicitly at the end of the loop.
                tabView = LayoutInflater.from(getContext()).inflate(tabLayoutResId, tabStrip,
                        false);

                // Tabs 0 to 3 get the fixed width and tab 4 onward fills the parent. With five
                // pages, only the fifth tab is expanded.
                if (i < 4) {
                    tabView.setLayoutParams(defaultTabLayoutParams);
                } else {
                    tabView.setLayoutParams(expandedTabLayoutParams);
                }

                // These lookups return null when the custom layout lacks the given ids.
                tabTitleView = (TextView) tabView.findViewById(tabTitleId);
                tabImageView = (ImageView) tabView.findViewById(R.id.iv_tab_image_view);
                tabBackground = (LinearLayout) tabView.findViewById(R.id.ll_background_tab_nav);
            }

            if (tabView == null) {
                tabView = createDefaultTabView(getContext());
            }

            // A default tab is its own title view.
            if (tabTitleView == null && TextView.class.isInstance(tabView)) {
                tabTitleView = (TextView) tabView;
            }

            // Styling runs only for custom tabs that have both a title and an image. Such layouts
            // must also contain ll_background_tab_nav, and context must already be set.
            if (tabTitleView != null && tabImageView != null) {
                // Each of pages 0 to 4 has its own icon pair. The current page gets the pressed
                // icon and the selected text and background colours, while the others get white
                // text, the plain icon and the normal background. Pages 5 and above are left
                // unstyled.
                switch (i) {
                    case 0: //contacts
                        if (i == viewPager.getCurrentItem()) {
                            tabTitleView.setTextColor(context.getResources().getColor(R.color.tab_bar_text_color_selected));
                            tabImageView.setImageResource(R.drawable.ic_contacts_pressed);
                            tabBackground.setBackgroundColor(context.getResources().getColor(R.color.tab_bar_background_color_selected));
                        } else {
                            tabTitleView.setTextColor(context.getResources().getColor(R.color.pure_white));
                            tabImageView.setImageResource(R.drawable.ic_contacts);
                            tabBackground.setBackgroundColor(context.getResources().getColor(R.color.tab_bar_background_color));
                        }
                        break;

                    case 1: //dialer
                        if (i == viewPager.getCurrentItem()) {
                            tabTitleView.setTextColor(context.getResources().getColor(R.color.tab_bar_text_color_selected));
                            tabImageView.setImageResource(R.drawable.ic_dialer_pressed);
                            tabBackground.setBackgroundColor(context.getResources().getColor(R.color.tab_bar_background_color_selected));
                        } else {
                            tabTitleView.setTextColor(context.getResources().getColor(R.color.pure_white));
                            tabImageView.setImageResource(R.drawable.ic_dialer);
                            tabBackground.setBackgroundColor(context.getResources().getColor(R.color.tab_bar_background_color));
                        }

                        break;

                    case 2: //quick dial
                        if (i == viewPager.getCurrentItem()) {
                            tabTitleView.setTextColor(context.getResources().getColor(R.color.tab_bar_text_color_selected));
                            tabImageView.setImageResource(R.drawable.ic_quick_dial_pressed);
                            tabBackground.setBackgroundColor(context.getResources().getColor(R.color.tab_bar_background_color_selected));
                        } else {
                            tabTitleView.setTextColor(context.getResources().getColor(R.color.pure_white));
                            tabImageView.setImageResource(R.drawable.ic_quick_dial);
                            tabBackground.setBackgroundColor(context.getResources().getColor(R.color.tab_bar_background_color));
                        }

                        break;

                    case 3: // services
                        if (i == viewPager.getCurrentItem()) {
                            tabTitleView.setTextColor(context.getResources().getColor(R.color.tab_bar_text_color_selected));
                            tabImageView.setImageResource(R.drawable.ic_service_pressed);
                            tabBackground.setBackgroundColor(context.getResources().getColor(R.color.tab_bar_background_color_selected));
                        } else {
                            tabTitleView.setTextColor(context.getResources().getColor(R.color.pure_white));
                            tabImageView.setImageResource(R.drawable.ic_service);
                            tabBackground.setBackgroundColor(context.getResources().getColor(R.color.tab_bar_background_color));
                        }
                        break;

                    case 4: // settings
                        if (i == viewPager.getCurrentItem()) {
                            tabTitleView.setTextColor(context.getResources().getColor(R.color.tab_bar_text_color_selected));
                            tabImageView.setImageResource(R.drawable.ic_settings_pressed);
                            tabBackground.setBackgroundColor(context.getResources().getColor(R.color.tab_bar_background_color_selected));
                        } else {
                            tabTitleView.setTextColor(context.getResources().getColor(R.color.pure_white));
                            tabImageView.setImageResource(R.drawable.ic_settings);
                            tabBackground.setBackgroundColor(context.getResources().getColor(R.color.tab_bar_background_color));
                        }
                        break;

                    default:
                        break;
                }
            }

            // tabTitleView must be non-null here. That holds for default tabs and for custom
            // layouts that contain tabTitleId.
            tabTitleView.setText(adapter.getPageTitle(i));
            tabView.setOnClickListener(tabClickListener);

            tabStrip.addView(tabView);
        }

    }

    /**
     * Scrolls so the tab's left edge plus positionOffset sits titleOffset pixels from the left.
     * For example, tab 2 at left 400 with offset 0 and titleOffset 48 gives scrollTo(352, 0).
     * Indices outside the strip's children are ignored.
     */
    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;

            // The first tab at rest is not shifted, so the scroll stays at 0 instead of going
            // negative.
            if (tabIndex > 0 || positionOffset > 0) {
                targetScrollX -= titleOffset;
            }

            scrollTo(targetScrollX, 0);
        }
    }

    /**
     * Static entry point that exposes the private scrolling to code holding a layout.
     */
    public static void scrollTabTo(SlidingTabLayout mySlidingTabLayout, int position, int positionOffset) {
        mySlidingTabLayout.scrollToTab(position, positionOffset);
    }

    public static ViewPager.OnPageChangeListener getPageChangeListener(SlidingTabLayout slidingTabLayout) {
        return slidingTabLayout.pageChangeListener;
    }

    public static TabsFragment getSlidingTabsFragment(SlidingTabLayout slidingTabLayout) {
        return slidingTabLayout.tabsFragment;
    }

    public static Context getTabContext(SlidingTabLayout slidingTabLayout) {
        return slidingTabLayout.context;
    }

    public static void populate(SlidingTabLayout slidingTabLayout) {
        slidingTabLayout.populateTabStrip();
    }

    public static ViewPager getViewPager(SlidingTabLayout slidingTabLayout) {
        return slidingTabLayout.viewPager;
    }

    /**
     * Builds a centred, bold 10sp TextView with 16dp padding. On API 11 and above it uses the
     * theme's selectable background, and on API 14 and above its text is all caps.
     */
    protected TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        textView.setTypeface(Typeface.DEFAULT_BOLD);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            TypedValue outValue = new TypedValue();
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground,
                    outValue, true);
            textView.setBackgroundResource(outValue.resourceId);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            textView.setAllCaps(true);
        }

        // For example, at density 3.0 the padding is 16 × 3.0 = 48 pixels on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);

        return textView;
    }

    @Override
    protected void onAttachedToWindow() {
        // Re-aligns the scroll to the pager's current tab on attach; this does nothing until a
        // pager is set.
        super.onAttachedToWindow();
        if (viewPager != null) {
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    /**
     * Must be set before tabs are built if custom tabs are used, because their colour lookups go
     * through this context.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.setCustomTabColorizer(tabColorizer);
    }

    /**
     * The layout ids and sizes only affect tabs built by later populate calls. defaultWidth and
     * tabHeight are given in pixels or as LayoutParams constants.
     */
    public void setCustomTabView(int layoutResId, int textViewId, int defaultWidth, int tabHeight) {
        tabLayoutResId = layoutResId;
        tabTitleId = textViewId;

        this.defaultTabLayoutParams = new LinearLayout.LayoutParams(defaultWidth, tabHeight);
        this.expandedTabLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                tabHeight);
    }

    public void setDividerColors(int... dividerColors) {
        tabStrip.setDividerColors(dividerColors);
    }

    /**
     * Only stores the listener and does not register it on the pager, whose single listener slot
     * holds the TabPageChangeListener set in setViewPager. It is read back through
     * getPageChangeListener.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        pageChangeListener = onPageChangeListener;
    }

    public void setSelectedIndicatorColors(int... indicatorColors) {
        tabStrip.setSelectedIndicatorColors(indicatorColors);
    }

    public void setSlidingTabsFragment(TabsFragment slidingTabsFragment) {
        tabsFragment = slidingTabsFragment;
    }

    /**
     * Existing tabs are always cleared, so passing null leaves the strip empty.
     */
    public void setViewPager(ViewPager pager) {
        tabStrip.removeAllViews();
        viewPager = pager;
        if (viewPager != null) {
            // This replaces any listener that was set directly on the pager before.
            viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
            populateTabStrip();
        }
    }

}
