/*
 * Shows a full-screen, bottom-anchored sharing popup where the user can type a title and
 * description, add a head image and an ewm image, and pick one of five share targets. The popup
 * layout is inflated lazily by Show. Each share button copies the trimmed text into the Cut_SDK
 * singleton, then builds a ShareModel from the production held since construction and passes it to
 * a new ShareShow. The popup is then dismissed and dropped. Image picking is handed to the caller
 * through OnImageClickLisiner, and the results come back through setIvHead and setIvEwm.
 */
package com.calvotro.csyd.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.calvotro.csyd.R;
import com.calvotro.csyd.bean.work.UcenterUserProductionVo;
import com.calvotro.csyd.integrate.Cut_SDK;
import com.calvotro.csyd.view.CircleImage.CircleImageView;

public class ShareDialog {
    /**
     * Anchor view passed to the constructor; the popup is shown against it at the bottom of the
     * screen.
     */
    private View view;
    private UcenterUserProductionVo appUserProductionVo;
    private Context mContext;
    private ShareShow share = null;
    /**
     * Created lazily by Show and set back to null after any share button or rl_share tap, so the
     * next Show inflates a fresh layout with empty text fields and ll_bj collapsed.
     */
    private PopupWindow pop;
    private ImageView iv_show;
    /**
     * True while ll_bj is expanded; reset to false whenever a new layout is inflated, so the first
     * tap on ll_show_bj always expands the section.
     */
    private boolean isflag = false;
    private OnImageClickLisiner lisiner;
    private FrameLayout fl_add;
    private LinearLayout ll_bj, ll_iv_show;
    private ImageView iv_ewm;
    private CircleImageView iv_head;
    private EditText et_xbt, et_jj;

    /**
     * 构造函数
     *
     * @param view
     * @param appUserProductionVo
     */
    public ShareDialog(Context context,UcenterUserProductionVo appUserProductionVo, View view, OnImageClickLisiner lisiner) {
        this.view = view;
        this.appUserProductionVo = appUserProductionVo;
        this.mContext = context;
        this.lisiner = lisiner;
    }


    /**
     * Only usable after Show has inflated the layout at least once, because iv_head is assigned
     * there; the bitmap goes into the view of the most recently inflated popup.
     */
    public void setIvHead(Bitmap IvHead) {
        iv_head.setImageBitmap(IvHead);
    }

    public void setIvEwm(Bitmap IvEwm) {
        // Hides the fl_add tap area and shows ll_iv_show, so the supplied bitmap takes the place
        // of the add control.
        fl_add.setVisibility(View.GONE);
        ll_iv_show.setVisibility(View.VISIBLE);
        iv_ewm.setImageBitmap(IvEwm);
    }

