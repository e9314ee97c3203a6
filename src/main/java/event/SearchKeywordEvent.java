/*
 * An immutable holder for one keyword string: the constructor stores it unchanged and the getter
 * returns it.
 */
package event;

/**
 * A search keyword (an order number) for the trade record pages.
 */
public class SearchKeywordEvent {

    private String keyword;

    public SearchKeywordEvent(String keyword)
    {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
