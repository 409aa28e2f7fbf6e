package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Hyphenate IM SDK's contact manager: only the blacklist, kept in memory per user.
 * A user on the recipient's blacklist cannot send to the recipient (EMChatManager.sendMessage fails
 * with EMError.USER_PERMISSION_DENIED). Friend lists are not kept (the app keeps them on its server).
 */
public class EMContactManager {
    private final EMClient client;
    private final Map<String, List<String>> blackLists = new HashMap<>();

    EMContactManager(EMClient client) {
        this.client = client;
    }

    /**
     * @param both in the service, whether the blocked user also stops getting my messages; here only
     *             the blocked user's messages to me are stopped either way
     */
    public void addUserToBlackList(String username, boolean both) throws HyphenateException {
        List<String> blackList = blackListOfCurrentUser(username);
        String id = EMClient.idOf(username);
        if (!blackList.contains(id)) {
            blackList.add(id);
        }
    }

    public void removeUserFromBlackList(String username) throws HyphenateException {
        blackListOfCurrentUser(username).remove(EMClient.idOf(username));
    }

    public List<String> getBlackListUsernames() {
        List<String> blackList = blackLists.get(client.getCurrentUser());
        return blackList == null ? new ArrayList<String>() : new ArrayList<>(blackList);
    }

    boolean isInBlackList(String owner, String username) {
        List<String> blackList = blackLists.get(owner);
        return blackList != null && blackList.contains(username);
    }

    private List<String> blackListOfCurrentUser(String username) throws HyphenateException {
        String owner = client.getCurrentUser();
        if (owner == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        if (TextUtils.isEmpty(username)) {
            throw new HyphenateException(EMError.INVALID_USER_NAME, "user name is empty");
        }
        List<String> blackList = blackLists.get(owner);
        if (blackList == null) {
            blackList = new ArrayList<>();
            blackLists.put(owner, blackList);
        }
        return blackList;
    }
}
