package cn.galvizo.ctrl;

/**
 * Declares no members, so implementing it adds no methods to a class.
 */
public interface PlaceholderMarker
{
}
