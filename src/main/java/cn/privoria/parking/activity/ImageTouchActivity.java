/*
 * Shows one photo full screen: the URL comes from the CarPhotoUrl extra and xUtils BitmapUtils
 * loads it. Every window touch goes through onTouchEvent to a ScaleGestureDetector and a
 * GestureDetector. Both send zoom changes to zoom(), which keeps the shared scale field between 1
 * and 4. Dragging moves the image by translation only while it is zoomed in, and a confirmed
 * single tap closes the page.
 */
package cn.privoria.parking.activity;

import android.graphics.Color;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import cn.privoria.parking.R;
import cn.privoria.parking.base.BaseActivity;
import cn.privoria.parking.utils.ActivityStack;
import cn.privoria.parking.utils.StatusBarUtil;

import com.lidroid.xutils.BitmapUtils;

/**
 * 全屏查看停车照片：双指缩放、双击放大/还原、放大后拖动，单击关闭
 */
public class ImageTouchActivity extends BaseActivity {
    private ImageView iv_image;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    /**
     * Current zoom, kept in [1, 4] by zoom(); the double-tap and scroll handlers read it to choose
     * their action.
     */
    private float scale = 1f;

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_touch;
    }

    @Override
    public void initWindow() {
        StatusBarUtil.setColor(this, Color.BLACK, 0);
    }

    @Override
    public void initView() {
        iv_image = (ImageView) findViewById(R.id.iv_image);
    }

    @Override
    public void initData() {
        new BitmapUtils(this).display(iv_image, getIntent().getStringExtra("CarPhotoUrl"));
    }

    @Override
    public void setListener() {
        scaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Pinch factors multiply into the current scale: at 2, a factor of 1.5 asks for 3;
                // at 3, the same factor asks for 4.5, which zoom() caps at 4.
                zoom(scale * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                ActivityStack.getInstance().finishActivity(ImageTouchActivity.this);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles between fit and 2x: any scale above 1, even 3.5, goes back to 1.
                zoom(scale > 1f ? 1f : 2f);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale > 1f) {
                    // distanceX and distanceY are the old position minus the new one, so
                    // subtracting them makes the image follow the finger.
                    iv_image.setTranslationX(iv_image.getTranslationX() - distanceX);
                    iv_image.setTranslationY(iv_image.getTranslationY() - distanceY);
                }
                return true;
            }
        });
    }

    /**
     * 图片不消费触摸，事件以窗口坐标到这里，缩放平移不影响手势计算
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true claims the touch from its down event, so the detectors also get the moves
        // and ups they need for scrolls and double taps.
        return true;
    }

    private void zoom(float s) {
        // Clamp to [1, 4]: a request of 0.5 becomes 1 and 6 becomes 4.
        scale = Math.max(1f, Math.min(s, 4f));
        iv_image.setScaleX(scale);
        iv_image.setScaleY(scale);
        // At 1x the pan offset is cleared, so the image is centred again and an old offset does
        // not come back on the next zoom.
        if (scale == 1f) {
            iv_image.setTranslationX(0);
            iv_image.setTranslationY(0);
        }
    }
}
