/*
 * Collects a video-production request (purpose, length, start time, company name, form of address
 * and phone number), each picked from a bottom popup or typed into one, and posts it to the server
 * as JSON. onCreate restores a saved draft from preferences only when the stored video id matches
 * the template id passed in the intent, so each draft belongs to one template. The title's save
 * action writes the rows to preferences and marks itself selected. The commit button checks that
 * state, then restored values, then values chosen in this session, before calling SendMsgPost. A
 * successful post reaches the handler, which may save the draft, opens CommitConsulActivity and
 * finishes.
 */
package com.calvotro.csyd.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.calvotro.csyd.R;
import com.calvotro.csyd.api.SeverUrl;
import com.calvotro.csyd.api.XutilsHeader;
import com.calvotro.csyd.base.CommonTitle;
import com.calvotro.csyd.base.TitleGetBar;
import com.calvotro.csyd.bean.param.UcenterMakeInfoDTO;
import com.calvotro.csyd.data.UserData;
import com.calvotro.csyd.dialog.LoadingDialog;
import com.calvotro.csyd.utils.ABPreferenceUtils;
import com.calvotro.csyd.utils.LoadingUtils;
import com.calvotro.csyd.utils.ToastUtils;
import com.calvotro.csyd.view.ValueView;
import com.google.gson.Gson;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@SuppressWarnings("FieldCanBeLocal")
public class ConsulActivity extends CommonTitle implements View.OnClickListener {
    /**
     * Preference keys for the draft, written together by saveUserInfo and read by onCreate;
     * KEY_VIDEOT holds the video-length row and KEY_VIDEOTIME the start-time row.
     */
    private static final String KEY_VIDEOID = "videoid";
    private static final String KEY_VIDEOT = "videoT";
    private static final String KEY_VIDEOTIME = "videoTime";
    private static final String KEY_VIDEOTYPE = "videoType";
    private static final String KEY_COMMPANYNAME = "commpanyName";
    private static final String KEY_NIKENAME = "nikeName";
    private static final String KEY_PHONE = "mobliePhone";
    /**
     * Draft values restored in onCreate; they stay null when the stored id does not match, and
     * commit tests five of them (not startTime) to decide whether a restored draft is complete.
     */
    private String videoType2, videoTime2, startTime, CommpanyName, NickName, Phone;
    /**
     * Filled only by the text-entry popup's confirm button, so each stays null until that row is
     * confirmed once in this session.
     */
    private String cammpanyName, chengName, mobilePhone;//公司名  称谓  手机号
    /**
     * Anchor for every popup; they are shown at the bottom of the window that holds this view.
     */
    @ViewInject(R.id.ll_person)
    LinearLayout view;
    @ViewInject(R.id.iv_back)
    ImageView iv_back;
    @ViewInject(R.id.video_type)
    ValueView video_type;
    @ViewInject(R.id.video_time)
    ValueView video_time;
    @ViewInject(R.id.start_time)
    ValueView start_time;
    @ViewInject(R.id.cammpany_name)
    ValueView commpany_name;
    @ViewInject(R.id.cheng_name)
    ValueView cheng_name;
    @ViewInject(R.id.moblie_phone)
    ValueView moblie_phone;
    /**
     * Row that opens the phone dialer when tapped.
     */
    @ViewInject(R.id.phone)
    ValueView BoPhone;
    /**
     * The single popup shared by the four builder methods; null means none is built, and each
     * close path sets it back to null so the next tap inflates a fresh layout.
     */
    private PopupWindow pop;
    /**
     * Input field of the latest text-entry popup; its hint tells the confirm button which of the
     * three rows to fill.
     */
    private EditText et_input;
    @ViewInject(R.id.commit)
    Button commit;
    /**
     * Set by the length popup only; commit and the handler do not test it.
     */
    private String videoTime = "";
    /**
     * These two start as "" and are set by the start-time and purpose popups; both commit and the
     * handler test them for emptiness.
     */
    private String videStartTime = "";
    private String videoType = "";
    private LoadingDialog dialog;
    /**
     * Read from the intent extra "video_id"; compared with the stored id in onCreate and sent as
     * the template id.
     */
    private String appVideoTemplateId;//视频模板Id
    private String videoCategoryName;//视频类别名称


