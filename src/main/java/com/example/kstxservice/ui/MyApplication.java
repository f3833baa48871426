/*
 * Application subclass that sets up process-wide state: onCreate configures the HTTP and image
 * libraries, stores screen metrics in static fields, then calls initOtherSDK, which starts push,
 * messaging, media, crash, ad, share and speech SDKs only once the privacy agreement flag is
 * stored as "1". A lifecycle callback counts started activities to detect a return from background
 * and may relaunch SplashActivity; a screen-on receiver also opens it. Image URLs are resolved
 * against a domain fetched from the server and kept in QINIU and in preferences, with a fixed
 * fallback. Static maps hold activities that other code can later finish in bulk.
 */
package com.example.kstxservice.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.ups.JPushUPSManager;
import cn.jpush.android.ups.TokenResult;
import cn.jpush.android.ups.UPSRegisterCallBack;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Message;

import com.alibaba.fastjson.JSON;
import com.alivc.player.AliVcMediaPlayer;
import com.aliyun.common.httpfinal.QupaiHttpFinal;
import com.blankj.utilcode.util.Utils;
import com.example.kstxservice.Verison.widget.DisplayToast;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.notification.jpush.ExampleUtil;
import com.example.kstxservice.utils.AppUtil;
import com.example.kstxservice.utils.MyLog;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.SplashUtils;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.jmssage.NotificationClickEventReceiver;
import com.example.kstxservice.utils.jmssage.SharePreferenceManager;
import com.iflytek.cloud.SpeechUtility;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyApplication extends Application{
	/**
	 * Defaults used until onCreate overwrites them with the measured screen size and status bar
	 * height.
	 */
	public  static int screenWidth = 1080;
	public  static int screenHeight = 1920;
	public  static int statusBarHeight = 72;
	/**
	 * Image domain from the server response; null until getQiNiuYunDomain succeeds, and
	 * getQiNiuDamainStr falls back while it is empty.
	 */
	public String QINIU;
	public  static boolean FamilyTreeNeedRefresh = true;
	public  static boolean FamilyTreeRefresh = true;
	public  static String familyTreeId = null;
	public  static String star = null;
	public  static String previousStar = null;
	public  static String orderID = "";
	public static   String NUM = "7089";
	// 存储需要关闭的activity
	public static Map<String, Activity> mapNeedDestory = new HashMap<String, Activity>();
	/**
	 * Second registry of activities; finishHashActivity finishes them but, unlike finishActivity,
	 * leaves the entries in the map.
	 */
	public static Map<String, Activity> mapHashCodeNeedDestory = new HashMap<String, Activity>();
	public static Map<String, Long> map;
	public static List <Message> forwardMsg = new ArrayList<Message>();//转发消息的list集合

	private static MyApplication INStANCE;
	public static String openAgreementTag = "openAgreementTag";

	/**
	 * Double-checked lookup: asks ActivityThread.currentApplication() by reflection for the
	 * running Application and casts it; if that throws or yields null, a plain new MyApplication()
	 * is stored and returned instead.
	 */
	public static MyApplication getInstance(){
		if(INStANCE==null){
			synchronized (MyApplication.class){
				if(INStANCE==null){
					try {
						INStANCE = (MyApplication)Class.forName("android.app.ActivityThread").getMethod(
								"currentApplication").invoke(null, (Object[]) null);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if(INStANCE==null){
						INStANCE = new MyApplication();
					}
				}
			}
		}
		return INStANCE;
	}
	/**
	 * On API 28 (P) and later, sets the hidden ActivityThread field mHiddenApiWarningShown to true
	 * so the system treats its hidden-API warning dialog as already shown; lower versions return
	 * at once, and any reflection failure is only printed.
	 */
	private void disableAPIDialog(){
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P)return;
		try {
			Class clazz = Class.forName("android.app.ActivityThread");
			Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
			currentActivityThread.setAccessible(true);
			Object activityThread = currentActivityThread.invoke(null);
			Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
			mHiddenApiWarningShown.setAccessible(true);
			mHiddenApiWarningShown.setBoolean(activityThread, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * xUtils is initialized first because getQiNiuYunDomain, reached through initOtherSDK, sends
	 * its request with x.http().
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		disableAPIDialog();
		x.Ext.init(this);
		x.Ext.setDebug(true);//输出debug日志
		MyApplication.initImageLoader(getApplicationContext());
		//screenWidth screenHeight statusBarHeight
		int[] size = ScreenUtil.getScreenSize(getApplicationContext());
		// Writes through the instance to the static fields, so every class reading
		// MyApplication.screenWidth or screenHeight sees the measured values rather than the
		// defaults.
		this.screenWidth = size[0];
		this.screenHeight = size[1];
		this.statusBarHeight = ScreenUtil.getStatusBarHeight(getApplicationContext());
		initOtherSDK();
		
	}
	/**
	 * Reads preference file openAgreementTag, key openAgreementTag, default "0"; only the exact
	 * string "1" counts as agreed, so a missing value or any other string gives false.
	 */
	public boolean isAgreeOpenAgreement() {
		String isAgree = AppUtil.getSPStringByKey(this, openAgreementTag, openAgreementTag, "0");
		if ("1".equals(isAgree)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Same check, but shows a short toast asking the user to accept the privacy policy when it
	 * fails, for callers that gate an action on consent.
	 */
	public boolean isAgreeOpenAgreementAndMsg() {
		if (isAgreeOpenAgreement()) {
			return true;
		}else {
			MyToast.makeText(this, "请先同意隐私政策", Toast.LENGTH_SHORT);
		}
		return false;
	}
	
	/**
	 * Returns at once without consent, so on a first launch none of these SDKs start; since it is
	 * public and the early return changes nothing, it can be called again after the flag becomes
	 * "1" to run the setup.
	 */
	public void initOtherSDK(){
		
		if(!isAgreeOpenAgreement()) {
			return;
		}
		Utils.init(this);

		DisplayToast.getInstance().init(getApplicationContext());
		getQiNiuYunDomain();

		// System.loadLibrary throws UnsatisfiedLinkError if a library is absent, which would end
		// this method before the remaining setup; the three load in this fixed order ahead of the
		// media HTTP and player setup below.
		System.loadLibrary("live-openh264");
		System.loadLibrary("QuCore-ThirdParty");
		System.loadLibrary("QuCore");
		QupaiHttpFinal.getInstance().initOkHttpFinal();

		// Fully qualified because a class with the same simple name from another package is
		// already imported; both get their own HTTP setup.
		com.aliyun.vod.common.httpfinal.QupaiHttpFinal.getInstance().initOkHttpFinal();

		// 阿里播放器
		AliVcMediaPlayer.init(getApplicationContext());
		config(this);

		WbSdk.install(this, new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.media-portal.example",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"));

		SplashUtils.setAQueryImageUserAgent();
		//初始化activity callback
		this.registerActivityCallbacks();

		JPushInterface.setDebugMode(true);
		//initialize jpush
		JPushUPSManager.registerToken(this, ExampleUtil.getAppKey(this), null, null, new UPSRegisterCallBack() {
			@Override
			public void onResult(TokenResult tokenResult) {
				MyLog.i("JPushRegisterToken",tokenResult.getReturnCode()+"-->0 is ok");
			}
		});


		//init jmessage
		JMessageClient.setDebugMode(false);
		JMessageClient.init(this);
		SharePreferenceManager.init(getApplicationContext(), "JChat_configs");
		JMessageClient.setNotificationFlag(7);
		// Created only for what its constructor does; the instance is not kept.
		new NotificationClickEventReceiver(getApplicationContext());

		JPushInterface.getRegistrationID(getApplicationContext());

		//开启讯飞
		SpeechUtility.createUtility(this, "appid=YOUR_IFLYTEK_APP_ID");
	}


	/**
	 *   拼接崩溃时间与异常信息后交给默认的handler处理
	 */
	private void pirntErrlorLog() {
		// Captures the handler installed before this one so the new handler can pass the crash on
		// to it.
		final Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable tr){
				// Builds text of the form "yyyy/MM/dd HH:mm:ss:", newline, the exception message,
				// newline, the stack trace; the exception then still goes to the previous default
				// handler, so normal crash handling is kept.
				long currentTime = System.currentTimeMillis();
				SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				String  date=simpleDateFormat.format(new Date(currentTime));
				StringBuilder sb = new StringBuilder(date);
				sb.append(":").append("\n");
				sb.append(tr.getMessage()).append("\n");
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				tr.printStackTrace(pw);
				sb.append(sw.toString()).toString();
				//把异常的信息交给默认的handler处理
				defaultUncaughtExceptionHandler.uncaughtException(thread, tr);
			}
		});

	}

  //Universal Image Loader
	public static void initImageLoader(Context context) {
		StorageUtils.getCacheDirectory(context); //获取到缓存的目录地址
		// Caps bitmaps kept in memory and on disk at 480x480 (disk copies as PNG, quality 100),
		// loads on 3 threads at priority NORM_PRIORITY - 2 = 3 in first-in-first-out order, keeps
		// one size per image in memory, names disk files by hash code, and sets both an 8 MB
		// (8388608 bytes) memory cache and a 20% size percentage.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.memoryCacheExtraOptions(480, 480) // 即保存的每个缓存文件的最大长宽
				.discCacheExtraOptions(480,480,Bitmap.CompressFormat.PNG,100,null)
				.threadPoolSize(3) // 线程池内加载的数量
				.threadPriority(Thread.NORM_PRIORITY -2)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCacheSize(8 * 1024 * 1024) // 内存缓存大小
				//用于设置缓存图片的最大百分比
				.memoryCacheSizePercentage(20)
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.imageDownloader(new BaseImageDownloader(context))
				.imageDecoder(new BaseImageDecoder(true))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.build();
		// ImageLoader.getInstance() must be initialized before any image is displayed; onCreate
		// does this before initOtherSDK.
		ImageLoader.getInstance().init(config);
	}
	/**
	 * MultiDex.install runs here, before onCreate, so classes in secondary dex files can load
	 * during onCreate on platforms without native multidex.
	 */
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(base);

	}

	// 获取七牛云图片域名并缓存
	private void getQiNiuYunDomain() {
		// Asynchronous GET; until onSuccess runs, getQiNiuDamainStr serves the stored or fixed
		// domain.
		String url  = "http://www.media-portal.example/appnotice/qiNiuYunDomain";
		RequestParams params = new RequestParams(url);
		params.setConnectTimeout(Constants.INTERNET_CONNECTTIMEOUT);
		params.setCharset("UTF-8");
		params.setMethod(HttpMethod.GET);//请求方式
		x.http().get(params, new InternetCallBack<String>(){
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				// Expects a body with a boolean "result" and a "data" field that is itself a JSON
				// object string holding domain_name.
				com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(result);
				if(jsonObject.getBoolean("result")){
					String data = jsonObject.getString("data");
					com.alibaba.fastjson.JSONObject jsonObject1 = JSON.parseObject(data);


					// Keeps the domain in memory for this run and in preference file QINIUDomain,
					// key qiNiuDomain, so later launches have it before the request finishes.
					QINIU = jsonObject1.getString("domain_name");
					AppUtil.saveSPMsgString(MyApplication.this,"QINIUDomain","qiNiuDomain",jsonObject1.getString("domain_name"));
				}


			}

			@Override
			public void onError(Throwable error, boolean isOnCallback) {
				super.onError(error, isOnCallback); }
			@Override
			public void onFinished() {
				super.onFinished();
			}
		});
	}

	/**
	 * Resolution order: in-memory QINIU, then the saved preference, then the fixed fallback
	 * domain; an empty string at any step counts as missing.
	 */
	public String getQiNiuDamainStr(){
		String domainQiNiu = "";
		if(StrUtil.isEmpty(QINIU)){
			domainQiNiu = AppUtil.getSPStringByKey(getApplicationContext(),"QINIUDomain","qiNiuDomain","");
			if(StrUtil.isEmpty(domainQiNiu)){
				domainQiNiu = "http://image.media-portal.example/";
			}
		}else{
			domainQiNiu = QINIU;
		}
		return domainQiNiu;
	}
	// 判断网址中是否有http
	public String getFinalQiNiuUrl(String fhotoUrl) {
		if (StrUtil.isEmpty(fhotoUrl)) {
			fhotoUrl="";
		}else if (fhotoUrl.startsWith( "http://")||fhotoUrl.startsWith( "https://")) {
			
		}else {
			fhotoUrl = getQiNiuDamainStr()+fhotoUrl;
			
		}
		return fhotoUrl;
	}

	/**
	 * Finishes every registered activity, catching errors per entry so one failure does not stop
	 * the rest, then empties the map.
	 */
	public static  void finishActivity(){
		Iterator<Map.Entry<String, Activity>> it = mapNeedDestory.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry<String, Activity> entry = it.next();
			try {
				entry.getValue().finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mapNeedDestory.clear();
	}
	public static  void finishHashActivity(){
		Iterator<Map.Entry<String, Activity>> it = mapHashCodeNeedDestory.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry<String, Activity> entry = it.next();
			try {
				entry.getValue().finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 关于bugly和广点通的配置
	 */
	void config(Context ctx) {
		// Called from initOtherSDK, so crash reporting and the ad SDK start only after consent.
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", true);
		GDTADManager.getInstance().initWith(ctx, "YOUR_GDT_APP_ID");
		GlobalSetting.setChannel(1);
		GlobalSetting.setEnableMediationTool(true);
	}

	/**
	 * Prepares speech output: a clipboard listener that reads newly copied text aloud, a
	 * TextToSpeech engine whose init callback is initListener, and a progress listener that only
	 * logs; the engine starts asynchronously, so speech begins once onInit fires.
	 */
	private void initTTS() {
		manager = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
		clipChangedListener = new ClipboardManager.OnPrimaryClipChangedListener() {
			@Override
			public void onPrimaryClipChanged() {
				// Only the first clip item is read, and only when it carries text; a clip holding
				// just a URI or intent yields null and is skipped.
				if (MyApplication.this.manager.hasPrimaryClip() && MyApplication.this.manager.getPrimaryClip().getItemCount() > 0) {
					CharSequence pasteText = MyApplication.this.manager.getPrimaryClip().getItemAt(0).getText();
					if (pasteText != null) {
						Log.d("MyApplication", "copied text: " + pasteText);

						read(pasteText);
					}
				}
			}
		};
		tts = new TextToSpeech(this, initListener);
		utteranceProgressListener = new UtteranceProgressListener(){

			@Override
			public void onStart(String s) {
				Log.d("MyApplication", "onStart: " + s);
			}

			@Override
			public void onDone(String s) {
				Log.d("MyApplication", "onDone: " + s);
			}

			@Override
			public void onError(String s, int i) {
				Log.d("MyApplication", "onError: " + i + " : " + s);
			}

			@Override
			public void onError(String s) {
				Log.d("MyApplication", "onError: " + s);
			}
		};
		tts.setOnUtteranceProgressListener(utteranceProgressListener);
	}

	private TextToSpeech tts;
	private UtteranceProgressListener utteranceProgressListener;
	private ClipboardManager.OnPrimaryClipChangedListener clipChangedListener;
	private ClipboardManager manager;

	private TextToSpeech.OnInitListener initListener = new TextToSpeech.OnInitListener() {
		@Override
		public void onInit(int i) {
			Log.d("MyApplication", "onInit: " + Arrays.toString(tts.getEngines().toArray()));
			Log.d("MyApplication", "onInit: " + tts.getDefaultEngine());
			if (i == TextToSpeech.SUCCESS) {
				// Sets US English then Chinese, so the second call decides the active language; a
				// toast appears if either lacks data or support.
				int result1 = tts.setLanguage(Locale.US);
				int result2 = tts.setLanguage(Locale.CHINESE);
				if (result1 == TextToSpeech.LANG_MISSING_DATA || result1 == TextToSpeech.LANG_NOT_SUPPORTED
				|| result2 == TextToSpeech.LANG_MISSING_DATA || result2 == TextToSpeech.LANG_NOT_SUPPORTED) {
					Toast.makeText(MyApplication.this, "不支持！", Toast.LENGTH_SHORT).show();
				}

				// Speaks a prompt telling the user to copy text in other apps to have it read
				// aloud.
				read("进入其它软件，复制文字即可朗读！");
			}
		}
	};

	/**
	 * QUEUE_FLUSH drops anything still queued, and the text doubles as the utterance ID seen by
	 * the progress listener. If speak returns ERROR, the engine is stopped, shut down and
	 * replaced; the new engine's init callback repeats the language setup and calls read(text)
	 * again, so another ERROR starts the same cycle.
	 */
	public void read(CharSequence text){
		Log.d("MyApplication", "read: " + text);
		int res = tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, text.toString());//读单条
		Log.d("MyApplication", "read: " + res);
		if (res == TextToSpeech.ERROR) {
			Log.d("MyApplication", "read: 失败：" + res);
			tts.stop();
			tts.shutdown();
			tts = new TextToSpeech(MyApplication.this, new TextToSpeech.OnInitListener(){
				@Override
				public void onInit(int i) {
					Log.d("MyApplication", "onInit: " + Arrays.toString(tts.getEngines().toArray()));
					Log.d("MyApplication", "onInit: " + tts.getDefaultEngine());
					if (i == TextToSpeech.SUCCESS) {
						int result1 = tts.setLanguage(Locale.US);
						int result2 = tts.setLanguage(Locale.CHINESE);
						if (result1 == TextToSpeech.LANG_MISSING_DATA || result1 == TextToSpeech.LANG_NOT_SUPPORTED
								|| result2 == TextToSpeech.LANG_MISSING_DATA || result2 == TextToSpeech.LANG_NOT_SUPPORTED) {
							Toast.makeText(MyApplication.this, "不支持！", Toast.LENGTH_SHORT).show();
						}
						read(text);
					} else {
						Log.d("MyApplication", "onInit: 初始化失败！");
					}
				}
			});
			// Reattaches the shared progress listener, since the new engine does not inherit it
			// from the old one.
			tts.setOnUtteranceProgressListener(utteranceProgressListener);
		}
	}

	/**
	 * 获取当前进程名
	 * @param context
	 * @return
	 */
	private String getProcessName(Context context) {
		// 获取进程名
		if (context != null) {
			// Scans running processes for the entry whose pid equals this process's; returns null
			// when context is null or no entry matches.
			String currentProcName = "";
			ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> runningApps = manager.getRunningAppProcesses();
			for (ActivityManager.RunningAppProcessInfo processInfo : runningApps) {
				if (processInfo.pid == android.os.Process.myPid()) {
					currentProcName = processInfo.processName;
					return currentProcName;
				}
			}
		}
		return null;
	}

	/**
	 * Screen on/off broadcasts reach only receivers registered at runtime, hence registerReceiver
	 * rather than a manifest entry; this also registers a lifecycle callback through
	 * registerActivityCallbacks.
	 */
	public void registerPowerScreenReceiver() {
		IntentFilter screenStatusIF = new IntentFilter();
		screenStatusIF.addAction(Intent.ACTION_SCREEN_OFF);
		screenStatusIF.addAction(Intent.ACTION_SCREEN_ON);
		PowerScreenReceiver screenStatusReceiver = new PowerScreenReceiver();
		registerReceiver(screenStatusReceiver, screenStatusIF);
		registerActivityCallbacks();
	}

	/**
	 * Number of activities currently started; 0 means none is visible and the app is in the
	 * background.
	 */
	private int activityCount = 0;
	private long firstTime = 0;
	/**
	 * Time the count last fell to 0; it starts at 0, so on a cold start firstTime - lastTime is
	 * far beyond 30 minutes and no splash is shown.
	 */
	private long lastTime = 0;
	private void registerActivityCallbacks() {
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

			}

			@Override
			public void onActivityStarted(Activity activity) {
				// Splash is considered only when coming back from background (count 0) and when
				// the entering activity is not SplashActivity itself.
				if (activityCount == 0) {
					if (!(activity instanceof SplashActivity)) {
						firstTime = System.currentTimeMillis();
						// 超过30分钟不显示开屏页面，但仍需计数
						if ((firstTime-lastTime)<=1000*60*30 && (firstTime-lastTime)>1000*60*2) {//判断时间间隔 超过阈值再调用开屏页面
							Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
							intent.putExtra("needStartMainActivity",false);
							activity.startActivity(intent);
						}
					}
				}
				// Incremented after the check so the count-0 test sees the state before this
				// start.
				activityCount++;
			}

			@Override
			public void onActivityResumed(Activity activity) {

			}

			@Override
			public void onActivityPaused(Activity activity) {

			}

			@Override
			public void onActivityStopped(Activity activity) {
				// During a switch inside the app the next activity starts before the previous one
				// stops, so the count reaches 0 only when the app leaves the foreground.
				activityCount--;
				if (activityCount == 0) {
					lastTime = System.currentTimeMillis();
				}
			}


			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

			}

			@Override
			public void onActivityDestroyed(Activity activity) {

			}
		});
	}

	/**
	 * Inner non-static receiver, so each instance holds a reference to this MyApplication.
	 */
	public class PowerScreenReceiver extends BroadcastReceiver {
		private static final String TAG = "PowerScreenReceiver";
		@Override
		public void onReceive(Context context, Intent intent) {
			// Screen off is only logged; screen on opens SplashActivity, with
			// FLAG_ACTIVITY_NEW_TASK because the receiver's context is not an Activity.
			if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
				MyLog.i(TAG, "receive screen off");
			} else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
				Intent sintent = new Intent(context,SplashActivity.class);
				sintent.putExtra("needStartMainActivity",false);
				sintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(sintent);
			}
		}
	}
}
