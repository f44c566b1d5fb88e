/*
 * Starts the app's shared state when the process launches, and holds it in static fields that are
 * used across the app. onCreate first sets mContext, then builds the data, temp and log paths,
 * creating the last two, and records the screen size and scale. It then starts DownLoadService and
 * queues an init request, whose reply comes back to mHandler as RESULT_INIT. That branch notifies
 * the listener and, when AppInfo.URL_n2_a is set, queues a server-time request, whose reply comes
 * back as RESULT_TIME and sets serviceTime and TD. The static size helpers turn 480x800 design
 * units into screen pixels.
 */
package com.ei.app.application;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.dalnorix.core.domain.ApiTask;
import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.domain.UserInfo;
import com.dalnorix.core.epgapi.params.InitMainURLParams;
import com.dalnorix.core.epgapi.params.UpdataServerTimeParams;
import com.dalnorix.core.parser.sax.InitMainURLSAXParser;
import com.dalnorix.core.parser.sax.UpdataServerTimeSAXParser;
import com.dalnorix.core.service.DownLoadService;
import com.dalnorix.core.utils.Logger;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 应用程序基础信息
 */
public class App extends Application {

    /**
     * Set in onCreate before anything else. getPreference and savePreference read it, so they need
     * onCreate to have run first.
     */
    public static Context mContext;
    /**
     * Both values are defaults that init() replaces with the real display size.
     */
    public static int SCREEN_WIDTH = 1280;
    public static int SCREEN_HEIGHT = 720;
    /**
     * UI设计宽来自UI的原始设计
     */
    public static final int DESIGN_WIDTH = 480;
    /**
     * UI设计高来自UI的原始设计
     */
    public static final int DESIGN_HEIGHT = 800;
    /**
     * 基准UI与实现UI的比例值
     */
    public static float mainScale = 1F;


    /**
     * Stays null until connection() runs, so getService() returns null before onCreate.
     */
    private static DownLoadService mService = null;


    /**
     * 定义 StringBuffer 指定当前应用程序数据目录
     */
    public static StringBuffer PACKAGE_FILE_PATH;
    /**
     * 定义 String 指定临时文件存放目录
     */
    public static String TEMP_FILE_PATH;
    /**
     * 定义 String 指定日志文件存放目录
     */
    public static String ERROR_LOG_PATH;

    /**
     * 用户信息
     */
    private UserInfo userInfo;

    // 登录是否失效
    public static boolean loginInvalid = false;

    /**
     * Read only when a RESULT_INIT reply is handled, so a listener set after that reply gets no
     * callback.
     */
    private RequestStateListener requestStateListener;

    /**
     * Casts the application context to App, so the context must come from this process with App as
     * its Application class.
     */
    public static UserInfo getUserInfo(Context context) {
        return ((App) context.getApplicationContext()).userInfo;
    }

    public static void setUserInfo(Context context, UserInfo userInfo) {
        ((App) context.getApplicationContext()).userInfo = userInfo;
    }

    private static String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Holds server millis minus local millis, for example 5000 when the server is five seconds
     * ahead. It stays 0 until a RESULT_TIME reply parses.
     */
    public static long TD; // 服务器时间与本地时间差
    public static long serviceTime;

