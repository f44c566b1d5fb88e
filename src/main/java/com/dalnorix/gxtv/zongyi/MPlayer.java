/*
 * Hosts a PlayerWidget for one video. It reads the "player" bundle from the intent, takes the
 * serialized PlayerIntentParams and FilmItem, replaces the media type with AppInfo.MEDIA_TYPE, and
 * hands both to the widget. Back closes the screen.
 */
package com.dalnorix.gxtv.zongyi;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dalmenia.widget.player.PlayerWidget;
import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.domain.FilmItem;
import com.dalnorix.core.domain.PlayerIntentParams;

public class MPlayer extends Activity {
	private PlayerWidget playerWidget;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player);
		playerWidget = (PlayerWidget) findViewById(R.id.player_ivideoview);
		// The intent must carry the "player" bundle with "video_infos". Without them the cast or
		// the field write below throws.
		Bundle bun = getIntent().getBundleExtra("player");
		PlayerIntentParams vInfos = (PlayerIntentParams) bun
				.getSerializable("video_infos");
		vInfos.nns_media_type = AppInfo.MEDIA_TYPE;
		FilmItem filmItem = (FilmItem) bun.getSerializable("film_item");
		playerWidget.setVideoInfos(vInfos, filmItem);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
