package com.calvotro.csyd.frament.my;

import android.support.v4.app.Fragment;

/**
 * @desc: 消息模块
 */
public class NoticeFragment extends Fragment {
}
