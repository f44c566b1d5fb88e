/*
 * Shows the signed-in user's profile in an edit form. The user picks sex and a security question
 * from alert lists, and the birthday through DateActivity. Required fields are checked, then the
 * update is sent as an ApiTask whose parsed UserState is posted to mHandler as message 1.
 * sexNumber and checkNumber hold the current choices and are shared by the listeners, the submit
 * handler and mHandler. On state 1 the edited values are saved to preferences and the screen
 * closes; any other state shows a toast.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ei.app.application.App;
import com.torteren.guangxi.news.widget.MMAlert;
import com.dalnorix.core.domain.ApiTask;
import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.domain.UserInfo;
import com.dalnorix.core.domain.UserState;
import com.dalnorix.core.epgapi.params.GetUserInfoParams;
import com.dalnorix.core.parser.sax.GetUserStateSAXParser;

public class ModifiedDataActivity extends BaseMoreActivity {
	private Context mContext;
	private TextView modifiedPassportText;
	private EditText modifiedNickNameText;
	private TextView modifiedSexText;
	private EditText modifiedCareerText;
	private EditText modifiedPhoneText;
	private TextView modifiedBirthdayText;
	private TextView modifiedPassportHint;
	private EditText modifiedRegisterAnswer;
	private Button modifiedButton;
	private ProgressDialog progressDialog;
	private String[] sexes = { "女", "男" };
	/**
	 * Index into sexes, where 0 is "女" and 1 is "男". It is sent as the sex code and saved under
	 * user_sex.
	 */
	private int sexNumber;
	private String[] passportHints = { "您的名字？", "您配偶的名字？", "您最喜欢哪道菜？" };
	/**
	 * One-based question code, so passportHints[checkNumber - 1] is the question shown. It stays 0
	 * if the stored user_question is not "1", "2" or "3" and the user picks nothing.
	 */
	private int checkNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_modifiy);
		initViews();
	}

	private void initViews() {
		modifiedPassportText = (TextView) findViewById(R.id.modified_passport_text);
		modifiedNickNameText = (EditText) findViewById(R.id.modified_nick_name_text);
		modifiedSexText = (TextView) findViewById(R.id.modified_sex_text);
		modifiedCareerText = (EditText) findViewById(R.id.modified_career_text);
		modifiedPhoneText = (EditText) findViewById(R.id.modified_phone_text);
		modifiedBirthdayText = (TextView) findViewById(R.id.modified_birthday_text);
		modifiedPassportHint = (TextView) findViewById(R.id.modified_passport_hint);
		modifiedRegisterAnswer = (EditText) findViewById(R.id.modified_register_answer);
		modifiedButton = (Button) findViewById(R.id.modified_button);
		// The form is filled from the UserInfo returned by UserInfoActivity. All click listeners,
		// including submit, are attached inside initOriginalData.
		initOriginalData(UserInfoActivity.getLocalPersonalInfo());
	}

	private void initOriginalData(UserInfo info) {
		modifiedPassportText.setText(info.user_name);
		modifiedNickNameText.setText(info.user_nickname);
		// Any value other than "0", null included, is shown as male with sexNumber 1.
		if ("0".equals(info.user_sex)) {
			modifiedSexText.setText("女");
			sexNumber = 0;
		} else {
			modifiedSexText.setText("男");
			sexNumber = 1;
		}
		modifiedSexText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MMAlert.showAlert(mContext, null, sexes, null,
						new MMAlert.OnAlertSelectId() {

							@Override
							public void onClick(int whichButton) {
								// Any index at or beyond the list length is ignored, so only the
								// two listed choices change the text and sexNumber.
								if (whichButton < sexes.length) {
									modifiedSexText.setText(sexes[whichButton]);
									sexNumber = whichButton;
								}
							}
						});
			}
		});
		modifiedCareerText.setText(info.user_profession);
		modifiedPhoneText.setText(info.user_phone);
		modifiedBirthdayText.setText(info.user_birth);
		modifiedBirthdayText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, DateActivity.class);
				// Request code 0. The chosen date comes back through onActivityResult, which does
				// not check the code.
				startActivityForResult(intent, 0);
			}
		});

		if ("1".equals(info.user_question)) {
			modifiedPassportHint.setText("您的名字？");
			checkNumber = 1;
		} else if ("2".equals(info.user_question)) {
			modifiedPassportHint.setText("您配偶的名字？");
			checkNumber = 2;
		} else if ("3".equals(info.user_question)) {
			modifiedPassportHint.setText("您最喜欢哪道菜？");
			checkNumber = 3;
		}
		modifiedPassportHint.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MMAlert.showAlert(mContext, null, passportHints, null,
						new MMAlert.OnAlertSelectId() {

							@Override
							public void onClick(int whichButton) {
								if (whichButton < passportHints.length) {
									// Index 0 maps to question code 1, matching the codes read
									// from user_question above.
									checkNumber = whichButton + 1;
									modifiedPassportHint
											.setText(passportHints[whichButton]);
									modifiedRegisterAnswer.setEnabled(true);
								}

							}
						});

			}
		});
		modifiedRegisterAnswer.setText(info.user_answer);
		modifiedButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in this order and stop at the first empty field with a centered
				// toast. The question and its answer are not checked.
				if (TextUtils.isEmpty(modifiedNickNameText.getText())) {
					Toast toast = Toast.makeText(mContext, "\n昵称不能为空\n",
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else if (TextUtils.isEmpty(modifiedSexText.getText())) {
					Toast toast = Toast.makeText(mContext, "\n性别不能为空\n",
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else if (TextUtils.isEmpty(modifiedCareerText.getText())) {
					Toast toast = Toast.makeText(mContext, "\n职业不能为空\n",
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else if (TextUtils.isEmpty(modifiedBirthdayText.getText())) {
					Toast toast = Toast.makeText(mContext, "\n生日不能为空\n",
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else if (TextUtils.isEmpty(modifiedPhoneText.getText())) {
					Toast toast = Toast.makeText(mContext, "\n用户手机号码不能为空\n",
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					// Arguments are positional: the new nickname is passed next to the nickname
					// currently stored in preferences. The sex and question codes are sent as
					// strings.
					GetUserInfoParams params = new GetUserInfoParams(
							1,
							AppInfo.getUserId(), null, modifiedNickNameText
									.getText().toString(), App
									.getPreference("user_nickname"),
							modifiedPhoneText.getText().toString(), modifiedCareerText
									.getText().toString(),
									modifiedBirthdayText.getText().toString(),
							sexNumber + "", checkNumber + "",
							modifiedRegisterAnswer.getText().toString());
					ApiTask task = new ApiTask();
					task.setApi(params);
					task.setCacheEnable(false);
					// The parsed result is posted to mHandler with what = 1, the case handled
					// there.
					task.setHandler(mHandler);
					task.setMessageNumber(1);
					task.setParser(new GetUserStateSAXParser<UserState>());
					App.getService().addTask(task);
					showDialog();
				}
			}
		});
	}
	
	private void showDialog() {
		// The dialog is created once and reused on later submits. mHandler dismisses it when a
		// result arrives.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setMessage("修改中...");
		}
		progressDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is null when DateActivity returns no result, and the birthday text is then left
		// unchanged.
		if (data != null) {
			Bundle bundle = data.getExtras();
			String year = bundle.getString("year");
			String month = bundle.getString("month");
			String day = bundle.getString("day");
			// For example, year "1990", month "3" and day "7" give "1990-03-07". Integer.parseInt
			// throws if the month or day is not numeric.
			modifiedBirthdayText.setText(year + "-"
					+ pad(Integer.parseInt(month)) + "-"
					+ pad(Integer.parseInt(day)));
		}
	}

	private String pad(int d) {
		// Adds a leading zero below 10, so 5 gives "05" and 12 gives "12".
		return d >= 10 ? String.valueOf(d) : "0" + String.valueOf(d);
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Only a non-null result dismisses the dialog and shows a toast.
				if (msg.obj != null) {
					progressDialog.dismiss();
					String message = "";
					int number = 0;
					try {
						// A state that is not a number leaves number at 0, which falls through to
						// the generic "修改失败" message.
						number = Integer.parseInt(((UserState) msg.obj).state);
					} catch (NumberFormatException e) {

					}
					if (number == 1) {
						message = "修改成功";
						// Preferences are written only on success and use the form values that
						// were just sent. finish() closes the form while the toast is still shown.
						App.savePreference("user_info", "1");
						App.savePreference("user_nickname", modifiedNickNameText.getText().toString());
						App.savePreference("user_question", checkNumber+"");
						App.savePreference("user_answer", modifiedRegisterAnswer.getText().toString());
						App.savePreference("user_phone", modifiedPhoneText.getText().toString());
						App.savePreference("user_sex", sexNumber+"");
						App.savePreference("user_birth", modifiedBirthdayText.getText().toString());
						App.savePreference("user_profession", modifiedCareerText.getText().toString());
						finish();
					} else if (number == 2) {
						message = "修改失败，请稍后重试";
					} else if (number == 3) {
						message = "请完善个人信息";
					} else if (number == 4) {
						message = "请求类型错误";
					} else if (number == 5) {
						message = "userKey验证错误";
					} else if (number == 6) {
						message = "userKey和userName不能为空";
					} else if (number == 7) {
						message = "昵称已经被他人使用";
					} else if (number == 8) {
						message = "不能使用系统保留的昵称";
					}else {
						message = "修改失败";
					}
					// The message is wrapped in newlines and centered, like the validation toasts.
					Toast toast = Toast.makeText(mContext, "\n" + message
							+ "\n", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				break;

			default:
				break;
			}
		};
	};
}
