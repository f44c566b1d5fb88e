/*
 * A playback view that first asks an ad service for ads for the current video, shows a centred
 * poster ad and plays a video ad when one has a URL, then resolves and plays the film itself. Each
 * network request is an ApiTask whose parsed result comes back to mHandler under its own message
 * number, so control runs: ad info, then film info if it is not yet known, then play info, then
 * the player. The shared flag isplayingAd tells the completion, error and prepared callbacks
 * whether the player holds an ad or the film.
 */
package com.dalmenia.widget.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.ei.app.application.App;
import com.torteren.guangxi.news.widget.AdPosterImageView;
import com.dalmenia.widget.player.utils.TargetMediaId;
import com.dalnorix.core.domain.AdInfo;
import com.dalnorix.core.domain.ApiTask;
import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.domain.FilmItem;
import com.dalnorix.core.domain.PlayInfo;
import com.dalnorix.core.domain.PlayerIntentParams;
import com.dalnorix.core.domain.VideoInfoStruct;
import com.dalnorix.core.epgapi.params.GetAdInfoParams;
import com.dalnorix.core.epgapi.params.GetFilmInfoParams;
import com.dalnorix.core.epgapi.params.GetPlayInfoParams;
import com.dalnorix.core.parser.sax.GetAdInfoSAXParser;
import com.dalnorix.core.parser.sax.GetFilmInfoSAXParser;
import com.dalnorix.core.parser.sax.GetPlayInfoSAXParser;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.gxtv.zongyi.MPlayer;

import java.util.ArrayList;

public class PlayerWidget extends FrameLayout {

