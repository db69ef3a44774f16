package org.obvotec.jamox.graphics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 複数行からなるテキストを表す。
 * 
 */
public class Text {

	private List<Line> lines = new ArrayList<Line>();
	private TextAlignment horizontalAlignment = TextAlignment.HORIZONTAL_CENTER;
	private TextAlignment verticalAlignment = TextAlignment.VERTICAL_CENTER;
	private boolean valid = true;
	/**
	 * -1 means layout has not run yet, and the getters throw in that case.
	 */
	private int minWidth = -1;
	private int minHeight = -1;

	/**
	 * 文字列表現をパースしインスタンスを生成する。
	 * 
	 * @param multiLineText 複数行の文字列表現
	 * @param horizontalAlignment 水平方向の揃え
	 * @param verticalAlignment 垂直方向の揃え
	 * @return 複数行からなるテキスト
	 */
	public static Text parse(String multiLineText, TextAlignment horizontalAlignment, TextAlignment verticalAlignment) {
		Text text = new Text();
		text.setHorizontalAlignment(horizontalAlignment);
		text.setVerticalAlignment(verticalAlignment);
		// readLine splits on \n, \r or \r\n. A trailing line break adds no empty line, and an
		// empty string yields no lines.
		BufferedReader br = new BufferedReader(new StringReader(multiLineText));
		try {
			String line;
			while((line = br.readLine()) != null) {
				text.appendNewLine(line);
			}
		} catch(IOException e) {
			// ignore
		}
		return text;
	}

	/**
	 * 文字列表現をパースしインスタンスを生成する。
	 * 
	 * @param multiLineText 複数行の文字列表現
	 * @return 複数行からなるテキスト
	 */
	public static Text parse(String multiLineText) {
		return parse(multiLineText, TextAlignment.HORIZONTAL_CENTER, TextAlignment.VERTICAL_CENTER);
	}

	/**
	 * 無効化する。
	 */
	public final void invalidate() {
		this.valid = false;
	}

	/**
	 * 最小の幅を返す。
	 * 
	 * @return 最小の幅
	 */
	public int getMinWidth() {
		if(this.minWidth == -1) {
			throw new IllegalStateException("not layouted");
		}
		return this.minWidth;
	}

	/**
	 * 最小の高さを返す。
	 * 
	 * @return 最小の高さ
	 */
	public int getMinHeight() {
		if(this.minHeight == -1) {
			throw new IllegalStateException("not layouted");
		}
		return this.minHeight;
	}

	/**
	 * 有効な場合は<code>true</code>を、無効な場合は<code>false</code>を返す。
	 * 
	 * @return 有効な場合は<code>true</code>を、無効な場合は<code>false</code>
	 */
	public boolean isValid() {
		return this.valid;
	}

	/**
	 * レイアウトを計算し有効化する。
	 * 	
	 * @param walkAdapter テキストの幅を測定するアダプタ
	 * @param x 表示領域のx座標
	 * @param y 表示領域のy座標
	 * @param w 表示領域の幅
	 * @param h 表示領域の高さ
	 */
	private final void validate(final SingleLineTextRenderer walkAdapter, final int x, final int y, final int w, final int h) {
		// Layout positions depend on the bounds given here. Later renders with other bounds reuse
		// them until the text is invalidated.
		layout(walkAdapter, x, y, w, h);
		this.valid = true;
	}

	/**
	 * 各行の位置を計算する。
	 * 
	 * @param adapter テキストの幅を測定するためのアダプタ
	 * @param x 表示領域のx座標
	 * @param y 表示領域のy座標
	 * @param w 表示領域の幅
	 * @param h 表示領域の高さ
	 */
	void layout(final SingleLineTextRenderer adapter, final int x, final int y, final int w, final int h) {
		int xLeft = Integer.MAX_VALUE;
		int xRight = Integer.MIN_VALUE;

		int rx = 0;
		int ry = 0;

		// lineの座標修正
		for(Line line : this.lines) {
			String text = line.getText();
			final Point extent = adapter.singleTextExtent(text);
			switch(this.horizontalAlignment) {
			case HORIZONTAL_CENTER:
				// Integer division truncates. For example, w=101 and a 40-wide line give rx=30.
				// Lines wider than w get a negative rx.
				rx = (w - extent.x) / 2;
				break;
			case HORIZONTAL_LEFT:
				rx = 0;
				break;
			case HORIZONTAL_RIGHT:
				rx = w - extent.x;
				break;
			default:
				rx = (w - extent.x) / 2;
				break;
			}
			line.setLocation(x + rx, y + ry);
			ry += extent.y;
			if(rx < xLeft) {
				xLeft = rx;
			}
			if(rx + extent.x > xRight) {
				xRight = rx + extent.x;
			}
		}
		// Width is the span from the leftmost to the rightmost line, not the widest single line.
		if(xRight != Integer.MIN_VALUE && xLeft != Integer.MAX_VALUE) {
			this.minWidth = xRight - xLeft;
		} else {
			// 行が無い場合の既定の幅
			this.minWidth = 100;
		}
		// Height is the sum of the line heights, and 0 when there are no lines.
		this.minHeight = ry;

		// コンテナが存在するならそのサイズに合わせてLine座標を修正
		if(h != 0) {
			int yShift;
			switch(this.verticalAlignment) {
			case VERTICAL_CENTER:
				// For example, h=50 and minHeight=30 shift every line down by 10.
				yShift = (h - this.minHeight) / 2;
				break;
			case VERTICAL_BOTTOM:
				yShift = h - this.minHeight;
				break;
			case VERTICAL_TOP:
				yShift = 0;
				break;
			default:
				yShift = (h - this.minHeight) / 2;
				break;
			}
			for(Iterator<Line> it = this.lines.iterator(); it.hasNext();) {
				Line line = it.next();
				line.y += yShift;
			}
		}
	}

