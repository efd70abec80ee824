/*
 * Base activity for a search screen that passes touch and back events to a SwipeBackHelper created
 * in onCreate. Its getters look up the back arrow area, search area, back button and search box on
 * each call and keep the latest result in package-visible fields.
 */
package com.calvotro.csyd.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.calvotro.csyd.R;
import com.calvotro.csyd.helper.SwipeBackHelper;

public class SearchResurtTitle extends AppCompatActivity {
    EditText et_search;
    ImageButton ib_back;
    LinearLayout ib_left_arrow,search;
    private SwipeBackHelper mBackHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, so getHelper returns null before onCreate has run.
        mBackHelper = new SwipeBackHelper(getWindow());
    }

    public SwipeBackHelper getHelper() {
        return mBackHelper;
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View v = getCurrentFocus();
        // Short-circuit: a true result from the helper stops the event before normal dispatch.
        return  mBackHelper.dispatchTouchEvent(ev,v)|| super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // Finishing is left to the helper; the default back handling is not run.
        mBackHelper.finshActivity();
    }

    /**
     * Each getter repeats findViewById, so it returns null if the current content view lacks the
     * id.
     */
    public  LinearLayout getLeftLLBack(){
        ib_left_arrow=findViewById(R.id.ib_left_arrow);
        return ib_left_arrow;
    }
    public  LinearLayout getLLSearch(){
        search=findViewById(R.id.search);
        return search;
    }
    public  ImageButton getLeftIBback(){
        ib_back=findViewById(R.id.ib_back);
        return ib_back;
    }
    public EditText getEt_search(){
        et_search = findViewById(R.id.et_search);
        return et_search;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
