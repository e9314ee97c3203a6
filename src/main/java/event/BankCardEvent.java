package event;

/**
 * Posted after a bank card or certification change; MineFragment reloads its home data.
 */
public class BankCardEvent {
}
