/*
 * Supplies each library node's text and an icon sized to the viewer's current image size, scaling
 * node images on demand. Scaled copies are cached per original image and per size, and are
 * disposed along with the provider. Original images are returned untouched and are never disposed
 * here.
 */
package org.obvotec.jamox.swt.ui.library;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Rectangle;
import org.obvotec.jamox.swt.ui.library.node.ILibraryNode;

/**
 * Library Tree Label Provider.
 * 
 */
public class LibraryTreeLabelProvider extends LabelProvider {

    private LibraryTreeViewer libraryTree;

    /**
     * Maps each original image to its scaled copies by size; every image stored here was created,
     * and is owned, by this provider.
     */
    private final Map<Image, Map<Integer, Image>> scaledImages = new HashMap<Image, Map<Integer, Image>>();

    /**
     * @param libraryTree ライブラリーツリービューア.
     */
    public LibraryTreeLabelProvider(LibraryTreeViewer libraryTree) {
        this.libraryTree = libraryTree;
    }

    /**
     * Get Label.
     * 
     * @param element ILibraryNode
     * @return String
     */
    @Override
    public String getText(Object element) {
        ILibraryNode node = (ILibraryNode)element;
        // A null node text becomes an empty label.
        if (node.getText() == null) {
            return ""; //$NON-NLS-1$
        }

        return node.getText();
    }

    /**
     * Get Image.
     * 
     * @param element ILibraryNode
     * @return Image(null: not exist)
     */
    @Override
    public Image getImage(Object element) {

        final ILibraryNode node = (ILibraryNode)element;

        if (node.getImage() == null) {
            return null;
        }

        final int imageSize = this.libraryTree.getImageSize();

        final Image originalImage = node.getImage();
        final Rectangle originalSize = originalImage.getBounds();

        // Only an image that is already exactly imageSize by imageSize is returned as is; a 40x32
        // image at size 40 is still scaled, and so stretched to 40x40.
        if (originalSize.width == imageSize && originalSize.height == imageSize) {
            return originalImage;
        }

        Map<Integer, Image> bySize = this.scaledImages.get(originalImage);
        if (bySize == null) {
            bySize = new HashMap<Integer, Image>();
            this.scaledImages.put(originalImage, bySize);
        }
        Image scaled = bySize.get(Integer.valueOf(imageSize));
        // A missing or already disposed copy is rebuilt. For example, a 16x16 icon at size 40 is
        // scaled once to 40x40 and then reused; after setImageSize(24), a second 24x24 copy is
        // cached beside it.
        if (scaled == null || scaled.isDisposed()) {
            final ImageData imageData = originalImage.getImageData().scaledTo(imageSize, imageSize);
            // The null device makes SWT use the current display.
            scaled = new Image(null, imageData);
            bySize.put(Integer.valueOf(imageSize), scaled);
        }
        return scaled;
    }

    @Override
    public void dispose() {
        // Disposes only the copies created here; the images held by the nodes stay alive.
        for (Map<Integer, Image> bySize : this.scaledImages.values()) {
            for (Image image : bySize.values()) {
                if (!image.isDisposed()) {
                    image.dispose();
                }
            }
        }
        this.scaledImages.clear();
        super.dispose();
    }
}
