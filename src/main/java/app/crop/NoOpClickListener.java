/*
 * A click listener whose every kind returns at once, so a click on the view it is set on does
 * nothing.
 */
package app.crop;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public final int kind;

    public NoOpClickListener(int i) {
        this.kind = i;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                return;
            }
            default: {
                return;
            }
        }
    }
}
