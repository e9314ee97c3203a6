package decoration;

/**
 * The same list spacing as SpaceItemDecoration, under the name WithdrawActivity uses.
 */
public class SpacingItemDecoration extends SpaceItemDecoration {

    public SpacingItemDecoration(int leftRight, int topBottom) {
        super(leftRight, topBottom);
    }
}
