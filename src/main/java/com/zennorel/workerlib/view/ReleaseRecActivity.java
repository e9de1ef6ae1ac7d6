/*
 * Screen for posting a new recruitment notice or editing an existing one. The user enters text,
 * picks a location through a map route, chooses work types in a ChoiceWorkPopup and attaches up to
 * three images, then submits everything through ReleaseRecPresenter. The presenter answers through
 * the view callbacks: onSuccess delivers the work-type tree, onWorkSuccess fills the form from an
 * existing notice, and onReleaseSuccess or onReleaseFail ends a submission. When mType is 2 the
 * screen loads the notice with mWordId and sends that id on submit. Each image is uploaded as soon
 * as it is picked, so the notice carries only server image ids.
 */
package com.zennorel.workerlib.view;

import android.Manifest;
import android.content.Intent;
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
import com.zennorel.baselib.bean.ChildListBean;
import com.zennorel.baselib.bean.MainImageBean;
import com.zennorel.baselib.bean.OtherDetailBean;
import com.zennorel.baselib.bean.RechargePointsBean;
import com.zennorel.baselib.bean.UploadFileBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.custom.ChoiceWorkPopup;
import com.zennorel.baselib.custom.CustomCenterPopup;
import com.zennorel.baselib.down.FileDownLoadObserver;
import com.zennorel.baselib.down.UploadFileRequestBody;
import com.zennorel.baselib.log.WLog;
import com.zennorel.baselib.utils.ToastUtils;
import com.zennorel.baselib.values.LoginValues;
import com.zennorel.workerlib.R;
import com.zennorel.workerlib.presenter.ReleaseRecPresenter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.lxj.xpopup.XPopup;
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

import org.greenrobot.eventbus.EventBus;

public class ReleaseRecActivity extends BaseMvpActivity<ReleaseRecPresenter> implements MainCuntract.ReleaseRecView, View.OnClickListener {
    private SuperTextView release_city_btn;
    private SuperTextView release_work_type_btn;
    private EditText recruit_content_edit;
    /**
     * Work-type tree from the server: top-level categories whose child_list entries carry the
     * check flag that ChoiceWorkPopup displays and edits.
     */
    private List<RechargePointsBean.ListBean> list = new ArrayList<>();
    /**
     * Replaced wholesale by the popup's result; onSuccess and onWorkSuccess both use it to
     * re-check matching children in list by id.
     */
    private List<ChildListBean> selectList = new ArrayList<>();// 选中的工种

    /**
     * Chosen location. lat stays 0 until a location is picked or loaded, and submission treats 0
     * as no address chosen.
     */
    double lat;
    double lng;
    String province;
    String city;
    String area;
    String addr;

    /**
     * The value 2 selects edit mode. It is injected from the "type" extra and must hold that value
     * before initView runs, because initView decides there whether to load an existing notice.
     */
    int mType;

    /**
     * Id of the notice being edited, from the "id" extra; sent both to load the detail and with
     * the submission in edit mode.
     */
    int mWordId;


