package org.obvotec.jamox.graphics;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.obvotec.jamox.core.resource.image.Image;
import org.obvotec.jamox.core.resource.image.ImageFactory;
import org.obvotec.jamox.core.resource.image.ImageSpec;
import org.obvotec.jamox.core.resource.image.NullImageFactory;

/**
 * グラフィックを扱うプラットフォームにアダプトするための抽象的なクラスです。This class is a abstraction
 * of the graphics function.
 * <p>
 * Graphicsクラスは、グラフィックス描画に関してデバイス非依存とすることを目的としています。
 * そのため，デバイスに含まれる色，フォント，拡張オプションなどは各Graphicsクラスで処理させることとし、
 * ユーザの持ち方をこのクラスで一元化するだけにとどまります。
 * </p>
 */
public abstract class GraphicsAdapter {

	/**
	 * 線種を表します。
	 */
	public static enum LineType {
		/**
		 * デフォルト
		 */
		DEFAULT,

		/**
		 * 点線
		 */
		DOT,
	}

	/**
	 * Options are only stored here, keyed by any object. A HashMap also takes a null name.
	 */
	private Map<Object, Object> renderingOptions;

	private FontProxy fontProxy;

	private ColorProxy foregroundColorProxy;

	private ColorProxy backgroundColorProxy;

	/**
	 * Defaults to NullImageFactory so drawImage has a factory before one is set. The constructor
	 * assigns it again.
	 */
	private ImageFactory imageFactory = new NullImageFactory();

	private static Log log = LogFactory.getLog(GraphicsAdapter.class);

	/**
	 * GraphicsObjectProxyFactoryから構築します。
	 * @param factory GraphicsObjectProxyFactory
	 */
	protected GraphicsAdapter(GraphicsObjectProxyFactory factory) {
		// createColorProxy is called twice: one result for the foreground and one for the
		// background.
		this(factory.createFontProxy(), factory.createColorProxy(), factory.createColorProxy());
	}

	/**
	 * FontProxyと描画色のProxyおよび背景色のProxyから、構築します。
	 * @param fontProxy FontProxy
	 * @param foregroundColorProxy 描画色のProxy
	 * @param backgroundColorProxy 背景色のProxy
	 */
	protected GraphicsAdapter(FontProxy fontProxy, ColorProxy foregroundColorProxy, ColorProxy backgroundColorProxy) {
		// All three proxies are required, because the methods below dereference them without
		// checks.
		if (fontProxy == null || foregroundColorProxy == null || backgroundColorProxy == null) throw new NullPointerException();
		this.fontProxy = fontProxy;
		this.foregroundColorProxy = foregroundColorProxy;
		this.backgroundColorProxy = backgroundColorProxy;

		this.renderingOptions = new HashMap<Object, Object>();
		this.imageFactory = new NullImageFactory();
		assert this.fontProxy != null;
	}

	/**
	 * ImageFactoryを指定する。
	 * @param imageFactory ImageFactory
	 */
	public void setImageFactory(ImageFactory imageFactory) {
		// Rejecting null means getImageFactory and drawImage never see a null factory.
		if (imageFactory == null) {
			throw new NullPointerException();
		}
		this.imageFactory = imageFactory;
	}

	/**
	 * ImageFactoryを返す。 {@link ImageSpec}から構築する。
	 * @return ImageFactory
	 */
	public ImageFactory getImageFactory() {
		return this.imageFactory;
	}

	/**
	 * 描画色の {@link ColorProxy}を返す。
	 * @return 描画色のProxy
	 */
	protected ColorProxy getForegroundColorProxy() {
		return this.foregroundColorProxy;
	}

	/**
	 * 背景色の {@link ColorProxy}を返す。
	 * @return 背景色のProxy
	 */
	protected ColorProxy getBackgroundColorProxy() {
		return this.backgroundColorProxy;
	}

	/**
	 * FontProxyを返す。
	 * @return FontProxy
	 */
	protected FontProxy getFontProxy() {
		return this.fontProxy;
	}

	/**
	 * 枠のみの四角形を(x, y)に幅(width)、高さ(height)で描く。
	 * @param x x値
	 * @param y y値
	 * @param width 幅
	 * @param height 高さ
	 */
	public abstract void drawRectangle(int x, int y, int width, int height);

	/**
	 * 塗りつぶされた四角形を(x, y)に幅(width)、高さ(height)で描く。
	 * @param x x値
	 * @param y y値
	 * @param width 幅
	 * @param height 高さ
	 */
	public abstract void fillRectangle(int x, int y, int width, int height);

