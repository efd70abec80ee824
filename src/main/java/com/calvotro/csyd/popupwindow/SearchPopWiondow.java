/*
 * Anchored popup with two grids of search filters. The first grid shows "不限" followed by each
 * CmsCategory name from the caller, and is filled only when biaoji is "10" or "11". Tapping one of
 * its cells posts a JUMP notification carrying the tapped position through the shared
 * NotificationCenter, then dismisses. The second grid shows fixed industry labels, and tapping any
 * of them only dismisses. show places the popup relative to an anchor view's on-screen bounds
 * using the screen width measured at construction.
 */
package com.calvotro.csyd.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calvotro.csyd.R;
import com.calvotro.csyd.bean.typeforsearch.CmsCategory;
import com.calvotro.csyd.constant.NotificationKey;
import com.calvotro.csyd.notification.NotificationCenter;
import com.calvotro.csyd.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchPopWiondow extends PopupWindow {
    private final View mMenuView;
    private final GridView grv_pop;
    private final GridView grv2_pop;
    private final ImageView iv_dialog_close;
    /**
     * Kept from the constructor; the grid shows data.get(i).getName() for each entry.
     */
    private  List<CmsCategory> data;
    private  final int mScreenHeight;
    private  final int mScreenWidth;
    private HashMap<String, Object> gv_category;
    private  HashMap<String, Object> commgv_category;

    private final ArrayList<Map<String, Object>> grid_text;
    private final ArrayList<Map<String, Object>> grid_text2;
    private String[] person_icon_category={ "不限", "创意", "爱情", "家庭", "简历", "友情", "生日", "节日", "时尚" };
    private String[] company_icon_category = { "不限", "创意", "活动", "邀请", "网商", "招聘", "企宣", "产品", "片头"};
    private String[] person_grd2_category = { "不限" , "互联网", "制造", "金融", "医疗", "房地产", "教育",  "旅游", "餐饮", "服务业", "服装", "机械" };

    /**
     * Gap in pixels subtracted from the screen width when computing the popup's x offset in show.
     */
    protected final int LIST_PADDING = 10;
    private Rect mRect = new Rect();
    /**
     * Reused buffers so show does not allocate on each call; mLocation receives the anchor's
     * screen x and y.
     */
    private final int[] mLocation = new int[2];
    /**
     * 0 equals Gravity.NO_GRAVITY, so the offsets passed to showAtLocation are applied without
     * extra alignment.
     */
    private int popupGravity = 0;

    public SearchPopWiondow(Context context, android.view.View.OnClickListener itemsOnClicks, int aWidth, int aHeight, String biaoji, List<CmsCategory> data) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.search_popwindow, null);
        grv_pop = (GridView) mMenuView.findViewById(R.id.grv_pop);
        grv2_pop = (GridView) mMenuView.findViewById(R.id.grv2_pop);
        iv_dialog_close = (ImageView) mMenuView.findViewById(R.id.iv_dialog_close);
        iv_dialog_close.setOnClickListener(itemsOnClicks);

        this.setContentView(mMenuView);
        setFocusable(true);
        setTouchable(true);
        // Outside touches dismiss the popup; this depends on the background drawable set below.
        setOutsideTouchable(true);
        mScreenWidth=Util.getScreenWidth(context);
        mScreenHeight=Util.getScreenHeight(context);
        setWidth(aWidth);
        setHeight(aHeight);
        this.data= data;
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);

        grid_text = new ArrayList<Map<String, Object>>();
        // biaoji must not be null. Any value other than "10" or "11" leaves grid_text empty, so
        // the first grid shows no cells.
        if(biaoji.equals("10")){
            if(grid_text!=null){
                grid_text.remove(commgv_category);
            }
            commgv_category= new HashMap<String, Object>();
            commgv_category.put("text", "不限");
            grid_text.add(commgv_category);
            // Both accepted flags give the same list: "不限" at position 0 and then one entry per
            // data item. With 3 categories the grid has 4 cells, and position i (i ≥ 1) shows
            // data.get(i - 1).
            for (int i = 0; i < data.size(); i++) {
                gv_category = new HashMap<String, Object>();
                gv_category.put("text",data.get(i).getName());
                grid_text.add(gv_category);
            }
        }else if(biaoji.equals("11")){
            if(grid_text!=null){
                grid_text.remove(gv_category);
            }
            commgv_category= new HashMap<String, Object>();
            commgv_category.put("text", "不限");
            grid_text.add(commgv_category);
            for (int i = 0; i < data.size(); i++) {
                commgv_category = new HashMap<String, Object>();
                commgv_category.put("text",data.get(i).getName());
                grid_text.add(commgv_category);
            }
        }

        grv_pop.setSelector(new ColorDrawable(Color.TRANSPARENT));
        grv_pop.setAdapter(new grvAdapter(context, grid_text));
        grv_pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The posted position counts the leading "不限" cell, so receivers must subtract 1
                // to index data; position 0 means the unlimited choice.
                NotificationCenter.defaultCenter.postNotification(NotificationKey.JUMP,position);
                dismiss();
            }
        });
        // Built from person_grd2_category in array order, one "text2" map per label.
        grid_text2 = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < person_grd2_category.length; i++) {
            HashMap<String, Object> gv_category = new HashMap<String, Object>();
            gv_category.put("text2", person_grd2_category[i]);
            grid_text2.add(gv_category);
        }
        grv2_pop.setSelector(new ColorDrawable(Color.TRANSPARENT));
        SimpleAdapter grv2Adapter = new SimpleAdapter(context, grid_text2, R.layout.item_gv,
                new String[] { "text2" }, new int[] { R.id.tv_grird });
        grv2_pop.setAdapter(grv2Adapter);
        grv2_pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Second-grid taps only close the popup; the chosen label is not passed on.
                SearchPopWiondow.this.dismiss();
            }
        });
    }

    /**
     * The popup's top edge lines up with the anchor's bottom edge. Its x offset is measured from
     * the right side of the screen, not from the anchor.
     */
    public void show(View anchor) {
        anchor.getLocationOnScreen(mLocation);
        mRect.set( mLocation[0], mLocation[1], mLocation[0] + anchor.getWidth(), mLocation[1] + anchor.getHeight());
        // For example, with a screen width of 1080, a popup width of 600 and an anchor spanning y
        // 200 to 300, the popup is shown at x = 1080 - 10 - 300 = 770 and y = 300. A width of
        // MATCH_PARENT (-1) halves to 0 in integer division.
        showAtLocation(anchor, popupGravity, mScreenWidth-LIST_PADDING-getWidth()/2, mRect.bottom);
    }

    private class grvAdapter extends BaseAdapter {

        private final Context context;
        private final ArrayList<Map<String, Object>> list;

        public grvAdapter(Context context, ArrayList<Map<String, Object>> list) {
            this.context = context;
            // The list is read from the enclosing grid_text, which the constructor has already
            // filled before the adapter is created.
            this.list = grid_text;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Viewholder viewholder;
            if(convertView == null){
                convertView = View.inflate(context,R.layout.item_gv,null);
                viewholder = new Viewholder(convertView);
                convertView.setTag(viewholder);
            } else {
                viewholder = (Viewholder) convertView.getTag();
            }
            viewholder.update(list.get(position),position);
            return convertView;
        }
        public class Viewholder {
            private TextView textView;
            private FrameLayout layout;
            private View view;
            public Viewholder(View convertView) {
                textView = (TextView) convertView.findViewById(R.id.tv_grird);
                layout = (FrameLayout) convertView.findViewById(R.id.layout);
                view=(View)convertView.findViewById(R.id.line);
            }
            public void update(Map<String,Object> map,int position) {
                // Every entry built in the constructor carries "text", which this lookup needs to
                // avoid a null.
                textView.setText(map.get("text").toString());

                switch (position%4) {
                    case 0:
                        layout.setPadding(0,0,10,0);
                        break;
                    case 1:
                        layout.setPadding(0,0,10,0);
                        break;
                    case 2:
                        layout.setPadding(0,0,10,0);
                        break;
                    case 3:
                        layout.setPadding(0,0,10,0);
                        break;

                }

                // Runs after padding so each recycled cell also has its divider visibility decided
                // for its new position.
                setLine(position, view);
            }

            /**
             * Treats rows as four cells wide; size becomes the number of cells in the last row,
             * with a full row counting as 4.
             */
            private void setLine(int position, View view) {
                int size = list.size() % 4;
                if (size == 0) {
                    size = 4;
                }
                // Hides the divider for cells in the last row. With 10 items, size is 2, so
                // position 8 gives 11 > 10 and is hidden, while position 7 gives 10 and keeps its
                // line.
                if(position+size+1>list.size()){
                    view.setVisibility(View.GONE);
                }
            }
        }
    }
}
