package event;

/**
 * Posted after a balance change (withdrawal, commission transfer, card edit).
 */
public class RefreshEvent {
}
