/*
 * Binds one font row of a RecyclerView: it shows the font name and a preview image, and marks the
 * row as downloaded or downloadable by checking a local file against the font's MD5. Tapping the
 * row either reports the finished font through NotificationCenter or starts a download. A download
 * starts only when the shared Cut_SDK download flag is free: the tap claims the flag, swaps the
 * icon for a progress bar and fetches the font from the object store on a new thread. The Cut_SDK
 * singleton's MD5 and download flag are shared by every row.
 */
package com.calvotro.csyd.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvotro.csyd.MyApplication;
import com.calvotro.csyd.R;
import com.calvotro.csyd.api.SeverUrl;
import com.calvotro.csyd.bean.HtFont;
import com.calvotro.csyd.constant.NotificationKey;
import com.calvotro.csyd.imageloader.ImageLoaderUtils;
import com.calvotro.csyd.integrate.Cut_SDK;
import com.calvotro.csyd.notification.NotificationCenter;
import com.calvotro.csyd.oos.OOSUploadOrDownload;
import com.calvotro.csyd.sample.GetObjectSamples;
import com.calvotro.csyd.utils.Md5Utils;
import com.calvotro.csyd.utils.ToastUtils;

import java.io.File;

public class FontItemViewHolder extends RecyclerView.ViewHolder{

    public TextView tv_font;
    public RelativeLayout rv_down;
    public ImageView iv_down;
    public LinearLayout ll_down;
    public ProgressBar pb_pro;
    public ImageView img_font;

    private boolean isfirst = false;

    public FontItemViewHolder(View itemView) {
        super(itemView);
        tv_font = (TextView) itemView.findViewById(R.id.tv_font);
        iv_down = (ImageView) itemView.findViewById(R.id.iv_down);
        ll_down = (LinearLayout) itemView.findViewById(R.id.ll_down);
        pb_pro = (ProgressBar) itemView.findViewById(R.id.pb_pro);
        img_font = (ImageView) itemView.findViewById(R.id.img_font);
        rv_down = (RelativeLayout) itemView.findViewById(R.id.rv_down);

    }

    /**
     * Runs on every bind. The icon is made visible and the progress bar hidden first, so a holder
     * recycled from a row that was showing progress starts clean.
     */
    public void UpdateUI(final HtFont font, final int position){
        tv_font.setText(font.getFontName());
        iv_down.setVisibility(View.VISIBLE);
        pb_pro.setVisibility(View.GONE);

        // urlType is a static setting read by getSplitJointUrl, so it is set right before the URL
        // is built. Other holders set it to other values.
        SeverUrl.urlType = SeverUrl.UrlType.aboutFont;
        ImageLoaderUtils.loadBitmap(SeverUrl.getSplitJointUrl(font.getFontImage()),img_font);
        // A font counts as downloaded only when a regular file exists at SAVE_FONT_PATH plus the
        // font path and its MD5 matches the font's. A directory with that name does not count.
        File file = new File(Cut_SDK.SAVE_FONT_PATH +font.getFontPath());
        if (file.exists() && file.isFile()
                && font.getMd5().equals(Md5Utils.MD5Ttf(Cut_SDK.SAVE_FONT_PATH +font.getFontPath()))){
            // Only the icon is disabled. The click listener sits on rv_down, so a tap on a
            // downloaded row still reaches the handler below.
            iv_down.setImageResource(R.drawable.icon_achieve);
            iv_down.setEnabled(false);
        }else {
            iv_down.setEnabled(true);
            iv_down.setImageResource(R.drawable.btn_download);
        }

        rv_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file is checked again at tap time because it may have been written since the
                // row was bound.
                File file = new File(Cut_SDK.SAVE_FONT_PATH +font.getFontPath());
                // The expected MD5 is stored on the singleton before either branch, so it always
                // holds the MD5 of the last tapped font.
                Cut_SDK.getInstance().setMd5(font.getMd5());
                // Only a file whose MD5 matches the font's posts SET_PROStr at 100. A
                // mismatching file is treated as not downloaded.
                if (file.exists() && file.isFile()
                        && font.getMd5().equals(Md5Utils.MD5Ttf(Cut_SDK.SAVE_FONT_PATH +font.getFontPath()))){
                    NotificationCenter.defaultCenter.postNotification(NotificationKey.SET_PROStr,font.getFontPath(),100);
                }else {
                    // A true flag means no download is running. It is set false before the thread
                    // starts, so a later tap on any row takes the toast branch instead.
                    if (Cut_SDK.getInstance().isDownState()){
                        isfirst = true;
                        Cut_SDK.getInstance().setDownState(false);
                        // Posts the font path of the row whose download is starting.
                        NotificationCenter.defaultCenter.postNotification(NotificationKey.CHANGE_DATA,font.getFontPath());
                        iv_down.setVisibility(View.GONE);
                        pb_pro.setVisibility(View.VISIBLE);
                        // initOOS runs on the UI thread before the worker thread reads
                        // OOSUploadOrDownload.oss.
                        OOSUploadOrDownload.initOOS();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The bucket name is fixed. The object key is the font path, the
                                // same path that is appended to SAVE_FONT_PATH for the local
                                // check.
                                GetObjectSamples getObjectSamples = new GetObjectSamples(OOSUploadOrDownload.oss,"csyd-font-sc",font.getFontPath());
                                getObjectSamples.asyncGetObjectRangeSample();
                            }
                        }).start();
                    }else {
                        // Shown when the download flag is already taken.
                        ToastUtils.showToast(MyApplication.getInstance(),"正在下载，请稍后...");
                    }
                }
            }
        });

    }

}
