/*
 * Draws a video player's on-screen controls over the video: a loading image, a top title bar with
 * a back button, and a bottom bar with a seek bar, play/pause, volume, definition and one extra
 * button, plus a definition popup and a film description popup. It plays nothing itself; every
 * playback action goes through the MediaInterface the owner registers, and picks that need
 * different media go out through ChangeMediaListener. A Handler runs three messages on the UI
 * thread: showing schedules a delayed hide, and a progress refresh repeats every second while the
 * controls are visible and playing. The owner is expected to call setInfos and then mediaPrepared
 * as each stream loads; while an ad plays, the bottom bar and progress updates stay suspended.
 */
package com.dalmenia.widget.player;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ei.app.application.App;
import com.torteren.guangxi.news.widget.FilmDescWidget;
import com.torteren.guangxi.news.widget.VoiceSeekBar;
import com.dalnorix.core.domain.FilmItem;
import com.dalnorix.core.domain.PlayerIntentParams;
import com.dalnorix.core.http.BitmapCache;
import com.dalnorix.core.service.BitmapService;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.gxtv.zongyi.MPlayer;
import com.dalnorix.gxtv.zongyi.R;

import java.util.Formatter;
import java.util.Locale;

public class MController extends RelativeLayout {

    /**
     * Message codes for mHandler: show is 1, hide is 2, and progress refresh is 3 (binary 10 OR
     * 1), so all three stay distinct.
     */
    private static final int MSG_SHOW_CON = 1;
    private static final int MSG_HIDE_CON = 1 << 1;
    private static final int MSG_UPDATA_CON = 1 << 1 | 1;
    /**
     * Milliseconds the controls stay up after the last show() before the hide message fires.
     */
    private final int TIME_OUT = 3000;
    /**
     * stringForTime clears this builder on every call, so one Formatter serves all time
     * conversions without new allocations.
     */
    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;

    /**
     * Slide animations built in initViews; the distances match the title bar's and bottom bar's
     * own heights, so each bar slides fully in from or out past its screen edge.
     */
    private TranslateAnimation animTitleIn;
    private TranslateAnimation animTitleOut;

    private TranslateAnimation animBottomIn;
    private TranslateAnimation animBottomOut;
    private FrameLayout titleLayout;
    private TextView titleTv;

    private PlayerDefinitionWidget definitionView;
    private FilmDescWidget fDescView;
    private ImageView loadingImg;
    private Context mContext;
    private TextView tv_time_left, tv_time_right;
    private SeekBar mSeekBar;
    private View bottomControl;
    private Button bt_play, btnVoice;
    private Button btnDefinition, btnRecommend;
    private Button bt_ffew, bt_rew;
    private SeekBar mVoiceSeekBar;
    private AudioManager audioManager;
    private int currentVolume;
    /**
     * mDragging is true while the user holds the progress thumb, which keeps setProgress from
     * moving it and stops the refresh chain; isPlayAd suspends the bottom bar and progress while
     * an ad plays.
     */
    private boolean mDragging, isPlayAd = false;
    /**
     * Optional observer told to start or pause whenever the play button toggles playback.
     */
    PosterState posterState;
    private LinearLayout changeUIlayout;
    private VoiceSeekBar voiceSeekBar;

    /**
     * Playback surface the controller drives; it must be registered through setOnControllListener
     * before show(), clicks or mediaPrepared, which call it directly.
     */
    public interface MediaInterface {
        public void start();

        public void pause();

        public void seekTo(int pos);

        public int getDuration();

        public void setDuration(int time);

        public int getCurrentPosition();

        public boolean isPlaying();

        public int getBufferPercentage();

        public boolean canPause();

        public boolean canSeekBackward();

        public boolean canSeekForward();
    }

    private MediaInterface Controll;
    private PlayerIntentParams mPlayerInfo;

    /**
     * Receives a request to replace the current media, either another definition of the same item
     * (with its media id) or another item picked in the description popup (with a null id).
     */
    public interface ChangeMediaListener {
        void change(PlayerIntentParams playerInfo, String mediaId);
    }

    private ChangeMediaListener mChangeMediaListener;

