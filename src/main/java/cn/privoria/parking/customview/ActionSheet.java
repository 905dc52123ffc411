/*
 * Bottom-anchored dialog built in code from a Bundle. The builder collects the cancel title, the
 * other titles and the outside-tap flag. show() then creates the fragment, hands it the listener
 * and adds it under the tag "actionSheet". onCreateDialog stacks white text rows on a grey panel,
 * options first and cancel last. Each row click records whether it was the cancel row before
 * dismissing, and onDismiss reports that flag.
 */
package cn.privoria.parking.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import cn.privoria.parking.R;

/**
 * Bottom sheet of option buttons above a cancel button. A tapped option is reported by its title;
 * cancel and a tap outside report a cancelled dismiss.
 */
public class ActionSheet extends DialogFragment {

    private ActionSheetListener listener;
    /**
     * Starts true, so a dismiss not caused by a row, such as an outside tap or Back, reports a
     * cancel.
     */
    private boolean isCancel = true;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        Bundle args = requireArguments();
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.parseColor("#EEEEEE"));
        // setOtherButtonTitles must have been called, because the array is read without a null
        // check. An empty array gives a sheet with only the cancel row.
        for (String title : args.getStringArray("others")) {
            panel.addView(button(context, title, false));
        }
        View cancel = button(context, args.getString("cancel"), true);
        panel.addView(cancel);
        ((LinearLayout.LayoutParams) cancel.getLayoutParams()).topMargin = dp(context, 8);

        Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(panel);
        // False when setCancelableOnTouchOutside was never called, since Bundle.getBoolean
        // defaults to false.
        dialog.setCanceledOnTouchOutside(args.getBoolean("outside"));
        Window window = dialog.getWindow();
        // Pinned to the bottom and stretched to full width; the height wraps the rows.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    private View button(Context context, final String title, final boolean cancel) {
        TextView button = new TextView(context);
        button.setText(title);
        button.setTextSize(16);
        button.setTextColor(cancel ? Color.GRAY : Color.BLACK);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 50));
        // A raw 1 px, not dp, so the grey panel shows through as a thin line between rows.
        params.bottomMargin = 1;
        button.setLayoutParams(params);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before dismiss(), so the onDismiss that follows reports the right flag.
                isCancel = cancel;
                if (!cancel && listener != null) {
                    // Options are reported by their title text rather than an index, so two rows
                    // with the same title cannot be told apart.
                    listener.onOtherButtonClick(ActionSheet.this, title);
                }
                dismiss();
            }
        });
        return button;
    }

    private static int dp(Context context, int dp) {
        // Converts dp to pixels by the screen density and truncates. For example, 50 dp at density
        // 2.75 is 137.5, stored as 137 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismiss, after any onOtherButtonClick call.
        if (listener != null) {
            listener.onDismiss(this, isCancel);
        }
    }

    public static class Builder {

        private final FragmentManager fragmentManager;
        private final Bundle args = new Bundle();
        private ActionSheetListener listener;

        Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            args.putString("cancel", title);
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            args.putStringArray("others", titles);
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            args.putBoolean("outside", cancelable);
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public ActionSheet show() {
            ActionSheet sheet = new ActionSheet();
            sheet.setArguments(args);
            // Held in a field, not in the arguments, so a sheet the system recreates from its
            // arguments comes back without a listener.
            sheet.listener = listener;
            sheet.show(fragmentManager, "actionSheet");
            return sheet;
        }
    }

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, String item);
    }
}
