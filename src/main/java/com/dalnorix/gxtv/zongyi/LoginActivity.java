/*
 * Signs a user in with an id and password. Verification runs as an asynchronous ApiTask whose
 * parsed UserState comes back to mHandler as message RESULT_LOGIN. onCreate prefills the fields
 * from saved preferences. onClick either rejects empty input, or queues the check and shows a
 * progress dialog, or switches to registration. The handler dismisses the dialog and maps the
 * numeric state to a message. On success it stores the id and login flag and opens
 * UserInfoActivity.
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
import android.widget.Toast;

import com.ei.app.application.App;
import com.dalnorix.core.domain.ApiTask;
import com.dalnorix.core.domain.UserState;
import com.dalnorix.core.epgapi.params.CheckUserInfoParams;
import com.dalnorix.core.parser.sax.GetUserStateSAXParser;

public class LoginActivity extends BaseMoreActivity implements OnClickListener {
	/**
	 * Tags the login task's result message so mHandler can match it to this case.
	 */
	protected static final int RESULT_LOGIN = 1;

	private Button loginBtn;
	private Button registeredBtn;
	private EditText userId;
	private EditText userPassword;
	private Context mContext;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		title.setTextContent("登录");
		mContext = this;
		userId = (EditText) findViewById(R.id.user_id);
		userPassword = (EditText) findViewById(R.id.user_password);
		loginBtn = (Button) findViewById(R.id.login_btn);
		loginBtn.setOnClickListener(this);
		registeredBtn = (Button) findViewById(R.id.registered_btn);
		registeredBtn.setOnClickListener(this);
		String nns_user_id = App.getPreference("nns_user_id");
		if (!TextUtils.isEmpty(nns_user_id)) {
			userId.setText(nns_user_id);
		}
		String nns_user_password = App.getPreference("nns_user_password");
		if (!TextUtils.isEmpty(nns_user_password)) {
			userPassword.setText(nns_user_password);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			String id = userId.getText().toString();
			String password = userPassword.getText().toString();
			if (TextUtils.isEmpty(id) || TextUtils.isEmpty(password)) {
				Toast toast = Toast.makeText(mContext, "\n用户名或密码不能为空\n",
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				CheckUserInfoParams params = new CheckUserInfoParams(id,
						password);
				// Caching is off so every attempt reaches the server. The handler and message
				// number route the parsed result back to this screen.
				ApiTask task = new ApiTask();
				task.setApi(params);
				task.setCacheEnable(false);
				task.setHandler(mHandler);
				task.setMessageNumber(RESULT_LOGIN);
				task.setParser(new GetUserStateSAXParser<>());
				App.getService().addTask(task);
				// The dialog opens after the task is queued. Both handler branches dismiss it.
				showDialog();
			}
			break;
		case R.id.registered_btn:
			startActivity(new Intent(this, RegisterActivity.class));
			// Registration replaces this screen, so Back from registration does not return here.
			this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * One dialog instance is created lazily and reused across attempts.
	 */
	private void showDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("登录验证中...");
		}
		progressDialog.show();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RESULT_LOGIN:
				if (msg.obj != null) {
					progressDialog.dismiss();
					int mState = 0;
					try {
						// A non-numeric state falls back to 0, the generic failure text. For
						// example, "2" selects the wrong-credentials message.
						mState = Integer.parseInt(((UserState) msg.obj).state);
					} catch (final NumberFormatException e) {
						mState = 0;
					}
					String mMessage = "";
					switch (mState) {
					case 1:
						mMessage = "登录成功";
						Toast successToast = Toast.makeText(mContext, mMessage,
								Toast.LENGTH_SHORT);
						successToast.show();
						App.savePreference("nns_user_id", userId.getText()
								.toString());
						// After a successful login the saved password is emptied, so the next
						// prefill in onCreate restores only the id.
						App.savePreference("nns_user_password", "");
						App.savePreference("nns_user_login_state", "1");
						Intent intent = new Intent();
						intent.setClass(LoginActivity.this,
								UserInfoActivity.class);
						startActivity(intent);
						finish();
						return;
					case 0:
						mMessage = "登录失败";
						break;
					case 2:
						mMessage = "通行证或密码错误";
						break;
					case 3:
						mMessage = "请输入通行证和密码";
						break;
					// An unknown state leaves mMessage empty, so the toast shows only the
					// surrounding blank lines.
					default:
						break;
					}
					Toast toast = Toast
							.makeText(mContext, "\n" + mMessage + "\n",
									Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					progressDialog.dismiss();
					Toast toast = Toast.makeText(mContext, "\n登录失败\n",
							Toast.LENGTH_SHORT);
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
