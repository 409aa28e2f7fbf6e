package com.hyphenate.easeui.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.EaseChatExtendMenu;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for EaseUI 3.x's chat fragment, with the arguments EaseConstant.EXTRA_CHAT_TYPE and
 * EXTRA_USER_ID. It shows a title bar, the conversation's messages (EaseChatMessageList) and an input
 * menu: the send button sends the typed text through EMClient, and the extend menu ("+") holds
 * take picture, picture and location, which send image and location messages (the location comes
 * from EaseBaiduMapActivity). While the fragment is resumed, arriving messages of this conversation
 * are marked read and listed. Subclasses change it through the protected members and the
 * EaseChatFragmentHelper hooks. No voice, video, emoji, message menu or group details.
 */
public class EaseChatFragment extends Fragment implements EMMessageListener {
    protected static final int REQUEST_CODE_MAP = 1;
    protected static final int REQUEST_CODE_CAMERA = 2;
    protected static final int REQUEST_CODE_LOCAL = 3;

    static final int ITEM_TAKE_PICTURE = 1;
    static final int ITEM_PICTURE = 2;
    static final int ITEM_LOCATION = 3;

    protected Bundle fragmentArgs;
    protected int chatType;
    protected String toChatUsername;
    protected EMConversation conversation;
    protected EaseTitleBar titleBar;
    protected EaseChatMessageList messageList;
    protected EaseChatInputMenu inputMenu;
    protected EaseChatFragmentHelper chatFragmentHelper;
    protected EaseChatExtendMenu.EaseChatExtendMenuItemClickListener extendMenuItemClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_chat, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fragmentArgs = getArguments();
        chatType = fragmentArgs.getInt(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
        toChatUsername = fragmentArgs.getString(EaseConstant.EXTRA_USER_ID);
        initView();
        setUpView();
        onMessageListInit();
    }

