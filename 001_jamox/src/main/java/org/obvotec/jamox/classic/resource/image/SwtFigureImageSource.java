/*
 * Renders a GridElementFigure into a new SWT Image of the figure's own size. loadImage prepares
 * the figure (a ParameterElement first gets a 10-point font parameter), shows it, centres it at
 * half its size and allocates a blank image. It then draws the figure through an
 * SwtGraphicsAdapter. If drawing changes the figure's width or height, the first image is disposed
 * and preparation and drawing run once more at the new size.
 */
package org.obvotec.jamox.classic.resource.image;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.obvotec.jamox.classic.graphics.SwtGraphicsAdapter;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.resource.image.ImageSource;
import org.obvotec.jamox.figure.GridElementFigure;
import org.obvotec.jamox.graphics.FontInfo;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.model.ParameterElement;

/**
 * 図形からイメージを生成する {@link ImageSource}。
 * 
 */
public class SwtFigureImageSource implements ImageSource<Image> {
	private GridElementFigure figure;

	/**
	 * {@link GridElementFigure 図形}からImageを生成するImageSourceを生成します。
	 * 
	 * @param figure 変換対象の図形
	 */
	public SwtFigureImageSource(GridElementFigure figure) {
		if (figure == null)
			throw new NullPointerException();

		this.figure = figure;
	}

	@Override
	public Image loadImage() {
		Image image = initFigureAndCreateImage();
		// The size is read after preparation so that a change made during drawing can be detected.
		int oldWidth = this.figure.getWidth();
		int oldHeight = this.figure.getHeight();
		drawFigureToImage(image);
		// For example, a 40x20 figure that becomes 60x20 while drawing has its 40x20 image
		// disposed and is redrawn into a 60x20 image; only one retry is made.
		if (oldWidth != this.figure.getWidth() || oldHeight != this.figure.getHeight()) {
			image.dispose();
			image = initFigureAndCreateImage();
			drawFigureToImage(image);
		}
		return image;
	}

	private Image initFigureAndCreateImage() {
		
		// ParameterElementの場合はfontパラメータをここで設定する
		if (this.figure instanceof ParameterElement) {
			FontInfo font = new FontInfo(null, SWT.NONE, 10.0F);
			ParameterElements.setParameterExpression((ParameterElement) this.figure, "font", font.toFontText(), true);
		}
		this.figure.show();
		
		// Integer division: a 41x20 figure gets centre (20, 10), the middle of the image created
		// below.
		this.figure.setCenterX(this.figure.getWidth() / 2);
		this.figure.setCenterY(this.figure.getHeight() / 2);
		return new Image(null, this.figure.getWidth(), this.figure.getHeight());
	}

	private void drawFigureToImage(Image image) {
		GC swtGC = new GC(image);
		GraphicsAdapter graphicAdapter = new SwtGraphicsAdapter(swtGC);
		this.figure.draw(graphicAdapter);
		// The adapter is disposed before the GC it wraps.
		graphicAdapter.dispose();
		swtGC.dispose();
	}
}
