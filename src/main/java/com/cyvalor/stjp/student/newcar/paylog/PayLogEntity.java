/*
 * One log row as Gson fills it: order id, title and time stay as strings, and price is the only
 * number.
 */
package com.cyvalor.stjp.student.newcar.paylog;

/**
 * One paid order of the student's payment log.
 */
public class PayLogEntity {

    private String order_id;
    private String title;
    /**
     * In yuan; PayLogActivity sums it for the header.
     */
    private float price;
    private String time;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * A float keeps about seven significant digits, so summing many prices can show small rounding
     * errors.
     */
    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
