package com.google.samples.apps.iosched.ui.widget;

/**
 * Stand-in for the outside SlidingTabLayout, which no registry serves: only the nested interface
 * that TabIndicatorView uses.
 */
public class SlidingTabLayout {
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }
}
