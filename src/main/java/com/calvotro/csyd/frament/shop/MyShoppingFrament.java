/*
 * Drives a home shop screen: one GET request loads the index data, and the network callback passes
 * it to a main-thread Handler by message code, which then builds the banner carousel, the category
 * grid and a tabbed pager of template pages. On resume, a logged-in user's coupons are queried,
 * and a popup listing them is shown the first time the list is non-empty. A font archive is
 * downloaded on the first visit or whenever it is missing, and it is unpacked only when its MD5
 * matches the stored digest, either at startup or when a FONT_DOWN_SUCCESS notification arrives.
 * Scrolling moves a search row between two containers so it stays pinned once the header scrolls
 * away. Pull-to-refresh repeats the index request and broadcasts LOAD_MORE so the child pages can
 * reload or append.
 */
package com.calvotro.csyd.frament.shop;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.andview.refreshview.XRefreshView;
import com.calvotro.csyd.MyApplication;
import com.calvotro.csyd.R;
import com.calvotro.csyd.activity.mine.LoginActivity;
import com.calvotro.csyd.activity.seach.SearchActivity;
import com.calvotro.csyd.activity.type.SearchResultActivity;
import com.calvotro.csyd.activity.work.MyWorksActivity;
import com.calvotro.csyd.api.SeverUrl;
import com.calvotro.csyd.api.XutilsHeader;
import com.calvotro.csyd.bean.coupon.UserCouponsVo;
import com.calvotro.csyd.bean.index.BannerPicture;
import com.calvotro.csyd.bean.index.CategroyVo;
import com.calvotro.csyd.bean.index.CmsVideoTemplateVO;
import com.calvotro.csyd.bean.index.TemplateVo;
import com.calvotro.csyd.constant.NotificationKey;
import com.calvotro.csyd.data.ReceivedData;
import com.calvotro.csyd.data.UserData;
import com.calvotro.csyd.enums.PublishType;
import com.calvotro.csyd.factory.FragmentFactory;
import com.calvotro.csyd.frament.my.adapter.BaseRecyclerAdapter;
import com.calvotro.csyd.frament.shop.adapter.GridViewAdapter;
import com.calvotro.csyd.frament.shop.adapter.MyPagerAdapter;
import com.calvotro.csyd.helper.UIHelper;
import com.calvotro.csyd.integrate.Cut_SDK;
import com.calvotro.csyd.interf.CallBackListener;
import com.calvotro.csyd.jump.JumpFodderCreate;
import com.calvotro.csyd.notification.NotificationCenter;
import com.calvotro.csyd.notification.NotificationListener;
import com.calvotro.csyd.recycleview.RecyclerViewDivider;
import com.calvotro.csyd.utils.AlphaUtils;
import com.calvotro.csyd.utils.ImmUtils;
import com.calvotro.csyd.utils.LoadingUtils;
import com.calvotro.csyd.utils.Md5Utils;
import com.calvotro.csyd.utils.ScreenUtils;
import com.calvotro.csyd.utils.ToastUtils;
import com.calvotro.csyd.view.ChildViewPager;
import com.calvotro.csyd.view.DisSlideBottomScrollView;
import com.calvotro.csyd.view.HorizontalViewPager;
import com.calvotro.csyd.view.MyGridView;
import com.calvotro.csyd.view.tabpagerindictor.TabPageIndicator;
import com.calvotro.csyd.viewholder.CouponShowViewHolder;
import com.calvotro.csyd.zipextract.ZipExtractorTask;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * A single instance acts as the click handler for its buttons, the scroll listener of the custom
 * scroll view and a NotificationCenter listener, so each callback below is dispatched by view id
 * or notification key.
 */
public class MyShoppingFrament extends Fragment implements View.OnClickListener, DisSlideBottomScrollView.OnScrollListener, NotificationListener {
    private XRefreshView xRefreshview;
    private DisSlideBottomScrollView myScrollView;
    private RelativeLayout iv_theme;
    private ArrayList<String> banner_clickurl;
    /**
     * Sent as categoryId in the home request and passed on to SearchResultActivity when a grid
     * category is tapped.
     */
    private String type_id = "10";//模板分类id

