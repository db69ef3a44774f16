package org.obvotec.jamox.swt.ui.library;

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

        if (originalSize.width == imageSize && originalSize.height == imageSize) {
            return originalImage;
        }

        final ImageData imageData = originalImage.getImageData().scaledTo(imageSize, imageSize);
        return new Image(null, imageData);
    }
}
