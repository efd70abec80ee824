/*
 * Abstract page module that, when built, inflates a shared layout with two header text views and a
 * content frame, then lets subclasses fetch data and place one child view in that frame. The
 * constructor runs init, which runs iniview, so the views exist before any other call;
 * loadData(boolean) guards the abstract loadData with the isAdd flag.
 */
package com.calvotro.csyd.base;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calvotro.csyd.R;
import com.calvotro.csyd.interf.BaseOperatorInterf;

public abstract class BaseModuleImpl implements  BaseOperatorInterf {
    public  TextView tv_person_home,tv_company_home;
    public Context context;
    public View root_view;
    public boolean isAdd;
    public FrameLayout fl_content;
    /**
     * init runs inside this constructor, so an override of init or iniview in a subclass executes
     * before that subclass's own field initializers and constructor body.
     */
    public BaseModuleImpl(Context context){
        this.context=context;
        init();
    }


    @Override
    public void init() {
        iniview();//初始化布局
    }

    @Override
    public void iniview() {
        root_view=View.inflate(context,R.layout.layout_base_module,null);
         tv_person_home=root_view.findViewById(R.id.tv_person_head);
         tv_company_home=root_view.findViewById(R.id.tv_company_head);
        fl_content=root_view.findViewById(R.id.fl_content);
    }

    @Override
    public void setListener() {

    }

    public abstract void loadData();

    /**
     * 处理返回的数据
     * @param result
     */
    public abstract void processData(String result);

    /**
     * Clears the frame first so it holds only rootView; a view that already has a parent makes
     * FrameLayout.addView throw.
     */
    public void addView(View rootView){
        fl_content.removeAllViews();
        fl_content.addView(rootView);

    }
    // 仅在尚未加载过时加载数据
    public void loadData(boolean isAdd) {
        if (!this.isAdd){
            loadData();
        }
        this.isAdd=isAdd;

    }
}
