package event;

/**
 * Asks MainActivity to show the home page; UserManager.logout posts it.
 */
public class HomeTabEvent {
}
