/*
 * Shows the user's collected video templates in a pull-to-refresh list. The user can filter them,
 * remove one, preview one, or start making one, and paid templates are charged against an account
 * balance. Every server call goes through SendReqCollectListData, whose int tag picks the
 * endpoint, the body parameters and how the JSON reply is handled. List replies with code 1 are
 * passed to the handler, which rebuilds the adapter; code 2 sends the user to LoginActivity. Paid
 * templates go through showDialog, then an optional coupon pick whose result rewrites price and
 * couponid, then the tag 29 consume request.
 */
package com.calvotro.csyd.activity.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.andview.refreshview.XRefreshView;
import com.calvotro.csyd.MyApplication;
import com.calvotro.csyd.R;
import com.calvotro.csyd.activity.create.StartMakeActivity;
import com.calvotro.csyd.activity.type.SearchResultActivity;
import com.calvotro.csyd.api.SeverUrl;
import com.calvotro.csyd.api.XutilsHeader;
import com.calvotro.csyd.base.CommonTitle;
import com.calvotro.csyd.base.TitleGetBar;
import com.calvotro.csyd.bean.index.CmsVideoTemplateVO;
import com.calvotro.csyd.constant.NotificationKey;
import com.calvotro.csyd.data.ReceivedData;
import com.calvotro.csyd.data.UserData;
import com.calvotro.csyd.dialog.CommomDialog;
import com.calvotro.csyd.frament.my.adapter.CollectionAdapter;
import com.calvotro.csyd.helper.UIHelper;
import com.calvotro.csyd.integrate.Cut_SDK;
import com.calvotro.csyd.interf.MyItemClickListener;
import com.calvotro.csyd.jump.JumpFodderCreate;
import com.calvotro.csyd.jump.JumpPlayVideo;
import com.calvotro.csyd.notification.NotificationCenter;
import com.calvotro.csyd.notification.NotificationListener;
import com.calvotro.csyd.utils.LoadingUtils;
import com.calvotro.csyd.utils.ToastUtils;
import com.calvotro.csyd.utils.UpManageUtils;
import com.calvotro.csyd.zipextract.ZipExtractorTask;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.Random;

import org.apache.http.conn.util.InetAddressUtils;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Serves as the click listener for the back and shop buttons, and as the NotificationListener for
 * the two keys that onCreate registers and onDestroy removes.
 */
public class CollectionActivity extends CommonTitle implements View.OnClickListener,NotificationListener {
    private static final String TAG = "CollectionActivity";
    @ViewInject(R.id.ib_back)
    ImageButton ib_back;
    @ViewInject(R.id.ib_left_arrow)
    LinearLayout ll_back;
    @ViewInject(R.id.rv_collection)
    RecyclerView rv_collection;
    @ViewInject(R.id.ll_null)
    LinearLayout ll_null;
    @ViewInject(R.id.bt_shop)
    Button bt_shop;
    @ViewInject(R.id.et_search)
    EditText et_search;
    @ViewInject(R.id.xrefreshview)
    XRefreshView xRefreshView;
    @ViewInject(R.id.search)
    LinearLayout search;
    /**
     * Id of the template whose remove button was tapped. The delete request body reads it, so it
     * is assigned just before that request is sent.
     */
    private String TemplateId;
    private List<CmsVideoTemplateVO> dataObject;
    private CollectionAdapter adpter;
    /**
     * Last parsed list, search or delete reply. onSuccess writes it before posting the message, so
     * the handler always reads the reply that triggered it.
     */
    private ReceivedData.TemplateInfoData templateInfoData;
    private String message="";
    /**
     * Price shown in the dialog and sent as consumeAmount. It is set from the tapped template, and
     * onActivityResult may later replace it with the coupon-adjusted amount.
     */
    private double price = 0.0;
    private String videoName;
    private InputMethodManager manager;
    private CommomDialog commomDialog;

