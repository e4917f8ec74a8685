/*
 * Declares two callbacks: one gets a view, index, coordinates and flag; one gets a Position.
 */
package custom.widgets.stickyview;

import android.view.View;

public interface OnStickyListener {

    void onStickyScrolling(View sticky, int index, float x, float y, boolean sub);

    void onScrollEndDirection(Position direction);
}