    //控制界面显示、隐藏及进度刷新的消息处理
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {

            switch (msg.what) {

                case MSG_SHOW_CON:
                    // Each show pushes hiding back by its timeout (arg1, TIME_OUT for show()), so
                    // the controls go away that long after the last show.
                    removeMessages(MSG_HIDE_CON);
                    sendEmptyMessageDelayed(MSG_HIDE_CON, msg.arg1);
                    break;
                case MSG_HIDE_CON:
                    hide();
                    break;
                // Refreshes once, then queues itself one second later only while the user is not
                // dragging, the controls are showing and playback runs. Once any of these fails,
                // the chain ends until show(), a play click, a finished drag or mediaPrepared
                // sends the message again.
                case MSG_UPDATA_CON:
                    setProgress();
                    if (!mDragging && isShowing && Controll.isPlaying()) {
                        msg = obtainMessage(MSG_UPDATA_CON);
                        sendMessageDelayed(msg, 1000);
                    }
                    break;
            }
        }
    };

    /**
     * True from show() until hide(); only the first show() of a visible period runs the slide-in
     * animation and starts the refresh chain.
     */
    boolean isShowing;
    private View.OnClickListener mClickListener = new OnClickListener() {

        // Remembers which way the next volume-button click goes. It starts false, so the first
        // click re-applies currentVolume, the second mutes, and clicks keep alternating.
        private boolean clickVolume = false;

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.mc_bt_play:

                    if (Controll.isPlaying()) {
                        Controll.pause();
                        if (posterState != null) {
                            posterState.pause();
                        }
                    } else {
                        Controll.start();
                        if (posterState != null) {
                            posterState.start();
                        }
                        // Removing the pending message first keeps only one refresh chain alive;
                        // two chains would refresh twice per second.
                        mHandler.removeMessages(MSG_UPDATA_CON);
                        mHandler.sendEmptyMessage(MSG_UPDATA_CON);
                    }

                    updatePlayButton();
                    break;
                case R.id.Player_bt_back:

                    // The back button closes the hosting screen only when this view's context is
                    // the MPlayer activity; in any other context the click does nothing.
                    if (mContext instanceof MPlayer) {
                        ((MPlayer) mContext).finish();
                    }
                    break;
                case R.id.mc_voice_btn:
                    Logger.w("shun: --> 点击了音量按钮");
                    if (audioManager != null) {
                        // Muting sets the stream and the slider to 0 but leaves currentVolume
                        // untouched, so the next click can restore the previous level.
                        if (clickVolume) {
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                            mVoiceSeekBar.setProgress(0);
                            btnVoice.setBackgroundResource(R.drawable.mute_voice_bg);
                        } else {
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
                            mVoiceSeekBar.setProgress(currentVolume);
                            btnVoice.setBackgroundResource(R.drawable.player_voice_bg);
                        }
                        clickVolume = !clickVolume;
                    }
                    break;
                case R.id.mc_definition_btn:
                    Logger.w("shun: --> 点击清晰度按钮");
                    // The definition popup toggles between visible and GONE and takes focus when
                    // opened, so a remote or keys can move through its entries.
                    if (definitionView.getVisibility() == View.VISIBLE) {
                        definitionView.setVisibility(View.GONE);
                    } else {
                        definitionView.setVisibility(View.VISIBLE);
                        definitionView.requestFocus();
                    }
                    break;
                case R.id.mc_recommend_btn:
                    Logger.w("shun: --> 点击相关推荐按钮");
                    // The description popup toggles between visible and INVISIBLE; it also takes
                    // focus when it opens.
                    if (fDescView.getVisibility() == View.VISIBLE) {
                        fDescView.setVisibility(View.INVISIBLE);
                    } else {
                        fDescView.setVisibility(View.VISIBLE);
                        fDescView.requestFocus();
                    }
                    break;
            }
        }

    };

    /**
     * Progress on this bar is read as thousandths of the duration: setProgress writes it that way,
     * and this listener reads it back the same way.
     */
    private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        public void onStopTrackingTouch(SeekBar bar) {

            // Re-arms the hide timer now that the drag is over, and restarts the update chain
            // that the drag stopped.
            show();

            mDragging = false;
            mHandler.removeMessages(MSG_UPDATA_CON);
            mHandler.sendEmptyMessage(MSG_UPDATA_CON);

        }

        // Cancelling the pending hide keeps the controls up for the whole drag;
        // onStopTrackingTouch arms it again.
        public void onStartTrackingTouch(SeekBar bar) {
            mHandler.removeMessages(MSG_HIDE_CON);
            mDragging = true;
        }

        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {

            // Progress set from code by setProgress must not seek, or each refresh would seek the
            // stream back to the point it had just reported.
            if (!fromuser) {
                return;
            }

            long newposition;
            long duration = Controll.getDuration();
            // The multiply is done in long to avoid int overflow. For example, a 120000 ms
            // duration at progress 250 gives 120000 × 250 / 1000 = 30000 ms, shown as "00:00:30".
            // Each change seeks at once, so a drag seeks many times.
            newposition = (duration * progress) / 1000L;
            Controll.seekTo((int) newposition);

            if (tv_time_left != null) {
                tv_time_left.setText(stringForTime((int) newposition));
            }

        }
    };

    public MController(Context context, AttributeSet attrs) {

        super(context, attrs);
        this.mContext = context;
        initViews();
    }

    public MController(Context context) {

        super(context);
        this.mContext = context;
        initViews();
    }

    public MController(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        this.mContext = context;
        initViews();
    }

    /**
     * Builds every child in code except the bottom bar, which is inflated from media_control.
     * Children are added in order (loading image, title bar, bottom bar, definition popup,
     * description popup), so later ones draw on top of earlier ones.
     */
    private void initViews() {
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        loadingImg = new ImageView(mContext);
        // The loading image comes from BitmapCache by file name and fills the whole controller;
        // setStart shows it and mediaPrepared hides it.
        loadingImg.setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapCache.getInstance(mContext)
                .getBitmapFromCache("player_loading.png")));
        LayoutParams lImgParam = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        lImgParam.addRule(CENTER_IN_PARENT);
        addView(loadingImg, lImgParam);

        // The title bar enters with a 500 ms slide and leaves with a 360 ms slide; the bottom
        // bar's animations use the same timings.
        animTitleIn = new TranslateAnimation(0, 0, -App.OperationWidth(59), 0);
        animTitleIn.setInterpolator(new AccelerateInterpolator());
        animTitleIn.setDuration(500);

        animTitleOut = new TranslateAnimation(0, 0, 0, -App.OperationWidth(59));
        animTitleOut.setInterpolator(new AccelerateInterpolator());
        animTitleOut.setDuration(360);

        animBottomIn = new TranslateAnimation(0, 0, App.OperationWidth(98), 0);
        animBottomIn.setInterpolator(new AccelerateInterpolator());
        animBottomIn.setDuration(500);

        animBottomOut = new TranslateAnimation(0, 0, 0, App.OperationWidth(98));
        animBottomOut.setInterpolator(new AccelerateInterpolator());
        animBottomOut.setDuration(360);

        titleLayout = new FrameLayout(mContext);
        titleLayout.setBackgroundResource(R.drawable.player_title_bg);
        titleLayout.setPadding(App.OperationWidth(25), 0, 0, 0);
        LayoutParams titleParam = new LayoutParams(LayoutParams.MATCH_PARENT,
                App.OperationWidth(59));
        titleParam.addRule(ALIGN_PARENT_TOP);

        titleTv = new TextView(mContext);
        //title居中显示
        FrameLayout.LayoutParams titleTextParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleTextParams.gravity = Gravity.CENTER;
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationHeight(24));
        titleTv.setTextColor(Color.WHITE);

        //返回按钮靠左显示
        FrameLayout.LayoutParams btBackParams = new FrameLayout.LayoutParams(
                App.OperationWidth(70), App.OperationWidth(37));
        btBackParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        Button bt_back = new Button(mContext);
        // The id is set by hand so the shared click listener can tell this code-built button apart
        // from the buttons in the inflated layout.
        bt_back.setId(R.id.Player_bt_back);
        bt_back.setBackgroundResource(R.drawable.play_ic_back);
        bt_back.setOnClickListener(mClickListener);

        titleLayout.addView(bt_back, btBackParams);
        titleLayout.addView(titleTv, titleTextParams);
        this.addView(titleLayout, titleParam);

        bottomControl = LayoutInflater.from(mContext).inflate(R.layout.media_control, null);
        android.widget.RelativeLayout.LayoutParams bottomParams = new android.widget.RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, App.OperationWidth(98));
        bottomParams.addRule(ALIGN_PARENT_BOTTOM);

        mSeekBar = (SeekBar) bottomControl.findViewById(R.id.mc_seekbar);
        mSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);

        bt_play = (Button) bottomControl.findViewById(R.id.mc_bt_play);
        bt_play.getLayoutParams().width = App.OperationWidth(62);
        bt_play.getLayoutParams().height = App.OperationWidth(62);
        bt_play.setOnClickListener(mClickListener);

        tv_time_left = (TextView) bottomControl.findViewById(R.id.mc_tv_timeleft);
        tv_time_left.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationWidth(16));

        tv_time_right = (TextView) bottomControl.findViewById(R.id.mc_tv_timeright);
        tv_time_right.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationWidth(16));

        btnVoice = (Button) bottomControl.findViewById(R.id.mc_voice_btn);
        btnVoice.setOnClickListener(mClickListener);

        // The volume slider's maximum is the music stream's maximum volume and its start value is
        // the current volume, so a slider step is one volume step with no scaling.
        mVoiceSeekBar = (SeekBar) bottomControl.findViewById(R.id.mc_voice_seekbar);
        audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        int audioMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mVoiceSeekBar.setMax(audioMax);

        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mVoiceSeekBar.setProgress(currentVolume);
        mVoiceSeekBar.setOnSeekBarChangeListener(new SoundControl());

        btnDefinition = (Button) bottomControl.findViewById(R.id.mc_definition_btn);
        btnDefinition.setOnClickListener(mClickListener);
        btnDefinition.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationWidth(17));
        btnDefinition.getLayoutParams().width = App.OperationWidth(62);
        btnDefinition.getLayoutParams().height = App.OperationWidth(32);
        btnDefinition.setGravity(Gravity.CENTER);
        
        btnRecommend = (Button) bottomControl.findViewById(R.id.mc_recommend_btn);
        btnRecommend.setOnClickListener(mClickListener);
        btnRecommend.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationWidth(17));
        btnRecommend.getLayoutParams().width = App.OperationWidth(62);
        btnRecommend.getLayoutParams().height = App.OperationWidth(32);
        btnRecommend.setGravity(Gravity.CENTER);

        this.addView(bottomControl, bottomParams);

        // Both bars start hidden; the first show() makes them visible and slides them in.
        titleLayout.setVisibility(View.GONE);
        bottomControl.setVisibility(View.GONE);

        //清晰度资源菜单 
        RelativeLayout.LayoutParams dft_lp = new RelativeLayout.LayoutParams(App.OperationWidth(86),
                App.OperationWidth(140));
        dft_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        dft_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        dft_lp.leftMargin = App.OperationWidth(263);
        dft_lp.bottomMargin = App.OperationWidth(65);
        definitionView = new PlayerDefinitionWidget(mContext);
        // Before passing the request on, stores the current position in the params' played_time so
        // mediaPrepared can resume the new definition at the same point. It relies on setInfos
        // having stored params, and it only relabels the button when a listener is registered.
        definitionView.setOnChangeMediaListener(new PlayerDefinitionWidget.ChangeMediaListener() {

            @Override
            public void change(String media_id, String definition) {

                if (mChangeMediaListener != null) {
                    mPlayerInfo.played_time = Controll.getCurrentPosition();
                    mChangeMediaListener.change(mPlayerInfo, media_id);
                    btnDefinition.setText(definition);
                }
            }
        });
        this.addView(definitionView, dft_lp);

        //影片描述菜单
        RelativeLayout.LayoutParams desc_lp = new RelativeLayout.LayoutParams(
                App.OperationHeight(470), App.OperationHeight(281));
        desc_lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        fDescView = new FilmDescWidget(mContext);
        fDescView.setShowType(FilmDescWidget.SHOW_TYPE_PLAYER);
        fDescView.setBackgroundResource(R.drawable.player_desc_bg);
        // A film picked in the description popup goes to the change listener with a null media id,
        // so the receiver can tell it apart from a definition switch.
        fDescView.setOnSelectItemListener(new FilmDescWidget.SelectItemListener() {
            @Override
            public void select(PlayerIntentParams playInfos) {

                if (mChangeMediaListener != null) {
                    mChangeMediaListener.change(playInfos, null);
                }
            }
        });
        this.addView(fDescView, desc_lp);
        definitionView.setVisibility(GONE);
        fDescView.setVisibility(GONE);

        // The extra button starts invisible (it still takes space); setInfos shows it for
        // film_type 1.
        btnRecommend.setVisibility(View.INVISIBLE);

    }

    public Button getBtnDefinition() {

        return btnDefinition;
    }

    public void show() {

        show(TIME_OUT);
    }

    /**
     * timeOut travels in the message's arg1, so the delay passed here is the one the handler uses
     * for the hide it schedules.
     */
    public void show(int timeOut) {

        Logger.w("shun:  ---> 显示播放控制界面");

        mHandler.sendMessage(mHandler.obtainMessage(MSG_SHOW_CON, timeOut, 0));

        titleLayout.setVisibility(View.VISIBLE);

        // During an ad only the title bar appears, with its text and the whole bottom bar hidden,
        // so the ad offers only the back button.
        if (isPlayAd) {
            titleTv.setVisibility(View.GONE);
            bottomControl.setVisibility(View.GONE);
        } else {
            titleTv.setVisibility(View.VISIBLE);
            bottomControl.setVisibility(View.VISIBLE);
        }

        if (isShowing == false) {

            titleLayout.requestFocus();
            titleLayout.startAnimation(animTitleIn);

            if (!isPlayAd) {
                bottomControl.startAnimation(animBottomIn);
            }

            // Focus lands on the play button after the title bar, so key navigation starts on
            // playback controls.
            bt_play.requestFocus();
            mHandler.sendEmptyMessage(MSG_UPDATA_CON);
        }

        isShowing = true;
    }

    /**
     * Slides both bars out and closes any open popup. hideAllUserView sets the bars INVISIBLE at
     * once; the end of the bottom slide sets them INVISIBLE again.
     */
    public void hide() {

        Logger.w("shun:  ---> 隐藏播放控制界面");

        if (!isPlayAd)
            bottomControl.startAnimation(animBottomOut);

        animBottomOut.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation arg0) {
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationEnd(Animation arg0) {

                titleLayout.setVisibility(View.INVISIBLE);
                bottomControl.setVisibility(View.INVISIBLE);
            }
        });
        titleLayout.startAnimation(animTitleOut);

        hideAllUserView();

        isShowing = false;

    }

    /**
     * Stores the current stream's params and updates the title, definition list and bottom buttons
     * from them.
     */
    public void setInfos(PlayerIntentParams playerInfo) {

        // The definition list is rebuilt only when a different params object arrives; params are
        // compared by reference, so passing the same object again skips the rebuild.
        if (mPlayerInfo != playerInfo && playerInfo != null && playerInfo.nns_videoInfo != null) {
            definitionView.updataUI(playerInfo.nns_videoInfo.meidaList, playerInfo.nns_index,
                    playerInfo.nns_media_type);
        }

        mPlayerInfo = playerInfo;

        if (titleTv != null && playerInfo != null
                && mPlayerInfo.nns_videoInfo != null) {

            titleTv.setText(playerInfo.title);

            // film_type 0 hides the extra button and lets the bar seek; 1 shows it labelled for
            // time shift. Other values leave it as it was.
            if (mPlayerInfo.nns_videoInfo.film_type == 0) {
                btnRecommend.setVisibility(View.INVISIBLE);
                mSeekBar.setEnabled(true);

            } else if (mPlayerInfo.nns_videoInfo.film_type == 1) {

                btnRecommend.setVisibility(View.VISIBLE);
                btnRecommend.setText("时移");
                // For time-shift content, seeking is allowed only when a begin time, a day and a
                // positive length are all present; otherwise the bar is disabled.
                if (!TextUtils.isEmpty(mPlayerInfo.nns_beginTime)
                        && !TextUtils.isEmpty(mPlayerInfo.nns_day)
                        && mPlayerInfo.nns_timeLen > 0) {
                    mSeekBar.setEnabled(true);
                } else {
                    mSeekBar.setEnabled(false);
                }

            }

        }
    }

    public void setVideoDesc(FilmItem filmItem) {

        // The second argument is a literal 2 passed straight to FilmDescWidget.setFilmItem.
        fDescView.setFilmItem(filmItem, 2);
    }

    /**
     * Shows the loading image while a new stream prepares; mediaPrepared hides it again.
     */
    public void setStart() {

        loadingImg.setVisibility(View.VISIBLE);

    }

    /**
     * 广告时，全局挂起
     *
     * @param isplayingAd 是否正在播放广告
     */
    public void mediaPrepared(boolean isplayingAd) {

        // The flag is stored before show() runs, so show() already applies the ad layout.
        isPlayAd = isplayingAd;

        loadingImg.setVisibility(View.GONE);
        show();

        //挂起进度
        mHandler.removeMessages(MSG_UPDATA_CON);
        if (isplayingAd) {
            Controll.start();
        } else {
            mHandler.sendEmptyMessage(MSG_UPDATA_CON);

            // A saved resume point is used once: for example, played_time 90000 seeks to 1:30 and
            // is then reset to 0, so a later prepare of the same params starts from the beginning.
            if (mPlayerInfo != null && mPlayerInfo.played_time > 0) {
                Controll.seekTo(mPlayerInfo.played_time);
                mPlayerInfo.played_time = 0;
            }
            Controll.start();
            updatePlayButton();
        }

    }

    /**
     * Shows the pause image while playing and the play image otherwise, so the button shows the
     * action a click will take.
     */
    private void updatePlayButton() {

        if (Controll.isPlaying()) {
            bt_play.setBackgroundResource(R.drawable.player_pause_bt);
        } else {
            bt_play.setBackgroundResource(R.drawable.player_play_bt);
        }

    }

    /**
     * Hides both bars and closes whichever popup is visible; popups are set GONE so they take no
     * layout space.
     */
    private void hideAllUserView() {

        titleLayout.setVisibility(View.INVISIBLE);
        bottomControl.setVisibility(View.INVISIBLE);

        if (fDescView.getVisibility() == View.VISIBLE) {
            fDescView.setVisibility(View.GONE);
        }

        if (definitionView.getVisibility() == View.VISIBLE) {
            definitionView.setVisibility(View.GONE);
        }

    }

    /*
     * Update the UI text views position, duration
     */
    private int setProgress() {

        // Returns 0 without touching any view when no playback interface is set, during a drag, or
        // during an ad, so those states keep their current display.
        if (Controll == null || mDragging || isPlayAd) {
            return 0;
        }
        int position = Controll.getCurrentPosition();
        int duration = Controll.getDuration();
        if (mSeekBar != null) {
            // A zero or negative duration (for example one not yet known) leaves the thumb where
            // it is instead of dividing by zero.
            if (duration > 0) {
                // The position is scaled to thousandths in long: 30000 ms of 120000 ms gives 1000
                // × 30000 / 120000 = 250.
                long pos = 1000L * position / duration;
                mSeekBar.setProgress((int) pos);
            }
            int percent = Controll.getBufferPercentage();
            // Buffer percentage 0–100 is scaled to the same 0–1000 range, so 45% becomes 450.
            mSeekBar.setSecondaryProgress(percent * 10);
        }

        if (tv_time_right != null) {
            tv_time_right.setText(stringForTime(duration));
        }

        if (tv_time_left != null) {
            tv_time_left.setText(stringForTime(position));
        }

        return position;
    }

    /**
     * 生成10帧的加载帧动画
     *
     * @return 加载帧动画
     */
    public AnimationDrawable getAnimationDrawable() {

        AnimationDrawable frameAnimation = new AnimationDrawable();

        Drawable mBitAnimation;
        for (int i = 1; i <= 10; i++) {
            mBitAnimation = new BitmapDrawable(getResources(), BitmapService.getInstance(mContext).getBitmap(
                    "loading" + i + ".png"));
            frameAnimation.addFrame(mBitAnimation, 100);

        }
        return frameAnimation;
    }

    /**
     * Moving the volume slider by touch sets the music stream volume and updates currentVolume,
     * which the volume button restores after a mute.
     */
    private class SoundControl implements SeekBar.OnSeekBarChangeListener {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
            if (fromTouch) {
                currentVolume = seekBar.getProgress();
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }


    }

    public void setOnControllListener(MediaInterface listener) {
        Controll = listener;
    }

    public void setOnChangeMediaListener(ChangeMediaListener listener) {

        mChangeMediaListener = listener;
    }

    /**
     * Any touch on the controller or its children shows the controls or extends their timeout
     * before the event is passed to the children.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        show();
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Splits milliseconds into hours, minutes and seconds. 3725000 ms gives 3725 s, shown as
     * "1:02:05"; 754000 ms gives "00:12:34". Times under an hour get a literal "00:" prefix, and
     * negative input yields negative fields.
     */
    private String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        mFormatBuilder.setLength(0);
        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : mFormatter.format("00:%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Lets an outside view follow play and pause taps on the play button.
     */
    public interface PosterState {

        public void start();

        public void pause();
    }

    public void setOnPosterStateListener(PosterState state) {

        posterState = state;
    }

}
