package util;

/**
 * Listener type taken by MyMarqueeView.setOnItemClickListener; no caller invokes it.
 */
public interface ItemClickListener {
}
