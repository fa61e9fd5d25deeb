/*
 * Runnable that calls requestRollInfo on its navigator when a Handler runs it.
 */
package cn.galvizo;

final class RollRequestTask implements Runnable {
    final BlockNavigator owner;

    RollRequestTask(BlockNavigator navigator) {
        owner = navigator;
    }

    @Override
    public final void run() {
        owner.requestRollInfo();
    }
}
