package cn.galvizo.ctrl;

import android.widget.ImageView;

import cn.galvizo.DrawableCallback;

/**
 * Callback bound to an image view of the scroll image.
 */
final class ScrollImageViewBinder implements DrawableCallback
{
    /**
     * Outer instance.
     */
    final ymScrollImage scrollImage;

    /**
     * Holds the bound image view.
     */
    private final ImageView imageView;

    /**
     * Constructs and assigns outer instance.
     *
     * @param scrollImage
     *            the outer instance
     * @param imageView
     *            the bound image view
     */
    ScrollImageViewBinder(ymScrollImage scrollImage, ImageView imageView)
    {
        // Only stores the scroll image and one image view; no callback methods are declared in
        // this class.
        this.scrollImage = scrollImage;
        this.imageView = imageView;
    }
}
