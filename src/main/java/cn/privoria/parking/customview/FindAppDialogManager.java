/*
 * Shows a centred dialog with the fixed layout dialog_findapp_info, whose image Glide loads from
 * url when the dialog is first shown. Clicking imagv_cancel only dismisses. Clicking the image
 * dismisses and then passes the click to the OnCenterItemClickListener, which must be set
 * beforehand or the click throws.
 */
package cn.privoria.parking.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import cn.privoria.parking.R;

import com.bumptech.glide.Glide;

public class FindAppDialogManager extends Dialog implements View.OnClickListener {

    private Context context;
    private int layoutResID;
    private int[] listenedItems;
    private OnCenterItemClickListener listener;
    private String url;
    private String webUrl;

    public FindAppDialogManager(Context context, int[] listenedItems, String url, String webUrl) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.layoutResID = layoutResID;
        this.listenedItems = listenedItems;
        this.url = url;
        this.webUrl = webUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_findapp_info);
        // A touch outside dismisses this dialog without calling the listener.
        setCanceledOnTouchOutside(true);

        ImageView content1 = (ImageView) findViewById(R.id.imagv_dialog);
        Glide.with(context).load(url).into(content1);

        for (int listenedItem : listenedItems) {
            // Only these two ids get this dialog as their click listener; other ids in the array
            // are ignored.
            if (listenedItem == R.id.imagv_cancel || listenedItem == R.id.imagv_dialog) {
                findViewById(listenedItem).setOnClickListener(this);
            }
        }
    }

    public void setOnCenterItemClickListener(OnCenterItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imagv_cancel) {
            dismiss();
        } else {
            this.dismiss();
            listener.OnCenterItemClick(this, v);
        }
    }

    public interface OnCenterItemClickListener {
        public void OnCenterItemClick(FindAppDialogManager dialog, View view);
    }
}
