/*
 * Hosts the game as its main activity and gives the native C++ side static entry points for ads,
 * analytics, sharing, local notifications and app exit. onCreate stores the instance in static
 * fields, builds the bottom banner, the centered native ad with its "Ad" label and the rewarded
 * video, and starts loading all three. The static banner, native and video methods later only
 * change layout or visibility, and they post that work through runOnUiThread. Rewarded-video
 * listener events are forwarded to native callbacks, and they keep up the readiness flag that
 * isPrepared returns. Share methods draw a bitmap from assets, save it as a PNG through the media
 * store and attach its content URI to an ACTION_SEND intent; for snsPost the URI is deleted two
 * seconds after the share screen returns.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.List;

import jp.seec.Kakin.KakinActivity;
import jp.seec.Kakin.util.IabHelper;
import jp.tjkapp.adfurikun.moviereward.cocos2dx.AdfurikunRewardActivityBridge;

/**
 * Implements the rewarded-video listener so the one shared RewardedVideoAd reports its events to
 * this instance, which forwards them to the native callbacks declared below.
 */
public class AppActivity extends KakinActivity implements RewardedVideoAdListener {

    /**
     * Set to the live instance in onCreate and never cleared here, so static calls from native
     * code act on whichever activity was created last and need onCreate to have run first.
     */
    private static Context sContext = null;
    private static Activity me = null;
    private static AppActivity meSelf = null;
    private static final String TAG = AppActivity.class.getSimpleName();

    /* ==== 課金処理用ヘルパー ===== */
    public static IabHelper mHelper;
    
    // SNSシェア用のリクエストコード
    public static final int SNS_SHARE_CALLBACK = 1;

	// === ADVideo関連
	protected static native void onPrepareSuccess();
	/**
	 * Invoked only from the rewarded-video listener methods further down: loaded, failed to load,
	 * started, rewarded and closed each map to one of these.
	 */
	protected static native void onFailedPlaying();
    protected static native void onStartPlaying();
    protected static native void onFinishedPlaying();
    protected static native void onAdClose();
	

	/**
	 * One rewarded-video instance for the app, fetched in onCreate with this activity as context.
	 */
	private static RewardedVideoAd adVideo;
    /**
     * Boxed flag that is null until loadRewardedVideoAd first runs in onCreate. After that it is
     * false while a request is pending and true once onRewardedVideoAdLoaded fires or an already
     * loaded ad is found. isPrepared unboxes it, which would throw while it is still null.
     */
    private static Boolean adVideoFlag; // 準備完了フラグ
    
	// === end ADVideo関連
    
    public static final String ADMOB_BANNER_TOP_APPID = "YOUR_ADMOB_BANNER_UNIT_ID";
    public static final String ADMOB_NATIVE_APPID = "YOUR_ADMOB_NATIVE_UNIT_ID";
    public static final String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";
    public static final String ADMOB_MOVIE_APPID = "YOUR_ADMOB_REWARDED_UNIT_ID";
    
    /** アプリプロモーション ウォール用のID */
    public static final String APPLIPROMOTION_WALL_ID = "";

    // ******************** adfurikun ********************
    AdfurikunRewardActivityBridge mAdfurikunBridge;

    // ******************** adfurikun ********************

    // バナーのレイアウト
    private static FrameLayout.LayoutParams adParams;

    /**
     * appc point key.
     */
    private static final String APPC_POINT_KEY = "point";

    public static final int OFFICIAL_TWITTER = 2550;

    public static final int SHARE_COMMON = 2558;
    /**
     * Using an interstitial frequency setting reference values.
     */
    @SuppressWarnings("unused")
    public static final int INTERSAD_DEFAULT_FREQUENCY = 1;
    /**
     * Using an interstitial frequency setting maximum reference values.
     */
    public static final int INTERSAD_DEFAULT_MAX = 0;
    /**
     * The reference value interstitial frequency setting.
     */
    public static final int INTERSAD_DEFAULT = 0;
    
