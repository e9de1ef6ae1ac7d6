/*
 * Withdrawal screen where the user picks bank card (withdrawalMold "0") or the
 * account-and-collection-code method ("1"), fills in that method's fields and an amount, and
 * submits. Submitting validates the input and sends a parameter map to
 * GetMoneyPresenter.toDrawings. mBalance and notice are filled before initView puts them on
 * screen. Method "1" needs a collection-code image first: it is picked from the gallery or camera,
 * compressed, uploaded, and the id the server returns is kept in alipayCollectionCode. Presenter
 * results come back through onSuccess, which closes the screen, and through onFail and onError,
 * which show a toast.
 */
package com.zennorel.personallib.view;

import android.Manifest;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.coorchice.library.SuperTextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.zennorel.baselib.CashierInputFilter;
import com.zennorel.baselib.GlideImage;
import com.zennorel.baselib.base.BaseMvpActivity;
import com.zennorel.baselib.bean.BaseObjectBean;
import com.zennorel.baselib.bean.UploadFileBean;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.down.FileDownLoadObserver;
import com.zennorel.baselib.down.UploadFileRequestBody;
import com.zennorel.baselib.log.WLog;
import com.zennorel.baselib.utils.BankInfoUtils;
import com.zennorel.baselib.utils.ToastUtils;
import com.zennorel.personallib.R;
import com.zennorel.personallib.presenter.GetMoneyPresenter;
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

/**
 *
 * @Description  提现金额页面
 */
public class GetMoneyActivity extends BaseMvpActivity<GetMoneyPresenter> implements MainCuntract.GetMoneyView, View.OnClickListener {


    /**
     * 支付宝按钮组件
     */
    private SuperTextView alipay_btn;
    /**
     * 银行卡按钮组件
     */
    private SuperTextView bank_card_btn;

    /**
     * 提现方式：0：银行卡； 1：支付宝；默认银行卡
     */
    private String withdrawalMold = "0";
    /**
     * 银行卡转账布局
     */
    private LinearLayout bank_card_layout;
    /**
     * 支付宝转账布局
     */
    private LinearLayout alipay_layout;
    /**
     *  银行卡名称
     */
    private SuperTextView bank_card_name;
    /**
     * 开户人
     */
    private EditText account_holder_edit;
    /**
     * 支付宝真实姓名
     */
    private EditText alipay_username_edit;
    /**
     * 支付宝账号
     */
    private EditText alipay_account_edit;
    /**
     * 支付宝收款码
     */
    private RoundedImageView alipay_collection_code;
    /**
     * Server-side id of the uploaded collection code. It is set only in the upload success branch,
     * when errorCode is 0 and the result is non-null. While it is null or empty, submitting in
     * method "1" stops with the upload prompt.
     */
    private String alipayCollectionCode;
    /**
     * 银行卡号
     */
    private EditText etBankNo;
    /**
     * 提现金额
     */
    private EditText withdrawal_amount_edit;

    /**
     * Package-private so the intent-extra injector in this package can assign it. initView shows
     * it unchanged in withdrawal_amount_text.
     */
    String mBalance;
    /**
     * Filled from the "notice" extra and shown in withdrawal_tips by initView.
     */
    String notice;
    @Override
    public int getLayoutId() {
        return R.layout.activity_get_money;
    }

