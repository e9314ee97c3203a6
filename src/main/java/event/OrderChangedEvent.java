package event;

/**
 * Posted after an order's discount is edited or the order is revoked.
 */
public class OrderChangedEvent {
}
