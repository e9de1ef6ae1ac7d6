/*
 * Shows and edits the user's profile: masked phone, nickname, avatar, enterprise-certification
 * state and VIP expiry, filled in initView from fields such as userPhone, userName, userAvatar,
 * userIsCompany and vipEndTime. An avatar change goes permission request, picker dialog, square
 * crop, compression, multipart upload, and then a profile update carrying the returned file id. A
 * nickname change goes straight to the profile update. headUrl and userNames hold the pending
 * value so onSuccess knows which view to refresh. EventBus events, delivered on the main thread,
 * refresh the VIP expiry and the certification state.
 */
package com.zennorel.personallib.view;

import android.Manifest;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.coorchice.library.SuperTextView;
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
import com.zennorel.baselib.utils.DateTimeUtils;
import com.zennorel.baselib.utils.ToastUtils;
import com.zennorel.baselib.values.PersonalValues;
import com.zennorel.personallib.R;
import com.zennorel.personallib.presenter.PersonalDataPresenter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.permissionx.guolindev.PermissionX;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人资料中心
 */
public class PersonalDataActivity
        extends BaseMvpActivity<PersonalDataPresenter>
        implements MainCuntract.PersonalDataView, View.OnClickListener {
    private RoundedImageView user_head;
    private SuperTextView is_company;
    private SuperTextView vip_end_time_view;
    private SuperTextView user_name;
    LinearLayout enterprise_certification_view_btn;
    /**
     * Pending new avatar path and nickname; updataUserData nulls whichever one is not being sent.
     */
    private String headUrl, userNames;
    private AlertDialog mAlertDialog;
    /**
     * The avatar picker opens only when all three are granted.
     */
    String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    int userIsCompany;//0 暂未认证  1认证中 2已认证 3未通过
    /**
     * Expiry in seconds; 0 means none is known, and then the expiry text is never set.
     */
    long vipEndTime;
    String userAvatar;
    String userName;
    String userPhone;
    /**
     * mLevel and the two fee strings are passed unchanged to the membership screen.
     */
    int mLevel;
    String monthly_fee;
    String annual_fee;

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_data;
    }

    @Override
    public void initView() {
        mPresenter = new PersonalDataPresenter();
        mPresenter.attachView(this);
        registerEventBus();
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .barColor(R.color.picture_color_white)
                .init();
        initTitle("个人资料", true, R.mipmap.fanhui_black);
        findViewById(R.id.set_password_view_btn).setOnClickListener(this);
        SuperTextView user_phone = findViewById(R.id.user_phone);
        user_name = findViewById(R.id.user_name);
        user_head = findViewById(R.id.user_head);
        is_company = findViewById(R.id.is_company);
        vip_end_time_view = findViewById(R.id.vip_end_time_view);
        findViewById(R.id.my_user_renew).setOnClickListener(this);
        findViewById(R.id.change_avatar_btn).setOnClickListener(this);
        findViewById(R.id.upadta_name_view_btn).setOnClickListener(this);
        enterprise_certification_view_btn = findViewById(R.id.enterprise_certification_view_btn);
        enterprise_certification_view_btn.setOnClickListener(this);

        if (ConstantUtils.isMobileNO(userPhone)) {
            // Keeps the first 3 characters and everything from index 7, e.g. "12345678901" becomes
            // "123****8901"; substring(7) needs at least 7 characters, which the isMobileNO test
            // is relied on to ensure.
            String phoneNumber = userPhone.substring(0, 3) + "****" + userPhone.substring(7);
            user_phone.setText(phoneNumber);
        }

        user_name.setText(userName);
        // One placeholder drawable serves while loading, for a null URL and on error.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.banner_default)
                .fallback(R.drawable.banner_default)
                .error(R.drawable.banner_default);
        Glide.with(this)
                .load(userAvatar)
                .apply(options)
                .into(user_head);

        // The certification entry is clickable only for 0 and 3, so the user can apply or reapply;
        // any other code leaves the layout's defaults.
        if (userIsCompany == 0) {//0 暂未认证  1认证中 2已认证 3未通过
            is_company.setText("暂未认证");
            enterprise_certification_view_btn.setClickable(true);
        } else if (userIsCompany == 1) {
            is_company.setText("认证中");
            enterprise_certification_view_btn.setClickable(false);
        } else if (userIsCompany == 2) {
            is_company.setText("已认证");
            enterprise_certification_view_btn.setClickable(false);
        } else if (userIsCompany == 3) {
            is_company.setText("认证失败");
            enterprise_certification_view_btn.setClickable(true);
        }

        if (vipEndTime != 0) {
            // Appending "000" turns seconds into milliseconds as a string, e.g. 86400 becomes
            // "86400000".
            String toDate = DateTimeUtils.stampToDate(vipEndTime + "000", "yyyy-MM-dd");
            vip_end_time_view.setText("有效期:" + toDate);
        }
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
        ToastUtils.showShort("网络异常");
    }

    @Override
    public void onSuccess() {

        // Only the field that was just updated is non-empty (updataUserData clears the other), so
        // only that one is applied.
        if (!TextUtils.isEmpty(headUrl)) {
            userAvatar = headUrl;
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.banner_default)
                    .fallback(R.drawable.banner_default)
                    .error(R.drawable.banner_default);
            Glide.with(this)
                    .load(userAvatar)
                    .apply(options)
                    .into(user_head);
        }
        if (!TextUtils.isEmpty(userNames)) {
            // Keeping userName current makes the next nickname dialog prefill the new name.
            userName = userNames;
            user_name.setText(userNames);
        }
        ToastUtils.showShort("更新成功");
    }

    @Override
    public void onFail(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.set_password_view_btn) {
            ARouter.getInstance()
                    .build("/personallib/set/password/activity")
                    .navigation();
        } else if (v.getId() == R.id.change_avatar_btn) {
            // PermissionX asks for all permissions at once, and the callback opens the picker only
            // if every one was granted.
            PermissionX.init(this)
                    .permissions(permissions)
                    .request((allGranted, grantedList, deniedList) -> {
                        if (allGranted) {
                            showImageSelectMode();
                        } else {
                            ToastUtils.showShort("权限已拒绝,无法更新头像");
                        }
                    });
        } else if (v.getId() == R.id.upadta_name_view_btn) {
            // Inflated with no parent because the AlertDialog hosts the view.
            View view = LayoutInflater.from(PersonalDataActivity.this).inflate(R.layout.item_custom, null);
            EditText et_account = view.findViewById(R.id.account);
            et_account.setHint("请输入昵称");
            et_account.setText(userName);
            new AlertDialog.Builder(PersonalDataActivity.this)
                    .setTitle("请输入昵称")
                    .setView(view)
                    .setPositiveButton("确定", (dialog, which) -> {
                        // Input is trimmed, so a name of only spaces is rejected; the dialog still
                        // closes because the positive button dismisses it.
                        userNames = et_account.getText().toString().trim();
                        if (TextUtils.isEmpty(userNames)) {
                            ToastUtils.showLong("昵称不能为空");
                            return;
                        }
                        // Type 1 sends the nickname; onSuccess then shows userNames.
                        updataUserData(1, userNames);
                    })
                    .setNegativeButton("取消", null)
                    .show();

        } else if (v.getId() == R.id.enterprise_certification_view_btn) {
            ARouter.getInstance()
                    .build("/personallib/ent/cert/activity")
                    .navigation();
        } else if (v.getId() == R.id.my_user_renew) {
            // Opens the membership screen with the cached level and fee strings as extras.
            ARouter.getInstance()
                    .build("/personallib/member/activity")
                    .withInt("level", mLevel)
                    .withString("monthly_fee", monthly_fee)
                    .withString("annual_fee", annual_fee)
                    .navigation();
        }
    }

    /**
     * 底部选择图片弹窗
     */
    private void showImageSelectMode() {

        // show() runs before setContentView and the window settings, so the custom layout replaces
        // the builder's content in the shown window.
        mAlertDialog = new AlertDialog.Builder(this, R.style.MyDialog).create();
        mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Releases the ImmersionBar setup bound to this dialog, so the hidden navigation
                // bar is not left applied.
                ImmersionBar.destroy(PersonalDataActivity.this, mAlertDialog);
            }
        });
        mAlertDialog.show();
        //设置里面的布局
        View view = LayoutInflater.from(this).inflate(R.layout.select_picture_dialog, null);
        mAlertDialog.setContentView(view);

        Window window = mAlertDialog.getWindow();
        view.findViewById(R.id.close_dialog).setOnClickListener(v -> mAlertDialog.dismiss());
        view.findViewById(R.id.cancel_select_btn).setOnClickListener(v -> mAlertDialog.dismiss());
        view.findViewById(R.id.picture_album_select_btn).setOnClickListener(v -> {
            PictureSelector.create(PersonalDataActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideImage.createGlideEngine())
                    .isCamera(false)
                    .isEnableCrop(true)
                    .withAspectRatio(1, 1)
                    .selectionMode(PictureConfig.SINGLE)//单选
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(List<LocalMedia> result) {
                            // Single selection with cropping on, so only the first item's cropped
                            // path is used; an empty result does nothing.
                            if (result.size() > 0) {
                                setUserHeadImage(result.get(0).getCutPath());
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
            // The dialog closes as soon as the picker starts; the image arrives later through
            // onResult.
            mAlertDialog.dismiss();
        });
        view.findViewById(R.id.picture_camera_select_btn).setOnClickListener(v -> {
            PictureSelector.create(PersonalDataActivity.this)
                    .openCamera(PictureMimeType.ofImage())
                    .imageEngine(GlideImage.createGlideEngine())
                    .isEnableCrop(true)
                    .withAspectRatio(1, 1)
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(List<LocalMedia> result) {
                            if (result.size() > 0) {
                                setUserHeadImage(result.get(0).getCutPath());
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
            mAlertDialog.dismiss();
        });

        if (window != null) {
            // Clearing these flags lets the dialog's views take focus and the input method.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        // A full-width sheet pinned to the bottom with its own slide animation.
        window.setGravity(Gravity.BOTTOM);//可以指定弹窗位置
        window.setWindowAnimations(R.style.BottomAnimation);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Hides the navigation bar only for this dialog; onDismiss undoes it.
        ImmersionBar.with(this, mAlertDialog)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .init();
    }

    /**
     * 处理图片压缩
     *
     * @param url
     */
    final void setUserHeadImage(String url) {
        File thumb;
        try {
            // A compression failure stops here, before the progress bar appears.
            thumb = new Compressor(this).compressToFile(new File(url));
        } catch (IOException e) {
            ToastUtils.showShort("图片异常");
            e.printStackTrace();
            return;
        }
        // Each failure branch below hides this progress bar again.
        showProgressBar("正在上传,请稍候...");
        FileDownLoadObserver<ResponseBody> observer =
                new FileDownLoadObserver<ResponseBody>() {
                    @Override
                    public void onDownLoadSuccess(ResponseBody responseBody) {
                        String json;
                        try {
                            // The body can be read once, and finally always closes it; a read
                            // error leaves json empty, which leads to the "上传失败" branch.
                            json = responseBody.string();
                        } catch (Exception e) {
                            e.printStackTrace();
                            json = "";
                        } finally {
                            //关闭流
                            responseBody.close();
                        }

                        WLog.json(json);
                        if (!TextUtils.isEmpty(json)) {
                            //这里输入相对应的数据结构
                            Type type = new TypeToken<BaseObjectBean<UploadFileBean>>() {
                            }.getType();
                            BaseObjectBean<UploadFileBean> dataBase = new Gson().fromJson(json, type);
                            // Success needs error code 0 and a non-null result; otherwise the
                            // server's message is shown.
                            if (dataBase.getErrorCode() == 0 && dataBase.getResult() != null) {
                                UploadFileBean mUploadFileBean = dataBase.getResult();
                                // The server file id goes into the avatar update, while the file
                                // path in headUrl is what onSuccess loads into the avatar view.
                                updataUserData(2, mUploadFileBean.getId());
                                headUrl = mUploadFileBean.getFilepath();
                            } else {
                                ToastUtils.showLong(dataBase.getErrorMsg());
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
                        WLog.i(progress + "<======>" + total);
                    }
                };
        //实现上传文件的请求体
        UploadFileRequestBody mfileRequestBody = new UploadFileRequestBody(thumb, observer);
        //自定义请求体
        MultipartBody.Part mFile = MultipartBody.Part.createFormData("file", thumb.getName(), mfileRequestBody);
        // The presenter sends the part to this upload URL and reports the reply back through the
        // same observer.
        mPresenter.uploadFile("https://upload.example/api/public/upfile", mFile, observer);

    }

    /**
     * Example: updataUserData(1, "abc") sends {name=abc} and nulls headUrl; any other type sends
     * {avatar=value} and nulls userNames.
     */
    private void updataUserData(int type, String value) {
        Map<String, Object> map = new HashMap<>();
        if (type == 1) {
            map.put("name", value);
            headUrl = null;
        } else {
            map.put("avatar", value);
            userNames = null;
        }
        mPresenter.updataUserData(map);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object o) {
        if (o instanceof PersonalValues) {
            PersonalValues mPersonalValues = (PersonalValues) o;
            if (mPersonalValues.getType() == 1) {//vip到期时间(秒)
                // A new expiry is applied only when one was already known; with vipEndTime at 0
                // the event is ignored.
                if (vipEndTime != 0) {
                    vipEndTime = Integer.parseInt(mPersonalValues.getRemark());
                    String toDate = DateTimeUtils.stampToDate(vipEndTime + "000", "yyyy-MM-dd");
                    vip_end_time_view.setText("有效期:" + toDate);
                }
            } else if (mPersonalValues.getType() == 2) {//企业认证状态
                // The parsed code is kept in userIsCompany and mapped to the same text and
                // clickability as in initView.
                userIsCompany = Integer.parseInt(mPersonalValues.getRemark());
                if (userIsCompany == 0) {//0 暂未认证  1认证中 2已认证 3未通过
                    is_company.setText("暂未认证");
                    enterprise_certification_view_btn.setClickable(true);
                } else if (userIsCompany == 1) {
                    is_company.setText("认证中");
                    enterprise_certification_view_btn.setClickable(false);
                } else if (userIsCompany == 2) {
                    is_company.setText("已认证");
                    enterprise_certification_view_btn.setClickable(false);
                } else if (userIsCompany == 3) {
                    is_company.setText("认证失败");
                    enterprise_certification_view_btn.setClickable(true);
                }
            }
        }
    }
}
