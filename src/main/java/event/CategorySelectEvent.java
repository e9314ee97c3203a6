/*
 * An immutable message naming a category for the recycle tab to switch to. It also carries an
 * optional spu id, where null means no spu is opened.
 */
package event;

/**
 * Category to show on the recycle tab; spuId, when not null, is the spu to open in it.
 */
public class CategorySelectEvent {

    private int categoryId;
    private Integer spuId;

    public CategorySelectEvent(int categoryId, Integer spuId)
    {
        this.categoryId = categoryId;
        this.spuId = spuId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public Integer getSpuId() {
        return spuId;
    }
}