	/**
	 * 枠のみの四角形を引数に指定された {@link Rectangle}で表現される領域に描く (x, y, w, h)
	 * は(x, y)に幅(width)、高さ(height)で描くを参照。
	 * @param rect Rectangle
	 */
	public void drawRectangle(Rectangle rect) {
		// The rectangle's fields are passed straight through. A null rect throws
		// NullPointerException.
		drawRectangle(rect.x, rect.y, rect.width, rect.height);
	}

	/**
	 * 塗りつぶされた四角形を引数に指定された {@link Rectangle}で表現される領域に描く (x, y, w, h)
	 * は (x, y)に幅(width)、高さ(height)で描くを参照。
	 * @param rect Rectangle
	 */
	public void fillRectangle(Rectangle rect) {
		fillRectangle(rect.x, rect.y, rect.width, rect.height);
	}

	/**
	 * 表示をしなくなったときに呼ぶ。 利用しているリソースを破棄する。
	 */
	public final void dispose() {
		// Only the font proxy is released here, before disposeImpl. The color proxies and anything
		// platform-specific are left to disposeImpl. Because this method is final, a subclass
		// cannot skip this step.
		this.fontProxy.dispose();
		disposeImpl();
	}

	/**
	 * 利用しているリソースを破棄する。
	 * Frameworkに依存する実装を待機化するため、プロキシでは実装しない。
	 * フレームワークで実装すること。
	 */
	protected abstract void disposeImpl();

	/**
	 * (x1, y1)から(x2, y2)までの線分を描く
	 * @param x1 始点のx値
	 * @param y1 始点のy値
	 * @param x2 終点のx値
	 * @param y2 終点のy値
	 */
	public abstract void drawLine(int x1, int y1, int x2, int y2);

	/**
	 * 枠線のみの楕円を(x, y)に幅(width)、高さ(height)で描く。
	 * @param x 楕円に外接する矩形の左上x値
	 * @param y 楕円に外接する矩形の左上y値
	 * @param width 幅
	 * @param height 高さ
	 */
	public abstract void drawOval(int x, int y, int width, int height);

	/**
	 * 枠線のみの楕円を引数に指定された{@link Rectangle}に収まるように楕円を描く。
	 * @param rect Rectangle
	 */
	public void drawOval(Rectangle rect) {
		drawOval(rect.x, rect.y, rect.width, rect.height);
	}

	/**
	 * 塗りつぶされた楕円を(x, y)に幅(width)、高さ(height)で描く。
	 * @param x 楕円に外接する矩形の左上x値
	 * @param y 楕円に外接する矩形の左上y値
	 * @param width 幅
	 * @param height 高さ
	 */
	public abstract void fillOval(int x, int y, int width, int height);


	/**
	 * 線を(x1,y1)、(x2,y2)・・・、(xn,yn)で示された順に接続して描く
	 * @param points 配列 {x1, y1, x2, y2, ..., xn, yn}
	 */
	public abstract void drawPolyline(int[] points);

	/**
	 * ポリゴンの縁線を(x1,y1)、(x2,y2)・・・、(xn,yn)で示された順に接続して描く
	 * @param points 配列 {x1, y1, x2, y2, ..., xn, yn}
	 */
	public abstract void drawPolygon(int[] points);

	/**
	 * (x1,y1)、(x2,y2)・・・、(xn,yn)で指定された順に接続して多角形（ポリゴン）を作成し、
	 * その内部を面として塗る
	 * @param points 配列 {x1, y1, x2, y2, ..., xn, yn}
	 */
	public abstract void fillPolygon(int[] points);

	/**
	 * 現在の背景色を取得する．。
	 *
	 * @return 背景色
	 */
	public final ColorInfo getBackgroundInfo() {
		return this.backgroundColorProxy.getColorInfo();
	}

	/**
	 * 背景色の設定を行う．。
	 *
	 * @param color 設定する色
	 */
	public final void setBackgroundInfo(ColorInfo color) {
		// Null is rejected before the proxy changes. The proxy takes the new info first, and its
		// platform value is then handed to setBackground.
		if (color == null) throw new NullPointerException();
		this.backgroundColorProxy.setColorInfo(color);

		// 設定交換
		// 色々準備を進めておく
		setBackground(this.backgroundColorProxy.getValue());
	}


	/**
	 * 現在の描画色を取得する。
	 * @return 描画色
	 */
	public final ColorInfo getForegroundInfo() {
		return this.foregroundColorProxy.getColorInfo();
	}

