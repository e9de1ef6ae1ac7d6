/*
 * Collects an enterprise name, a phone number and a business-license image, then submits them
 * through the presenter for certification. Tapping the license image opens a bottom dialog
 * offering gallery or camera. The chosen photo is compressed and uploaded as a multipart "file"
 * part; the returned id is kept in businessLicense and the returned file path is shown in the
 * image view. The form is checked in order (name, phone, license id), so a successful upload must
 * come before submission. On success a PersonalValues event is posted on EventBus and the activity
 * closes.
 */
package com.zennorel.personallib.view;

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

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.zennorel.baselib.GlideImage;
import com.zennorel.baselib.base.BaseMvpActivity;
import com.zennorel.baselib.bean.BaseObjectBean;
import com.zennorel.baselib.bean.UploadFileBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.down.FileDownLoadObserver;
import com.zennorel.baselib.down.UploadFileRequestBody;
import com.zennorel.baselib.log.WLog;
import com.zennorel.baselib.utils.ConstantUtils;
import com.zennorel.baselib.utils.ToastUtils;
import com.zennorel.baselib.values.PersonalValues;
import com.zennorel.personallib.R;
import com.zennorel.personallib.presenter.EntCertPresenter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.makeramen.roundedimageview.RoundedImageView;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class EntCertActivity extends BaseMvpActivity<EntCertPresenter> implements MainCuntract.EntCertView, View.OnClickListener {

    private AlertDialog mAlertDialog;
    private RoundedImageView updata_business_icense;
    /**
     * Holds the id returned by the upload server, not a local path. The empty string means nothing
     * has been uploaded yet, and onClick refuses to submit in that state.
     */
    private String businessLicense="";
    private EditText enterprise_name,enterprise_phone;

    public int getLayoutId() {
        return R.layout.activity_ent_cert;
    }

    /**
     * The presenter is created and attached before any click listener is set, so every click
     * handler finds mPresenter ready.
     */
    public void initView() {
        mPresenter = new EntCertPresenter();
        mPresenter.attachView(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .barColor(R.color.picture_color_white)//设置状态栏和导航栏的颜色
                .init();
        initTitle("企业认证", true, R.mipmap.fanhui_black);
        findViewById(R.id.ent_cert_btn).setOnClickListener(this);
        enterprise_name = findViewById(R.id.enterprise_name);
        enterprise_phone = findViewById(R.id.enterprise_phone);
        updata_business_icense = findViewById(R.id.updata_business_icense);
        updata_business_icense.setOnClickListener(this);
    }

    @Override
    public void showLoading(String message) {
        showProgressBar(message);
    }

    @Override
    public void hideLoading() {
        hideProgressBar();
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    /**
     * Called by the presenter after companyJoin succeeds. It posts PersonalValues(2,"1") so
     * subscribers elsewhere can react, shows a toast, and then closes this screen.
     */
    @Override
    public void onSuccess() {
        EventBus.getDefault().post(new PersonalValues(2,"1"));
        ToastUtils.showShort("申请已提交");
        finish();
    }

    @Override
    public void onFail(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.ent_cert_btn){
          // Both inputs are trimmed, so a name made only of spaces counts as empty.
          String name=  enterprise_name.getText().toString().trim();
          String phone=  enterprise_phone.getText().toString().trim();
          if(TextUtils.isEmpty(name)){
              ToastUtils.showShort("企业名称不能为空");
              return;
          }
          // The checks stop at the first failure, so only one toast is shown per tap. The phone
          // number is validated by ConstantUtils.isMobileNO.
          if(!ConstantUtils.isMobileNO(phone)){
              ToastUtils.showShort("请输入正确的企业手机号");
              return;
          }
            if(TextUtils.isEmpty(businessLicense)){
                ToastUtils.showShort("营业执照不能为空");
                return;
            }
            // The request sends the uploaded file's id under "images", alongside the trimmed name
            // and phone.
            Map<String,Object>  params=new HashMap<>();
            params.put("name",name);
            params.put("images",businessLicense);
            params.put("phone",phone);
            mPresenter.companyJoin(params);
        }else if(view.getId()==R.id.updata_business_icense){
            showImageSelectMode();
        }
    }
    private void showImageSelectMode() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialog);
        // A new dialog is built on every tap and replaces the one in mAlertDialog. The lambdas
        // below read the field, so they act on the most recently created dialog.
        mAlertDialog = builder.create();
        // When the dialog closes, this releases the ImmersionBar setup applied to it at the end of
        // this method.
        mAlertDialog.setOnDismissListener(dialog ->
                ImmersionBar.destroy(EntCertActivity.this, mAlertDialog));
        mAlertDialog.show();
        // The content view is set after show(), so this custom layout replaces what the builder
        // would otherwise display.
        View dialogView = LayoutInflater.from(EntCertActivity.this).inflate(R.layout.select_picture_dialog, null);
        mAlertDialog.setContentView(dialogView);
        Window window = mAlertDialog.getWindow();
        ((TextView) dialogView.findViewById(R.id.dialog_title)).setText("选择图片方式");
        dialogView.findViewById(R.id.close_dialog).setOnClickListener(v -> mAlertDialog.dismiss());
        dialogView.findViewById(R.id.cancel_select_btn).setOnClickListener(v -> mAlertDialog.dismiss());
        dialogView.findViewById(R.id.picture_album_select_btn).setOnClickListener(v -> {
            // Opens a single-select image gallery with the camera and cropping turned off. Only
            // the first result's real path is uploaded. An empty result or a cancel leaves the
            // current license unchanged.
            PictureSelector.create(EntCertActivity.this)
                    .openGallery(PictureMimeType.ofImage())//系统相册
                    .imageEngine(GlideImage.createGlideEngine())
                    .isCamera(false)
                    .isEnableCrop(false)
                    .withAspectRatio(1, 1)
                    .selectionMode(PictureConfig.SINGLE)//设置成单选
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(List<LocalMedia> result) {
                            if (result.size() > 0) {
                                uploadBusinessLicense(result.get(0).getRealPath());
                            }
                        }
                        @Override
                        public void onCancel() {

                        }
                    });
            // The dialog closes as soon as the picker is launched. The picked image arrives later
            // through the callback.
            mAlertDialog.dismiss();
        });
        // Same flow as the gallery button, but the image comes from a new camera capture.
        dialogView.findViewById(R.id.picture_camera_select_btn).setOnClickListener(v -> {
            PictureSelector.create(EntCertActivity.this)
                    .openCamera(PictureMimeType.ofImage())//相机
                    .imageEngine(GlideImage.createGlideEngine())
                    .isEnableCrop(false)
                    .withAspectRatio(1, 1)
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(List<LocalMedia> result) {
                            if (result.size() > 0) {
                                uploadBusinessLicense(result.get(0).getRealPath());
                            }
                        }
                        @Override
                        public void onCancel() {

                        }
                    });
            mAlertDialog.dismiss();
        });
        if (window != null) {
            // Clearing these flags lets views in the dialog take focus and bring up the soft
            // keyboard.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        // Bottom gravity, full width, content height and the BottomAnimation style together make
        // the dialog slide up from the bottom edge.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomAnimation);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImmersionBar.with(this, mAlertDialog).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init();
    }

    /**
     * Compresses the image before uploading. If compression throws IOException, it shows a toast
     * and returns before the progress bar appears, so no spinner is left behind.
     */
    final void uploadBusinessLicense(String path) {

        File actualImage = new File(path);
        File compressedImage;
        try {
            compressedImage = new Compressor(EntCertActivity.this).compressToFile(actualImage);
        } catch (IOException e) {
            ToastUtils.showShort("图片异常");
            e.printStackTrace();
            return;
        }
        // The progress bar is shown only here, and each branch of the observer below hides it
        // again.
        showProgressBar("正在上传,请稍候...");
        FileDownLoadObserver<ResponseBody> fileDownLoadObserver = new FileDownLoadObserver<ResponseBody>() {
            @Override
            public void onDownLoadSuccess(ResponseBody response) {
                // json starts empty, so a failed read falls through to the "upload failed" branch.
                // The finally block closes the response body whether or not reading succeeded.
                String json = "";
                try {
                    json = response.string();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    response.close();
                }
                WLog.json(json);
                if (!TextUtils.isEmpty(json)) {
                    TypeToken<BaseObjectBean<UploadFileBean>> type = new TypeToken<BaseObjectBean<UploadFileBean>>() {
                    };
                    BaseObjectBean<UploadFileBean> result = new Gson().fromJson(json, type.getType());
                    // A result counts as a success only when errorCode is 0 and result is
                    // non-null. The id becomes businessLicense and the file path is loaded into
                    // the image view with Glide. Any other response shows the server's error
                    // message.
                    if (result.getErrorCode() == 0 && result.getResult() != null) {
                        businessLicense=result.getResult().getId();
                        Glide.with(EntCertActivity.this)
                                .load(result.getResult().getFilepath())
                                .into(updata_business_icense);
                        hideProgressBar();
                    } else {
                        ToastUtils.showLong(result.getErrorMsg());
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
                // Upload progress is only logged; nothing on screen changes.
                WLog.i(progress + "<======>" + total);
            }
        };
        // The request body wraps the compressed file, not the original, and receives the same
        // observer that handles the response.
        UploadFileRequestBody fileRequestBody = new UploadFileRequestBody(compressedImage, fileDownLoadObserver);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", compressedImage.getName(), fileRequestBody);
        // The presenter sends the multipart part to the upload endpoint and delivers the outcome
        // to fileDownLoadObserver.
        mPresenter.uploadFile("https://app.example/api/public/upfile", part, fileDownLoadObserver);
    }

}
