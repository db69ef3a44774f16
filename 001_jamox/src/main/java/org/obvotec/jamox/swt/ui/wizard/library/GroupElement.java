/*
 * A list element that stands for a named group of jul file paths with an optional image.
 * getOriginal turns it into a library Group with one Jul per stored path, in list order. getImage
 * loads the group image through ResourceFinder, and getNote and getType supply the display texts.
 */
package org.obvotec.jamox.swt.ui.wizard.library;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.obvotec.jamox.classic.util.ResourceFinder;
import org.obvotec.jamox.core.xml.simplexml.library.Group;
import org.obvotec.jamox.core.xml.simplexml.library.Jul;

/**
 * Element class to represent a group of Juls.
 *
 */
public class GroupElement implements AddedableElement {
    
    private String name = ""; //$NON-NLS-1$
    private String imagePath = ""; //$NON-NLS-1$
    /**
     * setJulFileList replaces this with the caller's own list without copying it, so later addJul
     * and removeJul calls change that list; getJulFileList returns a read-only view.
     */
    private List<String> julList = new ArrayList<String>();
    
    /**
     * Constructor.
     */
    public GroupElement() {
    }
    
    public void setName(final String name) {
        this.name = name;
    }
    
    @Override
    public String getName() {
        return this.name;
    }
    
    public void setJulFileList(final List<String> julFileList) {
        this.julList = julFileList;
    }
    
    public void addJul(final String julFilePath) {
        this.julList.add(julFilePath);
    }
    
    public boolean removeJul(final String julFilePath) {
        // Removes only the first equal entry and returns false if the path is absent.
        return this.julList.remove(julFilePath);
    }
    
    public List<String> getJulFileList() {
        return Collections.unmodifiableList(this.julList);
    }
    
    public void setImagePath(final String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return this.imagePath;
    }
    
    @Override
    public Group getOriginal() {
        final Group group = new Group();
        group.setName(this.name);
        group.setImage(this.imagePath);
        for (final String julPath:this.julList){
            final Jul jul = new Jul();
            jul.setSrc(julPath);
            group.getJuls().add(jul);
        }
        return group;
    }

    @Override
    public Image getImage() {
        // An image is created only for a non-empty path that resolves; each call creates a new SWT
        // Image, which its user must dispose.
        if(this.imagePath != null && !this.imagePath.equals("") && ResourceFinder.getResourceURL(this.imagePath) != null) { //$NON-NLS-1$
            return ImageDescriptor.createFromURL(ResourceFinder.getResourceURL(this.imagePath)).createImage();
        } else {
            return null;
        }
    }

    @Override
    public String getNote() {
        // The note is the message text followed by the path count, for example the message plus
        // "3" for three juls.
        return Messages.getString("GroupElement.1") + julList.size(); //$NON-NLS-1$
    }

    @Override
    public String getType() {
        return Messages.getString("GroupElement.0"); //$NON-NLS-1$
    }
}