    /**
     * 展示弹出框
     */
    public void Show() {
        // The layout and all listeners are built only when no popup is held; a popup that is still
        // held is shown again with its typed text and toggle state intact.
        if (pop == null) {
            // This local view shadows the anchor field only inside this block, so the
            // showAtLocation call after the block still anchors to the constructor's view.
            View view = LayoutInflater.from(mContext).inflate(R.layout.sharegofriend_pop, null);
            pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            pop.setFocusable(true);
            isflag = false;


            //分享到微信
            view.findViewById(R.id.ll_wechat).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setEtInfo has to run before share.share because it calls initShare, which is
                    // the only place share is created; before that share is null.
                    setEtInfo();
                    share.share(1);
                    pop.dismiss();
                    // Dismissing first triggers the dismiss listener while pop is still set, and
                    // clearing pop afterwards makes the next Show rebuild the whole popup.
                    pop = null;
                }
            });

            //分享到朋友圈
            view.findViewById(R.id.ll_circle_of_friends).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setEtInfo();
                    share.share(0);
                    pop.dismiss();
                    pop = null;
                }
            });

            //分享到微博
            view.findViewById(R.id.ll_micro_blog).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setEtInfo();
                    share.share(3);
                    pop.dismiss();
                    pop = null;
                }
            });

            //分享到QQ
            view.findViewById(R.id.ll_qq).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setEtInfo();
                    share.share(2);
                    pop.dismiss();
                    pop = null;
                }
            });

            //分享到QQ空间
            view.findViewById(R.id.ll_space).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setEtInfo();
                    share.share(4);
                    pop.dismiss();
                    pop = null;
                }
            });

            // Tapping rl_share closes the popup without sharing and discards it like a share does.
            view.findViewById(R.id.rl_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pop.dismiss();
                    pop = null;
                }
            });


            ll_bj = (LinearLayout) view.findViewById(R.id.ll_bj);
            iv_show = (ImageView) view.findViewById(R.id.iv_show);
            iv_ewm = (ImageView) view.findViewById(R.id.iv_ewm);
            iv_head = (CircleImageView) view.findViewById(R.id.iv_head);
            ll_iv_show = (LinearLayout) view.findViewById(R.id.ll_iv_show);
            fl_add = (FrameLayout) view.findViewById(R.id.fl_add);

            et_xbt = (EditText) view.findViewById(R.id.et_xbt);
            et_jj = (EditText) view.findViewById(R.id.et_jj);

            // Flips ll_bj between shown and hidden and swaps the arrow image to match, then
            // inverts isflag.
            view.findViewById(R.id.ll_show_bj).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isflag) {
                        ll_bj.setVisibility(View.VISIBLE);
                        iv_show.setImageResource(R.mipmap.jt_down);
                    } else {
                        ll_bj.setVisibility(View.GONE);
                        iv_show.setImageResource(R.mipmap.jt_top);
                    }
                    isflag = !isflag;
                }
            });

            iv_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (lisiner != null)
                        lisiner.onAddHead();
                }
            });

            // fl_add and iv_ewm both ask the caller for an image, so an image that is already
            // shown can be tapped to replace it.
            fl_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (lisiner != null)
                        lisiner.onAddImg();
                }
            });

            iv_ewm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (lisiner != null)
                        lisiner.onAddImg();
                }
            });
        }


        // 显示窗口
        pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        //关闭事件
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            // The listener is set again on every Show. A dismissal that comes from the popup
            // itself rather than from a click handler leaves pop non-null, so the next Show reuses
            // the same views.
            @Override
            public void onDismiss() {

                //关闭
                pop.dismiss();
            }
        });

    }

    /**
     * 初始化分享属性
     *
     * @param miaosu
     * @param title
     */
    private void initShare(String miaosu, String title, String mImageUrl, String videoUrl) {
        // A new ShareShow is built for each share, so no share parameters carry over between taps.
        share = new ShareShow(mContext);
        ShareModel model = new ShareModel();
        model.setText(miaosu);
        model.setTitle(title);
        model.setImageUrl(mImageUrl);
        model.setVideourl(videoUrl);
        // Any non-empty value among the four Cut_SDK fields selects initShare. For example, typing
        // only a title, with no head or ewm URL, still takes this branch. All four being empty
        // falls back to initShares, which uses the production's own title.
        if (!TextUtils.isEmpty(Cut_SDK.getInstance().getTitle()) || !TextUtils.isEmpty(Cut_SDK.getInstance().getMiaosu()) ||
                !TextUtils.isEmpty(Cut_SDK.getInstance().getHead_url()) || !TextUtils.isEmpty(Cut_SDK.getInstance().getEwm_url())) {
            model.initShare();
        } else {
            model.initShares();
        }
        share.initShareParams(model);
    }


    /**
     * EditText 数据
     */
    private void setEtInfo() {
        // Text is trimmed before it is stored, so input made only of spaces counts as empty in the
        // branch in initShare.
        Cut_SDK.getInstance().setTitle(et_xbt.getText().toString().trim());
        Cut_SDK.getInstance().setMiaosu(et_jj.getText().toString().trim());

        // The production's video title is passed as both the description and the title.
        initShare(appUserProductionVo.getVideoTitle(),
                appUserProductionVo.getVideoTitle(),
                appUserProductionVo.getVideoCoverUrl(),
                appUserProductionVo.getVideoUrl());
    }

    //图片监听
    public interface OnImageClickLisiner {
        /**
         * Fired when iv_head is tapped; onAddImg is fired by fl_add or iv_ewm.
         */
        void onAddHead();

        void onAddImg();
    }

}
