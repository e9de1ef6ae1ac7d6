/*
 * Shows the join-in screen in one of three states chosen by joinType and submits new applications
 * through JoinInPresenter. initView binds the views and picks the state: 1 shows the applying
 * notice, 2 shows the agent notice, and any other value shows the entry form with its submit
 * button. A submit click validates the form and passes a field map to the presenter. The view
 * callbacks handle the result: onSuccess switches to the applying state, onFail shows the message
 * as a toast, and the loading callbacks drive the base progress bar.
 */
package com.zennorel.personallib.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.coorchice.library.SuperTextView;
import com.zennorel.baselib.base.BaseMvpActivity;
import com.zennorel.baselib.cuntract.MainCuntract;
import com.zennorel.baselib.utils.ConstantUtils;
import com.zennorel.baselib.utils.IDCard;
import com.zennorel.baselib.utils.ToastUtils;
import com.zennorel.personallib.R;
import com.zennorel.personallib.presenter.JoinInPresenter;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.Map;

//入驻加盟
public class JoinInActivity extends BaseMvpActivity<JoinInPresenter> implements MainCuntract.JoinInView, View.OnClickListener {
    //入驻加盟普通节点的编辑布局
    private LinearLayout text_edit_view, text_edit_view1;
    //入驻加盟按钮和推荐用户按钮
    private SuperTextView join_in_btn, recommend_user_btn;
    //入驻加盟成功时候显示的提示图片和文本
    private RoundedImageView type_tips_view;
    private SuperTextView type_tips_text_view;
    private EditText join_username_edit, join_idcard_edit, join_phone_edit;
    /**
     * Package-private so the ARouter injector in the same package can assign it from the intent;
     * the default 0 selects the form state.
     */
    int joinType = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_join_in;
    }

    @Override
    public void initView() {
        // The presenter is created and attached here, before any click can reach
        // mPresenter.agentJoin in onClick.
        mPresenter = new JoinInPresenter();
        mPresenter.attachView(this);
        initTitle("", true);

        text_edit_view1 = findViewById(R.id.text_edit_view1);
        text_edit_view = findViewById(R.id.text_edit_view);
        rightTitle = findViewById(R.id.right_menu_title);
        join_in_btn = findViewById(R.id.join_in_btn);
        type_tips_view = findViewById(R.id.type_tips_view);
        type_tips_text_view = findViewById(R.id.type_tips_text_view);
        recommend_user_btn = findViewById(R.id.recommend_user_btn);
        join_username_edit = findViewById(R.id.join_username_edit);
        join_idcard_edit = findViewById(R.id.join_idcard_edit);
        join_phone_edit = findViewById(R.id.join_phone_edit);
        recommend_user_btn.setOnClickListener(this);
        join_in_btn.setOnClickListener(this);
        rightTitle.setText("分享");
        rightTitle.setOnClickListener(this);
        //0、未申请  1、正在申请 2、已是代理商
        if (joinType == 1) {
            text_edit_view.setVisibility(View.GONE);
            join_in_btn.setVisibility(View.GONE);
            text_edit_view1.setVisibility(View.VISIBLE);
            type_tips_view.setImageResource(R.mipmap.join_in_applying_image);
            type_tips_text_view.setText("入驻加盟申请已成功提交，敬请通知");
            recommend_user_btn.setText("返回");
        } else if (joinType == 2) {
            text_edit_view.setVisibility(View.GONE);
            join_in_btn.setVisibility(View.GONE);
            text_edit_view1.setVisibility(View.VISIBLE);
            type_tips_view.setImageResource(R.mipmap.join_in_apply_success_image);
            type_tips_text_view.setText("您已成为代理商");
            recommend_user_btn.setText("返回");
        } else {
            // Any value other than 1 or 2, including the default 0, shows the form and hides the
            // result panel.
            text_edit_view.setVisibility(View.VISIBLE);
            text_edit_view1.setVisibility(View.GONE);
            join_in_btn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoading(String s) {
        showProgressBar(s);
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
        // Mirrors the joinType == 1 branch of initView, so the screen shows the same applying
        // state a reopened activity would show, and joinType matches what is displayed.
        joinType = 1;
        text_edit_view.setVisibility(View.GONE);
        join_in_btn.setVisibility(View.GONE);
        text_edit_view1.setVisibility(View.VISIBLE);
        type_tips_view.setImageResource(R.mipmap.join_in_applying_image);
        type_tips_text_view.setText("入驻加盟申请已成功提交，敬请通知");
        recommend_user_btn.setText("返回");
    }

    @Override
    public void onFail(String t) {
        ToastUtils.showShort(t);
    }

    @Override
    public void onClick(View v) {
        // Three views share this listener: the share title, the button under the result panel,
        // which only closes the screen, and the submit button.
        if (v.getId() == R.id.right_menu_title) {
            //分享
            Share("http://share.example/cn/home/register?id=" + ConstantUtils.USERID);
        } else if (v.getId() == R.id.recommend_user_btn) {
            //返回
            finish();
        } else if (v.getId() == R.id.join_in_btn) {
            //入驻加盟
            String username = join_username_edit.getText().toString().trim();
            String phone = join_phone_edit.getText().toString().trim();
            String idcard = join_idcard_edit.getText().toString().trim();
            // Checks run name, phone, then ID card; the first failure shows its toast and returns,
            // so at most one message appears and nothing is sent.
            if (TextUtils.isEmpty(username)) {
                ToastUtils.showShort("姓名不能为空");
                return;
            }
            if (!ConstantUtils.isMobileNO(phone)) {
                ToastUtils.showShort("手机号不合法");
                return;
            }
            if (!IDCard.IDCardValidate(idcard)) {
                ToastUtils.showShort("请输入正确的身份证号");
                return;
            }
            // agentJoin receives the trimmed values under the keys name, idcard and phone.
            Map<String, Object> map = new HashMap<>();
            map.put("name", username);
            map.put("idcard", idcard);
            map.put("phone", phone);
            mPresenter.agentJoin(map);
        }
    }
}
