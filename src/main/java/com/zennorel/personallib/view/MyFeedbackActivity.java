/*
 * Collects a feedback text plus up to three uploaded image attachments and submits them through
 * the presenter. The attachment strip is backed by mainList. Whenever fewer than three images are
 * attached, its last entry is an add placeholder. Tapping that placeholder requests camera and
 * storage permissions, then opens a bottom dialog for gallery or camera. The picked image is
 * compressed and uploaded as a multipart part, and a successful reply replaces the placeholder
 * with the returned id and path. Submitting joins the ids of the non-placeholder entries with
 * commas and sends them with the trimmed text.
 */
package com.zennorel.personallib.view;

import android.Manifest;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.zennorel.baselib.GlideImage;
import com.zennorel.baselib.adapter.MainImageAdapter;
import com.zennorel.baselib.base.BaseMvpActivity;
import com.zennorel.baselib.bean.BaseObjectBean;
import com.zennorel.baselib.bean.MainImageBean;
import com.zennorel.baselib.bean.UploadFileBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.down.FileDownLoadObserver;
import com.zennorel.baselib.down.UploadFileRequestBody;
import com.zennorel.baselib.log.WLog;
import com.zennorel.baselib.utils.ToastUtils;
import com.zennorel.personallib.R;
import com.zennorel.personallib.presenter.MyFeedbackPresenter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.permissionx.guolindev.PermissionX;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public class MyFeedbackActivity extends BaseMvpActivity<MyFeedbackPresenter> implements MainCuntract.MyFeedbackView, View.OnClickListener {

    private EditText help_content_edit_view;
    /**
     * Shared by the adapter, the click handlers and the upload callback. Entries with isAdd false
     * are uploaded images; a trailing entry with isAdd true is the add tile. The list is changed
     * in place, so each change is followed by notifyDataSetChanged.
     */
    private List<MainImageBean> mainList = new ArrayList<>();
    private MainImageAdapter mMainImageAdapter;
    /**
     * Kept as a field so the picker buttons and the dismiss listener act on the current dialog;
     * each call to showImageSelectMode replaces it.
     */
    private AlertDialog mAlertDialog;

    /*申请权限*/
    private String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};


    @Override
    public int getLayoutId() {
        return R.layout.activity_my_feedback;
    }

    @Override
    public void initView() {
        // The presenter is created and attached before any view callback can reach it.
        mPresenter = new MyFeedbackPresenter();
        mPresenter.attachView(this);
        initTitle("帮助与反馈", true);
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .barColor(R.color.color_25D3D1)
                .init();
        help_content_edit_view = findViewById(R.id.help_content_edit_view);
        RecyclerView recycler_view = findViewById(R.id.recycler_view);
        findViewById(R.id.submit_user_help_btn).setOnClickListener(this);
        // Seeds the strip with the add tile so an empty attachment list still offers something to
        // tap.
        mainList.add(new MainImageBean("","",true));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_view.setLayoutManager(linearLayoutManager);
        mMainImageAdapter = new MainImageAdapter(mainList);
        recycler_view.setAdapter(mMainImageAdapter);
        mMainImageAdapter.addChildClickViewIds(R.id.delete_image_btn);
        mMainImageAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            WLog.i(("===>"+position));
            if (view.getId() == R.id.delete_image_btn){
                // After a delete, the add tile is appended only when the last entry is not already
                // one. For example, [a, b, c] minus b gives [a, c] and then [a, c, add]. [a, add]
                // minus a stays [add].
                mainList.remove(position);
                if (!mainList.get(mainList.size() - 1).isAdd()){
                    mainList.add(new MainImageBean("","",true));
                }
                mMainImageAdapter.notifyDataSetChanged();
            }
        });
        mMainImageAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Only the add tile opens the picker; taps on uploaded images do nothing.
            if (mainList.get(position).isAdd()){
                PermissionX.init(this)
                        .permissions(permissions)
                        .request((allGranted, grantedList, deniedList) -> {
                            if (allGranted){
                                showImageSelectMode();
                            }else{
                                ToastUtils.showShort("权限已拒绝,无法选择图片");
                            }
                        });
            }
        });
    }

    @Override
    public void showLoading(String title) {
        showProgressBar(title);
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
    public void onSuccess() {
        ToastUtils.showShort("您的反馈已提交成功");
        finish();
    }

    @Override
    public void onFail(String data) {
        ToastUtils.showShort(data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit_user_help_btn) {
            String content = help_content_edit_view.getText().toString().trim();
            StringBuilder image_str = new StringBuilder();
            // Placeholder entries are skipped, so ids a and b plus the tile build "a,b,", and the
            // trailing comma is cut at the next check to give "a,b".
            for (int i = 0; i < mainList.size(); i++) {
                if (!mainList.get(i).isAdd()){
                    image_str.append(mainList.get(i).getId());
                    image_str.append(",");
                }
            }
            String images = "";
            if (!TextUtils.isEmpty(image_str)){
                images = image_str.toString().substring(0,image_str.toString().length()-1);
            }
            // The content check runs after the image string is built; empty or whitespace-only
            // text stops here without a request.
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showLong("反馈内容不能为空");
                return;
            }
            releaseDynamic(content,images);
        }
    }

    // 发布客户反馈信息
    private void releaseDynamic(String content, String images) {
        Map<String, Object> map = new HashMap<>();
        map.put("content",content);
        // The images key is left out entirely when nothing is attached.
        if (!TextUtils.isEmpty(images)){
            map.put("images",images);
        }
        mPresenter.releaseDynamic(map);
    }

    private void showImageSelectMode() {
        // The dialog is shown before its content view and window settings are applied, so those
        // settings act on the live window.
        mAlertDialog = new AlertDialog.Builder(this,R.style.MyDialog).create();
        // Dismissing releases the ImmersionBar state that is bound to this dialog at the end of
        // this method.
        mAlertDialog.setOnDismissListener(dialog -> ImmersionBar.destroy(this,mAlertDialog));
        mAlertDialog.show();

        View view = LayoutInflater.from(this).inflate(R.layout.select_picture_dialog, null);
        mAlertDialog.setContentView(view);
        Window window = mAlertDialog.getWindow();
        TextView dialog_title = view.findViewById(R.id.dialog_title);
        dialog_title.setText("选择图片方式");
        view.findViewById(R.id.close_dialog).setOnClickListener(v -> mAlertDialog.dismiss());
        view.findViewById(R.id.cancel_select_btn).setOnClickListener(v -> mAlertDialog.dismiss());
        /*相册选择*/
        view.findViewById(R.id.picture_album_select_btn).setOnClickListener(v -> {
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()or
                    .imageEngine(GlideImage.createGlideEngine())// 外部传入图片加载引擎，必传项
                    .isCamera(false)// 是否显示拍照按钮
                    .isEnableCrop(false)// 是否裁剪
                    .withAspectRatio(1,1)// 裁剪比例，例如16:9 3:2 3:4 1:1 可自定义
                    .selectionMode(PictureConfig.SINGLE)// 多选or单选
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        // 结果回调onResult(List<LocalMedia> result)
                        @Override
                        public void onResult(List<LocalMedia> result) {
                            // Selection mode is single, so only the first result is used; an empty
                            // result is ignored.
                            if (result.size() > 0) {
                                updataImage(result.get(0).getRealPath());
                            }
                        }
                        // 取消
                        @Override
                        public void onCancel() {
                        }
                    });
            // The dialog closes right after the picker is launched; the chosen image arrives later
            // through onResult.
            mAlertDialog.dismiss();
        });
        view.findViewById(R.id.picture_camera_select_btn).setOnClickListener(v -> {
            PictureSelector.create(this)
                    .openCamera(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()or
                    .imageEngine(GlideImage.createGlideEngine())// 外部传入图片加载引擎，必传项
                    .isEnableCrop(false)// 是否裁剪
                    .withAspectRatio(1,1)// 裁剪比例，例如16:9 3:2 3:4 1:1 可自定义
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(List<LocalMedia> result) {
                            if (result.size() > 0) {
                                // Camera results follow the same path as gallery results: the
                                // first item's real path goes to compression and upload.
                                updataImage(result.get(0).getRealPath());
                            }
                        }
                        @Override
                        public void onCancel() {
                        }
                    });
            mAlertDialog.dismiss();
        });
        if (window != null) {
            // Clearing these flags lets the dialog window take focus and bring up the input
            // method.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        // The sheet is anchored to the bottom, spans the full width, wraps its height and uses the
        // bottom animation style.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomAnimation);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImmersionBar.with(this, mAlertDialog)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .init();
    }

    /*上传图片*/
    void updataImage(String path) {
        File file;
        try {
            // A compression failure shows a toast and returns before the progress bar or any
            // upload starts.
            file = new Compressor(this).compressToFile(new File(path));
        } catch (IOException e) {
            ToastUtils.showShort("图片异常");
            e.printStackTrace();
            return;
        }
        showProgressBar("正在上传,请稍候...");
        // One observer serves both purposes: the request body reports write progress to it, and
        // the presenter delivers the server reply to it.
        FileDownLoadObserver<ResponseBody> observer = new FileDownLoadObserver<ResponseBody>() {
            @Override
            public void onDownLoadSuccess(ResponseBody responseBody) {
                String json = "";
                try {
                    // The body is read once and closed in finally. If reading fails, json stays
                    // empty and the upload-failure branch below runs.
                    json = responseBody.string();
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    responseBody.close();
                }
                WLog.json(json);
                if (!TextUtils.isEmpty(json)) {
                    TypeToken<BaseObjectBean<UploadFileBean>> type = new TypeToken<BaseObjectBean<UploadFileBean>>() {
                    };
                    BaseObjectBean<UploadFileBean> fileBean = new Gson().fromJson(json, type.getType());
                    // Only errorCode 0 together with a non-null result counts as success. Any
                    // other reply shows the server's error message.
                    if (fileBean.getErrorCode() == 0 && fileBean.getResult() != null){
                        // The last entry, which is the add tile the pick started from, is replaced
                        // by the new image. For example, [a, add] becomes [a, new], and because
                        // the size is 2 it then becomes [a, new, add].
                        mainList.remove(mainList.size()-1);
                        mainList.add(new MainImageBean(fileBean.getResult().getId(), fileBean.getResult().getFilepath(),false));
                        // At three entries no tile is re-added, which caps the strip at three
                        // images.
                        if (mainList.size() != 3){
                            mainList.add(new MainImageBean("","",true));
                        }
                        mMainImageAdapter.notifyDataSetChanged();
                        // Every branch of this callback, including the failure callback, hides the
                        // progress bar.
                        hideProgressBar();
                    }else{
                        ToastUtils.showLong(fileBean.getErrorMsg());
                        hideProgressBar();
                    }
                } else {
                    ToastUtils.showLong("上传失败");
                    hideProgressBar();
                }
            }

            @Override
            protected void onDownLoadFail(Throwable e) {
                ToastUtils.showLong("上传失败");
                hideProgressBar();
            }

            @Override
            public void onProgress(int progress, long total) {
                // Progress is only logged; nothing on screen shows it.
                WLog.i(progress + "<======>" + total);
            }
        };
        UploadFileRequestBody uploadFileRequestBody = new UploadFileRequestBody(file, observer);
        // The compressed file is sent under the form field name file, with the compressed file's
        // own name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), uploadFileRequestBody);
        mPresenter.uploadFile("https://upload.example/api/public/upfile", body, observer);
    }

}
