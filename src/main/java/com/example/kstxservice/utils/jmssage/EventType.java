package com.example.kstxservice.utils.jmssage;

/**
 * 聊天模块通过 EventBus 发出的事件类型
 */
public enum EventType {
    createConversation
}
