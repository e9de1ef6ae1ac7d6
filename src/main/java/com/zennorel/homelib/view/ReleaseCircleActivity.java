/*
 * Lets the user write a post with text, up to three uploaded images, a required location and an
 * optional linked job, then submits it through the presenter. Images are picked one at a time from
 * the album or camera after a permission request, then compressed and uploaded at once. The
 * returned id and path replace the trailing "add" placeholder in mainList, and the submit button
 * joins the uploaded ids with commas. Location and job selection open routed screens for result,
 * and onActivityResult stores their extras in fields that submit reads. Presenter callbacks show
 * progress and toast errors, and a successful post closes the screen.
 */
package com.zennorel.homelib.view;

import android.Manifest;
import android.content.Intent;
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

import com.alibaba.android.arouter.launcher.ARouter;
import com.coorchice.library.SuperTextView;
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
import com.zennorel.baselib.utils.ToastUtils;
import com.zennorel.homelib.R;
import com.zennorel.homelib.presenter.ReleaseCirclePresenter;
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

/**
 * 发布动态
 */
public class ReleaseCircleActivity extends BaseMvpActivity<ReleaseCirclePresenter> implements MainCuntract.ReleaseCircleView, View.OnClickListener {

    private EditText help_content_edit_view;
    /**
     * Rebuilt on every call to showImageSelectMode; the dialog's dismiss listeners read this
     * field, so they act on the newest dialog.
     */
    private AlertDialog mAlertDialog;
    private SuperTextView user_address_btn, select_recruit_btn;

    private MainImageAdapter mMainImageAdapter;
    /**
     * Shared with the adapter, so every change here must be followed by a notify call. Its last
     * entry is the "add" placeholder (isAdd true) unless three images are already present.
     */
    private List<MainImageBean> mainList = new ArrayList<>();
    /**
     * Filled from the "user_id" extra of the job-selection result and sent only when non-empty.
     */
    private String work_id;

    /**
     * 权限列表
     */
    private final String[] permissions = {
            Manifest.permission.CAMERA
            , Manifest.permission.WRITE_EXTERNAL_STORAGE
            , Manifest.permission.READ_EXTERNAL_STORAGE
            , Manifest.permission.READ_PHONE_STATE};