    private ReceivedData.IndexInfoData indexInfoData;
    private MyPagerAdapter adapter;
    private LinearLayout ll_point;
    private MyGridView gv_type;
    BaseRecyclerAdapter baseRecyclerAdapter;
    RecyclerView rv_couponinfo;
    private List<TemplateVo> categroyVoList;
    private List<CmsVideoTemplateVO> cmsVideoTemplateVOS;
    private ReceivedData.RedCouponData redCouponData;
    private List<UserCouponsVo> RedData;
    private BasePagerAdapter BPadapter;

    private RelativeLayout frameLayout;
    private HorizontalViewPager vp_horizontal;
    private ReceivedData.TypeInfoData typeInfoData;
    private FragmentManager supportFragmentManager;
    private TabPageIndicator tab_indicator;

    private ImageView img_totop;
    private ChildViewPager child_viewPager;
    /**
     * typeid and offset are read only by the tag 20 request, together with a fixed page size of 8.
     */
    private int typeid = 43;//数据的分类id
    private int offset = 0;


    private boolean isfirstLine;
    private boolean isrefresh = false;
    Integer type = 0;
    String title = "";
    private LinearLayout search01, search02;

    int coupon_id = 0;
    /**
     * Filled by the pre-draw listener with the bottom of rlayout; onScrollChanged compares the
     * scroll y against it.
     */
    private int searchLayoutTop;
    private LinearLayout ll_info;
    private int recycletop;
    private LinearLayout rlayout, rl_lianxiren;

    private boolean isTop = false;
    private boolean isDown = false;
    /**
     * Set after the first index request so the blocking loading dialog appears only once, not on
     * every pull-to-refresh.
     */
    private boolean isFirstJoin;
    private boolean isFirstJoins;
    private boolean isfirstBanner = false;
    /**
     * Index of the last selected tab, reused to size the child pager after the data is reloaded.
     */
    private int oldPosition = 0;
    private RelativeLayout re_ed;

    //ziti.zip 的 md5
    private String zipmd5 = "be2f23b654031111b7f7ac6743c079e1";
    /**
     * A no-argument Handler binds to the looper of the thread that creates it. The request
     * callbacks store the parsed response in a field and then post a message code here, so view
     * updates run from this queue.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Home data is ready. The content becomes visible, a pull-down refresh is ended,
                // and the banner, grid and tab pager are rebuilt from indexInfoData.
                case 12345678:
                    ll_info.setVisibility(View.VISIBLE);
                    if (isDown) {
                        xRefreshview.stopRefresh();
                        isDown = false;
                    }

                    initBannerData(indexInfoData.data.getBannerPicture());
                    initViewTypeData(indexInfoData.data.getCategroyVoList());
                    categroyVoList = indexInfoData.data.getTemplateVoList();

                    // A new adapter is created on each load so the pager and indicator pick up the
                    // current categroyVoList. It uses supportFragmentManager, which onCreateView
                    // sets before any request is sent.
                    BPadapter = new BasePagerAdapter(supportFragmentManager);
                    child_viewPager.setAdapter(BPadapter);
                    child_viewPager.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    // Keeps up to three pages on each side of the current one alive, so switching
                    // tabs does not recreate them.
                    child_viewPager.setOffscreenPageLimit(3);
                    // resetHeight on the previously selected tab makes a refresh keep the pager
                    // sized for the page the user was on.
                    child_viewPager.resetHeight(oldPosition);
                    tab_indicator.setViewPager(child_viewPager);
                    setTabPagerIndicator();


                    break;
                // Coupon list received. The popup appears only when the list has entries and the
                // show-once flag is still false; the flag is then set, so later resumes do not
                // show it again.
                case 12345679://红包弹框
                    RedData = redCouponData.data;
                    if (RedData != null && RedData.size() > 0 && !RedData.equals("[]")) {
                        if (!UserData.getInstance().isfirstShowRed()) {
                            // Dims the activity to half opacity behind the popup; each dismiss
                            // path sets it back to 1.
                            AlphaUtils.backgroundAlpha(getActivity(), 0.5f);
                            createMenu();
                            UserData.getInstance().setIsfirstShowRed(true);
                        }
                    }
                    break;
            }
        }
    };


    /**
     * The inflated hierarchy is cached in this field, so a later onCreateView returns the same
     * view instead of inflating a new one.
     */
    View view = null;
    List<CmsVideoTemplateVO> StrList = null;
    PopupWindow pop = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // newView guards the pre-draw listener so it is added once per inflated view. init still
        // runs each time and rebinds fields and listeners.
        boolean newView = view == null;
        if (view == null) view = inflater.inflate(R.layout.fragment_myshopping, null);

