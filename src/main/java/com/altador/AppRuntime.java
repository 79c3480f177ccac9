/*
 * Holds process-wide state in public static fields, and runs app start-up, push registration and
 * the payment socket's lifecycle. The static block calls AppInitializer.init once, when the class
 * is first loaded and before any field is read. initApp and initAppLight both create the
 * MailService monitor, relax StrictMode, open preferences and take the wake lock before
 * SetupHelper.startSetup. connectSocketInternal replaces the current PaymentSocketThread under a
 * private lock. shutdownConnections closes that socket, stops the TimerManager tasks and releases
 * the wake lock.
 */
package com.altador;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.os.StrictMode;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;

import app.core.MailService;
import app.core.PaymentSocketThread;
import app.core.ProgressListener;
import app.core.ResponseCallback;
import app.init.base.AppInitializer;
import app.log.DebugLog;
import app.service.TimerManager;
import d.m.SetupHelper;

public class AppRuntime {
    static {
        AppInitializer.init();
    }

    public static String userPhone;
    public static String userToken;
    public static String userCif;
    public static String userBranch;
    public static String userStatus;
    public static String userLevel;
    /**
     * 180000 ms is 180 seconds, or three minutes.
     */
    public static int timeoutMillis = 180000;
    public static int retryCount = 1;
    public static boolean isLoggedIn;
    public static boolean isPinVerified;
    public static boolean isLoggedOutFlag;
    public static String userEmail;
    public static String userId;
    public static String userDeviceId;
    public static String userNumber;
    public static String pushSenderId = "";
    public static String userSessionKey;
    public static String userRole;
    public static String userMenuCode;
    public static int pendingCount;
    public static Object cachedObjectA;
    public static Object cachedObjectB;
    public static boolean sessionActive;
    public static String lastMessage = "";
    public static String lastError = "";
    public static int lastErrorCode;
    public static String lastNotifCode = "";
    public static BaseNavActivity currentActivity;
    /**
     * Null while no connection exists; connectSocketInternal replaces it, and shutdownConnections
     * and BaseNavActivity.closeSocket clear it.
     */
    public static PaymentSocketThread socketClient = null;
    public static AppSettingsAccessor userSession = null;    
    public static PowerManager.WakeLock wakeLock;
    public static MailService networkMonitor = null;    
    public static String fcmToken = null;
    /**
     * Guards the close-and-replace of socketClient in connectSocketInternal.
     */
    private static Object lock = new Object();
    public static String databaseName = "name_db_btn";
    public static int databaseVersion = 1;    
    /**
     * These drawable ids also serve as connection states: BaseNavActivity stores the current one
     * through userSession.setRetryCount and compares it against these in checkConnectionState. The
     * default uses the same drawable as the OK state.
     */
    public static int connectionNokIcon = R.drawable.connection_nok;
    public static int connectionLoadingIcon = R.drawable.connection_loading;
    public static int connectionOkIcon = R.drawable.connection_ok;
    public static int connectionDefaultIcon = R.drawable.connection_ok;
    public static String pinEnabledFlag = "1";
    public static String lastTransactionId = "";
    public static String appVersionName;    
    public static String userProfile;
    public static String previousUserId;
    /**
     * Provisioning: 0 connects without the SMS, anything else sends it first.
     */
    public static int serverMode = 1;
    /**
     * Releases the wake lock that initApp and initAppLight take, after the socket is closed and
     * both timers are stopped.
     */
    public static void shutdownConnections() {
        if (AppRuntime.socketClient != null) {
            AppRuntime.socketClient.closeConnection();
            AppRuntime.socketClient = null;
        }
        TimerManager.stopDelayedTask();
        TimerManager.stopHeartbeat();        
        PrefsHelper.releaseWakeLock();
    }
    /**
     * Both Firebase requests are asynchronous and report only to their listeners, which log the
     * outcome. Only a successful token lookup changes state, by setting fcmToken and possibly the
     * stored preferences.
     */
    public static void registerFcmToken(final Context context) {
        // the app is configured from its resources, as no google-services file is processed
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(context, new FirebaseOptions.Builder()
                    .setApplicationId(context.getString(R.string.google_app_id))
                    .setApiKey(context.getString(R.string.google_api_key))
                    .setProjectId(context.getString(R.string.project_id))
                    .setGcmSenderId(context.getString(R.string.gcm_defaultSenderId))
                    .build());
        }
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>(){
            @Override
            public void onComplete(final Task<InstanceIdResult> task) {
                String st;
                if (!task.isSuccessful()) {
                    // On failure fcmToken keeps whatever value it had before.
                    st  = "getInstanceId failed " +task.getException();
                } else {                                                                                        
                    AppRuntime.fcmToken = task.getResult().getToken();
                    st = context.getString(R.string.msg_token_fmt, AppRuntime.fcmToken);
                    // a changed token is stored and has to be registered again
                    if (PrefsHelper.readString("fcm_token", "EMPTY").equals(AppRuntime.fcmToken) == false) {
                        PrefsHelper.writeString("fcm_token", AppRuntime.fcmToken);
                        // Zero makes BaseNavActivity.registerFcmIfNeeded send the token over the
                        // socket again; BaseNavActivity.notifySuccess writes 1 only when the
                        // server answers OK.
                        PrefsHelper.writeInt("is_fcm_registered", 0);
                    }
                }
                DebugLog.info(st);
            }
        });
        // The topic subscription starts right away, without waiting for the token lookup above.
        FirebaseMessaging.getInstance().subscribeToTopic(context.getString(R.string.fcm_topic)).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(final Task<Void> task) {
                String msg = context.getString(R.string.msg_subscribed);
                if (!task.isSuccessful()) {
                    msg = context.getString(R.string.msg_subscribe_failed);
                }
                DebugLog.info(msg);
            }
        });        
    }
    /**
     * Passes reconnect as true, so AcLogin.verifyUserReconnect runs before the socket is replaced.
     */
    public static void connectSocket(Context context, String salt, String notes, ResponseCallback callback, ProgressListener listener) {
        connectSocketInternal(context, salt, notes, callback, listener, true);
    }
    /**
     * verifyUserReconnect runs outside the lock. Any existing socket is always closed and
     * replaced. No socket is created while userSession is null, and handlers are set only for a
     * non-null callback.
     */
    public static void connectSocketInternal(Context context, String salt, String notes, ResponseCallback callback, ProgressListener listener, boolean reconnect) {
        if (reconnect) {
            AcLogin.verifyUserReconnect();
        }        
        synchronized (lock) {
            if (socketClient != null) {
                socketClient.closeConnection();                
                // The old session is marked logged out; notifySuccess sets it back to true when
                // the new socket's login reply arrives.
                AppRuntime.userSession.setLoggedIn(false);
                socketClient = null;
            }
            // After the block above socketClient is always null here, so only userSession decides
            // whether a new thread is made.
            if (socketClient == null && userSession != null) {
                DebugLog.info("new Socket");
                AppRuntime.userSession.setLoggedIn(false);
                // BaseNavActivity.closeSocket sets this flag back to false.
                AppRuntime.userSession.setDebug(true);
                socketClient = new PaymentSocketThread(context, salt, notes, userSession);                
                if (callback != null) {
                    socketClient.setHandlers(callback, listener);
                }
            }        
        }
    }        
    /**
     * Returns the result of the first startSetup call. When that result is 1 or 2, push
     * registration and the version check are skipped. Otherwise, if the stored "minor version"
     * differs from userSession.getSecret(), the session is reset and setup runs again. The second
     * call's result is discarded.
     */
    public static int initApp(final Context context) {
        int setupResult = 0;
        pendingCount = 0;
        sessionActive = false;
        networkMonitor = new MailService(context);                
        // permitAll lets disk and network work run on the calling thread without StrictMode
        // penalties.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {            
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        PrefsHelper.initPrefs(context);
        PrefsHelper.acquireWakeLock();
        final String minor = PrefsHelper.readString("minor version", "");
        if ((setupResult = SetupHelper.startSetup(context)) != 1 && setupResult != 2) {
            registerFcmToken(context);
            if (minor.equals(AppRuntime.userSession.getSecret()) == false) {
                PrefsHelper.resetSession(context);
                SetupHelper.startSetup(context);
            }
        }
        return setupResult;
    }
    /**
     * Does the same preparation as initApp but leaves pendingCount and sessionActive alone and
     * skips push registration and the version check, returning startSetup's result directly.
     */
    public static int initAppLight(final Context context) {
        AppRuntime.networkMonitor = new MailService(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            final StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        PrefsHelper.initPrefs(context);
        PrefsHelper.acquireWakeLock();
        return SetupHelper.startSetup(context);
    }
}
