/*
 * Collects a snapshot of device, OS, locale, memory, storage, display and network details and
 * posts it, encrypted, as a request header to a monitor endpoint. startMonitor builds a fresh
 * TimerTask and schedules it on the one shared Timer to run at once and then every 60 seconds.
 * Each run calls uploadDeviceData, whose header callback calls buildDeviceData to fill the data
 * header. A response carrying a non-empty ticket is stored both in the double cache under "TICKET"
 * and in AppConfig.sessionToken. stopMonitor cancels the current task, which is only assigned by
 * startMonitor, so startMonitor must run first.
 */
package com.lantevel.media.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;

import com.blankj.utilcode.util.SDCardUtils;
import com.lantevel.media.api.HttpClient;
import com.lantevel.media.api.JsonUtils;
import com.lantevel.media.api.MediaApi;
import com.lantevel.media.model.MonitorCommitData;
import com.lantevel.media.model.MonitorResponse;
import com.lantevel.media.ui.App;
import com.lantevel.media.ui.tools.UserSession;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class DeviceMonitor {

    /**
     * One Timer thread is kept for the object's lifetime; stopping cancels only the task, so the
     * same Timer is reused when monitoring restarts.
     */
    private Timer timer =  new Timer();
    /**
     * Replaced on every startMonitor because a TimerTask that was cancelled or already scheduled
     * cannot be scheduled again.
     */
    private TimerTask monitorTask;
    private static volatile DeviceMonitor instance;

    /**
     * Double-checked creation: the volatile field plus the class lock mean concurrent first
     * callers all receive the same instance.
     */
    public static DeviceMonitor getInstance(){
        if(instance == null){
            synchronized (DeviceMonitor.class) {
                if (instance == null) {
                    instance = new DeviceMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * Collects device, locale, memory, storage, display and network info,
     * serializes it to JSON and returns it encrypted and encoded.
     */
    private String buildDeviceData(UUID randomUUID){
        MonitorCommitData commitData = new MonitorCommitData();
        commitData.setId(Settings.Secure.getString(App.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID));
        commitData.setUid(UserSession.getUserId());
        commitData.setLid(AppConfig.sessionUser);
        commitData.setDid(Build.ID);
        // The lid is copied into the payload before this check, so a value created here is first
        // sent on the following upload; a failure to create it is swallowed and leaves sessionUser
        // empty.
        if(StringUtils.isEmpty(AppConfig.sessionUser)){
            try{
                AppConfig.sessionUser = LidProvider.createLid(LidProvider.getSource());
            }catch(Exception ignored){}
        }
        Logger.log("timer lid: "+AppConfig.sessionUser);
        commitData.setDd(Build.DISPLAY);
        commitData.setDn(Build.DEVICE);
        commitData.setDp(Build.PRODUCT);
        commitData.setDbo(Build.BOARD);
        commitData.setDma(Build.MANUFACTURER);
        commitData.setDbr(Build.BRAND);
        commitData.setDmo(Build.MODEL);
        commitData.setDbot(Build.BOOTLOADER);
        commitData.setDhar(Build.HARDWARE);
        commitData.setDs(Build.SERIAL);
        commitData.setDtp(Build.TYPE);
        commitData.setDtg(Build.TAGS);
        commitData.setDus(Build.USER);
        commitData.setDfp(Build.FINGERPRINT);
        commitData.setCn(Build.CPU_ABI);
        commitData.setUuid(randomUUID.toString());
        // Also records the send time globally; timestamp is in milliseconds while lu below is in
        // seconds, e.g. 1234567 ms gives lu "1234".
        AppConfig.lastLoginTime = System.currentTimeMillis();
        commitData.setTimestamp(AppConfig.lastLoginTime+"");
        commitData.setDro(DeviceUtils.isRooted()?"Y":"N");
        commitData.setVin(Build.VERSION.INCREMENTAL);
        commitData.setVsd(Build.VERSION.SDK_INT+"");
        commitData.setVco(Build.VERSION.CODENAME);
        commitData.setVre(Build.VERSION.RELEASE);
        // SECURITY_PATCH exists only from API 23, so older devices send no vse value.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            commitData.setVse(Build.VERSION.SECURITY_PATCH);
        }

        Locale locale;
        // On API 24 and up the first entry of the system locale list is used; earlier levels have
        // only the single configuration locale.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            locale = Resources.getSystem().getConfiguration().getLocales().get(0);
        }else{
            locale = Resources.getSystem().getConfiguration().locale;
        }
        if(locale!=null) {
            commitData.setLlan(locale.getLanguage());
            commitData.setLre(locale.getVariant());
            commitData.setLc(locale.getCountry());
        }
        commitData.setLtz( DeviceUtils.getTimeZone());
        commitData.setLd(ClickGuard.formatTime(System.currentTimeMillis(),"yyyy-MM-dd"));
        commitData.setLu((System.currentTimeMillis()/1000L)+"");
        commitData.setCc(DeviceUtils.getCpuCount()+"");
        ActivityManager am = (ActivityManager)App.getInstance()
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memi = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills memi in place; used memory is derived, e.g. total 4000 and available
        // 1500 give mu "2500".
        am.getMemoryInfo(memi);
        commitData.setMt(memi.totalMem+"");
        commitData.setMf(memi.availMem+"");
        commitData.setMu((memi.totalMem-memi.availMem)+"");
        // These figures describe this process's Java heap, not the device: map is the heap
        // currently reserved, mapf its free part, and mapu the difference.
        Runtime rt=Runtime.getRuntime();
        long maxMemory=rt.totalMemory();
        long leftMemory = rt.freeMemory();
        commitData.setMap(maxMemory+"");
        commitData.setMapu((maxMemory-leftMemory)+"");
        commitData.setMapf(leftMemory+"");
        // Storage is measured on the system partition; sizes are block size times block count,
        // e.g. 4096 bytes × 1000 blocks = 4096000 bytes.
        File path = Environment.getRootDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        long availableBlocks = stat.getAvailableBlocks();
        Logger.log("blockSize: "+blockSize);
        long totalSize = blockSize*totalBlocks;
        long availableSize = blockSize*availableBlocks;
        commitData.setSt(totalSize+"");
        commitData.setSu((totalSize-availableSize)+"");
        commitData.setSf(availableSize+"");
        commitData.setSd(SDCardUtils.isSDCardEnableByEnvironment()?"Y":"N");
        commitData.setDiw(DisplayUtils.getScreenWidth()+"");
        commitData.setDih(DisplayUtils.getScreenHeight()+"");
        // The resolution string puts height first, e.g. "1920x1080".
        commitData.setDir(DisplayUtils.getScreenHeight()+"x"+DisplayUtils.getScreenWidth()+"");
        commitData.setDil(DeviceUtils.getDil(App.getInstance())+"");
        commitData.setDif(DeviceUtils.getDif()+"");
        commitData.setNo(DeviceUtils.getNetworkOperator(App.getInstance()));
        commitData.setNon(HttpClient.INSTANCE.isNetworkAvailable(App.getInstance())?"Y":"N");
        commitData.setNt(DeviceUtils.getNetworkType(App.getInstance()));

        // The JSON is encrypted by Crypto and the bytes turned into a String by
        // StringUtils.encode; that String becomes the data header value.
        String json = JsonUtils.toJson(commitData);
        Logger.log("timer 待加密数据："+json);
        return StringUtils.encode(Crypto.encrypt(json.getBytes()));
    }
    private void createMonitorTask(){
        // Cancelling the old task first means repeated startMonitor calls never leave two tasks
        // running on the shared timer.
        if(monitorTask!=null)monitorTask.cancel();
        monitorTask = new TimerTask() {
            @Override
            public void run() {

                Logger.log("timer 60秒执行一次 "+ClickGuard.formatTime(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss")
                        +"  "+System.currentTimeMillis());
                // Periodic runs pass no callback, so their only effect is the ticket update.
                uploadDeviceData(null);
            }
        };
    }
    public void uploadDeviceData(MonitorCallback callback){

        // A new random UUID is drawn each time the headers are filled, so every upload carries its
        // own uuid.
        MediaApi.postMonitor(App.getInstance(),new HttpClient.HeaderCallback() {
            @Override
            public void onError(int code, String message, Object bottomObject) {
                if(callback!=null) callback.onResult(false);
            }

            @Override
            public HashMap<String, String> fillHeaders(HashMap headers) {
                headers.put("appid","YOUR_APP_ID");
                headers.put("data",buildDeviceData(UUID.randomUUID()));
                return headers;
            }

            @Override
            public void onSuccess(Object bottomData) {
                // The cast expects postMonitor to deliver a MonitorResponse as the success object.
                MonitorResponse response = (MonitorResponse) bottomData;
                // Only a non-empty ticket replaces the stored one; a missing or empty ticket keeps
                // the previous value.
                if(response!=null&&response.getData()!=null
                        &&!StringUtils.isEmpty(response.getData().getTicket())){
                    com.blankj.utilcode.util.CacheDoubleUtils.getInstance().put("TICKET",response.getData().getTicket());
                    AppConfig.sessionToken = response.getData().getTicket();
                    Logger.log("timer ticket updated");
                }
                if(callback!=null) callback.onResult(true);
            }
        });
    }

    public void startMonitor(){
        Logger.log("timer 开始监控");
        createMonitorTask();
        // purge drops cancelled tasks, such as one just cancelled in createMonitorTask, from the
        // timer's queue.
        timer.purge();
        // 60秒执行一次
        timer.schedule(monitorTask,0,1000*60);
    }

    public void stopMonitor(){
        Logger.log("timer 停止监控");
        // Cancelling only the task keeps the Timer thread alive for a later startMonitor.
        monitorTask.cancel();
        timer.purge();

    }
    /**
     * Receives true after a successful response and false after an error from uploadDeviceData.
     */
    public interface MonitorCallback{
        void onResult(boolean res);
    }
}
