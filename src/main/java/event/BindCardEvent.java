package event;

/**
 * Posted by AddCardActivity once the server accepts a new withdrawal account.
 */
public class BindCardEvent {
}
