/*
 * Screen for creating or editing a project entry: a name, start and end dates, a province-and-city
 * place, a description, and up to three uploaded images. initView wires the views and the
 * horizontal image strip. When mType is 2, it asks the presenter for the project with id skillId,
 * and onSuccess(ProjectBean) fills the form. Tapping the strip's add tile asks for permissions,
 * offers gallery or camera, then compresses and uploads the chosen picture. The returned id
 * replaces that tile. The confirm button validates every field, joins the image ids with commas
 * and sends one map to addProject. The no-argument onSuccess then closes the screen. mainList is
 * the state all of these share: real images in order, then at most one add tile.
 */
package com.zennorel.personallib.view;

import android.Manifest;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.zennorel.baselib.bean.ProjectBean;
import com.zennorel.baselib.bean.UploadFileBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.down.FileDownLoadObserver;
import com.zennorel.baselib.down.UploadFileRequestBody;
import com.zennorel.baselib.log.WLog;
import com.zennorel.baselib.utils.ToastUtils;
import com.zennorel.personallib.R;
import com.zennorel.personallib.presenter.AddProjectPresenter;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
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
import okhttp3.ResponseBody;

/**
 * 描述:添加项目页面
 */
public class AddProjectActivity extends BaseMvpActivity<AddProjectPresenter> implements MainCuntract.AddProjectView, View.OnClickListener {

