/*
 * Complaint form that collects text and uploaded images, then submits them through the presenter.
 * Tapping the add tile requests permissions and opens a bottom sheet that offers gallery or
 * camera. The chosen picture is compressed and uploaded at once, and the server's id for it is
 * stored in mainList. Submit joins those ids with commas and sends them, together with the
 * content, goal_id and mMold, through setComplain. A successful submit closes the screen.
 */
package com.zennorel.worklib.view;

import android.Manifest;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.zennorel.worklib.R;
import com.zennorel.worklib.presenter.WorkComplaintPresenter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.permissionx.guolindev.PermissionX;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public class WorkComplaintActivity extends BaseMvpActivity<WorkComplaintPresenter> implements MainCuntract.WorkComplaintView, View.OnClickListener {
    /**
     * Package-private so the ARouter injector can fill it from the "goal_id" extra. It is sent
     * unchanged with the complaint.
     */
    String goal_id;
    private EditText help_content_edit_view;
    /**
     * Image tiles in display order: uploaded images (add flag false, holding the server id and
     * path), followed by at most one add tile, which must stay last.
     */
    private List<MainImageBean> mainList = new ArrayList<>();
    private MainImageAdapter mMainImageAdapter;
    /**
     * Kept in a field so the sheet's click handlers and its dismiss listener can reach the dialog.
     */
    private AlertDialog mAlertDialog;
    /**
     * All four must be granted before the picture sheet opens.
     */
    private String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    /**
     * Filled from the "mold" extra and sent under the same key.
     */
    String mMold;

    @Override
    public int getLayoutId() {
        return R.layout.activity_work_complaint;
    }

    @Override
    public void initView() {
        mPresenter = new WorkComplaintPresenter();
        mPresenter.attachView(this);
        initTitle("投诉", true, R.mipmap.fanhui_black);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .barColor(R.color.picture_color_white)
                .init();
        help_content_edit_view = findViewById(R.id.help_content_edit_view);
        RecyclerView recycler_view = findViewById(R.id.recycler_view);
        findViewById(R.id.submit_user_help_btn).setOnClickListener(this);
        // The list starts with only the add tile, so an empty form shows a single add button.
        mainList.add(new MainImageBean("", "", true));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setAdapter(mMainImageAdapter = new MainImageAdapter(mainList));
        mMainImageAdapter.addChildClickViewIds(R.id.delete_image_btn);
        mMainImageAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            WLog.i("===>" + position);
            if (view1.getId() == R.id.delete_image_btn) {
                //删除我们新增的图片
                mainList.remove(position);
                // After a removal, the add tile is restored if it is missing. Deleting one of
                // three images leaves two and appends the tile; if the tile is already last, it is
                // left alone.
                if (!mainList.get(mainList.size() - 1).isAdd())
                    mainList.add(new MainImageBean("", "", true));
                mMainImageAdapter.notifyDataSetChanged();
            }
        });

        mMainImageAdapter.setOnItemClickListener((adapter, view1, position) -> {
            // Only the add tile opens the picker; taps on uploaded images do nothing.
            if (mainList.get(position).isAdd()) {
                PermissionX.init(WorkComplaintActivity.this)
                        .permissions(permissions)
                        .request((allGranted, grantedList, deniedList) -> {
                            //全部同意的话我们弹出选择框
                            if (allGranted) {
                                showImageSelectMode();
                            } else {
                                ToastUtils.showShort("权限已拒绝,无法选择图片");
                            }
                        });
            }
        });
    }

    @Override
    public void showLoading(String msg) {
        showProgressBar(msg);
    }

    @Override
    public void hideLoading() {
        hideProgressBar();
    }

    @Override
    public void onError(Throwable throwable) {
        throwable.printStackTrace();
        ToastUtils.showShort("网络异常");
    }

    @Override
    public void onSuccess() {
        ToastUtils.showShort("您的投诉已提交成功");
        finish();
    }

    @Override
    public void onFail(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit_user_help_btn) {
            //提交我们的问题了
            hideKeyBoard();
            String content = help_content_edit_view.getText().toString().trim();
            String mainString = "";
            StringBuilder mainListString = new StringBuilder();
            for (int i = 0; i < mainList.size(); i++) {
                // The add tile is skipped, so only uploaded ids are joined: ids 12 and 15 give
                // "12,15,", which is trimmed to "12,15".
                if (!mainList.get(i).isAdd()) {
                    mainListString.append(mainList.get(i).getId()).append(",");
                }
            }
            if (!TextUtils.isEmpty(mainListString)) {
                mainString = mainListString.toString().substring(0, mainListString.toString().length() - 1);
            }
            WLog.i(TextUtils.isEmpty(mainString)+"<=="+mainString+"==>"+TextUtils.isEmpty(content));
            // Content is required and images are optional. The image join above is discarded when
            // this check returns early.
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showLong("投诉内容不能为空");
                return;
            }
            setComplain(content, mainString);
        }
    }

    private void setComplain(String content, String mainString) {
        Map<String, Object> map = new HashMap<>();
        map.put("content", content);
        map.put("goal_id", goal_id);
        map.put("mold", mMold);
        // With no uploaded images, the "images" key is left out of the request entirely.
        if (!TextUtils.isEmpty(mainString))map.put("images", mainString);
        mPresenter.setComplain(map);
    }

    /**
     * 选择图片方式
     */
    private void showImageSelectMode() {
        // The bottom sheet offers gallery or camera. Each option starts a picker and hands the
        // first result's path to updataImage.
        mAlertDialog = new AlertDialog.Builder(this, R.style.MyDialog).create();
        // Releases the dialog's ImmersionBar state, which is set up at the end of this method.
        mAlertDialog.setOnDismissListener(dialog -> ImmersionBar.destroy(WorkComplaintActivity.this, mAlertDialog));
        mAlertDialog.show();
        View add_dialog = LayoutInflater.from(this).inflate(R.layout.select_picture_dialog, null);
        // The content is set after show(), because AlertDialog installs its own layout when it is
        // first shown and would replace content set earlier.
        mAlertDialog.setContentView(add_dialog);
        Window window = mAlertDialog.getWindow();
        ((TextView) add_dialog.findViewById(R.id.dialog_title)).setText("选择图片方式");
        //关闭弹窗
        add_dialog.findViewById(R.id.close_dialog).setOnClickListener(v -> mAlertDialog.dismiss());
        add_dialog.findViewById(R.id.cancel_select_btn).setOnClickListener(v -> mAlertDialog.dismiss());
        // Gallery path: one image, no camera tile and no cropping, so the 1:1 ratio has no effect.
        add_dialog.findViewById(R.id.picture_album_select_btn).setOnClickListener(v -> {
            //相册选择
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .imageEngine(GlideImage.createGlideEngine())// 外部传入图片加载引擎，必传项
                    .isCamera(false)
                    .isEnableCrop(false)// 是否裁剪
                    .withAspectRatio(1, 1)    // 裁剪比例
                    .selectionMode(PictureConfig.SINGLE)//单选 or 多选
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(List<LocalMedia> result) {
                            if (result.size() > 0) {
                                updataImage(result.get(0).getRealPath());
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
            // The picker reports back asynchronously, so the sheet closes right away and the
            // upload starts later from onResult.
            mAlertDialog.dismiss();
        });
        // Camera path: the photo goes through the same upload as a gallery pick.
        add_dialog.findViewById(R.id.picture_camera_select_btn).setOnClickListener(v -> {
            //拍照
            PictureSelector.create(this)
                    .openCamera(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .imageEngine(GlideImage.createGlideEngine())// 外部传入图片加载引擎，必传项
                    .isEnableCrop(false)// 是否裁剪
                    .withAspectRatio(1, 1)    // 裁剪比例
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(List<LocalMedia> result) {
                            if (result.size() > 0) {
                                updataImage(result.get(0).getRealPath());
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
            mAlertDialog.dismiss();
        });
        // 清除弹窗的不可获取焦点标志
        if (window != null) window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomAnimation);
        // A full-width bottom sheet.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        //设置隐藏底部导航栏
        ImmersionBar.with(this, mAlertDialog)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .init();
    }

    /**
     * 上传图片
     *
     * @param filePath 图片的路径
     */
    final void updataImage(String filePath) {
        // Compresses the file, uploads it, and on success turns the add tile into the uploaded
        // image.
        File newFile;
        try {
            // Compression runs first. If it throws IOException, the method shows a toast and
            // returns without showing the progress bar or starting an upload.
            newFile = new Compressor(this).compressToFile(new File(filePath));
        } catch (IOException e) {
            ToastUtils.showShort("图片异常");
            e.printStackTrace();
            return;
        }
        // Every outcome branch below hides this progress bar again.
        showProgressBar("正在上传,请稍候...");
        // One observer serves both the request body, which reports progress to it, and the
        // presenter's upload call, which delivers the response to it.
        FileDownLoadObserver<ResponseBody> fileDownLoadObserver = new FileDownLoadObserver<ResponseBody>() {
            @Override
            public void onDownLoadSuccess(ResponseBody responseBody) {
                String json = "";
                try {
                    json = responseBody.string();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The body is closed even when reading fails. In that case json stays empty
                    // and the failure toast is shown.
                    responseBody.close();
                }
                WLog.json(json);
                if (!TextUtils.isEmpty(json)) {
                    Type type = new TypeToken<BaseObjectBean<UploadFileBean>>() {
                    }.getType();
                    BaseObjectBean<UploadFileBean> uploadFileBeanBaseObjectBean = new Gson().fromJson(json, type);
                    // Success needs errorCode 0 and a result. The last entry (the add tile) is
                    // replaced by the new image, and a new tile follows unless the list has
                    // reached three entries: [img1, add] becomes [img1, img2, add], and [img1,
                    // img2, add] becomes [img1, img2, img3].
                    if (uploadFileBeanBaseObjectBean.getErrorCode() == 0 && uploadFileBeanBaseObjectBean.getResult() != null) {
                        mainList.remove(mainList.size() - 1);
                        mainList.add(new MainImageBean(uploadFileBeanBaseObjectBean.getResult().getId(), uploadFileBeanBaseObjectBean.getResult().getFilepath(), false));
                        if (mainList.size() != 3) mainList.add(new MainImageBean("", "", true));
                        mMainImageAdapter.notifyDataSetChanged();
                        hideProgressBar();
                    } else {
                        ToastUtils.showLong(uploadFileBeanBaseObjectBean.getErrorMsg());
                        hideProgressBar();
                    }
                } else {
                    ToastUtils.showLong("上传失败");
                    hideProgressBar();
                }
            }

            @Override
            protected void onDownLoadFail(Throwable throwable) {
                ToastUtils.showLong("上传失败");
                hideProgressBar();
            }

            @Override
            public void onProgress(int progress, long total) {
                // Upload progress is only logged; the screen shows the progress bar alone.
                WLog.i(progress + "<======>" + total);
            }
        };
        UploadFileRequestBody fileRequestBody = new UploadFileRequestBody(newFile, fileDownLoadObserver);
        // The form field is named "file" and carries the compressed file's own name. The wrapping
        // body reports bytes sent to the observer.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", newFile.getName(), fileRequestBody);
        // 文件完整的url
        String httpUrl = "https://app-server.example/api/public/upfile";
        // The presenter performs the request, and the result comes back through
        // fileDownLoadObserver.
        mPresenter.uploadFile(httpUrl, part, fileDownLoadObserver);
    }
}
