/*
 * Single callback that CBlockResetListener runs after it clears the on-screen keyboard.
 */
package cn.galvizo.ui;

public interface CBlockAction {
	void execute();
}
