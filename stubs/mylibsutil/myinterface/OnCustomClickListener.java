// Stub for the maker's utility library mylibsutil, which no registry serves (see README).
package mylibsutil.myinterface;

import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the maker's utility library (mylibsutil, not served): a tap released on a view that
 * has touch feedback.
 */
public interface OnCustomClickListener {
    void OnCustomClick(View v, MotionEvent event);
}