    /**
     * 填充布局
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleGetBar.getBar(this);
        setContentView(R.layout.activity_consul);
        setTitle(getResources().getString(R.string.consul));
        // The save action and the left title view both report to this activity's onClick.
        setShowTvSave().setOnClickListener(this);
        setTitleLeft().setOnClickListener(this);
        // Fills the ViewInject fields from the inflated layout; initView and the restore below use
        // those fields, so they must run after this call.
        x.view().inject(this);
        Intent intent = getIntent();
        appVideoTemplateId = intent.getStringExtra("video_id");
        videoCategoryName = intent.getStringExtra("videoCategoryName");
        initView();
        //判断视频是不是同一个，如果不是同一个视频 就不取出数据
        String videoId = ABPreferenceUtils.getStringParam(KEY_VIDEOID);
        // Example: stored id "12" and intent id "12" fill all six rows and the draft fields; any
        // other intent id leaves the rows as the layout sets them and the draft fields null.
        if (videoId.equals(appVideoTemplateId)) {
            //获取数据
            videoType2 = ABPreferenceUtils.getStringParam(KEY_VIDEOTYPE);
            videoTime2 = ABPreferenceUtils.getStringParam(KEY_VIDEOT);
            startTime = ABPreferenceUtils.getStringParam(KEY_VIDEOTIME);
            CommpanyName = ABPreferenceUtils.getStringParam(KEY_COMMPANYNAME);
            NickName = ABPreferenceUtils.getStringParam(KEY_NIKENAME);
            Phone = ABPreferenceUtils.getStringParam(KEY_PHONE);
            //赋值
            video_type.setTextValue(videoType2);
            video_time.setTextValue(videoTime2);
            start_time.setTextValue(startTime);
            commpany_name.setTextValue(CommpanyName);
            cheng_name.setTextValue(NickName);
            moblie_phone.setTextValue(Phone);
        }
    }

    //初始化控件
    private void initView() {
        video_type.setOnClickListener(this);
        video_time.setOnClickListener(this);
        start_time.setOnClickListener(this);
        commpany_name.setOnClickListener(this);
        cheng_name.setOnClickListener(this);
        moblie_phone.setOnClickListener(this);
        commit.setOnClickListener(this);
        BoPhone.setOnClickListener(this);
    }

    /**
     * 控件点击事件处理
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
            case R.id.iv_back: {
                // Swaps the back icon's drawable before the activity finishes.
                iv_back.setBackground(getResources().getDrawable(R.drawable.arrow_feedback));
                finish();
                break;
            }
            // Writes whatever the rows show and selects the save view; that selected flag is the
            // first thing commit checks, and the toast appears without checking the write.
            case R.id.tv_save: {
                saveUserInfo();
                setShowTvSave().setSelected(true);
                ToastUtils.showToast(this, "保存成功", 0);
                break;
            }
            //点击提交按钮
            case R.id.commit: {
                // Three ways through. A draft saved in this session sends at once. A restored
                // draft whose five tested fields are non-empty sends. Otherwise every field must
                // have been chosen in this session, and then the call passes 2.
                if (setShowTvSave().isSelected()) {
                    SendMsgPost(1);
                } else {
                    // Restored start time is not part of this test, so a restored draft missing
                    // only its start time still sends.
                    if (!TextUtils.isEmpty(videoType2) && !TextUtils.isEmpty(videoTime2) && !TextUtils.isEmpty(CommpanyName) && !TextUtils.isEmpty(Phone) && !TextUtils.isEmpty(NickName)) {
                        SendMsgPost(1);
                    } else {
                        // The request is refused while any of these was not chosen in this
                        // session. videStartTime and videoType start as "" and are tested for
                        // emptiness. The other three start as null and are compared to null.
                        if (TextUtils.isEmpty(videStartTime) || TextUtils.isEmpty(videoType) || cammpanyName == null || chengName == null || mobilePhone == null) {
                            ToastUtils.showToast(this, "请填写完整的信息", 0);
                        } else {
                            SendMsgPost(2);
                        }
                    }
                }

                break;
            }
            //视频用途
            case R.id.video_type: {
                // Each row dims the window to half opacity before its popup opens; every close
                // path in the popups restores it to 1.
                backgroundAlpha(0.5f);
                createVideoTypeTime();
                break;
            }
            //视频时长
            case R.id.video_time: {
                backgroundAlpha(0.5f);
                createMenuTime();
                break;
            }
            //开始制作时间
            case R.id.start_time: {
                backgroundAlpha(0.5f);
                createMenustartTime();
                break;
            }
            //公司名
            case R.id.cammpany_name: {
                backgroundAlpha(0.5f);
                // The index picks the hint for the shared text-entry popup: 0 company name, 1 form
                // of address, 2 phone number.
                createMenu(0);
                break;
            }
            //称谓
            case R.id.cheng_name: {
                backgroundAlpha(0.5f);
                createMenu(1);
                break;
            }
            //手机号码
            case R.id.moblie_phone: {
                backgroundAlpha(0.5f);
                createMenu(2);
                break;
            }
            case R.id.phone: {
                // ACTION_DIAL only opens the dialer with the number from the tel URI filled in;
                // the user still has to start the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:10000000000"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 用sph保存数据
     */
    private void saveUserInfo() {
        // All seven keys are written together with what the rows show, whether restored or chosen
        // in this session.
        ABPreferenceUtils.saveParam(KEY_VIDEOID, appVideoTemplateId);
        ABPreferenceUtils.saveParam(KEY_VIDEOTYPE, video_type.getValueText());
        ABPreferenceUtils.saveParam(KEY_VIDEOT, video_time.getValueText());
        ABPreferenceUtils.saveParam(KEY_VIDEOTIME, start_time.getValueText());
        ABPreferenceUtils.saveParam(KEY_COMMPANYNAME, commpany_name.getValueText());
        ABPreferenceUtils.saveParam(KEY_NIKENAME, cheng_name.getValueText());
        ABPreferenceUtils.saveParam(KEY_PHONE, moblie_phone.getValueText());
    }

