/*
 * Screen for adding or editing a skill certificate: a name, a date from a year-month-day picker,
 * and up to three uploaded images in a horizontal list. mType picks the mode. With 2, the screen
 * loads the existing record through getSkillData and sends its id on submit; otherwise it creates
 * one. Each image goes through a permission request, a bottom dialog choosing album or camera,
 * compression, and an upload. The server's returned id and path then fill the trailing add slot.
 * On submit, real image ids are joined with commas and sent with the name and date through
 * addskill; onSuccess() then toasts and finishes.
 */
package com.zennorel.personallib.view;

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

import com.airsaid.pickerviewlibrary.TimePickerView;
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
import com.zennorel.baselib.bean.SkillBean;
import com.zennorel.baselib.bean.UploadFileBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.down.FileDownLoadObserver;
import com.zennorel.baselib.down.UploadFileRequestBody;
import com.zennorel.baselib.log.WLog;
import com.zennorel.baselib.utils.ToastUtils;
import com.zennorel.personallib.R;
import com.zennorel.personallib.presenter.AddCertPresenter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.permissionx.guolindev.PermissionX;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Serves as the AddCertView for AddCertPresenter and as the click listener for the date field and
 * the submit button.
 */
public class AddCertActivity extends BaseMvpActivity<AddCertPresenter> implements MainCuntract.AddCertView, View.OnClickListener {
    private AlertDialog mAlertDialog;
    private SuperTextView add_skill_btn;
    /**
     * Mode flag: 2 loads and edits an existing record. onSuccess() shows the add toast only for 1
     * and the edit toast for any other value.
     */
    int mType;
    /**
     * Id of the certificate being edited; sent as "id" by getSkillData and, in edit mode, in the
     * submit map.
     */
    int skillId;

