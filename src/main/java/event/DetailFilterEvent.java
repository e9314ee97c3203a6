/*
 * Carries one keyword string to the detail page's subscriber; it is set at construction and never
 * changed.
 */
package event;

/**
 * The search-box keyword for the detail page.
 */
public class DetailFilterEvent {

    private String keyword;

    public DetailFilterEvent(String keyword)
    {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
