/*
 * Feeds a ListView with draft rows from one of two sources chosen at construction: a list of Draft
 * records or, when isAE is true, a list of UcenterUserProductionVo entries. Count, item lookup and
 * row binding all branch on isAE, so only the list passed to the constructor used is read, and the
 * other stays null. getView inflates item_draft for each new row, keeps its child views in a
 * Viewlayout tag, and fills in title, duration, date and cover. It also wires the continue and
 * delete buttons to the registered OnRemoveListener with the row position.
 */
package com.calvotro.csyd.slideviewtest;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvotro.csyd.R;
import com.calvotro.csyd.api.SeverUrl;
import com.calvotro.csyd.bean.Draft;
import com.calvotro.csyd.bean.work.UcenterUserProductionVo;
import com.calvotro.csyd.imageloader.ImageLoaderUtils;
import com.calvotro.csyd.utils.TimeUtils;
import com.calvotro.csyd.view.RoundAngleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 草稿
 *
 */
public class DraftsAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater layoutInflr;
	private LayoutInflater mInflater;
	private OnRemoveListener mRemoveListener;
	private ArrayList<Draft> dataObject;
    private List<UcenterUserProductionVo> datasList = null;
	

    /**
     * Set only by the second constructor; fixes for the adapter's lifetime which list backs the
     * rows.
     */
    private boolean isAE =  false;
	public DraftsAdapter(Context context,ArrayList<Draft> dataObject) {
		mContext = context;
		this.dataObject = dataObject;
		
		layoutInflr=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * 
	 * @param context
	 * @param datasList
	 * @param isAE true 代表ae视频
	 */
	public DraftsAdapter(Context context,List<UcenterUserProductionVo> datasList,boolean isAE) {
		mContext = context;
		this.datasList = datasList;
		
		layoutInflr=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater = LayoutInflater.from(context);
		this.isAE = isAE;
	}
	
	/**
	 * May be set after the list is shown, because the click handlers read the field at click time;
	 * while it is null every button does nothing.
	 */
	public void setRemoveListener(OnRemoveListener removeListener) {
		mRemoveListener = removeListener;
	}

	@Override
	public int getCount() {
		int countnum = 0;
		if(isAE){
			countnum = datasList.size();
		}else{
			countnum = dataObject.size();
		}
		return countnum;
	}

	@Override
	public Object getItem(int position) {
		Object object = null;
		if(isAE){
			object = datasList.get(position);
		}else{
			object = dataObject.get(position);
		}
		return object;
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id changes when items before it are added or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		
		Viewlayout icom_view;
		// A null convertView means there is no recycled row, so the layout is inflated and its
		// children are looked up once; a recycled row reuses the holder stored as its tag and
		// skips findViewById.
		if(convertView==null)
		{
			icom_view = new Viewlayout();
			convertView = mInflater.inflate(R.layout.item_draft, null);
			icom_view.tv_info = (TextView) convertView.findViewById(R.id.tv_info);//草稿标题
			icom_view.tv_playtime = (TextView) convertView.findViewById(R.id.tv_playtime);//草稿时长
			icom_view.tv_no = (TextView) convertView.findViewById(R.id.tv_no);//草稿编号
			icom_view.tv_time = (TextView) convertView.findViewById(R.id.tv_time);//草稿创建时间
			icom_view.iv_video_cover =  (RoundAngleImageView) convertView.findViewById(R.id.iv_video_cover);//草稿封面
			icom_view.tv_create = (TextView) convertView.findViewById(R.id.tv_create);//草稿创建
			icom_view.mDelete = (TextView) convertView.findViewById(R.id.tvDelete);//草稿删除
			convertView.setTag(icom_view);
		}else{
			icom_view = (Viewlayout) convertView.getTag();
			
		}
		if(isAE){
			final UcenterUserProductionVo appUserProductionVo = datasList.get(position);
			// A null or empty play time shows 00:00 instead of a blank field.
			if(TextUtils.isEmpty(appUserProductionVo.getVideoPlayTime())){
				icom_view.tv_playtime.setText("00:00");
			}else{
				icom_view.tv_playtime.setText(appUserProductionVo.getVideoPlayTime());
			}
			// The start time must be a decimal number string; Long.parseLong throws
			// NumberFormatException on null or other text, which stops this bind.
			icom_view.tv_time.setText(TimeUtils.formatTimeToYMD(Long.parseLong(appUserProductionVo.getMakeStartTime())));
			icom_view.tv_info.setText(appUserProductionVo.getVideoTitle());
			icom_view.tv_no.setText(appUserProductionVo.getTemplateNumber());
			// urlType is a static field of SeverUrl; it is set to the photo type just before the
			// cover URL is joined, so the join uses that type.
			SeverUrl.urlType=SeverUrl.UrlType.aboutPhoto;
			ImageLoaderUtils.loadBitmap(SeverUrl.getSplitJointUrl(appUserProductionVo.getVideoCoverUrl()), icom_view.iv_video_cover, R.drawable.head_portrait);
			// Listeners are replaced on every bind, so a recycled row reports its current
			// position, not the position it was first created for.
			icom_view.tv_create.setOnClickListener(new View.OnClickListener() {//tv_create
				
				@Override
				public void onClick(View v) {
					if(mRemoveListener!=null){
						mRemoveListener.onContinueItemAE(position);
					}
				}
			});
		}else {
			final Draft data = dataObject.get(position);
			if(TextUtils.isEmpty(data.getVideotime())){
				icom_view.tv_playtime.setText("00:00");
			}else{
				icom_view.tv_playtime.setText(data.getVideotime());
			}
			icom_view.tv_time.setText(TimeUtils.formatTimeToYMD(Long.parseLong(data.getCreatetime())));
			icom_view.tv_info.setText(data.getVideotitle());
			icom_view.tv_no.setText(data.getVideotitle());
			SeverUrl.urlType=SeverUrl.UrlType.aboutPhoto;
			ImageLoaderUtils.loadBitmap(SeverUrl.getSplitJointUrl(data.getCoverimg()), icom_view.iv_video_cover, R.drawable.head_portrait);
			icom_view.tv_create.setOnClickListener(new View.OnClickListener() {//tv_create
				
				@Override
				public void onClick(View v) {
					if(mRemoveListener!=null){
						mRemoveListener.onContinueItem(position);
					}
				}
			});
		}
		
		// Delete is wired the same way in both modes and always reports through onRemoveItem.
		icom_view.mDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mRemoveListener!=null){
					mRemoveListener.onRemoveItem(position);
				}
			}
		});
		return convertView;
	}
	
	class Viewlayout 
	{
		private TextView mDelete;
		public TextView tv_share;
		public TextView tv_no;
		public TextView tv_time;
		public RoundAngleImageView iv_video_cover;
		public TextView tv_info;
		public TextView tv_create;
		public TextView tv_playtime;
	    public ImageView ib_play_btn;
	}
		/**
		 * Each callback receives the adapter position; onContinueItem fires only for Draft rows
		 * and onContinueItemAE only for AE rows.
		 */
		public static interface OnRemoveListener {
		public void onRemoveItem(int position);
		
		public void onContinueItem(int position);
		
		public void onContinueItemAE(int position);
		
	}
}
