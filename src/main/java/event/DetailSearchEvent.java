/*
 * Holds the keyword that a subscriber of the detail page receives; the value is fixed when the
 * event is built.
 */
package event;

/**
 * Posted by TradeRecordFragment when it moves to the detail page.
 */
public class DetailSearchEvent {

    private String keyword;

    public DetailSearchEvent(String keyword)
    {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
