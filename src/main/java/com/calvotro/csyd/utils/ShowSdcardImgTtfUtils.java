/*
 * Loads images and font files from external storage into widgets. The image method shows a bundled
 * portrait when the file is missing, and toasts when storage is not mounted. The font methods
 * resolve a name against one of two save directories from Cut_SDK. For text views they change the
 * typeface only when the file exists. Some callers pass full paths instead, recognised by
 * substrings in the path.
 */
package com.calvotro.csyd.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvotro.csyd.MyApplication;
import com.calvotro.csyd.R;
import com.calvotro.csyd.integrate.Cut_SDK;

import java.io.File;

public class ShowSdcardImgTtfUtils {
    public static void showSdcardImage(String filepath,ImageView imageView){
        // Nothing is read unless external storage reports mounted; otherwise the user only sees a
        // toast.
        boolean isSdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);  //判断sdcard是否存在
        //在sdcard存在的情况下
        if(isSdCardExist){
            //拿到自定义保存的文件
            File file=new File(filepath);
            //判断是不是存在文件
            if(file.exists()){
                //从文件中构建BitmapDrawable
                Bitmap bm=BitmapFactory.decodeFile(filepath);
                //设置给ImageView
                imageView.setImageBitmap(bm);
                BitmapDrawable bd=new BitmapDrawable(bm);
            }else{
                // A missing file falls back to the bundled portrait resource rather than leaving
                // the view empty.
                Bitmap bmp= BitmapFactory.decodeResource(MyApplication.getInstance().getResources(),R.mipmap.head_portss);
                imageView.setImageBitmap(bmp);
            }
        }else{
            ToastUtils.showToast(MyApplication.getInstance(), "sd卡不是存在");
        }
    }

    public static void showSdcardTtf(String ttfpath, EditText editText){
        //从sd卡中加载字体
        Typeface typeface2 = Typeface.createFromFile(Cut_SDK.SAVE_FONT_PATH + ttfpath);
        //为筛选好的字体设置显示的字体
        editText.setTypeface(typeface2);
    }

    public static void showSdcardTvTtf(final String ttfpath, final TextView tvText){
        // A null path leaves the text view's typeface untouched.
        if(ttfpath!=null){

            // Paths containing these markers are used as given; all others are joined to the font
            // save directory.
            if(ttfpath.contains("work")||ttfpath.contains("C_Fodder")){
                Typeface typeface2 = Typeface.createFromFile(ttfpath);
                //为筛选好的字体设置显示的字体
                tvText.setTypeface(typeface2);
            }else{
                File file = new File(Cut_SDK.SAVE_FONT_PATH + ttfpath);
                if (file.exists()&&file.isFile()) {
                    // The load is posted to the view's queue, so the typeface is applied later
                    // rather than during this call.
                    tvText.post(new Runnable() {
                        @Override
                        public void run() {
                            Typeface typeface2 = Typeface.createFromFile(Cut_SDK.SAVE_FONT_PATH + ttfpath);
                            tvText.setTypeface(typeface2);
                        }
                    });
                }
            }

        }
    }

    //从字体解压目录中加载字体
    public static void showSdcardTvTTF(final String ttfpath, TextView tvText) {

        // Names resolve against the unzipped-font directory; a missing file or a directory leaves
        // the typeface unchanged.
        File file = new File(Cut_SDK.SAVE_FONTZIP_PATH + ttfpath);
        if (file.exists()&&file.isFile()) {
            Typeface typeface2 = Typeface.createFromFile(Cut_SDK.SAVE_FONTZIP_PATH + ttfpath);
            tvText.setTypeface(typeface2);
        }
    }
}
