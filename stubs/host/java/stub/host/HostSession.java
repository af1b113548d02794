/*
 * Part of the stand-in for the phone (see AppHost): the session that the start command runs.
 */
package stub.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the app, then performs the actions of the script named by the system property
 * host.script (standard input when it is not set), one a line:
 * tap ID, press ID, release ID, type ID TEXT, enter ID (the keyboard's action key), pick ID ROW,
 * back, wait SECONDS, text LABEL, refresh ID, more ID,
 * album PICTURE (what the phone's album and camera hand out from then on), restart (close the
 * app and start it again from its icon), hold ID SECONDS (press and hold), mic SOUND (what the
 * phone's microphone hears from then on), finger (the enrolled finger on the sensor),
 * push TITLE | TEXT | EXTRA (the push service delivers a notification to the logged-in user, EXTRA
 * its JSON), open (taps the last one delivered), expire (the server expires the logged-in
 * session), elsewhere (the same account logs in on another device), # comment.
 * In a line, {sms:PHONE} stands for the last SMS code that the phone number received, as the
 * user would read it off the phone.
 * An action that cannot be done is printed with "!" and the session goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class HostSession {
    private static final Pattern SMS = Pattern.compile("\\{sms:(\\d+)}");

    @Test
    public void run() throws IOException {
        // The phone's media player plays any song file as three minutes of sound.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(180000, 0));
        AppHost host = AppHost.start();
        String script = System.getProperty("host.script");
        try (BufferedReader in = script == null
                ? new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))
                : Files.newBufferedReader(Paths.get(script), StandardCharsets.UTF_8)) {
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                try {
                    perform(host, line);
                } catch (RuntimeException e) {
                    System.out.println("! " + e);
                }
            }
        }
    }

    private static void perform(AppHost host, String line) {
        Matcher sms = SMS.matcher(line);
        StringBuffer withCodes = new StringBuffer();
        while (sms.find()) {
            String code = host.server().accounts().smsCode(sms.group(1));
            sms.appendReplacement(withCodes, code == null ? "" : code);
        }
        line = sms.appendTail(withCodes).toString();
        String[] words = line.split("\\s+", 3);
        String arg = words.length > 1 ? line.substring(words[0].length()).trim() : "";
        switch (words[0]) {
            case "tap":
                if (words.length > 2) {
                    String[] row = words[2].trim().split("\\s+");
                    host.tapInRow(words[1], row[0], Integer.parseInt(row[1]));
                } else {
                    host.tap(arg);
                }
                break;
            case "type":
                host.type(words[1], words.length > 2 ? words[2] : "");
                break;
            case "enter":
                host.enter(arg);
                break;
            case "pick":
                host.pick(words[1], Integer.parseInt(words[2]));
                break;
            case "press":
                host.press(arg);
                break;
            case "release":
                host.release(arg);
                break;
            case "back":
                host.back();
                break;
            case "wait":
                host.waitSeconds(Integer.parseInt(arg));
                break;
            case "text":
                host.tapText(arg);
                break;
            case "refresh":
                host.pullRefresh(arg);
                break;
            case "more":
                host.loadMore(arg);
                break;
            case "restart":
                host.restart();
                break;
            case "finger":
                host.touchFingerprint();
                break;
            case "album":
                host.album(new java.io.File(arg));
                break;
            case "hold":
                host.hold(words[1], Integer.parseInt(words[2]));
                break;
            case "mic":
                host.microphone(new java.io.File(arg));
                break;
            case "push":
                String[] push = arg.split("\\|", 3);
                host.push(push[0].trim(), push.length > 1 ? push[1].trim() : "", push.length > 2 ? push[2].trim() : "{}");
                break;
            case "open":
                host.openPush();
                break;
            case "expire":
                host.expireSession();
                break;
            case "elsewhere":
                host.logInElsewhere();
                break;
            default:
                throw new IllegalArgumentException("Unknown action " + words[0]);
        }
    }
}
