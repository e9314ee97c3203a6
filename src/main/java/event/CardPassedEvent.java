package event;

/**
 * Posted by PassCardActivity after cards are submitted.
 */
public class CardPassedEvent {
}
