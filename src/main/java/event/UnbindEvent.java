package event;

/**
 * Posted by UnbindActivity after an account is unbound.
 */
public class UnbindEvent {
}
