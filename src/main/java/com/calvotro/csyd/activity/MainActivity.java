/*
 * Hosts the two bottom tabs in the single container R.id.fl_main. showTab hides whichever
 * fragments exist, then either adds the chosen one on first use under the tag "shop" or "mine", or
 * shows it again; it also recolours the two labels. After a restore the fragment manager has
 * already re-added the fragments, so onCreate finds them by those tags instead of creating them
 * again. From creation to destruction the activity listens for "go_shop" and answers it by
 * switching to tab 0.
 */
package com.calvotro.csyd.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.calvotro.csyd.R;
import com.calvotro.csyd.frament.my.myFragment;
import com.calvotro.csyd.frament.shop.MyShoppingFrament;
import com.calvotro.csyd.notification.NotificationCenter;
import com.calvotro.csyd.notification.NotificationListener;

/**
 * 主页：首页(MyShoppingFrament)和我的(myFragment)两个标签。
 * Each tab's fragment is added the first time it is chosen and is then only shown or hidden, so it
 * keeps its views. "go_shop" (posted on log-out and after a rebind) brings the home tab back.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener, NotificationListener {
    private TextView tv_home, tv_mine;
    /**
     * Null until the tab is first shown or until it is found by its tag after a restore.
     */
    private MyShoppingFrament shopFragment;
    private myFragment mineFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tv_home = (TextView) findViewById(R.id.tv_home);
        tv_mine = (TextView) findViewById(R.id.tv_mine);
        tv_home.setOnClickListener(this);
        tv_mine.setOnClickListener(this);
        NotificationCenter.defaultCenter.addListener("go_shop", this);
        // Without this lookup, a restored activity would add a second fragment on top of the one
        // the system already restored.
        if (savedInstanceState != null) {
            shopFragment = (MyShoppingFrament) getSupportFragmentManager().findFragmentByTag("shop");
            mineFragment = (myFragment) getSupportFragmentManager().findFragmentByTag("mine");
        }
        // The screen always opens on the home tab, even after a restore.
        showTab(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_home:
                showTab(0);
                break;
            case R.id.tv_mine:
                showTab(1);
                break;
        }
    }

    /**
     * @param index 0 首页, 1 我的
     */
    private void showTab(int index) {
        // Hiding both fragments before showing one leaves exactly one visible. Null checks cover a
        // tab that has never been opened.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (shopFragment != null) {
            ft.hide(shopFragment);
        }
        if (mineFragment != null) {
            ft.hide(mineFragment);
        }
        if (index == 0) {
            if (shopFragment == null) {
                shopFragment = new MyShoppingFrament();
                ft.add(R.id.fl_main, shopFragment, "shop");
            } else {
                ft.show(shopFragment);
            }
        } else {
            if (mineFragment == null) {
                mineFragment = new myFragment();
                ft.add(R.id.fl_main, mineFragment, "mine");
            } else {
                ft.show(mineFragment);
            }
        }
        // This allows a commit after onSaveInstanceState, for example when "go_shop" arrives while
        // the activity is in the background; such a tab change may then be lost on a restore.
        ft.commitAllowingStateLoss();
        tv_home.setTextColor(getResources().getColor(index == 0 ? R.color.colorPrimary : R.color.m_anhei));
        tv_mine.setTextColor(getResources().getColor(index == 1 ? R.color.colorPrimary : R.color.m_anhei));
    }

    @Override
    public boolean onNotification(Notification notification) {
        if (notification.key.equals("go_shop")) {
            showTab(0);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the addListener call in onCreate, so this activity gets no notifications after
        // it is destroyed.
        NotificationCenter.defaultCenter.removeListener(this);
    }
}
