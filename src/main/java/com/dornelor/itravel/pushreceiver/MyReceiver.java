/*
 * Receives JPush broadcasts and branches on the intent action. Registration,
 * notification-received, rich-push and connection events are only logged, while custom messages
 * and opened notifications drive the UI. A custom message's JSON is parsed into a PushMessage and
 * posted as a local notification. Tapping it broadcasts ACTION_NOTIFICATION_OPENED back to this
 * receiver with "_id" and "_type" extras. The opened branch then reads those extras to pick the
 * screen to start, and the static notifIndex counter supplies request codes for the taps.
 */
package com.dornelor.itravel.pushreceiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.dorrerio.king.rest.response.content.ContentBean;
import com.dornelor.itravel.R;
import com.dornelor.itravel.activitys.MyMessageActivity;
import com.dornelor.itravel.activitys.TravelDetailedActivity;
import com.dornelor.itravel.application.OwnApplication;
import com.dornelor.itravel.models.PushMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义接收器
 */

public class MyReceiver extends BroadcastReceiver {
    /**
     * Incremented for each custom-message notification so every PendingIntent gets a distinct
     * request code and one tap does not replace another's extras; it starts from the clock, so a
     * restarted process does not reuse the codes of notifications still shown.
     */
    private static final String TAG = "JPush";
    private static int notifIndex = (int) System.currentTimeMillis();

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // printBundle turns every extra into text for this debug line, and it tolerates a null
        // bundle.
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            processCustomMessage(context, bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
            // A missing "_type" gives -1, which matches neither branch, so the tap opens nothing.
            // Only types 3 and 1 start a screen.
            int type = bundle.getInt("_type", -1);
            if (type == 3) {
                Intent i;
                i = new Intent(context, TravelDetailedActivity.class);
                i.putExtras(bundle);
                // NEW_TASK is required because a receiver's Context is not an Activity. CLEAR_TOP
                // reuses an instance of the screen already in the task and closes the activities
                // above it.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                ContentBean bean = new ContentBean();
                // "_id" must be a decimal string, which is how showMoreNotifacation writes it (""
                // + id). Long.valueOf throws NumberFormatException if the key is missing or not
                // numeric.
                bean.setObjectId(Long.valueOf(bundle.getString("_id")));
                List<ContentBean> currentBeans = new ArrayList<>();
                currentBeans.add(bean);
                // The detail screen's content is handed over through this application-wide list,
                // which holds one bean with only its object id set. The list is stored before
                // startActivity, so it is in place when the activity is launched.
                OwnApplication.INSTANCE.setPassBeans(currentBeans);
                context.startActivity(i);
            } else if (type == 1) {
                Intent msg = new Intent(context, MyMessageActivity.class);
                msg.putExtras(bundle);
                msg.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(msg);
            }


        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // The connection state is a boolean extra that reads as false when absent.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one "\nkey:..., value:..." line per extra. The notification id is read as an int
        // and the connection flag as a boolean, because getString returns null for non-String
        // values. A null bundle yields an empty string.
        StringBuilder sb = new StringBuilder();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                    sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
                } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                    sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
                } else {
                    sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
                }
            }
        }
        return sb.toString();
    }

    private void processCustomMessage(Context context, Bundle bundle) {
        if (bundle != null) {
            String value = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            // Any exception from parsing the JSON or building the notification is printed and
            // swallowed, so a malformed message posts nothing. A null bundle is ignored.
            try {
                PushMessage message = new Gson().fromJson(value, PushMessage.class);
                showMoreNotifacation(context, message);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The tap intent targets this receiver explicitly, so opening the notification re-enters
     * onReceive through the NOTIFICATION_OPENED branch. "_id" is stored as a String and "_type" as
     * an int to match how that branch reads them back.
     */
    private void showMoreNotifacation(Context context, PushMessage message) {
        Intent notificationIntent = new Intent();
        notificationIntent.setClass(context, MyReceiver.class);
        notificationIntent.setAction(JPushInterface.ACTION_NOTIFICATION_OPENED);
        notificationIntent.putExtra("_id", "" + message.getId());
        notificationIntent.putExtra("_type", message.getType());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, getNextNoti(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // DEFAULT_ALL applies the system sound, vibration and light defaults. BigTextStyle shows
        // the whole content when the notification is expanded, while setContentText gives the
        // collapsed line. Auto-cancel removes the notification once it is tapped.
        Notification bigtextNoti = new NotificationCompat.Builder(context).setAutoCancel(true).setContentTitle("逍遥遊")
                .setContentText(message.getContent()).setContentIntent(pendingIntent).setDefaults(Notification.DEFAULT_ALL).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_icon))

                .setSmallIcon(R.mipmap.app_icon).setTicker(message.getContent()).setStyle(
                        new NotificationCompat.BigTextStyle().bigText(message.getContent())
                ).build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id comes from the clock, so each custom message adds a separate
        // notification instead of replacing the last one. Two messages posted in the same
        // millisecond share an id, and the second replaces the first.
        manager.notify((int) System.currentTimeMillis(), bigtextNoti);
    }

    /**
     * Pre-increments the shared counter. Because it is public and static, every caller draws from
     * one sequence. The int wraps on overflow, so Integer.MAX_VALUE is followed by
     * Integer.MIN_VALUE.
     */
    public static int getNextNoti() {
        return ++notifIndex;
    }

}
