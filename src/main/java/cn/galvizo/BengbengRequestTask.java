/*
 * Runnable that calls requestBengbengInfo on its navigator when a Handler runs it.
 */
package cn.galvizo;

final class BengbengRequestTask implements Runnable {
    final BlockNavigator owner;

    BengbengRequestTask(BlockNavigator navigator) {
        owner = navigator;
    }

    @Override
    public final void run() {
        owner.requestBengbengInfo();
    }
}
