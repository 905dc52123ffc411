/*
 * Builds a message dialog entirely in code: a title, a message text and a row of two equally
 * weighted buttons. The constructor assembles the views, fixes the window width, shows the
 * cancel-side button alone in a single-button style, and sets the message. Callers then chain
 * setTitle, setMessage, setPositiveButton and setNegativeButton, each returning this. Button
 * listeners travel as view tags while the click handler on both buttons is mListener. A delayed
 * task picks the message alignment once the text has been laid out.
 */
package cn.privoria.parking.customview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.privoria.parking.R;
import cn.privoria.parking.utils.DimensionUtils;

public class MessageDialog extends BaseDialog {

    /**
     * Created with the field initialisers, so it binds to the looper of the thread constructing
     * the dialog, which must have one.
     */
    Handler mHandler = new Handler();

    TextView txtMessage;
    Button btnConfirm;
    Button btnCancel;
    WindowManager.LayoutParams dialogLayoutParams = null;


    public MessageDialog(Context context, String message) {
        super(context);
        this.context = context;

        // Must run first, because every later constructor step dereferences btnCancel or
        // txtMessage, which are created while building this view.
        setContentView(buildContentView());

        initWidth();

        //默认只显示一个确定按钮
        btnCancel.setBackgroundResource(R.drawable.bg_dialog_message);
        btnCancel.setTextColor(Color.BLACK);
        // A null listener is stored as the tag, so clicks on this default single button go to
        // mListener with no callback attached.
        setNegativeButton("\u786e\u5b9a", null);

        setMessage(message);

        //更新Gravity
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // getLineCount reports 0 until the text has a layout, hence the 100 ms delay. The
                // check runs once, so a message set later keeps the gravity chosen here.
                int lCountLine = txtMessage.getLineCount();
                // Multi-line text is left-aligned and vertically centred; a single line, or text
                // still not laid out (count 0), stays centred.
                if (lCountLine > 1) {
                    txtMessage.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                } else {
                    txtMessage.setGravity(Gravity.CENTER);
                }
            }
        }, 100);
    }

    public MessageDialog(Context context) {
        this(context, "");
    }

    private void initWidth() {
        dialogLayoutParams = getWindow().getAttributes();
        // The width comes from a fixed 276 passed to DimensionUtils.dip2Px, so it does not follow
        // the screen width.
        dialogLayoutParams.width = DimensionUtils.dip2Px(getContext(), 276);
        getWindow().setAttributes(dialogLayoutParams);
    }

    private View buildContentView() {
        LinearLayout layoutFrame = new LinearLayout(getContext());
        LinearLayout.LayoutParams lLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutFrame.setOrientation(LinearLayout.VERTICAL);
        layoutFrame.setGravity(Gravity.CENTER_HORIZONTAL);
        layoutFrame.setLayoutParams(lLayoutParams);
        layoutFrame.setBackgroundResource(R.drawable.viewjar_dialog_light_gray_frame);

        addTitleView(layoutFrame);
        // Order sets the layout: the title sits above the main block, and the message goes into
        // the main block before the button row so the buttons stay below it.
        ViewGroup mainLayout = addMainView(layoutFrame);
        addMessageView(mainLayout);
        addBottomBlock(mainLayout);

        return layoutFrame;
    }

    private void addTitleView(ViewGroup viewGroup) {
        titleView = new TextView(getContext());
        titleView.setText("\u6e29\u99a8\u63d0\u793a");
        titleView.setGravity(Gravity.CENTER);
        titleView.setBackgroundResource(R.drawable.viewjar_dialog_title_light_gray_bg);
        titleView.setTextSize(20);
        titleView.setTextColor(Color.parseColor("#666666"));
        titleView.setShadowLayer(1, 1, 1, Color.parseColor("#999999"));

        viewGroup.addView(titleView);
    }

    private ViewGroup addMainView(ViewGroup viewGroup) {
        LinearLayout ll = new LinearLayout(getContext());
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setBackgroundResource(R.drawable.viewjar_message_bg);
        ll.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        viewGroup.addView(ll);

        return ll;
    }

    private void addMessageView(ViewGroup viewGroup) {
        txtMessage = new TextView(getContext());
        txtMessage.setTextSize(18);
        txtMessage.setTextColor(Color.parseColor("#666666"));
        txtMessage.setMaxWidth(DimensionUtils.getScreenWidth(getContext(), 50));
        txtMessage.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams lLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int lMargin = DimensionUtils.dip2Px(getContext(), 15);
        lLayoutParams.leftMargin = lMargin;
        lLayoutParams.rightMargin = lMargin;

        txtMessage.setLayoutParams(lLayoutParams);
        // The minimum height keeps an empty message, as from the one-argument constructor, from
        // collapsing the body.
        txtMessage.setMinHeight(DimensionUtils.dip2Px(getContext(), 56));

        viewGroup.addView(txtMessage);
    }

    private void addBottomBlock(ViewGroup viewGroup) {
        LinearLayout ll = new LinearLayout(getContext());
        ll.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lLayoutParams.topMargin = DimensionUtils.dip2Px(getContext(), 15);

        ll.setLayoutParams(lLayoutParams);
        viewGroup.addView(ll);

        // 确认
        btnConfirm = new Button(getContext());
        btnConfirm.setText("\u786e\u5b9a");
        btnConfirm.setTextSize(18);
        btnConfirm.setTextColor(Color.WHITE);
        btnConfirm.setBackgroundResource(R.drawable.viewjar_selector_sky_blue_btn);
        // Width 0 with weight 1 gives each visible button an equal share of the row; a GONE button
        // takes no space, so a lone visible button spans the whole row.
        LinearLayout.LayoutParams lLayoutParams1 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        lLayoutParams1.weight = 1;

        int lMargin = DimensionUtils.dip2Px(getContext(), 5);
        lLayoutParams1.leftMargin = lMargin;
        lLayoutParams1.rightMargin = lMargin;

        btnConfirm.setLayoutParams(lLayoutParams1);
        // Both buttons start GONE and become visible only through setPositiveButton or
        // setNegativeButton.
        btnConfirm.setVisibility(View.GONE);
        ll.addView(btnConfirm);

        //取消
        btnCancel = new Button(getContext());
        btnCancel.setText("\u53d6\u6d88");
        btnCancel.setTextSize(18);
        btnCancel.setTextColor(Color.parseColor("#666666"));
        btnCancel.setBackgroundResource(R.drawable.viewjar_selector_light_gray_btn);
        LinearLayout.LayoutParams lLayoutParams2 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        lLayoutParams2.weight = 1;
        lLayoutParams2.leftMargin = lMargin;
        lLayoutParams2.rightMargin = lMargin;

        btnCancel.setLayoutParams(lLayoutParams2);
        btnCancel.setVisibility(View.GONE);
        ll.addView(btnCancel);
    }

    public MessageDialog setTitle(String title) {
        // A null or empty title is ignored, so the default title text stays.
        if (!TextUtils.isEmpty(title) && titleView != null) {
            titleView.setText(title);
        }

        return this;
    }

    public MessageDialog setMessage(String message) {
        txtMessage.setText(message);
        return this;
    }

    public MessageDialog setPositiveButton(CharSequence text, OnDialogButtonClickListener listener) {
        btnConfirm.setVisibility(View.VISIBLE);
        // The listener rides on the button's tag rather than a field, and mListener becomes the
        // click handler; passing null stores a null tag.
        btnConfirm.setTag(listener);
        btnConfirm.setText(text);


        //恢复取消按钮的默认样式
        btnCancel.setText("\u53d6\u6d88");
        // Restores the two-button look, undoing the single-button background and black text the
        // constructor gave the cancel button.
        btnCancel.setTextColor(Color.parseColor("#666666"));
        btnCancel.setBackgroundResource(R.drawable.viewjar_selector_light_gray_btn);

        btnConfirm.setOnClickListener(mListener);

        return this;
    }

    public MessageDialog setNegativeButton(CharSequence text, OnDialogButtonClickListener listener) {
        btnCancel.setVisibility(View.VISIBLE);
        btnCancel.setTag(listener);
        btnCancel.setText(text);

        // Calling this again replaces the label and the tagged listener; the button stays visible.
        btnCancel.setOnClickListener(mListener);
        return this;
    }

    public MessageDialog setPositiveButton(int textId, OnDialogButtonClickListener listener) {
        // The resource id resolves through the stored context; an unknown id throws
        // Resources.NotFoundException.
        this.setPositiveButton(context.getResources().getString(textId), listener);
        return this;
    }

    public MessageDialog setNegativeButton(int textId, OnDialogButtonClickListener listener) {
        this.setNegativeButton(context.getResources().getString(textId), listener);
        return this;
    }

}
