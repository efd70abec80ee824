/*
 * Shows two swipeable tabs, messages at index 0 and notices at index 1, each backed by a fragment
 * in a ViewPager. Tapping a tab label moves the pager, and swiping changes pages directly. Either
 * way the selected label turns white and the other takes the login_tv color. The same coloring
 * appears in onClick and onPageSelected, so both routes leave the labels matching the shown page.
 */
package com.calvotro.csyd.activity.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvotro.csyd.R;
import com.calvotro.csyd.adapter.notice.MyFragmentPagerAdapter;
import com.calvotro.csyd.base.TitleGetBar;
import com.calvotro.csyd.frament.my.InformationFragment;
import com.calvotro.csyd.frament.my.NoticeFragment;

import java.util.ArrayList;

/**
 * 通知中心
 */
public class NoticeActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView information, notice;
    private ImageView iv_back;
    private ViewPager mPager;//页卡内容
    private LinearLayout ll_back;
    /**
     * List order sets the page indices used by onClick and onPageSelected: the information
     * fragment is 0 and the notice fragment is 1.
     */
    private ArrayList<Fragment> fragmentsList;
    private InformationFragment informationFragment;
    private NoticeFragment noticeFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleGetBar.getBar(this);
        setContentView(R.layout.activity_notice);
        InitViewPager();
    }

    private void InitViewPager() {
        //分别获取每个Tab的按钮实例
        mPager = (ViewPager) findViewById(R.id.vPager);
        information = (TextView) findViewById(R.id.message);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        notice = (TextView) findViewById(R.id.notice);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        //创建Fragment的对象
        fragmentsList = new ArrayList<>();
        informationFragment = new InformationFragment();       //消息

        noticeFragment = new NoticeFragment();                //通知

        //添加每个Tab页面Fragment对象 到ArrayList集合中
        fragmentsList.add(informationFragment);
        fragmentsList.add(noticeFragment);

        mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));
        //设置ViewPager的页面切换监听事件
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // Selecting the page that is already current does not trigger onPageSelected, so the
        // initial label colors are set directly here.
        mPager.setCurrentItem(0);
        information.setTextColor(Color.WHITE);
        notice.setTextColor(getResources().getColor(R.color.login_tv));


        information.setOnClickListener(this);
        notice.setOnClickListener(this);
        ll_back.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back://返回

                // The back arrow's drawable is swapped just before the screen closes.
                iv_back.setBackground(getResources().getDrawable(R.drawable.arrow_feedback));
                finish();
                break;
            case R.id.message://消息
                // When this actually changes the page, onPageSelected also runs and applies the
                // same colors.
                mPager.setCurrentItem(0);
                information.setTextColor(Color.WHITE);
                notice.setTextColor(getResources().getColor(R.color.login_tv));
                break;
            case R.id.notice://通知
                mPager.setCurrentItem(1);
                notice.setTextColor(Color.WHITE);
                information.setTextColor(getResources().getColor(R.color.login_tv));
                break;
        }

    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        //页面选择
        @Override
        public void onPageSelected(int position) {
            // Called after a swipe or after a setCurrentItem that changes the page; setting the
            // same position again here does not cause another selection event.
            switch (position) {
                //根据选中的页面更新Tab文字颜色
                case 0:
                    mPager.setCurrentItem(0);
                    information.setTextColor(Color.WHITE);
                    notice.setTextColor(getResources().getColor(R.color.login_tv));
                    break;
                case 1:
                    mPager.setCurrentItem(1);
                    notice.setTextColor(Color.WHITE);
                    information.setTextColor(getResources().getColor(R.color.login_tv));
                    break;

            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
