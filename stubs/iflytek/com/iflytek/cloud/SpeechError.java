/*
 * Stand-in for iFlytek's speech SDK (MSC), which no registry serves: an error of the synthesiser.
 */
package com.iflytek.cloud;

public class SpeechError {
    private final int errorCode;
    private final String description;

    public SpeechError(int errorCode, String description) {
        this.errorCode = errorCode;
        this.description = description;
    }

    public String getErrorDescription() {
        return description;
    }
}
