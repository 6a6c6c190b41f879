/*
 * Runs an in-app update check for an Android app. There is one AutoUpdater per application
 * context. It starts a VersionChecker, receives the result through its VersionCheckListener
 * methods, and passes a summary to an UpdateResultCallback. When a newer version code arrives,
 * per-version entries in the "AutoUpdater" shared preferences, the update mode and the Wi-Fi state
 * decide whether a notification or a dialog is shown. Outcomes are logged and most are also sent
 * to Analytics, which each update call initialises first. Failed checks go through failedRetry,
 * which either reports the error or schedules a delayed recheck.
 */
package com.lanvenor.autoupdater;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;

import com.lanvenor.autoupdater.analytics.ActivityLifecycleTracker;
import com.lanvenor.autoupdater.analytics.Analytics;
import com.lanvenor.autoupdater.analytics.ProfileCache;
import com.lanvenor.autoupdater.util.AppInfo;
import com.lanvenor.autoupdater.util.Logger;
import com.lanvenor.autoupdater.util.NetworkUtils;
import com.lanvenor.autoupdater.checker.UpdateResultCallback;
import com.lanvenor.autoupdater.checker.VersionCheckListener;
import com.lanvenor.autoupdater.checker.VersionChecker;
import com.lanvenor.autoupdater.downloader.DownloadManagerService;
import com.lanvenor.autoupdater.notice.NotificationHelper;
import com.lanvenor.autoupdater.notice.UpdateDialogActivity;
import com.lanvenor.autoupdater.version.VersionProfile;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class AutoUpdater implements VersionCheckListener, UpdateResultCallback {

    /**
     * Lower bound of the retry delay, three minutes in milliseconds; failedRetry adds a random
     * amount below RETRY_UNTIL to it.
     */
    private static final int RETRY_SINCE = 1000 * 60 * 3;
    private static final int RETRY_UNTIL = 1000 * 60 * 10;

    /**
     * failedRetry compares mRetryCnt against this before doing anything else, so it caps how many
     * delayed rechecks a single update call can make.
     */
    private static final int RETRY_MAX = 0;

    /**
     * Default modulus for hasToShowNotice in Wi-Fi-preferred mode; with 2, a notice off Wi-Fi
     * appears on every second check after the first.
     */
    private static final int DEFAULT_COUNT_REQUIRED = 2;

    /**
     * Keyed by application context, so every Activity of one app shares the same instance and its
     * settings.
     */
    private static final Map<Context, AutoUpdater> sInstances = new HashMap<>();

    public static final int UPDATE_MODE_WIFI_PREFERED = 1;
    public static final int UPDATE_MODE_WIFI_ONLY = 2;
    public static final int UPDATE_MODE_ALL_NETWORK = 3;

    public static final String PROFILE_CACHE = "PROFILE_CACHE";

    public interface AnalyticsCallback {
        void capture(Context context, String eventName);

        void capture(Context context, String eventName, Map<String, String> properties);
    }

    /**
     * Always set to this by the constructor, so VersionChecker results come back to the listener
     * methods below.
     */
    private VersionCheckListener mCheckResultCallback;
    private int mShowCountRequired;
    private int mUpdateMode;
    private boolean mForceUpdate;
    private boolean mPreDownload;
    private int mRetryCnt = 0;
    private Context mContext;
    private AnalyticsCallback mAnalyticsCallback;

    private AutoUpdater(Context context, AnalyticsCallback analyticsCallback) {
        mAnalyticsCallback = analyticsCallback;
        mShowCountRequired = DEFAULT_COUNT_REQUIRED;
        mUpdateMode = UPDATE_MODE_WIFI_PREFERED;
        mForceUpdate = false;
        mPreDownload = false;
        mCheckResultCallback = this;
        mContext = context;
        // The tracker is registered once per instance, and only on API 14 or later. The cast
        // relies on the context being the Application, which getInstance supplies via
        // getApplicationContext.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            ((Application)context).registerActivityLifecycleCallbacks(ActivityLifecycleTracker.create(mContext, analyticsCallback));
    }

    /**
     * Returns null for a null context. The analyticsCallback is used only when the instance is
     * first created; later calls with a different callback get the existing instance unchanged.
     */
    public static synchronized AutoUpdater getInstance(Context context, AnalyticsCallback analyticsCallback) {
        if (context == null)
            return null;
        synchronized (sInstances) {
            Context c = context.getApplicationContext();
            AutoUpdater instance = sInstances.get(c);
            if (instance == null) {
                instance = new AutoUpdater(c, analyticsCallback);
                sInstances.put(c, instance);
            }
            return instance;
        }
    }

    /**
     * Seeds a new Random with the current time on each call and returns a value from 0 to max
     * minus 1; max must be positive.
     */
    private int genRandom(int max) {
        Random r = new Random(System.currentTimeMillis());
        return r.nextInt(max);
    }

    /**
     * Increments the check counter for this version on every call, shown or not, so calling it has
     * a side effect. Example in Wi-Fi-preferred mode off Wi-Fi with the count at 2: stored values
     * 0 and 1 give false, 2 gives true, 3 gives false and 4 gives true. In Wi-Fi-only mode off
     * Wi-Fi it always gives false.
     */
    private boolean hasToShowNotice(Context context, int latestVersionCode) {
        SharedPreferences preferences = context.getSharedPreferences("AutoUpdater", Context.MODE_PRIVATE);
        int checkMade = preferences.getInt("CheckMade" + latestVersionCode, 0);
        // The checkMade != 0 test runs before the modulo, so the first check never qualifies off
        // Wi-Fi. mShowCountRequired must be non-zero once checkMade is above 0.
        if (mUpdateMode == UPDATE_MODE_ALL_NETWORK
                || NetworkUtils.isWifiConnected(context)
                || (mUpdateMode == UPDATE_MODE_WIFI_PREFERED && checkMade != 0 && checkMade % mShowCountRequired == 0)) {
            saveNumberOfChecksForUpdatedVersion(context, latestVersionCode, checkMade + 1);
            return true;
        } else {
            saveNumberOfChecksForUpdatedVersion(context, latestVersionCode, checkMade + 1);
            return false;
        }
    }

    private boolean hasUserTappedToNotShowNoticeAgain(Context context, int latestVersionCode) {
        SharedPreferences preferences = context.getSharedPreferences("AutoUpdater", Context.MODE_PRIVATE);
        return preferences.getBoolean("DontShow" + latestVersionCode, false);
    }

    private void saveNumberOfChecksForUpdatedVersion(Context context, int latestVersionCode, int checkMade) {
        SharedPreferences preferences = context.getSharedPreferences("AutoUpdater", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("CheckMade" + latestVersionCode, checkMade);
        // commit writes synchronously, so the next check reads the updated count.
        editor.commit();
    }

    private void showDialog(Activity context, VersionProfile profile) {
        Intent intent = new Intent(context, UpdateDialogActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        // The profile goes to UpdateDialogActivity as its string form, together with the current
        // force and pre-download settings.
        intent.putExtra("VERSION_PROFILE", profile.toString());
        intent.putExtra("FORCE_UPDATE", mForceUpdate);
        intent.putExtra("PRE_DOWNLOAD", mPreDownload);
        context.startActivity(intent);
    }

    private void showNotification(Context context, VersionProfile profile) {
        NotificationHelper.show(context, profile);
    }

    public void setUpdateMode(int mode) {
        // Accepts only the three UPDATE_MODE_ constants, 1 to 3.
        if (mode < 1 || mode > 3)
            throw new IllegalArgumentException("Invalid mode!");
        mUpdateMode = mode;
    }

    /**
     * Read as a modulus in hasToShowNotice, so zero would throw there once a version has been
     * checked off Wi-Fi.
     */
    public void setShowCountRequired(int count) {
        mShowCountRequired = count;
    }

    public void setForceUpdate(boolean forceUpdate) {
        mForceUpdate = forceUpdate;
    }

    /**
     * Passes this as the result callback, so results reach the empty UpdateResultCallback methods
     * below and go no further. Resetting mRetryCnt gives each new check a full retry budget.
     */
    public void update(Activity context) {
        Analytics.init(context, mAnalyticsCallback);
        mRetryCnt = 0;
        VersionChecker checker = new VersionChecker(context, mCheckResultCallback, this);
        checker.execute();
    }

    public void update(Activity context, UpdateResultCallback callback) {
        Analytics.init(context, mAnalyticsCallback);
        mRetryCnt = 0;
        VersionChecker checker = new VersionChecker(context, mCheckResultCallback, callback);
        checker.execute();
    }

    @Override
    public void error(final Activity context, int errorCode, final UpdateResultCallback callback) {
        // The codes map to the log messages below. Offline (259) is only logged; every other code
        // also sends both error events, with the cause in the second one.
        switch (errorCode) {
            case 259:
                Logger.error("AutoUpdater", "Network is offline.");
                break;
            case 257:
                Logger.error("AutoUpdater", "The format of version info is invalid.");
                Analytics.track(context.getApplicationContext(), "UpdateCheckError", null);
                Analytics.track(context.getApplicationContext(), "UpdateCheckErrorEx", new HashMap<String, String>() {{
                    put("ErrorCause", "JSON_EXCEPTION");
                }});
                break;
            case 258:
                Logger.error("AutoUpdater", "IO error on pulling version info.");
                Analytics.track(context.getApplicationContext(), "UpdateCheckError", null);
                Analytics.track(context.getApplicationContext(), "UpdateCheckErrorEx", new HashMap<String, String>() {{
                    put("ErrorCause", "IO_EXCEPTION");
                }});
                break;
            case 261:
                Logger.error("AutoUpdater", "Network error on pulling version info.");
                Analytics.track(context.getApplicationContext(), "UpdateCheckError", null);
                Analytics.track(context.getApplicationContext(), "UpdateCheckErrorEx", new HashMap<String, String>() {{
                    put("ErrorCause", "NETWORK_ERROR");
                }});
                break;
            case 260:
                Logger.error("AutoUpdater", "Server error on pulling version info.");
                Analytics.track(context.getApplicationContext(), "UpdateCheckError", null);
                Analytics.track(context.getApplicationContext(), "UpdateCheckErrorEx", new HashMap<String, String>() {{
                    put("ErrorCause", "SERVER_ERROR");
                }});
                break;
            default:
                Logger.info("AutoUpdater", "Unknown error(" + errorCode + ") on pulling version info.");
                Analytics.track(context.getApplicationContext(), "UpdateCheckError", null);
                Analytics.track(context.getApplicationContext(), "UpdateCheckErrorEx", new HashMap<String, String>() {{
                    put("ErrorCause", "UNKNOWN_ERROR");
                }});
                break;
        }
        // Runs after the error has been logged and tracked, whatever the code.
        failedRetry(context, errorCode, callback);
    }

    private void failedRetry(final Activity context, int error, final UpdateResultCallback callback) {
        // When the count has reached RETRY_MAX, the caller receives the original error code and no
        // recheck is scheduled.
        if (mRetryCnt >= RETRY_MAX) {
            Logger.info("AutoUpdater", "Retry count reach max, do it next startup.");
            callback.returnError(error);
            return;
        }

        // Offline and malformed version info are not retried.
        if (error == 259 || error == 257) {
            return;
        }

        // The delay is 180000 ms plus a value from 0 to 599999, so between 3 minutes and just
        // under 13 minutes.
        int delay = RETRY_SINCE + genRandom(RETRY_UNTIL);
        Logger.info("AutoUpdater", "Pull version info failed, try again in " + delay + "ms");

        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                VersionChecker checker = new VersionChecker(context, mCheckResultCallback, callback);
                checker.execute();
                // The count goes up only when the recheck actually starts, and update resets it to
                // zero.
                mRetryCnt++;
            }
        }, delay);
    }

    @Override
    public void versionReady(final Activity context, final VersionProfile profile, final UpdateResultCallback callback) {
        // An update exists only when the published version code is strictly greater than the
        // installed one; an equal or lower code counts as up to date.
        if (profile.versionCode() - AppInfo.getVersionCode(context) > 0) {
            // hasToShowNotice runs first and always advances the counter. The per-version DontShow
            // flag is read only when the counter rule would show the notice.
            if (!hasToShowNotice(context, profile.versionCode()) || hasUserTappedToNotShowNoticeAgain(context, profile.versionCode())) {
                callback.foundUpdateAndDontShowIt(profile);
                return;
            }
            // The profile's own notification flag chooses between a system notification and the
            // full-screen dialog.
            if (profile.notification())
                showNotification(context, profile);
            else
                showDialog(context, profile);
            // The profile is cached only when a notice is actually shown, not when the update is
            // found but suppressed.
            ProfileCache.put(context.getApplicationContext(), PROFILE_CACHE, profile.toString());
            Logger.info("AutoUpdater", "Found new version.");
            Analytics.track(context.getApplicationContext(), "NewVersionFounded", null);
            Analytics.track(context.getApplicationContext(), "NewVersionFoundedEx", new HashMap<String, String>() {{
                put("versionCode", String.valueOf(profile.versionCode()));
                put("versionName", profile.versionName());
            }});
            callback.foundUpdateAndShowIt(profile);
        } else {
            Logger.info("AutoUpdater", "Current version is up to date.");
            Analytics.track(context.getApplicationContext(), "NoVersionFounded", null);
            callback.returnUpToDate();
        }
    }

    @Override
    public void versionUpToDate(Activity context, UpdateResultCallback callback) {
        Logger.info("AutoUpdater", "Current version is up to date.");
        Analytics.track(context.getApplicationContext(), "NoVersionFounded", null);
        callback.returnUpToDate();
    }

    @Override
    public void unpublished(Activity context, UpdateResultCallback callback) {
        Logger.info("AutoUpdater", "No version published for current channel: " + AppInfo.getChannel(context));
        Analytics.track(context.getApplicationContext(), "NoVersionPublished", null);
        callback.returnUnpublished();
    }

    /**
     * These empty implementations absorb results when update is called without a callback of its
     * own.
     */
    @Override
    public void returnError(int error) {

    }

    @Override
    public void returnUpToDate() {

    }

    @Override
    public void returnUnpublished() {

    }

    @Override
    public void foundUpdateAndShowIt(VersionProfile profile) {

    }

    @Override
    public void foundUpdateAndDontShowIt(VersionProfile profile) {

    }

    /**
     * Besides storing the flag for later dialogs, this immediately tracks the change and starts
     * DownloadManagerService with the new value, using the application context kept at
     * construction.
     */
    public void setPreDownload(boolean preDownload) {
        mPreDownload = preDownload;
        Analytics.track(mContext, "PreDownload", new HashMap<String, String>() {{
            put("state", String.valueOf(preDownload));
        }});
        Intent i = new Intent(mContext, DownloadManagerService.class);
        i.putExtra("PRE_DOWNLOAD", preDownload);
        mContext.startService(i);
    }
}
