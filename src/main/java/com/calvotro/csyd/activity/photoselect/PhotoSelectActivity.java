/*
 * Shows one grid of the device's images, plus videos when SEL_TYPE is "all", newest first, and
 * returns the ticked paths. onCreate queries MediaStore into mediaList and sorts it by DATE_ADDED.
 * GridAdapter then draws each entry with its tick taken from selected. A tap goes through toggle,
 * which keeps selected within maxNum and refreshes the grid and the OK label. returnResult sends
 * the paths in the order they were ticked. When nothing is ticked it finishes without a result, so
 * the caller sees RESULT_CANCELED, just as on Back.
 */
package com.calvotro.csyd.activity.photoselect;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvotro.csyd.R;
import com.calvotro.csyd.imageloader.ImageLoaderUtils;
import com.calvotro.csyd.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 从相册选图片（SEL_TYPE 为 "all" 时也可选视频），最多 IMAGE_NUM 项，按“确定”返回：
 * 路径列表 ArrayList<String> 放在 DATA 中，选了视频时 resultCode 为 202，只有图片时为 203。
 */
public class PhotoSelectActivity extends Activity {
    /** 返回的路径列表 */
    public static final String DATA = "select_result";
    /** 最多选几项（int，默认 9） */
    public static final String IMAGE_NUM = "max_select_count";
    /** "photo" 只选图片，"all" 图片和视频 */
    public static final String SEL_TYPE = "select_type";

    /**
     * Returned when at least one chosen item is a video, even if pictures are mixed in.
     */
    public static final int RESULT_VIDEO = 202;
    public static final int RESULT_PHOTO = 203;

    private int maxNum;
    /**
     * Every item found, in grid order; a grid position indexes straight into this list.
     */
    private final List<Media> mediaList = new ArrayList<Media>();
    /**
     * The ticked items, in the order they were ticked. Membership uses object identity, because
     * Media does not override equals.
     */
    private final ArrayList<Media> selected = new ArrayList<Media>();
    private Button btnOk;
    private GridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.utils_photo_select);
        // A missing extra gives 9. A value of 0 or less means no item can ever be ticked, since
        // size() >= maxNum already holds at 0.
        maxNum = getIntent().getIntExtra(IMAGE_NUM, 9);
        // Any other value, including a missing extra, means pictures only.
        boolean withVideo = "all".equals(getIntent().getStringExtra(SEL_TYPE));

        TextView title = (TextView) findViewById(R.id.utils_photo_title);
        title.setText(withVideo ? "选择图片或视频" : "选择图片");
        findViewById(R.id.utils_photo_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnOk = (Button) findViewById(R.id.utils_photo_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnResult();
            }
        });

        // Images and videos are joined into one list, and the sort below interleaves them by date.
        mediaList.addAll(query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false));
        if (withVideo) {
            mediaList.addAll(query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true));
        }
        Collections.sort(mediaList, new Comparator<Media>() {
            @Override
            public int compare(Media a, Media b) {
                // Sorts in descending order: with dates 100 and 200, the 200 item comes first.
                // Collections.sort is stable, so items with equal dates keep their query order,
                // images before videos.
                return Long.compare(b.date, a.date);
            }
        });

        GridView grid = (GridView) findViewById(R.id.utils_photo_grid);
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(mediaList.get(position));
            }
        });
        // With nothing to show, the grid is swapped for the empty view; OK still reads 0/maxNum
        // and finishes without a result.
        if (mediaList.isEmpty()) {
            grid.setVisibility(View.GONE);
            findViewById(R.id.utils_photo_empty).setVisibility(View.VISIBLE);
        }
        // Sets the first label, for example "确定(0/9)" with the default limit.
        updateOk();
    }

    /**
     * Returns an empty list when the provider gives no cursor, and skips rows whose path is null.
     * Columns 0 and 1 follow the order of the projection.
     */
    private List<Media> query(Uri uri, boolean video) {
        List<Media> list = new ArrayList<Media>();
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null) {
                    list.add(new Media(path, cursor.getLong(1), video));
                }
            }
        } finally {
            // Closed in finally, so an exception while reading rows still releases the cursor.
            cursor.close();
        }
        return list;
    }

    /**
     * 勾选或取消；已选满时不再勾选
     */
    void toggle(Media media) {
        // Unticking always works. With maxNum 3 and three items ticked, a fourth tap only shows
        // "最多只能选择3项" and returns before the grid or label is refreshed.
        if (selected.contains(media)) {
            selected.remove(media);
        } else if (selected.size() >= maxNum) {
            ToastUtils.showToast(this, "最多只能选择" + maxNum + "项");
            return;
        } else {
            selected.add(media);
        }
        // Redraws the whole grid, so every checkbox again matches selected.
        adapter.notifyDataSetChanged();
        updateOk();
    }

    private void updateOk() {
        btnOk.setText("确定(" + selected.size() + "/" + maxNum + ")");
    }

    private void returnResult() {
        if (selected.isEmpty()) {
            finish();
            return;
        }
        ArrayList<String> paths = new ArrayList<String>();
        boolean hasVideo = false;
        for (Media media : selected) {
            paths.add(media.path);
            // Once set, this stays true: [image, video, image] gives RESULT_VIDEO and [image,
            // image] gives RESULT_PHOTO.
            hasVideo |= media.video;
        }
        Intent data = new Intent();
        data.putStringArrayListExtra(DATA, paths);
        setResult(hasVideo ? RESULT_VIDEO : RESULT_PHOTO, data);
        finish();
    }

    /**
     * One media row: file path, DATE_ADDED in seconds, and whether the row came from the video
     * query.
     */
    static class Media {
        final String path;
        final long date;
        final boolean video;

        Media(String path, long date, boolean video) {
            this.path = path;
            this.date = date;
            this.video = video;
        }
    }

    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mediaList.size();
        }

        @Override
        public Object getItem(int position) {
            return mediaList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused. Every view is set below, so a recycled cell never keeps
            // the previous item's tick or video mark.
            if (convertView == null) {
                convertView = LayoutInflater.from(PhotoSelectActivity.this).inflate(R.layout.utils_photo_select_item, parent, false);
            }
            Media media = mediaList.get(position);
            ImageView image = (ImageView) convertView.findViewById(R.id.utils_photo_image);
            CheckBox check = (CheckBox) convertView.findViewById(R.id.utils_photo_check);
            TextView videoMark = (TextView) convertView.findViewById(R.id.utils_photo_video);
            // The same call loads by file path for video entries too.
            ImageLoaderUtils.loadBitmap(media.path, image);
            // A linear scan of selected, which holds at most maxNum items.
            check.setChecked(selected.contains(media));
            videoMark.setVisibility(media.video ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
