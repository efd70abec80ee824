/*
 * Decodes the byte array passed under "bitmap" and shows it in one ImageView that closes the
 * screen when tapped. The extra must hold encoded image data, such as PNG or JPEG, that
 * BitmapFactory can decode.
 */
package com.calvotro.csyd.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.calvotro.csyd.R;

/**
 * Shows one picture full screen: the image bytes passed under "bitmap". A tap or Back closes it.
 */
public class ShowImgActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_img);
        byte[] bitmapByte = getIntent().getByteArrayExtra("bitmap");
        ImageView iv_show_img = (ImageView) findViewById(R.id.iv_show_img);
        // The whole array is decoded at full size on the main thread.
        iv_show_img.setImageBitmap(BitmapFactory.decodeByteArray(bitmapByte, 0, bitmapByte.length));
        iv_show_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
