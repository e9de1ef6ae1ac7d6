/*
 * Main screen with a five-tab bottom navigation bar. initView fetches one fragment per tab from
 * ARouter routes and keeps them in mFragments in tab order. It shows the home fragment and
 * installs a listener that swaps the content area to the chosen tab. Users who are not logged in
 * are sent to the login route for any tab except home. Login events from EventBus switch to the
 * work or home tab, and pressing back twice within two seconds exits the app.
 */
package com.zennorel.easywork;

import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zennorel.baselib.BaseApplication;
import com.zennorel.baselib.base.BaseActivity;
import com.zennorel.baselib.utils.ConstantUtils;
import com.zennorel.baselib.utils.ToastUtils;
import com.zennorel.baselib.values.LoginValues;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//主页
public class MainActivity extends BaseActivity {

    //主要内容布局
    FrameLayout centent_view;
    //底部导航栏
    BottomNavigationView bottomNavigationView;
    /**
     * Separate slots used only by showInterface and hideAndShow. They are indexed 0–4 in tab order
     * and each is filled the first time its tab is shown.
     */
    private final Fragment[] fragments = new Fragment[5];
    /**
     * Time of the last back press in milliseconds; starting at 0 means the first press always
     * shows the exit hint.
     */
    private long time = 0;
    /**
     * Tab fragments in menu order: 0 home, 1 work, 2 workers, 3 activity, 4 personal. The listener
     * and the event handler pick fragments by these indices, so the order must match the menu
     * positions.
     */
    private List<Fragment> mFragments;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        centent_view = findViewById(R.id.centent_view);
        bottomNavigationView = findViewById(R.id.nav_view);
        // Registering here lets onEventMainThread receive the login events.
        registerEventBus();


        // A null tint list makes the menu icons draw in their own colours instead of the selection
        // tint.
        bottomNavigationView.setItemIconTintList(null);
        //获取各页面fragment对象
        Fragment home = (Fragment) ARouter.getInstance().build("/homelib/home/fragment").navigation();
        Fragment work = (Fragment) ARouter.getInstance().build("/worklib/home/fragment").navigation();
        Fragment workers = (Fragment) ARouter.getInstance().build("/workerlib/home/fragment").navigation();
        Fragment activity = (Fragment) ARouter.getInstance().build("/activitylib/home/fragment").navigation();
        Fragment personal = (Fragment) ARouter.getInstance().build("/personallib/home/fragment").navigation();

        // An entry may be null if a route yields no fragment, so every use below checks for null
        // before switching.
        mFragments = new ArrayList<>();
        mFragments.add(home);
        mFragments.add(work);
        mFragments.add(workers);
        mFragments.add(activity);
        mFragments.add(personal);


