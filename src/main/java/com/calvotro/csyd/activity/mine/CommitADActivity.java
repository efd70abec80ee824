package com.calvotro.csyd.activity.mine;

import com.calvotro.csyd.R;

/**
 * 提交成功：shown once ADActivity has sent the advertising form.
 */
public class CommitADActivity extends CommitActivity {

    @Override
    protected int getTitleRes() {
        return R.string.ad;
    }
}
