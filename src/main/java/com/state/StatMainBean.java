/*
 * Holds one statistics point: event names an Event constant and data carries its payload; nothing
 * is checked, so either field stays null until set.
 */
package com.state;

/**
 * 统计打点的外层：事件名（Event 的常量名）和事件数据，以 JSON 经 RPCClient.sendPoint 上报。
 */
public class StatMainBean<T> {
    private String event;
    private T data;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
