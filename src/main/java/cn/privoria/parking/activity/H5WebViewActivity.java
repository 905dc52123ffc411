/*
 * Shows a web page inside a WebView, with a title bar and a back button. The page address and the
 * heading come from the launching intent. initView reads the extras and binds the views. initData
 * then either configures and loads the WebView or, when no address was passed, shows the error
 * layout instead. initData uses the views that initView looks up, so initView has to run first.
 */
package cn.privoria.parking.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.privoria.parking.R;
import cn.privoria.parking.base.BaseActivity;
import cn.privoria.parking.utils.StatusBarUtil;

public class H5WebViewActivity extends BaseActivity {
    private String title,
            url,
            data,
            mobileData,yhjUrl,fxUrl;
    private TextView mTextViewTitle;
    RelativeLayout mRelativeViewBack;
    WebView mWebView;
    private LinearLayout mLinearLayoutErrorView;// 出错页面视图
    WebSettings settings;
    /**
     * Address loaded into the WebView, taken from the "H5_url" extra; when it is null, initData
     * shows the error layout and hides the WebView.
     */
    private String H5_url;

    @Override
    public void initWindow() {
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // getStringExtra returns null for any extra the caller did not put, so each of these
        // fields may be null.
        H5_url = intent.getStringExtra("H5_url");
        title = intent.getStringExtra("tv_title");
        yhjUrl = intent.getStringExtra("yhjurl");
        fxUrl = intent.getStringExtra("fxurl");
        mWebView = findViewById(R.id.webview_h5_banner);
        mRelativeViewBack = findViewById(R.id.rl_back);
        mTextViewTitle = findViewById(R.id.textView_title);
        mLinearLayoutErrorView = findViewById(R.id.error_view);
        // The error layout starts hidden, and only the null-address branch of initData makes it
        // visible again.
        mLinearLayoutErrorView.setVisibility(View.GONE);
        // Falls back to the fixed heading "协议" when the caller supplied no "tv_title" extra.
        if (getIntent().getStringExtra("tv_title") != null) {
            mTextViewTitle.setText(title);
        } else {
            mTextViewTitle.setText("协议");
        }
        mRelativeViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {

        if (H5_url != null) {
            mLinearLayoutErrorView.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            settings = mWebView.getSettings();
            // A wide viewport together with overview mode lays the page out at its own declared
            // width and then scales it down to fit the screen.
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setJavaScriptEnabled(true);
            settings.setSupportZoom(true);
            // 缩放比例 1
            settings.setTextSize(WebSettings.TextSize.NORMAL);
            // 设置缓存模式
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            // 开启DOM storage API功能
            settings.setDomStorageEnabled(true);
            // 开启APPCache功能
            settings.setAppCacheEnabled(true);

            settings.supportMultipleWindows();

            settings.setAllowContentAccess(true);

            // 开启密码保存功能
            settings.setSavePassword(true);

            // 开启表单数据保存功能
            settings.setSaveFormData(true);

            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

            // jsSDK和webview交互需要调用到
            settings.setJavaScriptCanOpenWindowsAutomatically(true);

            // 设置WebView是否应该加载图像资源
            settings.setLoadsImagesAutomatically(true);

            // 是否隐藏放大缩小按钮
            settings.setDisplayZoomControls(false);
            // 设置是否支持缩放
            settings.setBuiltInZoomControls(true);

            mWebView.getSettings().setJavaScriptEnabled(true);
            // Returning false from shouldOverrideUrlLoading lets the WebView open tapped links
            // itself, so navigation stays inside this screen.
            mWebView.setWebViewClient(new WebViewClient() {
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    //使用WebView加载显示url
                    return false;
                }
                //当加载结束的时候
                public void onPageFinished(WebView view, String url) {

                }
            });
            mWebView.loadUrl(H5_url);
        } else {
            mLinearLayoutErrorView.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }
}
