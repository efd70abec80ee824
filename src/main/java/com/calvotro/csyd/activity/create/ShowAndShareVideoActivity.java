/*
 * Shows the video produced by Cut_SDK, uploads it in the background and lets the user save it to
 * the gallery, share it or register it on the server as a product. onCreate fixes one upload name
 * (mp4name), starts the upload thread and prepares share parameters from the title or its hint.
 * The uploadDone flag links the upload to the save button: onNotification sets it when UPLOADEND
 * arrives, and onClick refuses to post the product until then. Playback is driven through
 * vHandler, which initValues primes with message 1003 once the player frame has been resized to a
 * 9:16 box.
 */
package com.calvotro.csyd.activity.create;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.calvotro.csyd.R;
import com.calvotro.csyd.activity.mine.LoginActivity;
import com.calvotro.csyd.api.SeverUrl;
import com.calvotro.csyd.api.XutilsHeader;
import com.calvotro.csyd.base.TitleActivity;
import com.calvotro.csyd.bean.index.CmsVideoTemplateVO;
import com.calvotro.csyd.bean.param.UcenterProductionDTO;
import com.calvotro.csyd.constant.NotificationKey;
import com.calvotro.csyd.data.ReceivedData;
import com.calvotro.csyd.helper.UIHelper;
import com.calvotro.csyd.integrate.Cut_SDK;
import com.calvotro.csyd.notification.NotificationCenter;
import com.calvotro.csyd.notification.NotificationListener;
import com.calvotro.csyd.oos.OOSUploadOrDownload;
import com.calvotro.csyd.player.PlayerControl;
import com.calvotro.csyd.sample.PutObjectSamples;
import com.calvotro.csyd.share.ShareModel;
import com.calvotro.csyd.share.ShareShow;
import com.calvotro.csyd.utils.LoadingUtils;
import com.calvotro.csyd.utils.PlayerUtils;
import com.calvotro.csyd.utils.ScreenUtils;
import com.calvotro.csyd.utils.ToastUtils;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ShowAndShareVideoActivity extends TitleActivity implements
		OnClickListener, PlatformActionListener, NotificationListener {
	/**
	 * Created in init, pointed at the output file in initValues and released in onDestroy, so init
	 * must run before initValues.
	 */
	private MediaMetadataRetriever mediaRetriever;
	private Context mContext;
	private String Tag = "CutVideoMainFrament";
	/**
	 * Static, so every instance shares these; initValues replaces PLAY_URL and savePath with the
	 * SDK output path before playback starts.
	 */
	public static String COVER_URL = "http://pic.sc.chinaz.com/files/pic/pic9/201406/apic4198.jpg";
	public static String PLAY_URL = "/storage/emulated/0/C_Fodder/zip/demo/show_out1510731268450.mp4";
	public static String savePath = "/storage/emulated/0/C_Fodder/zip/demo/show_out1510731268450.mp4";
	private int ScreenWidth;

	private static final String[] VIDEO_TYPE = { "MP4", "3GPP", "AVI", "WMV" };
	private GoogleApiClient client;
	private EditText et_title;
	private TextView tv_save;
	private ImageView img_up,img_back;
	public ImageView am_cut_igview;
	private PlayerControl playerControl;
	private LinearLayout ll_share, ll_save;
	private PopupWindow pop;
	private View view;
	private final String TAG = "ShowAndShareVideoActivity";
	private ShareShow share = null;
	private String bucket = "";
	/**
	 * H and W are filled by the runnable posted in initValues after the frame is measured, so they
	 * and both ratios read 0 until that runnable runs.
	 */
	private int K_Width = 0;
	private int H = 0;
	private int W = 0;
	private float H_ratio = 0;
	private float W_ratio = 0;

	CmsVideoTemplateVO videoInfo;
	private int Width;
	private int Height;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.work_saveforshare);
		mContext = this;
		// Paired with removeListener in onDestroy; until UPLOADEND is delivered, the save button
		// only shows a wait toast.
		NotificationCenter.defaultCenter.addListener(NotificationKey.UPLOADEND, this);
		// Fetched before init, which uses it for the title hint, and before initShare, which reads
		// its cover URL.
		videoInfo = Cut_SDK.getInstance().getVts();
		init();
		initValues();
		client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
		// Set before upAliyun because the upload thread reads it as the object key; the same name
		// is later passed to the share model and sent as the product's video URL.
		mp4name = "show_work" + String.valueOf(System.currentTimeMillis()) + ".mp4";
		// Must precede upAliyun, whose thread reads OOSUploadOrDownload.oss.
		OOSUploadOrDownload.initOOS();
		upAliyun();
		// At creation the field is normally empty, so the share text falls back to the template
		// title hint; initShare is not called again, so later edits do not change the shared text.
		String str = et_title.getText().toString();
		if (TextUtils.isEmpty(str)) {
			str = et_title.getHint().toString().trim();
		}
		initShare(str, str, videoInfo.getVideoCoverUrl(), mp4name);
	}

	String mp4name = "";

	/**
	 * Volatile so that a value written by whatever thread delivers the notification is seen by
	 * onClick on the UI thread.
	 */
	private volatile boolean uploadDone = false;

	/**
	 * Runs the put on a new thread; this file learns of completion only through the UPLOADEND
	 * notification, not from this call.
	 */
	private void upAliyun() {
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				// Uploads the local SDK output file into the fixed bucket under mp4name.
				new PutObjectSamples(OOSUploadOrDownload.oss, "csyd-video-sc", mp4name,
						Cut_SDK.getInstance().getOutPath(), "", "").asyncPutObjectFromLocalVideo();
			}
		});
		thread.start();
	}

	private void init() {
		mediaRetriever = new MediaMetadataRetriever();
		img_back = (ImageView) findViewById(R.id.img_back);
		ll_share = (LinearLayout) findViewById(R.id.ll_workshare);
		ll_save = (LinearLayout) findViewById(R.id.ll_save);
		view = findViewById(R.id.rl_tt);
		img_up = (ImageView) findViewById(R.id.img_up);
		et_title = (EditText) findViewById(R.id.et_title);
		tv_save = (TextView) findViewById(R.id.tv_save);

		if (videoInfo != null) {
			et_title.setHint(videoInfo.getVideoTitle());
		}
		img_back.setOnClickListener(this);
		ll_share.setOnClickListener(this);
		ll_save.setOnClickListener(this);
		tv_save.setOnClickListener(this);
		// Focuses the title and puts the cursor at the trimmed length, e.g. "abc  " gives position
		// 3, just after the c and before the trailing spaces.
		img_up.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				et_title.requestFocus();
				et_title.setSelection(et_title.getText().toString().trim().length());
			}
		});
		
		tv_save.setOnClickListener(this);

	}

	/**
	 * The ShareShow built here is kept in share and reused by every menu item in createMenu; this
	 * activity is its action listener.
	 */
	private void initShare(String text, String title, String imgurl, String videourl) {
		share = new ShareShow(this);
		share.setPlatformActionListener(this);
		ShareModel model = new ShareModel();
		model.setText(text);
		model.setTitle(title);
		model.setImageUrl(imgurl);
		model.setVideourl(videourl);
		model.initShares();
		share.initShareParams(model);
	}

	// 请求网络的添加作品
	private void sendReqAddProduct(final String newmp4) {
		// Uses the live field text rather than the hint, so an untouched title is sent empty even
		// though sharing used the hint.
		UcenterProductionDTO up = new UcenterProductionDTO();
		up.setTemplateId(videoInfo.getTemplateId());
		up.setVideoTitle(et_title.getText().toString());
		up.setVideoUrl(newmp4);
		up.setVideoCoverUrl(videoInfo.getVideoCoverUrl());
		RequestParams params = XutilsHeader.initParams(SeverUrl.APP_ADDPRODUCT_URL);
		// The whole DTO goes as one JSON string under an empty parameter name.
		params.addBodyParameter("", new Gson().toJson(up));
		// The loading indicator is closed in onSuccess, onError and onCancelled; onFinished leaves
		// it alone.
		LoadingUtils.show(ShowAndShareVideoActivity.this);
		x.http().post(params, new CommonCallback<String>() {
			@Override
			public void onSuccess(String s) {
				LoadingUtils.cannel();
				ReceivedData.appReqData aDate = new Gson().fromJson(s, ReceivedData.appReqData.class);
				// Every code shows the server's data text; code 2 also opens LoginActivity.
				if (aDate.code == 1) {
					ToastUtils.showToast(ShowAndShareVideoActivity.this, aDate.data);
				} else if (aDate.code == 2) {
					ToastUtils.showToast(ShowAndShareVideoActivity.this, aDate.data);
					UIHelper.startActivity(ShowAndShareVideoActivity.this, LoginActivity.class);
				} else {
					ToastUtils.showToast(ShowAndShareVideoActivity.this, aDate.data);
				}
				Log.e("==result==", s);

			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				LoadingUtils.cannel();
				Log.i("==ex err==", throwable.toString());
				ToastUtils.showToast(ShowAndShareVideoActivity.this, "保存失败，请重试");

			}

			@Override
			public void onCancelled(CancelledException e) {
				LoadingUtils.cannel();
				Log.i("==cex err==", e.toString());
			}

			@Override
			public void onFinished() {
				Log.i("==err==", "filed");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_save:
			// Blocks the product request until uploadDone, since the server is given the object
			// name of a file that must already be uploaded.
			if (!uploadDone) {
				ToastUtils.showToast(this, "视频上传中，请稍后再试");
				break;
			}
			sendReqAddProduct(mp4name);
			break;
		case R.id.img_back:
			finish();
			break;
		case R.id.ll_save:
			// 发广播更新相册
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			// Only asks the media scanner to index the existing output file; nothing is copied.
			Uri uri = Uri.fromFile(new File(Cut_SDK.getInstance().getOutPath()));
			intent.setData(uri);
			sendBroadcast(intent);
			ToastUtils.showToast(this, "保存相册成功");
			break;
		case R.id.ll_workshare:// 创建shareMenu
			createMenu();
			break;
		default:
			break;
		}
	}

	/**
	 * Reads screen size, points both static paths and the retriever at the output file, then
	 * builds the player and schedules the resize.
	 */
	public void initValues() {
		Width = PlayerUtils.getScreenWidth(this);
		Height = PlayerUtils.getScreenHeight(this);
		PLAY_URL = Cut_SDK.getInstance().getOutPath();
		savePath = Cut_SDK.getInstance().getOutPath();
		mediaRetriever.setDataSource(PLAY_URL);
		K_Width = ScreenWidth - ScreenUtils.dipConvertPx2(mContext, 50);
		// vHandler is a field initializer, so it already exists when handed to PlayerControl here.
		playerControl = new PlayerControl(this, vHandler);
		// 将播放器的宽度调整为视频宽度
		playerControl.ip_frame.post(new Runnable() {
			@Override
			public void run() {

				// Runs after the frame is laid out, so the measured height is real rather than 0.
				H = playerControl.ip_frame.getMeasuredHeight();
				// 宽度：高度
				// 1920:1080 = 16:9
				// 1080:1920 = 9:16
				double widthValue = H * 0.5625;
				// Width is height times 9/16; with H = 960, W = 540.
				W = (int) widthValue;
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(W, H);
				// Centers the frame: with screen Width 1080 and W 540 each side margin is 270.
				layoutParams.setMargins((Width - W) / 2, 0, (Width - W) / 2, 0);
				playerControl.ip_frame.setLayoutParams(layoutParams);

				// Scale against a 540x960 reference; since 0.5625 equals 540/960, both ratios come
				// out equal up to int truncation, e.g. 1.0 for H = 960.
				H_ratio = (float) H / 960;
				W_ratio = (float) W / 540;
			}
		});
		// arg1 is 0 here, so case 1003 calls startRePlayer rather than startPlayer.
		vHandler.sendEmptyMessage(1003);
	}

	private Handler vHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 1003:
				// An empty path tears the player down instead of starting it.
				if (TextUtils.isEmpty(PLAY_URL)) {// 没有视频播放地址
					playerControl.destroy();
				} else {
					if (msg.arg1 == 0) {
						playerControl.startRePlayer(PLAY_URL);
					} else {
						playerControl.startPlayer(PLAY_URL);
					}
				}
				break;
			// Codes 1005, 1002 and 1006 are not sent from this file; after initValues savePath
			// equals PLAY_URL.
			case 1005:
				playerControl.joinOnStop();
				break;
			case 1002:// fullSceen
				playerControl.setToggleFullScreen(true);
				playerControl.joinOnStop();
				break;
			case 1006:
				playerControl.startPlayer(savePath);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Listener removal, player shutdown and retriever release mirror the setup done in
		// onCreate and init.
		NotificationCenter.defaultCenter.removeListener(this);
		if (playerControl != null) {
			playerControl.closePlayer();
			playerControl.destroy();
		}
		if (mediaRetriever != null) {
			try {
				mediaRetriever.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Built fresh on each call; onStart and onStop each build an equal action for start and end.
	 */
	public Action getIndexApiAction() {
		Thing object = new Thing.Builder().setName("CutVideo Page")
				.setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]")).build();
		return new Action.Builder(Action.TYPE_VIEW).setObject(object)
				.setActionStatus(Action.STATUS_TYPE_COMPLETED).build();
	}

	// 弹出分享对话框
	private void createMenu() {
		// Built lazily; each item handler clears pop after dismissing, so the next call inflates a
		// new popup.
		if (pop == null) {
			View popMenu = LayoutInflater.from(this).inflate(R.layout.sharegofriend_pop, null);
			// -1 for both sizes is MATCH_PARENT, so the popup covers the screen and rl_share acts
			// as the tap-outside area.
			pop = new PopupWindow(popMenu, -1, -1, true);
			pop.setFocusable(true);
			popMenu.findViewById(R.id.ll_show_bj).setVisibility(View.GONE);
			popMenu.findViewById(R.id.ll_wechat).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The number passed selects the target inside ShareShow; this file only maps
					// each menu row to one index.
					share.share(1);
					pop.dismiss();
					pop = null;
				}
			});
			popMenu.findViewById(R.id.ll_circle_of_friends).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					share.share(0);
					pop.dismiss();
					pop = null;
				}
			});
			popMenu.findViewById(R.id.ll_micro_blog).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					share.share(3);

					pop.dismiss();
					pop = null;
				}
			});
			popMenu.findViewById(R.id.ll_qq).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					share.share(2);
					pop.dismiss();
					pop = null;
				}
			});
			popMenu.findViewById(R.id.ll_space).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					share.share(4);
					pop.dismiss();
					pop = null;
				}
			});
			popMenu.findViewById(R.id.rl_share).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					pop.dismiss();
					pop = null;
				}
			});
		}
		pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		// Reattached on every show, including when an existing popup is reused.
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				pop.dismiss();
			}
		});
	}

	/**
	 * 设置添加屏幕的背景透明度
	 *
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Alpha applies to the whole window, 1.0 opaque and lower values more transparent, with
		// dim-behind turned on.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	@Override
	public void onStart() {
		super.onStart();

		// Connect before start, and in onStop end before disconnect, so the action is always
		// reported on a connected client.
		client.connect();
		AppIndex.AppIndexApi.start(client, getIndexApiAction());
	}

	@Override
	public void onStop() {
		super.onStop();

		AppIndex.AppIndexApi.end(client, getIndexApiAction());
		client.disconnect();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Assumes playerControl exists, which initValues guarantees once onCreate has run.
		playerControl.ShowView();
	}

	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {

	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {

	}

	@Override
	public void onCancel(Platform plat, int action) {

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public boolean onNotification(NotificationListener.Notification notice) {
		// Only UPLOADEND changes state; returning true acknowledges every key alike.
		if (notice.key.equals(NotificationKey.UPLOADEND)) {
			uploadDone = true;
			Log.e("----","upload  success");
		}
		return true;
	}
}