    private final int MSG_FILM_INFOS_OK = 1; // API 返回详细信息 OK
    private final int MSG_GETPLAY_OK = 2; // API 返回播放地址 OK
    private final int MSG_GET_AD_INFO = 3; // API 返回广告信息 OK
    private MController mMC;
    private Context mContext;
    private PlayerIntentParams playerInfo;
    private FilmItem filmItem;
    private SVideoView mPlayer;
    private AdPosterImageView posterImageView ;
    /**
     * Only the ads whose mode is "video"; set from each ad response, and its first entry is the
     * one played.
     */
    private ArrayList<AdInfo> adInfos ;
    /**
     * True only while a video ad is loaded; completion and error then move on to the film instead
     * of finishing, and the controller is told of it in onPrepared.
     */
    private boolean isplayingAd = false;
    /**
     * Runs on the thread that built the widget, so each ApiTask result is handled there and can
     * touch the views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case MSG_FILM_INFOS_OK:
                if (msg.obj != null) {
                    if (msg.obj != null) {
                        VideoInfoStruct vInfo = (VideoInfoStruct) msg.obj;
                        // Keeps the film info on playerInfo so later calls to doPlayTask go
                        // straight to getPlayUrl without fetching film info again.
                        playerInfo.nns_videoInfo = vInfo;
                        getPlayUrl(vInfo, null);
                    }
                }
                break;
            case MSG_GETPLAY_OK:
                if (msg.obj != null) {
                    PlayInfo p = (PlayInfo) msg.obj;
                    String url = p.playUrl;
                    Logger.d("mira: ---> 请求播放完成！ " + " 初始地址 = " + url);
                    // Live streams of type 1 get replay parameters when a day, begin time or
                    // positive length is set, e.g. day "d", begin "b", length 30 appends
                    // "&nn_day=d&nn_begin=b&nn_time_len=30".
                    if (playerInfo.nns_videoInfo.film_type == 1) {// 直播
                        if (!TextUtils.isEmpty(playerInfo.nns_day)
                                || !TextUtils.isEmpty(playerInfo.nns_beginTime)
                                || playerInfo.nns_timeLen > 0) { // 拼接回看参数
                            url += "&nn_day=" + playerInfo.nns_day + "&nn_begin=" + playerInfo.nns_beginTime + "&nn_time_len=" + playerInfo.nns_timeLen;
                        }
                        // 把 .ts 地址换成 .m3u8
                        try {
                            // String.replace swaps every ".ts" in the URL, so "a.ts?k=v" becomes
                            // "a.m3u8?k=v".
                            url = url.replace(".ts", ".m3u8");
                        } catch (Exception e) {}
                    }
                    Uri uri = Uri.parse(url);
                    Logger.w("mira: ---> 播放地址验证 = " + uri.toString());
                    mPlayer.setVideoURI(uri,p);
                }
                break;
            case MSG_GET_AD_INFO:
                if (msg.obj != null) {
                	ArrayList<AdInfo> receive = (ArrayList<AdInfo>)msg.obj;
                	// The same response goes through two filters: this one keeps the video ads,
                	// and the poster view keeps its own subset for image display.
                	adInfos = filterList(receive);
                	ArrayList<AdInfo> posterInfos = posterImageView.filterList(receive);
                	posterImageView.setData(posterInfos);
                	if (posterInfos!= null && posterInfos.size() >0) {
                		setPosterImageViewPosition(posterInfos.get(0));
    				}
                	// With no video ad, or a first video ad without a URL, playback goes straight
                	// to the film; with a null response the film also plays.
                	if (adInfos == null || adInfos.size() == 0) {
                        isplayingAd = false;
                		doPlayTask();
					} else {
	                	AdInfo info = adInfos.get(0);
	                	if (TextUtils.isEmpty(info.url)) {
	                        isplayingAd = false;
	                		doPlayTask();
						} else {
	                        isplayingAd = true;
	                		// A null PlayInfo goes with the ad URI, while the film URI is passed
	                		// with its PlayInfo.
	                		mPlayer.setVideoURI(Uri.parse(info.url),null);
						}
					}
				} else {
	        		isplayingAd = false;
					doPlayTask();
				}
                break;
            default:
                break;
            }
        };
    };
    private MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        
        @Override
        public void onPrepared(MediaPlayer mp) {
            mMC.mediaPrepared(isplayingAd);
        }
    };

    public PlayerWidget(Context context) {
        super(context);
        mContext = context;
        initViews();
    }
    public PlayerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }
    public PlayerWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initViews();
    }


    private void initViews() {
        mPlayer = new SVideoView(mContext);
        mPlayer.setOnPreparedListener(mPreparedListener);
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // When an ad ends, doPlayTask clears the flag and starts the film; when the film
                // ends, the hosting MPlayer activity is closed.
                if (isplayingAd ) {
                	doPlayTask();
				} else {
					if (mContext instanceof MPlayer) {
						((MPlayer)mContext).finish();;
					}
				}
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (isplayingAd) {
                	doPlayTask();
				}
                // Returning false lets MediaPlayer also call the completion listener, so an ad
                // error can reach doPlayTask twice.
                return false;
            }
        });
        addView(mPlayer);
        mMC = new MController(mContext);
        addView(mMC);
        mMC.setOnControllListener(mPlayer);
        mMC.setOnChangeMediaListener(new MController.ChangeMediaListener() {
            
            @Override
            public void change(PlayerIntentParams pInfos, String media_id) {
            	// The same PlayerIntentParams object means only the media changes, e.g. another
            	// definition, so film info is reused; a different object replaces playerInfo and
            	// starts over from film info.
            	if (playerInfo == pInfos) {
					getPlayUrl(pInfos.nns_videoInfo, media_id);
				} else {
					playerInfo = pInfos;
					getVideoInfos(pInfos.video_id, pInfos.video_type);
				}
            }
        });
       mMC.setOnPosterStateListener(new MController.PosterState() {
		
		@Override
		public void start() {
			// The poster ad is hidden while playing and shown while paused.
			posterImageView.setVisibility(GONE);
		}
		
		@Override
		public void pause() {
			posterImageView.setVisibility(VISIBLE);
		}
	});

       posterImageView = new AdPosterImageView(mContext);
       // Until ad data arrives the poster uses the default 400 by 250 size, scaled by
       // App.OperationHeight.
       setPosterImageViewPosition(null);
       addView(posterImageView);
       posterImageView.setVisibility(GONE);
    }
    
    private void setPosterImageViewPosition(AdInfo adInfo) {
		// A missing ad or one with a zero width or height falls back to the default size;
		// otherwise the ad's own size is scaled. Both are centred.
		if (adInfo == null || adInfo.width == 0 || adInfo.height == 0) {
	    	LayoutParams params = new LayoutParams(App.OperationHeight(400), App
                    .OperationHeight(250));
	    	params.gravity=Gravity.CENTER;
	    	posterImageView.setLayoutParams(params);
		} else {
	    	LayoutParams params = new LayoutParams(App.OperationHeight(adInfo.width), App
                    .OperationHeight(adInfo.height));
	    	params.gravity=Gravity.CENTER;
	    	posterImageView.setLayoutParams(params);
		}
    }

	/**
	 * Entry point: playerInfo must be set here before any handler message arrives, because every
	 * later step reads it.
	 */
	public void setVideoInfos(PlayerIntentParams playerInfo,FilmItem filmItem) {
        this.playerInfo = playerInfo;
        this.filmItem = filmItem;
        playAdFilm(playerInfo);
        mMC.setVideoDesc(filmItem);
    }

