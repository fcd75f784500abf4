package android.support.v7.a;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

/**
 * Stand-in for the support library's activity base class (shrunk name), which no registry serves
 * as a jar: hands on to the framework's Activity and action bar.
 */
public class d extends Activity {

    /** Sets the toolbar as this activity's action bar. */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** The action bar, or null when the window has none. */
    public a g() {
        return getActionBar() == null ? null : new a(getActionBar());
    }
}
