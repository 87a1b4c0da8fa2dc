/*
 * Turns this LinearLayout into a row whose own content slides left under a horizontal drag to
 * uncover a 59dp menu strip, then snaps fully open or shut when the finger lifts. onTouchEvent
 * keeps the down point and the previous event's x in lastX. Each move scrolls by the step since
 * the previous event, clamped to 0..menuWidth, and records that step's direction in isOpen. On
 * release, isOpen and the scroll offset pick the snap target, and then the scroll and click
 * listeners are notified.
 */
package com.tencent.nbf.aimda.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class ScrollLinearLayout extends LinearLayout {

	// 左滑出的菜单栏宽度
	private int menuWidth;
	// 系统判定为滑动的最小距离
	private int touchSlop;
	/**
	 * X of the previous touch event, updated after every event so that each move step is measured
	 * from it rather than from the down point.
	 */
	private int lastX = 0;

	// 按下的位置
	private int downY;
	private int downX;
	private Scroller scroller;

	private ScrollLinearLayout contentView;
	/**
	 * Direction of the latest drag step: true when it opened the row or held still, false when it
	 * closed it; a release snaps open only while this is true.
	 */
	private boolean isOpen = true;
	private OnScrollListener scrollListener;
	private OnMenuClickListener clickListener; // 菜单点击事件的监听器

	/**
	 * 滑动监听器，用于监听item的滑动动作
	 */
	public interface OnScrollListener {
		/**
		 * 手指抬起时回调，菜单展开时参数为1，否则为0
		 */
		void onScroll(int i);
	}

	/**
	 * 菜单点击监听器
	 */
	public interface OnMenuClickListener {
		/**
		 * 按下与抬起位置几乎不变时回调
		 */
		void onClick();
	}

	private int moveX;

	private int moveY;

	public ScrollLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ScrollLinearLayout(Context context) {
		super(context);
		init(context);
	}

	public ScrollLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * @param context 获取TouchSlop
	 */
	private void init(Context context) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();// 用于确定滑动的距离，超过这个距离就是真正的滑动了
		//设置菜单的宽度
		menuWidth = dpToPx(59);
		scroller = new Scroller(context, new LinearInterpolator(context, null));

		// All scrolling is applied to this layout itself, so its children move while its bounds
		// stay where they are.
		contentView = this;
	}

	private int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int currentX = (int) event.getX();
		int currentY = (int) event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// 记录一下按下的位置
				downX = currentX;
				downY = currentY;
				break;
			case MotionEvent.ACTION_MOVE: {
				// 获取移动距离
				moveX = currentX;
				moveY = currentY;
				int deltaXX = moveX - downX;
				int deltaYY = moveY - downY;
				// The row scrolls only while the finger stays within touchSlop of the down point
				// vertically and has gone beyond it horizontally, so a mostly vertical gesture
				// does not drag it.
				if (Math.abs(deltaYY) < touchSlop) {
					if (Math.abs(deltaXX) > touchSlop) {
						int scrollX = contentView.getScrollX();// view滚动的距离
						// Positive when the finger moves left, which scrolls the content left and
						// opens the menu.
						int deltaX = lastX - currentX;

						// These three checks keep scrollX within 0..menuWidth. With menuWidth
						// 118px, scrollX 100 and a step of 30, the step is cut to 18 and scrollX
						// ends at 118; a step of -120 from 100 becomes -100 and scrollX ends at 0.
						if ((deltaX <= 0 && scrollX <= 0) || (deltaX > 0 && scrollX >= menuWidth)) {
							deltaX = 0;
						}

						if (deltaX + scrollX >= menuWidth) {
							deltaX = menuWidth - scrollX;
						}

						if ((deltaX + scrollX) <= 0) {
							deltaX = -scrollX;
						}

						contentView.scrollBy(deltaX, 0);
						if (deltaX >= 0){
							isOpen = true;
						} else {
							isOpen = false;
						}
					}
				}
				break;
			}
			case MotionEvent.ACTION_UP: {
				int scrollX = contentView.getScrollX();// view滚动的距离
				boolean isOpenLocal = false;
				if (isOpen) {
					// Half the menu width is the threshold: with 118px, a release at scrollX 59 or
					// more snaps open, and anything less snaps shut.
					if (scrollX >= (menuWidth >> 1)) {
						contentView.scrollTo(menuWidth, 0);
						isOpenLocal = true;
					} else {
						contentView.scrollTo(0, 0);
					}
				} else {
					contentView.scrollTo(0, 0);
				}
				// Reported on every release, even one without a drag, with 1 for open and 0 for
				// closed.
				if (scrollListener != null) {
					scrollListener.onScroll(isOpenLocal ? 1 : 0);
				}
				if (clickListener != null) {
					// A release within 3px of the down point on both axes counts as a menu click,
					// whether or not the row is open.
					if(Math.abs(downX - currentX) <= 3 && Math.abs(downY - currentY) <= 3){
						clickListener.onClick();
					}
				}
				break;
			}
			default:
				break;
		}
		lastX = currentX;
		// The base handler's result decides whether later events of this gesture keep reaching
		// this view.
		return super.onTouchEvent(event);
	}

	@Override
	public void computeScroll() {
		// Moves the content to the Scroller's current position and redraws until that scroll
		// finishes.
		if (scroller.computeScrollOffset()) {
			contentView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
			invalidate();
		}
	}

	/**
	 * 设置滑动监听器
	 */
	public void setScrollListener(
			OnScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	/**
	 * 设置菜单点击监听器
	 */
	public void setOnClickListener(OnMenuClickListener listener) {
		// Takes an OnMenuClickListener, so it overloads View.setOnClickListener rather than
		// replacing it.
		clickListener = listener;
	}

}