    /**
     * Created during construction, so it runs on the main thread's looper and lets the network
     * callback update views safely.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0x00bc614e:
                    // Delete replies also arrive here, so after a removal the list shows whatever
                    // data the delete response carries.
                    dataObject = templateInfoData.data;
                    // A null or empty list hides the refresh view and shows the empty layout; the
                    // old adapter, if any, is left attached.
                    if (dataObject == null || dataObject.size()<= 0) {
                        ll_null.setVisibility(View.VISIBLE);
                        xRefreshView.setVisibility(View.GONE);
                    } else {
                        ll_null.setVisibility(View.GONE);
                        xRefreshView.setVisibility(View.VISIBLE);

                        // A new layout manager and adapter are built on every message, so the
                        // notifyDataSetChanged below also acts on a freshly built adapter.
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CollectionActivity.this);
                        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置为垂直布局，这也是默认的
                        rv_collection.setLayoutManager(linearLayoutManager);
                        adpter = new CollectionAdapter(CollectionActivity.this, dataObject);
                        rv_collection.setAdapter(adpter);
                        adpter.setItemClickListener(new MyItemClickListener() {
                            @Override
                            public void OnItemClick(int position) {
                                // Sets the static Cut_SDK fields noNeed and fromW before opening
                                // the player for the tapped template.
                                Cut_SDK.noNeed = false;
                                Cut_SDK.fromW="coll";
                                CmsVideoTemplateVO cmsVideoTemplateVO = dataObject.get(position);
                                JumpPlayVideo.startActivityEases(CollectionActivity.this,cmsVideoTemplateVO);

                            }

                            @Override
                            public void OnItemClick(int position, String videoTemplateId) {
                                //点击收藏
                                TemplateId = videoTemplateId;
                                SendReqCollectListData(0x00000011);

                            }

                            @Override
                            public void OnItemClick(int position, String videoTemplateId, String htThreeCategoryName) {
                                CmsVideoTemplateVO cmsVideoTemplateVO = dataObject.get(position);
                                UpManageUtils.UploadManage(cmsVideoTemplateVO);

                                // Only templates whose getMobile() is 1 take the price path; any
                                // other value opens StartMakeActivity instead.
                                if (dataObject.get(position).getMobile() == 1) {
                                    Cut_SDK.getInstance().setVts(cmsVideoTemplateVO);
                                    String videoPrice = cmsVideoTemplateVO.getVideoPrice();
                                    // A price string of "0" parses to 0.0 and opens creation
                                    // directly. A price string of "12.5" is put into the ts_create
                                    // text as "12.5" and shown in the dialog.
                                    price = Double.valueOf(videoPrice);
                                    if (price == 0.0) {
                                        JumpFodderCreate.jump(CollectionActivity.this,cmsVideoTemplateVO.getZipName());
                                    } else {
                                        message = getResources().getString(R.string.ts_create);
                                        message = String.format(message, "" + price);
                                        showDialog(message,cmsVideoTemplateVO.getZipName(),price);
                                    }
                                } else {
                                    UIHelper.startActivity(CollectionActivity.this, StartMakeActivity.class);
                                }
                            }
                        });
                    }
                    if (adpter != null) {
                        adpter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };
    /**
     * Balance parsed from UserData when the dialog is answered. If the stored account is null or
     * empty, the previous value stays, which starts at 0.0.
     */
    private double account = 0.0;
    private boolean isrefresh = false;

    /**
     * The confirm button pays if the balance covers the field price and otherwise opens
     * WalletPayActivity. The other button opens the coupon picker, but only for prices of 99 or
     * more.
     */
    private void showDialog(String message, final String zipname, final double price) {
        commomDialog = new CommomDialog(this, R.style.show_dialog, message, new CommomDialog.OnCloseListener() {
            @Override
            public void onSubmit(Dialog dialog, boolean confirm) {
                if(UserData.getInstance().getAcount()!=null && !UserData.getInstance().getAcount().equals("")) {
                    account = Double.parseDouble(UserData.getInstance().getAcount());
                }

                if (confirm) {

                    // Compares against the field price, which a chosen coupon may have lowered,
                    // rather than the price parameter.
                    if(account>=CollectionActivity.this.price) {
                        // The consume request and the jump to creation start together; the jump
                        // does not wait for the server's answer.
                        SendReqCollectListData(29);
                        JumpFodderCreate.jumpQSY(CollectionActivity.this,zipname);
                    }else{
                        UIHelper.startActivity(CollectionActivity.this,WalletPayActivity.class);
                    }
                    dialog.dismiss();
                } else {
                    // Uses the original price parameter. The dialog stays open so that
                    // onActivityResult can rewrite its text when request 205 returns.
                    if(price>=99) {
                        MyApplication.isDromActivity = true;
                        Intent intent = new Intent(CollectionActivity.this, CouponActivity.class);
                        startActivityForResult(intent, 205);

                    }
                }
            }
            @Override
            public void onClick(Dialog dialog, int position) {
            }
        });
        // The coupon label uses the same 99 threshold as the cancel branch.
        if(price>=99){
            commomDialog.setCouponNum("可使用优惠券");
        }else {
            commomDialog.setCouponNum("无可使用优惠券");
        }
        commomDialog.setTitle("提示").show();
    }

