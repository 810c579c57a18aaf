package app.tasks;

import androidx.recyclerview.widget.RecyclerView;

import app.promo.AfterPurchaseDialog;
import app.promo.ItemAdapter;
import app.promo.SpacingDecoration;

/** Posted list set-up; kind 4: the after-purchase dialog's list of app icons. */
public final class SwitchRunnable implements Runnable {
    public final Object target;
    public final int kind;
    public final Object arg;

    public SwitchRunnable(Object target, int kind, Object arg) {
        this.target = target;
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 4:
                AfterPurchaseDialog dialog = (AfterPurchaseDialog) this.target;
                RecyclerView list = (RecyclerView) this.arg;
                list.setAdapter(new ItemAdapter(dialog, 0));
                list.addItemDecoration(new SpacingDecoration(dialog, 0));
                break;
        }
    }
}
