/*
 * Shows one swipeable page per category returned by the server, with a tab strip above the pages.
 * onCreate reads the category to preselect ("data") and a parent id ("data1") from the intent,
 * injects the views and wires the header buttons. It then requests the category list, sending the
 * parent id as "pid". A successful response is stored in allTypeData, and a handler message then
 * builds or refreshes the pager adapter, binds the indicator and selects the matching page. The
 * header also opens search, a sort popup that alternates direction and broadcasts the choice, and
 * a category popup; JUMP notifications switch pages by a 1-based index.
 */
package com.calvotro.csyd.activity.type;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.calvotro.csyd.MyApplication;
import com.calvotro.csyd.R;
import com.calvotro.csyd.activity.seach.SearchActivity;
import com.calvotro.csyd.api.SeverUrl;
import com.calvotro.csyd.base.TitleActivity;
import com.calvotro.csyd.base.TitleGetBar;
import com.calvotro.csyd.bean.ActionItem;
import com.calvotro.csyd.bean.typeforsearch.CmsCategory;
import com.calvotro.csyd.constant.NotificationKey;
import com.calvotro.csyd.data.ReceivedData;
import com.calvotro.csyd.factory.FragmentFactory;
import com.calvotro.csyd.integrate.Cut_SDK;
import com.calvotro.csyd.notification.NotificationCenter;
import com.calvotro.csyd.notification.NotificationListener;
import com.calvotro.csyd.popupwindow.CompanyPopWiondow;
import com.calvotro.csyd.popupwindow.SearchPopWiondow;
import com.calvotro.csyd.popupwindow.TitlePopup;
import com.calvotro.csyd.utils.LoadingUtils;
import com.calvotro.csyd.utils.ScreenUtils;
import com.calvotro.csyd.view.tabpagerindictor.TabPageIndicator;
import com.google.gson.Gson;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SearchResultActivity extends TitleActivity implements NotificationListener {

    private String TAG = "SearchResultActivity";
    @ViewInject(R.id.ib_left_arrow)
    LinearLayout ib_left_arrow;
    @ViewInject(R.id.et_search)
    EditText et_search;
    @ViewInject(R.id.ll_image)
    LinearLayout ll_image;
    @ViewInject(R.id.iv_ranking)
    LinearLayout iv_ranking;
    @ViewInject(R.id.search)
    LinearLayout search;
    //标题弹出popuwindow
    private TitlePopup titlePopup;
    private SearchPopWiondow menuWindow;
    /**
     * Created on the first successful response and reused afterwards; it reads allTypeData
     * directly, so it must not exist before that field is set.
     */
    private BasePagerAdapter adapter;
    private int position = 0;

    private TabPageIndicator indicator;
    private ViewPager viewPager;//标题所需属性
    private CompanyPopWiondow menuWindow2;

    private List<CmsCategory> datas;
    private ReceivedData.AllTypeData allTypeData;
    private FragmentManager supportFragmentManager;
    private String CategoryId, type_id;
    private String typetitleUrl;
    /**
     * Direction flag for the sort popup; it starts false, so the first choice sorts descending,
     * and it flips after every choice.
     */
    private boolean isdown = false;
    /**
     * 实例化Handler
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent only by the request callback after a response with code 1, so allTypeData
                // is already filled when this case runs.
                case 12345678:
                    if (adapter == null) {
                        adapter = new BasePagerAdapter(getSupportFragmentManager());
                        viewPager.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // Bound after the pager has its adapter, so the indicator can read the page
                    // count and titles from it.
                    indicator.setViewPager(viewPager);
                    setTabPagerIndicator();
                    datas = allTypeData.data;
                    // Picks the page whose category id equals CategoryId, which must parse as an
                    // integer. Each mismatch resets to page 0 and a match stops the loop. For
                    // example, with ids 3, 5, 7 and CategoryId "5": i=0 selects page 0, then i=1
                    // selects page 1 and breaks. With no match the pager stays on page 0.
                    for (int i = 0; datas != null && i < datas.size(); i++) {
                        if (datas.get(i).getCategoryId().equals(Integer.valueOf(CategoryId))) {
                            viewPager.setCurrentItem(i);
                            break;
                        } else {
                            viewPager.setCurrentItem(0);
                        }

                    }
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleGetBar.getBar(this);
        setContentView(R.layout.fragment_searchresult);
        // Registered so JUMP notifications reach onNotification; the listener is removed again in
        // onDestroy.
        NotificationCenter.defaultCenter.addListener(NotificationKey.JUMP, SearchResultActivity.this);
        // Must follow setContentView, since the annotated fields are looked up in the inflated
        // layout, and must precede initView, which uses them.
        x.view().inject(this);
        Intent intent = getIntent();
        if (intent != null) {
            // data is the category to preselect once the list arrives; data1 is the parent id sent
            // as pid.
            CategoryId = intent.getStringExtra("data");
            type_id = intent.getStringExtra("data1");
            Log.i(TAG, CategoryId + "--type_id--" + type_id);
        }
        initView();
        sendReqRecommendData();
        supportFragmentManager = getSupportFragmentManager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NotificationCenter.defaultCenter.removeListener(this);
    }

    private void initView() {
        ib_left_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        search.setOnClickListener(new CategoryOnClickListener(2));
        iv_ranking.setOnClickListener(new CategoryOnClickListener(3));
        ll_image.setOnClickListener(new CategoryOnClickListener(4));
        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Not focusable, so the text is not edited here; a tap instead opens SearchActivity with
        // the current trimmed text as the product extra.
        et_search.setFocusable(false);
        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SearchResultActivity.this, SearchActivity.class);
                intent.putExtra("product", getEdText());
                startActivity(intent);
            }
        });

    }

    private void sendReqRecommendData() {
        // The loading indicator is dismissed again in both onSuccess and onError.
        LoadingUtils.show(this);
        RequestParams params = new RequestParams(SeverUrl.APP_TYPETITLE_URL);
        params.addBodyParameter("pid", type_id);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                LoadingUtils.cannel();
                Log.e(TAG, "--result--" + data);
                Gson gson = new Gson();
                allTypeData = gson.fromJson(data, ReceivedData.AllTypeData.class);
                // Any other code ends the request here, with the loading indicator already hidden
                // and no pages built.
                if (allTypeData.code == 1) {
                    Message msg = new Message();
                    msg.what = 12345678;
                    // Page setup goes through the handler instead of running here, so it happens
                    // on the thread that owns the handler, the one that created the activity.
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LoadingUtils.cannel(SearchResultActivity.this, ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 得到edittext的文字
     *
     * @return
     */
    private String getEdText() {
        String Edtext = et_search.getText().toString().trim();
        return Edtext;
    }

    /**
     * One listener class serves the three header buttons. Flag 2 opens search, 3 shows the sort
     * popup and 4 the category popup; any other value does nothing.
     */
    public class CategoryOnClickListener implements View.OnClickListener {
        private final int flag;

        public CategoryOnClickListener(int flag) {
            this.flag = flag;
        }

        @Override
        public void onClick(View v) {

            switch (flag) {
                case 2:
                    startActivity(new Intent(SearchResultActivity.this, SearchActivity.class));
                    break;
                case 3:
                    titlePopup = new TitlePopup(SearchResultActivity.this, -2, -2);
                    titlePopup.addAction(new ActionItem("最新",
                            "makeCreateTime"));
                    titlePopup.addAction(new ActionItem("人气",
                            "makeNumber"));
                    titlePopup.addAction(new ActionItem("时长",
                            "videoPlayTime"));
                    titlePopup.addAction(new ActionItem("价格",
                            "videoPrice"));
                    titlePopup.show(findViewById(R.id.view));
                    titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
                        @Override
                        public void onItemClick(ActionItem item, int position) {
                            // Direction alternates on every pick, whatever item is chosen: the
                            // first pick sets desc, the second asc, and so on. The item's sort key
                            // and the direction go into Cut_SDK's static fields before MOUDLE_TYPE
                            // is posted to listeners.
                            if (!isdown) {
                                Cut_SDK.upordown = "desc";
                            } else {
                                Cut_SDK.upordown = "asc";
                            }
                            isdown = !isdown;
                            Cut_SDK.sort = item.sort;
                            NotificationCenter.defaultCenter.postNotification(NotificationKey.MOUDLE_TYPE);
                        }
                    });
                    break;
                case 4:
                    // Item clicks inside the popup only close it. The popup gets the parent id and
                    // the category list, which stays null until the handler has run.
                    View.OnClickListener itemsOnClicks = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            menuWindow.dismiss();
                        }
                    };
                    menuWindow = new SearchPopWiondow(SearchResultActivity.this, itemsOnClicks, -2, -2, type_id, datas);
                    //显示窗口  弹框位置的父布局是view，用来显示在头部
                    menuWindow.setBackgroundDrawable(new BitmapDrawable());
                    menuWindow.show(findViewById(R.id.view));
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * 初始化标题指示器
     */
    private void setTabPagerIndicator() {
        // Sizes are given in dp and converted to pixels, such as the 20 dp divider padding and the
        // 15 dp text, so they scale with screen density.
        indicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_NOWEIGHT_EXPAND_SAME);
        indicator.setDividerColor(Color.parseColor("#FFFFFF"));
        indicator.setDividerPadding(ScreenUtils.dp2px(MyApplication.getInstance(), 20));
        indicator.setIndicatorColor(Color.parseColor("#FF7417"));
        indicator.setTextColorSelected(getResources().getColor(R.color.hei));
        indicator.setTextColor(getResources().getColor(R.color.hei));
        indicator.setTextSize(ScreenUtils.dp2px(MyApplication.getInstance(), 15));
        indicator.setUnderlineColor(Color.parseColor("#FFFFFF"));
    }

    @Override
    public boolean onNotification(NotificationListener.Notification notification) {
        // 通过Notification传过的值，用key来区分
        if (notification.key.equals(NotificationKey.JUMP)) {
            // arg1 is 1-based: 3 selects page index 2, and values below 1 are ignored. The
            // notification is reported as handled in every case.
            int arg1 = notification.arg1;
            if (arg1 >= 1) {
                viewPager.setCurrentItem(arg1 - 1);
            }
        }
        return true;
    }

    class BasePagerAdapter extends FragmentPagerAdapter {
        public BasePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page's fragment is built from its position and the full category list.
            return FragmentFactory.createForMoudleType(position, allTypeData.data);
        }

        @Override
        public int getCount() {
            // A null list gives zero pages, so the pager and the tab strip stay empty.
            return allTypeData.data == null ? 0 : allTypeData.data.size();
        }

        // 使用TabPageIndicator必须重写此方法
        @Override
        public CharSequence getPageTitle(int position) {
            return allTypeData.data.get(position).getName();

        }

    }
}
