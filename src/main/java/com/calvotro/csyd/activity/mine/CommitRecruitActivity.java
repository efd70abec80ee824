package com.calvotro.csyd.activity.mine;

import com.calvotro.csyd.R;

/**
 * 提交成功：shown once RecruitActivity has sent the recruiting form.
 */
public class CommitRecruitActivity extends CommitActivity {

    @Override
    protected int getTitleRes() {
        return R.string.recruit;
    }
}
