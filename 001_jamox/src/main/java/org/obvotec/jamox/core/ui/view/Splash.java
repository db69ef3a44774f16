/*
 * Window that also carries a progress value, a maximum and a status message.
 */
package org.obvotec.jamox.core.ui.view;

public interface Splash extends Window {

	public int getProgress();

	public void setProgress(int progress);

	public int getMaximum();

	public void setMaximum(int max);

	public String getMessage();

	public void setMessage(String msg);

}