    private void playAdFilm(PlayerIntentParams playerInfo) {
        // Clears the flag before requesting ads; a null playerInfo sends no request, so nothing
        // plays.
        isplayingAd = false;
        if (playerInfo != null) {
        	// Video type 0 is on demand and uses a different ad request id than the other types.
        	if (playerInfo.video_type == 0) {//点播
        		setAdData(274,"appvideo");
			} else {
				setAdData(277,"appvideo");
			}
		}
    }

	private void setAdData(int id, String type) {
		GetAdInfoParams params = new GetAdInfoParams(id,type);
    	ApiTask task = new ApiTask();
    	task.setApi(params);
    	// Ad responses are not cached, so each call fetches them again.
    	task.setCacheEnable(false);
    	task.setHandler(mHandler);
    	task.setMessageNumber(MSG_GET_AD_INFO);
    	task.setParser(new GetAdInfoSAXParser<ArrayList<AdInfo>>());
    	App.getService().addTask(task);
	}
    

    private void doPlayTask() {
        isplayingAd = false;
        // Resets the player, which may still hold an ad, before the film URI is requested.
        mPlayer.resetMedia();
        if (playerInfo.nns_videoInfo != null) {
            getPlayUrl(playerInfo.nns_videoInfo, null);
        } else {
            getVideoInfos(playerInfo.video_id, playerInfo.video_type);
        }
    }
    
    /**
     * The caller only passes a non-null list; an empty list yields an empty result.
     */
    private ArrayList<AdInfo> filterList(ArrayList<AdInfo> list) {
    	ArrayList<AdInfo> needList = new ArrayList<AdInfo>();
    	for (AdInfo info : list) {
			if ("video".equals(info.mode)) {
				needList.add(info);
			}
		}
    	return needList;
    }

    /**
     * 获取影片详细信息！
     * 
     * @param video_id
     * @param video_type
     */

    private void getVideoInfos(String video_id, int video_type) {
        Logger.d("mira: ---> 请求影片详细信息 ！");
        GetFilmInfoParams params = new GetFilmInfoParams(video_id, video_type);
        GetFilmInfoSAXParser<VideoInfoStruct> parser = new GetFilmInfoSAXParser<VideoInfoStruct>();
        ApiTask task = new ApiTask();
        task.setApi(params);
        task.setParser(parser);
        // Film info may come from the cache, unlike ad and play info, which are fetched fresh each
        // time.
        task.setCacheEnable(true); // 缓存数据！
        task.setHandler(mHandler);
        task.setMessageNumber(MSG_FILM_INFOS_OK);
        App.getService().addTask(task);
    }

    /**
     * 通过VideoInfoStruct获取播放地址 ！
     * 
     * @param vInfo
     * @param media_id
     */

    public void getPlayUrl(VideoInfoStruct vInfo, String media_id) {
        Logger.d("mira: ---> 请求播放地址 ！");
        // 如果正在播放广告，则不调用！
        if (!isplayingAd) {
        	// While an ad plays the controller keeps its ad state; the film's details are only
        	// given to it once the ad is done.
        	mMC.setInfos(playerInfo);
		}
        mMC.setStart();
        // With no media id given, TargetMediaId picks one from vInfo.meidaList for
        // AppInfo.MEDIA_TYPE, and the definition button shows the label it reports.
        if (TextUtils.isEmpty(media_id)) {
            media_id  = TargetMediaId.getInstance().getTargetMediaId(vInfo.meidaList, AppInfo.MEDIA_TYPE, 0);
            mMC.getBtnDefinition().setText(TargetMediaId.getInstance().getDefStr());
        }
        GetPlayInfoParams params = new GetPlayInfoParams(vInfo.video_id, vInfo.film_type, media_id);
        // Package and category ids come from the film info and are sent with the play request as
        // well as the video id, film type and media id.
        params.getPackage_id().setValue(vInfo.film_packageId);
        params.getCategory_id().setValue(vInfo.film_categoryId);
        GetPlayInfoSAXParser<PlayInfo> parser = new GetPlayInfoSAXParser<PlayInfo>();
        ApiTask task = new ApiTask();
        task.setApi(params);
        task.setParser(parser);
        task.setCacheEnable(false); // 不缓存数据
        task.setHandler(mHandler);
        task.setMessageNumber(MSG_GETPLAY_OK);
        App.getService().addTask(task);
    }
}