    /** シェアするURL */
    public static final String SHARE_URL = "https://play.google.com/store/apps/details?id=com.example.game";

    private static final String PROPERTY_ID = "YOUR_GA_PROPERTY_ID";

    // Analytics
    public static GoogleAnalytics analytics;
    public static Tracker tracker;
    

    // ******************** AdMob ********************
    private static AdView topBannerView;
    private static NativeExpressAdView nativeView;
    /**
     * Used as the native ad's width; the native ad's height is passed directly as 300 in onCreate.
     */
    private static final int ad_width = 320;
    private static final int ad_height = 50;
    private static TextView adMRECTitle;
    // ******************** AdMob ********************

    /**
     * Application name.
     */
    private static final String APPLICATION_NAME = "PATOM";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "AppActivityクリエイト");

        sContext = this;
        me = this;
        meSelf = this;

        // ******************** adfurikun ********************
        mAdfurikunBridge = new AdfurikunRewardActivityBridge(this);
        
        
        // ******************** AdMob ********************

        // Get the default tracker
        analytics = GoogleAnalytics.getInstance(this);
        // ローカルディスパッチの間隔（秒）
        analytics.setLocalDispatchPeriod(1800);

        // Kept in a public static field so the static trackView and trackEvent can reach it; both
        // dereference it without a check, so they need onCreate to have run.
        tracker = analytics.newTracker(PROPERTY_ID);
        // Uncaught exceptions are reported as hits, the advertising id is attached to hits, and
        // activity starts are tracked as screen views without explicit calls.
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);

        // AdMob
        MobileAds.initialize(this, ADMOB_APP_ID);

		//メインウインドウのフラグを設定
		//スクリーンを常に点灯し続ける
		this.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //バナーの生成
        adParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Bottom-center placement; AdMobLoadBanner and AdMobShowBanner reuse this same params
        // object and change only its bottom margin.
        adParams.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;

		// The banner request starts at once while the view is INVISIBLE, so an ad can already be
		// loaded by the time AdMobShowBanner makes it visible.
		topBannerView = new AdView(this);
		topBannerView.setAdSize(AdSize.BANNER);
		topBannerView.setAdUnitId(ADMOB_BANNER_TOP_APPID);
        topBannerView.setVisibility(View.INVISIBLE);

		// リクエストを生成
		AdRequest request = new AdRequest.Builder().build();

		// Start loading the ad.
		topBannerView.loadAd(request);
		// Add the AdView to the view hierarchy.
		me.addContentView(topBannerView, adParams);

        FrameLayout.LayoutParams nativeLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nativeLayoutParams.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;

        // Centered 320 by 300 ad that stays GONE until AdMobShowNative; its request is issued at
        // the end of this block, after the listener is attached.
        nativeView = new NativeExpressAdView(this);

        nativeView.setAdSize(new AdSize(ad_width, 300));
        nativeView.setAdUnitId(ADMOB_NATIVE_APPID);
        nativeView.setBackgroundColor(Color.WHITE);
        nativeView.setVisibility(View.GONE);
        me.addContentView(nativeView, nativeLayoutParams);

        FrameLayout.LayoutParams nativeTextLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nativeTextLayoutParams.gravity = Gravity.CENTER;
        // Added after the native view, so it is drawn above it in the content frame; it is shown
        // and hidden together with the native ad.
        adMRECTitle = new TextView(this);

        adMRECTitle.setText("Ad");
        adMRECTitle.setTextSize(40);
        me.addContentView(adMRECTitle, nativeTextLayoutParams);
        adMRECTitle.setVisibility(View.GONE);

        // Load, load failure and leaving the app all force the native ad and its label to GONE, so
        // a loaded ad becomes visible only through AdMobShowNative.
        nativeView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Code to be executed when an ad finishes loading.
                Log.d(TAG, "[nativeView] nativeView Ad finishes loading.");
                nativeView.setVisibility(View.GONE);
                adMRECTitle.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Code to be executed when an ad request fails.
                Log.d(TAG, "[nativeView] nativeView Ad failed to load");
                nativeView.setVisibility(View.GONE);
                adMRECTitle.setVisibility(View.GONE);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
                Log.d(TAG, "[nativeView] user returns to the app after tapping on an ad.");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                // Code to be executed when the user has left the app.
                Log.d(TAG, "[nativeView] User left the app.");
                nativeView.setVisibility(View.GONE);
                adMRECTitle.setVisibility(View.GONE);
                // Tells the native side that the user left the app through the native ad, after
                // both views have been hidden.
                postNativeNotification();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                Log.d(TAG, "[nativeView] Ad displayed on the screen.");
            }
        });

        // リクエストを生成
        AdRequest nativeRequest = new AdRequest.Builder().build();

        // Start loading the ad.
        nativeView.loadAd(nativeRequest);

        // 動画広告用

        // Use an activity context to get the rewarded video instance.
        adVideo = MobileAds.getRewardedVideoAdInstance(this);
        // The listener is set before the first load so that onRewardedVideoAdLoaded cannot fire
        // unobserved.
        adVideo.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();
        
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each ad object gets the lifecycle call matching the activity's; the resumes run after
        // super.onResume, while onPause pauses them before super.onPause.
        if (mAdfurikunBridge != null) {
            mAdfurikunBridge.onResume();
        }
        if (topBannerView != null) {
            topBannerView.resume();
        }
        if (nativeView != null) {
            nativeView.resume();
        }
        if (adVideo != null) {
            adVideo.resume();
        }
    }

    @Override
    protected void onPause() {
        // Pauses in the reverse position of onResume: ad objects first, then the superclass.
        if (mAdfurikunBridge != null) {
            mAdfurikunBridge.onPause();
        }
        if (topBannerView != null) {
            topBannerView.pause();
        }
        if (nativeView != null) {
            nativeView.pause();
        }
        if (adVideo != null) {
            adVideo.pause();
        }
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Passes start and stop on to the bridge after the superclass has handled them.
        if (mAdfurikunBridge != null) {
            mAdfurikunBridge.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mAdfurikunBridge != null) {
            mAdfurikunBridge.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // Ad objects are destroyed before super.onDestroy runs.
        if (mAdfurikunBridge != null) {
            mAdfurikunBridge.onDestroy();
        }
        if (topBannerView != null) {
            topBannerView.destroy();
        }
        if (nativeView != null) {
            nativeView.destroy();
        }
        if (adVideo != null) {
            adVideo.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }
    
    /**
     * Returns null before the first onCreate.
     */
    public static Context getContext() {
        return sContext;
    }

    //C++ Start >>>

    public static void closeAppTask(){
        Log.v(TAG, "closeApp");
        // Uses the static activity from onCreate: the activity is finished, its task sent to the
        // background, then this process is killed.
        me.finish();
        me.moveTaskToBack(true);// moveTaskToBack（）をコールしてアプリケーションをバックグランドに配置する
        android.os.Process.killProcess(android.os.Process.myPid());// killProcess（）をコールして現在のプロセスを終了する
        System.exit(0);// exit(0)をコールして仮想マシンを終了する
        // ACTIVITY_SERVICEを取得してActivityManagerインスタンスを構成する
        ActivityManager activityMgr = (ActivityManager) me.getSystemService(Context.ACTIVITY_SERVICE);
        // プロセスをここの名前パッケージに終了する
        activityMgr.killBackgroundProcesses(me.getPackageName());
    }


    // ソーシャルへシェア後のハンドル
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only snsPost starts a share with SNS_SHARE_CALLBACK. The Handler is bound to the main
        // looper, and deleteImageuri runs 2000 ms later rather than right away, so the shared
        // image still exists briefly after the share screen returns.
        if(requestCode == SNS_SHARE_CALLBACK){
            Log.d("onActivityResult", "シェアの後");
            final Handler handler = new Handler();
            handler.postDelayed(deleteImageuri, 2000);
        }

        // Results go to mHelper first; super.onActivityResult runs only when mHelper exists and
        // reports the code as not its own, so while mHelper is null no result reaches the
        // superclass.
        if(mHelper != null) {
            Log.d(TAG, "onActivityResult");
            if( ! mHelper.handleActivityResult( requestCode, resultCode, intent)) {
                super.onActivityResult( requestCode, resultCode, intent);
            }
        }
    }

    protected static native void postPurchasePointNotification();
    protected static native void postShareNotification();
    protected static native void postNativeNotification();
    private static native void setAppCInitialized(boolean initialized);

    /**
     * Track the view.
     *
     * @param pageName Screen name
     */
    public static void trackView(String pageName) {
        // Only sets the screen name on the tracker; no hit is sent here, and later hits from this
        // tracker carry the name.
        tracker.setScreenName(pageName);
    }

    /**
     * Track event
     *
     * @param category Event category
     * @param action Actions
     * @param label Event label
     */
    public static void trackEvent(String category, String action, String label) {
        Log.d(TAG, "trackEvent called");
        // Builds one event hit; the tracker queues it and sends it on the 1800-second local
        // dispatch period set in onCreate.
        tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
    }
    
    public static void showTweetDialog(String postValue) {
        Log.d(TAG, "showTweetDialog called");

        // postValue is URL-encoded, so '#', '&', '?' and '%' reach the tweet as typed.
        // For example, "hi #game" becomes ...?text=hi%20%23game.
        String url = String.format("http://twitter.com/intent/tweet?text=%s", Uri.encode(postValue));

        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        me.startActivity(i);
    }

    /**
     * Unlike the share-dialog methods, this one does not post to the UI thread; it builds the
     * intent and starts the share on the calling thread.
     */
    public static void snsPost(String message, String imageName, String snsPkg) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        InputStream is;
        try {

            is = me.getResources().getAssets().open(imageName);
            Bitmap bm = BitmapFactory.decodeStream(is);
            is.close();

            int width = bm.getWidth();
            int height = bm.getHeight();

            // Drawn onto a white, same-size ARGB canvas, so transparent pixels of the asset come
            // out white; a fully transparent pixel becomes opaque white.
            Bitmap newbitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);

            Canvas canvas = new Canvas(newbitmap);
            canvas.drawColor(Color.WHITE); // background
            canvas.drawBitmap(bm, 0, 0, null);

            ContentResolver cr = me.getContentResolver();
            // Kept in the static field, which deleteImageuri reads once the share returns.
            imageuri = addImageAsApplication(cr, newbitmap);

            // type
            intent.setType("image/png");
            // image
            intent.putExtra(Intent.EXTRA_STREAM, imageuri);
            // text
            intent.putExtra(Intent.EXTRA_TEXT, message);
            PackageManager packageManager = me.getPackageManager();
            // Only activities that accept this exact send intent, a PNG stream plus text, are
            // listed.
            List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

            // When no activity matches, a chooser is shown; both paths use SNS_SHARE_CALLBACK, so
            // the saved image is deleted after either returns.
            boolean found = false;
            // The first activity whose class name contains snsPkg wins. The match is a
            // case-sensitive substring test, so "Share" matches a class named
            // com.example.ShareActivity but "share" does not.
            for (ResolveInfo resolveInfo : resolveInfos) {
                if (resolveInfo.activityInfo.name.contains(snsPkg)) {
                    intent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                    found = true;
                    break;
                }
            }

            // 一致するアプリがなければ選択画面を出す
            me.startActivityForResult((found) ? intent :Intent.createChooser(intent, "Choose one"), SNS_SHARE_CALLBACK);
        } catch (IOException e) {
            // 画像が読めなければ何もしない
        }

    }

    /**
     * Rows are inserted into the external images collection, and deleteImageuri later deletes from
     * the URIs this returns.
     */
    private static final Uri IMAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    public static Uri imageuri = null;
    /**
     * Evaluated once at class load: the external storage root plus the application name, for
     * example /root/PATOM under a root of /root.
     */
    private static final String PATH = Environment.getExternalStorageDirectory().toString() + "/" + APPLICATION_NAME;

    /**
     * Saves the bitmap as a PNG named after the current time inside PATH, and passes the same
     * string as both title and file name.
     */
    public static Uri addImageAsApplication(ContentResolver cr, Bitmap bitmap) {
        long dateTaken = System.currentTimeMillis();
        String name = new StringBuilder(createName(dateTaken)).append(".png").toString();
        return addImageAsApplication(cr, name, dateTaken, PATH, name, bitmap, null);
    }

    private static String createName(long dateTaken) {
        // kk is the 1–24 hour field, so a save at 00:05:09 gets the time part 24.05.09. The name
        // has one-second resolution, so two saves in the same second produce the same name.
        return DateFormat.format("yyyy-MM-dd_kk.mm.ss", dateTaken).toString();
    }

    /**
     * imagedata add
     *
     * @param cr
     * @param name
     * @param dateTaken
     * @param directory
     * @param filename
     * @param source
     * @param jpegData
     * @return
     */
    public static Uri addImageAsApplication(ContentResolver cr, String name, long dateTaken, String directory, String filename, Bitmap source, byte[] jpegData) {

        // Writes the file first and inserts the media row only after that. On any IO failure it
        // returns null before inserting, so callers attach a null stream.
        OutputStream outputStream = null;
        String filePath = directory + "/" + filename;
        try {
            File dir = new File(directory);
            if (!dir.exists()) {
                // The result of mkdirs is not checked; if the folder still does not exist,
                // createNewFile throws and the method returns null.
                dir.mkdirs();
                Log.d(TAG, dir.toString() + " create");
            }
            File file = new File(directory, filename);
            // createNewFile returns false when the file already exists, for example a second save
            // in the same second. Then nothing is written, but a new media row pointing at the old
            // file is still inserted.
            if (file.createNewFile()) {
                outputStream = new FileOutputStream(file);
                if (source != null) {
                    source.setHasAlpha(true);
                    // PNG is lossless, so the quality value 75 is ignored by the encoder. When
                    // source is non-null, jpegData is never read; when source is null, jpegData's
                    // raw bytes are written instead.
                    source.compress(CompressFormat.PNG, 75, outputStream);
                } else {
                    outputStream.write(jpegData);
                }
            }
        } catch (FileNotFoundException ex) {
            Log.w(TAG, ex);
            return null;
        } catch (IOException ex) {
            Log.w(TAG, ex);
            return null;
        } finally {
            // Errors from close are swallowed so they cannot replace the normal return value.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Throwable t) {
                }
            }
        }
        // The capacity of 7 is only a size hint; five columns are filled, and DATA points the row
        // at the file written above.
        ContentValues values = new ContentValues(7);
        values.put(Images.Media.TITLE, name);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
        values.put(Images.Media.DATE_TAKEN, dateTaken);
        values.put(Images.Media.MIME_TYPE, "image/png");
        values.put(Images.ImageColumns.DATA, filePath);

        // The returned content URI is what the share intents attach as EXTRA_STREAM.
        return cr.insert(IMAGE_URI, values);
    }

    /**
     * Instance runnable that reads the static imageuri set by snsPost. It deletes that media row
     * and then nulls the field, so a second run only logs.
     */
    private final Runnable deleteImageuri = new Runnable() {
        @Override
        public void run() {
            if (imageuri != null) {
                Log.d("deleteImageuri", "画像URIを削除します");
                me.getContentResolver().delete(imageuri, null, null);
                imageuri = null;
            } else {
                Log.d("deleteImageuri", "画像URIがnullです");
            }
        }
    };

    public static void showOpenUrl(String url) {
        Log.d(TAG, "showTweetDialog called");

        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        me.startActivity(i);
    }

    //******************** adfurikun ********************
    /**
     * Adfurikun のバナー読み込み（処理なし）
     */
    public static void adfurikunLoadBanner(){
        Log.d(TAG, "App adfurikunLoadBanner バナー読み込み");
        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public static void showAdfurikunBanner(){
        Log.d(TAG, "App showAdfurikunBanner called");
    }

    public static void hideAdfurikunBanner(){
        Log.d(TAG, "App hideAdfurikunBanner called");
    }

    //******************** adfurikun END ********************

    //******************** ローカル通知機能 for Android Start *********************************
    public static void showLocalNotification(final String message,
                                             final int intervalInSecond, final int id) {
        Log.v(TAG, "showLocalNotification");
        // The alarm is identified by id through getPendingIntent, so scheduling the same id again
        // replaces the earlier alarm and its message.
        PendingIntent sender = getPendingIntent(message, id);

        // The trigger time is now plus intervalInSecond seconds; 3600 fires one hour later.
        // RTC_WAKEUP wakes the device at that wall-clock time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.SECOND, intervalInSecond);
        AlarmManager am = (AlarmManager) me.getSystemService(ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);

    }

    public static void cancelLocalNotification(final int id) {
        Log.v(TAG, "cancelLocalNotification");
        // A null message still finds the alarm, because pending intents are matched on request
        // code and intent, and the intent's extras are not part of that match.
        PendingIntent sender = getPendingIntent(null, id);

        AlarmManager am = (AlarmManager) me.getSystemService(ALARM_SERVICE);
        am.cancel(sender);
    }

    private static PendingIntent getPendingIntent(final String message, int id) {
        // LocalNotificationReceiver gets the id and the message as extras when the alarm fires.
        Intent i = new Intent(me.getApplicationContext(), LocalNotificationReceiver.class);
        i.putExtra("notification_id", id);

        i.putExtra("message", message);

        // The id doubles as the request code, and FLAG_UPDATE_CURRENT overwrites the extras of an
        // existing pending intent with the same id instead of creating a second one.
        PendingIntent sender = PendingIntent.getBroadcast(me, id, i, PendingIntent.FLAG_UPDATE_CURRENT);

        return sender;
    }
    //******************** ローカル通知機能 for Android End *********************************


    public static void showShareDialogJava(final String message, final String snsName, final String path) {
        Log.d(TAG, "showShareDialog!");
        // The native side is notified before the UI work is posted, so it hears of the share even
        // when building the image fails later.
        postShareNotification();

        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_SUBJECT, "");
                try {

	            	// If an asset cannot be opened, the IOException is printed and the chooser
	            	// still opens, carrying only the text with no image.
	            	InputStream is = me.getResources().getAssets().open(path);
	                Bitmap bm = BitmapFactory.decodeStream(is);
	                is.close();

            	    InputStream stamp = me.getResources().getAssets().open("pic.png");
            	    Bitmap stampBm = BitmapFactory.decodeStream(stamp);
            	    stamp.close();

	                int width = bm.getWidth();
	                int height = bm.getHeight();

	                // The canvas takes the size of the source image; pic.png is drawn at the
	                // origin on top without scaling, so any part larger than the source is cut
	                // off.
	                Bitmap newbitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
	                Canvas canvas = new Canvas(newbitmap);
	                canvas.drawColor(Color.WHITE); // background
	                canvas.drawBitmap(bm, 0, 0, null);
                    canvas.drawBitmap(stampBm, 0, 0, null);


	                ContentResolver cr = me.getContentResolver();
	                // A local variable that hides the static imageuri, so deleteImageuri never
	                // sees this URI; the saved image stays in the media store.
	                Uri imageuri = addImageAsApplication(cr, newbitmap);
	                intent.putExtra(Intent.EXTRA_STREAM, imageuri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                intent.putExtra(Intent.EXTRA_TEXT, message);
                intent.setType("image/png");
                // SHARE_COMMON is not handled in onActivityResult, so this result only reaches
                // mHelper.
                me.startActivityForResult(Intent.createChooser(intent, "共有"), SHARE_COMMON);
            }
        });

    }

    public static void showShareCharaDialogJava(final String message, final String snsName, final String path) {
        Log.d(TAG, "showShareCharaDialogJava!");
        postShareNotification();

        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_SUBJECT, "");
                try {

                    // Three layers are read: the character image from path, a top overlay pic.png
                    // and a base pic2.png that sets the output size.
                    InputStream is = me.getResources().getAssets().open(path);
                    Bitmap bm = BitmapFactory.decodeStream(is);
                    is.close();

                    InputStream stampTop = me.getResources().getAssets().open("pic.png");
                    Bitmap stampTp = BitmapFactory.decodeStream(stampTop);
                    stampTop.close();

                    InputStream stampBottom = me.getResources().getAssets().open("pic2.png");
                    Bitmap stampBm = BitmapFactory.decodeStream(stampBottom);
                    stampBottom.close();

                    // Width and height come from the base image, so the character is clipped when
                    // it is wider or taller than pic2.png.
                    int widthBt = stampBm.getWidth();
                    int heightBt = stampBm.getHeight();
                    int widthChara = bm.getWidth();

                    // 下地画像の大きさで作り、キャラを横中央に重ねる
                    Bitmap newbitmap = Bitmap.createBitmap(widthBt, heightBt, Config.ARGB_8888);
                    Canvas canvas = new Canvas(newbitmap);
                    canvas.drawColor(Color.WHITE); // background
                    canvas.drawBitmap(stampBm, 0, 0, null);
                    // Centered horizontally with integer division: a base 600 wide and a character
                    // 200 wide give x = 300 - 100 = 200. The layers go base, then character, then
                    // the top overlay last.
                    canvas.drawBitmap(bm, widthBt/2 - widthChara/2 , 0, null);
                    canvas.drawBitmap(stampTp, 0, 0, null);

                    ContentResolver cr = me.getContentResolver();
                    Uri imageuri = addImageAsApplication(cr, newbitmap);
                    intent.putExtra(Intent.EXTRA_STREAM, imageuri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                intent.putExtra(Intent.EXTRA_TEXT, message);
                intent.setType("image/png");
                me.startActivityForResult(Intent.createChooser(intent, "共有"), SHARE_COMMON);
            }
        });

    }


    //******************** AdMob ********************
    public static void AdMobLoadBanner(float posX, float posY){
        Log.d(TAG, "AdMobLoadBanner");

        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //adParamsの変更
                adParams.setMargins(adParams.leftMargin, adParams.topMargin, adParams.rightMargin, (int)posY*2);
                adParams.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
                topBannerView.setLayoutParams(adParams);
            }
        });
    }

    public static void AdMobShowBanner(float posX, float posY){
        Log.d(TAG, "AdMobShowBanner");

        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //adParamsの変更
                adParams.setMargins(adParams.leftMargin, adParams.topMargin, adParams.rightMargin, (int)posY*2);
                adParams.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
                topBannerView.setLayoutParams(adParams);
                // Same layout update as AdMobLoadBanner, followed by making the banner visible.
                topBannerView.setVisibility(View.VISIBLE);
            }
        });
    }

    public static void AdMobHideBanner(){
        Log.d(TAG, "AdMobHideBanner");

        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // GONE rather than INVISIBLE; AdMobShowBanner sets it back to VISIBLE.
                topBannerView.setVisibility(View.GONE);
            }
        });
    }

    public static void AdMobLoadNative(float posX, float posY){
        Log.d(TAG, "AdMobLoadNative");

        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public static void AdMobShowNative(){
        Log.d(TAG, "AdMobShowNative");

        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows whatever the native view has loaded, together with its "Ad" label; there
                // is no check here that a load succeeded.
                nativeView.setVisibility(View.VISIBLE);
                adMRECTitle.setVisibility(View.VISIBLE);
            }
        });
    }

    public static void AdMobHideNative(){
        Log.d(TAG, "AdMobHideNative");

        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                nativeView.setVisibility(View.GONE);
                adMRECTitle.setVisibility(View.GONE);
            }
        });
    }

    //******************** AdMob END ********************

	// === ADVideo関連 ====

    private void loadRewardedVideoAd() {
        Log.d(TAG, "loadRewardedVideoAd");
        // Runs on the UI thread from all three callers: onCreate, onRewardedVideoAdClosed and the
        // runnable in initializeWithAppID. An ad that is already loaded only sets the flag to
        // true, with no new request.
        if (!adVideo.isLoaded()) {
            adVideoFlag = false;
            Log.d(TAG, "loadRewardedVideoAd ADMOB_MOVIE_APPID new");
            adVideo.loadAd(ADMOB_MOVIE_APPID, new AdRequest.Builder().build());
        }
        else {
            adVideoFlag = true;
        }
    }

	@Override
	public void onRewarded(RewardItem reward) {
        Log.d(TAG, "onRewarded! currency: " + reward.getType() + "  amount: " +
                reward.getAmount());
        // The reward type and amount are only logged; the native side learns just that playback
        // earned a reward.
        onFinishedPlaying();
	}

	@Override
	public void onRewardedVideoAdLeftApplication() {
        Log.d(TAG, "onRewardedVideoAdLeftApplication");
	}

	@Override
	public void onRewardedVideoAdClosed() {
        Log.d(TAG, "onRewardedVideoAdClosed");
        // The next load starts before native code hears of the close, so adVideoFlag is already
        // false when onAdClose runs unless an ad is still loaded.
        loadRewardedVideoAd();
        
        onAdClose();
	}

	@Override
	public void onRewardedVideoAdFailedToLoad(int errorCode) {
        Log.d(TAG, "onRewardedVideoAdFailedToLoad");
        // No retry is made here; a new request comes only from a later isPrepared,
        // initializeWithAppID or ad close.
        onFailedPlaying();
	}

	@Override
	public void onRewardedVideoAdLoaded() {
        Log.d(TAG, "onRewardedVideoAdLoaded");
        // The flag is set before native code is told, so an isPrepared call triggered by
        // onPrepareSuccess returns true.
        adVideoFlag = true;
        onPrepareSuccess();
	}

	@Override
	public void onRewardedVideoAdOpened() {
        Log.d(TAG, "onRewardedVideoAdOpened");
	}

	@Override
	public void onRewardedVideoStarted() {
        Log.d(TAG, "onRewardedVideoStarted");
        onStartPlaying();
	}

	// static

    public static void initializeWithAppID() {
        Log.d(TAG, "initializeWithAppID");

        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Goes through meSelf because loadRewardedVideoAd is an instance method.
                meSelf.loadRewardedVideoAd();
            }
        });

    }

    public static boolean isPrepared() {
        Log.d(TAG, "isPrepared");

        // The posted check runs after this method has returned, so it can only affect later calls;
        // when no ad is loaded it starts a load through initializeWithAppID, which posts one more
        // runnable.
        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(adVideo.isLoaded() == false){
                    Log.d(TAG, "isPrepared false");
                    initializeWithAppID();
                }else{
                    Log.d(TAG, "isPrepared true");
                }
            }
        });

        // Returns the flag as it is at call time: a caller polling after a failed load sees false,
        // and sees true only after onRewardedVideoAdLoaded has run.
        return adVideoFlag;
    }

    public static void play() {
        Log.d(TAG, "play");
        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Show runs on the UI thread; the started, rewarded and closed listener methods
                // above then report playback to native code.
                adVideo.show();
            }
        });
    }


}
