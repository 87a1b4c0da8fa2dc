/*
 * Shows battle videos in a RecyclerView as video cards, with divider rows mixed in. The rows come
 * either from a flat list given to setVideos or from day groups given to the second constructor. A
 * divider is any row whose videoName is "divider"; it gets view type 0 and its own holder, and
 * every other row is a video card. Each card holder binds one video, draws its images, tags and
 * making state, and sends taps to whichever listener is set. The host can move one VideoPlayer and
 * BattleVideoController into a card's container and later take them out again.
 */
package com.tencent.nbf.robot.ava.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.lanmezo.android.lib.video.VideoPlayer;
import com.tencent.nbf.basecore.BaseActivity;
import com.tencent.nbf.basecore.api.imageloader.NBFImageLoader;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.stat.NBFStatLog;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.utils.ViewUtils;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.battlevideo.BattleVideoController;
import com.tencent.nbf.robot.ava.comment.TimeFormatter;
import com.tencent.nbf.robot.ava.protocol.jce.WzryBattleVideoData;
import com.tencent.nbf.robot.ava.protocol.jce.WzryBattleVideoTag;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 视频列表的适配器.
 * 
 *
 */
public class BattleVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	//日志标识
	private static final String TAG = BattleVideoAdapter.class.getSimpleName();
	//列表数据
	private List<WzryBattleVideoData> videos;
	//视频监听器
	private BattleVideoItemListener listener;
	//视频页面activity
	private BaseActivity activity;

	//按天分组的视频（旧列表页）及其点击监听器
	private List<VideoDayGroup> dayGroups;
	private OnItemClickListener itemClickListener;

	/**
	 * With this constructor videos stays null, and getItemCount reads it, so setVideos must be
	 * called before the list is laid out.
	 */
	public BattleVideoAdapter() {
	}

	/**
	 * The older list page's form: its videos by day, each day led by a divider row (view type 0).
	 * The rows are read again from the groups on every notifyDataSetChanged.
	 */
	public BattleVideoAdapter(List<VideoDayGroup> groups) {
		// Only onChanged is overridden, so only notifyDataSetChanged rebuilds the rows; range
		// notifications leave the flattened list as it was.
		dayGroups = groups;
		readDayGroups();
		registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				readDayGroups();
			}
		});
	}

	private void readDayGroups() {
		// Each group adds one divider and then its videos, even when the group is empty; groups of
		// 3 and 2 videos give 7 rows, with dividers at 0 and 4 and videos at 1-3 and 5-6.
		List<WzryBattleVideoData> rows = new ArrayList<>();
		for (VideoDayGroup group : dayGroups) {
			rows.add(createDividerData());
			rows.addAll(group.getVideoList());
		}
		// The whole list is replaced, so any list given earlier to setVideos is dropped once the
		// groups are read again.
		videos = rows;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setActivity(BaseActivity activity) {
		this.activity = activity;
	}

	public void setItemListener(BattleVideoItemListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置数据.
	 * 
	 * @param videos 视频数据集合
	 */
	public void setVideos(List<WzryBattleVideoData> videos) {
		// The list is kept by reference and nothing is notified here, so the caller must call
		// notify itself.
		this.videos = videos;
	}
	
	//创建分隔数据
	public WzryBattleVideoData createDividerData() {
		// The marker is an otherwise empty object; getItemViewType, hasDivider and
		// getHeaderPosition all find dividers only by this name.
		WzryBattleVideoData video = new WzryBattleVideoData();
		video.videoName = "divider";
		return video;
	}
	
	/**
	 * 是否存在分隔.
	 * 
	 * @return 存在则返回true
	 */
	public boolean hasDivider() {
		if (videos.size() > 0) {
			for (int i = 0; i < videos.size(); i++) {
				if ("divider".equals(videos.get(i).videoName)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 获取分隔下标.
	 * 
	 * @return 分隔下标，不存在则为-1
	 */
	public int getHeaderPosition() {
		// Returns the first divider found; in the day-grouped form that is always 0 when any group
		// exists.
		if (videos.size() > 0) {
			for (int i = 0; i < videos.size(); i++) {
				if ("divider".equals(videos.get(i).videoName)) {
					return i;
				}
			}
		}
		return -1;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder;
		// Type 0 comes from getItemViewType for divider rows; every other value gets a video card.
		if (viewType == 0) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_battle_video_divider, null);
			holder = new BattleVideoAdapter.DividerViewHolder(view);
		} else {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.battle_view_list_item, parent, false);
			holder = new BattleVideoAdapter.BattleVideoViewHolder(view);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		NBFStatLog.DyeLog.d(TAG, "onBindViewHolder begin position = " + position);
		if (holder instanceof BattleVideoViewHolder) {
			// The position indexes the same list that holds the dividers, so in the grouped form
			// the reported position counts divider rows too.
			WzryBattleVideoData video = videos.get(position);
			if (video != null) {
				String prePageId;
				if(activity != null) {
					prePageId = activity.getPrePageId();
				} else {
					// With no activity set, this fixed page id is reported as the previous page.
					prePageId = "300101";
				}
				NBFSTInfo.reportAction(prePageId, "300501", "", "-1","", "", 100);
				((BattleVideoViewHolder) holder).bind(position, video);
				// The second report carries the 1-based position through formatPosition, so row 0
				// is reported as 1.
				NBFSTInfo.reportAction(prePageId, "300501", "", "06","" + NBFSTInfo.formatPosition(position + 1), "", 100);
			}
		}
		NBFStatLog.DyeLog.d(TAG, "onBindViewHolder end position = " + position);
	}
	
	@Override
	public int getItemCount() {
		return videos.size();
	}

	@Override
	public int getItemViewType(int position) {
		// These two values must match the branch in onCreateViewHolder.
		if ("divider".equals(videos.get(position).videoName)) {
			return 0;
		} else {
			return 1;
		}
	}

	/**
	 * 
	 * 视频列表项ViewHolder.
	 * 
	 * 
	 */
	public class BattleVideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		//视频数据
		public WzryBattleVideoData video;
		//视频下标
		private int position;
		//缩略图的控件
		public ImageView thumbView;
		//英雄头像的控件
		public ImageView heroHeadView;
		//播放图的控件
		public ImageView playView;
		//英雄名字的控件
		public TextView heroNameView;
		//视频时间的控件
		public TextView durationView;
		//制作界面的控件
		public View makingMask;
		//制作中的控件
		public TextView makingText;
		//战役信息的控件
		public TextView battleInfoView;
		//标题控件
		public View titleView;
		//视频容器的控件
		public FrameLayout videoContainer;
		//分享按钮
		public ImageButton shareButton;
		//分享容器控件
		public LinearLayout shareWrapper;
		//标签一的控件
		public TextView tagView1;
		//标签二的控件
		public TextView tagView2;
		//载入进度的控件
		public LottieAnimationView playingAnimation;
		//遮罩控件
		public View cardView;

		/**
		 * 构造方法.初始化各控件.
		 * 
		 * @param itemView 各控件的view
		 */
		public BattleVideoViewHolder(View itemView) {
			super(itemView);
			thumbView = itemView.findViewById(R.id.battle_thumb);
			// The thumbnail is the tap target that onClick handles for opening a video.
			thumbView.setClickable(true);


			heroNameView = itemView.findViewById(R.id.tv_hero_name);
			heroHeadView = itemView.findViewById(R.id.iv_hero_head);
			durationView = itemView.findViewById(R.id.tv_video_time);
			makingMask = itemView.findViewById(R.id.making_mask);
			makingText = itemView.findViewById(R.id.making_text);
			battleInfoView = itemView.findViewById(R.id.tv_battle_info);
			titleView = itemView.findViewById(R.id.ll_battle_title_view);
			titleView.setBackgroundResource(R.drawable.bg_battle_video_gradient_top);
			shareButton = itemView.findViewById(R.id.ib_video_share);
			shareButton.setImageResource(R.drawable.ic_battle_video_share);
			// The button itself takes no taps, so taps in that area land on shareWrapper, which
			// onClick handles.
			shareButton.setEnabled(false);
			shareButton.setClickable(false);
			shareWrapper = itemView.findViewById(R.id.ll_video_share_wrapper);
			playView = itemView.findViewById(R.id.iv_video_play);
			playView.setImageResource(R.drawable.ic_battle_video_play);
			videoContainer = itemView.findViewById(R.id.fl_video_container);
			// onClick switches only on the thumbnail and share-wrapper ids, so a tap elsewhere on
			// the card reaches the default branch and does nothing.
			itemView.setOnClickListener(this);
			tagView1 = itemView.findViewById(R.id.tv_video_tag_1);
			tagView2 = itemView.findViewById(R.id.tv_video_tag_2);
			playingAnimation = itemView.findViewById(R.id.battle_video_progress);
			playingAnimation.setRepeatCount(LottieDrawable.INFINITE);
			playingAnimation.setAnimation("circleLoadingWhite.json");
			cardView = itemView.findViewById(R.id.view_hole_mask);
		}

		/**
		 * 绑定数据.
		 * 
		 * @param position 下标
		 * @param video 视频数据
		 */
		public void bind(int position, final WzryBattleVideoData video) {
			// position and video are saved here because onClick hands them to the listeners later.
			this.position = position;
			this.video = video;
			battleInfoView.setText(video.title);
			heroNameView.setText(video.heroName);
			Context context = itemView.getContext();
			// Status 1 shows the play icon and share area; any other status shows the mask with
			// makeStatus and hides both.
			if(this.video.status != 1) {
				makingText.setText(this.video.makeStatus);
				makingMask.setVisibility(View.VISIBLE);
				playView.setVisibility(View.GONE);
				shareWrapper.setVisibility(View.GONE);
			} else {
				makingMask.setVisibility(View.GONE);
				playView.setVisibility(View.VISIBLE);
				shareWrapper.setVisibility(View.VISIBLE);
			}
			// The thumbnail load is capped at 360×208 dp, turned into pixels for this screen.
			int maxWidth = ViewUtils.dp2px(context, 360f);
			int maxHeight = ViewUtils.dp2px(context, 208f);
			int heroSize = ViewUtils.dp2px(context, 32f);
			if (context != null) {
				// An empty URL skips the load and leaves whatever image the view already holds.
				if (!TextUtils.isEmpty(video.thumbUrl)) {
					NBFImageLoader.load(video.thumbUrl, context.getResources().getDrawable(R.drawable.bg_video), context.getResources().getDrawable(R.drawable.icon_error), null, thumbView, null, maxWidth, maxHeight);
				}
				if (!TextUtils.isEmpty(video.heroUrl)) {
					NBFImageLoader.load(video.heroUrl, context.getResources().getDrawable(R.drawable.img_thumbnail_circle), context.getResources().getDrawable(R.drawable.icon_error), null, heroHeadView, null, true);
				}
			} else {//防止context为空
				if (!TextUtils.isEmpty(video.thumbUrl)) {
					NBFImageLoader.load(video.thumbUrl, "","", null, thumbView, null, maxWidth, maxHeight);
				}
				if (!TextUtils.isEmpty(video.heroUrl)) {
					NBFImageLoader.load(video.heroUrl, "","", null, heroHeadView, null,  true);
				}
			}

			thumbView.setVisibility(View.VISIBLE);
			itemView.setLayerType(View.LAYER_TYPE_HARDWARE,null);
			// The timestamp is in seconds and is turned into milliseconds before formatting; 0 or
			// less shows empty text. The 1000L makes the product a long, so seconds past about
			// 2,147,483 do not overflow an int.
			durationView.setText(video.timestamp > 0 ? TimeFormatter.formatRelativeTime(durationView.getContext(), video.timestamp * 1000L) :"");
			shareWrapper.setOnClickListener(this);
			thumbView.setOnClickListener(this);
			// Only the first two tags are shown and any more are ignored; INVISIBLE keeps the tag
			// space in the layout.
			if (video.tags != null && video.tags.size() > 0) {//视频标签
				WzryBattleVideoTag tag = video.tags.get(0);
				tagView1.setVisibility(View.VISIBLE);
				tagView1.setText(tag.tagName);
				if(video.tags.size() > 1) {
					WzryBattleVideoTag tag2 = video.tags.get(1);
					tagView2.setVisibility(View.VISIBLE);
					tagView2.setText(tag2.tagName);
				} else {
					tagView2.setVisibility(View.INVISIBLE);
				}
			} else {
				tagView1.setVisibility(View.INVISIBLE);
				tagView2.setVisibility(View.INVISIBLE);
			}
			// The loading animation starts hidden on every bind, so a recycled holder never shows
			// an old spinner.
			playingAnimation.setVisibility(View.INVISIBLE);
			NBFLog.i(TAG, "[devuser] onBind position: " + position + ", timestamp: " + video.timestamp);
		}

		//找到视频播放器
		public VideoPlayer getPlayer() {
			// Returns the first VideoPlayer child of the container, or null when none is attached.
			VideoPlayer player = null;
			ViewGroup videoContainer = this.videoContainer;
			for (int i = 0; i < videoContainer.getChildCount(); ++i) {
				View sub = videoContainer.getChildAt(i);
				if (sub instanceof VideoPlayer) {
					player = (VideoPlayer) sub;
					break;
				}
			}
			return player;
		}

		/**
		 * 关联播放器.
		 * 
		 * @param player 视频播放器
		 * @param controller 视频播放controller
		 */
		public void attachPlayer(VideoPlayer player, BattleVideoController controller) {
			// The player and controller are taken from their old parents first, because a view can
			// have only one parent; this is what lets one player move from row to row.
			if (player.getParent() != null) {
				ViewGroup parent = (ViewGroup) player.getParent();
				parent.removeView(player);
			}
			if (controller.getParent() != null) {
				ViewGroup parent = (ViewGroup) controller.getParent();
				parent.removeView(controller);
			}
			ViewGroup videoContainer = this.videoContainer;
			// After both inserts the player is at index 0 and the controller at index 1, so the
			// controller is drawn over the player and both sit under any children already in the
			// container.
			videoContainer.addView(controller, 0);
			videoContainer.addView(player, 0);
		}

		//解绑播放器
		public void reset() {
			ViewGroup videoContainer = this.videoContainer;
			// Walks backward so that removing a child does not shift the indexes still to be
			// visited.
			for (int i = videoContainer.getChildCount() - 1; i >= 0; --i) {
				View sub = videoContainer.getChildAt(i);
				if (sub instanceof VideoPlayer || sub instanceof BattleVideoController) {
					videoContainer.removeView(sub);
				}
			}
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.battle_thumb:
					// BattleVideoItemListener takes precedence; OnItemClickListener is called only
					// when that listener is null.
					if(listener != null) {
						listener.onThumbClick(itemView, video, position);
					} else if (itemClickListener != null) {
						itemClickListener.onItemClick(itemView, video, position);
					}
					break;
				case R.id.ll_video_share_wrapper:
					if (listener != null) {
						// Share taps go only to BattleVideoItemListener and always pass false for
						// pausedHere.
						listener.onShareClick(video, position, false);
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 
	 * 列表分隔ViewHolder.
	 * 
	 *
	 */
	public class DividerViewHolder extends RecyclerView.ViewHolder {

		/**
		 * 构造方法.
		 * 
		 * @param itemView 子控件
		 */
		public DividerViewHolder(View itemView) {
			super(itemView);
		}
	}

	/**
	 * 
	 * 视频列表监听器.
	 * 
	 *
	 */
	public interface BattleVideoItemListener {
		/**
		 * 点击视频缩略图.
		 * 
		 * @param itemView 列表项view
		 * @param video 视频数据
		 * @param position 下标
		 */
		void onThumbClick(View itemView, WzryBattleVideoData video, int position);

		/**
		 * 点击分享.
		 * 
		 * @param video 视频数据
		 * @param position 下标
		 */
		void onShareClick(WzryBattleVideoData video, int position, boolean pausedHere);
	}

	/** The older list page's listener: a tap on a video. */
	public interface OnItemClickListener {
		void onItemClick(View view, WzryBattleVideoData data, int position);
	}
}
