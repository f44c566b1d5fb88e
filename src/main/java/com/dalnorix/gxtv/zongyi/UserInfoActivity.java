/*
 * Profile screen that shows the logged-in user's details from either a network fetch or a locally
 * saved copy. The "user_info" preference decides which: "0" or empty calls getPersonalInfo, whose
 * ApiTask posts message 1 to mHandler. The handler saves the parsed UserInfo with
 * savePersonalInfo, which sets the flag to "1", and shows it by reading the preferences back
 * through getLocalPersonalInfo. With the flag at "1" the request is skipped and the saved copy
 * appears at once; logout sets the flag back to "0" so the next visit fetches again.
 */
package com.dalnorix.gxtv.zongyi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TextView;

import com.ei.app.application.App;
import com.torteren.guangxi.news.widget.CircularTextProgressbar;
import com.dalnorix.core.domain.ApiTask;
import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.domain.UserInfo;
import com.dalnorix.core.epgapi.params.GetUserInfoParams;
import com.dalnorix.core.parser.sax.CheckUserInfoSAXParser;

public class UserInfoActivity extends BaseMoreActivity {

    private UserInfo userInfo;

    private CircularTextProgressbar loadingView;//加载进度条
    private TableLayout personalInfoLayout;//个人信息所在布局
    private TextView passportText;//通行证
    private TextView sexText;//性别
    private TextView nickNameText;//昵称
    private TextView birthdayText;//生日
    private TextView careerText;//行业
    private TextView phoneText;//手机号码
    private Button logoutButton;//安全退出
    private Button modifiedDataButton;//修改资料

    /**
     * Bound to the main thread at construction; message 1 matches setMessageNumber(1) in
     * getPersonalInfo.
     */
    private Handler  mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    loadingView.setVisibility(View.GONE);
                    // With a null result the loading view is hidden but the info layout stays
                    // hidden, so neither data nor an error is shown.
                    if (msg.obj != null){
                        userInfo = (UserInfo)msg.obj;
                        savePersonalInfo(userInfo);
                        // Shows what was just saved rather than the parsed object, so the birth
                        // date appears in its saved form, the same as on a later visit that reads
                        // the local copy.
                        setViewData(getLocalPersonalInfo());
                        personalInfoLayout.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        loadingView = (CircularTextProgressbar)findViewById(R.id.loading_view);
        personalInfoLayout = (TableLayout)findViewById(R.id.personal_info_layout);
        passportText = (TextView)findViewById(R.id.passport_text);
        // The passport line comes from AppInfo.getUserId(), not from the fetched profile, so it is
        // filled before the request returns.
        passportText.setText(AppInfo.getUserId());
        sexText = (TextView)findViewById(R.id.sex_text);
        nickNameText = (TextView)findViewById(R.id.nick_name_text);
        birthdayText = (TextView)findViewById(R.id.birthday_text);
        careerText = (TextView)findViewById(R.id.career_text);
        phoneText = (TextView)findViewById(R.id.phone_text);
        logoutButton = (Button)findViewById(R.id.logout_button);
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout clears the login state, credentials and stored answer and sets user_info
                // to "0"; the other saved profile fields remain until a later fetch overwrites
                // them.
                App.savePreference("nns_user_login_state", "0");
                App.savePreference("nns_user_id", "");
                App.savePreference("nns_user_password","");
                App.savePreference("user_answer","");
                App.savePreference("user_info","0");//本地个人信息标记为未保存
                // App.loginInvalid is set before moving to LoginActivity, and finish removes this
                // screen from the back stack.
                App.loginInvalid = true;
                startActivity(new Intent(UserInfoActivity.this,LoginActivity.class));
                finish();
            }

        });
        modifiedDataButton = (Button)findViewById(R.id.modified_data_button);
        modifiedDataButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing here means a later return goes through onCreate again, which rereads
                // the user_info flag.
                startActivity(new Intent(UserInfoActivity.this,ModifiedDataActivity.class));
                finish();
            }
        });
        String userInfo = App.getPreference("user_info");
        // Flag values other than "0", "1" or empty match no branch, so no request is made, no data
        // is shown and the loading view stays visible.
        if (!TextUtils.isEmpty(App.getPreference("user_info"))){
            if (userInfo.equals("0")){
                getPersonalInfo();
            }else if (userInfo.equals("1")){
                loadingView.setVisibility(View.GONE);
                personalInfoLayout.setVisibility(View.VISIBLE);
                setViewData(getLocalPersonalInfo());
            }

        }else {
            getPersonalInfo();
        }
    }

    private void getPersonalInfo(){
        // The request carries only 0 and the current user id; every other argument is null.
        GetUserInfoParams infoApi = new GetUserInfoParams(0, AppInfo
                .getUserId(), null, null, null, null, null, null, null, null, null);
        ApiTask task = new ApiTask();
        task.setApi(infoApi);
        task.setCacheEnable(true);
        task.setHandler(mHandler);
        task.setMessageNumber(1);
        CheckUserInfoSAXParser<UserInfo> userInfoSAXParser
                = new CheckUserInfoSAXParser<>();
        task.setParser(userInfoSAXParser);
        App.getService().addTask(task);
    }

    /**
     * 保存个人信息到本地
     */
    private void savePersonalInfo(UserInfo userInfo){
        // Setting the flag to "1" makes later visits read this saved copy instead of fetching.
        App.savePreference("user_info","1");
        App.savePreference("user_name", userInfo.user_name);
        // The password is saved as empty rather than taken from the reply.
        App.savePreference("user_pass", "");
        App.savePreference("user_nickname",userInfo.user_nickname);
        App.savePreference("user_question",userInfo.user_question);
        App.savePreference("user_answer",userInfo.user_answer);
        App.savePreference("user_phone",userInfo.user_phone);
        App.savePreference("user_sex",userInfo.user_sex);
        // Keeps only the text before the first space and turns slashes into dashes, so "yyyy/MM/dd
        // HH:mm:ss" is saved as "yyyy-MM-dd"; a value with no space is kept whole before the
        // replace.
        String user_birth = userInfo.user_birth.split(" ")[0];
        user_birth = user_birth.replace("/","-");
        App.savePreference("user_birth",user_birth);
        App.savePreference("user_profession",userInfo.user_profession);
    }

    /**
     * 获取本地保存的个人信息
     */
    public static UserInfo getLocalPersonalInfo(){
        // Builds a UserInfo from the same keys savePersonalInfo writes; being static, it can be
        // called without an instance of this screen.
        UserInfo userInfo = new UserInfo();
        userInfo.user_name = App.getPreference("user_name");
        userInfo.user_pass = App.getPreference("user_pass");
        userInfo.user_nickname = App.getPreference("user_nickname");
        userInfo.user_question = App.getPreference("user_question");
        userInfo.user_answer = App.getPreference("user_answer");
        userInfo.user_phone = App.getPreference("user_phone");
        userInfo.user_sex = App.getPreference("user_sex");
        userInfo.user_birth = App.getPreference("user_birth");
        userInfo.user_profession = App.getPreference("user_profession");
        return  userInfo;
    }

    private void setViewData(UserInfo userInfo){
        // Only "0" shows 女; any other value, including null or empty, shows 男.
        if ("0".equals(userInfo.user_sex)){
            sexText.setText("女");
        }else {
            sexText.setText("男");
        }
        nickNameText.setText(userInfo.user_nickname);
        birthdayText.setText(userInfo.user_birth);
        careerText.setText(userInfo.user_profession);
        phoneText.setText(userInfo.user_phone);
    }

}