    @Override
    public void initView() {
        // The presenter must exist and be attached before any click reaches toDrawings or
        // uploadFile.
        mPresenter = new GetMoneyPresenter();
        mPresenter.attachView(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .barColor(R.color.picture_color_white)
                .init();
        initTitle("提现", true, R.mipmap.fanhui_black);
        SuperTextView tvBalance = findViewById(R.id.withdrawal_amount_text);
        alipay_btn = findViewById(R.id.alipay_btn);
        bank_card_btn = findViewById(R.id.bank_card_btn);
        bank_card_layout = findViewById(R.id.bank_card_layout);
        alipay_layout = findViewById(R.id.alipay_layout);
        bank_card_name = findViewById(R.id.bank_card_name);
        account_holder_edit = findViewById(R.id.account_holder_edit);
        alipay_username_edit = findViewById(R.id.alipay_username_edit);
        alipay_account_edit = findViewById(R.id.alipay_account_edit);
        alipay_collection_code = findViewById(R.id.alipay_collection_code);
        alipay_collection_code.setOnClickListener(this);

        etBankNo = findViewById(R.id.etBankNo);
        withdrawal_amount_edit = findViewById(R.id.withdrawal_amount_edit);
        InputFilter[] inputFilters = {new CashierInputFilter()};
        // setFilters replaces any filters the layout declared, so CashierInputFilter is the only
        // filter on the amount field.
        withdrawal_amount_edit.setFilters(inputFilters);
        SuperTextView tips = findViewById(R.id.withdrawal_tips);
        tips.setText(notice);

        alipay_btn.setOnClickListener(this);
        bank_card_btn.setOnClickListener(this);
        findViewById(R.id.immediately_withdrawal_btn).setOnClickListener(this);
        tvBalance.setText(mBalance);

        // Pressing the keyboard's search action looks up the bank name for the typed number. An
        // empty number shows a toast and returns true to consume the action; every other path
        // returns false, so default handling still runs.
        etBankNo.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if(TextUtils.isEmpty(etBankNo.getText().toString().trim())) {
                    ToastUtils.showShort("银行卡号不能为空！");
                    return true;
                }
                char[] chards = etBankNo.getText().toString().trim().toCharArray();
                String bankName = BankInfoUtils.getNameOfBank(chards, 0);
                // This text is later sent as the "bank" parameter, so it is the only place a
                // bank-card withdrawal gets its bank name.
                bank_card_name.setText(bankName);
            }
            return false;
        });
        etBankNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The lookup starts only once the trimmed number reaches 6 characters. For
                // example, "62220" does nothing and "622202" runs the lookup. A name already shown
                // stays when the number is shortened below 6 characters.
                if (etBankNo.getText().toString().trim().length() >= 6) {
                    char[] chards = etBankNo.getText().toString().trim().toCharArray();
                    String bankName = BankInfoUtils.getNameOfBank(chards, 0);
                    bank_card_name.setText(bankName);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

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
    public void onError(Throwable e) {
        e.printStackTrace();
        ToastUtils.showShort("网络异常");
    }

    @Override
    public void onSuccess() {
        // Reached after the presenter reports the submission as accepted. The toast is shown, then
        // finish() closes the withdrawal screen.
        ToastUtils.showShort("平台审核周期在5个工作日，请耐心等耐！");
        finish();
    }

    @Override
    public void onFail(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void onClick(View v) {
        // Bank card mode: sets mold "0", highlights this button with color_06B4FD, greys the other
        // button, and shows only bank_card_layout. Values typed into the hidden layout are kept
        // but are not sent.
        if (v.getId() == R.id.bank_card_btn) {
            withdrawalMold = "0";
            bank_card_btn.setTextColor(getResources().getColor(R.color.color_06B4FD));
            bank_card_btn.setStrokeColor(getResources().getColor(R.color.color_06B4FD));
            bank_card_btn.setDrawable(R.mipmap.bank_card_checked_image);
            alipay_btn.setTextColor(getResources().getColor(R.color.color_989898));
            alipay_btn.setStrokeColor(getResources().getColor(R.color.color_989898));
            alipay_btn.setDrawable(R.mipmap.alipay_uncheck_image);

            bank_card_layout.setVisibility(View.VISIBLE);
            alipay_layout.setVisibility(View.GONE);
        } else if (v.getId() == R.id.alipay_btn) {
            alipay_btn.setTextColor(getResources().getColor(R.color.color_06B4FD));
            alipay_btn.setStrokeColor(getResources().getColor(R.color.color_06B4FD));
            alipay_btn.setDrawable(R.mipmap.alipay_checked_image);
            bank_card_btn.setTextColor(getResources().getColor(R.color.color_989898));
            bank_card_btn.setStrokeColor(getResources().getColor(R.color.color_989898));
            bank_card_btn.setDrawable(R.mipmap.bank_card_uncheck_image);

            alipay_layout.setVisibility(View.VISIBLE);
            bank_card_layout.setVisibility(View.GONE);
            withdrawalMold = "1";
        } else if (v.getId() == R.id.immediately_withdrawal_btn) {//立即提现
            // Checks run in order: amount first, then the fields of the current mode. The first
            // failure shows a toast and returns without calling the presenter.
            String amount = withdrawal_amount_edit.getText().toString().trim();
            if (TextUtils.isEmpty(amount)) {
                ToastUtils.showShort("金额不能为0");
                return;
            }
            // The parsed number is used only for the positive check; the trimmed text itself is
            // sent as "money". For example, "0.00" parses to 0 and is rejected, while "12.50"
            // passes and is sent as the string "12.50".
            float f = Float.parseFloat(amount);
            if (f <= 0) {
                ToastUtils.showShort("金额不能为0");
                return;
            }

            if (withdrawalMold.equals("0")) {
                String bankNo = etBankNo.getText().toString().trim();
                String holderName = account_holder_edit.getText().toString().trim();
                // bankName is never validated, so whatever bank_card_name shows, including empty
                // text if no lookup ran, is sent as "bank".
                String bankName = bank_card_name.getText().toString().trim();
                if (TextUtils.isEmpty(bankNo)) {
                    ToastUtils.showShort("银行卡号不能为空");
                    return;
                }
                if (TextUtils.isEmpty(holderName)) {
                    ToastUtils.showShort("开户人不能为空");
                    return;
                }
                // Bank payload keys: money, mold, card, name, bank.
                Map<String, Object> map = new HashMap<>();
                map.put("money", amount);
                map.put("mold", withdrawalMold);
                map.put("card", bankNo);
                map.put("name", holderName);
                map.put("bank", bankName);
                mPresenter.toDrawings(map);

            } else {
                String alipayAccount = alipay_account_edit.getText().toString().trim();
                String alipayName = alipay_username_edit.getText().toString().trim();
                if (TextUtils.isEmpty(alipayAccount)) {
                    ToastUtils.showShort("支付宝账号不能为空");
                    return;
                }
                if (TextUtils.isEmpty(alipayName)) {
                    ToastUtils.showShort("真实姓名不能为空");
                    return;
                }
                // Only a successful upload in uploadCollectionCode fills this field, so the user
                // must upload a code before this branch can submit.
                if (TextUtils.isEmpty(alipayCollectionCode)) {
                    ToastUtils.showShort("请上传收款码");
                    return;
                }

                // Account payload keys: money, mold, alipay, name, and image, which holds the id
                // of the uploaded code.
                Map<String, Object> map = new HashMap<>();
                map.put("money", amount);
                map.put("mold", withdrawalMold);
                map.put("alipay", alipayAccount);
                map.put("name", alipayName);
                map.put("image", alipayCollectionCode);
                mPresenter.toDrawings(map);
            }


        } else if (v.getId() == R.id.alipay_collection_code) {//上传收款码
            // All three permissions must be granted before the picker opens; a partial grant shows
            // the denial toast.
            PermissionX.init(this).permissions(permissions).request((allGranted, grantedList, deniedList) -> {
                if (allGranted) {
                    showImageSelectMode();
                } else {
                    ToastUtils.showShort("权限已拒绝,无法更新头像");
                }
            });
        }

    }

    /**
     * Replaced on each showImageSelectMode call. Its dismiss listener releases the ImmersionBar
     * state bound to this dialog.
     */
    private AlertDialog mAlertDialog;

    /**
     * Requested together before the picker dialog opens.
     */
    String[] permissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Builds a bottom-anchored dialog offering gallery, camera or cancel. show() runs before
     * setContentView so the custom layout replaces the content AlertDialog installs when it is
     * first shown. Both picker buttons hand the first chosen image's real path to
     * uploadCollectionCode.
     */
    private void showImageSelectMode() {
        mAlertDialog = new AlertDialog.Builder(this, R.style.MyDialog).create();
        mAlertDialog.setOnDismissListener(dialog -> ImmersionBar.destroy(this, mAlertDialog));
        mAlertDialog.show();
        View view = LayoutInflater.from(this).inflate(R.layout.select_picture_dialog, null);
        mAlertDialog.setContentView(view);
        Window window = mAlertDialog.getWindow();
        view.findViewById(R.id.close_dialog).setOnClickListener(v -> mAlertDialog.dismiss());
        view.findViewById(R.id.cancel_select_btn).setOnClickListener(v -> mAlertDialog.dismiss());
        view.findViewById(R.id.picture_album_select_btn).setOnClickListener(v -> {
            // Gallery mode: single selection, no camera tile, no cropping.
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
                            // An empty result list is ignored, leaving any earlier upload id in
                            // place.
                            if (result.size() > 0) {
                                //上传图片
                                uploadCollectionCode(result.get(0).getRealPath());
                            }
                        }

                        @Override
                        public void onCancel() {
                            // 取消时回调
                        }
                    });
            // The dialog closes right after the picker launches, not after the result arrives.
            mAlertDialog.dismiss();
        });
        view.findViewById(R.id.picture_camera_select_btn).setOnClickListener(v -> {
            // Camera mode: the captured photo comes back through the same onResult path as a
            // gallery pick.
            PictureSelector.create(this)
                    .openCamera(PictureMimeType.ofImage())
                    .imageEngine(GlideImage.createGlideEngine())
                    .isEnableCrop(false)
                    .withAspectRatio(1, 1)
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(List<LocalMedia> result) {
                            if (result.size() > 0) {
                                //上传图片
                                uploadCollectionCode(result.get(0).getRealPath());
                            }
                        }

                        @Override
                        public void onCancel() {
                            // 取消时回调
                        }
                    });
            mAlertDialog.dismiss();
        });
        if (window != null) {
            // 让弹窗可获取焦点并可弹出输入法
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomAnimation);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Hides the navigation bar while the dialog is shown. The dismiss listener set earlier
        // undoes this through ImmersionBar.destroy.
        ImmersionBar.with(this, mAlertDialog).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init();
    }

    /**
     * Compresses the image, then uploads it as multipart. If compression throws IOException, a
     * toast is shown and the method returns before the progress bar appears, so there is nothing
     * to hide.
     */
    final void uploadCollectionCode(String imgPath) {

        File newFile;
        try {
            newFile = new Compressor(this).compressToFile(new File(imgPath));
        } catch (IOException e) {
            ToastUtils.showShort("图片异常");
            e.printStackTrace();
            return;
        }

        showProgressBar("正在上传,请稍候...");

        // Every success and failure branch below calls hideProgressBar, so the spinner shown just
        // above always closes once a response or error arrives.
        FileDownLoadObserver<ResponseBody> downLoadObserver = new FileDownLoadObserver<ResponseBody>() {

            @Override
            public void onDownLoadSuccess(ResponseBody responseBody) {
                String result = "";
                try {
                    // A read failure leaves result as "", which leads to the "上传失败" branch. The
                    // body is closed in finally either way.
                    result = responseBody.string();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    responseBody.close();
                }
                WLog.json(result);

                if (!TextUtils.isEmpty(result)) {
                    Type fileUploadType = new TypeToken<BaseObjectBean<UploadFileBean>>() {
                    }.getType();
                    // Parsed as BaseObjectBean<UploadFileBean>. Only errorCode 0 with a non-null
                    // result counts as success: the id is stored for submission and the file path
                    // is loaded into the preview image. Any other response shows the server's
                    // errorMsg.
                    BaseObjectBean<UploadFileBean> bean = new Gson().fromJson(result, fileUploadType);
                    if (bean.getErrorCode() == 0 && bean.getResult() != null) {
                        alipayCollectionCode = bean.getResult().getId();
                        Glide.with(GetMoneyActivity.this)
                                .load(bean.getResult().getFilepath())
                                .into(alipay_collection_code);

                        hideProgressBar();
                    } else {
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
                // Logs the progress value and the total.
                WLog.i(progress + "<======>" + total);
            }
        };

        // The same observer receives body-writing progress here and the server response through
        // uploadFile.
        UploadFileRequestBody fileRequestBody = new UploadFileRequestBody(newFile, downLoadObserver);
        // Sent under the form field "file", using the compressed file's name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", newFile.getName(), fileRequestBody);


        // Both the response and any failure are delivered to downLoadObserver.
        mPresenter.uploadFile("https://api.example/api/public/upfile", body, downLoadObserver);


    }
}
