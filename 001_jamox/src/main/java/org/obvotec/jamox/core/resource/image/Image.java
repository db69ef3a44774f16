package org.obvotec.jamox.core.resource.image;

import java.io.IOException;

import org.obvotec.jamox.graphics.Drawable;
import org.obvotec.jamox.graphics.GraphicsAdapter;

/**
 * An image.
 * 
 */
public interface Image extends Drawable {

	/**
	 * Loads and prepares the image.
	 * If this method is not invoked, the image will be loaded automatically.
	 * @throws IOException 
	 */
	void load() throws IOException;
	
	/**
	 * Draws the image into the graphics at the specified coordinate.
	 * Call {@link #load()} before using this method.
	 * 
	 * @param graphics the graphics
	 * @param x the x coordinate position of the left-top corner
	 * @param y the y coordinate position of the left-top corner
	 */
	void draw(GraphicsAdapter graphics, int x, int y);

	/**
	 * Returns the width of the image.
	 * 
	 * @return the width
	 */
	int getWidth();

	/**
	 * Returns the height of the image.
	 * 
	 * @return the height
	 */
	int getHeight();

	/**
	 * Disposes internal resources.
	 */
	void dispose();
}
