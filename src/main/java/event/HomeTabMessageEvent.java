package event;

/**
 * Asks MainActivity to show the home page.
 */
public class HomeTabMessageEvent {
}
