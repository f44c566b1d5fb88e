/*
 * Collects registration details from a form, checks them locally, and submits them as an
 * asynchronous ApiTask whose parsed UserState comes back through mHandler. An image verification
 * code is requested on creation and again whenever its image is tapped. The parsed IdentifyingCode
 * is kept in a field, and the typed code must equal its value before anything is submitted. A
 * successful registration stores the user id and a logged-in flag in preferences, opens
 * UserInfoActivity and finishes this screen. The birthday comes back from DateActivity through
 * onActivityResult, and sex and security-question choices come from MMAlert lists.
 */
package com.dalnorix.gxtv.zongyi;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ei.app.application.App;
import com.torteren.guangxi.news.widget.ImageViewURL;
import com.torteren.guangxi.news.widget.MMAlert;
import com.dalnorix.core.domain.ApiTask;
import com.dalnorix.core.domain.IdentifyingCode;
import com.dalnorix.core.domain.UserState;
import com.dalnorix.core.epgapi.params.IdentifyingCodeParams;
import com.dalnorix.core.epgapi.params.RegisterUserInfoParams;
import com.dalnorix.core.parser.sax.GetIdentifyingCodeSAXParser;
import com.dalnorix.core.parser.sax.GetUserStateSAXParser;

public class RegisterActivity extends BaseMoreActivity {

	/**
	 * Message numbers set on each ApiTask so handleMessage can tell a registration reply from a
	 * verification-code reply; RESULT_REGISTER is also reused as the request code for the date
	 * picker.
	 */
	protected static final int RESULT_REGISTER = 0;
	protected static final int RESULT_IDENTIFYING_CODE = 1;
	private Context mContext;
	private ProgressDialog progressDialog;
	private EditText registerUserId;
	private EditText registerNickName;
	private EditText registerCareer;
	private EditText registerPhone;
	private EditText registerPassword;
	private EditText registerAffirmPassword;
	private EditText registerAnswer;
	private EditText registerIdentifyingCode;
	private Button registerButton;
	private TextView registerSex;
	private TextView registerBirthday;
	private TextView passportHint;
	private ImageViewURL imageViewURL;
	
	/**
	 * Index into sexes of the chosen entry; it stays 0 until the list dialog selects something.
	 */
	private int sexNumber;
	/**
	 * One-based index of the chosen security question, so 0 means none was picked; it is sent as
	 * text along with the answer.
	 */
	private int checkNumber;
	/**
	 * Last code received from the server; it is null until the first reply arrives, and while null
	 * the code check always fails.
	 */
	private IdentifyingCode identifyingCode;
	private String[] sexes = new String[]{"女", "男"};
	private String[] passportHints = new String[]{"您的名字？", "您配偶的名字？", "您最喜欢哪道菜？"};
	
