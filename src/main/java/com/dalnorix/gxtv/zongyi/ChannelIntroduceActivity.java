/*
 * Shows the channel introduction layout in the BaseMoreActivity frame and sets the title once that
 * frame exists.
 */
package com.dalnorix.gxtv.zongyi;

import android.os.Bundle;

public class ChannelIntroduceActivity extends BaseMoreActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel_introduce);
		title.setTextContent("频道简介");
	}

}
