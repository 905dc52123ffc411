package cn.privoria.parking.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.privoria.parking.R;

/**
 * Untitled dialog whose buttons carry their OnDialogButtonClickListener as view tag; a button
 * without one just closes the dialog.
 */
public class BaseDialog extends Dialog {

    protected Context context;
    protected TextView titleView;
    protected View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tag of any other type fails this cast, so a button using mListener may carry only
            // such a listener or no tag at all.
            OnDialogButtonClickListener listener = (OnDialogButtonClickListener) v.getTag();
            if (listener != null) {
                listener.onClick(BaseDialog.this, v);
            } else {
                dismiss();
            }
        }
    };

    public BaseDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    public interface OnDialogButtonClickListener {
        void onClick(Dialog dialog, View button);
    }
}
