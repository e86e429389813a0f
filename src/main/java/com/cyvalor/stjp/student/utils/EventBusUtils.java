/*
 * Routes register, unregister and post through the default EventBus instance, so every caller
 * shares one bus. Each register should be paired with an unregister.
 */
package com.cyvalor.stjp.student.utils;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtils {

    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
