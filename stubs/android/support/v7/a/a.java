package android.support.v7.a;

import android.app.ActionBar;

/**
 * Stand-in for the support library's action bar (shrunk name): hands on to the framework's
 * ActionBar.
 */
public class a {
    private final ActionBar bar;

    a(ActionBar bar) {
        this.bar = bar;
    }

    /** Shows or hides the home-as-up arrow. */
    public void a(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }
}
