/*
 * Three values, Top, Center and Down, passed to OnStickyListener.onScrollEndDirection.
 */
package custom.widgets.stickyview;

public enum Position {
    Top, Center, Down
}
