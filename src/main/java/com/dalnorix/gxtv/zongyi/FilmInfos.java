/*
 * Shows a film's details in the info frame, reading a FilmItem from the intent and passing it to
 * MediaInfosView.
 */
package com.dalnorix.gxtv.zongyi;

import android.content.Intent;
import android.os.Bundle;

import com.torteren.guangxi.news.widget.MediaInfosView;
import com.dalnorix.core.domain.FilmItem;

/**
 * 点播简介
 * 
 */
public class FilmInfos extends BaseInfosActivity {
	private MediaInfosView mMediaInfos;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filminfos);

		Intent sIntent = getIntent();
		mMediaInfos = (MediaInfosView) findViewById(R.id.media_infos);

		FilmItem filmItem = sIntent.getBundleExtra("film_infos").getParcelable("film_item");

		// video_type 0 titles the screen with the film name, 1 with the live label; other values
		// leave the title unchanged.
		if (filmItem.video_type == 0) {
			title.setTitleText(filmItem.film_name);
		} else if (filmItem.video_type == 1) {
			title.setTitleText("直播");
		}
		title.showTitleLogo(false);
		mMediaInfos.setInfos(filmItem);
	}
}
