package cn.privoria.parking.customview;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import cn.privoria.parking.R;

/**
 * Spinner shown while a request runs.
 */
public class YWLoadingDialog extends Dialog {

    public YWLoadingDialog(Context context) {
        super(context, R.style.MyDialog);
        setContentView(new ProgressBar(context));
        // Outside taps no longer close the spinner; the back key still cancels it.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Closes the dialog if it is showing. Callers also call this from onStop, when the window may
     * already be gone.
     */
    public void dismissLoading(YWLoadingDialog dialog) {
        // Checks the dialog passed in, which may be null, not this instance.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }
}
