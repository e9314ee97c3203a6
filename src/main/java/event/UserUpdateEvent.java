package event;

/**
 * Posted when the mine tab is chosen; MineFragment reloads.
 */
public class UserUpdateEvent {
}