    /**
     * Built while the activity is constructed, so it is bound to the main thread's looper and the
     * UI work after a successful post runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Only what == 1 is handled; SendMsgPost's success callback is the only sender shown.
            if (message.what == 1) {
                Log.w("text", "上传成功......");
                // Saves when at least one of these five was set in this session. Example: a
                // restored draft sent unchanged skips this, leaving the stored keys as they were.
                // videoTime is not tested.
                if (!TextUtils.isEmpty(videStartTime) || !TextUtils.isEmpty(videoType) || !TextUtils.isEmpty(cammpanyName) || !TextUtils.isEmpty(chengName) || !TextUtils.isEmpty(mobilePhone)) {
                    saveUserInfo();//上传成功后保存用户信息
                }
                ToastUtils.showToast(ConsulActivity.this, "上传成功", 0);
                // Finishing after the start keeps the user from returning to this form with the
                // back key.
                startActivity(new Intent(ConsulActivity.this, CommitConsulActivity.class));
                finish();
            }
        }
    };

    //点击提交按钮后	发送post请求
    private void SendMsgPost(final int flag) {
        // The loading indicator is closed again in onSuccess or onError.
        LoadingUtils.show(this);
        //向服务器发送信息
        UcenterMakeInfoDTO um = new UcenterMakeInfoDTO();
        // The values are read back from the views, which may show restored draft values.
        um.setCategoryName(video_type.getValueText());
        um.setEnterpriseName(commpany_name.getValueText());
        um.setMakeTime(start_time.getValueText());
        um.setPlayTime(video_time.getValueText());
        um.setTemplateId(appVideoTemplateId);
        um.setUserAppellation(cheng_name.getValueText());
        um.setUserId(UserData.getInstance().getUserId());
        um.setUserPhone(moblie_phone.getValueText());
        // The request targets the make-info URL and carries the whole DTO, serialised by Gson, as
        // one body parameter with an empty name.
        RequestParams params = XutilsHeader.initParams(SeverUrl.APP_MAKEINFO_URL);
        params.addBodyParameter("", new Gson().toJson(um));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Closes the loading indicator, then hands off to the handler with what = 1, which
                // shows the result screen.
                LoadingUtils.cannel();
                Log.i("==Result==", result);
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("==ex err==", ex.toString());
                // The loading indicator is closed with the exception and no message is sent, so
                // the form stays open with its values.
                LoadingUtils.cannel(ConsulActivity.this, ex);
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

    //视频用途
    private void createVideoTypeTime() {
        // The popup is built only when pop is null; otherwise the popup already held in pop is
        // shown again.
        if (pop == null) {
            View popMenu = LayoutInflater.from(this).inflate(R.layout.videotype_popwindow, null);
            // Full-screen and focusable, so the blank area can be tapped to close it and the back
            // key dismisses it.
            pop = new PopupWindow(popMenu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            pop.setFocusable(true);
            //企业宣传片
            popMenu.findViewById(R.id.tv_1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each option stores its label in videoType, which commit and the handler
                    // test, and shows it in the purpose row.
                    videoType = "企业宣传片";
                    video_type.setTextValue("企业宣传片");
                    backgroundAlpha(1f);
                    pop.dismiss();
                    pop = null;
                }
            });
            //MG动画
            popMenu.findViewById(R.id.tv_2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoType = "MG动画";
                    video_type.setTextValue("MG动画");
                    backgroundAlpha(1f);
                    pop.dismiss();
                    pop = null;
                }
            });
            //点击空白处关闭
            popMenu.findViewById(R.id.ll_pop).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backgroundAlpha(1f);
                    pop.dismiss();
                    pop = null;
                }
            });
            popMenu.findViewById(R.id.tv_3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backgroundAlpha(1f);
                    videoType = "产品宣传";
                    video_type.setTextValue("产品宣传");
                    pop.dismiss();
                    pop = null;
                }
            });
            popMenu.findViewById(R.id.tv_4).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoType = "三维动画";
                    video_type.setTextValue("三维动画");
                    backgroundAlpha(1f);
                    pop.dismiss();
                    pop = null;
                }
            });
            popMenu.findViewById(R.id.tv_5).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoType = "微电影";
                    video_type.setTextValue("微电影");
                    backgroundAlpha(1f);
                    pop.dismiss();
                    pop = null;
                }
            });
            popMenu.findViewById(R.id.tv_6).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoType = "路演融资";
                    video_type.setTextValue("路演融资");
                    backgroundAlpha(1f);
                    pop.dismiss();
                    pop = null;
                }
            });
            popMenu.findViewById(R.id.tv_7).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoType = "病毒视频";
                    video_type.setTextValue("病毒视频");
                    backgroundAlpha(1f);
                    pop.dismiss();
                    pop = null;
                }
            });
            popMenu.findViewById(R.id.tv_8).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoType = "后期包装片";
                    video_type.setTextValue("后期包装片");
                    backgroundAlpha(1f);
                    pop.dismiss();
                    pop = null;
                }
            });
            popMenu.findViewById(R.id.tv_9).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoType = "其他";
                    video_type.setTextValue("其他");
                    backgroundAlpha(1f);
                    pop.dismiss();
                    pop = null;
                }
            });
        }
        // The dismiss listener is set on every show and covers closes not made through a button,
        // such as the back key, by restoring the window opacity and clearing pop.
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

    //开始制作时间
    private void createMenustartTime() {
        // Same pattern as the purpose popup, with three choices that set videStartTime and the
        // start-time row.
        if (pop == null) {
            View popMenu = LayoutInflater.from(this).inflate(R.layout.selstarttime_popwindow, null);
            pop = new PopupWindow(popMenu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            pop.setFocusable(true);
            popMenu.findViewById(R.id.nan).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chosen label goes both to videStartTime, which commit requires, and to
                    // the row, which saveUserInfo and SendMsgPost read.
                    videStartTime = "马上需要";
                    start_time.setTextValue("马上需要");
                    backgroundAlpha(1f);
                    pop.dismiss();
                    pop = null;
                }
            });
            popMenu.findViewById(R.id.nv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videStartTime = "两个月以内";
                    start_time.setTextValue("两个月以内");
                    backgroundAlpha(1f);
                    pop.dismiss();
                    pop = null;
                }
            });
            //点击空白处关闭
            popMenu.findViewById(R.id.ll_pop).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backgroundAlpha(1f);
                    pop.dismiss();
                    pop = null;
                }
            });
            popMenu.findViewById(R.id.renyao).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videStartTime = "两个月以上";
                    start_time.setTextValue("两个月以上");
                    backgroundAlpha(1f);
                    pop.dismiss();
                    pop = null;
                }
            });
        }
        // Shows at the bottom and re-registers the dismiss listener that restores opacity and
        // clears pop.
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

    private void createMenu(final int index) {
        // The company hint text; confirm compares the hint against it to recognise the company
        // case.
        final String Str = getResources().getString(R.string.setting_input_commpany_name);
        if (pop == null) {
            View popMenu = LayoutInflater.from(this).inflate(R.layout.person_popwindow, null);
            pop = new PopupWindow(popMenu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            pop.setFocusable(true);
            et_input = (EditText) popMenu.findViewById(R.id.et_input);
            // Any index other than 0, 1 or 2 leaves the hint from the layout, and then confirm
            // matches none of its three branches.
            if (index == 0) {
                et_input.setHint(Str);
            } else if (index == 1) {
                et_input.setHint(getResources().getString(R.string.setting_input_chenwei));
            } else if (index == 2) {
                et_input.setHint(getResources().getString(R.string.setting_input_mobliphone));
            }
            popMenu.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backgroundAlpha(1f);
                    pop.dismiss();
                    pop = null;
                }
            });
            //点击空白处关闭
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
                    // The target row is chosen by comparing the current hint with the three
                    // resource strings, not by index. Example: index 1 sets the form-of-address
                    // hint, so the second branch fills chengName and its row.
                    if (et_input.getHint().toString().trim().equals(Str)) {
                        // The trimmed text is stored, so an empty entry stores "", which is not
                        // null and passes commit's null test.
                        cammpanyName = et_input.getText().toString().trim();
                        commpany_name.setTextValue(cammpanyName);
                    } else if (et_input.getHint().toString().trim().equals(getResources().getString(R.string.setting_input_chenwei))) {
                        chengName = et_input.getText().toString().trim();
                        cheng_name.setTextValue(chengName);
                    } else if (et_input.getHint().toString().trim().equals(getResources().getString(R.string.setting_input_mobliphone))) {
                        mobilePhone = et_input.getText().toString().trim();
                        moblie_phone.setTextValue(mobilePhone);
                    }
                    backgroundAlpha(1f);
                    pop.dismiss();
                    pop = null;
                }
            });
        }
        // Shows the text-entry popup at the bottom; the listener restores opacity and clears pop
        // for any close.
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

    //视频时长
    private void createMenuTime() {
        // Same pattern again, with three length choices that set videoTime and the length row.
        if (pop == null) {
            View popMenu = LayoutInflater.from(this).inflate(R.layout.seltime_popwindow, null);
            pop = new PopupWindow(popMenu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            pop.setFocusable(true);
            popMenu.findViewById(R.id.nan).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the row feeds the request and the saved draft; videoTime itself is not
                    // tested by commit or the handler.
                    videoTime = "两分钟以下";
                    video_time.setTextValue("两分钟以下");
                    backgroundAlpha(1f);
                    pop.dismiss();
                    pop = null;
                }
            });
            //点击空白处关闭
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
                    videoTime = "五分钟以下";
                    video_time.setTextValue("五分钟以下");
                    backgroundAlpha(1f);
                    pop.dismiss();
                    pop = null;
                }
            });
            popMenu.findViewById(R.id.renyao).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoTime = "五分钟以上";
                    video_time.setTextValue("五分钟以上");
                    backgroundAlpha(1f);
                    pop.dismiss();
                    pop = null;
                }
            });
        }
        // Shows at the bottom and re-registers the dismiss listener that restores opacity and
        // clears pop.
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

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the whole activity window's opacity: 0.5 while a popup is open, 1 when it
        // closes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        // The dim-behind flag is added on every call, including the restoring call with 1.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
