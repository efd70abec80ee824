/*
 * Lets the user edit their profile (avatar, nickname, company name, sex, location and vocation)
 * and post it to the server. init copies the stored UserData values into fields that serve as a
 * working copy. The popups, the city screen, the wheel dialog and the photo picker change only
 * those fields and their labels. The save button posts the fields at once, or, when a photo was
 * picked, first starts the image upload on a worker thread and posts only after the UPLOADEND
 * notification arrives. A code 1 reply rewrites UserData, persists it and closes the screen.
 */
package com.calvotro.csyd.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.calvotro.csyd.MyApplication;
import com.calvotro.csyd.R;
import com.calvotro.csyd.activity.photoselect.PhotoSelectActivity;
import com.calvotro.csyd.api.SeverUrl;
import com.calvotro.csyd.api.XutilsHeader;
import com.calvotro.csyd.baiducity.SettingCityActivity;
import com.calvotro.csyd.base.CommonTitle;
import com.calvotro.csyd.base.TitleGetBar;
import com.calvotro.csyd.bean.create.Pictures;
import com.calvotro.csyd.bean.user.UcenterUser;
import com.calvotro.csyd.bean.user.UserUP;
import com.calvotro.csyd.constant.NotificationKey;
import com.calvotro.csyd.data.ReceivedData;
import com.calvotro.csyd.data.UserData;
import com.calvotro.csyd.dialog.LoadingDialog;
import com.calvotro.csyd.helper.UIHelper;
import com.calvotro.csyd.integrate.Cut_SDK;
import com.calvotro.csyd.notification.NotificationCenter;
import com.calvotro.csyd.notification.NotificationListener;
import com.calvotro.csyd.oos.OOSUploadOrDownload;
import com.calvotro.csyd.sample.PutObjectSamples;
import com.calvotro.csyd.utils.LoadingUtils;
import com.calvotro.csyd.utils.ToastUtils;
import com.calvotro.csyd.view.ValueView;
import com.calvotro.csyd.views.WheelAddress;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class PersonActivity extends CommonTitle implements View.OnClickListener,
        WheelAddress.OnAddressCListener,
        NotificationListener {
    private ValueView value_head;
    private ValueView value_addr;
    private ValueView value_name;
    private ValueView value_gs_name;
    private ValueView value_type;
    private ValueView value_phone;
    private ValueView value_sex;

    private LoadingDialog dialog;
    private WheelAddress addressDialog;
    private View view;
    private InputMethodManager manager;
    /**
     * The single popup open at a time. Every dismiss path sets it back to null, so the next
     * createMenu call inflates a fresh layout with its own hint and listeners.
     */
    private PopupWindow pop = null;
    private EditText et_input = null;
    //用户属性
    private UserData userData;
    /**
     * Working copy of the editable profile values, seeded by init, changed by the pickers and read
     * by sendUpUserInfo. For gender, 1 shows the male label and any other value shows the female
     * label.
     */
    private String gs_name = "";
    private String name = "";
    private int gender = 0;
    private String vocation = "";
    private String location = "";

    /**
     * Local path of the photo picked in onActivityResult. While it is empty the save button skips
     * the upload and posts directly.
     */
    private String file_path = "";
    private File imgfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleGetBar.getBar(this);
        setContentView(R.layout.activity_person);
        MyApplication.getInstance();
        MyApplication.addActvity(this);
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        setTitle(getResources().getString(R.string.setting_person));
        // The listener added here is removed in onDestroy. The UPLOADEND notification is what
        // triggers the profile post after an avatar upload.
        NotificationCenter.defaultCenter.addListener(NotificationKey.UPLOADEND, this);
        OOSUploadOrDownload.initOOS();
        //确定
        setShowTvSave().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no picked photo the profile is posted straight away, but only if the
                // activity is not finishing. Otherwise the upload starts first, and onNotification
                // posts once UPLOADEND arrives.
                if(TextUtils.isEmpty(file_path)){
                    if(!isFinishing()){
                        sendUpUserInfo();
                    }
                }else{
                    updateFile(file_path);
                }
            }
        });


        init();
        initListener();
        //返回
        setTitleLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * Avatar URL sent with the profile. It starts as the stored avatar and is replaced in
     * updateFile by the URL of the file about to be uploaded.
     */
    String headurl = "";

    private void init() {
        userData = UserData.getInstance();
        view = findViewById(R.id.ll_person);
        value_head = (ValueView) findViewById(R.id.value_head);
        value_addr = (ValueView) findViewById(R.id.value_addr);
        value_name = (ValueView) findViewById(R.id.value_name);
        value_gs_name = (ValueView) findViewById(R.id.value_gs_name);
        value_type = (ValueView) findViewById(R.id.value_type);
        value_phone = (ValueView) findViewById(R.id.value_phone);
        value_sex = (ValueView) findViewById(R.id.value_sex);

        if(!TextUtils.isEmpty(userData.getAvatar())){
            value_head.setIv_Head(userData.getAvatar());
        }

        // When there is no phone number a placeholder label is shown, and initListener also makes
        // the phone row unclickable.
        if (!TextUtils.isEmpty(userData.getPhone())) {
            value_phone.setTextValue(userData.getPhone());
        } else {
            value_phone.setTextValue("暂未绑定手机号");
        }
        // These seed the working copy, so saving without any edit sends the stored values back
        // unchanged.
        name = userData.getNickname();
        location = userData.getLocation();
        gender = userData.getSex();
        gs_name = userData.getCompanyName();
        vocation = userData.getVocation();
        headurl = userData.getAvatar();

        value_addr.setTextValue(userData.getLocation());
        value_name.setTextValue(userData.getNickname());
        value_gs_name.setTextValue(userData.getCompanyName());
        value_type.setTextValue(userData.getVocation());
        gender = userData.getSex();
        // Only 1 shows the male label. Any other value, including 0, shows the female label and is
        // kept as gender until the sex popup changes it.
        if (gender == 1) {
            value_sex.setTextValue("男");
        } else {
            value_sex.setTextValue("女");
        }
    }


    private void initListener() {
        findViewById(R.id.value_addr).setOnClickListener(this);
        findViewById(R.id.value_phone).setClickable(false);
        findViewById(R.id.value_sex).setOnClickListener(this);
        findViewById(R.id.value_name).setOnClickListener(this);
        findViewById(R.id.value_gs_name).setOnClickListener(this);
        findViewById(R.id.value_type).setOnClickListener(this);
        findViewById(R.id.value_head).setOnClickListener(this);

    }
    String headname = "";
    private void updateFile(final String filepath){
        // The millisecond timestamp gives each upload its own object name of the form
        // User_head_<millis>.png.
        headname="User_head_"+ System.currentTimeMillis() + ".png";

        // urlType is set to aboutPhoto before the URL is built. headurl is assigned here, before
        // the thread starts, so it already holds the new URL when the upload-end notification
        // leads to sendUpUserInfo.
        SeverUrl.urlType = SeverUrl.UrlType.aboutPhoto;
        headurl = SeverUrl.getSplitJointUrl(headname);
        // The upload runs on a new thread and this method returns without waiting. Posting the
        // profile is left to onNotification.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PutObjectSamples putOSS = new PutObjectSamples(
                        OOSUploadOrDownload.oss,
                        "csyd-picture-sc", headname,filepath,"", "head");
                putOSS.asyncPutObjectFromLocalFile();
            }
        }).start();
    }

    /**
     * Posts the working copy to the update-user URL. The loading indicator shown here is cancelled
     * in onSuccess and in onError.
     */
    private void sendUpUserInfo() {
        LoadingUtils.show(this);
        UserUP uu = new UserUP();
        uu.setUserId(userData.getUserId());
        uu.setSex("" + gender);
        uu.setAvatar(headurl);
        uu.setLocation(location);
        uu.setUserName(name);
        uu.setCompanyName(gs_name);
        uu.setVocation(vocation);
        RequestParams params = XutilsHeader.initParams(SeverUrl.APP_UPDATEUSERINFO_URL);
        // The whole UserUP object is serialized to JSON and sent as one body parameter with an
        // empty name.
        params.addBodyParameter("", new Gson().toJson(uu));

        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LoadingUtils.cannel();
                Gson gson = new Gson();
                ReceivedData.LoginData loginData = gson.fromJson(result, ReceivedData.LoginData.class);
                // Code 1 means the save succeeded. The reply's user replaces the stored one, the
                // data is saved, the server message is shown and the screen closes.
                if (loginData.code == 1) {
                    //成功
                    UcenterUser user = loginData.data.user;
                    if (null != user) {
                        // Stored VIP info is cleared first, then each field is overwritten from
                        // the server's user. A missing avatar is stored as an empty string.
                        // saveUserInfo still runs when user is null.
                        userData.clearVipUserInfo();
                        userData.setUserId(user.getUserId());
                        userData.setPhone(user.getPhone());
                        userData.setPassword(user.getPassword());
                        userData.setCreateIp(user.getCreateIp());
                        userData.setLocation(user.getLocation());
                        userData.setCompanyName(user.getCompanyName());
                        userData.setNickname(user.getNickname());
                        userData.setToken(user.getToken());
                        userData.setSex(user.getSex());
                        userData.setIsvip("" + user.getIsVip());
                        userData.setLastLoginTime(user.getVipEtime());
                        userData.setVocation(user.getVocation());
                        if (!TextUtils.isEmpty(user.getAvatar())) {
                            userData.setAvatar(user.getAvatar());
                        } else {
                            userData.setAvatar("");
                        }
                    }
                    userData.saveUserInfo();
                    ToastUtils.showToast(PersonActivity.this, loginData.data.msg);
                    finish();
                } else if (loginData.code == 2) {
                    //失败
                    ToastUtils.showToast(PersonActivity.this, loginData.message);
                    // Code 2 shows the reply's message and opens LoginActivity. This screen stays
                    // open underneath.
                    UIHelper.startActivity(PersonActivity.this, LoginActivity.class);
                } else {
                    // Any other code only shows the server message and leaves the edits in place.
                    ToastUtils.showToast(PersonActivity.this, loginData.data.msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure the indicator is cancelled and a save-failed toast appears. The
                // fields and file_path are kept, so pressing save again repeats the upload when a
                // photo was picked.
                Log.i("==ex err==", ex.toString());
                LoadingUtils.cannel();
                ToastUtils.showToast(PersonActivity.this, "保存失败");
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                Log.i("==cex err==", cex.toString());
            }

            @Override
            public void onFinished() {
                Log.i("==err==", "filed");
            }
        });
    }

    /**
     * Text-input popup for the nickname (index 0) or the company name (any other index). The hint
     * is chosen only when the popup is freshly inflated.
     */
    private void createMenu(int index) {
        final String Str = getResources().getString(R.string.setting_input_yhm);
        if (pop == null) {
            final View popMenu = LayoutInflater.from(this).inflate(R.layout.person_popwindow, null);
            pop = new PopupWindow(popMenu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            pop.setFocusable(true);
            et_input = (EditText) popMenu.findViewById(R.id.et_input);
            if (index == 0) {
                et_input.setHint(Str);
            } else {
                et_input.setHint(getResources().getString(R.string.setting_input_gsm));
            }
            popMenu.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backgroundAlpha(1f);
                    pop.dismiss();
                    pop = null;
                }
            });
            popMenu.findViewById(R.id.ll_pop).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backgroundAlpha(1f);
                    pop.dismiss();
                    pop = null;
                }
            });
            popMenu.findViewById(R.id.positive).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The field to update is chosen by comparing the hint with the nickname hint,
                    // so the hint set at creation decides the target. Input is trimmed; for
                    // example, "  Acme " typed for the company is stored as "Acme".
                    if (et_input.getHint().toString().trim().equals(Str)) {
                        name = et_input.getText().toString().trim();
                        value_name.setTextValue(name);
                    } else {
                        gs_name = et_input.getText().toString().trim();
                        value_gs_name.setTextValue(gs_name);
                    }

                    backgroundAlpha(1f);
                    pop.dismiss();
                    pop = null;
                }
            });
        }
        // The popup is shown at the bottom of the root layout. The dismiss listener also restores
        // full brightness and clears pop when the popup closes by an outside touch or the back
        // key.
        pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
                pop = null;
            }
        });

    }

    /**
     * Sex-choice popup with the same pop lifecycle as createMenu(int). Each choice sets gender to
     * 1 or 0, updates the label and dismisses.
     */
    private void createMenu() {
        getResources().getString(R.string.setting_input_yhm);
        if (pop == null) {
            final View popMenu = LayoutInflater.from(this).inflate(R.layout.selsex_popwindow, null);
            pop = new PopupWindow(popMenu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            pop.setFocusable(true);
            popMenu.findViewById(R.id.nan).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gender = 1;
                    value_sex.setTextValue("男");
                    backgroundAlpha(1f);
                    pop.dismiss();
                    pop = null;
                }
            });
            popMenu.findViewById(R.id.ll_pop).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backgroundAlpha(1f);
                    pop.dismiss();
                    pop = null;
                }
            });
            popMenu.findViewById(R.id.nv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backgroundAlpha(1f);
                    gender = 0;
                    value_sex.setTextValue("女");
                    pop.dismiss();
                    pop = null;
                }
            });
            popMenu.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backgroundAlpha(1f);
                    pop.dismiss();
                    pop = null;
                }
            });
        }
        pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                pop.dismiss();
                backgroundAlpha(1f);
                pop = null;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without intent data are ignored, including a cancelled picker.
        if (data != null) {
            // Request 103 with result 104 carries the chosen city in the "data" extra, and it
            // becomes the location.
            if (requestCode == 103 && resultCode == 104) {
                String content = data.getStringExtra("data");
                value_addr.setTextValue(content);
                location = content;
            } else if (requestCode == 105 && resultCode == 106) {
                String content = data.getStringExtra("data");
                value_type.setTextValue(content);
                vocation = content;
            } else {
                // Every other result with data, including the picker started with request 100, is
                // read as a photo list, and the first path is kept for upload.
                ArrayList<String> photos =
                        data.getStringArrayListExtra(PhotoSelectActivity.DATA);
                file_path = photos.get(0).toString();
                BitmapFactory.Options option = new BitmapFactory.Options();
                // Decodes a smaller bitmap for the preview only; the upload uses the original
                // path. The decoder rounds 7 down to 4, so a 2880x2880 photo decodes to about
                // 720x720.
                option.inSampleSize = 7;
                Bitmap bitmap = BitmapFactory.decodeFile(photos.get(0).toString(), option);
                value_head.setIv_Head(bitmap);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.value_head://头像
                // A 720x720 picture size is passed to Cut_SDK before the picker opens.
                Pictures pictures = new Pictures();
                pictures.setWidth(720);
                pictures.setHeight(720);
                Cut_SDK.getInstance().setPic(pictures);
                SelectPhoto();
                break;
            case R.id.value_name: //名字
                // The window is dimmed to 0.5 while a popup is open, and every popup close path
                // restores 1.
                backgroundAlpha(0.5f);
                createMenu(0);
                break;
            case R.id.value_sex:  //性别
                backgroundAlpha(0.5f);
                createMenu();
                break;
            case R.id.value_gs_name: //公司
                backgroundAlpha(0.5f);
                createMenu(1);
                break;
            case R.id.value_addr:  //地址
                Intent intents = new Intent(this, SettingCityActivity.class);
                startActivityForResult(intents, 103);
                break;
            case R.id.value_type: //性质
                // The wheel dialog is created lazily with the current vocation text. The pick
                // callback clears it, so the next opening starts from the new value.
                if (addressDialog == null) {
                    addressDialog = new WheelAddress(this, value_type.getValueText().toString().trim());
                    addressDialog.setAddresskListener(this);
                }
                addressDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the picker for exactly one image with request code 100. The final branch of
     * onActivityResult handles the result.
     */
    public void SelectPhoto(){
        Intent intent = new Intent(PersonActivity.this, PhotoSelectActivity.class);
        intent.putExtra(PhotoSelectActivity.IMAGE_NUM,1);
        intent.putExtra(PhotoSelectActivity.SEL_TYPE,"photo");
        startActivityForResult(intent,100);
    }

    @Override
    public void onClick(String province, String province_id) {
        value_type.setTextValue(province);
        vocation = province;
        value_type.setTextValue(vocation);
        addressDialog = null;
    }


    /**
     * Sets the alpha of this activity's window. 0.5 dims the screen while a popup is open, and 1
     * restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch-down that reaches the activity, meaning one not consumed by a view, hides the
        // soft keyboard for the focused view.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onNotification(NotificationListener.Notification notification) {

        // Only UPLOADEND posts the profile, and by then headurl holds the URL set in updateFile.
        // The method returns true for every notification.
        if (notification.key.equals(NotificationKey.UPLOADEND)){
            Log.i("==url==",headurl);
            sendUpUserInfo();
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addListener call in onCreate.
        NotificationCenter.defaultCenter.removeListener(this);
    }
}
