package cn.galvizo.ctrl;

/**
 * Items move callback.
 */
public interface ItemMoveListener
{
    /**
     * Called when an item moves from one position to another.
     *
     * @param fromPosition
     *            the old position
     * @param toPosition
     *            the new position
     */
    void onPositionChanged(int fromPosition, int toPosition);
}
