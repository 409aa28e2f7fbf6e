/*
 * Handles each broadcast it receives by opening TimedPushActivity. It passes the notification id
 * as "cancelId" and copies every key of the push's JSON extra across as a string extra.
 */
package com.cyvonia.elove.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.activity.TimedPushActivity;

/**
 极光推送：点击每晚推荐的通知时，带着推送的附加字段打开推荐的dialog
 */
public class JpushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Intent i = new Intent(context, TimedPushActivity.class);
        i.putExtra("cancelId", bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
        JSONObject extras = JSON.parseObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
        // Values are copied with getString, so numeric JSON fields arrive as strings and must be
        // read with getStringExtra.
        for (String key : extras.keySet()) {
            //avatar, name, sex, age, kind, enterprise, otherId
            i.putExtra(key, extras.getString(key));
        }
        // A receiver's Context is not an activity, so NEW_TASK is needed to start one from here.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
}
