/*
 * A ViewPager that decides, for each touch, whether an enclosing scrollable parent may take the
 * gesture, and turns a motionless tap into a click callback. dispatchTouchEvent records the down
 * point, then on each move picks by dominant axis and current page: vertical drags, rightward
 * drags on the first page, and leftward drags on the last page go to the parent unless the
 * last-page flag is set. onTouchEvent keeps its own down point and, on a leftward release on the
 * last page with the flag set, returns the outer pager to its first page.
 */
package com.calvotro.csyd.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.List;

public class HorizontalViewPager extends ViewPager {

	private int startX;
	private int startY;
	private int disX;
	private List<String> bannerImgLinkUrl;
	private OnItemClickListener listener;

	public void setBannerImgLinkUrl(List<String> bannerImgLinkUrl) {
		this.bannerImgLinkUrl = bannerImgLinkUrl;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public interface OnItemClickListener {
		public void onClick();

	}

	public HorizontalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HorizontalViewPager(Context context) {
		super(context);
	}

	// 请求父控件及祖宗控件是否不要拦截事件
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Blocks interception at the start of every event so ancestors cannot take it before the
		// move logic decides; the ACTION_MOVE branch may then release it.
		requestDisallowInterceptTouchEvent(true);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:// 手指按住view
			requestDisallowInterceptTouchEvent(true);
			// 记录手指按下的坐标
			startX = (int) ev.getX();
			startY = (int) ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:// 手指在view上移动
			// 记录手指移动时的坐标
			int endX = (int) ev.getX();
			int endY = (int) ev.getY();

			// 求出手指在X轴和Y轴的移动距离
			disX = endX - startX;
			int disY = endY - startY;

			// E.g. dx=-40, dy=10 counts as horizontal: on a middle page the gesture stays here,
			// while on the first page only a positive dx releases it to the parent.
			if (Math.abs(disX) > Math.abs(disY)) {// 活动轴为X轴
				int index = this.getCurrentItem();
				// 第一个条目,向右滑动
				if (index == 0 && disX > 0) {
					requestDisallowInterceptTouchEvent(false);// 交给父控件处理
				} else if (index == this.getAdapter()
						.getCount() - 1 && isLastPage && disX < 0) {
					// 处于最后一页且设置了标记,不让父控件拦截
					requestDisallowInterceptTouchEvent(true);// 拦截事件

				} else if (index == this.getAdapter()
						.getCount() - 1 && disX < 0) {
					// 处于最后一页但未设置标记,把事件交给父控件
					requestDisallowInterceptTouchEvent(false);
				} else {// 其他状态下,拦截事件
					requestDisallowInterceptTouchEvent(true);
				}
			} else {// 活动轴为Y轴
				requestDisallowInterceptTouchEvent(false);// 给爹,父控件处理
			}
			break;
		case MotionEvent.ACTION_UP:// 手指离开view
			// 记录手指抬起时的坐标
			int upX = (int) ev.getX();
			int upY = (int) ev.getY();
			// 如果没发生滑动,就当做page被点击了
			if (upX == startX && upY == startY && listener != null) {
				listener.onClick();
			}			
			break;

		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private int downX;

	public void setOutSideViewPager(ViewPager vp) {
		this.vp = vp;
	}

	/**
	 * When true, leftward drags on the last page stay with this pager, and a leftward release
	 * there resets the outer pager.
	 */
	public void setIsLastPage(boolean isLastPage) {
		this.isLastPage = isLastPage;
	}

	private ViewPager vp;
	// 标记
	private boolean isLastPage;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		//手指按下
		case MotionEvent.ACTION_DOWN:
			this.downX = (int) ev.getX();
			break;
		//手指抬起	
		case MotionEvent.ACTION_UP:
			//记录手指抬起时的坐标
			int upX = (int) ev.getX();			
		//求出手指移动的距离	
			int dis = upX - downX;
		//获取当前索引值
			int index = this.getCurrentItem();
			//如果显示最后一页
			if (index == this.getAdapter().getCount() - 1&&isLastPage&&dis<0) {
				// Requires setOutSideViewPager to have been called first, since vp is used here
				// without a null check.
				vp.setCurrentItem(0);
			}
			break;

		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

}
