/*
 * Empty event class with no fields; its type is its only content.
 */
package com.cyvalor.stjp.student.newcar.homepage.findinfo;

public class FindAllInfoEvent {
}
