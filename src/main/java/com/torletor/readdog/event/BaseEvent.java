package com.torletor.readdog.event;

/**
 * @Brife :事件基类
 */

public class BaseEvent {
}
