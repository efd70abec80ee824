/*
 * Builds the personal page. After inflation, init wires the header, shortcut and tab controls to
 * one click handler. Each onResume reloads the profile from the UserData singleton and, when
 * logged in, refreshes the tab remembered in index. Favourites and published works come from POST
 * requests. Drafts come first from the local SQLite helper and, when that is empty, from the
 * server with makeStatus 0. The network callbacks and the database reader do not fill the list
 * themselves: they store the parsed result in a field and post a numeric code to the shared
 * handler, which picks an adapter or the empty-state panel for the single horizontal RecyclerView.
 */
package com.calvotro.csyd.frament.my;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvotro.csyd.R;
import com.calvotro.csyd.activity.create.DraftsAEActivity;
import com.calvotro.csyd.activity.mine.ADActivity;
import com.calvotro.csyd.activity.mine.CouponActivity;
import com.calvotro.csyd.activity.mine.GoldActivity;
import com.calvotro.csyd.activity.mine.LoginActivity;
import com.calvotro.csyd.activity.mine.NoticeActivity;
import com.calvotro.csyd.activity.mine.PersonActivity;
import com.calvotro.csyd.activity.mine.RecruitActivity;
import com.calvotro.csyd.activity.mine.SettingActivity;
import com.calvotro.csyd.activity.mine.VIPActivity;
import com.calvotro.csyd.activity.mine.VipRechargeActivity;
import com.calvotro.csyd.activity.mine.WalletActivity;
import com.calvotro.csyd.activity.type.SearchResultActivity;
import com.calvotro.csyd.adapter.collect.ShowDraftAdapter;
import com.calvotro.csyd.adapter.collect.ShowWorkDraftAdapter;
import com.calvotro.csyd.api.SeverUrl;
import com.calvotro.csyd.api.XutilsHeader;
import com.calvotro.csyd.bean.Draft;
import com.calvotro.csyd.bean.index.CmsVideoTemplateVO;
import com.calvotro.csyd.bean.work.UcenterUserProductionVo;
import com.calvotro.csyd.data.ReceivedData;
import com.calvotro.csyd.data.UserData;
import com.calvotro.csyd.db.DraftSQLiteOpenHelper;
import com.calvotro.csyd.frament.my.adapter.ShowCollectionAdapter;
import com.calvotro.csyd.helper.UIHelper;
import com.calvotro.csyd.imageloader.ImageLoaderUtils;
import com.calvotro.csyd.integrate.Cut_SDK;
import com.calvotro.csyd.interf.MyCollectItemClickListener;
import com.calvotro.csyd.jump.JumpFodderCreate;
import com.calvotro.csyd.jump.JumpPlayVideo;
import com.calvotro.csyd.notification.NotificationCenter;
import com.calvotro.csyd.notification.NotificationListener;
import com.calvotro.csyd.utils.LoadingUtils;
import com.calvotro.csyd.utils.ToastUtils;
import com.calvotro.csyd.utils.UpManageUtils;
import com.calvotro.csyd.view.CircleImage.CircleImageView;
import com.calvotro.csyd.view.CustomerScrollView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The class is its own click listener, notification listener and pull-to-refresh listener, so all
 * three callback kinds are methods of this class rather than separate objects.
 */
public class myFragment extends Fragment implements View.OnClickListener, NotificationListener, CustomerScrollView.OnHeaderRefreshListener {
    private LinearLayout img_setting, iv_notice, helpe, gold;
    private CircleImageView iv_head;
    private LinearLayout vip, ad, recruit, wallet;
    private RelativeLayout rel_collection, rel_work, rel_draft;
    private RecyclerView recycler_show;
    private TextView tv_name, tv_location, tv_start, tv_jb, tv_jianjie;
    private FrameLayout fl_bindPhone;
    private ImageView iv_close;
    /**
     * iv_five, iv_work and iv_draft are the tab icons; changeSel disables the icon of the selected
     * tab and enables the other two, so the enabled state marks the current tab.
     */
    private ImageView iv_notice2, img_setting2, iv_noticepoint, mBackgroundImageView, img_nowork, iv_work, iv_draft, iv_five, iv_hg;
    private LinearLayout ll_collect_kong;
    //提示要点击的去保存草稿文字
    private Button bt_colletion;
    private View view = null;
    /**
     * Underline views under the three tabs; changeSel makes exactly one of them VISIBLE and the
     * other two INVISIBLE, so the row keeps its layout.
     */
    private View v_collect, v_work, v_draft;
    private CustomerScrollView mScrollView;
    //请求数据后返回的数据实体bean
    private ReceivedData.TemplateInfoData templateInfoData;
    private List<CmsVideoTemplateVO> data;
    private ShowCollectionAdapter adpter;
    private LinearLayout ll_vip_recharge;
    /**
     * Selects which list the shared works/drafts request asks for: "1" for published works, "0"
     * for server-side drafts. Only "0" is sent as a body parameter, so "1" gets the endpoint's
     * default list.
     */
    private String makeStatus = "1";

