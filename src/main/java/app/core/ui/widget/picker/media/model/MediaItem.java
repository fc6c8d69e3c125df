package app.core.ui.widget.picker.media.model;

/**
 * One entry of the picker's media list. A duration above 0 (ms) marks a video.
 */
public class MediaItem {

    public String path;

    /**
     * In milliseconds; 0 or below means the item is not a video.
     */
    public long duration;
}
