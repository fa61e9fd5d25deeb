/*
 * Ends a goods-info load with a message: it cancels the progress dialog, reloads the block's data,
 * then shows dialog 101 with the block's lastError and the code and name captured at construction.
 */
package cn.galvizo.ui;

final class GoodsInfoReloadRunnable implements Runnable {
    final CBlockGoodsInfo info;
    private final short code;
    private final String name;
    
    GoodsInfoReloadRunnable(final CBlockGoodsInfo info1, final short code1, final String name1) {
        info = info1;
        code = code1;
        name = name1;
    }
    
    @Override
    public final void run() {
    	if(info.progressDialog != null) {
            info.progressDialog.cancel();
        }
        info.onLoadData();
        info.showDialog(101, info.lastError, code, name);
    }
}