    @Override
    public boolean onNotification(Notification notification) {
        // REMOVE_ALL only switches to the empty view; no new list request is sent.
        if (notification.key.equals(NotificationKey.REMOVE_ALL)){
            ll_null.setVisibility(View.VISIBLE);
            xRefreshView.setVisibility(View.GONE);
        } else if (notification.key.equals(NotificationKey.DOWN_SUCCESS)) {
            try {
                // Unzips the file at Cut_SDK's zip_url into SAVE_PATH; an IOException is only
                // printed.
                ZipExtractorTask.upZipFile(this, new File(Cut_SDK.getInstance().getZip_url()), Cut_SDK.SAVE_PATH);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Returns true for every key.
        return true;
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        public ViewHolder(View inflate) {
            super(inflate);

        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleGetBar.getBar(this);
        setContentView(R.layout.activity_collection);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        NotificationCenter.defaultCenter.addListener(NotificationKey.REMOVE_ALL, this);
        NotificationCenter.defaultCenter.addListener(NotificationKey.DOWN_SUCCESS, this);
        // Must come after setContentView and before initET, the first request and initRefreshView,
        // because all of these use the injected fields.
        x.view().inject(this);
        initET();
        // Initial load uses the full-list tag, which also shows the loading indicator.
        SendReqCollectListData(0x00000013);
        //下拉刷新，上拉加载
        initRefreshView(xRefreshView);
        MyApplication.getInstance();
        MyApplication.addActvity(this);
    }

    private void initRefreshView(final XRefreshView xRefreshView) {
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.enableReleaseToLoadMore(true);
        xRefreshView.enableRecyclerViewPullUp(true);
        xRefreshView.enablePullUpWhenLoadCompleted(true);

        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                //在此处请求更新数据
                isrefresh = true;
                SendReqCollectListData(0x00000013);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Load-more sends no request; after 1000 ms it only marks loading as complete, so
                // the list never grows past the one full-list reply.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        xRefreshView.setLoadComplete(true);
                    }
                }, 1000);
            }
        });
    }
    //获取IP地址
    public String GetIp() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> ipAddr = intf.getInetAddresses(); ipAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = ipAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Random ran = new Random();
            int first = ran.nextInt(255);
            int second = ran.nextInt(255);
            return first+"."+second+".0.16";
        }
        Random ran = new Random();
        int first = ran.nextInt(255);
        int second = ran.nextInt(255);
        return first+"."+second+".0.16";
    }

    /**
     * Tag 0x00000013 loads the full list with the loading indicator, and 0x0000000f searches with
     * the trimmed field text. Tag 0x00000011 deletes TemplateId and tag 29 consumes balance; any
     * other tag leaves params null.
     */
    private void SendReqCollectListData(final int tag) {
        RequestParams params = null;
        if(tag == 0x00000013){
            LoadingUtils.show(this);
            params = XutilsHeader.initParams(SeverUrl.APP_COLLECTLIST_URL);
        }else if(tag==0x0000000f){
            params = XutilsHeader.initParams(SeverUrl.APP_COLLECTSEARCH_URL);
            // The trimmed text is sent even when it is empty.
            params.addBodyParameter("collectSearch",""+et_search.getText().toString().trim());
        }else if(tag == 0x00000011){
            params = XutilsHeader.initParams(SeverUrl.APP_DELETECOLLECT_URL);
            params.addBodyParameter("videoTemplateId", TemplateId);
        }else if(tag == 29){
            params = XutilsHeader.initParams(SeverUrl.APP_CONSUME_URL);
            params.addBodyParameter("videoTemplateId", Cut_SDK.getInstance().getTemplateid());
            params.addBodyParameter("consumeAmount",""+price);
            // The IP comes from GetIp, so it may be the random fallback address.
            params.addBodyParameter("ip",GetIp());
            // Starts as an empty string until a coupon is picked, and is not cleared after a
            // payment.
            params.addBodyParameter("couponId",couponid);
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("==Result==", result);
                // The loading indicator is dismissed and the refresh flag reset on every
                // successful reply, whatever the tag.
                LoadingUtils.cannel();
                isrefresh=false;
                // stopRefresh is only called while the refresh view is visible, that is, when the
                // list was not empty.
                if(xRefreshView.getVisibility()==View.VISIBLE) {
                    xRefreshView.stopRefresh();
                }
                Gson gson = new Gson();
                if (tag == 29) {
                    // A refusal (e.g. 余额不足) comes back with HTTP success: nothing is charged.
                    ReceivedData.appReqData appReqData = gson.fromJson(result, ReceivedData.appReqData.class);
                    // A null body or a code other than 1 shows the server message, or the fallback
                    // text, and returns before the local balance changes.
                    if (appReqData == null || appReqData.code != 1) {
                        ToastUtils.showToast(CollectionActivity.this, appReqData == null ? "支付失败" : appReqData.message);
                        return;
                    }
                    // Deducts locally using the account read at confirm time; for example, 50.0 -
                    // 12.5 becomes the stored account "37.5".
                    double v = account-price;
                    UserData.getInstance().setAcount(""+v);
                    UserData.getInstance().saveUserInfo();
                } else {
                    templateInfoData = gson.fromJson(result, ReceivedData.TemplateInfoData.class);
                    // Codes other than 1 and 2 are ignored without feedback.
                    if (templateInfoData.code == 1) {
                        Message msg = new Message();
                        msg.what = 0x00bc614e;
                        handler.sendMessage(msg);
                    }else if (templateInfoData.code == 2) {
                        ToastUtils.showToast(CollectionActivity.this, templateInfoData.message);
                        UIHelper.startActivity(CollectionActivity.this, LoginActivity.class);
                    }
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("==ex err==", ex.toString());
                // The error variant of cannel receives the throwable along with the activity.
                LoadingUtils.cannel(CollectionActivity.this,ex);
                isrefresh=false;
                if(xRefreshView.getVisibility()==View.VISIBLE) {
                    xRefreshView.stopRefresh();
                }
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
        // Listeners are reattached on every request, right after the post is queued; reassigning
        // the same listener has no extra effect.
        ll_back.setOnClickListener(this);
        bt_shop.setOnClickListener(this);
    }

    private void initET() {
        et_search.setCursorVisible(false);
        // Tapping search and every text edit both send a search request. Each keystroke posts its
        // own request, and whichever reply is handled last fills the list.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendReqCollectListData(0x0000000f);
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                SendReqCollectListData(0x0000000f);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both back views set the arrow drawable and finish the activity.
        switch (v.getId()) {
            case R.id.ib_left_arrow:
            case R.id.ib_back:
                ib_back.setBackground(getResources().getDrawable(R.drawable.arrow_feedback));
                finish();
                break;
            case R.id.bt_shop:
                // Opens SearchResultActivity with the fixed string and Cut_SDK.type_id, then falls
                // into default, which only breaks.
                UIHelper.startActivity(CollectionActivity.this, SearchResultActivity.class, "12345678", Cut_SDK.type_id);
            default:
                break;
        }
    }
    /**
     * Coupon id sent with tag 29; it is filled only by the coupon picker's result.
     */
    private String couponid="";
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 205 changes the price; other results leave the dialog as
        // it was.
        if (resultCode == Activity.RESULT_OK) {
            if(requestCode == 205) {
                String couponnum = data.getStringExtra("couponnum");
                couponid = data.getStringExtra("couponid");
                Log.e("==Result couponnum==",couponnum);
                Log.e("==Result couponid==",couponid);
                // Both values are truncated to int before subtracting, and the base is Cut_SDK's
                // account rather than the template price. For example, 120.7 and "20.5" give 120 -
                // 20 = 100.
                price = (int)Cut_SDK.getInstance().getAccount() - (int)Double.parseDouble(couponnum);
                message = getResources().getString(R.string.ts_create);
                message = String.format(message, "" + price);
                // Rewrites the still-open dialog so that confirming uses the reduced price.
                commomDialog.setMessage(message);
                commomDialog.setCouponNums("-"+(int)Double.parseDouble(couponnum));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this listener for both keys registered in onCreate.
        NotificationCenter.defaultCenter.removeListener(this);
    }
}
