package com.welravia.sem4.phone.music.lrcview;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One line of an LRC lyric: its start time in milliseconds and its text.
 */
class LrcEntry implements Comparable<LrcEntry> {
    private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d{1,3}):(\\d{1,2})(?:[.:](\\d{1,3}))?\\]");

    final long time;
    final String text;

    LrcEntry(long time, String text) {
        this.time = time;
        this.text = text;
    }

    /**
     * The timed lines of an LRC text, by time. A line may carry several time tags
     * ("[00:12.30][01:40.00]text"); lines without a time tag (title, artist...) are left out.
     */
    static List<LrcEntry> parse(String lrcText) {
        List<LrcEntry> entries = new ArrayList<>();
        if (TextUtils.isEmpty(lrcText)) {
            return entries;
        }
        for (String line : lrcText.split("\\r?\\n|\\r")) {
            Matcher matcher = TIME_TAG.matcher(line.trim());
            List<Long> times = new ArrayList<>();
            int end = 0;
            while (matcher.find() && matcher.start() == end) {
                long minutes = Long.parseLong(matcher.group(1));
                long seconds = Long.parseLong(matcher.group(2));
                String fraction = matcher.group(3);
                long millis = 0;
                if (fraction != null) {
                    // ".5" is 500 ms, ".50" is 500 ms, ".500" is 500 ms.
                    millis = Long.parseLong(fraction);
                    for (int i = fraction.length(); i < 3; i++) {
                        millis *= 10;
                    }
                }
                times.add((minutes * 60 + seconds) * 1000 + millis);
                end = matcher.end();
            }
            String text = line.trim().substring(end).trim();
            for (long time : times) {
                entries.add(new LrcEntry(time, text));
            }
        }
        Collections.sort(entries);
        return entries;
    }

    /**
     * Index of the line sung at this time: the last one that starts at or before it, 0 before the
     * first line.
     */
    static int find(List<LrcEntry> entries, long time) {
        int index = 0;
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).time <= time) {
                index = i;
            } else {
                break;
            }
        }
        return index;
    }

    @Override
    public int compareTo(LrcEntry other) {
        return Long.compare(time, other.time);
    }
}
