package cn.tongdun.captchalib.track;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tongdun captcha's flow log: it keeps the events added to it.
 */
public final class FlowTrack {
    public static final String LOADING_START = "loading_start";
    public static final String LOADING_END = "loading_end";

    private final List<String> events = new ArrayList<>();

    public void addEvent(String event, String detail, boolean success) {
        events.add(event);
    }
}
