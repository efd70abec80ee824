/*
 * Drives the settings screen: it shows the cache size and version name, opens sub-screens, logs
 * out, shows a share popup, checks for updates and clears the cache. An update check reads the
 * channel from manifest meta-data, sends it with the versionCode through sendReqAppUpdate, and
 * stores the parsed reply in the field data. When the reply code is 0, it posts 1234568 to
 * handler, which turns the update log into a message for AppUpdateUtil. Share results from the
 * share SDK come back through PlatformActionListener and are forwarded to handleMessage via
 * UIHandler. The popup pop is built lazily and set to null after each choice, so every opening
 * inflates a fresh one.
 */
package com.calvotro.csyd.activity.mine;

import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.calvotro.csyd.MyApplication;
import com.calvotro.csyd.R;
import com.calvotro.csyd.api.SeverUrl;
import com.calvotro.csyd.base.CommonTitle;
import com.calvotro.csyd.base.TitleGetBar;
import com.calvotro.csyd.data.ReceivedData;
import com.calvotro.csyd.data.UserData;
import com.calvotro.csyd.db.DraftSQLiteOpenHelper;
import com.calvotro.csyd.dialog.CommomDialog;
import com.calvotro.csyd.dialog.LoadingDialog;
import com.calvotro.csyd.helper.UIHelper;
import com.calvotro.csyd.integrate.Cut_SDK;
import com.calvotro.csyd.notification.NotificationCenter;
import com.calvotro.csyd.notification.NotificationListener;
import com.calvotro.csyd.share.ShareModel;
import com.calvotro.csyd.share.ShareShow;
import com.calvotro.csyd.utils.AppUpdateUtil;
import com.calvotro.csyd.utils.CleanMessageUtil;
import com.calvotro.csyd.utils.FileUtils;
import com.calvotro.csyd.view.ValueView;
import com.google.gson.Gson;
import com.mob.tools.utils.UIHandler;

