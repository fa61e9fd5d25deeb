/*
 * Declares no methods, so implementing it adds only this type.
 */
package cn.galvizo.ctrl;

public interface PanelCallback
{
}
