package app.core.ui.widget.picker.media.selection;

/**
 * Holder that hands out the one ImageSelector.
 */
public class ImageSelectorHost {

    /**
     * Returns the same instance as ImageSelector.getInstance(); no state lives here.
     */
    public static ImageSelector getInstance() {
        return ImageSelector.getInstance();
    }
}
