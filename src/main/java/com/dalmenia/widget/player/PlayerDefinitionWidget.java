/*
 * Builds a vertical popup holding three definition buttons (hd, std, low) that share one click
 * listener. initViews creates the buttons disabled. updataUI then enables the buttons whose type
 * appears in the chosen MediaIndex entry, stores each one's media id and label, and marks one as
 * selected. A click moves the selection to the clicked button and passes its media id and label to
 * the registered ChangeMediaListener. The selectDefiniButton field is shared by updataUI and the
 * click handler, so clicks only highlight and report correctly once updataUI has filled the
 * buttons.
 */
package com.dalmenia.widget.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ei.app.application.App;
import com.dalnorix.core.domain.MediaIndex;
import com.dalnorix.core.domain.MediaInfo;
import com.dalnorix.core.http.BitmapCache;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.gxtv.zongyi.R;

import java.util.ArrayList;

/**
 * 播放界面清晰度弹窗
 *
 */
public class PlayerDefinitionWidget extends LinearLayout {

	private DefinitionButton bt_hd ,bt_std,bt_low;
	private Context mContext = null;
	/**
	 * Holds the button that currently shows its select bitmap. It stays null until updataUI picks
	 * one or the user clicks one.
	 */
	private DefinitionButton selectDefiniButton = null;
	private ChangeMediaListener changeMediaListener; 
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Only DefinitionButton views are handled; any other view passed to this listener is
			// ignored.
			if(v instanceof DefinitionButton){
				// Puts the previously selected button back to its default bitmap, so only one
				// button shows select art at a time.
				if(selectDefiniButton != null)
				selectDefiniButton.setShowType(DefinitionButton.TYPE_DEFAULT);
				selectDefiniButton = (DefinitionButton) v;
				selectDefiniButton.setBackgroundColor(Color.BLUE);
				selectDefiniButton.setShowType(DefinitionButton.TYPE_SELECT);
				String media_id = selectDefiniButton.getMedia_id();
				String deString = selectDefiniButton.getDefiniStr();
				Logger.w("shun: ---> 所选中的media_id = " + media_id + " / 清晰度 = " + deString);
				
				// The listener is optional. Without one, a click only changes the highlight.
				if(changeMediaListener != null)
					changeMediaListener.change(media_id, deString);
			}
		}
	};
	public PlayerDefinitionWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViews();
	}
	
	public PlayerDefinitionWidget(Context context){
		super(context);
		mContext = context;
		initViews();
	}

	/**
	 * Each button gets the shared listener, an id and its three state bitmaps. setBackgroundRes
	 * disables the button, so all three stay unclickable until updataUI enables them. All three
	 * use the same bt_lp: a 54 by 32 size and a 7 top margin, each passed through
	 * App.OperationHeight.
	 */
	public void initViews() {
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		
		setBackgroundDrawable(new BitmapDrawable(getResources(),
				BitmapCache.getInstance(mContext)
						.getBitmapFromCache("player_definition_bg.png")));
		LinearLayout.LayoutParams bt_lp = new LinearLayout.LayoutParams(App
				.OperationHeight(54), App.OperationHeight(32));
		bt_lp.topMargin = App.OperationHeight(7);

		bt_hd = new DefinitionButton(mContext);
		bt_hd.setOnClickListener(mClickListener);
		bt_hd.setId(R.id.Player_btn_definition_hd);
		bt_hd.setBackgroundRes(BitmapCache.getInstance(mContext)
				.getBitmapFromCache("player_btn_hd_default.png"), BitmapCache
				.getInstance(mContext).getBitmapFromCache(
						"player_btn_hd_select.png"), BitmapCache
				.getInstance(mContext).getBitmapFromCache(
						"player_btn_hd_unable.png"));
		addView(bt_hd,bt_lp);
		
		bt_std = new DefinitionButton(mContext);
		bt_std.setOnClickListener(mClickListener);
		bt_std.setId(R.id.Player_btn_definition_std);
		bt_std.setBackgroundRes(BitmapCache.getInstance(mContext)
				.getBitmapFromCache("player_btn_std_default.png"), BitmapCache
				.getInstance(mContext).getBitmapFromCache(
						"player_btn_std_select.png"), BitmapCache
				.getInstance(mContext).getBitmapFromCache(
						"player_btn_std_unable.png"));
		addView(bt_std,bt_lp);

		bt_low = new DefinitionButton(mContext);
		bt_low.setOnClickListener(mClickListener);
		bt_low.setId(R.id.Player_btn_definition_low);
		bt_low.setBackgroundRes(BitmapCache.getInstance(mContext)
				.getBitmapFromCache("player_btn_low_default.png"), BitmapCache
				.getInstance(mContext).getBitmapFromCache(
						"player_btn_low_select.png"), BitmapCache
				.getInstance(mContext).getBitmapFromCache(
						"player_btn_low_unable.png"));
		addView(bt_low,bt_lp);
		
	}
	
	/**
	 * Walks meidaList to the first MediaIndex whose index equals the argument and handles only
	 * that entry. If no entry matches, or its mediaInfo is null or empty, no button changes. Types
	 * are matched ignoring case and unknown types are skipped. If a type appears twice, the later
	 * media_id overwrites the earlier one. Buttons with no matching type keep whatever state they
	 * already had.
	 */
	public void updataUI(ArrayList<MediaIndex> meidaList,int index ,int media_type){
		for(MediaIndex mIndex : meidaList){
			if(mIndex.index != index)
				continue;
			if(mIndex.mediaInfo == null || mIndex.mediaInfo.isEmpty())
				break;
			for(MediaInfo mInfo : mIndex.mediaInfo){
				if(mInfo.type.equalsIgnoreCase("HD")){
					bt_hd.setEnabled(true);
					bt_hd.setShowType(DefinitionButton.TYPE_DEFAULT);
					bt_hd.setMedia_id(mInfo.media_id);
					bt_hd.setDefiniStr("高  清");
				}else if(mInfo.type.equalsIgnoreCase("STD")){
					bt_std.setEnabled(true);
					bt_std.setShowType(DefinitionButton.TYPE_DEFAULT);
					bt_std.setMedia_id(mInfo.media_id);
					bt_std.setDefiniStr("标  清");
				}else if(mInfo.type.equalsIgnoreCase("LOW")){
					bt_low.setEnabled(true);
					bt_low.setShowType(DefinitionButton.TYPE_DEFAULT);
					bt_low.setMedia_id(mInfo.media_id);
					bt_low.setDefiniStr("流  畅");
				}
			}
			// 默认以当前片源的清晰度选中
			if(media_type == 1 && bt_hd.isEnabled()){
				selectDefiniButton = bt_hd;
				bt_hd.setShowType(DefinitionButton.TYPE_SELECT);
			}else if(media_type == 2 && bt_std.isEnabled()){
				selectDefiniButton = bt_std;
				bt_std.setShowType(DefinitionButton.TYPE_SELECT);
			}else if(media_type == 3 && bt_low.isEnabled()){
				selectDefiniButton = bt_low;
				bt_low.setShowType(DefinitionButton.TYPE_SELECT);
			}else if(bt_low.isEnabled()){
				// Reached when media_type does not name an enabled button. The fallback prefers
				// low, then std, then hd. For example, media_type 1 with only std and low enabled
				// selects bt_low.
				selectDefiniButton = bt_low;
				bt_low.setShowType(DefinitionButton.TYPE_SELECT);
			}else if(bt_std.isEnabled()){
				selectDefiniButton = bt_std;
				bt_std.setShowType(DefinitionButton.TYPE_SELECT);
			}else if(bt_hd.isEnabled()){
				selectDefiniButton = bt_hd;
				bt_hd.setShowType(DefinitionButton.TYPE_SELECT);
			}
			// Stops the scan after the first matching index, so later entries with the same index
			// are never read.
			break;
		}
	}
	
	
	/**
	 * Button that swaps its background among three bitmaps by show type. It also carries the media
	 * id and label that updataUI writes and the click handler reads.
	 */
	class DefinitionButton extends Button{

		/**
		 * setShowType compares against these three values only; any other value leaves the
		 * background unchanged.
		 */
		private static final int TYPE_DEFAULT = 1;
		private static final int TYPE_SELECT = 2;
		private static final int TYPE_UNABLE = 3;
		private Bitmap defaultBitmap;
		private Bitmap selectBitmap;
		private Bitmap unableBitmap;
		private String definiStr,media_id;

		public String getDefiniStr() {
			return definiStr;
		}

		public void setDefiniStr(String definiStr) {
			this.definiStr = definiStr;
		}

		public String getMedia_id() {
			return media_id;
		}

		public void setMedia_id(String media_id) {
			this.media_id = media_id;
		}

		public DefinitionButton(Context context) {
			super(context);
		}

		/**
		 * 设置默认、选中、不可用三种状态的背景，并置为不可用
		 * 
		 * @param defaultBitmap
		 * @param selectBitmap
		 * @param unableBitmap
		 */
		public void setBackgroundRes(Bitmap defaultBitmap, Bitmap selectBitmap,
				Bitmap unableBitmap) {
			this.defaultBitmap = defaultBitmap;
			this.selectBitmap = selectBitmap;
			this.unableBitmap = unableBitmap;
			// Starting disabled with the unable art means a button is clickable only after
			// updataUI finds its type.
			setEnabled(false);
			setShowType(TYPE_UNABLE);
		}

		private void setShowType(int type) {
			if (type == TYPE_DEFAULT)
				setBackgroundDrawable(new BitmapDrawable(getResources(),
						defaultBitmap));
			else if (type == TYPE_SELECT)
				setBackgroundDrawable(new BitmapDrawable(getResources(),
						selectBitmap));
			else if (type == TYPE_UNABLE)
				setBackgroundDrawable(new BitmapDrawable(getResources(),
						unableBitmap));
		}
	}

	/**
	 * Callback that receives the media id and definition label of the button the user clicked.
	 */
	public interface ChangeMediaListener{
		
		public void change(String mediaId,String definition);
		
	}
	
	
	/**
	 * Replaces any earlier listener. Passing null stops click notifications.
	 */
	public void setOnChangeMediaListener(ChangeMediaListener listener){
		 this.changeMediaListener = listener;
	}
}
