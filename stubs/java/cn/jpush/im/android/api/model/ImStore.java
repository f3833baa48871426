// Stand-in for the JMessage service: an in-process store of users, conversations and messages, and the event dispatch to registered receivers;
// the messages are kept with the backend stand-in's data (as the service keeps them), so a later start finds them.
package cn.jpush.im.android.api.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.api.BasicCallback;

public final class ImStore {
    public static final int CODE_NOT_SIGNED_IN = 1;
    public static final int CODE_INVALID_USER_NAME = 2;

    private static final Map<String, UserInfo> users = new HashMap<>();
    /** owner user name -> target user name -> conversation */
    private static final Map<String, Map<String, Conversation>> conversations = new HashMap<>();
    private static final List<Object> receivers = new CopyOnWriteArrayList<>();
    private static String defaultAppKey = "";
    private static UserInfo me;
    private static int nextMessageId = 1;
    private static long nextServerMessageId = 1;

    private ImStore() {
    }

    public static synchronized void init(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("JPUSH_APPKEY") != null) {
                defaultAppKey = String.valueOf(info.metaData.get("JPUSH_APPKEY"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            defaultAppKey = "";
        }
    }

    private static UserInfo user(String userName, String appKey) {
        UserInfo user = users.get(userName);
        if (user == null) {
            user = new UserInfo(users.size() + 1, userName, appKey == null ? defaultAppKey : appKey);
            users.put(userName, user);
        }
        return user;
    }

    public static synchronized UserInfo myInfo() {
        return me;
    }

    /** Any non-empty user name signs in, with its registered nickname; its conversations and the messages that came while it was away (also in an earlier start) are kept. */
    public static void login(final String userName, String password, final BasicCallback callback) {
        final List<Conversation> withOffline = new ArrayList<>();
        synchronized (ImStore.class) {
            if (userName != null && !userName.isEmpty()) {
                me = user(userName, null);
                me.nickname = registeredNickname(userName);
                load(userName);
                for (Conversation conv : conversations(userName).values()) {
                    if (!conv.offline.isEmpty()) {
                        withOffline.add(conv);
                    }
                }
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (userName == null || userName.isEmpty()) {
                    callback.gotResult(CODE_INVALID_USER_NAME, "user name is empty");
                    return;
                }
                callback.gotResult(0, "Success");
                for (Conversation conv : withOffline) {
                    List<Message> list;
                    synchronized (ImStore.class) {
                        list = new ArrayList<>(conv.offline);
                        conv.offline.clear();
                    }
                    dispatch(new OfflineMessageEvent(conv, list));
                }
            }
        });
    }

    /** The nickname the app's backend gave the user when it registered the user with the service, or null. */
    private static String registeredNickname(String userName) {
        Object data = service("users", "username", userName);
        return data == null || data.toString().isEmpty() ? null : data.toString();
    }

