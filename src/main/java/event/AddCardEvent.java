/*
 * Carries one scanned card value to its subscriber: an int type tag and the scanned text, both
 * fixed when the event is built.
 */
package event;

/**
 * A scanned card value: type 100 is the card number, 200 the card password.
 */
public class AddCardEvent {

    private int type;
    private String content;

    public AddCardEvent(int type, String content)
    {
        this.type = type;
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
