package app.core.ui.widget.picker.media.selection;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide selection of the picker, keyed by media path, limited to maxCount entries.
 */
public class ImageSelector {

    private static final ImageSelector INSTANCE = new ImageSelector();

    public int maxCount = 9;

    public final List<String> selectedPaths = new ArrayList<>();

    public static ImageSelector getInstance() {
        return INSTANCE;
    }

    /**
     * Removes the path if selected, else adds it. Returns false only when adding would pass maxCount.
     */
    public boolean toggleSelection(String path) {
        // Removing first lets a selected path be unselected even when the selection is full.
        if (selectedPaths.remove(path)) {
            return true;
        }
        // Uses >= so that, if maxCount is lowered below the current size, adds are still refused.
        if (selectedPaths.size() >= maxCount) {
            return false;
        }
        selectedPaths.add(path);
        return true;
    }
}