    /**
     * The image source dialog opens only if all four of these are granted.
     */
    private final String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
    };

    private AlertDialog mAlertDialog;
    private MainImageAdapter mMainImageAdapter;
    /**
     * Image strip contents: uploaded images (isAdd false) followed by at most one add placeholder
     * (isAdd true) at the end; the placeholder is dropped once three images are present.
     */
    private List<MainImageBean> mainList = new ArrayList<>();

    /**
     * Comma-joined ids of the selected work types, e.g. "3,7"; a null or empty value blocks
     * submission.
     */
    String itemsId;

    String mContent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_release_rec;
    }


    @Override
    public void initView() {
        // The presenter must be attached before getWorkType or getWorkDetail below call into it.
        mPresenter = new ReleaseRecPresenter();
        mPresenter.attachView(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .barColor(R.color.picture_color_white)
                .init();
        initTitle("发布招工", true, R.mipmap.fanhui_black);
        release_city_btn = findViewById(R.id.release_city_btn);
        release_city_btn.setOnClickListener(this);
        release_work_type_btn = findViewById(R.id.release_work_type_btn);
        recruit_content_edit = findViewById(R.id.recruit_content_edit);
        recruit_content_edit.setText(mContent);
        release_work_type_btn.setOnClickListener(this);
        findViewById(R.id.release_recruitment_btn).setOnClickListener(this);

        RecyclerView mRecyclerView = findViewById(R.id.recycler_view);
        // Starts with only the add placeholder, so an empty form shows one tappable slot.
        mainList.add(new MainImageBean("", "", true));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mMainImageAdapter = new MainImageAdapter(mainList);
        mRecyclerView.setAdapter(mMainImageAdapter);
        mMainImageAdapter.addChildClickViewIds(R.id.delete_image_btn);
        // Deleting drops the entry and appends a placeholder only when the list now ends with a
        // real image. For example, deleting from three images leaves two images plus a new
        // placeholder, while deleting from two images plus a placeholder keeps the existing
        // placeholder.
        mMainImageAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            WLog.i("===>" + position);
            if (view.getId() == R.id.delete_image_btn) {
                mainList.remove(position);
                if (!mainList.get(mainList.size() - 1).isAdd()) {
                    mainList.add(new MainImageBean("", "", true));
                }
                mMainImageAdapter.notifyDataSetChanged();

            }
        });


        // Only the placeholder reacts to taps: it requests the permissions and opens the source
        // chooser when every one is granted.
        mMainImageAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (mainList.get(position).isAdd()) {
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


        // Work types load on every start, and in edit mode the detail request follows. Both
        // replies re-apply the checked flags, so the checks end up the same whichever reply is
        // handled first.
        getWorkType();

        if (mType == 2) {
            getWorkDetail();
        }
    }

    /**
     * Asks for the existing notice by mWordId; the presenter answers through onWorkSuccess.
     */
    private void getWorkDetail() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", mWordId);
        mPresenter.getWorkDetail(map);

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
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    /**
     * Replaces the work-type tree, pre-checks the first category, then checks each child whose id
     * matches an entry in selectList. This keeps selections loaded from an existing notice when
     * the tree arrives later. An empty reply leaves the list empty and shows a server-error toast,
     * and a later tap on the work-type button retries the load.
     */
    @Override
    public void onSuccess(List<RechargePointsBean.ListBean> list) {
        this.list.clear();
        this.list.addAll(list);
        if (this.list.size() > 0) {
            this.list.get(0).setCheck(true);
        }

        if (selectList.size() > 0) {
            for (int i = 0; i < selectList.size(); i++) {
                for (int k = 0; k < this.list.size(); k++) {
                    for (int t = 0; t < this.list.get(k).getChild_list().size(); t++) {
                        if (selectList.get(i).getId() == this.list.get(k).getChild_list().get(t).getId()) {
                            this.list.get(k).getChild_list().get(t).setCheck(true);
                        }

                    }
                }
            }
        }
        if (this.list.size() <= 0) {
            ToastUtils.showShort("服务器异常,请稍候重试");
        }

    }

    @Override
    public void onFail(String msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * Posts a LoginValues event with code 7 to the default EventBus, then closes the screen.
     */
    @Override
    public void onReleaseSuccess(String msg) {
        ToastUtils.showShort(msg);
        EventBus.getDefault().post(new LoginValues(7, ""));
        finish();
    }

    /**
     * Shows CustomCenterPopup in mode 1; only a choice at position 2 does anything, and it opens
     * the get-points route.
     */
    @Override
    public void onReleaseFail() {
        new XPopup.Builder(this)
                .autoOpenSoftInput(true)
                .asCustom(new CustomCenterPopup(this, 1, (popup, position, content) -> {
                    if (position == 2) {
                        ARouter.getInstance().build("/workerlib/get/points/activity").navigation();
                    }
                }))
                .show();
    }

    /**
     * Fills the form from an existing notice: text, location, selected work types and images. If
     * the work-type tree is already loaded, matching children are checked here. itemsId and the
     * button label are rebuilt the same way as after the popup.
     */
    @Override
    public void onWorkSuccess(OtherDetailBean bean) {
        recruit_content_edit.setText(bean.getContent());
        lat = Double.parseDouble(bean.getLat());
        lng = Double.parseDouble(bean.getLng());
        province = bean.getProvince();
        city = bean.getCity();
        area = bean.getArea();
        addr = bean.getAddr();

        release_city_btn.setText(bean.getAddr());

        selectList.clear();
        selectList.addAll(bean.getItems_id());

        StringBuilder stringBuilderId = new StringBuilder();
        StringBuilder stringBuilderTitle = new StringBuilder();
        for (int i = 0; i < selectList.size(); i++) {
            for (int k = 0; k < list.size(); k++) {
                for (int t = 0; t < list.get(k).getChild_list().size(); t++) {
                    if (selectList.get(i).getId() == list.get(k).getChild_list().get(t).getId()) {
                        list.get(k).getChild_list().get(t).setCheck(true);
                    }
                }
            }
            stringBuilderId.append(selectList.get(i).getId()).append(",");
            stringBuilderTitle.append(selectList.get(i).getTitle()).append(" ");
        }
        // The trailing comma is cut off: ids 3 and 7 build "3,7," and become "3,7". The titles
        // keep their trailing space.
        if (!TextUtils.isEmpty(stringBuilderId)) {
            // 将字符串转换成最终的字符串id
            itemsId = stringBuilderId.toString().substring(0, stringBuilderId.toString().length() - 1);
        } else {
            itemsId = "";
        }
        if (!TextUtils.isEmpty(stringBuilderTitle)) {
            release_work_type_btn.setText(stringBuilderTitle.toString());
        } else {
            release_work_type_btn.setText("");
        }


        //展示图片
        mainList.clear();
        for (int i = 0; i < bean.getImages().size(); i++) {
            mainList.add(new MainImageBean(bean.getImages().get(i).getId(), bean.getImages().get(i).getFilepath(), false));
        }
        // The placeholder is appended unless exactly three images came back, so a notice with two
        // images shows two images plus one add slot.
        if (mainList.size() != 3) {
            mainList.add(new MainImageBean("", "", true));
        }
        mMainImageAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.release_city_btn) {
            // Request code 100 pairs with the check in onActivityResult.
            ARouter.getInstance().build("/amaplib/locatoin/activity").navigation(this, 100);
        } else if (v.getId() == R.id.release_work_type_btn) {

            // With no work types loaded yet, a tap retries the request instead of opening the
            // popup.
            if (list.size() > 0) {
                new XPopup.Builder(this)
                        .moveUpToKeyboard(false)
                        .enableDrag(false)
                        .isDestroyOnDismiss(true)
                        .asCustom(new ChoiceWorkPopup(this, list, 3, (popup, chosen) -> {
                            // The popup's list becomes the new selection, and its ids and titles
                            // are joined the same way as in onWorkSuccess.
                            selectList.clear();
                            selectList = chosen;

                            StringBuilder stringBuilder = new StringBuilder();
                            StringBuilder stringBuilderText = new StringBuilder();
                            for (int i = 0; i < selectList.size(); i++) {
                                stringBuilder.append(selectList.get(i).getId()).append(",");
                                stringBuilderText.append(selectList.get(i).getTitle()).append(" ");
                            }
                            if (!TextUtils.isEmpty(stringBuilder)) {
                                itemsId = stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
                            } else {
                                itemsId = "";
                            }
                            if (!TextUtils.isEmpty(stringBuilderText)) {
                                release_work_type_btn.setText(stringBuilderText.toString());
                            } else {
                                release_work_type_btn.setText("");
                            }
                        })).show();
            } else {
                getWorkType();
            }

        } else if (v.getId() == R.id.release_recruitment_btn) {
            String content = recruit_content_edit.getText().toString().trim();

            // Collects ids of real images only, skipping the placeholder; images with ids 11 and
            // 12 give "11,12" after the trailing comma is cut.
            StringBuilder imageStringBuilder = new StringBuilder();
            for (int i = 0; i < mainList.size(); i++) {
                if (!mainList.get(i).isAdd()) {
                    imageStringBuilder.append(mainList.get(i).getId()).append(",");
                }
            }

            String images;
            if (!TextUtils.isEmpty(imageStringBuilder.toString())) {
                images = imageStringBuilder.toString().substring(0, imageStringBuilder.toString().length() - 1);
            } else {
                images = "";
            }

            // The checks run in order (content, address, work type), and the first failure shows a
            // toast and stops the submission.
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showShort("请输入招工内容");
                return;
            }
            // A latitude of exactly 0 counts as no address picked.
            if (lat == 0) {
                ToastUtils.showShort("请选择地址");
                return;
            }
            if (TextUtils.isEmpty(itemsId)) {
                ToastUtils.showShort("请选择工种");
                return;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("items_id", itemsId);
            map.put("content", content);
            map.put("lng", lng);
            map.put("lat", lat);
            map.put("province", province);
            map.put("city", city);
            map.put("area", area);
            map.put("addr", addr);
            // The images key is sent only when at least one image was uploaded, and id is sent
            // only in edit mode.
            if (!TextUtils.isEmpty(images)) {
                map.put("images", images);
            }
            if (mType == 2) {
                map.put("id", mWordId);
            }
            mPresenter.releaseRecruitment(map);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only the location route's reply: request code 100 with result code 200. Missing
        // coordinates default to 0, which submission then rejects.
        if (requestCode == 100 && resultCode == 200) {
            lat = data.getDoubleExtra("latitude", 0);
            lng = data.getDoubleExtra("longitude", 0);

            province = data.getStringExtra("province");
            city = data.getStringExtra("city");
            area = data.getStringExtra("area");

            addr = data.getStringExtra("addressStr");

            release_city_btn.setText(addr);


        }

    }


    /**
     * 获取工种
     */
    private void getWorkType() {
        // The result arrives in onSuccess, or in onFail or onError.
        mPresenter.getWorkType();
    }


    /**
     * 选择图片
     */
    private void showImageSelectMode() {
        mAlertDialog = new AlertDialog.Builder(this, R.style.MyDialog)
                .create();
        // Dismissing releases the ImmersionBar set up for this dialog at the end of this method.
        mAlertDialog.setOnDismissListener(dialog -> ImmersionBar.destroy(ReleaseRecActivity.this, mAlertDialog));
        mAlertDialog.show();
        View view = LayoutInflater.from(ReleaseRecActivity.this).inflate(R.layout.select_picture_dialog, null);
        mAlertDialog.setContentView(view);
        Window window = mAlertDialog.getWindow();
        TextView dialog_title = view.findViewById(R.id.dialog_title);
        dialog_title.setText("选择图片方式");
        view.findViewById(R.id.close_dialog).setOnClickListener(v -> mAlertDialog.dismiss());
        view.findViewById(R.id.cancel_select_btn).setOnClickListener(v -> mAlertDialog.dismiss());
        view.findViewById(R.id.picture_album_select_btn).setOnClickListener(v -> {
            // The album opens in single-selection mode with the in-picker camera off. The first
            // result's path goes to upload, and the chooser dialog is dismissed right after the
            // picker is launched.
            PictureSelector.create(ReleaseRecActivity.this)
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
                                updataImage(result.get(0).getRealPath());
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
            mAlertDialog.dismiss();
        });
        view.findViewById(R.id.picture_camera_select_btn).setOnClickListener(v -> {
            // Same flow as the album option, but the picker opens the camera directly.
            PictureSelector.create(ReleaseRecActivity.this)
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
            // Clearing these two flags lets the dialog window take focus and the input method.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }

        // Places the dialog at the bottom at full screen width, and the ImmersionBar call below
        // hides the navigation bar while it shows.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomAnimation);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        ImmersionBar.with(ReleaseRecActivity.this, mAlertDialog)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .init();

    }


    /**
     * Compresses the picked file, uploads it, and on success replaces the placeholder at the end
     * of mainList with the uploaded image. Removing the last entry depends on uploads starting
     * only from a tap on the placeholder, which is kept at the end of the list. A compression
     * failure shows a toast and returns before the progress bar appears.
     */
    final void updataImage(String path) {
        File resultFile = null;
        try {
            resultFile = new Compressor(ReleaseRecActivity.this).compressToFile(new File(path));
        } catch (IOException e) {
            ToastUtils.showShort("图片异常");
            e.printStackTrace();
            return;
        }
        showProgressBar("正在上传,请稍候...");
        FileDownLoadObserver<ResponseBody> downloadObserver = new FileDownLoadObserver<ResponseBody>() {

            @Override
            public void onDownLoadSuccess(ResponseBody responseBody) {
                // The body is read once and closed in finally. If reading fails, the string stays
                // empty and the code takes the upload-failed branch.
                String string = "";
                try {
                    string = responseBody.string();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    responseBody.close();
                }
                if (!TextUtils.isEmpty(string)) {
                    TypeToken<BaseObjectBean<UploadFileBean>> objectTypeToken = new TypeToken<BaseObjectBean<UploadFileBean>>() {
                    };
                    BaseObjectBean<UploadFileBean> dataBean = new Gson().fromJson(string, objectTypeToken.getType());
                    // Success needs errorCode 0 and a non-null result; otherwise the server's
                    // error message is shown. Every branch hides the progress bar.
                    if (dataBean.getErrorCode() == 0 && dataBean.getResult() != null) {
                        // 替换末尾的添加项为上传后的图片
                        mainList.remove(mainList.size() - 1);
                        mainList.add(new MainImageBean(dataBean.getResult().getId(),dataBean.getResult().getFilepath(),false));
                        // The placeholder comes back only while fewer than three images exist; the
                        // third upload leaves three images and no add slot.
                        if (mainList.size() != 3) {
                            mainList.add(new MainImageBean("", "", true));
                        }
                        mMainImageAdapter.notifyDataSetChanged();
                        hideProgressBar();
                    } else {
                        ToastUtils.showLong(dataBean.getErrorMsg());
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
        // The same observer goes to the request body and to the presenter. The compressed file is
        // sent in the multipart field "file" under its own file name.
        UploadFileRequestBody uploadFileRequestBody = new UploadFileRequestBody(resultFile, downloadObserver);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", resultFile.getName(), uploadFileRequestBody);
        mPresenter.uploadFile("https://app.example/api/public/upfile", part, downloadObserver);
    }


}
