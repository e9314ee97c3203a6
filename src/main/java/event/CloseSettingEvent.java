package event;

/**
 * Posted by UserManager.logout; SettingActivity finishes on it.
 */
public class CloseSettingEvent {
}
