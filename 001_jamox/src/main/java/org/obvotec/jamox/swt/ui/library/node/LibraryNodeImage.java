/*
 * Chooses and supplies the icon for each library node. The static factory methods first look for a
 * GIF resource through getResource and wrap any hit in ImageFileLibraryNodeImage. Otherwise they
 * fall back to FigureLibraryNodeImage, which draws a block or label figure into an SWT image on
 * first request and then reuses it. setResourceFactory has to be called before any lookup finds a
 * file, because getResource builds the Resource with that shared factory.
 */
package org.obvotec.jamox.swt.ui.library.node;

import java.net.URL;

import org.eclipse.swt.graphics.Image;
import org.obvotec.jamox.classic.resource.image.SwtFigureImageSource;
import org.obvotec.jamox.classic.resource.image.SwtImage;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.factory.label.LabelType;
import org.obvotec.jamox.core.model.ParameterElements;
import org.obvotec.jamox.core.model.block.Block;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.resource.image.CachedImage;
import org.obvotec.jamox.core.xml.simplexml.library.BlockLibrary;
import org.obvotec.jamox.core.xml.simplexml.library.Group;
import org.obvotec.jamox.figure.BlockFigure;
import org.obvotec.jamox.figure.GridElementFigure;
import org.obvotec.jamox.library.BlockEntry;
import org.obvotec.jamox.resource.InvalidLocationException;
import org.obvotec.jamox.resource.Resource;
import org.obvotec.jamox.resource.ResourceFactory;

public abstract class LibraryNodeImage {

	/**
	 * Shared by every lookup and null until set; getResource uses it only after it has found a
	 * URL.
	 */
	private static ResourceFactory resourceFactory;

	/**
	 * ResourceFactory を設定する。
	 * 
	 * @param resourceFactory ResourceFactory
	 */
	public static void setResourceFactory(final ResourceFactory resourceFactory) {
		LibraryNodeImage.resourceFactory = resourceFactory;
	}

	/**
	 * SwtのImageを取得する。
	 * 
	 * @return SwtのImage
	 */
	public abstract Image getSwtImage();

	/**
	 * ライブラリノードの画像を作成する。
	 * 
	 * @param library アイコンを設定するライブラリ
	 * @return ライブラリノードの画像
	 */
	public static LibraryNodeImage createLibraryNodeImage(final BlockLibrary library) {
		// A library image named in the XML is tried first; "root" is the default.
		final String image = library.getImage();

		if (image != null && image.length() > 0) {
			final Resource resource = getResource(image);
			if (resource != null) {
				return new ImageFileLibraryNodeImage(resource);
			}
		}

		final Resource resource = getResource("root");
		return new ImageFileLibraryNodeImage(resource);
	}

	/**
	 * Julノードの画像を作成する。
	 * 
	 * @param figure アイコンを設定するfigure
	 * @return Julのイメージ
	 */
	public static LibraryNodeImage createJulNodeImage(final BlockFigure figure) {

		// The figure's ICON parameter names the resource to try; when no file is found, the figure
		// itself is drawn.
		final String iconFile = ParameterElements.getParameterExpression(figure, ParameterKey.ICON);
		final Resource resource = getResource(iconFile);

		if (resource != null) {
			return new ImageFileLibraryNodeImage(resource);
		}

		return new FigureLibraryNodeImage(figure);
	}

	/**
	 * ファクトリノードの画像を作成する。
	 * 
	 * @param figure アイコンを設定するfigure
	 * @param name 画像ファイルの名前
	 * @return ファクトリノードの画像
	 */
	public static LibraryNodeImage createFactoryNodeImage(final GridElementFigure figure, String name) {
		// A null name skips the file lookup entirely.
		if (name == null) {

			return new FigureLibraryNodeImage(figure);
		}

		final Resource resource = getResource(name);
		if (resource != null) {
			return new ImageFileLibraryNodeImage(resource);
		}

		return new FigureLibraryNodeImage(figure);
	}