	/**
	 * 描画色の設定を行う。
	 * @param color 設定する描画色
	 */
	public final void setForegroundInfo(ColorInfo color) {
		// Same order as the background: reject null, update the proxy, then pass its platform
		// value to setForeground.
		if (color == null) throw new NullPointerException();
		this.foregroundColorProxy.setColorInfo(color);

		// 設定交換
		// 色々準備を進めておく
		setForeground(this.foregroundColorProxy.getValue());
	}

	/**
	 * foregroundを設定する。
	 * @param color Color情報
	 */
	protected abstract void setForeground(Object color);

	/**
	 *背景色を設定する。
	 * @param color Color情報
	 */
	protected abstract void setBackground(Object color);

	/**
	 * 線幅を設定する。
	 * @param width 線幅。 1以上の値を指定すること。
	 */
	public abstract void setLineWidth(int width);

	/**
	 * 現在の線幅を返す。
	 * @return 現在の線幅。
	 */
	public abstract int getLineWidth();

	/**
	 *
	 * テキストを(x, y)にタグ付け文字列stringを描く。 タグの情報については {@link Text#parse(String)}
	 * を参照すること。
	 * @param string 文字列
	 * @param x x値
	 * @param y y値
	 */
	public void drawText(String string, int x, int y) {
		// The tagged string is parsed with left and top alignment and rendered in a 0 by 0 area at
		// (x, y).
		Text text = createText(string);
		drawText(text, x, y, 0, 0);
	}

	/**
	 * テキストを構築する.
	 * @param string テキスト設定
	 * @return 構築されたテキスト.
	 */
	private Text createText(String string) {
		Text text = Text.parse(string);
		text.setHorizontalAlignment(TextAlignment.HORIZONTAL_LEFT);
		text.setVerticalAlignment(TextAlignment.VERTICAL_TOP);
		return text;
	}

	/**
	 * テキストを描画します。
	 * @param text {@link Text}の情報
	 * @param x x座標
	 * @param y y座標
	 * @param w 領域の幅
	 * @param h 領域の高さ
	 */
	public final void drawText(Text text, int x, int y, int w, int h) {
		// Rendering always goes through the subclass's single-line renderer.
		text.render(getSingleLineTextRenderer(), x, y, w, h);
	}

	/**
	 * 円弧を(x, y)に幅(width)、高さ(height)で描く。描き始めの角度は start
	 * とし、angle 分だけの円弧をつくる。
	 * <p>
	 * (refer to thw drawOval method for description on the (x,y) width and
	 * height parameters)
	 * </p>
	 * @param x 先端のx値
	 * @param y 先端のy値
	 * @param width 曲率を決める幅
	 * @param height 曲率を決める幅
	 * @param start 円弧始め位置の角度
	 * @param angle 円弧の角度
	 */
	public abstract void drawArc(int x, int y, int width, int height, int start, int angle);

	/**
	 * 塗りつぶされた円弧を(x, y)に幅(width)、高さ(height)で描く。描き始めの角度は start とし、angle
	 * 分だけの円弧をつくる。
	 * <p>
	 * (refer to thw drawOval method for description on the (x,y) width and
	 * height parameters)
	 * </p>
	 * @param x 先端のx値
	 * @param y 先端のy値
	 * @param width 曲率を決める幅
	 * @param height 曲率を決める幅
	 * @param start 円弧始め位置の角度
	 * @param angle 円弧の角度
	 */
	public abstract void fillArc(int x, int y, int width, int height, int start, int angle);

	/**
	 * 文字string を描いた時に必要とする空間を返す。
	 * @param string 文字列
	 * @return 文字列を表示する大きさ
	 */
	public final Point textExtent(String string) {
		// Measures without drawing: it uses the same parsing and alignment as drawText and lays
		// the text out in a 0 by 0 area at the origin, then reads the minimum width and height.
		Text text = createText(string);
		text.layout(getSingleLineTextRenderer(), 0, 0, 0, 0);
		return new Point(text.getMinWidth(), text.getMinHeight());
	}

	/**
	 * {@link SingleLineTextRenderer}を取得する。
	 * @return {@link SingleLineTextRenderer}
	 */
	protected abstract SingleLineTextRenderer getSingleLineTextRenderer();

