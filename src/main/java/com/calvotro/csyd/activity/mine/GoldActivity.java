/*
 * Shows the earn-coins screen with four entries: rate the app in a store app, show an invite-code
 * popup, and open a share menu from either the recommend row or the invite button. The share
 * content, a title, text, image URL and an invite link carrying the user id, is set once in init
 * through ShareShow, which reports results back to this activity as its PlatformActionListener.
 * Those results are passed through UIHandler to handleMessage, which shows a toast on failure and
 * a success popup on completion.
 */
package com.calvotro.csyd.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.calvotro.csyd.R;
import com.calvotro.csyd.api.SeverUrl;
import com.calvotro.csyd.base.CommonTitle;
import com.calvotro.csyd.base.TitleGetBar;
import com.calvotro.csyd.data.UserData;
import com.calvotro.csyd.share.ShareModel;
import com.calvotro.csyd.share.ShareShow;
import com.calvotro.csyd.utils.AlphaUtils;
import com.calvotro.csyd.view.LittlePopupWindow;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

public class GoldActivity extends CommonTitle implements View.OnClickListener,
		PlatformActionListener, Handler.Callback {

	private RelativeLayout recommend;
	private Button bt_yqzc;
	/**
	 * Share menu, built on first use and kept for reuse. Each menu option sets it back to null, so
	 * the next open builds a fresh one.
	 */
	private PopupWindow pop;
	/**
	 * Success popup, created anew on each completed share.
	 */
	private PopupWindow pop2;
	private View view;

	private ShareShow share = null;
	private String text = "邀请好友获得3云币，赶快来参与吧！";
	private String imageurl = "http://h.hiphotos.baidu.com/image/pic/item/ac4bd11373f082028dc9b2a749fbfbedaa641bca.jpg";
	private String title = "创视云端";
	/**
	 * Built when the field initialises, so the user id and token are the ones current when this
	 * activity is created.
	 */
	private String url2 = SeverUrl.getAppShareUrl() + "userId="
			+ UserData.getInstance().getUserId() + "&&imgurl=" + imageurl
			+ "&&to=" + 3 ;
	private LinearLayout ll_quan;
	/**
	 * Rebuilt on each tap of the invite-code row.
	 */
	private LittlePopupWindow littlePopupWindow;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TitleGetBar.getBar(GoldActivity.this);
		setContentView(R.layout.activity_gold);
		setTitle("赚金币");
		setTitleLeft().setOnClickListener(this);
		initView();
		init();
	}

	private void init() {
		// initShareParams must run before any share(n) call from the menu. It runs once here in
		// onCreate, so the content is fixed for the life of the activity.
		share = new ShareShow(this);
		share.setPlatformActionListener(this);
		ShareModel model = new ShareModel();
		model.setImageUrl(imageurl);
		model.setText(text);
		model.setTitle(title);
		model.setUrl(url2 );
		share.initShareParams(model);
	}

	private void initView() {
		RelativeLayout favourable_comment = (RelativeLayout) findViewById(R.id.favourable_comment);
		RelativeLayout invite_code = (RelativeLayout) findViewById(R.id.invite_code);
		recommend = (RelativeLayout) findViewById(R.id.recommend);
		ll_quan = (LinearLayout) findViewById(R.id.ll_quan);
		bt_yqzc = (Button) findViewById(R.id.bt_yqzc);
		favourable_comment.setOnClickListener(this);
		invite_code.setOnClickListener(this);
		recommend.setOnClickListener(this);
		bt_yqzc.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			GoldActivity.this.finish();
			break;
		case R.id.favourable_comment:
			goToMarket(GoldActivity.this, "com.calvotro.csyd.yingyongbao");
			break;
		case R.id.invite_code:
		
			// Any item in the invite-code popup only closes it.
			View.OnClickListener itemsOnClicks = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					littlePopupWindow.dismiss(); 
				}
			};

			littlePopupWindow = new LittlePopupWindow(this, itemsOnClicks);
			littlePopupWindow.setBackgroundDrawable(new BitmapDrawable());
			littlePopupWindow.showAtLocation(
					(View) GoldActivity.this.findViewById(R.id.invite_code),
					Gravity.CENTER, 0, 0);
			littlePopupWindow
					.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							littlePopupWindow.dismiss(); 
						}
					});
			break;
		case R.id.recommend:
			createMenu();
			break;
		case R.id.bt_yqzc:
			// The background is dimmed only on this path. Each option in the share menu, and any
			// other dismissal, restores alpha to 1.
			AlphaUtils.backgroundAlpha(GoldActivity.this, 0.6f);
			createMenu();
			break;
		default:
			break;
		}
	}

	/**
	 * Shows only the invite heading and hides the plain share heading and the ll_show_bj row. Each
	 * option passes its own index to share.share (1, 0, 3, 2 or 4), and rl_share closes the menu
	 * without sharing.
	 */
	private void createMenu() {
		Log.i("==url==", url2);
		if (pop == null) {
			View popMenu = LayoutInflater.from(this).inflate(
					R.layout.sharegofriend_pop, null);

			TextView tv_share = (TextView) popMenu.findViewById(R.id.tv_share);
			TextView tv_yq = (TextView) popMenu.findViewById(R.id.tv_yq);

			tv_share.setVisibility(View.GONE);
			tv_yq.setVisibility(View.VISIBLE);

			pop = new PopupWindow(popMenu, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
			pop.setFocusable(true);
			// Back or a touch outside also closes the menu, so every dismissal undoes the dimming.
			pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					AlphaUtils.backgroundAlpha(GoldActivity.this, 1f);
				}
			});
			popMenu.findViewById(R.id.ll_show_bj).setVisibility(View.GONE);
			popMenu.findViewById(R.id.ll_wechat).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							AlphaUtils.backgroundAlpha(GoldActivity.this, 1f);
							share.share(1);
							pop.dismiss();
							// Clearing pop after dismiss makes the next createMenu inflate a new
							// menu. A back or outside dismissal leaves pop set, so the same menu
							// is shown again.
							pop = null;
						}
					});
			popMenu.findViewById(R.id.ll_circle_of_friends).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							AlphaUtils.backgroundAlpha(GoldActivity.this, 1f);
							share.share(0);
							pop.dismiss();
							pop = null;
						}
					});
			popMenu.findViewById(R.id.ll_micro_blog).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							AlphaUtils.backgroundAlpha(GoldActivity.this, 1f);
							share.share(3);
							pop.dismiss();
							pop = null;
						}
					});
			popMenu.findViewById(R.id.ll_qq).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AlphaUtils.backgroundAlpha(GoldActivity.this, 1f);
					share.share(2);
					pop.dismiss();
					pop = null;
				}
			});
			popMenu.findViewById(R.id.ll_space).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							AlphaUtils.backgroundAlpha(GoldActivity.this, 1f);
							share.share(4);
							pop.dismiss();
							pop = null;
						}
					});
			popMenu.findViewById(R.id.rl_share).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							AlphaUtils.backgroundAlpha(GoldActivity.this, 1f);
							pop.dismiss();
							pop = null;
						}
					});

		}

		// Anchored to the bottom of the window through the recommend view, whichever entry opened
		// it.
		pop.showAtLocation(recommend, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
		// Sends what 0 and arg1 0, a message that handleMessage ignores.
		Message msg = new Message();
		msg.what = 0;
		Log.d("SP", "onCancel");
		UIHandler.sendMessage(msg, this);

	}

	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		// msg.what stays 0, so handleMessage shows no toast. Success is shown by the popup from
		// createShare instead, which handleMessage opens on the UI thread for arg1 1.
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		Log.e("SP", "onComplete");
		UIHandler.sendMessage(msg, this);

	}

	/**
	 * Creates a full-screen popup over ll_quan; tapping ll_wai closes it.
	 */
	private void createShare() {
		View popMenu = LayoutInflater.from(this).inflate(
				R.layout.share_sucess, null);
		LinearLayout ll_wai = (LinearLayout) popMenu.findViewById(R.id.ll_wai);
		pop2 = new PopupWindow(popMenu, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		pop2.setFocusable(true);
		ll_wai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop2.dismiss();
			}
		});
		pop2.showAtLocation(ll_quan, Gravity.CENTER, 0, 0);
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		// Sends what 1, which handleMessage turns into a failure toast.
		Message msg = new Message();
		msg.what = 1;
		Log.e("SP", "onError");
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// what is checked before arg1, so an error message always shows the toast. Returning false
		// reports the message as not handled.
		if (msg.what == 1) {
			Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
		} else if (msg.arg1 == 1) {
			createShare();
		}
		return false;
	}

	/**
	 * Opens the store page for packageName and limits the intent to one store app with setPackage.
	 * An empty name does nothing, and if that app is absent, startActivity throws and the catch
	 * shows a toast.
	 */
	public static void goToMarket(Context context, String packageName) {
		Uri uri;
		try {
			if (!TextUtils.isEmpty(packageName)) {
				uri = Uri.parse("market://details?id=" + packageName);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setPackage("com.tencent.android.qqdownloader");
				// Needed because this static method can be given a context that is not an
				// Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		} catch (Exception e) {
			Toast.makeText(context, "您的手机没有安装Android应用市场",
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

}
