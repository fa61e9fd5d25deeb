package cn.galvizo.ui;

/**
 * Runnable that shows the stored message in an untitled manager dialog with one confirm button
 * when run.
 */
final class TelOrderMessageTask implements Runnable
{
    private final String message;
    final CBlockTelOrderManager manager;
    
    TelOrderMessageTask(final CBlockTelOrderManager manager, final String message) {
        this.manager = manager;
        this.message = message;
    }
    
    @Override
    public final void run() {
        this.manager.createDialog("", this.message, "确定");
    }
}
