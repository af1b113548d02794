/*
 * Holds a single text tag for EventBus posts, such as "response_error"; it is set only in the
 * constructor.
 */
package com.welravia.sem4.phone.service;

public class ServiceMessage {

    private String message;

    public ServiceMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
