package com.cyvalor.stjp.student.newcar.homepage.findinfo;

/**
 * Marker event with no fields, posted after a message is opened or marked read.
 */
public class FindInfoEvent {
}
