/*
 * Binds production records into item_works rows for a ListView, in one of two display modes fixed
 * by isflag at construction. With isflag false, a row shows title, play time, date and a continue
 * button. With isflag true, it shows price, make status, a play button and a download button whose
 * label depends on two caller-owned lists: dslist holds positions being downloaded, as strings,
 * and stringList holds video URLs already saved. addStr and addStringList append to those lists
 * and refresh the view, so each row's button state is worked out again on the next bind. Each
 * button click is passed to the OnRemoveListener with the row position.
 */
package com.calvotro.csyd.slideviewtest;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvotro.csyd.MyApplication;
import com.calvotro.csyd.R;
import com.calvotro.csyd.api.SeverUrl;
import com.calvotro.csyd.bean.work.UcenterUserProductionVo;
import com.calvotro.csyd.imageloader.ImageLoaderUtils;
import com.calvotro.csyd.utils.ABPixelUtil;
import com.calvotro.csyd.utils.TimeUtils;
import com.calvotro.csyd.view.RoundAngleImageView;

import java.util.List;

public class SlideViewAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater layoutInflr;
	private LayoutInflater mInflater;
	private OnRemoveListener mRemoveListener;
	/**
	 * The caller's list is stored by reference; addItems appends to it directly, so it must be
	 * mutable.
	 */
	private List<UcenterUserProductionVo> dataObject;
	private int itemtype=1;
	/**
	 * False draws each row in the draft layout; true draws the finished-work layout with status,
	 * price and download controls.
	 */
	private boolean isflag=false;
	/**
	 * Positions, as decimal strings, whose downloads are in progress; getView reads it and addStr
	 * appends to it.
	 */
	public List<String> dslist;
	/**
	 * Video URLs already saved locally; a row whose plain or watermarked URL is listed here shows
	 * the 去看看 label.
	 */
	public List<String> stringList;
    
	public SlideViewAdapter(Context context,List<UcenterUserProductionVo> dataObject,List<String> dslist,List<String> stringList,boolean isflag) {
		mContext = context;
		this.dataObject = dataObject;
		this.isflag = isflag;
		
		layoutInflr=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater = LayoutInflater.from(context);
		this.dslist=dslist;
		this.stringList=stringList;
	}
	
	
	public int getItemtype() {
		return itemtype;
	}


	public void setItemtype(int itemtype) {
		this.itemtype = itemtype;
	}


	public void setRemoveListener(OnRemoveListener removeListener) {
		mRemoveListener = removeListener;
	}

	@Override
	public int getCount() {
		return dataObject.size();
	}

	@Override
	public Object getItem(int position) {
		return dataObject.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final UcenterUserProductionVo data = dataObject.get(position);
		Viewlayout  icom_view;
		// A new row is inflated and its children are cached in a Viewlayout tag; a recycled row
		// takes the cached holder and skips findViewById.
		if(convertView==null)
		{
			icom_view = new Viewlayout();
			convertView = mInflater.inflate(R.layout.item_works, null);
			icom_view.mDelete = (TextView) convertView.findViewById(R.id.tvDelete);//草稿删除
			//未完成
			icom_view.ll_wwc = (LinearLayout) convertView.findViewById(R.id.ll_wwc);//草稿未完成
			//是否完成
			icom_view.ll_ywc = (LinearLayout) convertView.findViewById(R.id.ll_ywc);//草稿完成
			icom_view.ll_time = (LinearLayout) convertView.findViewById(R.id.ll_time);
			icom_view.tv_info = (TextView) convertView.findViewById(R.id.tv_info);//草稿标题
			icom_view.tv_ywc = (TextView) convertView.findViewById(R.id.tv_ywc);//草稿是否完成
			icom_view.tv_no = (TextView) convertView.findViewById(R.id.tv_no);//草稿编号
			icom_view.tv_bj = (TextView) convertView.findViewById(R.id.tv_bj);//草稿编辑
			icom_view.tv_share = (TextView) convertView.findViewById(R.id.tv_share);//草稿分享
			icom_view.video_time = (TextView) convertView.findViewById(R.id.video_time);//草稿时长
			icom_view.tv_time = (TextView) convertView.findViewById(R.id.tv_time);//草稿创建时间
			icom_view.iv_video_cover =  (RoundAngleImageView) convertView.findViewById(R.id.iv_video_cover);//草稿封面
			// 制作时间
			icom_view.tv_make_time = (TextView) convertView.findViewById(R.id.tv_make_time);
			// 制作名字
			icom_view.tv_make_name = (TextView) convertView.findViewById(R.id.tv_make_name);
			// 播放按钮
			icom_view.ib_play_btn = (ImageView) convertView.findViewById(R.id.ib_play_btn);
			// 免费试看
			icom_view.tv_mfsf = (TextView) convertView.findViewById(R.id.tv_mfsf);
			//保存本地
			icom_view.tv_down = (TextView) convertView.findViewById(R.id.tv_down);
			//创建
			icom_view.tv_create = (TextView) convertView.findViewById(R.id.tv_create);
			convertView.setTag(icom_view);
		}else{
			icom_view = (Viewlayout) convertView.getTag();

		}
		// Recycled rows keep the visibility from their last bind, so each mode sets the visibility
		// of the views it relies on instead of trusting the layout defaults.
		if(!isflag){
			icom_view.ll_time.setVisibility(View.INVISIBLE);
			icom_view.tv_bj.setVisibility(View.INVISIBLE);
			icom_view.tv_mfsf.setVisibility(View.GONE);
			icom_view.tv_info.setVisibility(View.VISIBLE);
			icom_view.ll_wwc.setVisibility(View.GONE);
			icom_view.ll_ywc.setVisibility(View.VISIBLE);
			icom_view.tv_info.setText(data.getVideoTitle());
			// In this mode the share field shows the formatted play time, and background color 0
			// makes it transparent.
			icom_view.tv_share.setText(String.format(MyApplication.getInstance().getResources().getString(R.string.tv_time_length),data.getVideoPlayTime()));
			icom_view.tv_share.setBackgroundColor(0);
			icom_view.tv_ywc.setVisibility(View.GONE);
			icom_view.tv_no.setText("no.123456");
			icom_view.ib_play_btn.setVisibility(View.GONE);
			icom_view.video_time.setText(String.format(MyApplication.getInstance().getResources().getString(R.string.tv_time_length),data.getVideoPlayTime()));
			icom_view.tv_time.setText(TimeUtils.formatTimeToYMD(Long.parseLong(data.getMakeStartTime())));
			icom_view.tv_down.setVisibility(View.GONE);
			icom_view.tv_create.setVisibility(View.VISIBLE);
		}else{
			icom_view.tv_info.setMaxLines(8);
			icom_view.ll_time.setVisibility(View.VISIBLE);
			icom_view.tv_info.setVisibility(View.VISIBLE);
			icom_view.tv_mfsf.setVisibility(View.VISIBLE);
			icom_view.tv_ywc.setVisibility(View.GONE);
			icom_view.tv_bj.setText("照作");
			icom_view.tv_no.setText(data.getTemplateNumber());
			icom_view.tv_down.setVisibility(View.VISIBLE);
			icom_view.tv_create.setVisibility(View.GONE);
			
			// A price of 0 shows the free badge; any other value shows the yuan sign and the
			// price, so 6 becomes ￥6. A null price skips the badge update, and the recycled row
			// keeps its old badge.
			if(data.getVideoPrice()!=null){
				if(Integer.valueOf(data.getVideoPrice().intValue())==0){
					icom_view.tv_mfsf.setBackgroundResource(R.drawable.bg_selected);
					icom_view.tv_mfsf.setText("免费");
				}else{
					icom_view.tv_mfsf.setBackgroundResource(R.drawable.bg_noselected);
					icom_view.tv_mfsf.setText("￥"+data.getVideoPrice());
				}
			}
			
			/**
			 *  0、1、2 未完成  3 制作成功  4 合成失败
			 */
			if(data.getMakeStatus() == 0 || data.getMakeStatus() ==1 || data.getMakeStatus() ==2 ){
				// Unfinished rows show the in-progress block, with the title in tv_make_name and
				// no play button.
				icom_view.ll_wwc.setVisibility(View.VISIBLE);
				icom_view.ll_ywc.setVisibility(View.GONE);
				icom_view.ib_play_btn.setVisibility(View.GONE);
				icom_view.tv_make_name.setText(data.getVideoTitle());
			}else if(data.getMakeStatus() ==3){
				// A finished row shows its title, the play button and the download button.
				icom_view.ll_wwc.setVisibility(View.GONE);
				icom_view.ll_ywc.setVisibility(View.VISIBLE);
				icom_view.tv_info.setText(data.getVideoTitle());
				icom_view.ib_play_btn.setVisibility(View.VISIBLE);
				icom_view.tv_down.setVisibility(View.VISIBLE);
			}else if(data.getMakeStatus() ==4){
				// A failed row swaps the title for the failure text and hides download with
				// INVISIBLE, so the button keeps its space in the layout.
				icom_view.ll_wwc.setVisibility(View.GONE);
				icom_view.ll_ywc.setVisibility(View.VISIBLE);
				icom_view.tv_info.setText("合成失败");
				icom_view.ib_play_btn.setVisibility(View.GONE);
				icom_view.tv_down.setVisibility(View.INVISIBLE);
			}

			
			//视频时长
			if(TextUtils.isEmpty(data.getVideoPlayTime())){
				icom_view.video_time.setText("00:00");
			}else{
				icom_view.video_time.setText(String.format(MyApplication.getInstance().getResources().getString(R.string.tv_time_length),data.getVideoPlayTime()));
			}
			// The download label is decided in two passes: dslist first, then stringList overrides
			// it. For example, position 2 in dslist with its URL absent from stringList gives
			// 正在下载, disabled; if the URL is also listed, the row shows 去看看, enabled, because a
			// saved file wins over an in-progress mark.
			if(dslist.contains(String.valueOf(position))){
				icom_view.tv_down.setText("正在下载");
				icom_view.tv_down.setEnabled(false);
			}else{
				icom_view.tv_down.setText("保存本地");
				icom_view.tv_down.setEnabled(true);
			}

			if(stringList.contains(data.getVideoUrl())||stringList.contains(data.getWatermarkVideoUrl())){
				icom_view.tv_down.setBackgroundResource(R.drawable.corner_downend);
				icom_view.tv_down.setText(" 去看看 ");
				icom_view.tv_down.setEnabled(true);
			}else{
				icom_view.tv_down.setBackgroundResource(R.drawable.corner_down);
				// Takes the enabled state from the label set by the dslist pass, so an in-progress
				// row stays disabled after its background is reset.
				if(icom_view.tv_down.getText().equals("正在下载")){
					icom_view.tv_down.setEnabled(false);
				}else{
					icom_view.tv_down.setEnabled(true);
				}
			}
			// Padding is set after the background because setBackgroundResource can replace the
			// view's padding with the drawable's own.
			icom_view.tv_down.setPadding(ABPixelUtil.dp2px(12, mContext), 0, ABPixelUtil.dp2px(12, mContext), 0);

			// Both dates come from the make start time, which must parse as a long or
			// NumberFormatException is thrown.
			icom_view.tv_time.setText(TimeUtils.formatTimeToYMD(Long.parseLong(data.getMakeStartTime())));
			icom_view.tv_make_time.setText(TimeUtils.formatTimeToYMD(Long.parseLong(data.getMakeStartTime())));
		}

		//视频封面
		SeverUrl.urlType=SeverUrl.UrlType.aboutPhoto;
		// urlType is static shared state in SeverUrl and is set to the photo type just before the
		// cover URL is joined.
		ImageLoaderUtils.loadBitmap(SeverUrl.getSplitJointUrl(data.getVideoCoverUrl()), icom_view.iv_video_cover, R.drawable.head_portrait);
		
		

		
		//编辑
		icom_view.tv_bj.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(mRemoveListener!=null){
					mRemoveListener.onCreateItem(position);
				}
			}
		});
		//分享
		icom_view.tv_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(mRemoveListener!=null){
					mRemoveListener.onShareItem(position);
				}
			}
		});
		//删除
		icom_view.mDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mRemoveListener!=null){
					mRemoveListener.onRemoveItem(position);
				}
			}
		});
		
		// 播放
		icom_view.ib_play_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mRemoveListener!=null){
					mRemoveListener.onPlayItem(position);
				}
			}
		});
		//下载
		final Viewlayout viewlayout=icom_view;
		// The final holder copy lets the click read the button's label when clicked, trimmed, so
		// the listener gets 去看看 without its padding spaces; like every listener here it is
		// replaced on each bind, so it reports the current position.
		icom_view.tv_down.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mRemoveListener!=null){
					mRemoveListener.onDownloadItem(position,viewlayout.tv_down.getText().toString().trim());
				}
			}
		});
		
		//继续创建
		icom_view.tv_create.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v ) {
				if(mRemoveListener!=null){
					mRemoveListener.onContinueItem(position);
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Appends the records in order and calls notifyDataSetChanged once; a null or empty list
	 * changes nothing and triggers no refresh.
	 */
	public void addItems(List<UcenterUserProductionVo> data) {
		
	    if (data != null && data.size() > 0 && !data.equals("[]")) {
	    	for(int i=0;i<data.size();i++){
	            dataObject.add(data.get(i));
	        } 
	        notifyDataSetChanged();
	    }
	 
	}
	
	/**
	 * A row matches only when Str equals String.valueOf(position), e.g. "4"; the refresh then
	 * redraws that row as downloading.
	 */
	public void addStr(String Str){
		dslist.add(Str);
		notifyDataSetChanged();
	}
	/**
	 * A row matches when string equals its video URL or its watermarked URL; after the refresh,
	 * its button shows 去看看.
	 */
	public void addStringList(String  string){
		stringList.add(string);
		notifyDataSetChanged();
	}
	
	class Viewlayout 
	{
		private TextView mDelete;
		public LinearLayout ll_wwc;
		public LinearLayout ll_ywc;
		public LinearLayout ll_time;
		public TextView tv_share;
		public TextView tv_ywc;//是否完成
		public TextView tv_create;//创建
		public TextView tv_no;
		public TextView tv_bj;
		public TextView tv_time;
		public RoundAngleImageView iv_video_cover;
		public TextView tv_info;
		public TextView video_time;
		public TextView tv_make_name;
		public TextView tv_mfsf;
		public TextView tv_make_time;
		public TextView tv_down;
	    public ImageView ib_play_btn;
	}
	    /**
	     * Every callback gets the row position; onDownloadItem also gets the button's trimmed
	     * label, so the receiver can tell saving, in-progress and already-saved rows apart.
	     */
	    public static interface OnRemoveListener {
		public void onRemoveItem(int position);
		
		public void onContinueItem(int position);
		
		public void onCreateItem(int position);
		
		public void onDownloadItem(int position,String downmsg);
		
		public void onPlayItem(int position);//播放
		
		public void onShareItem(int position);//分享
		
	}
}
