package com.calvotro.csyd.frament.my;

import android.support.v4.app.Fragment;

/**
 * @desc: 消息模块 (NoticeActivity's first page; the second is NoticeFragment)
 */
public class InformationFragment extends Fragment {
}
