/*
 * Collects feedback text and hands it to SendPostService from the submit button; an empty box only
 * shows a prompt toast.
 */
package com.dalnorix.gxtv.zongyi;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.torteren.guangxi.news.service.SendPostService;

/**
 * 用户信息反馈功能
 * 
 * 
 */
public class FeedbackActivity extends BaseMoreActivity{
	private EditText feedbackEdit;
	private Button opinionSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		title.setTextContent("意见反馈");

		feedbackEdit = (EditText)findViewById(R.id.feedback_edit);
		
		opinionSubmit = (Button)findViewById(R.id.opinionSubmit);
		opinionSubmit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String s=feedbackEdit.getText().toString();
				// TextUtils.isEmpty rejects only zero-length text, so input made of spaces alone
				// is still sent.
				if (TextUtils.isEmpty(s)) {
					Toast toast = Toast.makeText(FeedbackActivity.this, "\n请输入内容!\n", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}else {
					// The box is cleared and the submitted toast shown right after send returns,
					// without reading any result from it.
					SendPostService.getInstance().send(s);
					feedbackEdit.setText("");
					Toast toast = Toast.makeText(FeedbackActivity.this, "\n意见已提交...\n", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});
		
	}

}
