package app.core.base.api.nav.model.speech;

/**
 * Reply of the speech recognition service: code "0" means recognised, and result.text holds
 * what was said.
 */
public class SpeechResponse {
    public String code;
    public Result result;

    /**
     * The recognised text.
     */
    public static class Result {
        public String text;
    }
}
