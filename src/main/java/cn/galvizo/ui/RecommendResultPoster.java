/*
 * Runnable that ends a recommend request: cancels the progress dialog and, when a message was
 * given, shows it in a notice dialog.
 */
package cn.galvizo.ui;

final class RecommendResultPoster implements Runnable {

    final CBlockRecommend recommend;
    private final String message;

    RecommendResultPoster(CBlockRecommend cblockrecommend, String s) {
        this.recommend = cblockrecommend;
        message = s;
    }

    @Override
    public final void run() {
        if (recommend.progressDialog != null) {
            recommend.progressDialog.cancel();
        }
        // A null message means nothing to report, so only the progress dialog is closed.
        if (null != message) {
            recommend.createDialog("\u6E29\u99A8\u63D0\u793A", message, "\u786E\u5B9A");
        }
    }
}