	/**
	 * Created on the activity's thread, so replies are handled only after the click that queued
	 * the task has returned; the progress dialog shown in that click is already visible when it is
	 * dismissed here.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
				case RESULT_REGISTER:
					if(msg.obj != null) {
						progressDialog.dismiss();
						// A non-numeric state stays 0 and falls through to the generic failure
						// message; for example, state "2" shows the name-taken message and keeps
						// the user on this screen.
						int state = 0;
						try {
							state = Integer.parseInt(((UserState)msg.obj).state);
						} catch (NumberFormatException e) {}
						String message;
						if(state == 1) {
							message = "恭喜您注册成功";
							// Only state 1 saves login preferences and leaves the screen; the
							// saved id is read from the form, not from the reply.
							App.savePreference("nns_user_id", registerUserId.getText().toString());
							App.savePreference("nns_user_password", "");
							App.savePreference("nns_user_login_state", "1");
							Intent intent = new Intent();
							intent.setClass(RegisterActivity.this, UserInfoActivity.class);
							startActivity(intent);
							finish();
						} else if(state == 2) {
							message = "通行证名称已经被他人使用";
						} else if(state == 3) {
							message = "昵称已经被他人使用";
						} else if(state == 4) {
							message = "不能使用系统保留的昵称";
						} else if(state == 5) {
							message = "保存注册信息失败，请稍后重试";
						} else if(state == 6) {
							message = "保存论坛信息失败，请稍后重试";
						} else if(state == 7) {
							message = "请完善注册信息";
						} else if(state == 8) {
							message = "userKey验证错误";
						} else {
							message = "注册失败";
						}
						Toast toast = Toast.makeText(mContext, "\n" + message + "\n", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else {
						progressDialog.dismiss();
						Toast toast = Toast.makeText(mContext, "\n注册失败\n", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
					break;
				case RESULT_IDENTIFYING_CODE:
					// A null result leaves the previous code and image in place.
					if(msg.obj != null) {
						IdentifyingCode value = (IdentifyingCode)msg.obj;
						identifyingCode = value;
						imageViewURL.setUrl(value.pic);
					}
					break;
				default:
					break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		mContext = this;
		title.setTextContent("注册");
		registerUserId = (EditText)findViewById(R.id.register_user_id);
		registerNickName = (EditText)findViewById(R.id.register_nick_name);
		registerSex = (TextView)findViewById(R.id.register_sex);
		registerSex.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MMAlert.showAlert(mContext, null, sexes, null, new MMAlert.OnAlertSelectId() {
					
					@Override
					public void onClick(int whichButton) {
						// Indexes at or past the list length are ignored, so the label and
						// sexNumber change only for a real entry.
						if(whichButton < sexes.length) {
							registerSex.setText(sexes[whichButton]);
							sexNumber = whichButton;
						}
					}
				});
			}
		});
		registerCareer = (EditText)findViewById(R.id.register_career);
		registerBirthday = (TextView)findViewById(R.id.register_birthday);
		registerBirthday.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, DateActivity.class);
				// Opens the date picker; its year, month and day come back in onActivityResult.
				startActivityForResult(intent, RESULT_REGISTER);
			}
		});
		registerPhone = (EditText)findViewById(R.id.register_phone);
		registerPassword = (EditText)findViewById(R.id.register_password);
		registerAffirmPassword = (EditText)findViewById(R.id.register_affirm_password);
		passportHint = (TextView)findViewById(R.id.passport_hint);
		passportHint.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MMAlert.showAlert(mContext, null, passportHints, null, new MMAlert.OnAlertSelectId() {
					
					@Override
					public void onClick(int whichButton) {
						if(whichButton < passportHints.length) {
							// Stored one-based, and the answer box is enabled only once a question
							// is picked.
							checkNumber = whichButton + 1;
							passportHint.setText(passportHints[whichButton]);
							registerAnswer.setEnabled(true);
						}
					}
				});
			}
		});
		registerAnswer = (EditText)findViewById(R.id.register_answer);
		registerIdentifyingCode = (EditText)findViewById(R.id.register_identifying_code);
		imageViewURL = (ImageViewURL)findViewById(R.id.register_identifying_code_img);
		imageViewURL.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Shows the placeholder background until the new code's image URL arrives in the
				// handler.
				imageViewURL.setImageResource(R.drawable.identifying_bg);
				getIdentifyingCode();
			}
		});
		registerButton = (Button)findViewById(R.id.register_button);
		registerButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The checks run in order and only the first failing one shows a toast, so nothing
				// is sent until every field passes.
				if(TextUtils.isEmpty(registerUserId.getText()) 
						|| TextUtils.isEmpty(registerPassword.getText())
						|| TextUtils.isEmpty(registerAffirmPassword.getText())) {
					Toast toast = Toast.makeText(mContext, "\n用户名或密码不能为空\n", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else if(TextUtils.isEmpty(registerNickName.getText())) {
					Toast toast = Toast.makeText(mContext, "\n昵称不能为空\n", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}else if(TextUtils.isEmpty(registerSex.getText())) {
					Toast toast = Toast.makeText(mContext, "\n性别不能为空\n", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}else if(TextUtils.isEmpty(registerCareer.getText())) {
					Toast toast = Toast.makeText(mContext, "\n职业不能为空\n", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}else if(TextUtils.isEmpty(registerBirthday.getText())) {
					Toast toast = Toast.makeText(mContext, "\n生日不能为空\n", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}else if(TextUtils.isEmpty(registerPhone.getText())) {
					Toast toast = Toast.makeText(mContext, "\n用户手机号码不能为空\n", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}else if(TextUtils.isEmpty(registerIdentifyingCode.getText())
						|| (identifyingCode == null || !registerIdentifyingCode.getText()
								.toString().equals(identifyingCode.value))) {
					Toast toast = Toast.makeText(mContext, "\n验证码输入错误\n", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}else if(!TextUtils.isEmpty(registerUserId.getText())
					&& registerUserId.getText().length() < 6) {
						Toast toast = Toast.makeText(mContext, "\n用户名长度不能小于6\n", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
				}else if(!TextUtils.isEmpty(registerPassword.getText())
						&& !TextUtils.isEmpty(registerAffirmPassword.getText()) 
							&& !registerPassword.getText().toString().equals(registerAffirmPassword.getText().toString())) {
					Toast toast = Toast.makeText(mContext, "\n前后密码输入不一致\n", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					// sexNumber and checkNumber are sent as decimal strings, such as "1" and "2";
					// the answer is sent even when it is empty.
					RegisterUserInfoParams params = new RegisterUserInfoParams(
																		registerUserId.getText().toString(),
																		registerPassword.getText().toString(),
																		registerNickName.getText().toString(),
																		registerPhone.getText().toString(),
																		registerCareer.getText().toString(),
																		registerBirthday.getText().toString(),
																		sexNumber + "",
																		checkNumber + "",
																		registerAnswer.getText().toString());
					ApiTask task = new ApiTask();
					task.setApi(params);
					// Caching is off, so every attempt reaches the server.
					task.setCacheEnable(false);
					task.setHandler(mHandler);
					task.setMessageNumber(RESULT_REGISTER);
					task.setParser(new GetUserStateSAXParser());
					App.getService().addTask(task);
					// Called after queueing; the handler dismisses this dialog when the reply
					// comes back.
					showDialog();
				}
			}
		});
		// Requests the first verification code so an image and a value exist before the user
		// submits.
		getIdentifyingCode();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returned Intent is read as year, month and day extras, and month and day must parse
		// as integers or parseInt throws. For example, year "1990", month "3" and day "7" give
		// "1990-03-07".
		if (data != null) {
			Bundle bundle = data.getExtras();
			String year = bundle.getString("year");
			String month = bundle.getString("month");
			String day = bundle.getString("day");
			registerBirthday.setText(year + "-" + pad(Integer.parseInt(month)) + "-" + pad(Integer.parseInt(day)));
		}
	}
	
	/**
	 * Zero-pads one-digit values to two digits: 9 becomes "09" and 12 stays "12".
	 */
	private String pad(int c) {
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}
	
