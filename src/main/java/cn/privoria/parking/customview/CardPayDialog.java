package cn.privoria.parking.customview;

import android.content.Context;

/**
 * Payment chooser of the month card purchase; shown like OrderPayDialog.
 */
public class CardPayDialog extends OrderPayDialog {

    /**
     * Adds nothing to OrderPayDialog; shows at the bottom, full width.
     */
    public CardPayDialog(Context context) {
        super(context);
    }
}