	/**
	 * ブロックノードの画像を作成する。
	 * 
	 * @param groupName グループ名
	 * @param figureName フィギュアの名前
	 * @return ブロックノードの画像
	 */
	public static LibraryNodeImage createLibraryNodeImage(final String groupName, final String figureName) {
		final Resource resource = getResource(groupName + "/" + figureName);
		if (resource != null) {
			return new ImageFileLibraryNodeImage(resource);
		}

		// Example: group "math" with block "sum_all" falls back to the name "MATH_SUM_ALL", which
		// createFigure turns into a figure later.
		return new FigureLibraryNodeImage((groupName + "_" + figureName).toUpperCase());
	}

	/**
	 * グループノードの画像
	 * 
	 * @param group グループ
	 * @return グループノードの画像
	 */
	public static LibraryNodeImage createGroupNodeImage(final Group group) {
		// Tries three sources in turn: the path the group names, then "group/" plus the group
		// name, then the generic "group/group". It throws if none of them exists, so every group
		// node gets a file icon.
		Resource resource = null;

		final String imagePath = group.getImage();
		if (imagePath != null && imagePath.length() > 0) {
			resource = getResource(imagePath);
		}

		if (resource == null) {
			resource = getResource("group/" + group.getName());

		}

		if (resource == null) {
			resource = getResource("group/group");

		}

		if (resource == null) {
			throw new IllegalStateException();
		}

		return new ImageFileLibraryNodeImage(resource);
	}

	/**
	 * イメージをリソースから取得するImageFileLibraryNodeImage
	 * 
	 */
	static class ImageFileLibraryNodeImage extends LibraryNodeImage {

		CachedImage<Image> image;

		public ImageFileLibraryNodeImage(final Resource resource) {
			image = new SwtImage(resource);
		}

		@Override
		public Image getSwtImage() {
			return image.getImage();
		}
	}

	/**
	 * モデルからイメージを生成するFigureLibraryNodeImage
	 * 
	 */
	static class FigureLibraryNodeImage extends LibraryNodeImage {
		/**
		 * Exactly one of name or figure is set by the constructor. The figure is built from the
		 * name on first use, and the rendered image is created once and kept.
		 */
		private SwtImage originalImage;
		private GridElementFigure figure;
		private String name;

		/**
		 * コンストラクタ。
		 * 
		 *@param name moduleの名前
		 */
		FigureLibraryNodeImage(final String name) {
			this.name = name;
		}

		/**
		 * コンストラクタ。
		 * 
		 * @param figure modelのフィギュア
		 */
		FigureLibraryNodeImage(final GridElementFigure figure) {
			this.figure = figure;
		}

		@Override
		public Image getSwtImage() {
			// The figure has to exist before the image source can wrap it, so it is built first.
			if (figure == null) createFigure();
			if (originalImage == null) originalImage = new SwtImage(new SwtFigureImageSource(figure));
			return originalImage.getImage();
		}

		/**
		 * 名前からラベルまたはブロックのfigureを生成する。
		 */
		private void createFigure() {
			// Upper-case names starting with "LABEL" map to label figures. Other names are
			// lower-cased, for example "MATH_SUM_ALL" becomes "math_sum_all", the same key
			// LibraryNodeFactory used to find the block's display text.
			final boolean isLabel = name.startsWith("LABEL");

			if (isLabel) {
				figure = LabelType.valueOf(name).getLabelFigure();
			} else {
				final BlockEntry entry = Jamox.getInstance().getBlockCollection().getEntry(name.toLowerCase());

				final Block block = entry.createBlock();
				figure = block.getFigure();
			}
		}

	}

	/**
	 * ファイルリソースを取得する。
	 * 
	 * @param name 画像の名前
	 * @return ファイルリソース
	 */
	public static Resource getResource(final String name) {
		// Looks for "<name>.gif" under the library image folder on the classpath; a missing file
		// gives null, and a location the factory rejects is rethrown unchecked.
		final URL resourceUrl = LibraryNodeImage.class.getResource("/org/obvotec/jamox/image/library/" + name + ".gif");
		if (resourceUrl != null) {
			try {
				return resourceFactory.create(resourceUrl.toString());
			} catch (final InvalidLocationException e) {
				throw new RuntimeException(e);
			}
		}

		return null;
	}
}