    private EditText          project_name;  //项目名称
    private SuperTextView     add_progect_btn;  //添加项目按钮
    private EditText          progect_describe;  //项目介绍
    private SuperTextView     project_start_time;   //开工时间
    private SuperTextView     project_end_time;   //完成时间
    private SuperTextView     select_address;   //所在地点
    private SuperTextView     tip_input_number;   //当前输入内容的长度
    /**
     * Backing list for the image strip. Entries with isAdd false are uploaded images carrying
     * their server id; one trailing entry with isAdd true is the add tile, dropped once three
     * images are present.
     */
    private List<MainImageBean> mainList = new ArrayList<>();
    private MainImageAdapter mMainImageAdapter;  //图片列表适配器
    private              AlertDialog mAlertDialog;// dialog
    /**
     * All three permissions are requested together before any picker opens.
     */
    private final        String[]    permissions  = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Single picker reused on every address tap; its config and listener are reassigned each time
     * in onClick.
     */
    private final        CityPickerView mPicker       = new CityPickerView();
    /**
     * Filled from the "type" extra. 2 selects edit mode in initView and adds "id" to the save map;
     * onSuccess() shows the add message only for 1.
     */
    int mType;   //当前页面状态: 添加  修改
    /**
     * In edit mode, both the id sent to load the project and the id sent back when saving it.
     */
    int skillId;   //两种状态下的id

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_project;
    }

    @Override
    public void initView() {
        // The presenter is attached first because getProjectData, called at the end of this method
        // in edit mode, goes through it.
        mPresenter = new AddProjectPresenter();
        mPresenter.attachView(this);

        // Binds the picker to this activity ahead of any showCityPicker call in onClick.
        mPicker.init(this, 2);
        ImmersionBar.with(this).statusBarDarkFont(true).barColor(R.color.picture_color_white).init();
        initTitle("添加项目经验", true, R.mipmap.fanhui_black);
        project_name = findViewById(R.id.project_name);
        progect_describe = findViewById(R.id.progect_describe);
        project_start_time = findViewById(R.id.project_start_time);
        project_end_time = findViewById(R.id.project_end_time);
        select_address = findViewById(R.id.select_address);
        tip_input_number = findViewById(R.id.tip_input_number);
        add_progect_btn = findViewById(R.id.add_progect_btn);

        add_progect_btn.setOnClickListener(this);
        select_address.setOnClickListener(this);
        project_end_time.setOnClickListener(this);
        project_start_time.setOnClickListener(this);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);

        // Seeds the strip with a lone add tile, so a new project starts with nothing but the
        // button that opens the picker.
        mainList.add(new MainImageBean("", "", true));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        mMainImageAdapter = new MainImageAdapter(mainList);
        recyclerView.setAdapter(mMainImageAdapter);

        mMainImageAdapter.addChildClickViewIds(R.id.delete_image_btn);
        mMainImageAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            WLog.i("===>" + position);
            // Deleting an image can leave a real image in the last slot when the strip was full.
            // Then a fresh add tile is appended: [a, b, c] minus b gives [a, c, add]. [a, b, add]
            // minus a gives [b, add], with nothing appended.
            if (view.getId() == R.id.delete_image_btn) {
                mainList.remove(position);
                if (!mainList.get(mainList.size() - 1).isAdd()) {
                    mainList.add(new MainImageBean("", "", true));
                }
                mMainImageAdapter.notifyDataSetChanged();
            }
        });


        progect_describe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows only the current length against 500, e.g. 12 characters gives "12/500".
                tip_input_number.setText(s.length() + "/500");
            }
        });

        mMainImageAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Only the add tile reacts; tapping an uploaded image does nothing.
            if (mainList.get(position).isAdd()) {
                // Camera and storage permissions must all be granted; if any one is denied, no
                // picker is shown.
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

        // Edit mode relabels the button and loads the stored project; any other mType keeps the
        // add label.
        if (mType==2){
            add_progect_btn.setText("确认修改");
            getProjectData();
        }else {
            add_progect_btn.setText("确认添加");
        }
    }

    /**
     * Sends {"id": skillId}; the stored project comes back through onSuccess(ProjectBean).
     */
    private void getProjectData() {
        Map<String, Object> map=new HashMap<>();
        map.put("id",skillId);
        mPresenter.getProjectData(map);
    }

    /**
     * Fills the form from the loaded project. The strip is rebuilt from the server's images, and
     * their ids are kept so that saving unchanged resends the same image ids.
     */
    @Override
    public void onSuccess(ProjectBean mList) {
        //对数据进行展示
        project_name.setText(mList.getTitle());
        progect_describe.setText(mList.getContent());
        select_address.setText(mList.getAddr());
        project_start_time.setText(mList.getStart_time());
        project_end_time.setText(mList.getEnd_time());

        // Clearing also drops the initial add tile from initView, so it is not left in front of
        // the loaded images.
        mainList.clear();
        for (int i = 0; i < mList.getImages().size(); i++) {
            mainList.add(new MainImageBean(mList.getImages().get(i).getId(),mList.getImages().get(i).getFilepath(),false));
        }
        // Appends the add tile unless exactly three images came back: two images give [i1, i2,
        // add], three give [i1, i2, i3].
        if (mainList.size()!=3){
            mainList.add(new MainImageBean("","",true));
        }

        mMainImageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess() {
        // 1 shows the add message, and any other value, including edit mode's 2, shows the edit
        // message; the screen closes in both cases.
        if (mType==1){
            ToastUtils.showShort("添加成功");
        }else {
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
        // Only prints the trace; no message reaches the user here.
        e.printStackTrace();
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the four views given this listener in initView.
        if (view.getId() == R.id.project_start_time) {
            // Hides the soft keyboard before the picker opens over the form.
            hideKeyBoard();
            TimePickerView timePickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
            Calendar instance = Calendar.getInstance();
            // Year wheel runs from 100 years before the current year up to the current year, so a
            // date later this year can still be picked.
            timePickerView.setRange(instance.get(Calendar.YEAR) - 100, instance.get(Calendar.YEAR));
            timePickerView.setTime(new Date());
            // Lets the wheels wrap around from their last value back to their first.
            timePickerView.setCyclic(true);
            timePickerView.setOnTimeSelectListener(date -> {
                // Stored as text with a four-digit year and zero-padded two-digit month and day;
                // this text is what gets sent as "start_time".
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                project_start_time.setText(sdf.format(date));
            });
            timePickerView.show();
        } else if (view.getId() == R.id.project_end_time) {
            // Same picker as the start date, writing into the end-time view; the two dates are not
            // compared with each other here.
            hideKeyBoard();
            TimePickerView timePickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
            Calendar instance = Calendar.getInstance();
            timePickerView.setRange(instance.get(Calendar.YEAR) - 100, instance.get(Calendar.YEAR));
            timePickerView.setTime(new Date());
            timePickerView.setCyclic(true);
            timePickerView.setOnTimeSelectListener(date -> {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                project_end_time.setText(sdf.format(date));
            });
            timePickerView.show();
        } else if (view.getId() == R.id.select_address) {
            // PRO_CITY shows only province and city wheels; each wheel starts on "不限" and none of
            // them wraps.
            CityConfig cityConfig = new CityConfig.Builder()
                    .provinceCyclic(false)
                    .cityCyclic(false)
                    .districtCyclic(false)
                    .setCityWheelType(CityConfig.WheelType.PRO_CITY)
                    .province("不限")
                    .city("不限")
                    .district("不限")
                    .build();

            mPicker.setConfig(cityConfig);
            // Replaced on every tap, so only the most recently set listener writes the address.
            mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
                @Override
                public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                    WLog.i(province.getName() + "<==>" + city.getName() + "<==>" + district.getName());
                    // Province and city names are joined with no separator; the district is only
                    // logged.
                    select_address.setText(province.getName() + city.getName());
                }

                @Override

                public void onCancel() {
                }
            });
            mPicker.showCityPicker();
        } else if (view.getId() == R.id.add_progect_btn) {
            // Every value is read back from the view text, trimmed. Checks run in order (name,
            // start, end, address, content), and the first empty one shows its toast and stops the
            // save.
            String name = project_name.getText().toString().trim();
            String startTime = project_start_time.getText().toString().trim();
            String endTime = project_end_time.getText().toString().trim();
            String address = select_address.getText().toString().trim();
            String content = progect_describe.getText().toString().trim();

            if (TextUtils.isEmpty(name)) {
                ToastUtils.showShort("请输入项目名称");
                return;
            }

            if (TextUtils.isEmpty(startTime)) {
                ToastUtils.showShort("请选择开工时间");
                return;
            }

            if (TextUtils.isEmpty(endTime)) {
                ToastUtils.showShort("请选择完成时间");
                return;
            }

            if (TextUtils.isEmpty(address)) {
                ToastUtils.showShort("请选择所在地点");
                return;
            }

            if (TextUtils.isEmpty(content)) {
                ToastUtils.showShort("请输入项目详情");
                return;
            }

            StringBuilder stringBuilder=new StringBuilder();
            // Collects the ids of real images only, skipping the add tile.
            for (int i = 0; i < mainList.size(); i++) {
                if (!mainList.get(i).isAdd()){
                    stringBuilder.append(mainList.get(i).getId());
                    stringBuilder.append(",");
                }
            }
            final String images ;
            if (!TextUtils.isEmpty(stringBuilder)){
                // Cuts the trailing comma: ids 7 and 9 build "7,9," and become "7,9". An empty
                // builder means no images, giving "".
                images=stringBuilder.toString().substring(0,stringBuilder.toString().length()-1);
            }else {
                images="";
            }


            Map<String, Object> map=new HashMap<>();
            map.put("title",name);
            map.put("start_time",startTime);
            map.put("end_time",endTime);
            map.put("addr",address);
            map.put("content",content);
            // The "images" key is left out entirely when no image was uploaded.
            if (!TextUtils.isEmpty(images)){
                map.put("images",images);
            }
            // Only edit mode sends "id"; add and edit otherwise send identical maps.
            if (mType==2){
                map.put("id",skillId);
            }

            mPresenter.addProject(map);


        }
    }

    // 创建selectMode 对话框
    private void showImageSelectMode() {

        // show() runs before setContentView because AlertDialog installs its own layout when first
        // shown, which would replace a view set earlier.
        mAlertDialog = new AlertDialog.Builder(this, R.style.MyDialog).create();
        // Frees the ImmersionBar bound to this dialog at the end of this method when the dialog
        // closes.
        mAlertDialog.setOnDismissListener(dialog -> ImmersionBar.destroy(this, mAlertDialog));
        mAlertDialog.show();


        View inflate = LayoutInflater.from(this).inflate(R.layout.select_picture_dialog, null);
        mAlertDialog.setContentView(inflate);
        Window window = mAlertDialog.getWindow();

        TextView dialogTitle = inflate.findViewById(R.id.dialog_title);
        dialogTitle.setText("选择图片方式");
        inflate.findViewById(R.id.close_dialog).setOnClickListener(view -> mAlertDialog.dismiss());
        inflate.findViewById(R.id.cancel_select_btn).setOnClickListener(view -> mAlertDialog.dismiss());
        inflate.findViewById(R.id.picture_album_select_btn).setOnClickListener(view -> {
            // Gallery mode picks one image, with no camera tile and no crop; the dialog is
            // dismissed as soon as the picker is launched.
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
                            // An empty result uploads nothing; otherwise only the first item's
                            // real path is uploaded.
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
        inflate.findViewById(R.id.picture_camera_select_btn).setOnClickListener(view -> {
                    // Camera mode feeds its shot into the same updataImage path as the gallery.
                    PictureSelector.create(this)
                            .openCamera(PictureMimeType.ofImage())
                            .imageEngine(GlideImage.createGlideEngine())
                            .isEnableCrop(false)
                            .withAspectRatio(1, 1)  // 裁剪比例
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
                }
        );
        if (window != null) {
            // Clearing these flags lets the dialog window take input focus and the soft keyboard.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        // Bottom gravity, full width and content height make the dialog a sheet along the screen's
        // lower edge.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomAnimation);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Hides the navigation bar while the dialog is open.
        ImmersionBar.with(this, mAlertDialog).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init();


    }


    // 压缩并上传


    final void updataImage(String imagePath) {
        File compressedImageFile;
        try {
            // Compression runs before the progress bar is shown, so a failure here returns with
            // nothing left to hide.
            compressedImageFile = new Compressor(this).compressToFile(new File(imagePath));
        } catch (IOException e) {
            ToastUtils.showShort("图片异常");
            e.printStackTrace();
            return;
        }

        // Every outcome handled by the observer below hides this bar again.
        showProgressBar("正在上传,请稍候...");

        // One observer receives both upload progress, through the request body, and the server
        // reply, through the presenter.
        FileDownLoadObserver<ResponseBody> observer = new FileDownLoadObserver<ResponseBody>() {
            @Override
            public void onDownLoadSuccess(ResponseBody responseBody) {
                String json = "";
                try {
                    // If reading the body throws, json stays empty and the reply is treated as a
                    // failed upload; finally closes the body either way.
                    json = responseBody.string();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    responseBody.close();
                }
                WLog.json(json);
                if (!TextUtils.isEmpty(json)) {
                    TypeToken<BaseObjectBean<UploadFileBean>> type = new TypeToken<BaseObjectBean<UploadFileBean>>() {
                    };
                    BaseObjectBean<UploadFileBean> bean = new Gson().fromJson(json, type.getType());
                    // Success needs error code 0 and a non-null result; otherwise the server's
                    // message is shown and the list stays as it was.
                    if (bean.getErrorCode() == 0 && bean.getResult() != null) {
                        // An upload only starts from the add tile, which is always the last entry,
                        // so that tile is removed and the new image takes its place. A tile is
                        // re-added unless this makes three: [a, add] becomes [a, b, add], and [a,
                        // b, add] becomes [a, b, c].
                        mainList.remove(mainList.size() - 1);
                        mainList.add(new MainImageBean(bean.getResult().getId(), bean.getResult().getFilepath(), false));
                        if (mainList.size()!=3){
                            mainList.add(new MainImageBean("","",true));
                        }
                        mMainImageAdapter.notifyDataSetChanged();
                        hideProgressBar();
                    }else {
                        ToastUtils.showLong(bean.getErrorMsg());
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
                // Progress is only logged; the bar shows no percentage.
                WLog.i(progress+"<======>"+total);
            }
        };
        // Wrapping the compressed file with the observer is how upload progress reaches
        // onProgress.
        UploadFileRequestBody requestFile = new UploadFileRequestBody(compressedImageFile, observer);
        //创建MultipartBody.Part  multipart/form-data
        MultipartBody.Part file = MultipartBody.Part.createFormData("file", compressedImageFile.getName(), requestFile);

        // The reply is handled by the observer above, not by this view's onSuccess callbacks.
        mPresenter.uploadFile("https://api.example/api/public/upfile", file, observer);

    }
}
