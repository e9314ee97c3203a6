/*
 * Carries the record page's search text as an order id; it is stored as given, including empty or
 * null.
 */
package event;

/**
 * The search-box keyword for the record page, used as the order id filter.
 */
public class RecordFilterEvent {

    private String orderId;

    public RecordFilterEvent(String orderId)
    {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
