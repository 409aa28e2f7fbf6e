package com.hyphenate.easeui.model;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.controller.EaseUI;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for EaseUI 3.x's new-message notifier. It plays no sound, does not vibrate and posts no
 * system notification. It counts the new messages it is told of and the users they came from (what
 * the notification would say) until reset(), and records the time of the last alert, at most one
 * alert a second. A message counts only when EaseUI's settings provider allows notifying it.
 */
public class EaseNotifier {
    private static final long MIN_ALERT_INTERVAL = 1000;

    private final Set<String> fromUsers = new HashSet<>();
    private int notifyNum;
    private long lastAlertTime;

    /** Clears the count, as when the user has read the messages. */
    public void reset() {
        notifyNum = 0;
        fromUsers.clear();
    }

    public void onNewMsg(EMMessage message) {
        if (!isNotifyAllowed(message)) {
            return;
        }
        notifyNum++;
        fromUsers.add(message.getFrom());
        vibrateAndPlayTone(message);
    }

    public void vibrateAndPlayTone(EMMessage message) {
        long now = System.currentTimeMillis();
        if (!isNotifyAllowed(message) || now - lastAlertTime < MIN_ALERT_INTERVAL) {
            return;
        }
        lastAlertTime = now;
    }

    public int getNotifyNum() {
        return notifyNum;
    }

    public int getFromUsersNum() {
        return fromUsers.size();
    }

    public long getLastAlertTime() {
        return lastAlertTime;
    }

    private boolean isNotifyAllowed(EMMessage message) {
        EaseUI.EaseSettingsProvider settingsProvider = EaseUI.getInstance().getSettingsProvider();
        return settingsProvider == null || settingsProvider.isMsgNotifyAllowed(message);
    }
}
