/*
 * A source viewer that hosts the interactive console. It wraps its text widget in a Console and
 * applies the console configuration for content assist. It also attaches the right-click menu
 * listener and the key filter that enforces the input rules. Finally it applies the console font
 * from preferences when one is set.
 */
package org.obvotec.jamox.swt.ui.console;

import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.obvotec.jamox.classic.prefs.JamoxPreferences;
import org.obvotec.jamox.swt.ui.parameter.MaTXSourceViewer;

/**
 * Console を提供するビュー
 */
public class ConsoleViewer extends MaTXSourceViewer {

	/**
	 * Field initializers run after super(), so this value is already set when the constructor body
	 * checks it below.
	 */
	private FontData fontData = JamoxPreferences.getConsoleFont();
	private Console console;

	/**
	 * ConsoleViewer を作成する。
	 * 
	 * @param parent 親Composite
	 * @param style スタイルビット
	 */
	public ConsoleViewer(Composite parent, int style) {
		super(parent, style);
		// The viewer field comes from the superclass and has already been created by super(). The
		// Console built here is shared with the key listener below.
		this.console = new Console(SwtConsoleUI.create(viewer.getTextWidget()));
		this.configure(new ConsoleConfiguration());

		this.addMenuDetectListener(new ConsoleMouserListener(this));
		this.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL));

		ConsoleVerifyKeyListener keyProsessor = new ConsoleVerifyKeyListener(this.console);
		appendVerifyKeyListener(keyProsessor);

		// With no stored console font, the viewer's default font stays in effect.
		if (fontData != null) {
			this.setFont(fontData);
		}
	}

	/**
	 * コンソールを取得する。
	 * 
	 * @return コンソール
	 */
	public Console getConsole() {
		return console;
	}

	/**
	 * ソースビューアを取得する。
	 * 
	 * @return ソースビューア
	 */
	SourceViewer getSourceViewer() {
		return this.viewer;
	}
}