        init(view);
        // On API 21 and above, content is laid out behind a transparent status bar; older versions
        // fall back to the translucent status flag.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getActivity().getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            this.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Matched by removeListener in onDestroy.
        NotificationCenter.defaultCenter.addListener(NotificationKey.FONT_DOWN_SUCCESS, MyShoppingFrament.this);
        ViewTreeObserver vto2 = rlayout.getViewTreeObserver();
        // Runs before every frame and returns true so drawing continues. It records rlayout's
        // bottom as the pin threshold for scrolling, since the layout is not measured yet at this
        // point.
        if (newView) vto2.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                searchLayoutTop = rlayout.getBottom();
                recycletop = child_viewPager.getBottom();
                return true;
            }
        });
        supportFragmentManager = getActivity().getSupportFragmentManager();

        // Tag 13 requests the template home page; the result arrives through handler message
        // 12345678.
        sendReqIndexContent(13);

        initZip();
        return view;
    }

    /**
     * 初始化下载的字体功能
     */
    private void initZip() {

        // On the first visit, the flag is saved and the download is started, then the method
        // returns. On later visits, an existing archive with a matching MD5 is extracted and a
        // mismatched one is downloaded again. A missing archive is left to onResume.
        Log.e("--ToMain--", "" + UserData.getInstance().isfirstToMain());
        if (!UserData.getInstance().isfirstToMain()) {
            //第一次进入主页
            UserData.getInstance().setIsfirstToMain(true);
            UserData.getInstance().saveUserInfo();
            JumpFodderCreate.jumpDownFont(getActivity(), "ziti.zip");
            return;
        } else {
            //非第一次进入主页
            final String zipFilePath = Cut_SDK.SAVE_PATH + ".ziti.zip";
            File zipFile = new File(zipFilePath);
            if (zipFile.exists() && zipFile.isFile()) {
                //非第一次进入主页且存在下载文件 对比md5值 相同 则解压缩  不同 则重新下载
                String md5 = Md5Utils.MD5Zip(zipFilePath);
                Log.e("new old MD5", md5 + " --- " + zipmd5);
                if (md5.equals(zipmd5)) {
                    doZipExtractorWork();
                } else {
                    JumpFodderCreate.jumpDownFont(getActivity(), "ziti.zip");
                }
            }
        }
    }

    /**
     * Binds the views and wires the listeners. It must run before anything touches the view
     * fields, which is why onCreateView calls it first.
     */
    private void init(View view) {
        vp_horizontal = (HorizontalViewPager) view.findViewById(R.id.vp_horizontal);
        gv_type = (MyGridView) view.findViewById(R.id.gv_type);

        img_totop = (ImageView) view.findViewById(R.id.img_totop);
        img_totop.setOnClickListener(this);


        ll_point = (LinearLayout) view.findViewById(R.id.ll_point);
        ll_info = (LinearLayout) view.findViewById(R.id.ll_info);
        // Kept hidden until the first successful home load makes it visible in handleMessage.
        ll_info.setVisibility(View.GONE);
        re_ed = (RelativeLayout) view.findViewById(R.id.re_ed);
        re_ed.setOnClickListener(this);
        iv_theme = (RelativeLayout) view.findViewById(R.id.iv_theme);
        iv_theme.setOnClickListener(this);
        frameLayout = (RelativeLayout) view.findViewById(R.id.rl_wai);
        search01 = (LinearLayout) view.findViewById(R.id.search01);
        search02 = (LinearLayout) view.findViewById(R.id.search02);
        rlayout = (LinearLayout) view.findViewById(R.id.rlayout);
        rl_lianxiren = (LinearLayout) view.findViewById(R.id.rl_lianxiren);
        myScrollView = (DisSlideBottomScrollView) view.findViewById(R.id.myScrollView);
        tab_indicator = (TabPageIndicator) view.findViewById(R.id.tab_indicator);
        child_viewPager = (ChildViewPager) view.findViewById(R.id.child_viewpager);
        xRefreshview = (XRefreshView) view.findViewById(R.id.xrefreshview);
        // The application object keeps a reference to this refresh view, so other components can
        // reach it.
        MyApplication.getInstance().setxRefreshView(xRefreshview);
        initRefreshView(xRefreshview);
        myScrollView.setOnScrollListener(this);
        // Starts the scroll position at the top, below the pin threshold, so the search row begins
        // in search02.
        myScrollView.smoothScrollTo(0, 0);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing with a null token drops the pending loading timeout, the banner autoplay task
        // and any queued result messages, so none of them runs after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        NotificationCenter.defaultCenter.removeListener(this);
    }

    /**
     * 请求首页内容
     *
     * @param tag 13:模板首页;20:模板库
     */
    private void sendReqIndexContent(final int tag) {

        // Later calls, such as pull-to-refresh, rely on the refresh view's own indicator instead
        // of the loading dialog.
        if (!isFirstJoin) {
            LoadingUtils.show(getActivity());
            isFirstJoin = true;
        }
        RequestParams params = null;
        // Tag 13 builds the home request with categoryId. Tag 20 builds the type request with
        // typeId, offset and limit 8. Any other tag leaves params null.
        if (tag == 13) {
            params = new RequestParams(SeverUrl.APP_INDEX_URL);
            params.addBodyParameter("categoryId", type_id);

        } else if (tag == 20) {
            params = new RequestParams(SeverUrl.APP_TYPEID_URL);
            params.addBodyParameter("typeId", "" + typeid);
            params.addBodyParameter("offset", "" + offset);
            params.addBodyParameter("limit", "8");
        }

        // A 15000 ms fallback that closes the loading dialog if no response has arrived; onSuccess
        // closes it sooner.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LoadingUtils.cannel();
            }
        }, 15000);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("==Result==", result);
                LoadingUtils.cannel();

                Gson gson = new Gson();

                // Code 1 hands off to message 12345678. Code 2 shows the server message and opens
                // the login screen. Other codes are ignored.
                if (tag == 13) {//首页
                    indexInfoData = gson.fromJson(result, ReceivedData.IndexInfoData.class);
                    if (indexInfoData.code == 1) {
                        Message msg = new Message();
                        msg.what = 12345678;
                        handler.sendMessage(msg);
                        categroyVoList = indexInfoData.data.getTemplateVoList();

                    } else if (indexInfoData.code == 2) {
                        ToastUtils.showToast(getActivity(), indexInfoData.message);
                        UIHelper.startActivity(getActivity(), LoginActivity.class);
                    }
                } else {//模板库
                    typeInfoData = gson.fromJson(result, ReceivedData.TypeInfoData.class);

                    if (typeInfoData.code == 1) {
                        Message msg = new Message();
                        msg.what = 12345677;
                        handler.sendMessage(msg);

                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("==ex err==", ex.toString());
                // After 100 ms, a pull-down that is still active is ended with stopRefresh(false),
                // which marks the refresh as failed.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //下拉刷新中则结束刷新（失败）
                        if (isDown) {
                            xRefreshview.stopRefresh(false);
                        }
                    }
                }, 100);

            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.i("==cex err==", cex.toString());

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 请求代金券
     *
     * @param tag 41查询  42领取
     */
    private void sendReqRedCoupon(final int tag) {
        // XutilsHeader.initParams builds the request params. Tag 41 queries coupons, and tag 42
        // claims the coupon whose id is in coupon_id. Both are sent as POST.
        RequestParams params = null;
        if (tag == 41) {
            params = XutilsHeader.initParams(SeverUrl.APP_FINDCOUPON_URL);
        } else if (tag == 42) {
            params = XutilsHeader.initParams(SeverUrl.APP_CLAIMCOUPON_URL);
            params.addBodyParameter("coupon", "" + coupon_id);
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("==Result==", result);

                Gson gson = new Gson();

                // Only the tag 41 response is handled: code 1 posts message 12345679, code 2 leads
                // to login, and any other code shows the server message.
                if (tag == 41) {
                    redCouponData = gson.fromJson(result, ReceivedData.RedCouponData.class);

                    if (redCouponData.code == 1) {
                        Message msg = new Message();
                        msg.what = 12345679;
                        handler.sendMessage(msg);

                    } else if (redCouponData.code == 2) {
                        ToastUtils.showToast(getActivity(), redCouponData.message);
                        UIHelper.startActivity(getActivity(), LoginActivity.class);
                    } else {
                        ToastUtils.showToast(getActivity(), redCouponData.message);
                    }
                } else if (tag == 42) {

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("==ex err==", ex.toString());

            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.i("==cex err==", cex.toString());

            }

            @Override
            public void onFinished() {
                Log.i("==err==", "filed");

            }
        });
    }


    //初始化轮播图数据
    private void initBannerData(List<BannerPicture> bannerInfoList) {
        // A new list is created on every call, so the autoplay task always reads the current URLs.
        // With an empty banner list, MyBannerTask computes size - 1 = -1 and always selects item
        // 0.
        banner_clickurl = new ArrayList<>();
        if (bannerInfoList != null && !bannerInfoList.isEmpty()) {
            //初始化点
            ll_point.removeAllViews();
            for (int i = 0; i < bannerInfoList.size(); i++) {
                View point = new View(getContext());
                point.setTag(i);
                point.setBackgroundResource(R.drawable.selector_point);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
                params.rightMargin = 15;

                ll_point.addView(point, params);

                point.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int index = (int) view.getTag();
                        vp_horizontal.setCurrentItem(index);
                        changePage(index);
                    }
                });


                //保存轮播图链接
                String clickurl = bannerInfoList.get(i).getClickUrl();
                // urlType is a shared static on SeverUrl, assigned aboutPhoto right before each
                // getSplitJointUrl call whose result is stored as the banner's link.
                SeverUrl.urlType = SeverUrl.UrlType.aboutPhoto;//本地打上标签
                String splitClickUrl = SeverUrl.getSplitJointUrl(clickurl);
                banner_clickurl.add(splitClickUrl);
            }

            // changePage(0) marks dot 0 as current by disabling it, and the dot's selected flag is
            // then cleared.
            View point = ll_point.getChildAt(0);
            changePage(0);
            point.setSelected(false);

            adapter = new MyPagerAdapter<>(getContext(), bannerInfoList);
            vp_horizontal.setAdapter(adapter);

            // Returns false for every event, so the pager still receives the touch and handles
            // swipes.
            vp_horizontal.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        default:
                            return false;
                    }
                }
            });


            vp_horizontal.setCurrentItem(0);

            //设置轮播图链接
            vp_horizontal.setBannerImgLinkUrl(banner_clickurl);
            //初始化轮播图切换页监听
            vp_horizontal.setOnPageChangeListener(new MyOnPageChangeListener());

            //初始化轮播图的循环
            if (!isfirstBanner) {
                handler.postDelayed(new MyBannerTask(), 1000);
                isfirstBanner = true;
            }


        }
    }

    /**
     * 设置GridView的展示
     *
     * @param categroyVoList
     */
    public void initViewTypeData(final List<CategroyVo> categroyVoList) {
        // A transparent selector removes the default highlight on pressed grid items.
        gv_type.setSelector(new ColorDrawable(0));
        GridViewAdapter mGridViewAdapter = new GridViewAdapter(getActivity(), R.layout.item_gv_category, categroyVoList);
        gv_type.setAdapter(mGridViewAdapter);

        mGridViewAdapter.setOnItemClickListener(new CallBackListener() {
            @Override
            public void OnItemClick(int position) {
                final CategroyVo categroyVo = categroyVoList.get(position);
                // The category id is stored in the static Cut_SDK.categoryId and also passed to
                // SearchResultActivity together with type_id.
                Cut_SDK.categoryId = categroyVo.getCategoryId() + "";
                //点击主页分区时，跳转到搜索结果界面
                UIHelper.startActivity(getActivity(), SearchResultActivity.class, categroyVo.getCategoryId() + "", type_id);
            }
        });

    }

    //切换轮播图指示点的状态
    private void changePage(int index) {
        //将线性布局中所有的子View取出，并判断哪一个需要高亮显示
        int childCount = ll_point.getChildCount();
        // The current dot is disabled and every other dot is enabled. For example, index 2 with
        // four dots disables dot 2 and enables dots 0, 1 and 3.
        for (int i = 0; i < childCount; i++) {
            View point = ll_point.getChildAt(i);
            //判断point的索引值和当前显示的图片索引值是否相等

            //不使能地方为点
            if (index == i) {
                point.setEnabled(false);
            } else {
                point.setEnabled(true);
            }
        }
    }

    //处理滚动的小任务
    private class MyBannerTask implements Runnable {
        /**
         * Advances one page and wraps to 0 after the last URL index, then reposts itself every
         * 4000 ms. With three banners the pages go 0, 1, 2, 0. It stops rescheduling only when the
         * pager or the URL list is null.
         */
        @Override
        public void run() {
            if (vp_horizontal != null && banner_clickurl != null) {
                //实现Item循坏切换的效果
                int currentItem = vp_horizontal.getCurrentItem();
                if (currentItem < banner_clickurl.size() - 1) {
                    currentItem++;
                } else {
                    currentItem = 0;
                }
                vp_horizontal.setCurrentItem(currentItem);

                //小任务
                handler.postDelayed(this, 4000);
            }

        }
    }

    //轮播图的切换事件
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            changePage(position);//切换页
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * 执行upfontZipFile操作  解压下载好的字体压缩包文件
     */
    public void doZipExtractorWork() {

        // The target directory is the path up to and including the last '/'. For example,
        // "/a/b/.ziti.zip" is extracted into "/a/b/". An IOException is only printed.
        String zip_url = Cut_SDK.SAVE_PATH + ".ziti.zip";

        int indexx = zip_url.lastIndexOf("/");
        int unzip_index = indexx + 1;
        try {
            ZipExtractorTask.upfontZipFile(getActivity(),
                    new File(zip_url),
                    zip_url.substring(0, unzip_index));
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    @Override
    public boolean onNotification(Notification notification) {

        // A completed font download is extracted only when its MD5 matches zipmd5; otherwise
        // nothing happens. LOAD_MORE is received but takes no action here, and true is returned
        // for every key.
        if (notification.key.equals(NotificationKey.FONT_DOWN_SUCCESS)) {
            final String zipFilePath = Cut_SDK.SAVE_PATH + ".ziti.zip";
            String md5 = Md5Utils.MD5Zip(zipFilePath);
            if (md5.equals(zipmd5)) {
                doZipExtractorWork();

            }

        } else if (notification.key.equals(NotificationKey.LOAD_MORE)) {
        }

        return true;
    }

    @Override
    public void onClick(View view) {
        // Scrolling to the top hides the button; onScrollChanged shows it again once the scroll
        // passes the pin threshold.
        switch (view.getId()) {
            case R.id.img_totop:
                myScrollView.fullScroll(View.FOCUS_UP);
                img_totop.setVisibility(View.GONE);

                break;
            case R.id.re_ed:
                // Hides the keyboard and opens SearchActivity.
                ImmUtils.cannel(getActivity());
                Intent intent = new Intent(getContext(), SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_theme:
                // The draft flag is cleared before MyWorksActivity opens in PublishType.WORKS
                // mode.
                Cut_SDK.getInstance().setToDraft(false);
                UIHelper.startActivity(getActivity(), MyWorksActivity.class, PublishType.WORKS);

                break;
            default:
        }
    }

    /**
     * Builds the coupon popup on first use and reuses it while pop is non-null. Cancel or any other
     * dismissal clears pop so the next call inflates it again.
     */
    private void createMenu() {
        // The popup is focusable and fills the screen. Its list is filled from RedData only when
        // the popup is built, so a reused popup shows the list from that moment. Cancel also sets
        // and saves the first-visit flag if it is not yet set.
        if (pop == null) {
            View popMenu = LayoutInflater.from(getContext()).inflate(R.layout.coupon_redpacket, null);
            pop = new PopupWindow(popMenu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            pop.setFocusable(true);

            rv_couponinfo = (RecyclerView) popMenu.findViewById(R.id.rv_couponinfo);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            rv_couponinfo.setLayoutManager(layoutManager);
            rv_couponinfo.addItemDecoration(new RecyclerViewDivider(getContext(), LinearLayoutManager.VERTICAL, 1, ContextCompat.getColor(getContext(), R.color.m_lines)));
            initCouponInfo(RedData);
            popMenu.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlphaUtils.backgroundAlpha(getActivity(), 1f);
                    pop.dismiss();
                    pop = null;
                    if (!UserData.getInstance().isfirstToMain()) {
                        //第一次进入主页
                        UserData.getInstance().setIsfirstToMain(true);
                        UserData.getInstance().saveUserInfo();
                    }
                }
            });
        }
        // The popup is shown from the bottom of frameLayout, and the dismiss listener is attached
        // again on every show.
        pop.showAtLocation(frameLayout, Gravity.BOTTOM, 0, 0);

        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                AlphaUtils.backgroundAlpha(getActivity(), 1f);
                pop.dismiss();
                pop = null;
            }
        });
    }

    /**
     * Shows a full-screen guide popup that closes when ll_pop is tapped. Unlike createMenu, its
     * dismiss listener only restores the background alpha and leaves pop set.
     */
    private void showMenu() {
        if (pop == null) {
            View popMenu = LayoutInflater.from(getActivity()).inflate(R.layout.yingdao_popwindow, null);
            pop = new PopupWindow(popMenu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            pop.setFocusable(true);

            popMenu.findViewById(R.id.ll_pop).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AlphaUtils.backgroundAlpha(getActivity(), 1f);
					pop.dismiss();
					pop = null;
				}
			});
        }
        pop.showAtLocation(frameLayout, Gravity.BOTTOM, 0, 0);

        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                AlphaUtils.backgroundAlpha(getActivity(), 1f);
            }


        });
    }

    /**
     * rv_couponinfo must already be bound, as createMenu does before calling here. Each item
     * inflates redpacket_item into a CouponShowViewHolder, which fills it from the matching
     * UserCouponsVo.
     */
    private void initCouponInfo(final List<UserCouponsVo> dataList) {
        baseRecyclerAdapter = new BaseRecyclerAdapter(getContext(), dataList) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                CouponShowViewHolder viewHolder = new CouponShowViewHolder(LayoutInflater.from(MyShoppingFrament.this.getContext()).inflate(R.layout.redpacket_item, parent, false));
                return viewHolder;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                CouponShowViewHolder viewHolder = (CouponShowViewHolder) holder;
                viewHolder.UpdateUI(dataList.get(position));

            }
        };
        rv_couponinfo.setAdapter(baseRecyclerAdapter);
    }

    /**
     * One page per TemplateVo in categroyVoList; the count is 0 while the list is null. The page
     * titles become the tab labels. As a state adapter it destroys off-screen fragments and keeps
     * only their saved state.
     */
    class BasePagerAdapter extends FragmentStatePagerAdapter {

        public BasePagerAdapter(android.support.v4.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return FragmentFactory.createForMoudlesType(position, categroyVoList);
        }

        @Override
        public int getCount() {
            return categroyVoList == null ? 0 : categroyVoList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categroyVoList.get(position).getTitle();
        }
    }

    private void setTabPagerIndicator() {

        // Styles the tabs. Sizes are converted from dp to px with dp2px, so padding is 20 dp and
        // text is 15 dp.
        tab_indicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME);
        tab_indicator.setDividerColor(Color.parseColor("#FFFFFF"));
        tab_indicator.setDividerPadding((int) ScreenUtils.dp2px(MyApplication.getInstance(), 20));
        tab_indicator.setIndicatorColor(Color.parseColor("#FF7417"));
        tab_indicator.setTextColorSelected(getResources().getColor(R.color.hei));
        tab_indicator.setTextColor(getResources().getColor(R.color.hei));
        tab_indicator.setTextSize((int) ScreenUtils.dp2px(MyApplication.getInstance(), 15));
        tab_indicator.setUnderlineColor(Color.parseColor("#FFFFFF"));
        tab_indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int pos) {
                Log.e("--pospos--", "" + pos);
                child_viewPager.resetHeight(pos);
                oldPosition = pos;
                initRefreshView(xRefreshview);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

    }

    /**
     * 初始化XRerfreshView设置监听事件
     *
     * @param xRefreshView
     */
    private void initRefreshView(XRefreshView xRefreshView) {
        // The header stays pinned for 1000 ms. Pull-down sets isDown, repeats the home request and
        // posts LOAD_MORE with 0; pull-up posts LOAD_MORE with 1 for the child pages to handle.
        // This runs from init and again on every tab change.
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setMoveForHorizontal(true);
        // 设置是否可以上拉加载
        xRefreshView.setPullLoadEnable(true);
        // 设置是否自动加载更多
        xRefreshView.setAutoLoadMore(false);
        // 设置上拉加载是否可以释放之后加载更多
        xRefreshView.enableReleaseToLoadMore(true);
        xRefreshView.enableRecyclerViewPullUp(true);//设置RecyclerView滚动到最后一个Item的时候是否执行上拉加载更多
        xRefreshView.enablePullUpWhenLoadCompleted(true);//设置允许加载完成后继续上拉
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                isDown = true;
                isTop = false;
                sendReqIndexContent(13);
                NotificationCenter.defaultCenter.postNotification(NotificationKey.LOAD_MORE, 0);

            }

            @Override
            public void onLoadMore(boolean isSilence) {

                NotificationCenter.defaultCenter.postNotification(NotificationKey.LOAD_MORE, 1);

            }

        });

    }

    @Override
    public void onResume() {
        super.onResume();
        if (UserData.getInstance().isLogin()) {
            sendReqRedCoupon(41);
        }
        Log.e("0000", "onResume");
        final String zipFilePath = Cut_SDK.SAVE_PATH + ".ziti.zip";

        File zipFile = new File(zipFilePath);
        if (!zipFile.exists()) {
            JumpFodderCreate.jumpDownFont(getActivity(), "ziti.zip");
        }

    }

    @Override
    public void onScrollChanged(int x, int y, int oldx, int oldy) {
        // Past the threshold, rl_lianxiren moves into search01 (pinned) and the to-top button
        // appears; above it, the row goes back into search02. The parent checks matter because
        // adding a view that already has a parent throws. For example, with searchLayoutTop 600
        // and y 650, the row is pinned.
        if (y >= searchLayoutTop) {
            if (rl_lianxiren.getParent() != search01) {
                search02.removeView(rl_lianxiren);
                search01.addView(rl_lianxiren);
            }
            img_totop.setVisibility(View.VISIBLE);
        } else {
            if (rl_lianxiren.getParent() != search02) {
                search01.removeView(rl_lianxiren);
                search02.addView(rl_lianxiren);
            }
            img_totop.setVisibility(View.GONE);

        }
    }
}
