/*
 * Shows a web page in a WebView; the address and title arrive as ARouter-injected extras. initView
 * sets the title bar and loads the URL, or finishes at once when the URL is empty. It also
 * configures the WebView settings and keeps every navigation inside the view. A single
 * ProgressDialog is shown while progress stays below 90 and is dismissed at 90 or above. The
 * lifecycle overrides pause and resume the WebView with the activity and destroy it on exit.
 */
package com.zennorel.baselib;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.zennorel.baselib.base.BaseActivity;
import com.zennorel.baselib.log.WLog;
import com.zennorel.baselib.utils.ToastUtils;

@Route(path = ConstanceARouter.BASE_WEBVIEW_ACTIVITY)
public class ShowWebviewActivity extends BaseActivity {
    private WebView mWebView;
    /**
     * Filled from the "url" extra by the generated injector; the field stays package-private so
     * the injector can assign it.
     */
    @Autowired(name = "url")
    String URL;
    private ProgressDialog progressDialog;
    /**
     * Filled from the "title" extra and passed to initTitle.
     */
    @Autowired(name = "title")
    String title;

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_webview;
    }

    @Override
    public void initView() {
        mWebView = findViewById(R.id.webview);

        // Dark status-bar icons over a white bar, so the icons stay visible.
        ImmersionBar.with(this).statusBarDarkFont(true).barColor(R.color.picture_color_white).init();
        initTitle(title, true, R.mipmap.fanhui_black);
        // An empty or null URL shows a toast and closes the screen; the return skips all WebView
        // setup, so loadUrl is never called with nothing to load.
        if(TextUtils.isEmpty(URL)){
            ToastUtils.showLong("地址异常");
            finish();
            return;
        }
        mWebView.loadUrl(URL);
        WebSettings webviewSettings = mWebView.getSettings();
        //设置是否支持缩放
        webviewSettings.setSupportZoom(false);
        //使用宽视口
        webviewSettings.setUseWideViewPort(true);
        //设置web是否完全适应屏幕
        webviewSettings.setLoadWithOverviewMode(true);
        //不阻止加载网络图片
        webviewSettings.setBlockNetworkImage(false);
        //设置web是否DOM存储；
        webviewSettings.setDomStorageEnabled(true);
        //设置web是否允许访问file文件
        webviewSettings.setAllowFileAccess(false);
        // Pages loaded from file URLs may neither read other files nor reach any other origin.
        webviewSettings.setAllowFileAccessFromFileURLs(false);
        webviewSettings.setAllowUniversalAccessFromFileURLs(false);
        webviewSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // LOAD_NO_CACHE makes every load go to the network instead of the HTTP cache.
        webviewSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //是否支持javascript;
        webviewSettings.setJavaScriptEnabled(true);
        //是否使用web自身缩放机制
        webviewSettings.setBuiltInZoomControls(false);
        //是否显示原生webview缩放控件
        webviewSettings.setDisplayZoomControls(false);
        //是否支持webview使用window.open（）方式打开新页面；
        webviewSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置webview是否加载且解析图片；
        webviewSettings.setLoadsImagesAutomatically(true);
        // Used to decode pages that do not declare their own charset.
        webviewSettings.setDefaultTextEncodingName("utf-8");

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress 90 or above counts as loaded and closes the dialog. Below 90,
                // showProgressDialog runs on every update, so a sequence of 10 and 50 calls show()
                // twice on the same dialog before 90 dismisses it.
                if (newProgress >= 90 ) {
                    //网页加载完成
                    if (progressDialog != null) {
                        progressDialog.dismiss();//关闭进度条
                    }
                    webviewSettings.setBlockNetworkImage(false);
                    WLog.i("adssad");
                }else{
                    showProgressDialog();
                    WLog.i("====>"+newProgress);
                }
            }

        });

        //代理
        mWebView.setWebViewClient(new WebViewClient(){

            //将网页交给WebView
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each followed link loads in this same WebView; returning true tells the WebView
                // the app has handled the URL itself.
                view.loadUrl(url);
                return true;
            }

        });
    }


    @Override
    public void onPause() {
        super.onPause();
        // onPause pauses only this WebView, while pauseTimers suspends JavaScript timers for every
        // WebView in the process; onResume reverses both.
        mWebView.onPause();
        mWebView.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.resumeTimers();
        mWebView.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always closes the screen; it does not step back through the WebView's page
        // history.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity goes away so its window is not left
        // attached.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        mWebView.destroy();
        super.onDestroy();
    }

    private void showProgressDialog(){
        // The dialog is built once and reused; later calls only reapply its text and style and
        // show it again.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setTitle("提示");
        progressDialog.setMessage("加载中...");
        progressDialog.setCancelable(false);//是否可以按后退键取消 dialog
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }
}