    private EditText skill_name;
    private SuperTextView skill_time;
    private MainImageAdapter mMainImageAdapter;
    /**
     * Backs the image adapter: real images first, then at most one trailing add placeholder (isAdd
     * true, empty id and path), which is left out once three real images exist.
     */
    private List<MainImageBean> mainList = new ArrayList<>();
    /**
     * Requested together; every one must be granted before the picker dialog opens.
     */
    private final String[] permissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };
    @Override
    public int getLayoutId() {
        return R.layout.activity_add_cert;
    }

    @Override
    public void initView() {
        // Created and attached here, before the edit branch at the end of initView calls
        // getSkillData.
        mPresenter=new AddCertPresenter();
        mPresenter.attachView(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .barColor(R.color.picture_color_white)
                .init();
        initTitle("添加技能证书",true,R.mipmap.fanhui_black);
        skill_name=findViewById(R.id.skill_name);
        skill_time=findViewById(R.id.skill_time);
        skill_time.setOnClickListener(this);
        add_skill_btn=findViewById(R.id.add_skill_btn);
        add_skill_btn.setOnClickListener(this);
        RecyclerView mRecyclerView = findViewById(R.id.recycler_view);
        // The list starts with only the placeholder, giving one tap target.
        mainList.add(new MainImageBean("","",true));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        mMainImageAdapter = new MainImageAdapter(mainList);
        mRecyclerView.setAdapter(mMainImageAdapter);
        mMainImageAdapter.addChildClickViewIds(R.id.delete_image_btn);
        mMainImageAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            WLog.i("===>"+position);
            if(view.getId()==R.id.delete_image_btn){
                // For example, deleting c from [a, b, c] leaves [a, b], so a placeholder is
                // appended. From [a, +], deleting a leaves [+], and nothing is added.
                mainList.remove(position);
                if(mainList.get(mainList.size()-1).isAdd()){

                }else{
                    mainList.add(new MainImageBean("","",true));
                }
                mMainImageAdapter.notifyDataSetChanged();
            }
        });
        mMainImageAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Only the placeholder opens the picker; tapping a real image does nothing here.
            if(mainList.get(position).isAdd()){
                //添加证书图片
                PermissionX.init(this)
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
        // The injected mode decides both the button label and whether the existing record is
        // fetched.
        if(mType==2){
            add_skill_btn.setText("确认修改");
            getSkillData();
        }else{
            add_skill_btn.setText("确认添加");
        }
    }

    @Override
    public void onSuccess(SkillBean bean) {
        skill_name.setText(bean.getTitle());
        skill_time.setText(bean.getStart_time());
        mainList.clear();
        for (int i = 0; i < bean.getImages().size(); i++) {
            mainList.add(new MainImageBean(bean.getImages().get(i).getId(),bean.getImages().get(i).getFilepath(),false));
        }
        if(mainList.size()==3){
            //已经有3张图片了
        }else{
            mainList.add(new MainImageBean("","",true));
        }
        mMainImageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess() {
        if(mType==1){
            ToastUtils.showShort("添加成功");
        }else{
            ToastUtils.showShort("修改成功");
        }
        finish();
    }

    @Override
    public void onFail(String message) {
        ToastUtils.showShort(message);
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
     * The fetched record arrives in onSuccess(SkillBean).
     */
    private void getSkillData() {
        Map<String,Object> map=new HashMap<>();
        map.put("id",skillId);
        mPresenter.getSkillData(map);
    }

    /**
     * 图片选择模式的对话框
     */
    private void showImageSelectMode() {
        // A fresh dialog is built on each call and kept in mAlertDialog so the button handlers can
        // dismiss it.
        mAlertDialog = new AlertDialog.Builder(this, R.style.MyDialog).create();
        // Releases the ImmersionBar state set up for this dialog at the end of this method.
        mAlertDialog.setOnDismissListener(dialogInterface -> {
            ImmersionBar.destroy(this, mAlertDialog);
        });
        mAlertDialog.show();

        View view = LayoutInflater.from(this).inflate(R.layout.select_picture_dialog, null);
        mAlertDialog.setContentView(view);
        Window window = mAlertDialog.getWindow();
        TextView dialog_title = view.findViewById(R.id.dialog_title);
        dialog_title.setText("选择图片方式");
        View close_dialog = view.findViewById(R.id.close_dialog);
        close_dialog.setOnClickListener(v -> {
            mAlertDialog.dismiss();
        });
        View cancel_select_btn = view.findViewById(R.id.cancel_select_btn);
        cancel_select_btn.setOnClickListener(v -> {
            mAlertDialog.dismiss();
        });
        View picture_album_select_btn = view.findViewById(R.id.picture_album_select_btn);
        picture_album_select_btn.setOnClickListener(v -> {

            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideImage.createGlideEngine())
                    .isCamera(false)
                    .isEnableCrop(false)
                    .withAspectRatio(1, 1)
                    .selectionMode(PictureConfig.SINGLE)
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(List<LocalMedia> result) {
                            if (result.size() > 0) {
                                // Only the first returned item is uploaded; an empty result does
                                // nothing.
                                updataImage(result.get(0).getRealPath());
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
            // The dialog closes as soon as the picker launches, without waiting for its result.
            mAlertDialog.dismiss();
        });
        View picture_camera_select_btn = view.findViewById(R.id.picture_camera_select_btn);
        picture_camera_select_btn.setOnClickListener(v -> {
            PictureSelector.create(this)
                    .openCamera(PictureMimeType.ofImage())
                    .imageEngine(GlideImage.createGlideEngine())
                    .isEnableCrop(false)
                    .withAspectRatio(1, 1)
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
            // Clearing these flags lets the dialog window take focus and show the soft keyboard.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        // Anchors the dialog to the bottom at full width and content height, with the bottom
        // animation.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomAnimation);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Hides the navigation bar while the dialog is up; the dismiss listener undoes it.
        ImmersionBar.with(this, mAlertDialog)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .init();
    }
    /**
     * 上传图片
     * @param realPath 图片路径
     */
    final void updataImage(String realPath) {
        // Compresses the image, then uploads it as the multipart field "file". A single observer
        // reports send progress through UploadFileRequestBody and receives the server reply.
        File file;
        try {
            // A compression failure shows a toast and returns before the progress bar is shown, so
            // nothing needs hiding.
            file=new Compressor(this).compressToFile(new File(realPath));
        }catch (IOException e){
            ToastUtils.showShort("图片异常");
            e.printStackTrace();
            return;
        }
        showProgressBar("正在上传,请稍候...");
        FileDownLoadObserver<ResponseBody> responseBodyFileDownLoadObserver = new FileDownLoadObserver<ResponseBody>(){
            @Override
            public void onDownLoadSuccess(ResponseBody responseBody) {
                // The body is read once and closed in finally. A read error leaves json empty,
                // which leads to the upload-failed toast.
                String json="";
                try {
                    json = responseBody.string();
                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    responseBody.close();
                }
                WLog.json(json);
                if(!TextUtils.isEmpty(json)){

                    TypeToken<BaseObjectBean<UploadFileBean>>  typeToken= new TypeToken<BaseObjectBean<UploadFileBean>>(){};
                    // Success needs error code 0 and a non-null result; the other cases show the
                    // server message.
                    BaseObjectBean<UploadFileBean> baseBean = new Gson().fromJson(json, typeToken.getType());
                    if(baseBean.getErrorCode()==0){
                        if(baseBean.getResult()!=null){
                            //上传成功 替换数据
                            mainList.remove(mainList.size()-1);
                            mainList.add(new MainImageBean(baseBean.getResult().getId(),baseBean.getResult().getFilepath(),false));
                            if(mainList.size()==3){

                            }else{
                                mainList.add(new MainImageBean("","",true));
                            }
                            mMainImageAdapter.notifyDataSetChanged();
                            // Each branch hides the progress bar itself, since the observer
                            // callbacks are where the upload ends.
                            hideProgressBar();
                        }else{
                            ToastUtils.showLong(baseBean.getErrorMsg());
                            hideProgressBar();
                        }
                    }else{
                        ToastUtils.showLong(baseBean.getErrorMsg());
                        hideProgressBar();
                    }
                }else{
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
            public void onProgress(int currentBytes, long totalBytes) {
                WLog.i(currentBytes+"<======>"+totalBytes);
            }
        };
        // The same observer wraps the file body to track progress and is handed to the presenter
        // for the response.
        RequestBody fileBody = new UploadFileRequestBody(file,responseBodyFileDownLoadObserver);
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), fileBody);
        //请求
        mPresenter.uploadFile("https://app.example/api/public/upfile",filePart,responseBodyFileDownLoadObserver);
    }

    @Override
    public void onClick(View v) {
        // Name and date are checked first; an empty one shows a toast and stops the submit.
        if(v.getId()==R.id.add_skill_btn){
            String skillName = skill_name.getText().toString().trim();
            String skillTime = skill_time.getText().toString().trim();
            if(TextUtils.isEmpty(skillName)){
                ToastUtils.showShort("技能名称不能为空");
                return;
            }
            if(TextUtils.isEmpty(skillTime)){
                ToastUtils.showShort("证书取得时间不能为空");
                return;
            }
            StringBuilder builder = new StringBuilder();
            // Only real image ids are collected. For example, ids 5 and 9 build "5,9," and the
            // trailing comma is cut to "5,9".
            for (int i = 0; i < mainList.size(); i++) {
                if(mainList.get(i).isAdd()){

                }else{
                    builder.append(mainList.get(i).getId()).append(",");
                }
            }
            String imageIds="";
            if(!TextUtils.isEmpty(builder)){
                imageIds=builder.toString().substring(0,builder.toString().length()-1);
            }
            Map<String,Object> map=new HashMap<>();
            map.put("title",skillName);
            map.put("start_time",skillTime);
            // "images" is left out of the map when no real image exists.
            if(!TextUtils.isEmpty(imageIds)){
                map.put("images",imageIds);
            }
            // Only edit mode sends the id of the record being changed.
            if(mType==2){
                map.put("id",skillId);
            }
            mPresenter.addskill(map);
        }else if(v.getId()==R.id.skill_time){
            // The keyboard is hidden first so it does not cover the picker.
            hideKeyBoard();
            TimePickerView timePickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
            Calendar calendar=Calendar.getInstance();
            // Selectable years run from 100 years before the current year up to the current year.
            timePickerView.setRange(calendar.get(Calendar.YEAR)-100,calendar.get(Calendar.YEAR));
            timePickerView.setTime(new Date());
            timePickerView.setCyclic(true);
            timePickerView.setOnTimeSelectListener(date -> {
                // The chosen date is written as yyyy-MM-dd, the same text that is later sent as
                // start_time.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                skill_time.setText(sdf.format(date));
            });
            timePickerView.show();
        }
    }
}