	/**
	 * 水平方向の揃えを設定する。
	 * 
	 * @param horizontalAlignment 水平方向の揃え
	 */
	public void setHorizontalAlignment(TextAlignment horizontalAlignment) {
		// Only a real change forces a new layout.
		if(this.horizontalAlignment != horizontalAlignment) {
			invalidate();
		}
		this.horizontalAlignment = horizontalAlignment;
	}

	/**
	 * 水平方向の揃えを返す。
	 * 
	 * @return 水平方向の揃え
	 */
	public TextAlignment getHorizontalAlignment() {
		return this.horizontalAlignment;
	}

	/**
	 * 垂直方向の揃えを設定する。
	 * 
	 * @param verticalAlignment 垂直方向の揃え
	 */
	public void setVerticalAlignment(TextAlignment verticalAlignment) {
		if(this.verticalAlignment != verticalAlignment) {
			invalidate();
		}
		this.verticalAlignment = verticalAlignment;
	}

	/**
	 * 垂直方向の揃えを返す。
	 * 
	 * @return 垂直方向の揃え
	 */
	public TextAlignment getVerticalAlignment() {
		return this.verticalAlignment;
	}

	/**
	 * 描画する。
	 * 
	 * @param g テキストを描画するグラフィクス
	 * @param x 表示領域のx座標
	 * @param y 表示領域のy座標
	 * @param w 表示領域の幅
	 * @param h 表示領域の高さ
	 */
	protected void render(final SingleLineTextRenderer g, final int x, final int y, final int w, final int h) {
		if(!isValid()) {
			validate(g, x, y, w, h);
		}
		for(Iterator<Line> it = this.lines.iterator(); it.hasNext();) {
			Line line = (Line)it.next();
			line.render(g);
		}
	}

	/**
	 * 改行して1行を追加する。
	 * 
	 * @param text 1行の文字列
	 */
	public void appendNewLine(String text) {
		// A new line changes the extents, so layout must run again.
		this.lines.add(new Line(text));
		invalidate();
	}

	/**
	 * 文字列表現を返す。
	 * 
	 * @return 文字列表現
	 */
	public String getStringExpression() {
		// Lines are joined with \n, without a trailing newline, so parse reads them back as the
		// same lines.
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < this.lines.size(); ++i) {
			if(i != 0) {
				sb.append("\n");
			}
			Line line = this.lines.get(i);
			sb.append(line.getText());
		}
		return sb.toString();
	}

	/**
	 * 文字列を返す。
	 * 
	 * @return 文字列
	 */
	public String toString() {
		String expression = getStringExpression();
		// The regex replaces each newline with a backslash and an n, so the text stays on one
		// line.
		expression = expression.replaceAll("\\n", "\\\\n");
		return MessageFormat.format("Text [text={0}]", expression);
	}

	/**
	 * 1行の文字列を示す。
	 *
	 */
	class Line {
		String text;
		int x;
		int y;

		Line(String text) {
			this.text = text;
		}

		/**
		 * 描画する。
		 * 
		 * @param g テキストを描画するレンダラ
		 */
		void render(final SingleLineTextRenderer g) {
			g.drawSingleLineText(this.text, this.x, this.y);
		}

		/**
		 * 座標を設定する。
		 * 
		 * @param x X座標
		 * @param y Y座標
		 */
		void setLocation(int x, int y) {
			this.x = x;
			this.y = y;
		}

		/**
		 * 文字列を返す。
		 * 
		 * @return 文字列
		 */
		String getText() {
			return this.text;
		}
	}
}
