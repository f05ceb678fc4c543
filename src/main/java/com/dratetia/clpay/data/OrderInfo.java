/*
 * Mutable order record; AndroidPayChannel needs a non-empty orderId before it launches.
 */
package com.dratetia.clpay.data;

public class OrderInfo {
    public String orderId;
    public String subject;
    public int type;
}
