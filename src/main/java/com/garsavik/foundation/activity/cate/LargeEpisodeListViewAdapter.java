/*
 * Binds each episode of a CRCategoryObject to a grid cell with a thumbnail, a title, and favorite,
 * download, share and open actions. getView reuses cells through the LargeEpisodeGridItem holder
 * stored as the view tag. It attaches every click listener again on each bind, so they act on the
 * episode at the current position. isCartoon chooses where state is kept: when true, favorites and
 * downloads go through CartoonRecordUtil keyed by category and episode; otherwise the episode's
 * own favorite methods and cache state are used. Each action also sends a BlhTjUtil event carrying
 * the episode id.
 */
package com.garsavik.foundation.activity.cate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.garsavik.beilehu.android.R;
import com.garsavik.foundation.CacheManager;
import com.garsavik.foundation.activity.MovieActivity;
import com.garsavik.foundation.activity.base.Constant;
import com.garsavik.foundation.base.BaseApplication;
import com.garsavik.foundation.glide.GlideImageUtils;
import com.garsavik.foundation.http.bean.CRCategoryObject;
import com.garsavik.foundation.http.bean.CREpisodeObject;
import com.garsavik.foundation.util.CartoonRecordUtil;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Log;
import com.garsavik.foundation.util.ToastUtils;
import com.garsavik.foundation.util.UmengTjUtil;
import com.garsavik.foundation.util.tj.BlhTjUtil;
import com.garsavik.social.config.ErrorCode;
import com.garsavik.social.listener.ShareListener;
import com.garsavik.social.model.ShareBean;
import com.garsavik.social.wechat.WeChatManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class LargeEpisodeListViewAdapter extends BaseAdapter {
	/**
	 * The category whose episodeItems list sets both the number of cells and their contents; after
	 * changing it, callers must call notifyDataSetChanged.
	 */
	private CRCategoryObject mData;
	/**
	 * -1 keeps the title color from the layout; any other value is applied to every title.
	 */
	private int mTitleColor = -1;
	protected LayoutInflater inflater;
	private Activity activity;
	private boolean isCartoon;
	
	public LargeEpisodeListViewAdapter(Activity activity, CRCategoryObject data) {
		super();
		this.activity = activity;
		this.mData = data;
        this.inflater = LayoutInflater.from(activity);
	}
	
	public void setData(CRCategoryObject data) {
		this.mData = data;
	}
	
	public void setCartoon(boolean isCartoon){
		this.isCartoon = isCartoon;
	}

	@Override
	public int getCount() {
		// Dereferences mData and its list directly, so the adapter needs a category whose
		// episodeItems is not null.
		return this.mData.episodeItems.size();
	}

	@Override
	public Object getItem(int i) {
		// Returns the position itself, not the episode; code that needs the episode reads
		// mData.episodeItems.
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {

		View view = convertView;
		LargeEpisodeGridItem item;
		final CREpisodeObject epObject = this.mData.episodeItems.get(position);
		Log.v("ok", epObject.episodeName+"  "+epObject.episodeId);
        // Cache state is read before binding and later decides the download button for non-cartoon
        // episodes.
        final CREpisodeObject.State state = epObject.updateCacheState();
		// A new cell is inflated only when there is nothing to recycle; Constant.DEVICE_IS_PAD
		// picks the pad layout.
		if (view == null) {
            if (Constant.DEVICE_IS_PAD) {
                view = this.inflater.inflate(R.layout.large_episode_grid_item_pad, null);
            } else {
                view = this.inflater.inflate(R.layout.large_episode_grid_item, null);
            }
			item = new LargeEpisodeGridItem();
            item.title = ((TextView) view.findViewById(com.garsavik.ad.R.id.textView));
            item.image = ((ImageView) view.findViewById(com.garsavik.ad.R.id.imageView));
			item.favButton = (Button) view.findViewById(R.id.favButton);
			item.downloadButton = (Button) view.findViewById(R.id.downloadButton);
			item.shareFriendButton = (Button) view.findViewById(R.id.shareFriend);
			item.movieListItem = (LinearLayout) view.findViewById(R.id.movie_list_item);
			
		} else {
			// Recycled cells carry their holder as the tag set at the end of the previous bind.
			item = (LargeEpisodeGridItem) view.getTag();
		}
		
		if(Constant.DEVICE_IS_PAD){
		    int dp5 = CommonUtil.dp2px(activity, 5.0F);
		    // Even positions get 10dp left and 5dp right padding, odd positions the reverse, so
		    // neighbouring cells are 10dp apart and the outer edges are also 10dp.
		    if(position %2 ==0){
		        view.setPadding(dp5*2, 0, dp5, 0);
		    }else{
		        view.setPadding(dp5, 0, dp5*2, 0);
		    }

		    // The image is sized to 16:9: if dp2px returns 1050 for 525dp, the height is 1050 * 9
		    // / 16 = 590.625, truncated to 590.
		    int ww = CommonUtil.dp2px(activity, 525.0F);

		    item.image.getLayoutParams().width = ww;
		    item.image.getLayoutParams().height = (int) (ww * 9.0F / 16.0F);
		}
		
		final LargeEpisodeGridItem finalItem = item;
		item.favButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A favorited episode is removed, its button shows player_fav and status 2 is
				// sent; otherwise it is added, the button shows player_fav_unable and status 1 is
				// sent.
				if(isCartoon){
					Map<String, Object> params=new HashMap<String, Object>();
					params.put("source", 1);
					params.put("vid", epObject.episodeId);
					if(CartoonRecordUtil.isFavorite(mData, epObject)){
						finalItem.favButton.setBackgroundResource(R.drawable.player_fav);
						CartoonRecordUtil.removeFavorite(mData, epObject);
						params.put("status", 2);
					}else{
						finalItem.favButton.setBackgroundResource(R.drawable.player_fav_unable);
						CartoonRecordUtil.addFavorite(mData, epObject);
						params.put("status", 1);
					}
					BlhTjUtil.tj("bclick_fav", params);
				}else{
					Map<String, Object> params=new HashMap<String, Object>();
					params.put("source", 1);
					params.put("vid", epObject.episodeId);
					if (epObject.isFavorited()) {
						finalItem.favButton.setBackgroundResource(R.drawable.player_fav);
						epObject.removeFromFavorite();
						params.put("status", 2);
					} else {
						finalItem.favButton.setBackgroundResource(R.drawable.player_fav_unable);
						epObject.addToFavorite();
						params.put("status", 1);
					}
					BlhTjUtil.tj("bclick_fav", params);
				}
			}
		});
		item.movieListItem.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(activity, "GotoMovie","LargeList");
				Intent i = new Intent(activity,MovieActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("Cate", mData);
				bundle.putInt("index", position);
				bundle.putBoolean("isCartoon", isCartoon);
				bundle.putInt("source", 2);
				i.putExtras(bundle);
				activity.startActivity(i);
				activity.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
			}
			
		});
		item.downloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The button switches to the downloaded image at once, before any result; its
				// enabled state is refreshed only on the next bind.
				finalItem.downloadButton.setBackgroundResource(R.drawable.player_downloaded);
				if(isCartoon){
					CartoonRecordUtil.addDownload(mData, epObject);
				} else {
					// The callback's methods are empty, so the grid gets no progress; the cell
					// reflects the download only through the episode's cache state on a later
					// bind.
					RequestCallBack<File> cb = new RequestCallBack<File>() {
						@Override
						public void onSuccess(ResponseInfo<File> responseInfo) {
						}

						@Override
						public void onLoading(long total, long current, boolean isUploading) {
						}

						@Override
						public void onFailure(HttpException e, String s) {
						}
					};
					cb.setRate(100);
					CacheManager.sharedManager().downloadEpisode(epObject, cb);
				}

				Map<String, Object> params=new HashMap<String, Object>();
				params.put("source", 1);
				params.put("vid", epObject.episodeId);
				BlhTjUtil.tj("bvideo_download", params);
			}
		});

		// Button images are set from stored state on every bind, so a recycled cell never keeps
		// the previous episode's state.
		boolean isFavorited = false;
		if(isCartoon){
			isFavorited = CartoonRecordUtil.isFavorite(mData, epObject);
		} else {
			isFavorited = epObject.isFavorited();
		}
		item.favButton.setBackgroundResource(isFavorited ? R.drawable.player_fav_unable : R.drawable.player_fav);
		boolean corrDownload = false;
		if(isCartoon){
			corrDownload = CartoonRecordUtil.cartoonVideoIsDownload(mData, epObject);
		} else {
			// Any cache state other than NoCache counts as downloaded and disables the button.
			corrDownload = state != CREpisodeObject.State.NoCache;
		}
		if (corrDownload) {
			item.downloadButton.setBackgroundResource(R.drawable.player_downloaded);
			item.downloadButton.setEnabled(false);
		} else {
			item.downloadButton.setBackgroundResource(R.drawable.player_download);
			item.downloadButton.setEnabled(true);
		}
		if(!WeChatManager.getInstance().getIwxapi().isWXAppInstalled()){
			item.shareFriendButton.setVisibility(View.GONE);
		}
		item.title.setText(epObject.episodeName);

        if (mTitleColor != -1) {
            item.title.setTextColor(mTitleColor);
        }
		// Setting the tag after binding is what lets the recycle branch above read the holder
		// back.
		view.setTag(item);
        // Loads the episode's 16:9 thumbnail with a corner value of 4.
        GlideImageUtils.loadRoundImage(activity, item.image, epObject.episodeThumbURL16x9(), 4);


		item.shareFriendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UmengTjUtil.tongji("ShareClick");
				ShareBean shareBean = new ShareBean();
				shareBean.setShareType(1);
				shareBean.setSceneType(0);
				String shareUrl = BaseApplication.isDebug
						? "https://actcdn.example/sandbox/app_share/index.html?vid={vid}&subcateid={subcateid}&orientation={orientation}"
						: "https://actcdn.example/webpage/share/app_share/index.html?vid={vid}&subcateid={subcateid}&orientation={orientation}";
				// Fills the share page template with the episode id, its category id and a fixed
				// orientation of 1.
				shareUrl = shareUrl.replace("{vid}", epObject.episodeId).replace("{subcateid}", epObject.cateId).replace("{orientation}", "1");
				shareBean.setUrl(shareUrl);
				// The app's share icon is decoded and sent as bytes for the share preview.
				Bitmap icon = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.icon_share);
				shareBean.setImage(CommonUtil.bitmap2Bytes(icon));
				shareBean.setTitle(epObject.episodeName);
				shareBean.setContent("下载星星儿歌，超多儿歌畅享听！");
				WeChatManager.getInstance().wxShare(shareBean, new ShareListener() {
					@Override
					public void sharedResponse(int i, String s) {
						// 15: share completed
						if (i == ErrorCode.SHARE_SUCCESS) {
							// Other result codes produce no toast and no event.
							UmengTjUtil.tongji("ShareSuccess");
							ToastUtils.makeTextShort(activity, "分享成功");
							Map<String, Object> params=new HashMap<String, Object>();
							params.put("source", "egvlist");
							params.put("scene", "wx_friend");
							params.put("vid", epObject.episodeId);
							BlhTjUtil.tj("bshare", params);
						}
					}
				});
			}
		});
		return view;
	}

    /**
     * Holder for one cell's views, looked up once at inflation and reused while the cell is
     * recycled.
     */
    public class LargeEpisodeGridItem {
        public TextView title;
        public ImageView image;
        public Button favButton;
        public Button downloadButton;
        public LinearLayout movieListItem;
        public Button shareFriendButton;
    }
}
