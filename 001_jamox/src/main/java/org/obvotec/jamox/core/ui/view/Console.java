/*
 * Text console view that prints strings with or without a line end and reads a line; reading can
 * be interrupted.
 */
package org.obvotec.jamox.core.ui.view;

import org.obvotec.jamox.core.ui.JamoxView;

public interface Console extends JamoxView {

	public void print(String str);

	public void println(String str);

	public String readLine() throws InterruptedException;

}
