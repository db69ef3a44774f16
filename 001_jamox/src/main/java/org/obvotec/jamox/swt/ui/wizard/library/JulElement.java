/*
 * A list element for a single jul file. setJulPath stores the path and parses the file: it loads
 * the BDML through ResourceFinder, takes the first block of the first system and builds a
 * BlockModel from it. The display getters return null or an empty string until a block exists,
 * while getOriginal needs only the path.
 */
package org.obvotec.jamox.swt.ui.wizard.library;

import java.net.URL;
import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.classic.resource.image.SwtFigureImageSource;
import org.obvotec.jamox.classic.resource.image.SwtImage;
import org.obvotec.jamox.classic.util.ResourceFinder;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.block.Blocks;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.resource.image.CachedImage;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.jamox.core.xml.simplexml.library.Jul;
import org.obvotec.jamox.core.xml.simplexml.model.Bdml;
import org.obvotec.jamox.core.xml.simplexml.model.BdmlSerializeDeserializeException;
import org.obvotec.jamox.core.xml.simplexml.model.BdmlUnmarshaller;
import org.obvotec.jamox.core.xml.simplexml.model.XMLBlock;
import org.obvotec.jamox.core.xml.simplexml.model.XMLSystem;

/**
 * Element class to represent jul.
 *
 */
public class JulElement implements AddedableElement {
    
    /**
     * Null until setJulPath parses successfully; after a failed parse it keeps its earlier value.
     */
    private BlockModel block;
    
    private String julPath;
    
    /**
     * Constructor.
     */
    public JulElement() {
    }
    
    /**
     * The path is stored before parsing, so getOriginal still works if parsing fails.
     */
    public void setJulPath(final String julPath) {
        this.julPath = julPath;
        createBlock(julPath);
    }
    
    public String getJulPath() {
        return this.julPath;
    }
    
    private void createBlock(final String julFilePath) {
        try {
            final BdmlUnmarshaller unmar = new BdmlUnmarshaller();
            final URL julFileUrl = ResourceFinder.getResourceURL(julFilePath);
            unmar.unmarshal(julFileUrl);
            final Bdml deserializeBdml = unmar.getBdml();
            final List<XMLSystem> systems = deserializeBdml.getSystem();
            // Only the first system and its first block are read; any other blocks in the file are
            // ignored.
            final List<XMLBlock> blocks = systems.get(0).getBlocks();
            final XMLBlock blockElement = blocks.get(0);
            this.block = Blocks.createBlockFromXml(blockElement);
        } catch (final BdmlSerializeDeserializeException e) {
            // The parse error is shown to the user and not rethrown, so the block stays as it was.
            MsgUtil.showException(e);
        }
    }

    @Override
    public Image getImage() {
        Image i = null;
        if (this.block == null) {
            return i;
        }
        // An empty icon expression gives a null image. A non-empty one is loaded from its resource
        // URL, and the figure is drawn as the image if that does not succeed.
        if(!ParameterElements.getParameterExpression(block.getFigure(), ParameterKey.ICON).equals("")) { //$NON-NLS-1$
            final URL imageUrl = ResourceFinder.getResourceURL(ParameterElements.getParameterExpression(block.getFigure(), ParameterKey.ICON));
            if (imageUrl != null) {
                i = ImageDescriptor.createFromURL(imageUrl).createImage();
            }
            // The fallback used when the icon path gave no image.
            if (i == null) {
                final CachedImage<Image> providerImage = new SwtImage(new SwtFigureImageSource(this.block.getFigure()));
                i = providerImage.getImage();
            }
        }
        return i;
    }

    @Override
    public String getName() {
        if(this.block == null) {
            return ""; //$NON-NLS-1$
        }
        return this.block.getName();
    }

    @Override
    public String getNote() {
        if(this.block == null) {
            return ""; //$NON-NLS-1$
        }
        return this.block.getBlockType();
    }

    /**
     * Uses only the path, so it works even when the block never loaded.
     */
    @Override
    public Jul getOriginal() {
        final Jul jul = new Jul();
        jul.setSrc(this.julPath);
        return jul;
    }

    @Override
    public String getType() {
        // The type label is shown only once a block has loaded.
        if(this.block == null) {
            return ""; //$NON-NLS-1$
        }
        return Messages.getString("JulElement.0"); //$NON-NLS-1$
    }
}
