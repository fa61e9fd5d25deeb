package cn.galvizo.ctrl;

/**
 * Marker type held by {@link ymListView}.
 */
public interface ScrollMarker
{
}