import java.io.File;
import java.util.HashMap;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class SettingActivity extends CommonTitle implements View.OnClickListener, PlatformActionListener,Handler.Callback,NotificationListener {
	private ValueView value_bbgx;
	private ValueView value_qlhc;
	private LoadingDialog dialog;
	private View view;
	private PopupWindow pop;
	private String totalCacheSize;
	private DraftSQLiteOpenHelper helper;
	private Button bt_exsit;
	private ReceivedData.AppVersionUpdateData data;
	private ShareShow share = null;
	private String message="";
	private String channel;
	private UserData userData;
	private String versionName;
	private ImageView iv_back;
	/**
	 * Runs on the main thread and reads the field data, which onSuccess assigns before posting
	 * 1234568.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Log.w("debug", "handleMessage = " + msg.obj);
			if (msg.what == 1234568){
				// Reset so that repeated update checks do not keep appending to the previous text.
				message = "";
				Log.e("==message==",message);
				// A reply with no data object means there is no newer version.
				if (data.data==null){
					AppUpdateUtil.doNotNewVersionUpdate(SettingActivity.this);
				}else {
					String downPath =data.data.getApkFileUrl();
					// The log is split on "-" and each piece is joined by what follows it. For
					// example, "1.2M-新增X-修复Y" gives "1.2M\n\n", then "新增X\n" because the next
					// piece contains 修复, then "修复Y" with nothing after it as the last piece. A
					// piece followed by one without a keyword gets "\n\t\t", so the next piece is
					// indented. The "M" test comes before the last-piece test, so a final piece
					// containing M still gets "\n\n".
					String[] split = data.data.getUpdateLog().split("-");
					for (int i = 0; i < split.length; i++) {
						if (split[i].contains("M")){
							message += split[i]+"\n\n";
						}else if (i==split.length-1){
							message +=split[i];
						}
						else if (split[i+1].contains("修复")){
							message += split[i] + "\n";
						}else if (split[i+1].contains("新增")){
							message += split[i] + "\n";
						}else if (split[i+1].contains("最新")){
							message += split[i] + "\n";
						}
						else {
							message += split[i] + "\n\t\t";
						}
					}
					AppUpdateUtil.doNewVersionUpdate(SettingActivity.this,downPath,message);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TitleGetBar.getBar(this);
		setContentView(R.layout.activity_setting);
		view = findViewById(R.id.ll_person);
		MyApplication.getInstance();
		MyApplication.addActvity(this);
		// Registers this instance with MyApplication so code outside this class can reach it.
		MyApplication.setSettingActivity(this);
		helper = new DraftSQLiteOpenHelper(this);
		init();
		initListener();
		getMetaData();
		setTitle(getResources().getString(R.string.setting));
		setShowNoTvSave();
		// The share content is fixed here, once; the popup options only pick a platform index for
		// share.share.
		initShare("示例应用", "活动邀请函", "48eeb16246dc427489c7f882a1aa1a23-cover-HQIH.jpg","48eeb16246dc427489c7f882a1aa1a23-watermark.mp4");
		setTitleLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 SettingActivity.this.finish();
			}
		});
	}

	private void init() {
		UserData userData = this.userData;
		// The singleton is kept so that logout can clear it.
		this.userData = UserData.getInstance();
		// If either lookup throws, that field keeps its previous value (null on first run) and is
		// still passed to the views below.
		try {
			totalCacheSize = CleanMessageUtil.getTotalCacheSize(getApplicationContext());
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			Log.e("==TAG==",totalCacheSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
		value_qlhc = (ValueView) findViewById(R.id.value_qlhc);
		value_qlhc.setTextValue(totalCacheSize);
		value_bbgx = (ValueView) findViewById(R.id.value_bbgx);
		value_bbgx.setTextValue("Version_"+versionName);

	}

	private void initListener() {
		findViewById(R.id.value_zhaq).setOnClickListener(this);
		findViewById(R.id.value_sjtz).setOnClickListener(this);
		findViewById(R.id.value_xy).setOnClickListener(this);
		findViewById(R.id.value_tjpy).setOnClickListener(this);
		findViewById(R.id.bt_exsit).setOnClickListener(this);
		findViewById(R.id.value_help).setOnClickListener(this);
		findViewById(R.id.value_bbgx).setOnClickListener(this);
		findViewById(R.id.value_qlhc).setOnClickListener(this);
	}
	private void initShare(String content,String title,String imgurl,String videourl){
		share = new ShareShow(SettingActivity.this);
		share.setPlatformActionListener(this);
		ShareModel shareModel = new ShareModel();
		shareModel.setText(content);
		shareModel.setTitle(title);
		shareModel.setImageUrl(imgurl);
		shareModel.setVideourl(videourl);
		shareModel.initShares();
		share.initShareParams(shareModel);
	}

	private void getMetaData() {
		try {
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			// channel stays null if the package lookup fails.
			channel = appInfo.metaData.getString("UMENG_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_exsit:
			// Logout clears the stored user, posts "go_shop" to NotificationCenter listeners, and
			// opens LoginActivity before closing this screen.
			userData.clearUserInfo();
			NotificationCenter.defaultCenter.postNotification("go_shop");
			UIHelper.startActivity(this, LoginActivity.class);
			this.finish();
			break;
		case R.id.value_zhaq:
			UIHelper.startActivity(this, AnQuanActivity.class);
			break;
		case R.id.value_sjtz:
			UIHelper.startActivity(this, SettingNoticeActivity.class);
			break;
		case R.id.value_xy:
			UIHelper.startActivity(this, XieYiActivity.class);
			break;
		case R.id.value_tjpy:
			// Dims the window to half opacity; every way of leaving the popup sets it back to 1.
			backgroundAlpha(0.5f);
			createMenu();
			break;
		case R.id.value_help:
			UIHelper.startActivity(this, HelpCenterActivity.class);
			break;
		case R.id.value_bbgx:
			try {
				int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
				Log.e("==channel==",channel);
				// The loading dialog is kept in a field because the request callbacks dismiss it.
				dialog = new LoadingDialog(this, "正在加载中", R.drawable.loading, "IMG");
				dialog.show();
				sendReqAppUpdate(String.valueOf(versionCode),channel);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			break;
		case R.id.value_qlhc:
			showDialog("你确定要清理缓存吗？");
			break;
		default:
			break;
		}
	}
	private void createMenu() {
		// The popup is inflated only when pop is null; each option dismisses it and sets pop to
		// null, so the next tap builds a new one.
		if (pop == null) {
			View menuView = LayoutInflater.from(this).inflate(R.layout.sharegofriend_pop, null);
			pop = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
			pop.setFocusable(true);
			menuView.findViewById(R.id.ll_show_bj).setVisibility(View.GONE);
			menuView.findViewById(R.id.ll_wechat).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					share.share(1);
					backgroundAlpha(1f);
					pop.dismiss();
					pop = null;
				}
			});
			menuView.findViewById(R.id.ll_circle_of_friends).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					share.share(0);
					backgroundAlpha(1f);
					pop.dismiss();
					pop = null;
				}
			});
			menuView.findViewById(R.id.ll_micro_blog).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					share.share(3);
					backgroundAlpha(1f);
					pop.dismiss();
					pop = null;
				}
			});
			menuView.findViewById(R.id.ll_qq).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					share.share(2);
					backgroundAlpha(1f);
					pop.dismiss();
					pop = null;
				}
			});
			menuView.findViewById(R.id.ll_space).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					share.share(4);
					backgroundAlpha(1f);
					pop.dismiss();
					pop = null;
				}
			});
			menuView.findViewById(R.id.rl_share).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					backgroundAlpha(1f);
					pop.dismiss();
					pop = null;
				}
			});
		}
		pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		// Also covers dismissal by touching outside or by a key press, restoring full opacity; the
		// listener is set again each time the popup is shown.
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				pop.dismiss();
				backgroundAlpha(1f);
			}
		});
	}
	private void sendReqAppUpdate(String versionCode,String channel) {
		RequestParams params = new RequestParams(SeverUrl.APP_UPDATE_URL);
		params.addBodyParameter("versionCode", versionCode);
		params.addBodyParameter("channel", channel);
		x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Log.i("==Result==", result);
				dialog.dismiss();
				Gson gson = new Gson();
				data = gson.fromJson(result,
						ReceivedData.AppVersionUpdateData.class);
				// Only code 0 reaches the handler; any other code just ends with the dialog
				// dismissed.
				if (0 == data.code) {
					Message msg = new Message();
					msg.what = 1234568;
					handler.sendMessage(msg);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.i("==ex err==", ex.toString());
				dialog.dismiss();
				Toast.makeText(SettingActivity.this, "检查更新失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
				Log.i("==cex err==", cex.toString());
				dialog.dismiss();
			}

			@Override
			public void onFinished() {
				Log.i("==err==", "filed");
			}
		});
	}
	@Override
	public void onCancel(Platform arg0, int arg1) {
		Message msg = new Message();
		// The three share callbacks send different messages: cancel uses what 0, completion leaves
		// what at 0 and sets arg1 to 1, and error uses what 1. handleMessage reacts only to what
		// 1.
		msg.what = 0;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onComplete(Platform plat, int action,HashMap<String, Object> res) {
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		Message msg = new Message();
		msg.what = 1;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			Toast.makeText(SettingActivity.this, "分享失败", Toast.LENGTH_SHORT)
					.show();
		}
		// Returning false means this method does not mark the message as handled.
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 如果弹出菜单存在，按键时关闭。
		// Any key press closes an open popup and clears pop before normal key handling runs.
		if (pop != null) {
			pop.dismiss();
			pop = null;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// 1.0 is fully opaque, and 0.5 is the dimmed value used while the popup is open.
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}
	private void showDialog(String message){
		new CommomDialog(SettingActivity.this, R.style.show_dialog, message,
				new CommomDialog.OnCloseListener() {
					@Override
					public void onSubmit(Dialog dialog, boolean confirm) {
						// On confirm, the app cache and the Cut_SDK.SAVE_FODDER directory are
						// deleted, the label is set to "0 k", and helper.DeleteData is called; a
						// cancel does nothing here.
						if (confirm) {
							CleanMessageUtil.clearAllCache(getApplicationContext());
							FileUtils.RecursionDeleteFile(new File(Cut_SDK.SAVE_FODDER));
							value_qlhc.setTextValue("0 k");
							helper.DeleteData();
							dialog.dismiss();
						}
					}
					@Override
					public void onClick(Dialog dialog, int coupon_num) {
					}
				}).setTitle("提示").setShowCoupon(true).show();

	}

	@Override
	public boolean onNotification(Notification notification) {
		// Every notification is accepted without any action taken.
		return true;
	}
}