    protected void initView() {
        View view = getView();
        titleBar = (EaseTitleBar) view.findViewById(R.id.ease_title_bar);
        messageList = (EaseChatMessageList) view.findViewById(R.id.ease_message_list);
        inputMenu = (EaseChatInputMenu) view.findViewById(R.id.ease_input_menu);
        extendMenuItemClickListener = new ExtendMenuItemClickListener();
        registerExtendMenuItem();
        inputMenu.init(null);
        inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onSendMessage(String content) {
                sendTextMessage(content);
            }
        });
    }

    protected void setUpView() {
        titleBar.setTitle(toChatUsername);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        // For a single chat the right item stays hidden and unwired here, while EaseUI's fragment
        // shows it there to clear the conversation's history.
        if (chatType != EaseConstant.CHATTYPE_SINGLE) {
            titleBar.setRightLayoutVisibility(View.VISIBLE);
            titleBar.setRightLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (chatFragmentHelper != null) {
                        chatFragmentHelper.onEnterToChatDetails();
                    }
                }
            });
        }
        // The title is the raw id, and no chat room is joined before the conversation is fetched;
        // EaseUI's fragment titles the chat with the user's nick or the group's name and joins a
        // chat room first.
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                EaseCommonUtils.getConversationType(chatType), true);
        conversation.markAllMessagesAsRead();
    }

    /** Runs after setUpView, so the row provider and the clicks come from the helper set there. */
    protected void onMessageListInit() {
        EaseCustomChatRowProvider provider = chatFragmentHelper == null ? null : chatFragmentHelper.onSetCustomChatRowProvider();
        messageList.init(conversation, provider);
        messageList.setItemClickListener(new EaseChatMessageList.MessageListItemClickListener() {
            @Override
            public void onBubbleClick(EMMessage message) {
                if (chatFragmentHelper != null && chatFragmentHelper.onMessageBubbleClick(message)) {
                    return;
                }
                if (message.getType() == EMMessage.Type.LOCATION) {
                    EMLocationMessageBody body = (EMLocationMessageBody) message.getBody();
                    Intent intent = new Intent(getActivity(), EaseBaiduMapActivity.class);
                    intent.putExtra(EaseBaiduMapActivity.EXTRA_LATITUDE, body.getLatitude());
                    intent.putExtra(EaseBaiduMapActivity.EXTRA_LONGITUDE, body.getLongitude());
                    intent.putExtra(EaseBaiduMapActivity.EXTRA_ADDRESS, body.getAddress());
                    startActivity(intent);
                }
            }

            @Override
            public void onBubbleLongClick(EMMessage message) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onMessageBubbleLongClick(message);
                }
            }

            @Override
            public void onUserAvatarClick(String username) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onAvatarClick(username);
                }
            }

            @Override
            public void onUserAvatarLongClick(String username) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onAvatarLongClick(username);
                }
            }
        });
    }

    /** Registers the default extend menu items: take picture, picture and location. */
    protected void registerExtendMenuItem() {
        inputMenu.registerExtendMenuItem(R.string.ease_attach_take_pic, R.drawable.ease_chat_takepic,
                ITEM_TAKE_PICTURE, extendMenuItemClickListener);
        inputMenu.registerExtendMenuItem(R.string.ease_attach_picture, R.drawable.ease_chat_image,
                ITEM_PICTURE, extendMenuItemClickListener);
        inputMenu.registerExtendMenuItem(R.string.ease_attach_location, R.drawable.ease_chat_location,
                ITEM_LOCATION, extendMenuItemClickListener);
    }

    public void setChatFragmentListener(EaseChatFragmentHelper chatFragmentHelper) {
        this.chatFragmentHelper = chatFragmentHelper;
    }

    @Override
    public void onResume() {
        super.onResume();
        conversation.markAllMessagesAsRead();
        messageList.refresh();
        EMClient.getInstance().chatManager().addMessageListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(this);
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        // Only the sender (single chat) or the recipient is matched against the conversation id
        // here, with no tone or vibration, and messages of other conversations are dropped;
        // EaseUI's fragment also matches the message's conversation id and hands the other
        // messages to its notifier.
        for (EMMessage message : messages) {
            String username = message.getChatType() == EMMessage.ChatType.Chat ? message.getFrom() : message.getTo();
            if (username.equals(conversation.conversationId())) {
                conversation.markAllMessagesAsRead();
                messageList.refreshSelectLast();
            }
        }
    }

    protected void sendTextMessage(String content) {
        sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
    }

    protected void sendImageMessage(String imagePath) {
        sendMessage(EMMessage.createImageSendMessage(imagePath, false, toChatUsername));
    }

    protected void sendLocationMessage(double latitude, double longitude, String locationAddress) {
        sendMessage(EMMessage.createLocationSendMessage(latitude, longitude, locationAddress, toChatUsername));
    }

    protected void sendMessage(EMMessage message) {
        if (chatFragmentHelper != null) {
            chatFragmentHelper.onSetMessageAttributes(message);
        }
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        } else if (chatType == EaseConstant.CHATTYPE_CHATROOM) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        messageList.refreshSelectLast();
    }

    /** Takes a picture with the camera app; its small picture is sent (onActivityResult). */
    protected void selectPicFromCamera() {
        // No output file is passed to the camera app here, so only the thumbnail in the result's
        // "data" extra comes back; EaseUI's fragment passes a file through MediaStore.EXTRA_OUTPUT
        // and sends the full picture.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE_CAMERA);
    }

    /** Picks a picture from the gallery; a copy of it is sent (onActivityResult). */
    protected void selectPicFromLocal() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_LOCAL);
    }

    /**
     * Asks the user for those of the permissions that are not granted yet; the answer goes to
     * onRequestPermissionsResult with the request code.
     */
    public void requestRuntimePermission(String[] permissions, int requestCode) {
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        if (!permissionList.isEmpty()) {
            requestPermissions(permissionList.toArray(new String[permissionList.size()]), requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_MAP) {
            sendLocationMessage(data.getDoubleExtra(EaseBaiduMapActivity.EXTRA_LATITUDE, 0),
                    data.getDoubleExtra(EaseBaiduMapActivity.EXTRA_LONGITUDE, 0),
                    data.getStringExtra(EaseBaiduMapActivity.EXTRA_ADDRESS));
        } else if (requestCode == REQUEST_CODE_CAMERA && data.getExtras() != null) {
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            File file = newImageFile();
            try (OutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            sendImageMessage(file.getAbsolutePath());
        } else if (requestCode == REQUEST_CODE_LOCAL && data.getData() != null) {
            Uri uri = data.getData();
            File file = newImageFile();
            // EaseUI's fragment looks up the picked picture's file path through the content
            // resolver and sends that file, where this stub copies the stream into the cache
            // directory.
            try (InputStream in = getActivity().getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            sendImageMessage(file.getAbsolutePath());
        }
    }

    private File newImageFile() {
        return new File(getActivity().getCacheDir(), "chat_" + System.currentTimeMillis() + ".jpg");
    }

    private class ExtendMenuItemClickListener implements EaseChatExtendMenu.EaseChatExtendMenuItemClickListener {
        @Override
        public void onClick(int itemId, View view) {
            if (chatFragmentHelper != null && chatFragmentHelper.onExtendMenuItemClick(itemId, view)) {
                return;
            }
            switch (itemId) {
                case ITEM_TAKE_PICTURE:
                    selectPicFromCamera();
                    break;
                case ITEM_PICTURE:
                    selectPicFromLocal();
                    break;
                case ITEM_LOCATION:
                    startActivityForResult(new Intent(getActivity(), EaseBaiduMapActivity.class), REQUEST_CODE_MAP);
                    break;
                default:
                    break;
            }
        }
    }

    /** The hooks a chat screen sets with setChatFragmentListener. */
    public interface EaseChatFragmentHelper {
        /** Before a message is sent: add attributes to it. */
        void onSetMessageAttributes(EMMessage message);

        /** The title bar's right item of a group chat was tapped. */
        void onEnterToChatDetails();

        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        /** @return true if handled; otherwise a location bubble opens its map page */
        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        /** @return true if handled; otherwise the default items do their work */
        boolean onExtendMenuItemClick(int itemId, View view);

        /** @return the provider of custom message rows, or null */
        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }
}
