package event;

/**
 * Posted by RevisePwdActivity after the password changed.
 */
public class PwdChangeEvent {
}
