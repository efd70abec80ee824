/*
 * Supplies pages to a ViewPager from a generic list of items. instantiateItem inflates a new page
 * for each position and adds it to the container. It returns that same view as the page key, which
 * isViewFromObject matches by identity and destroyItem later removes. Only items that are
 * BannerPicture get an image loaded, so any other item type produces the inflated layout with no
 * picture.
 */
package com.calvotro.csyd.frament.shop.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvotro.csyd.R;
import com.calvotro.csyd.api.SeverUrl;
import com.calvotro.csyd.base.BaseModuleImpl;
import com.calvotro.csyd.bean.index.BannerPicture;
import com.calvotro.csyd.imageloader.ImageLoaderUtils;
import com.calvotro.csyd.view.RoundAngleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyPagerAdapter<T> extends PagerAdapter {
    private Context mContext;
    private List<T> mData;
    View view = null;
    private ImageLoader mImageLoader;
    private DisplayImageOptions options;
    @Override
    public int getCount() {
        return mData.size();
    }

    /**
     * Leaves mData and inflater null, so getCount and instantiateItem only work after the
     * two-argument constructor is used.
     */
    public MyPagerAdapter() {

    }
    // Data是外部传入的轮播数据
    public MyPagerAdapter(Context context, List<T> listData) {
        this.mContext = context;
        this.mData = listData;
        inflater=LayoutInflater.from(context);
    }
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Pages are keyed by the View that instantiateItem returns, so comparing references is
        // enough.
        return arg0 == arg1;
    }
    class ViewHolder{
        RoundAngleImageView imageView;
    }
    private LayoutInflater inflater;
    /**
     * Replaced on every instantiateItem call, so it refers only to the most recently created page.
     */
    MyPagerAdapter.ViewHolder viewHolder=null;
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
            viewHolder=new ViewHolder();
            view=inflater.inflate(R.layout.vp_item, container, false);
            // The page is attached here because the pager leaves it to instantiateItem to add the
            // view to the container.
            container.addView(view);
            viewHolder.imageView=(RoundAngleImageView) view.findViewById(R.id.iv_cover);
            T t = mData.get(position);
            if (t instanceof BannerPicture) {
                // Static state shared with the other adapters; it is set immediately before the
                // join so that the banner type is in effect.
                SeverUrl.urlType = SeverUrl.UrlType.aboutBanner;
                String bannerImgurl=((BannerPicture) t).getImgUrl();
                String imgUrl=SeverUrl.getSplitJointUrl(bannerImgurl);
                // R.mipmap.banner_mr is the placeholder shown while the joined banner URL loads.
                ImageLoaderUtils.loadBitmap(imgUrl,viewHolder.imageView , R.mipmap.banner_mr);
            }
        return view;
    }

    private List<BaseModuleImpl> pagerList;
    // Destroy掉滑动到其他view的item
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }
}
