package com.welravia.sem4.phone.control;

import com.google.gson.JsonObject;

import stub.host.AppHost;

/** The walk the remote-control tests share: log in, open remote control, confirm with the code. */
final class ControlWalk {
    private ControlWalk() {
    }

    /** Logs in and opens the remote-control page from the home page's button. */
    static AppHost open(String account, String password) {
        AppHost host = AppHost.start();
        host.logIn(account, password);
        host.tap("tv_control");
        return host;
    }

    /** Types the safety code into the dialog that asks for it and confirms. */
    static void confirm(AppHost host, String code) {
        host.type("input_pwd", code);
        host.tap("btn_confrim");
    }

    /** Taps a control and waits for the result poll to report. */
    static void command(AppHost host, String idName) {
        host.tap(idName);
        host.waitSeconds(2);
    }

    /** The reported state of the car. */
    static JsonObject car(AppHost host, String tid) {
        return host.server().vehicles().state(tid);
    }
}