    //请求数据后返回的数据实体bean
    private ReceivedData.AppUserProductData productData;
    private List<UcenterUserProductionVo> uupData;
    private ShowWorkDraftAdapter workDraftAdapter;

    //草稿数据库------------------------------------------------------------------------------------
    private DraftSQLiteOpenHelper helper;
    /**
     * Refreshed from the singleton in onResume before initValue runs; initValue and the login
     * checks in onClick and changeSel read it, so it must be set by then.
     */
    private UserData userData;
    /**
     * Tab currently shown: 0 favourites, 1 drafts, 2 works. It starts at 0, so the first resume
     * loads favourites, and it survives pauses, so returning to the page reloads the same tab.
     */
    private int index = 0;
    private Boolean isfirst = false;
    /**
     * Draft rows read from the local database. The same list object is cleared and refilled on
     * each read, and the draft item click listener indexes into it, so it is kept rather than
     * replaced.
     */
    private ArrayList<Draft> dataList = new ArrayList<Draft>();

    //草稿数据库结束---------------------------------------------------------------------------------

    public myFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent; the fragment framework attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_myperson, null);
        init(view);
        // The draft helper must exist before the drafts tab is first selected; that can only
        // happen from onResume or a click, both of which come after this method.
        helper = new DraftSQLiteOpenHelper(getActivity());//草稿箱数据库
        // Registration under the "remove" key is matched by removeListener in onDestroy, so the
        // notification centre holds this fragment only while it lives.
        NotificationCenter.defaultCenter.addListener("remove", this);
        return view;
    }

    private void init(View view) {

        img_setting = (LinearLayout) view.findViewById(R.id.img_setting);
        iv_notice = (LinearLayout) view.findViewById(R.id.iv_notice);
        helpe = (LinearLayout) view.findViewById(R.id.helpe);
        gold = (LinearLayout) view.findViewById(R.id.gold);
        iv_head = (CircleImageView) view.findViewById(R.id.iv_head);
        vip = (LinearLayout) view.findViewById(R.id.vip);
        ad = (LinearLayout) view.findViewById(R.id.ad);
        recruit = (LinearLayout) view.findViewById(R.id.recruit);
        wallet = (LinearLayout) view.findViewById(R.id.wallet);
        rel_collection = (RelativeLayout) view.findViewById(R.id.rel_collection);
        rel_work = (RelativeLayout) view.findViewById(R.id.rl_work);
        rel_draft = (RelativeLayout) view.findViewById(R.id.rel_draft);
        recycler_show = (RecyclerView) view.findViewById(R.id.recycler_show);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_location = (TextView) view.findViewById(R.id.tv_location);
        tv_start = (TextView) view.findViewById(R.id.tv_start);
        fl_bindPhone = (FrameLayout) view.findViewById(R.id.fl_bindPhone);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        ll_collect_kong = (LinearLayout) view.findViewById(R.id.ll_collect_kong);
        bt_colletion = (Button) view.findViewById(R.id.bt_colletion);
        iv_notice2 = (ImageView) view.findViewById(R.id.iv_notice2);
        img_setting2 = (ImageView) view.findViewById(R.id.img_setting2);
        iv_noticepoint = (ImageView) view.findViewById(R.id.iv_noticepoint);
        mBackgroundImageView = (ImageView) view.findViewById(R.id.personal_background_image);
        img_nowork = (ImageView) view.findViewById(R.id.img_nowork);
        tv_jianjie = (TextView) view.findViewById(R.id.tv_jianjie);
        v_collect = view.findViewById(R.id.v_collect);
        v_work = view.findViewById(R.id.v_work);
        v_draft = view.findViewById(R.id.v_draft);
        iv_five = (ImageView) view.findViewById(R.id.iv_five);
        // Disabled from the start because index begins at 0; this matches the state changeSel(0)
        // sets for the favourites tab.
        iv_five.setEnabled(false);
        iv_work = (ImageView) view.findViewById(R.id.iv_work);
        iv_draft = (ImageView) view.findViewById(R.id.iv_draft);
        ll_vip_recharge = (LinearLayout) view.findViewById(R.id.ll_vip_recharge);
        ll_vip_recharge.setOnClickListener(this);
        iv_hg = (ImageView) view.findViewById(R.id.iv_hg);
        tv_jb = (TextView) view.findViewById(R.id.tv_jb);
        if (mBackgroundImageView != null) {
            mBackgroundImageView.setBackgroundResource(R.mipmap.my_logo);
        }
        mScrollView = (CustomerScrollView) view.findViewById(R.id.personal_scrollView);
        // The header image is handed to the scroll view only while isfirst is false. It starts false
        // and is set only inside this block.
        if (!isfirst) {

            mScrollView.setImageView(mBackgroundImageView);
            isfirst = true;
        }
        mScrollView.setOnHeaderRefreshListener(this);

        // The notice dot is shown every time the view is built; tapping either notice control
        // hides it again.
        iv_noticepoint.setVisibility(View.VISIBLE);
        img_setting.setOnClickListener(this);
        img_setting2.setOnClickListener(this);
        helpe.setOnClickListener(this);
        gold.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        vip.setOnClickListener(this);
        ad.setOnClickListener(this);
        recruit.setOnClickListener(this);
        wallet.setOnClickListener(this);
        rel_collection.setOnClickListener(this);
        rel_draft.setOnClickListener(this);
        rel_work.setOnClickListener(this);
        iv_notice.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        bt_colletion.setOnClickListener(this);
        iv_notice2.setOnClickListener(this);
        tv_start.setOnClickListener(this);
    }

    /**
     * 数据赋值
     */
    private void initValue() {
        //图片加载工具类
        ImageLoaderUtils.loadBitmap(userData.getInstance().getAvatar(), iv_head, R.drawable.head_port);
        //姓名
        tv_name.setText(userData.getNickname());
        //位置
        tv_location.setText(userData.getLocation());
        // The bind-phone banner appears only when the phone is null or empty and the first-visit
        // flag is still false. The flag is then set, so on the next resume the else branch hides
        // the banner. For example, an account with phone "" sees the banner once and never again.
        if ((UserData.getInstance().getPhone() == null || UserData.getInstance().getPhone().equals("")) && (!UserData.getInstance().isfirstToMy())) {
            fl_bindPhone.setVisibility(View.VISIBLE);
            UserData.getInstance().setIsfirstToMy(true);
        } else {
            fl_bindPhone.setVisibility(View.GONE);
        }

        // An isvip of "1" marks a non-member: the crown is hidden and the small grey label is
        // used. Any other value shows the crown and the larger VIP label.
        if (userData.getIsvip().equals("1")/*会员标识位=1 非会员 */) {
            iv_hg.setVisibility(View.GONE);
            tv_jb.setText("普通用户");
            tv_jb.setTextSize(14);
            tv_jb.setTextColor(getResources().getColor(R.color.location));
        } else {
            iv_hg.setVisibility(View.VISIBLE);
            tv_jb.setText("VIP");
            tv_jb.setTextSize(16);
            tv_jb.setTextColor(getResources().getColor(R.color.tv_pay));
        }
    }

    /**
     * 收藏，作品,草稿发送请求
     *
     * @param tag
     */
    private void sendReqCollectWorkDraft(final int tag) {

        // Tags select the endpoint: 19 favourites, 35 works or drafts, 17 delete a favourite.
        // onSuccess only acts on 19 and 35, so a tag 17 response changes nothing on screen.
        RequestParams params = null;
        if (tag == 19) {
            //收藏
            params = XutilsHeader.initParams(SeverUrl.APP_COLLECTLIST_URL);
        } else if (tag == 35) {
            //作品
            params = XutilsHeader.initParams(SeverUrl.APP_MYWORKE_URL);

            // Example: when the local drafts list is empty, the handler sets makeStatus to "0".
            // The request then carries makeStatus=0, and the server returns drafts instead of
            // works.
            if (makeStatus.equals("0")) {
                params.addBodyParameter("makeStatus", makeStatus);
            }
        } else if (tag == 17) {
            //取消收藏视频
            params = new RequestParams(SeverUrl.APP_DELETECOLLECT_URL);
        }

        // makeStatus is copied at send time because a tab tap can change the field before the
        // response arrives; the callback routes by the value the request was sent with.
        final String status = makeStatus;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("==Result==", result);
                Gson gson = new Gson();
                if (tag == 19) {
                    //收藏
                    templateInfoData = gson.fromJson(result, ReceivedData.TemplateInfoData.class);
                    // Code 1 means success and hands off to the handler. Code 2 is treated as a
                    // login problem: the server message is toasted and the login screen opens.
                    // Other codes are ignored.
                    if (templateInfoData.code == 1) {
                        Message msg = new Message();
                        msg.what = 12345678;
                        handler.sendMessage(msg);
                    } else if (templateInfoData.code == 2) {
                        ToastUtils.showToast(getActivity(), templateInfoData.message);
                        UIHelper.startActivity(getActivity(), LoginActivity.class);
                    }
                } else if (tag == 35) {
                    //作品
                    productData = gson.fromJson(result, ReceivedData.AppUserProductData.class);
                    if (productData.code == 1) {
                        //作品数据接口已经和草稿数据接口合并了，通过makeStatus，0为草稿数据，1为作品数据
                        if (status.equals("1")) {
                            Message msg = new Message();
                            msg.what = 12345679;
                            handler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 12345677;
                            handler.sendMessage(msg);
                        }
                    } else if (productData.code == 2) {
                        ToastUtils.showToast(getActivity(), productData.message);
                        UIHelper.startActivity(getActivity(), LoginActivity.class);

                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("==ex err==", ex.toString());
                // Errors are passed to the loading helper; no handler message is posted, so the
                // list keeps whatever it showed before.
                LoadingUtils.cannel(getActivity(), ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.i("==cex err==", cex.toString());
            }

            @Override
            public void onFinished() {
                Log.i("==err==", "filed");
            }
        });

    }

    /**
     * Runs the UI side of every load. Each code reads the field its producer filled just before
     * posting: 123456789 reads dataList, 12345677 and 12345679 read productData, and 12345678
     * reads templateInfoData.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Local drafts: a non-empty list is shown directly. An empty one falls back to the
                // server drafts request, whose result arrives as 12345677.
                case 123456789://草稿
                    // Marks the drafts context in Cut_SDK before any item can be opened; the works
                    // case sets it back to false.
                    Cut_SDK.getInstance().setToDraft(true);
                    if (dataList != null && dataList.size() > 0 && !dataList.equals("[]")) {
                        //横向
                        recycler_show.setVisibility(View.VISIBLE);
                        ll_collect_kong.setVisibility(View.GONE);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        recycler_show.setLayoutManager(linearLayoutManager);


                        ShowDraftAdapter workDraftAdapter = new ShowDraftAdapter(getContext(), dataList);
                        recycler_show.setAdapter(workDraftAdapter);
                        workDraftAdapter.setItemClickListener(new MyCollectItemClickListener() {
                            @Override
                            public void OnItemClick(int position) {

                                // position comes from the adapter built on this same dataList, so
                                // it indexes the row the user tapped.
                                Draft draft = dataList.get(position);
                                Cut_SDK.id = draft.getId();
                                CmsVideoTemplateVO video = new CmsVideoTemplateVO();
                                video.setVideoCoverUrl(draft.getCoverimg());
                                video.setVideoTitle(draft.getVideotitle());
                                // The template id is concatenated with "" to get the String form
                                // the video object's setter takes.
                                video.setTemplateId(draft.getTemplateid() + "");
                                Cut_SDK.getInstance().setVts(video);

                                // The stored zip name and JSON from the database row are passed to
                                // the editor launcher, along with the Cut_SDK state set above.
                                JumpFodderCreate.ToJump(getActivity(), draft.getZipname(), draft.getJsondata());


                            }
                        });

                    } else {
                        // makeStatus stays "0" after this, until changeSel(2) sets it back to "1"
                        // for the works tab.
                        makeStatus = "0";
                        sendReqCollectWorkDraft(35);
                    }
                    break;
                case 12345677:
                    //草稿  makeStatus 0
                    Cut_SDK.getInstance().setToDraft(true);
                    // The list is taken from the shared productData field, which the callback set
                    // just before posting this code.
                    uupData = productData.data;
                    if (uupData != null && uupData.size() > 0) {
                        //横向
                        recycler_show.setVisibility(View.VISIBLE);
                        ll_collect_kong.setVisibility(View.GONE);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        recycler_show.setLayoutManager(linearLayoutManager);
                        recycler_show.setBackgroundColor(getActivity().getResources().getColor(R.color.white));

                        workDraftAdapter = new ShowWorkDraftAdapter(getContext(), uupData);

                        recycler_show.setAdapter(workDraftAdapter);
                        workDraftAdapter.setItemClickListener(new MyCollectItemClickListener() {
                            @Override
                            public void OnItemClick(int position) {

                                Cut_SDK.getInstance().setProductionId(uupData.get(position).getProductionId() + "");
                                UpManageUtils.UploadManages(uupData.get(position));
                                // isUpDown "1" sets from_port to false; any other value sets it to
                                // true. The item is also passed to UpManageUtils before the drafts
                                // editor opens.
                                if (uupData.get(position).getIsUpDown().equals("1")) {
                                    Cut_SDK.getInstance().setFrom_port(false);
                                } else {
                                    Cut_SDK.getInstance().setFrom_port(true);
                                }
                                Cut_SDK.getInstance().setFromDrafts(true);

                                //跳转到草稿
                                UIHelper.startActivity(getActivity(), DraftsAEActivity.class);
                            }
                        });

                    } else {
                        // Empty server drafts: the list is hidden and the empty panel gets the
                        // no-works image and the save-draft texts. The same button then leads to
                        // the search screen in onClick.
                        recycler_show.setVisibility(View.GONE);
                        ll_collect_kong.setVisibility(View.VISIBLE);
                        img_nowork.setImageResource(R.drawable.no_works);

                        tv_jianjie.setText("快去保存草稿吧");
                        bt_colletion.setText("去保存");


                    }

                    break;
                case 12345678://收藏
                    // templateInfoData was parsed in the tag 19 callback just before this code was
                    // posted.
                    data = templateInfoData.data;
                    Log.d("dataObject", "dataObject-----------" + String.valueOf(data));
                    if (data != null && data.size() > 0) {
                        //横向
                        recycler_show.setVisibility(View.VISIBLE);
                        ll_collect_kong.setVisibility(View.GONE);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        recycler_show.setLayoutManager(linearLayoutManager);
                        recycler_show.setBackgroundColor(getActivity().getResources().getColor(R.color.white));

                        adpter = new ShowCollectionAdapter(getContext(), data);
                        recycler_show.setAdapter(adpter);
                        adpter.setItemClickListener(new MyCollectItemClickListener() {
                            @Override
                            public void OnItemClick(int position) {
                                // Cut_SDK.fromW "coll" tells the player the video was opened from
                                // favourites; the works case uses "colls".
                                Cut_SDK.fromW = "coll";
                                Cut_SDK.noNeed = false;
                                CmsVideoTemplateVO cmsVideoTemplateVO = data.get(position);
                                JumpPlayVideo.startActivityEase(getActivity(), cmsVideoTemplateVO);
                            }
                        });


                    } else {
                        recycler_show.setVisibility(View.GONE);
                        ll_collect_kong.setVisibility(View.VISIBLE);
                        // Empty favourites get their own image and texts. bt_colletion's click is
                        // the same for every tab and always opens the search result screen.
                        img_nowork.setImageResource(R.drawable.collect_k);
                        tv_jianjie.setText("您还没有收藏，快去添加一个吧");
                        bt_colletion.setText("进行收藏");

                    }
                    break;
                case 12345679://作品  makeStatus 1
                    // Works turn the drafts flag off again, so a work opened from here is not
                    // treated as a draft.
                    Cut_SDK.getInstance().setToDraft(false);
                    uupData = productData.data;
                    if (uupData != null && uupData.size() > 0) {
                        //横向
                        recycler_show.setVisibility(View.VISIBLE);
                        ll_collect_kong.setVisibility(View.GONE);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        recycler_show.setLayoutManager(linearLayoutManager);
                        recycler_show.setBackgroundColor(getActivity().getResources().getColor(R.color.white));

                        workDraftAdapter = new ShowWorkDraftAdapter(getContext(), uupData);
                        recycler_show.setAdapter(workDraftAdapter);
                        workDraftAdapter.setItemClickListener(new MyCollectItemClickListener() {
                            @Override
                            public void OnItemClick(int position) {
                                Cut_SDK.fromW = "colls";
                                UcenterUserProductionVo ucenterUserProductionVo = uupData.get(position);
                                // The tapped production item is passed straight to the player
                                // launcher.
                                JumpPlayVideo.startActivityEase(getActivity(), ucenterUserProductionVo);

                            }
                        });

                    } else {
                        recycler_show.setVisibility(View.GONE);
                        ll_collect_kong.setVisibility(View.VISIBLE);
                        img_nowork.setImageResource(R.drawable.no_works);
                        tv_jianjie.setText("您还没有作品，快去制作吧");
                        bt_colletion.setText("去制作");
                    }

                default:
                    break;
            }

        }
    };

    /**
     * 获取草稿数据库数据
     */
    private void ShowDraftsBdData() {
        // Reads every stored draft row and then posts 123456789. The handler decides between
        // showing the rows and asking the server.
        Cursor cursor = helper.queryData();
        // Clearing first keeps rows from an earlier load from being listed twice.
        if (dataList != null && dataList.size() > 0 && !dataList.equals("[]")) {
            dataList.clear();
        }
        // moveToFirst returns false for an empty result. The list then stays empty, the message is
        // still posted, and the handler falls back to the server drafts request.
        if (cursor.moveToFirst()) {
            do {
                Draft draft = new Draft();

                // Columns are read by position 0 to 7 as id, JSON data, cover image, title,
                // template id, video time, create time and zip name. A change to the query's
                // column order in the helper must be mirrored here.
                draft.setId(cursor.getInt(0));
                draft.setJsondata(cursor.getString(1));
                draft.setCoverimg(cursor.getString(2));
                draft.setVideotitle(cursor.getString(3));
                draft.setTemplateid(cursor.getString(4));
                draft.setVideotime(cursor.getString(5));
                draft.setCreatetime(cursor.getString(6));
                draft.setZipname(cursor.getString(7));
                //存入草稿Bean类   Draft
                dataList.add(draft);
            } while (cursor.moveToNext());
        }
        // The cursor is closed before the message is posted; the handler only needs the copied
        // Draft objects.
        cursor.close();
        Message msg = new Message();
        msg.what = 123456789;
        handler.sendMessage(msg);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_head:
                UIHelper.startActivity(getContext(), PersonActivity.class);
                break;
            case R.id.iv_notice:
                // Both notice controls hide the red dot before opening the notice screen; the two
                // settings controls below likewise share a target.
                iv_noticepoint.setVisibility(View.GONE);
                UIHelper.startActivity(getContext(), NoticeActivity.class);
                break;
            case R.id.img_setting:
                UIHelper.startActivity(getContext(), SettingActivity.class);
                break;

            case R.id.iv_notice2:
                iv_noticepoint.setVisibility(View.GONE);
                UIHelper.startActivity(getContext(), NoticeActivity.class);
                break;
            case R.id.img_setting2:
                UIHelper.startActivity(getContext(), SettingActivity.class);
                break;
            case R.id.iv_close:
                fl_bindPhone.setVisibility(View.GONE);
                break;
            case R.id.rel_collection://我的收藏
                // The tab handlers only store index and call changeSel, so onResume can reload the
                // same tab later from index.
                index = 0;
                changeSel(index);

                break;

            case R.id.rl_work:
                index = 2;
                changeSel(index);

                break;
            case R.id.rel_draft:
                index = 1;
                changeSel(index);
                break;
            case R.id.bt_colletion:
                // The "12345678" argument and Cut_SDK.type_id are passed to the search result
                // screen whatever empty state is showing.
                UIHelper.startActivity(getActivity(), SearchResultActivity.class, "12345678", Cut_SDK.type_id);
                break;
            case R.id.wallet:

                // Wallet and recruit open only when the context-taking isLogin check returns true;
                // the other shortcuts open without that check.
                if (userData.getInstance().isLogin(getContext()))
                    UIHelper.startActivity(getContext(), WalletActivity.class);
                break;
            case R.id.gold:
                UIHelper.startActivity(getContext(), GoldActivity.class);
                break;
            case R.id.helpe:
                UIHelper.startActivity(getContext(), CouponActivity.class);
                break;
            case R.id.ad:
                UIHelper.startActivity(getContext(), ADActivity.class);
                break;
            case R.id.vip:
                UIHelper.startActivity(getContext(), VIPActivity.class);
                break;
            case R.id.recruit:

                if (userData.getInstance().isLogin(getContext()))
                    UIHelper.startActivity(getContext(), RecruitActivity.class);
                break;
            case R.id.ll_vip_recharge://会员充值
                UIHelper.startActivity(getContext(), VipRechargeActivity.class);
                break;
            default:
                break;

        }
    }

    /**
     * Any sel other than 0 or 2 is treated as drafts. Example: sel 1 shows v_draft, disables
     * iv_draft and reads the local database.
     */
    private void changeSel(int sel) {
        if (sel == 0) {
            v_collect.setVisibility(View.VISIBLE);
            v_draft.setVisibility(View.INVISIBLE);
            v_work.setVisibility(View.INVISIBLE);

            //收藏，画笔为false,其余2个图片为true
            iv_five.setEnabled(false);
            iv_work.setEnabled(true);
            iv_draft.setEnabled(true);

            //收藏
            sendReqCollectWorkDraft(19);
        } else if (sel == 2) {
            v_work.setVisibility(View.VISIBLE);
            v_draft.setVisibility(View.INVISIBLE);
            v_collect.setVisibility(View.INVISIBLE);

            //作品,作品图片为false,其余的为true
            iv_five.setEnabled(true);
            iv_work.setEnabled(false);
            iv_draft.setEnabled(true);

            // Only the works tab checks login here; favourites send their request without it and
            // rely on the code 2 reply to reach the login screen.
            if (userData.getInstance().isLogin(getContext())) {
                //作品
                makeStatus = "1";
                sendReqCollectWorkDraft(35);
            }
        } else {
            v_draft.setVisibility(View.VISIBLE);
            v_collect.setVisibility(View.INVISIBLE);
            v_work.setVisibility(View.INVISIBLE);

            //草稿,草稿图片为false,其余2个图片为true
            iv_five.setEnabled(true);
            iv_work.setEnabled(true);
            iv_draft.setEnabled(false);
            //草稿箱数据库
            ShowDraftsBdData();

        }

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        // userData must be refreshed before initValue, which reads the nickname, location and VIP
        // flag from it.
        userData = userData.getInstance();
        initValue();
        // The remembered tab is reloaded only for a logged-in user; otherwise the lists keep their
        // last state.
        if (userData.getInstance().isLogin())
            changeSel(index);
    }

    /**
     * 接收通知
     *
     * @param notification
     * @return
     */
    @Override
    public boolean onNotification(Notification notification) {
        // Every notification returns true; the "remove" key only reads arg1 into a local.
        if (notification.key.equals("remove")) {
            int flag = notification.arg1;
        }
        return true;
    }

    /**
     * 下拉刷新时清除背景图片
     */
    @Override
    public void onHeaderRefresh(CustomerScrollView view) {

        // The header image is cleared on the stored scroll view and on the one passed in, so the
        // pull-to-refresh stretch effect stops using it.
        mScrollView.setImageView(null);
        view.setImageView(null);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in onCreateView, so the notification centre keeps no
        // reference to a destroyed fragment.
        NotificationCenter.defaultCenter.removeListener(this);
    }

}