	private void getIdentifyingCode() {
		// Width and height are given in dp and converted to pixels for the current screen.
		IdentifyingCodeParams params = new IdentifyingCodeParams(
																dip2px(mContext, 27),
																dip2px(mContext, 80), 
																5);
		ApiTask task = new ApiTask();
		task.setApi(params);
		task.setCacheEnable(false);
		task.setHandler(mHandler);
		task.setMessageNumber(RESULT_IDENTIFYING_CODE);
		task.setParser(new GetIdentifyingCodeSAXParser());
		App.getService().addTask(task);
	}
	
	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating; 27 dp at density 1.5 is 40.5,
	 * plus 0.5, which gives 41.
	 */
	public static int dip2px(Context context, float dpValue) { 
		float scale = context.getResources().getDisplayMetrics().density; 
		return (int) (dpValue * scale + 0.5f); 
	}
	
	/**
	 * Inverse of dip2px with the same rounding; 41 px at density 1.5 is about 27.33, plus 0.5,
	 * truncated to 27.
	 */
	public static int px2dip(Context context, float pxValue) { 
		float scale = context.getResources().getDisplayMetrics().density; 
		return (int) (pxValue / scale + 0.5f); 
	}

	private void showDialog() {
		// Created once and reused for later submissions.
		if(progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("注册中...");
		}
		progressDialog.show();
	}
}