    /** Asks the service's stand-in (over HTTP, in the backend stand-in's data) at v1/PATH with the params; answers its data, or null. */
    private static Object service(String path, String... params) {
        try {
            StringBuilder q = new StringBuilder();
            for (int i = 0; i + 1 < params.length; i += 2) q.append(i == 0 ? "?" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
            URL url = new URL("http://api.im-service.example/v1/" + path + q);
            try (InputStream in = url.openStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return JSON.parseObject(s.hasNext() ? s.next() : "{}").get("data");
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** Adds the messages the service keeps that the user sent or was sent and this store lacks; those received and not yet read came while away. */
    private static void load(String userName) {
        List<JSONObject> kept = new ArrayList<>();
        for (String side : new String[]{"from_id", "target_id"}) {
            Object data = service("messages/list", side, userName);
            if (data instanceof JSONArray) kept.addAll(((JSONArray) data).toJavaList(JSONObject.class));
        }
        kept.sort(Comparator.comparingLong(m -> m.getLongValue("chatmsg_id")));
        for (JSONObject m : kept) {
            boolean sent = userName.equals(m.getString("from_id")), read = "1".equals(m.getString("have_read"));
            String other = m.getString(sent ? "target_id" : "from_id");
            Conversation conv = conversations(userName).get(other);
            if (conv == null) {
                conv = new Conversation(userName, user(other, null));
                if (conv.target.nickname == null) conv.target.nickname = registeredNickname(other);
                conversations(userName).put(other, conv);
            }
            boolean known = false;
            for (Message x : conv.messages) known |= x.serverMessageId == m.getLongValue("chatmsg_id");
            if (known) continue;
            Message msg = new Message(nextMessageId++, conv, sent ? me : conv.target, new TextContent(m.getString("text")),
                    sent ? MessageDirect.send : MessageDirect.receive, m.getLongValue("create_time"), sent ? MessageStatus.send_success : MessageStatus.receive_success);
            msg.serverMessageId = m.getLongValue("chatmsg_id");
            msg.haveRead = read;
            msg.setUnreceiptCnt(sent && "1".equals(m.getString("need_receipt")) && !read ? 1 : 0);
            conv.messages.add(msg);
            if (!sent && !read) {
                conv.offline.add(msg);
                conv.unreadCount++;
            }
        }
    }

    public static synchronized void logout() {
        me = null;
    }

    private static Map<String, Conversation> conversations(String owner) {
        Map<String, Conversation> map = conversations.get(owner);
        if (map == null) {
            map = new LinkedHashMap<>();
            conversations.put(owner, map);
        }
        return map;
    }

    public static synchronized Conversation singleConversation(String userName, String appKey, boolean create) {
        if (me == null || userName == null) {
            return null;
        }
        Map<String, Conversation> map = conversations(me.getUserName());
        Conversation conv = map.get(userName);
        if (conv == null && create) {
            conv = new Conversation(me.getUserName(), user(userName, appKey));
            map.put(userName, conv);
        }
        return conv;
    }

    public static synchronized boolean deleteSingleConversation(String userName) {
        return me != null && conversations(me.getUserName()).remove(userName) != null;
    }

    static synchronized Message createSendMessage(Conversation conv, MessageContent content) {
        Message msg = new Message(nextMessageId++, conv, user(conv.owner, null), content, MessageDirect.send,
                System.currentTimeMillis(), MessageStatus.created);
        conv.messages.add(msg);
        return msg;
    }

    /** Delivers the message to the target's copy of the conversation, then reports completion and raises MessageEvent on the main thread. */
    public static void send(final Message msg, final boolean needReadReceipt) {
        final boolean ok;
        synchronized (ImStore.class) {
            ok = me != null && me.getUserName().equals(msg.conversation.owner) && msg.status != MessageStatus.send_success;
            msg.status = ok ? MessageStatus.send_going : MessageStatus.send_fail;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    deliver(msg, needReadReceipt);
                }
                if (msg.sendCompleteCallback != null) {
                    msg.sendCompleteCallback.gotResult(ok ? 0 : CODE_NOT_SIGNED_IN, ok ? "Success" : "not signed in");
                }
                if (ok) {
                    dispatch(new MessageEvent(msg));
                }
            }
        });
    }

    private static synchronized void deliver(Message msg, boolean needReadReceipt) {
        Conversation from = msg.conversation;
        String targetName = from.target.getUserName();
        Object kept = service("messages", "from_id", from.owner, "target_id", targetName, "create_time", String.valueOf(msg.getCreateTime()),
                "text", msg.getContent() instanceof TextContent ? ((TextContent) msg.getContent()).getText() : "", "need_receipt", needReadReceipt ? "1" : "0");
        msg.serverMessageId = kept instanceof JSONObject ? ((JSONObject) kept).getLongValue("chatmsg_id") : nextServerMessageId++;
        msg.status = MessageStatus.send_success;
        if (targetName.equals(from.owner)) {
            return;
        }
        msg.setUnreceiptCnt(needReadReceipt ? 1 : 0);
        // The receiver's copy goes only into this process's maps, whereas the JMessage service
        // pushes the message to the receiver's devices; here another device sees it only through
        // the kept record that load() fetches at its next sign-in.
        Map<String, Conversation> map = conversations(targetName);
        Conversation to = map.get(from.owner);
        if (to == null) {
            to = new Conversation(targetName, user(from.owner, null));
            map.put(from.owner, to);
        }
        Message copy = new Message(nextMessageId++, to, msg.getFromUser(), msg.getContent(), MessageDirect.receive,
                msg.getCreateTime(), MessageStatus.receive_success);
        copy.serverMessageId = msg.serverMessageId;
        to.messages.add(copy);
        to.offline.add(copy);
        to.unreadCount++;
    }

    /** Marks a received message read and clears the unread receipt on the sender's copy. */
    static void markRead(Message msg, final BasicCallback callback) {
        synchronized (ImStore.class) {
            msg.haveRead = true;
            Conversation conv = msg.conversation;
            Map<String, Conversation> senders = conversations.get(conv.target.getUserName());
            Conversation senderConv = senders == null ? null : senders.get(conv.owner);
            if (senderConv != null) {
                for (Message sent : senderConv.messages) {
                    if (sent.serverMessageId == msg.serverMessageId) {
                        // The sender's count is set to zero in place, and this method raises no
                        // MessageReceiptStatusChangeEvent, whereas the SDK tells the sender of the
                        // change through that event.
                        sent.setUnreceiptCnt(0);
                    }
                }
            }
        }
        service("messages/read", "chatmsg_id", String.valueOf(msg.serverMessageId));
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, "Success");
                }
            });
        }
    }

    public static void register(Object receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public static void unregister(Object receiver) {
        receivers.remove(receiver);
    }

    /** Calls each receiver's public onEvent/onEventMainThread/onEventBackgroundThread method that takes this event, on the main thread. */
    static void dispatch(final Object event) {
        for (final Object receiver : receivers) {
            for (final Method method : receiver.getClass().getMethods()) {
                String name = method.getName();
                if ((name.equals("onEvent") || name.equals("onEventMainThread") || name.equals("onEventBackgroundThread"))
                        && method.getParameterTypes().length == 1 && method.getParameterTypes()[0].isInstance(event)) {
                    // Every matching method, including onEvent and onEventBackgroundThread, runs
                    // on the main thread here, whereas the SDK runs those two off the main thread.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (!receivers.contains(receiver)) {
                                return;
                            }
                            try {
                                method.invoke(receiver, event);
                            } catch (InvocationTargetException e) {
                                Throwable cause = e.getCause();
                                throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
                            } catch (IllegalAccessException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    });
                }
            }
        }
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
