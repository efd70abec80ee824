package com.calvotro.csyd.activity.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.calvotro.csyd.R;
import com.calvotro.csyd.base.CommonTitle;
import com.calvotro.csyd.base.TitleGetBar;

/**
 * 提交成功：shown once FeedBackActivity has sent its feedback. The consult, recruit and advertising
 * forms open its subclasses, which differ only in their title. Back closes the page.
 */
public class CommitActivity extends CommonTitle {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleGetBar.getBar(this);
        setContentView(R.layout.activity_commit);
        setTitle(getResources().getString(getTitleRes()));
        setTitleLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * The title of the form that was sent.
     */
    protected int getTitleRes() {
        return R.string.feedback;
    }
}
