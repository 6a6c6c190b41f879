/*
 * Runs as a started Android service that downloads update packages one at a time, reports progress
 * through a single notification and starts installation when a download finishes. An ADD_TASK
 * intent carries a URL into onStartCommand, which derives a key and file name from it and passes
 * them to addTask; resolveTaskState then decides whether to install an existing file, restart a
 * known worker or create a new DownloadWorker on the single-thread executor. Workers report back
 * through the shared listener built in initialize, which updates the notification, logs analytics
 * events, installs the file and drops finished tasks from the map. Other intents switch a Wi-Fi
 * receiver on or off; while it is on, the receiver resends ADD_TASK in silent pre-download mode
 * using the cached version profile. initialize must run in onCreate before any command, because
 * the executor, listener and download directory it sets up are used by every later call.
 */
package com.lanvenor.autoupdater.downloader;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.lanvenor.autoupdater.core.Analytics;
import com.lanvenor.autoupdater.core.ProfileCache;
import com.lanvenor.autoupdater.db.TaskStore;
import com.lanvenor.autoupdater.db.model.DownloadTask;
import com.lanvenor.autoupdater.util.AppInfo;
import com.lanvenor.autoupdater.util.IconLoader;
import com.lanvenor.autoupdater.util.Logger;
import com.lanvenor.autoupdater.util.ResourceUtil;
import com.lanvenor.autoupdater.util.StorageUtil;
import com.lanvenor.autoupdater.version.VersionProfile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

public class DownloadManagerService extends Service {
    /** 断点下载支持 */
    private boolean breakpointSupport = false;

    /** 是否后台下载 */
    private boolean preDownload = false;

    /** 通知管理器 */
    private NotificationManager notificationManager;
    /**
     * Static, so the channel is registered with the system at most once per process, even if the
     * service is created again; every code path that needs the channel checks updateChannel for
     * null first.
     */
    private static NotificationManager channelManager;
    private static NotificationChannel updateChannel = null;

    /** 下载监听器 */
    private DownloadListener downloadListener;

    /** 下载目录 */
    private File downloadDir;

    /**
     * Public no-argument constructor so the system can instantiate the service; all real setup
     * waits for onCreate.
     */
    public DownloadManagerService() {}

    /**
     * Used as both core and maximum pool size, so at most one download runs at a time and the rest
     * wait in the executor queue.
     */
    private final int poolSize = 1;

    /** 线程池 */
    private ThreadPoolExecutor downloadExecutor;

    /** 下载任务 */
    private HashMap<String, DownloadWorker> tasks = new HashMap<>();

    /** 网络连接状态监听器 */
    private BroadcastReceiver connectivityReceiver;

    /**
     * 判断任务状态
     * @param key 任务ID
     * @param name 文件名
     * @param appDir 指定存放路径
     * @return 任务状态: 1 已下载完成, 2 任务已存在, 3 新任务
     */
    private int resolveTaskState(String key, String name, String appDir) {
        // A key already in the map wins over any file on disk, so a known task is resumed rather
        // than checked for completion.
        if (tasks.containsKey(key)) {
            
            return 2;
        } else {
            // Without appDir the file is looked up under the service download directory by name;
            // with appDir the string is treated as the full path of the file itself, matching how
            // addTaskToPath sets the task path.
            if (appDir == null) {
                // Example: name "abc" with download dir "/data/dl" checks "/data/dl/abc"; if it
                // exists the result is 1 and no download is started.
                if (new File(downloadDir + "/" + name).exists()) {

                    return 1;
                } else {

                    return 3;
                }
            } else {
                if (new File(appDir).exists()) {

                    return 1;
                } else {

                    return 3;
                }
            }
        }
    }

