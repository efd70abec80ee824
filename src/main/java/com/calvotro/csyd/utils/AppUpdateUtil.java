/*
 * Offers an in-app update flow: it shows an update prompt, downloads an APK over HTTP into one
 * fixed file, and then launches the system package installer. doNewVersionUpdate asks the user
 * first, and on confirm downFile opens a progress dialog and starts a background thread that
 * streams the response into cacheFile. That thread reports to a Handler built on the calling
 * thread: what 0 updates the progress bar, 1 dismisses the dialog and starts the install intent,
 * and 2 dismisses the dialog and deletes the file. The static down flag is shared between the
 * cancel button and the download loop. Installation only happens when the downloaded archive has
 * the same package name and signatures as the running app.
 */
package com.calvotro.csyd.utils;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvotro.csyd.R;
import com.calvotro.csyd.dialog.CustomDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class AppUpdateUtil {
	ProgressDialog progressDialog = null;

	// 准备下载目录与APK缓存文件
	static {
		String path= ProUtils.getSDCartPath() + "/Cut/apk/";
		File tempFile=new File(path);
		if (!tempFile.exists()){ //是否存在文件
			tempFile.mkdirs(); //创建目录
		}
		// The file name is fixed, so every download overwrites the previous one.
		cacheFile =new File(path+"csyd.apk");
		down = false;
	}

	/**
	 * Single download target shared by all downloads and by the install and delete steps.
	 */
	static File cacheFile;
	/**
	 * Set by the UI thread (true on start, false on cancel) and read by the download thread once
	 * per chunk.
	 */
	static boolean down;
	
	public static void doNotNewVersionUpdate(Context mContext) {
		CustomDialog dialog = new CustomDialog(mContext);
		dialog.setTitles(mContext.getResources().getString(R.string.update_title))
				.setMessage(mContext.getResources().getString(R.string.no_update))
				.setNegativeButton(mContext.getResources().getString(R.string.dialog_cancel),null);
				dialog.show();
	}

	/**
	 * 发现新版本询问用户是否升级
	 * @param mContext
	 * @param url	请求后台读取的APK地址
	 * @param message	后台返回的升级日志
	 */
	public static void doNewVersionUpdate(final Context mContext, final String url,
			final String message) {
		CustomDialog dialog = new CustomDialog(mContext);
		dialog.setTitles(mContext.getResources().getString(R.string.update_title))
				.setMessage(message)
				.setNegativeButton(mContext.getResources().getString(R.string.dialog_cancel),null)
				.setPositiveButton(mContext.getResources().getString(R.string.dialog_ok),new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						downFile(mContext, url);
					}
				});
				dialog.show();
	}
	
	
	/**
	 * Runs from the confirm button's click, so the dialog and the Handler below are created on the
	 * main thread.
	 */
	private static void downFile(final Context mContext, final String url) {
		// Must be true before the thread starts, or the loop stops after its first read and the
		// file is deleted.
		down = true;


		View view = View.inflate(mContext, R.layout.app_update, null);
		final ProgressBar progress = (ProgressBar) view.findViewById(R.id.progress);
		final TextView tv_progress = (TextView) view.findViewById(R.id.tv_progress);
		
		final CustomDialog dialog = new CustomDialog(mContext);
		dialog.setTitles(mContext.getResources().getString(R.string.update_title))
				.setMessage(mContext.getResources().getString(R.string.update_message))
				.setView(view)
				.setNegativeButton(mContext.getResources().getString(R.string.dialog_cancel),new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						down = false;
					}
				});
				dialog.show();
		
		// Created without a Looper argument, so it binds to the calling thread's looper and may
		// touch the progress views directly.
		@SuppressLint("HandlerLeak")
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
					switch (msg.what) {
					case 0:
						// 进度为负数时加上偏移量
						int pro = msg.arg1;
						if (pro < 0) {
							// Adds 178 to a negative value, e.g. -10 becomes 168.
							pro = 89 + 89 + pro;
						}
						progress.setProgress(pro);
						tv_progress.setText(pro + "%");
						break;
					case 1:
						dialog.dismiss();
						// 安装APK文件
						Intent intent = new Intent(Intent.ACTION_VIEW);
						if(Build.VERSION.SDK_INT>=24) {
							Uri contentUri = FileProvider.getUriForFile(mContext, "com.calvotro.csyd.fileprovider",cacheFile);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
						}else {
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setDataAndType(Uri.fromFile(cacheFile), "application/vnd.android.package-archive");
						}
						mContext.startActivity(intent);
						break;
					// Reached on cancel, on a failed signature check or on any exception, so
					// partial or rejected files never stay on disk.
					case 2:
						dialog.dismiss();
						ABFileUtil.deleteFile(cacheFile);
						break;
					default:
						break;
					}
			}
		};
		new Thread() {
			@Override
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response = null;
				FileOutputStream fos = null;
				InputStream is = null;
				// apk文件的大小
				long total = 0;
				try {
					// 连接后返回数据
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					// HttpEntity reports a negative length when it is unknown; then no progress
					// messages are sent.
					total = entity.getContentLength();
					is = entity.getContent();
					if (is != null) {
						// 若file文件存在,先删除。
						if (cacheFile.exists()) {
							cacheFile.delete();
						}
						cacheFile.createNewFile();
						fos = new FileOutputStream(cacheFile);
						byte[] buf = new byte[1024];
						int ch = -1;
						int count = 0;
						// 每次读取buf缓冲区的长度，并返回读取的buf的长度,到结束的时候，返回-1
						while ((ch = is.read(buf)) != -1) {
							// 若用户点击取消按钮后，存在file且不安装.
							if (!down) {
								break;
							}
							// 传入实际读取到的数据长度
							fos.write(buf, 0, ch);
							count += ch;
							if (total > 0) {
								// The 100L makes the product long, so it cannot overflow int; e.g.
								// 512000 of 1024000 bytes gives 50.
								int progress = (int) ((count * 100L) / total);
								Message message = handler.obtainMessage();
								message.what = 0;
								message.arg1 = progress;
								handler.sendMessage(message);
							}
						}
						fos.flush();
					}
					// Closing before the signature check ensures the whole archive has been
					// written when the PackageManager parses it.
					if (fos != null) {
						fos.close();
						fos = null;
					}
					// down is tested first, so a cancelled download skips parsing the archive.
					if (down && isSignedLikeApp(mContext, cacheFile)) {
						handler.sendEmptyMessage(1);
					}else{
						handler.sendEmptyMessage(2);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				} finally {
					// Releases this download's connections whether it succeeded or not; fos is
					// already null if it was closed above.
					client.getConnectionManager().shutdown();
					try {
						if (fos != null) {
							fos.close();
						}
						if (is != null) {
							is.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			};
		}.start();
	}

	/**
	 * Returns false if the archive cannot be parsed, has no signatures or declares another package
	 * name; otherwise it compares the installed app's signature array with the archive's, element
	 * by element and in order.
	 */
	private static boolean isSignedLikeApp(Context context, File apk) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| !context.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
