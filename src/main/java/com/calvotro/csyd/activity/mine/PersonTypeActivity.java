/*
 * Shows a fixed list of occupation names in a four-column grid and returns the tapped one to the
 * caller. Tapping an item puts its text in the "data" extra, sets result code 106 and finishes.
 * This matches the 105/106 branch of PersonActivity.onActivityResult. The back button finishes
 * without setting a result.
 */
package com.calvotro.csyd.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvotro.csyd.R;
import com.calvotro.csyd.base.CommonTitle;
import com.calvotro.csyd.base.TitleGetBar;
import com.calvotro.csyd.frament.my.adapter.BaseRecyclerAdapter;
import com.calvotro.csyd.recycleview.GridSpaceItemDecoration;
import com.calvotro.csyd.recycleview.ScrollGridLayoutManager;
import com.calvotro.csyd.viewholder.PersonTypeViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心行业选择
 */
public class PersonTypeActivity extends CommonTitle implements View.OnClickListener {

    private RecyclerView rv_type;
    private List<String> listStr;
    private Context context;
    String Str = "";
    int pos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        TitleGetBar.getBar(this);
        setContentView(R.layout.setting_person_type);
        setTitle(getResources().getString(R.string.sel_type));
        setTitleLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        init();
    }


    private void init() {
        rv_type = (RecyclerView) findViewById(R.id.rv_type);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.dimen_10);
        // The decoration's column count of 4 matches the span of the layout manager below.
        // dimen_10 sets the spacing.
        rv_type.addItemDecoration(new GridSpaceItemDecoration(4,spacingInPixels,false));
        // 1 = vertical orientation
        rv_type.setLayoutManager(new ScrollGridLayoutManager(getBaseContext(), 4, 1, false));
        rv_type.setItemAnimator(new DefaultItemAnimator());
        // Twelve entries, with six names each listed twice, fill three rows of four.
        listStr = new ArrayList<>();
        listStr.add("IT");
        listStr.add("金融");
        listStr.add("教育");
        listStr.add("会计");
        listStr.add("工程师");
        listStr.add("农民");
        listStr.add("IT");
        listStr.add("金融");
        listStr.add("教育");
        listStr.add("会计");
        listStr.add("工程师");
        listStr.add("农民");

        initPersonType(listStr);

    }

    private void initPersonType(final List<String> list) {
        rv_type.setAdapter(new BaseRecyclerAdapter(getBaseContext(), list) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

                PersonTypeViewHolder viewHolder = new PersonTypeViewHolder(LayoutInflater.from(PersonTypeActivity.this).inflate(R.layout.setting_person_type_item, parent, false));
                return viewHolder;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                PersonTypeViewHolder viewHolder = (PersonTypeViewHolder) holder;
                // Str is overwritten on every bind, so it holds the text of whichever row was
                // bound last.
                PersonTypeActivity.this.Str = (String) list.get(position);
                viewHolder.UpdateUI((String) list.get(position));
                // A new click listener is attached on each bind, capturing that binding's position
                // to pick the returned text.
                viewHolder.tv_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        view.setEnabled(true);
                        Intent data = new Intent();
                        data.putExtra("data", (String) list.get(position));
                        setResult(106, data);
                        finish();
                    }
                });

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }

    }
}