	/**
	 * フォントを設定する。フォントはこのGraphicsに永続的に保持される。
	 * @param font フォント情報
	 */
	public final void setFontInfo(FontInfo font) {
		// This is the public route for fonts, since FontProxy.setFontInfo is package-private. Null
		// is rejected before the proxy changes.
		if (font == null) throw new NullPointerException();
		this.fontProxy.setFontInfo(font);

		// 設定交換
		// 色々準備を進めておく
		setFont(this.fontProxy.getFont());
	}

	/**
	 * 現在設定されているフォントを返す。
	 * @return フォント
	 */
	public final FontInfo getFontInfo() {
		return this.fontProxy.getFontInfo();
	}

	/**
	 * フォントを設定する。
	 * @param font フォント
	 */
	protected abstract void setFont(Object font);


	/**
	 * draw an image in the rectangle area starting at (x,y).
	 * @param image 画像
	 * @param x x値
	 * @param y y値
	 */
	public final void drawImage(Image image, int x, int y) {
		// A null image throws NullPointerException.
		image.draw(this, x, y);
	}

	/**
	 * draw an image in the rectangle area starting at (x,y).
	 * このドローイングメソッドは画像の大きさをオリジナルの画像の大きさによって決め、
	 * 画像の大きさの情報を戻り値として返します。
	 * @param image 画像
	 * @param x x値
	 * @param y y値
	 * @return 画像のレンダリング情報
	 */
	public final ImageRenderingInfo drawImage(ImageSpec image, int x, int y) {
		ImageFactory factory = getImageFactory();
		// factory.create is called on every draw, and nothing is cached here.
		Image createdImage = factory.create(image);
		drawImage(createdImage, x, y);

		// The warning follows the draw, so whatever NullImageFactory returned has still been drawn
		// and its size is still reported.
		if (factory instanceof NullImageFactory) {
			log.warn("Image wasn't loaded. Please set a specified ImageFactory.");
		}

		// Bounds are (x, y) with the created image's own width and height.
		return new ImageRenderingInfo(new Rectangle(x, y, createdImage.getWidth(), createdImage.getHeight()));
	}

	/**
	 * レンダリングオプションの値を全て初期化します。
	 * まとめて、片付けたい場合に使ってください。
	 */
	public void clearRenderingOptions() {
		// Removes every option at once, including any set by subclasses.
		this.renderingOptions.clear();
	}

	/**
	 * 設定されてあるレンダリングオプションを返します。
	 * @param name レンダリングオプションの変数
	 * @return レンダリングオプションの値
	 */
	public Object getRenderingOption(Object name) {
		// Returns null both for a name never set and for one set to null.
		return this.renderingOptions.get(name);
	}

	/**
	 * レンダリングオプションを設定します。
	 * @param name レンダリングオプションの名称
	 * @param option レンダリングオプションの値
	 * @return 以前設定された値
	 */
	public Object setRenderingOption(Object name, Object option) {
		// Returns the previous value, or null if there was none.
		return this.renderingOptions.put(name, option);
	}

	/**
	 * アンチエイリアス機能が有効か調べる。
	 * @return 有効なら true
	 */
	public abstract boolean isAntialiasEnabled();

	/**
	 * アンチエイリアス機能を設定する。
	 * @param antialias 有効にするなら true
	 */
	public abstract void setAntialiasEnabled(boolean antialias);

	/**
	 * スケールを返す。 描画サイズのサイズをスケールによって決めることを想定する。 スケールの利用が実装依存とする。 横のスケールと
	 * 縦のスケールが異なる場合には例外を投げることを期待する。
	 * @return スケール
	 */
	public abstract float getScale();

	/**
	 * スケールを指定する。 描画サイズのサイズをスケールによって決めることを想定する。 設定できるスケールが実装依存とする。 横のスケールと
	 * 縦のスケールが異なる場合には例外を投げることを期待する。
	 * @param scale スケール
	 */
	public abstract void setScale(float scale);

	/**
	 * 描画時に座標系を平行移動を指定する。
	 * @param x x方向の移動量
	 * @param y y方向の移動量
	 */
	public abstract void setTranslate(int x, int y);

	/**
	 * 線種を返す。
	 * @return 線種
	 */
	public abstract LineType getLineType();

	/**
	 * 線種を設定する。 実装によってはデフォルトの線しかない場合もある。
	 * @param lineType 設定する線種
	 */
	public abstract void setLineType(LineType lineType);

	/**
	 * アルフア値を設定する。 値の範囲は 0～1である。
	 * @param alpha アルフア値 0～1
	 */
	public abstract void setAlpha(float alpha);
}
