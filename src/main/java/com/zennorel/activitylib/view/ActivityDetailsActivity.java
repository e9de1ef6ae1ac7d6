/*
 * Shows one activity's detail: its title, time, like count and like state, a body loaded in a
 * WebView, and a paged comment list below. initView attaches the presenter, wires the views and
 * sends the detail request and the first comment request. The presenter answers through the on*
 * callbacks here. Three fields carry shared state: page, isLoadingMore and isLike. Scrolling
 * advances page, a failed later page rolls it back, and posting a comment resets it to 1. Tapping
 * like sends the opposite of isLike, which flips only after the server confirms.
 */
package com.zennorel.activitylib.view;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.coorchice.library.SuperTextView;
import com.gyf.immersionbar.ImmersionBar;
import com.zennorel.activitylib.R;
import com.zennorel.activitylib.presenter.ActivityDetailsPresenter;
import com.zennorel.baselib.adapter.CommentAdapter;
import com.zennorel.baselib.base.BaseMvpActivity;
import com.zennorel.baselib.bean.ActivityDetailsBean;
import com.zennorel.baselib.bean.CommentsListBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.custom.CustomEditTextBottomPopup;
import com.zennorel.baselib.log.WLog;
import com.zennorel.baselib.utils.ConstantUtils;
import com.zennorel.baselib.utils.DateTimeUtils;
import com.zennorel.baselib.utils.ToastUtils;
import com.lxj.xpopup.XPopup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityDetailsActivity extends BaseMvpActivity<ActivityDetailsPresenter> implements MainCuntract.ActivityDetailsView,View.OnClickListener {
    private WebView mWebView;
    //评论
    private RecyclerView recycler_view;
    private CommentAdapter mAdapter;
    private GridLayoutManager gManager;
    /**
     * The 1-based comment page to request. onCommentSuccess clears the list only when this is 1.
     */
    private int page = 1;
    /**
     * Blocks overlapping page requests. It also stays true after a short or empty page, which
     * stops further scroll loads.
     */
    private boolean isLoadingMore = false;
    //由路由参数 newsId 注入
    int newsid;
    /**
     * Set from is_like when the detail loads and flipped in onLikeSuccess.
     */
    private boolean isLike;
    private SuperTextView comment_show_btns,activity_details_title,activity_details_time,activity_details_like;

    @Override
    public int getLayoutId() {
        return R.layout.activity_details_activity;
    }

    @Override
    public void initView() {
        // The presenter is attached here, before getNewsDetail and getComments below, because it
        // drops requests while no view is attached.
        mPresenter = new ActivityDetailsPresenter();
        mPresenter.attachView(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .barColor(R.color.picture_color_white)
                .init();
        initTitle("详情", true, R.mipmap.fanhui_black);
        rightTitle= findViewById(R.id.right_menu_title);
        rightTitle.setText("分享");
        rightTitle.setOnClickListener(this);
        findViewById(R.id.comment_show_btn).setOnClickListener(this);
        comment_show_btns = findViewById(R.id.comment_show_btns);
        comment_show_btns.setOnClickListener(this);

        activity_details_title = findViewById(R.id.activity_details_title);
        activity_details_time = findViewById(R.id.activity_details_time);
        activity_details_like = findViewById(R.id.activity_details_like);
        activity_details_like.setOnClickListener(this);

        recycler_view = findViewById(R.id.recycler_view);
        // A one-column grid, which lays out like a plain vertical list.
        gManager = new GridLayoutManager(this, 1);
        recycler_view.setLayoutManager(gManager);
        mAdapter = new CommentAdapter();
        recycler_view.setAdapter(mAdapter);
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //最后一个可见项的位置
                int lastVisiblePosition = gManager.findLastVisibleItemPosition();
                int itemCount = mAdapter.getItemCount();
                // Fires when scrolling down and the last visible row is within four of the end.
                // For example, with 10 items, reaching position 6 requests page 2. The dy > 0
                // check keeps upward scrolls and zero-distance calls from firing.
                if (lastVisiblePosition >= (itemCount - 4) && dy > 0) {
                    if (isLoadingMore){
                        WLog.i("加载中。。。");
                    }else {
                        isLoadingMore = true;
                        // page is advanced before the request, and onCommentFail restores it if
                        // the request fails.
                        page++;
                        getComments();
                    }
                }
            }
        });

        mWebView = findViewById(R.id.tvRule);
        // The WebView shows nothing until the detail reply reaches onSuccess and supplies the
        // content URL.
        getNewsDetail();
        getComments();
        WebSettings settings = mWebView.getSettings();
        settings.setSupportZoom(false);
        settings.setUseWideViewPort(true);  //设定支持viewport
        settings.setLoadWithOverviewMode(true);   //自适应屏幕
        settings.setBlockNetworkImage(false);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Every load skips the cache, so the page is fetched fresh each time.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);  //是否启用内置缩放装置
        settings.setDisplayZoomControls(false);    //是否应显示缩放控制器
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");

        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });
        // Every navigation is consumed. http and https links reload in this same WebView, and any
        // other scheme is dropped.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //使用WebView加载显示url
                if (isWebUrl(url)) {
                    view.loadUrl(url);
                }
                return true;
            }
        });
    }
    @Override
    public void showLoading(String msg) {
        showProgressBar(msg);
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
        // pauseTimers acts on all WebViews in the process, so it is paired with resumeTimers in
        // onResume.
        mWebView.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.resumeTimers();
        mWebView.onResume();
    }
    @Override
    public void hideLoading() {
        hideProgressBar();
    }
    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onSuccess(ActivityDetailsBean data) {
        activity_details_title.setText(data.getTitle());
        // The content field is treated as a URL and loaded only when its scheme is http or https.
        // Otherwise the WebView stays unloaded.
        if (isWebUrl(data.getContent())) {
            mWebView.loadUrl(data.getContent());
        }
        comment_show_btns.setText(String.valueOf(data.getComments()));
        // Appending three zeros as text scales the value by 1000. For example, 1600000000 becomes
        // "1600000000000" before stampToDate formats it.
        activity_details_time.setText(DateTimeUtils.stampToDate(data.getCreate_time() + "000","yyyy-MM-dd HH:mm"));
        // Any is_like value other than 0 counts as liked.
        if (data.getIs_like() == 0){
            isLike = false;
            activity_details_like.setDrawable(R.mipmap.change_like_empty_image);
        } else {
            isLike = true;
            activity_details_like.setDrawable(R.mipmap.change_like_ok_image);
        }
        activity_details_like.setText(String.valueOf(data.getLike_count()));
    }
    @Override
    public void onFail(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void onCommentSuccess(List<CommentsListBean.ListBean> data) {
        // Page 1, on first load or after posting, replaces the list. Later pages append to it.
        if (page == 1) {
            mAdapter.getData().clear();
        }
        if (data != null) {
            mAdapter.getData().addAll(data);
        }
        if (data == null || data.isEmpty()){
            isLoadingMore = true;
        } else {
            // The code treats 10 as the page size. A total that is a multiple of 10 keeps loading
            // enabled, and any other total marks the list finished. For example, 20 items allow
            // page 3, while 23 items stop further loads.
            isLoadingMore = mAdapter.getData().size() % 10 == 0 ? false : true;
        }
        mAdapter.notifyDataSetChanged();
    }
    @Override
    public void onCommentFail(String msg) {
        // Only later pages roll back: page drops to the last page that loaded, and isLoadingMore
        // is cleared so the next scroll retries. A failure on page 1 leaves page at 1.
        if (page > 1) {
            page--;
            isLoadingMore = false;
        }
        ToastUtils.showShort(msg);
    }

    @Override
    public void onLikeSuccess() {
        // After the server accepts the toggle, isLike flips and the displayed number moves by one.
        // For example, a shown count of 12 becomes 13 on a like and 11 on an unlike.
        isLike = !isLike;
        int count = Integer.parseInt(activity_details_like.getText().toString().trim());
        if (!isLike){
            activity_details_like.setText(String.valueOf(count - 1));
            activity_details_like.setDrawable(R.mipmap.change_like_empty_image);
        } else {
            activity_details_like.setText(String.valueOf(count + 1));
            activity_details_like.setDrawable(R.mipmap.change_like_ok_image);
        }
    }
    @Override
    public void onLikeFail(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void onPostSuccess() {
        // Resetting to page 1 makes the refetch replace the whole list.
        page = 1;
        getComments();
    }
    @Override
    public void onPostFail(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.right_menu_title){
            // The share link carries the current user's id.
            String url = "http://app.example/cn/home/register?id=" + ConstantUtils.USERID;
            Share(url);
        } else if (view.getId() == R.id.comment_show_btn || view.getId() == R.id.comment_show_btns){
            // The popup opens with the keyboard up. Empty text is rejected with a toast before any
            // request is sent.
            new XPopup.Builder(this).autoOpenSoftInput(true).asCustom(new CustomEditTextBottomPopup(this, (popupView, content, rb1) -> {
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showShort("提示内容不能为空");
                    return;
                }
                postComment(content);
            })).show();
        } else if (view.getId() == R.id.activity_details_like){
            // Sends "0" to unlike when isLike is true and "1" to like otherwise. isLike itself
            // changes only in onLikeSuccess.
            changeLike(isLike ? "0" : "1");
        }
    }

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * 获取详情
     */
    private void getNewsDetail() {
        Map<String, Object> request = new HashMap<>();
        request.put("id", newsid);
        mPresenter.getActivityDetail(request);
    }

    /**
     * 获取评论列表
     */
    private void getComments() {
        Map<String, Object> request = new HashMap<>();
        // The comment request is keyed by id plus the current page.
        request.put("id", newsid);
        request.put("page", page);
        mPresenter.getComments(request);
    }

    /**
     * 点赞或取消点赞
     */
    private void changeLike(String status) {
        Map<String, Object> request = new HashMap<>();
        // The like request uses news_id and a status of "1" or "0".
        request.put("news_id", newsid);
        request.put("status", status);
        mPresenter.changeLike(request);
    }

    /**
     * 发表一个评论
     */
    private void postComment(String content) {
        Map<String, Object> request = new HashMap<>();
        // Comments are posted against goal_id.
        request.put("goal_id", newsid);
        request.put("content", content);
        mPresenter.postComment(request);
    }
}