        // The listener only reacts to selections, so the home fragment is added once here to fill
        // the content area at start.
        if (home != null) {
            //切换到指定Fragment
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.centent_view, home);
            ft.commitAllowingStateLoss();
        }
        //底部导航栏点击事件
        bottomNavigationView.setOnNavigationItemSelectedListener(item -> {

            // Every tab except home needs a login; returning false keeps the current tab selected
            // while the login screen opens.
            if (item.getItemId() != R.id.navigation_home_page) {
                if (!ConstantUtils.isLogin) {
                    ARouter.getInstance().build("/loginlib/home/activity").navigation();
                    return false;
                }
            }

            // Each case replaces whatever is in the content area with the tab's fragment, so only
            // one tab fragment is attached at a time. commitAllowingStateLoss lets the switch go
            // through even after state has been saved, but then the switch may not be restored.
            switch (item.getItemId()) {
                case R.id.navigation_home_page:
                    Fragment homeFragment = mFragments.get(0);
                    if (homeFragment != null) {
                        //切换到指定Fragment
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.centent_view, homeFragment);
                        ft.commitAllowingStateLoss();
                    }
                    break;
                case R.id.navigation_job_hunting:
                    Fragment workFragment = mFragments.get(1);
                    if (workFragment != null) {
                        //切换到指定Fragment
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.centent_view, workFragment);
                        ft.commitAllowingStateLoss();
                    }
                    break;
                case R.id.navigation_looking_workers:
                    Fragment workersFragment = mFragments.get(2);
                    if (workersFragment != null) {
                        //切换到指定Fragment
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.centent_view, workersFragment);
                        ft.commitAllowingStateLoss();
                    }
                    break;
                case R.id.navigation_activity:
                    Fragment activityFragment = mFragments.get(3);
                    if (activityFragment != null) {
                        //切换到指定Fragment
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.centent_view, activityFragment);
                        ft.commitAllowingStateLoss();
                    }
                    break;
                case R.id.navigation_personal_center:
                    Fragment personalFragment = mFragments.get(4);
                    if (personalFragment != null) {
                        //切换到指定Fragment
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.centent_view, personalFragment);
                        ft.commitAllowingStateLoss();
                    }
                    break;
            }
            // Returning true marks the tapped item as selected.
            return true;
        });

        //键盘隐藏实现处理
        hideKeyBoard();
    }

    /**
     * 控制不同的Fragment显示
     */
    private void showInterface(int index) {
        // One transaction collects the first-time add and the hide/show steps, and hideAndShow
        // commits it. Any index outside 0–4 changes nothing.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (index == 0) {//首页
            if (fragments[0] == null) {
                fragments[0] = (Fragment) ARouter.getInstance().build("/homelib/home/fragment").navigation();
                ft.add(R.id.centent_view, fragments[0], "home");
            }
            hideAndShow(0, ft);
        } else if (index == 1) {
            if (fragments[1] == null) {
                fragments[1] = (Fragment) ARouter.getInstance().build("/worklib/home/fragment").navigation();
                ft.add(R.id.centent_view, fragments[1], "work");
            }
            hideAndShow(1, ft);
        } else if (index == 2) {
            if (fragments[2] == null) {
                fragments[2] = (Fragment) ARouter.getInstance().build("/workerlib/home/fragment").navigation();
                ft.add(R.id.centent_view, fragments[2], "workers");
            }
            hideAndShow(2, ft);
        } else if (index == 3) {
            if (fragments[3] == null) {
                fragments[3] = (Fragment) ARouter.getInstance().build("/activitylib/home/fragment").navigation();
                ft.add(R.id.centent_view, fragments[3], "activity");
            }
            hideAndShow(3, ft);
        } else if (index == 4) {
            if (fragments[4] == null) {
                fragments[4] = (Fragment) ARouter.getInstance().build("/personallib/home/fragment").navigation();
                ft.add(R.id.centent_view, fragments[4], "personal");
            }
            hideAndShow(4, ft);
        }
    }

    /**
     * Fragment 显示与隐藏
     */
    private void hideAndShow(int position, FragmentTransaction ft) {
        // Other created fragments are hidden rather than removed, so their views and state stay
        // alive across switches.
        for (int i = 0; i < fragments.length; i++) {
            if (i == position) {
                continue;
            }

            if (fragments[i] != null) {
                ft.hide(fragments[i]);
            }
        }
        // showInterface assigns this slot before calling, so the fragment to show already exists.
        ft.show(fragments[position]);

        //不要忘了	commit
        ft.commit();
    }

    /**
     * 监听Keydown
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: with time at 0, a press at 10000 ms shows the hint and stores 10000. A
            // second press at 11500 ms is only 1500 ms later, not more than 2000, so the app
            // exits.
            if (System.currentTimeMillis() - time > 2000) {
                ToastUtils.showShort("再按一次退出程序");
                time = System.currentTimeMillis();
            } else {
                BaseApplication.getInstance().exit();
            }
            // Returning true consumes the back press, so the default handling does not finish the
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 接收登录相关事件，切换到对应页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {
        // The parameter type is Object, so this subscriber can receive any posted event; only
        // LoginValues events are handled and the rest are ignored.
        if (event instanceof LoginValues) {
            int type = ((LoginValues) event).getType();
            // Type 5 switches to the work tab and type 8 to the home tab; other types change
            // nothing.
            if (type == 5) {
                Fragment work = mFragments.get(1);
                if (work != null) {
                    //切换到指定Fragment
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.centent_view, work);
                    ft.commitAllowingStateLoss();
                }
                // This also highlights the matching menu item. setSelectedItemId runs the item
                // listener too, which repeats the switch for that tab.
                bottomNavigationView.setSelectedItemId(bottomNavigationView.getMenu().getItem(1).getItemId());
            } else if (type == 8) {
                Fragment home = mFragments.get(0);
                if (home != null) {
                    //切换到指定Fragment
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.centent_view, home);
                    ft.commitAllowingStateLoss();
                }
                bottomNavigationView.setSelectedItemId(bottomNavigationView.getMenu().getItem(0).getItemId());
            }
        }

    }
}
