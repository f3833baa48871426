/*
 * An event for the chat module's event bus, holding a type and an optional conversation. It is
 * filled through a nested builder.
 */
package com.example.kstxservice.utils.jmssage;

import cn.jpush.im.android.api.model.Conversation;

/**
 * 聊天模块通过 EventBus 发出的事件
 */
public class Event {
    private EventType type;
    private Conversation conversation;

    public static class Builder {
        /**
         * The builder fills one Event instance and build returns that same instance. Setters
         * called after build still change the event already handed out.
         */
        private final Event event = new Event();

        public Builder setType(EventType type) {
            event.type = type;
            return this;
        }

        public Builder setConversation(Conversation conversation) {
            event.conversation = conversation;
            return this;
        }

        public Event build() {
            return event;
        }
    }
}
