/*
 * Holds one string, set in the constructor and only read afterwards.
 */
package com.welravia.sem4.phone.message.bean;

public class TextBean {
    private String text;

    public TextBean(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
