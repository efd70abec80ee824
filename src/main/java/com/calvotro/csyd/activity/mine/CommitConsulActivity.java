package com.calvotro.csyd.activity.mine;

import com.calvotro.csyd.R;

/**
 * 提交成功：shown once ConsulActivity has sent the consultation.
 */
public class CommitConsulActivity extends CommitActivity {

    @Override
    protected int getTitleRes() {
        return R.string.consul;
    }
}
