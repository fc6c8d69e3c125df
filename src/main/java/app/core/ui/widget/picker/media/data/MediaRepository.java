package app.core.ui.widget.picker.media.data;

import java.util.ArrayList;
import java.util.List;

import app.core.ui.widget.picker.media.model.MediaItem;

/**
 * Process-wide holder of the media list that the picker loaded; empty until the picker fills it.
 */
public class MediaRepository {

    private static final MediaRepository INSTANCE = new MediaRepository();

    /**
     * Public and reassignable; every caller of getInstance shares this one list.
     */
    public List<MediaItem> mediaItems = new ArrayList<>();

    public static MediaRepository getInstance() {
        return INSTANCE;
    }
}
