/*
 * Receives an event name with an untyped payload that the receiver must cast.
 */
package com.calvotro.csyd.interf;

/**
 * ListenerManager 广播的接收者
 */
public interface IListener {
    void notifyEvent(String event, Object obj);
}
