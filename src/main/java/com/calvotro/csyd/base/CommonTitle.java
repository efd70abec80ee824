/*
 * Base activity that routes touch and back events through a SwipeBackHelper built on its window in
 * onCreate, and offers lookups for a shared title bar: back area, save text and title text.
 */
package com.calvotro.csyd.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvotro.csyd.R;
import com.calvotro.csyd.helper.SwipeBackHelper;

public class CommonTitle extends AppCompatActivity {

    private SwipeBackHelper mBackHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper exists only after onCreate; the touch and back handlers below dereference it.
        mBackHelper = new SwipeBackHelper(getWindow());
    }

    public SwipeBackHelper getHelper() {
        return mBackHelper;
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View v = getCurrentFocus();
        // The helper sees each event first, with the focused view; when it returns true, normal
        // dispatch is skipped.
        return  mBackHelper.dispatchTouchEvent(ev,v)|| super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so leaving the screen depends on the helper.
        mBackHelper.finshActivity();
    }

    protected LinearLayout setTitleLeft(){
        LinearLayout ll_back=findViewById(R.id.ll_back);
        return ll_back;
    }
    /**
     * These lookups need the content view to contain tv_save, ll_back or tv_title; a missing id
     * gives null and the following setVisibility or setText call throws.
     */
    protected TextView setShowTvSave(){
        TextView tv_save=findViewById(R.id.tv_save);
            tv_save.setVisibility(View.VISIBLE);
        return tv_save;
    }
    protected TextView setShowNoTvSave(){
        TextView tv_save=findViewById(R.id.tv_save);
        tv_save.setVisibility(View.GONE);
        return tv_save;
    }
    /**
     * Takes a String, so it overloads rather than overrides Activity.setTitle(CharSequence); a
     * String argument selects this version.
     */
    protected void setTitle(String tvTitleName){
        TextView tvTitle=findViewById(R.id.tv_title);
        tvTitle.setText(tvTitleName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
