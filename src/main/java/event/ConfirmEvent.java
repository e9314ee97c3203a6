package event;

/**
 * Posted by LoginActivity after a successful login; lists and the mine tab reload.
 */
public class ConfirmEvent {
}