    /**
     * 比较当前时间与某时间的大小
     *
     * @return 某时间不早于当前时间返回 true，否则返回 false
     */
    public static boolean CompareTime(String comTime) {
        // Compares against the local clock, not the clock adjusted by TD, and only to the second.
        // If either string fails to parse, minus stays 0 and the method returns true.
        DateFormat df = new SimpleDateFormat(DATE_TIME_FORMAT);
        long minus = 0;
        try {
            minus = (df.parse(comTime).getTime() - df.parse(getCurrentTime())
                    .getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return minus >= 0;
    }

    /**
     * 获取当前时间
     */
    public static String getCurrentTime() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat(DATE_TIME_FORMAT);
        String date = sDateFormat.format(new java.util.Date());
        return date;
    }

    protected static final int RESULT_TIME = 1;
    private static final int RESULT_INIT = 0;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs App, so both
     * replies are handled on that thread.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RESULT_INIT:
                    // The request succeeds only when the value is exactly 1. A null or any other
                    // value takes the fail branch.
                    Integer result = (Integer) msg.obj;
                    if (result != null && result == 1) {
                        Logger.w("shun: ---> 初始化成功 ！！");
                        if(requestStateListener != null){
                            requestStateListener.seccess();
                        }
                    } else {
                        Logger.e("shun: ---> 初始化失败！！");
                        if(requestStateListener != null){
                            requestStateListener.fail();
                        }
                    }

                    // Runs after both success and failure, and only depends on whether
                    // AppInfo.URL_n2_a holds a value.
                    if (!TextUtils.isEmpty(AppInfo.URL_n2_a)) {
                        //获取服务器时间
                        final ApiTask timeTask = new ApiTask();
                        UpdataServerTimeParams api = new UpdataServerTimeParams();
                        timeTask.setApi(api);
                        timeTask.setCacheEnable(false);
                        timeTask.setHandler(mHandler);
                        // Tags the reply so it comes back to the RESULT_TIME branch below.
                        timeTask.setMessageNumber(RESULT_TIME);
                        timeTask.setParser(new UpdataServerTimeSAXParser<>());
                        mService.addTask(timeTask);
                    }
                    break;

                case RESULT_TIME:
                    String timeStr = (String) msg.obj;
                    if (!TextUtils.isEmpty(timeStr)) {
                        // The pattern needs a numeric zone offset such as +0800. Text without one
                        // throws ParseException, which is caught, so serviceTime and TD keep their
                        // earlier values.
                        SimpleDateFormat sdf = new SimpleDateFormat(
                                "yyyyMMdd'T'HHmmssZ");
                        try {
                            Date date = sdf.parse(timeStr);
                            serviceTime = date.getTime();
                            TD = serviceTime - System.currentTimeMillis();
                            initReservations(serviceTime);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    };

    private void initReservations(final long time) {
    }

    public static DownLoadService getService() {
        return mService;
    }

    /**
     * 实际UI高度的调整
     */

    public static int OperationHeight(int Original) {

        // Scales by screen height over 800 and rounds half up for positive input. For example, 400
        // at height 720 gives 720 * 0.5 + 0.5 = 360.5, which truncates to 360.
        return (int) ((SCREEN_HEIGHT * (Original * 1.0F / DESIGN_HEIGHT)) + 0.5F);
    }
    public static int OperationHeight(float Original) {

        return (int) ((SCREEN_HEIGHT * (Original * 1.0F / DESIGN_HEIGHT)) + 0.5F);
    }

    public static int Operation(float Original) {

        // Uses mainScale, the smaller of the two axis ratios, so the result fits both axes. For
        // example, 100 at scale 0.9 gives 90.5, which truncates to 90.
        return (int) ((mainScale * Original) + 0.5F);
    }

    /**
     * 实际UI宽度的调整
     */

    public static int OperationWidth(int Original) {

        // For example, 240 at width 1280 gives 1280 * 0.5 + 0.5, which truncates to 640.
        return (int) ((SCREEN_WIDTH * (Original * 1.0F / DESIGN_WIDTH)) + 0.5F);
    }

    /**
     * 获取本地Prefernece
     */
    public static String getPreference(String key) {
        // Returns an empty string when the key is absent.
        return PreferenceManager.getDefaultSharedPreferences(mContext).getString(key, "");
    }

    /**
     * 保存本地Prefernece
     */
    public static void savePreference(String key, String value) {
        // commit writes to storage on the calling thread and returns a boolean, which is dropped
        // here.
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString(key, value).commit();
    }

    public void setOnRequestStateListener(RequestStateListener requestStateListener){
        this.requestStateListener = requestStateListener;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before init() and connection(), since later static calls read mContext.
        mContext = this;

        // 初始化
        init();

        // 连接中间件 并初始化接口域名等
        connection();
    }

    private void connection(){
        mService = DownLoadService.getInstance();
        // The service is started with the application context before any task is added.
        mService.start(getApplicationContext());


        InitMainURLParams params = new InitMainURLParams();
        ApiTask task = new ApiTask();
        task.setApi(params);
        task.setCacheEnable(false);
        task.setHandler(mHandler);
        task.setMessageNumber(RESULT_INIT);
        task.setParser(new InitMainURLSAXParser<>());
        mService.addTask(task);

        // The lookup runs on a new thread, so AppInfo.UserIp keeps its earlier value until the
        // thread finishes.
        new Thread(new Runnable() {

            @Override
            public void run() {
                AppInfo.UserIp = AppInfo.GetNetIp();
            }
        }).start();
    }

    /**
     * 公共工具初始化
     */
    private void init() {

        // 初始化应用程序存放路径
        PACKAGE_FILE_PATH = new StringBuffer().
                append(Environment.getDataDirectory().getAbsolutePath()).
                append(File.separator).
                append("data").
                append(File.separator).
                append(getPackageName());

        // 定义临时文件存放的路径
        StringBuffer tempFile = new StringBuffer().
                append(Environment.getDataDirectory().
                        getAbsolutePath()).
                append(File.separator).
                append("data").
                append(File.separator).
                append(getPackageName()).
                append(File.separator).
                append("TempFiles");
        TEMP_FILE_PATH = tempFile.toString();
        // The temp and log folders are created only if missing, and the result of mkdirs is not
        // checked.
        File fileTempPath = new File(TEMP_FILE_PATH);
        if (!fileTempPath.exists()) {
            fileTempPath.mkdirs();
        }

        // 定义日志文件存放的路径
        StringBuffer mErrorLog = new StringBuffer().
                append(Environment.getDataDirectory().
                        getAbsolutePath()).
                append(File.separator).
                append("data").
                append(File.separator).
                append(getPackageName()).
                append(File.separator).
                append("Log");
        ERROR_LOG_PATH = mErrorLog.toString();
        File fileLogcat = new File(ERROR_LOG_PATH);
        if (!fileLogcat.exists()) {
            fileLogcat.mkdirs();
        }

        SCREEN_WIDTH = getResources().getDisplayMetrics().widthPixels;
        SCREEN_HEIGHT = getResources().getDisplayMetrics().heightPixels;
        // A 720x1280 portrait screen gives min(1280/800, 720/480) = min(1.6, 1.5) = 1.5.
        mainScale = Math.min((float) SCREEN_HEIGHT / DESIGN_HEIGHT, (float) SCREEN_WIDTH / DESIGN_WIDTH);

    }


    /**
     * Called on mHandler's thread, once for each RESULT_INIT reply. seccess is called when the
     * result is 1, and fail is called otherwise.
     */
    public interface RequestStateListener{
        void seccess();
        void fail();
    }
}