    /**
     * Every one of these must be granted before the location picker opens.
     */
    private String[] locationPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,//粗定位
            Manifest.permission.ACCESS_FINE_LOCATION,//精细定位
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_releasec_circle;
    }

    @Override
    public void initView() {
        // The presenter is attached before any listener is wired, so its callbacks can reach this
        // activity.
        mPresenter = new ReleaseCirclePresenter();
        mPresenter.attachView(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .barColor(R.color.picture_color_white)
                .init();
        initTitle("发布动态", true, R.mipmap.fanhui_black);
        // The title bar's right text acts as the submit button; its clicks are routed to onClick.
        rightTitle = findViewById(R.id.right_menu_title);
        user_address_btn = findViewById(R.id.user_address_btn);
        rightTitle.setText("发布");
        rightTitle.setOnClickListener(this);
        user_address_btn.setOnClickListener(this);
        select_recruit_btn = findViewById(R.id.select_recruit_btn);
        select_recruit_btn.setOnClickListener(this);

        help_content_edit_view = findViewById(R.id.help_content_edit_view);

        RecyclerView mRecyclerView = findViewById(R.id.recycler_view);


        // Seeds the placeholder so the strip starts with a single "add" tile.
        mainList.add(new MainImageBean("", "", true));
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mMainImageAdapter = new MainImageAdapter(mainList);
        mRecyclerView.setAdapter(mMainImageAdapter);
        // The child id must be registered, or the child-click listener below never fires for the
        // delete button.
        mMainImageAdapter.addChildClickViewIds(R.id.delete_image_btn);
        mMainImageAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.delete_image_btn) {
                // After removing, a placeholder is restored if the new tail is an image. Example:
                // [img1, img2, img3] minus img2 gives [img1, img3], so a placeholder is appended;
                // [img1, add] minus img1 gives [add], which already ends with one.
                mainList.remove(position);
                if (!mainList.get(mainList.size() - 1).isAdd()) {
                    mainList.add(new MainImageBean("", "", true));
                }
                mMainImageAdapter.notifyDataSetChanged();
            }
        });

        mMainImageAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Only the placeholder tile reacts to taps; tapping an uploaded image does nothing.
            if (mainList.get(position).isAdd()) {
                PermissionX.init(ReleaseCircleActivity.this)
                        .permissions(permissions)
                        .request((allGranted, grantedList, deniedList) -> {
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
    public void onError(Throwable t) {
        t.printStackTrace();
        ToastUtils.showShort("网络异常");
    }

    @Override
    public void onFail(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void onSuccess() {
        ToastUtils.showShort("发布成功");
        // Closing the screen after success returns the user to the previous screen.
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.right_menu_title) {
            String help_content_edit = help_content_edit_view.getText().toString().trim();
            StringBuilder stringBuilderIds = new StringBuilder();
            // Placeholders have no id, so they are skipped and only uploaded images contribute.
            for (int i = 0; i < mainList.size(); i++) {
                if (!mainList.get(i).isAdd()) {
                    stringBuilderIds.append(mainList.get(i).getId()).append(",");
                }
            }
            String mIdstr = "";
            if (!TextUtils.isEmpty(stringBuilderIds)) {
                // Drops the trailing comma. Example: ids 12 and 15 build "12,15,", which becomes
                // "12,15". With no images the builder stays empty and mIdstr stays "".
                mIdstr = stringBuilderIds.toString().substring(0, stringBuilderIds.toString().length() - 1);
            }
            // Validation runs in order: content first, then location. The submit is cancelled at
            // the first missing value.
            if (TextUtils.isEmpty(help_content_edit)) {
                ToastUtils.showShort("内容不能为空");
                return;
            }
            // lat stays 0 until a location result arrives, so 0 is taken to mean no location has
            // been chosen.
            if (lat == 0) {
                ToastUtils.showShort("请选择位置");
                return;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("content", help_content_edit);
            // work_id and images are sent only when present. The address fields are always put,
            // whatever the picker returned.
            if (!TextUtils.isEmpty(work_id)) {
                params.put("work_id", work_id);
            }
            if (!TextUtils.isEmpty(mIdstr)) {
                params.put("images", mIdstr);
            }
            params.put("addr", addr);
            params.put("lng", lng);
            params.put("lat", lat);
            params.put("province", province);
            params.put("city", city);
            params.put("area", area);

            // The outcome comes back through onSuccess, onFail or onError.
            mPresenter.setCircleEdit(params);


        } else if (v.getId() == R.id.user_address_btn) {
            PermissionX.init(this)
                    .permissions(locationPermissions)
                    .request((allGranted, grantedList, deniedList) -> {
                        if (allGranted) {
                            // Request code 100 is matched in onActivityResult.
                            ARouter.getInstance().build("/amaplib/locatoin/activity")
                                    .navigation(ReleaseCircleActivity.this, 100);
                        } else {
                            ToastUtils.showShort("权限已拒绝,无法选择图片");
                        }
                    });

        } else if (v.getId() == R.id.select_recruit_btn) {
            // Request code 200 is matched in onActivityResult.
            ARouter.getInstance().build("/homelib/select/recruit/activity")
                    .navigation(ReleaseCircleActivity.this, 200);
        }
    }

    /**
     * These are written only by the location result and read at submit time.
     */
    private double lat;
    private double lng;
    private String province;
    private String city;
    private String area;
    private String addr;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch needs its own request code plus a result code of 200. Any other combination
        // leaves the stored values unchanged.
        if (requestCode == 100 && resultCode == 200) {
            // A missing extra yields 0, which submit treats as no location.
            lat = data.getDoubleExtra("latitude", 0);
            lng = data.getDoubleExtra("longitude", 0);
            province = data.getStringExtra("province");
            city = data.getStringExtra("city");
            area = data.getStringExtra("area");
            addr = data.getStringExtra("addressStr");
            user_address_btn.setText(addr);
        } else if (requestCode == 200 && resultCode == 200) {
            // The job id arrives under the "user_id" key, and its label is shown on the button.
            work_id = data.getStringExtra("user_id");
            select_recruit_btn.setText(data.getStringExtra("user_content"));
        }
    }

    /**
     * 选择图片弹窗
     */
    private void showImageSelectMode() {
        mAlertDialog = new AlertDialog.Builder(this, R.style.MyDialog).create();
        // Releases the bar settings bound to this dialog, paired with the ImmersionBar init at the
        // end of this method.
        mAlertDialog.setOnDismissListener(dialog -> ImmersionBar.destroy(this, mAlertDialog));
        // show() runs first so the dialog installs its own layout before setContentView replaces
        // it with the custom view.
        mAlertDialog.show();
        View view = LayoutInflater.from(this).inflate(R.layout.select_picture_dialog, null);
        mAlertDialog.setContentView(view);
        Window window = mAlertDialog.getWindow();
        TextView dialog_title = view.findViewById(R.id.dialog_title);
        dialog_title.setText("选择图片方式");
        view.findViewById(R.id.close_dialog).setOnClickListener(v -> mAlertDialog.dismiss());

        view.findViewById(R.id.cancel_select_btn).setOnClickListener(v -> mAlertDialog.dismiss());
        view.findViewById(R.id.picture_album_select_btn).setOnClickListener(v -> {
            // Picks a single image from the gallery, with the camera tile and cropping off.
            PictureSelector.create(ReleaseCircleActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideImage.createGlideEngine())
                    .isCamera(false)
                    .isEnableCrop(false)
                    .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .selectionMode(PictureConfig.SINGLE)
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(List<LocalMedia> result) {
                            // Only the first selected item is uploaded; an empty result is
                            // ignored.
                            if (result.size() > 0) {
                                updataImage(result.get(0).getRealPath());
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
            // The dialog closes as soon as the picker launches; the image comes back later through
            // the callback.
            mAlertDialog.dismiss();
        });

        view.findViewById(R.id.picture_camera_select_btn).setOnClickListener(v -> {
            PictureSelector.create(ReleaseCircleActivity.this)
                    .openCamera(PictureMimeType.ofImage())
                    .imageEngine(GlideImage.createGlideEngine())
                    .isEnableCrop(false)
                    .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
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

        if (window != null) {
            // Clearing these flags lets views in the dialog take focus and keyboard input.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        // Shown as a bottom sheet spanning the full width, with the navigation bar hidden while it
        // is open.
        window.setGravity(Gravity.BOTTOM);//对话框底部显示
        window.setWindowAnimations(R.style.BottomAnimation);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImmersionBar.with(this, mAlertDialog).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init();
    }


    /**
     * 上传图片
     */
    final void updataImage(String path) {
        // Compression runs first. If it throws IOException, the method toasts and returns before
        // any progress bar or upload starts.
        File file;
        try {
            file = new Compressor(this).compressToFile(new File(path));
        } catch (IOException e) {
            ToastUtils.showShort("图片异常");
            e.printStackTrace();
            return;
        }
        // The progress bar appears only after compression succeeds. Every branch of the observer
        // hides it again.
        showProgressBar("正在上传,请稍候...");
        FileDownLoadObserver<ResponseBody> observer = new FileDownLoadObserver<ResponseBody>() {
            @Override
            public void onDownLoadSuccess(ResponseBody responseBody) {
                String string = "";
                try {
                    // The body is read once and always closed in finally. A read failure leaves
                    // string empty, which is reported as an upload failure.
                    string = responseBody.string();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    responseBody.close();
                }
                if (!TextUtils.isEmpty(string)) {
                    TypeToken<BaseObjectBean<UploadFileBean>> typeToken = new TypeToken<BaseObjectBean<UploadFileBean>>() {
                    };
                    Gson gson = new Gson();
                    // Success needs errorCode 0 and a non-null result; otherwise the server's
                    // error message is shown.
                    BaseObjectBean<UploadFileBean> mbeans = gson.fromJson(string, typeToken.getType());
                    if (mbeans.getErrorCode() == 0 && mbeans.getResult() != null) {
                        // The tail placeholder is swapped for the new image, and a placeholder is
                        // re-added unless the list now holds three entries. Example: [img1, add]
                        // becomes [img1, img2], size 2, so add is appended; [img1, img2, add]
                        // becomes three images with no placeholder, which caps the post at three.
                        mainList.remove(mainList.size() - 1);
                        mainList.add(new MainImageBean(mbeans.getResult().getId(), mbeans.getResult().getFilepath(), false));
                        if (mainList.size() != 3) {
                            mainList.add(new MainImageBean("", "", true));
                        }
                        mMainImageAdapter.notifyDataSetChanged();
                        hideProgressBar();
                    } else {
                        ToastUtils.showLong(mbeans.getErrorMsg());
                        hideProgressBar();
                    }
                } else {
                    ToastUtils.showLong("上传失败");
                    hideProgressBar();
                }
            }

            @Override
            public void onProgress(int progress, long total) {

            }

            @Override
            protected void onDownLoadFail(Throwable throwable) {
                ToastUtils.showLong("上传失败");
                hideProgressBar();
            }
        };
        // The compressed file is sent as the multipart field "file" under its own file name.
        UploadFileRequestBody mUploadFileRequestBody
                = new UploadFileRequestBody(file, observer);
        MultipartBody.Part mPart =
                MultipartBody.Part.createFormData
                        ("file",
                                file.getName(),
                                mUploadFileRequestBody);
        // The presenter performs the upload, and its result is handed to the observer above.
        mPresenter.uploadFile("https://upload.example/api/public/upfile", mPart, observer);
    }


}
