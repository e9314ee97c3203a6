/*
 * One process-wide millisecond timestamp, shared by every caller.
 */
package common;

/**
 * Shared anti-double-tap time: callers compare System.currentTimeMillis() with lastClickTime and
 * store the time of each accepted click.
 */
public class ClickUtil {

    public static long lastClickTime;
}
