/*
 * Full-screen popup offering two grids of fixed category labels. The constructor inflates the
 * layout and wires the close controls. The caller's listener handles the close icon, while two
 * other views simply dismiss. It then fills each grid from its string array. A tap on a cell in
 * either grid looks up the label by the same position in the source array, starts
 * SearchResultActivity with that label as "fenName" and flag 2, and closes the popup. The first
 * grid renders through the inner adapter keyed on "text", and the second through a SimpleAdapter
 * keyed on "text2".
 */
package com.calvotro.csyd.popupwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calvotro.csyd.R;
import com.calvotro.csyd.activity.type.SearchResultActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CompanyPopWiondow extends PopupWindow {
    private final View mMenuView;
    private final GridView grv_pop;
    private final GridView grv2_pop;
    private final ImageView iv_dialog_close;
    private final RelativeLayout re_close;
    /**
     * One map per label under key "text", in the same order as person_icon_category; the inner
     * adapter reads this list directly.
     */
    private final ArrayList<Map<String, Object>> grid_text;
    private final ArrayList<Map<String, Object>> grid_text2;
    /**
     * Array order must match grid order, because the click handler indexes this array with the
     * clicked position.
     */
    private String[] person_icon_category = { "创意", "活动", "邀请", "网商", "招聘", "企宣", "产品", "片头"};
    private String[] person_grd2_category = { "不限" , "互联网", "制造", "金融", "医疗", "房地产", "教育", "机械", "餐饮", "服务业", "交通", "机构" };
    private LinearLayout ll;

    /**
     * The context is kept by the click listeners to start the search activity, so it must be able
     * to start activities.
     */
    public CompanyPopWiondow(Context context, android.view.View.OnClickListener itemsOnClicks) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because the view becomes the popup's own content a few lines
        // below.
        mMenuView = inflater.inflate(R.layout.company_popwindow, null);
        grv_pop = (GridView) mMenuView.findViewById(R.id.grv_pop);
        grv2_pop = (GridView) mMenuView.findViewById(R.id.grv2_pop);
        iv_dialog_close = (ImageView) mMenuView.findViewById(R.id.iv_dialog_close);
        re_close=(RelativeLayout)mMenuView.findViewById(R.id.re_close);
        // Only the close icon is left to the caller's listener; the popup does not dismiss itself
        // on that tap.
        iv_dialog_close.setOnClickListener(itemsOnClicks);
        // Tapping this area closes the popup without starting a search.
        re_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ll = (LinearLayout) mMenuView.findViewById(R.id.ll);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });

        this.setContentView(mMenuView);
        // Matching the parent in both directions plus focus makes the popup cover the window and
        // take key events such as back.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // ARGB colour with alpha 0xb0 over black, giving a translucent dark backdrop behind the
        // grids.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);

        grid_text = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < person_icon_category.length; i++) {
            HashMap<String, Object> gv_category = new HashMap<String, Object>();
            gv_category.put("text", person_icon_category[i]);
            grid_text.add(gv_category);
        }
        // A transparent selector removes the grid's default pressed highlight.
        grv_pop.setSelector(new ColorDrawable(Color.TRANSPARENT));
        grv_pop.setAdapter(new grvAdapter(context, grid_text));
        grv_pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // grid_text was built in array order, so position maps straight to the label; for
                // example position 2 yields "邀请".
                Intent intent = new Intent(context, SearchResultActivity.class);
                String fenName = person_icon_category[position];
                intent.putExtra("fenName", fenName);
                // Both grids send the same flag, so the search screen gets only the label text to
                // tell a first-grid choice from a second-grid one.
                intent.putExtra("flag", 2);
                context.startActivity(intent);
                dismiss();
            }
        });
        grid_text2 = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < person_grd2_category.length; i++) {
            HashMap<String, Object> gv_category = new HashMap<String, Object>();
            gv_category.put("text2", person_grd2_category[i]);
            grid_text2.add(gv_category);
        }
        grv2_pop.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Binds each "text2" value into the tv_grird text view of item_gv, one cell per industry
        // label.
        SimpleAdapter grvAdapter = new SimpleAdapter(context, grid_text2, R.layout.item_gv,
                new String[] { "text2" }, new int[] { R.id.tv_grird });
        grv2_pop.setAdapter(grvAdapter);
        grv2_pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, SearchResultActivity.class);
                String fenName = person_grd2_category[position];
                intent.putExtra("fenName", fenName);
                intent.putExtra("flag", 2);
                context.startActivity(intent);
                dismiss();
            }
        });
    }

    /**
     * Renders grid_text cells with item_gv, reusing recycled views through a view holder stored as
     * the view's tag.
     */
    private class grvAdapter extends BaseAdapter {

        private final Context context;
        private final ArrayList<Map<String, Object>> list;

        public grvAdapter(Context context, ArrayList<Map<String, Object>> list) {
            this.context = context;
            // The list is taken from the enclosing popup's grid_text, so it shares the exact
            // entries built in the constructor.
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

        /**
         * A null convertView means a fresh cell: inflate it and attach a holder. Otherwise the
         * holder cached in the tag is reused, which avoids repeated findViewById calls.
         */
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
                // Each map must hold a non-null "text" entry, or toString throws.
                textView.setText(map.get("text").toString());

                // Every remainder branch applies the same padding, so each cell gets 10 pixels of
                // right padding whatever its column.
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
            }

            private void setLine(int position, View view) {
                int size = list.size() % 4;
                if(position+size+1>list.size()){
                    view.setVisibility(View.GONE);
                }
            }
        }
    }
}
