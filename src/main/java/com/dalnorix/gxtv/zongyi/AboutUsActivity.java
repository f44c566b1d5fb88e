/*
 * Shows the About Us screen inside the BaseMoreActivity frame: a version button that answers with
 * a centered toast, and four text entries that each open their own screen. The activity itself is
 * the click listener for those four entries, and onClick tells them apart by view id.
 */
package com.dalnorix.gxtv.zongyi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 
 * 关于我们界面
 */
public class AboutUsActivity extends BaseMoreActivity implements OnClickListener{

	private Button checkVersionBtn;

	private Context mContext;

	private TextView  channelIntroduce, source, successfulCase,brandCustomer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);

		mContext = this;

		// title is only bound inside setContentView, so this call must come after it.
		title.setTextContent("关于我们");

		checkVersionBtn = (Button) findViewById(R.id.check_version_btn);
		// No request is made; every tap shows the same long toast, centered on screen.
		checkVersionBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast toast = Toast.makeText(AboutUsActivity.this,
						"\n当前已是最新版本\n", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});
		
		channelIntroduce = (TextView)findViewById(R.id.more_channel_introduce);//频道简介
		channelIntroduce.setOnClickListener(this);
		
		source = (TextView)findViewById(R.id.more_source);//播放源
		source.setOnClickListener(this);
		
		successfulCase = (TextView)findViewById(R.id.more_successful_case);//成功案例
		successfulCase.setOnClickListener(this);
		
		brandCustomer = (TextView)findViewById(R.id.more_brand_customer);//品牌客户
		brandCustomer.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each id opens one screen through a new explicit Intent; clicks from any other view fall
		// to default and do nothing.
		switch (v.getId()) {
		case R.id.more_channel_introduce:
			mContext.startActivity(new Intent(mContext, ChannelIntroduceActivity.class));
			break;
		case R.id.more_source:
			mContext.startActivity(new Intent(mContext, SourceActivity.class));
			break;
		case R.id.more_successful_case:
			mContext.startActivity(new Intent(mContext, SuccessfulCaseActivity.class));
			break;
		case R.id.more_brand_customer:
			mContext.startActivity(new Intent(mContext, BrandCustomerActivity.class));
			break;

		default:
			break;
		}
	}

}