    /**
     * 初始化数据库里的任务
     * @param appId 所属应用
     */
    private void createTasks(String appId) {
        // Existing workers are paused before the map is replaced, otherwise they would keep
        // running with nothing left referencing them.
        pauseAll();
        tasks = new HashMap<>();
        TaskStore taskStore = new TaskStore(this);
        ArrayList<DownloadTask> taskList;

        if (appId == null) {
            // A null appId loads every stored task; initialize always passes the package name, so
            // only this app's tasks are restored there.
            taskList = taskStore.queryAll();
        } else {
            taskList = taskStore.queryByApp(appId);
        }
        if (taskList.size() > 0) {
            DownloadWorker worker;
            for (int i = 0, l = taskList.size(); i < l; i++) {
                DownloadTask task = taskList.get(i);
                // On Android O and later a platform Notification.Builder bound to a channel id is
                // required; older versions use the support library builder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel channel;
                    // Only the id of this local channel is used; it matches the id that the static
                    // updateChannel is registered under, so notifications land on that channel
                    // once it exists.
                    channel = new NotificationChannel(getPackageName()+".AutoUpdate", "AutoUpdateService",
                            NotificationManager.IMPORTANCE_HIGH);
                    channel.enableLights(false);
                    channel.setSound(null,null);
                    Notification.Builder builder = new Notification.Builder(getApplicationContext(),channel.getId())
                            .setTicker("")
                            .setLargeIcon(IconLoader.loadBitmap(this, getApplicationInfo().icon))
                            .setSmallIcon(android.R.drawable.stat_sys_download)
                            .setOngoing(true);
                    // Restored workers are passed false as their last argument, unlike those built
                    // in addTaskToPath, and they are not started here.
                    worker = new DownloadWorker(this, task, downloadExecutor, builder, appId, breakpointSupport,
                            preDownload,false);
                } else {
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
                    builder.setContentTitle(getString(getApplicationInfo().labelRes))
                            .setLargeIcon(IconLoader.loadBitmap(this, getApplicationInfo().icon))
                            .setSmallIcon(android.R.drawable.stat_sys_download);
                    worker = new DownloadWorker(this, task, downloadExecutor, builder, appId, breakpointSupport,
                            preDownload,false);
                }

                // Each restored worker reports to the one shared listener, so its callbacks can
                // find the worker again in tasks by the same key.
                worker.attach(task.getKey(), downloadListener);
                tasks.put(task.getKey(), worker);
            }
        }
    }

    private void initialize() {
        // One thread with a bounded queue of 2000; with the executor's default policy a submission
        // past that limit is rejected with an exception. Idle threads beyond the core size would
        // time out after 30 seconds, but core and maximum are equal here.
        downloadExecutor = new ThreadPoolExecutor(poolSize, poolSize, 30, TimeUnit.SECONDS,
                new ArrayBlockingQueue<Runnable>(2000));
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        downloadDir = StorageUtil.getDownloadDir(this);
        // One listener shared by all workers; every callback looks its worker up in tasks by the
        // task key, so a task must still be in the map when its callbacks arrive.
        downloadListener = new DownloadListener() {
            @Override
            public void onStart(final Context context,final DownloadTask task, final boolean pre) {
                Logger.log("AutoUpdater", "onStart: "+task.getName() + ", pre: " + pre);
                // Every download start is recorded with whether it was a silent pre-download,
                // whether or not a notification is shown.
                Analytics.onEvent(context.getApplicationContext(),"DownloadStart",new HashMap<String,String>(){
                    {
                        put("preDownload", String.valueOf(pre));
                    }
                });
                if(!pre) {
                    Intent notificationIntent = new Intent();
                    // The content intent wraps an empty Intent, and FLAG_IMMUTABLE is included as
                    // newer Android versions require a mutability flag on every PendingIntent.
                    PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    Notification notification;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Registers the shared channel lazily on first use, so the notification
                        // below has a registered channel to post to.
                        if (updateChannel == null) {
                            channelManager =
                                    (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
                            updateChannel = new NotificationChannel(context.getPackageName()+".AutoUpdate",
                                    "AutoUpdateService", NotificationManager.IMPORTANCE_HIGH);
                            updateChannel.enableLights(false);
                            updateChannel.setSound(null,null);
                            channelManager.createNotificationChannel(updateChannel);
                        }
                        // Reuses the worker's own builder so title and icons set when the worker
                        // was created carry over; only text, progress and intent change per state.
                        Notification.Builder builder = tasks.get(task.getKey()).getNotificationBuilder();
                        builder.setContentText(getString(ResourceUtil.getStringId(context,
                                "download_progress")));
                        builder.setProgress(100, 0, false).setSmallIcon(android.R.drawable.stat_sys_download);
                        builder.setContentIntent(contentIntent);
                        notification = builder.build();
                    } else {
                        NotificationCompat.Builder builder = tasks.get(task.getKey()).getCompatBuilder();
                        builder.setContentText(getString(ResourceUtil
                                .getStringId(context, "download_progress")));
                        builder.setProgress(100, 0, false).setSmallIcon(android.R.drawable.stat_sys_download);
                        builder.setContentIntent(contentIntent);
                        notification = builder.build();
                    }
                    // Assigning rather than OR-ing replaces any flags the builder set, leaving the
                    // notification marked only as ongoing.
                    notification.flags = Notification.FLAG_ONGOING_EVENT;

                    // All tasks share notification id 1, so each update replaces the previous one,
                    // even across different tasks.
                    notificationManager.notify(1, notification);
                }
            }

            @Override
            public void onProgress(Context context, DownloadTask task, boolean pre) {
                Logger.log("AutoUpdater", "onProgress: "+task.getName() + ", pre: " + pre);
                if(!pre) {
                    // Percentage computed in long arithmetic to avoid int overflow on large files,
                    // e.g. 52,428,800 of 104,857,600 bytes gives 50. The task's total size must be
                    // non-zero when progress is reported.
                    int downloadedSize = (int) (task.getDownloadedSize() * 100L / task.getTotalSize());
                    Notification notification;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (updateChannel == null) {
                            channelManager =
                                    (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
                            updateChannel = new NotificationChannel(context.getPackageName()+".AutoUpdate",
                                    "AutoUpdateService", NotificationManager.IMPORTANCE_HIGH);
                            updateChannel.enableLights(false);
                            updateChannel.setSound(null, null);
                            channelManager.createNotificationChannel(updateChannel);
                        }
                        Notification.Builder builder =
                                tasks.get(task.getKey()).getNotificationBuilder();
                        // The format string receives the percentage as its argument, whereas
                        // onStart fills the same string resource without one.
                        builder.setContentText(getString(ResourceUtil.getStringId(context,
                                "download_progress"), downloadedSize));
                        builder.setProgress(100, downloadedSize, false).setSmallIcon(android.R.drawable.stat_sys_download);
                        builder.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                        notification = builder.build();
                    } else {
                        NotificationCompat.Builder builder =
                                tasks.get(task.getKey()).getCompatBuilder();
                        builder.setContentText(getString(ResourceUtil
                                .getStringId(context, "download_progress"), downloadedSize));
                        builder.setProgress(100, downloadedSize, false).setSmallIcon(android.R.drawable.stat_sys_download);
                        builder.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                        notification = builder.build();
                    }
                    notificationManager.notify(1, notification);
                }
            }

            @Override
            public void onRetry(Context context, DownloadTask task, boolean breakpointResume, boolean pre) {

            }

            @Override
            public void onError(Context context, DownloadTask task, boolean breakpointResume, boolean pre) {
                Logger.log("AutoUpdater", "onError: "+task.getName() + ", pre: " + pre);
                Analytics.onEvent(context.getApplicationContext(),"DownloadError",new HashMap<String,String>(){
                    {
                        put("preDownload", String.valueOf(pre));
                    }
                });
                if(!pre) {
                    // Tapping the failure notification sends ADD_TASK back to this service with
                    // the same URL and breakpoint flag, and without PRE_DOWNLOAD, so the retry is
                    // a visible download. The failed worker stays in tasks, so if its key matches
                    // the one onStartCommand derives, addTaskToPath restarts it instead of
                    // creating a new one.
                    Intent intent = new Intent(context, DownloadManagerService.class);
                    intent.setAction("ADD_TASK");
                    intent.putExtra("BreakPointSupport", breakpointResume);
                    intent.putExtra("DownloadUrl", task.getUrl());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    PendingIntent pending = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    Notification notification;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (updateChannel == null) {
                            channelManager =
                                    (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
                            updateChannel = new NotificationChannel(context.getPackageName()+".AutoUpdate",
                                    "AutoUpdateService", NotificationManager.IMPORTANCE_HIGH);
                            updateChannel.enableLights(false);
                            updateChannel.setSound(null, null);
                            channelManager.createNotificationChannel(updateChannel);
                        }
                        Notification.Builder builder =
                                tasks.get(task.getKey()).getNotificationBuilder();
                        builder.setContentText(getString(ResourceUtil.getStringId(context,
                                "download_failed")));
                        // Zero max and progress removes the progress bar, and the icon switches to
                        // the finished-download icon.
                        builder.setProgress(0, 0, false).setSmallIcon(android.R
                                .drawable.stat_sys_download_done);
                        builder.setContentIntent(pending);
                        notification = builder.build();
                    } else {
                        NotificationCompat.Builder builder =
                                tasks.get(task.getKey()).getCompatBuilder();
                        builder.setContentText(getString(ResourceUtil
                                .getStringId(context, "download_failed")));
                        builder.setProgress(0, 0, false).setSmallIcon(android.R.drawable.stat_sys_download_done);
                        builder.setContentIntent(pending);
                        notification = builder.build();
                    }
                    notificationManager.notify(1, notification);
                }
            }

            @Override
            public void onSuccess(Context context, DownloadTask task, boolean pre) {
                Logger.log("AutoUpdater", "onSuccess: "+task.getName() + ", pre: " + pre);
                Analytics.onEvent(context.getApplicationContext(),"DownloadSuccessful",new HashMap<String,String>(){
                    {
                        put("preDownload", String.valueOf(pre));
                    }
                });
                if(!pre) {
                    Notification notification;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (updateChannel == null) {
                            channelManager =
                                    (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
                            updateChannel = new NotificationChannel(context.getPackageName()+".AutoUpdate",
                                    "AutoUpdateService", NotificationManager.IMPORTANCE_HIGH);
                            updateChannel.enableLights(false);
                            updateChannel.setSound(null, null);
                            channelManager.createNotificationChannel(updateChannel);
                        }
                        Notification.Builder builder =
                                tasks.get(task.getKey()).getNotificationBuilder();
                        builder.setContentText(getString(ResourceUtil.getStringId(context,
                                "download_success")));
                        builder.setProgress(0, 0, false).setSmallIcon(android.R
                                .drawable.stat_sys_download_done);
                        builder.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                        notification = builder.build();
                    } else {
                        NotificationCompat.Builder builder =
                                tasks.get(task.getKey()).getCompatBuilder();
                        builder.setContentText(getString(ResourceUtil
                                .getStringId(context, "download_success")));
                        builder.setProgress(0, 0, false).setSmallIcon(android.R.drawable.stat_sys_download_done);
                        builder.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                        notification = builder.build();
                    }
                    notificationManager.notify(1, notification);
                    // Installation is started straight from the success callback, only for visible
                    // downloads.
                    AppInfo.install(context, task.getPath());
                } else {
                    // A silent pre-download clears notification id 1 without starting
                    // installation; the file remains on disk, so a later ADD_TASK for the same URL
                    // finds it through resolveTaskState and installs it at once.
                    notificationManager.cancel(1);
                }
                // Removing the finished task means the next request for the same key is decided by
                // whether the file exists rather than by the map.
                tasks.remove(task.getKey());
            }
        };
        // Restores stored tasks only after the executor, download directory and listener exist,
        // since every restored worker is given the executor and listener.
        createTasks(this.getPackageName());
    }

    private void registerConnectivityReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Screen-off broadcasts reach the same receiver, which ignores the action and only checks
        // whether Wi-Fi is connected.
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Unregistering first keeps at most one receiver registered, even if pre-download mode is
        // turned on repeatedly.
        unregisterConnectivityReceiver();
        connectivityReceiver = new ConnectivityReceiver();
        registerReceiver(connectivityReceiver, filter);
    }

    private void unregisterConnectivityReceiver() {
        // The null check makes this safe to call when nothing is registered, as onDestroy and
        // onStartCommand do.
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
    }

    /**
     * Same result codes as addTaskToPath, with the file stored in the service download directory.
     */
    public int addTask(Context context, String key, String url, String fileName) {

        return addTaskToPath(context, key, url, fileName, null);
    }

    /**
     * Returns 1 when the file already exists and nothing is downloaded, 2 when a known task was
     * found and restarted if idle, and 3 when a new worker was created and started.
     */
    public int addTaskToPath(Context context, String key, String url, String fileName, String appDir) {
        if (key == null) {
            // A null key falls back to the file name, so two calls with the same file name and no
            // key refer to the same task.
            key = fileName;
        }
        int status = resolveTaskState(key, fileName, appDir);

        if (status == 1) {

            return 1;
        } else if (status == 2) {
            if (!tasks.get(key).isRunning()) {
                tasks.get(key).start();
            }

            return 2;
        }

        DownloadTask task = new DownloadTask();

        task.setAppId(getPackageName());
        task.setDownloadedSize(0);
        task.setTotalSize(0);
        task.setKey(key);
        task.setName(fileName);
        task.setUrl(url);

        if (appDir == null) {
            task.setPath(downloadDir + "/" + fileName);
        } else {
            task.setPath(appDir);
        }

        DownloadWorker worker;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The shared channel must be registered before the builder below posts to its id; the
            // registration uses the caller's context while the builder uses this service's.
            if (updateChannel == null) {
                channelManager =
                        (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
                updateChannel = new NotificationChannel(context.getPackageName()+".AutoUpdate",
                        "AutoUpdateService", NotificationManager.IMPORTANCE_HIGH);
                updateChannel.enableLights(false);
                updateChannel.setSound(null, null);
                channelManager.createNotificationChannel(updateChannel);
            }
            NotificationChannel channel;
            channel = new NotificationChannel(getPackageName()+".AutoUpdate", "AutoUpdateService",
                    NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(false);
            channel.setSound(null,null);
            Notification.Builder builder = new Notification.Builder(getApplicationContext(),channel.getId())
                    .setContentTitle(getString(getApplicationInfo().labelRes))
                    .setLargeIcon(IconLoader.loadBitmap(this, getApplicationInfo().icon))
                    .setSmallIcon(android.R.drawable.stat_sys_download);
            worker = new DownloadWorker(this, task, downloadExecutor, builder, getPackageName(), breakpointSupport,
                    preDownload,true);
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setContentTitle(getString(getApplicationInfo().labelRes))
                    .setLargeIcon(IconLoader.loadBitmap(this, getApplicationInfo().icon))
                    .setSmallIcon(android.R.drawable.stat_sys_download);
            worker = new DownloadWorker(this, task, downloadExecutor, builder, getPackageName(), breakpointSupport,
                    preDownload,true);
        }

        // The listener is attached before start so the first onStart callback is not missed.
        worker.attach(key, downloadListener);
        worker.start();

        // The worker is put in the map after start; the listener callbacks look it up by key, so
        // they depend on this entry being present when they run.
        tasks.put(key, worker);

        return 3;
    }

    public void pauseAll() {
        // Pauses every worker in the map, including finished or idle ones, and leaves them in the
        // map.
        for (String key : tasks.keySet()) {
            tasks.get(key).pause();
        }
    }

    public void setBreakpointSupport(boolean breakpointSupport) {
        // Nothing is done when the value is unchanged; otherwise existing workers are updated
        // before the field, which is then used for new workers.
        if (this.breakpointSupport != breakpointSupport) {
            for (String key : tasks.keySet()) {
                tasks.get(key).setBreakpointSupport(breakpointSupport);
            }
            this.breakpointSupport = breakpointSupport;
        }
    }

    /**
     * Same pattern as setBreakpointSupport: existing workers are updated only on a change, and the
     * field seeds later workers.
     */
    public void setPreDownload(boolean b) {
        if (this.preDownload != b) {
            for (String key : tasks.keySet()) {
                tasks.get(key).setPreDownload(b);
            }
            this.preDownload = b;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        initialize();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The receiver is removed and workers paused before the executor stops accepting new work.
        unregisterConnectivityReceiver();
        pauseAll();
        downloadExecutor.shutdown();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent gets no handling here and only falls through to the base class default.
        if (intent != null) {
            String action = intent.getAction();
            // Read once for both branches: in the ADD_TASK branch it is read again as preDl,
            // otherwise it turns the Wi-Fi receiver on or off.
            boolean preDownload = intent.getBooleanExtra("PRE_DOWNLOAD",false);

            if (action != null && action.equals("ADD_TASK")) {
                boolean breakpoinr_resume = intent.getBooleanExtra("BreakPointSupport", false);
                boolean preDl = intent.getBooleanExtra("PRE_DOWNLOAD", false);
                String task = intent.getStringExtra("DownloadUrl");
                String downloadUrl = task;
                String file = downloadUrl.substring(task.lastIndexOf("/") + 1);
                // A name-based UUID of the file name is used as both the task key and the stored
                // file name, so the same file name from any host maps to the same task and the
                // same file.
                UUID uuid = UUID.nameUUIDFromBytes(file.getBytes());

                // Both modes are applied to the existing workers and the service before the task
                // is added, so a new worker receives them.
                setBreakpointSupport(breakpoinr_resume);
                setPreDownload(preDl);

                int status = addTask(getApplicationContext(), uuid.toString(), downloadUrl, uuid.toString());

                // A file already on disk is made readable with chmod 644 and handed to the
                // installer, but only for a visible request; a pre-download that finds the file
                // does nothing more.
                if (status == 1 && !preDl) {
                    try{
                        ProcessBuilder pb = new ProcessBuilder("chmod", "644", downloadDir + "/" + uuid
                                .toString());
                        // The chmod process is started and not waited for, so installation may
                        // begin before it completes.
                        pb.start();
                    }catch (IOException e){
                        e.printStackTrace();
                    }
                    AppInfo.install(getApplication(), downloadDir + "/" + uuid.toString());
                }
            } else {
                // Only a non-ADD_TASK intent with PRE_DOWNLOAD set registers the Wi-Fi receiver;
                // any other such intent unregisters it.
                if(preDownload) {
                    registerConnectivityReceiver();
                }else if (!preDownload) {
                    unregisterConnectivityReceiver();
                }
            }
        }
        // The base class decides the restart behaviour after the process is killed.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Declared as an inner class so it can start this service and read the application context.
     */
    public class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager;
            NetworkInfo activeInfo;
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Looks at the Wi-Fi network only, so mobile data never triggers a pre-download.
            activeInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if(activeInfo != null) {
                if (activeInfo.isConnected()) {
                    try {
                        // An empty cached profile means there is no known update yet, so nothing
                        // is started.
                        String json = ProfileCache.getString(getApplicationContext(),"PROFILE_CACHE","");

                        if(json.isEmpty()){
                            return;
                        }

                        VersionProfile profile = new VersionProfile(json);

                        // When marketRelay is true no pre-download is started; otherwise the
                        // profile supplies the URL and breakpoint mode for an ADD_TASK marked
                        // PRE_DOWNLOAD. Each qualifying broadcast sends another intent, and a task
                        // already in the map is only restarted if idle.
                        if (!profile.marketRelay()) {
                            Intent serviceIntent = new Intent(DownloadManagerService.this, DownloadManagerService.class);
                            serviceIntent.setAction("ADD_TASK");
                            serviceIntent.putExtra("PRE_DOWNLOAD",true);
                            serviceIntent.putExtra("BreakPointSupport", profile.breakpointSupport());
                            serviceIntent.putExtra("DownloadUrl", profile.downloadUrl());
                            serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startService(serviceIntent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
