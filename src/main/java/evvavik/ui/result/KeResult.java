package evvavik.ui.result;

import android.app.ListActivity;

import evvavik.PID;
import evvavik.ke.KeRef;

/**
 * Result page for a KE reading: the KD page with the KE mode icon.
 */
public class KeResult extends KdResult {

    public KeResult(ListActivity context) {
        super(context);
    }

    @Override
    int iconResid() {
        return KeRef.itemResid[KeRef.SelectMode];
    }

    @Override
    int product() {
        return PID.KE.ordinal();
    }
}
