/*
 * Opens a resizable top-level SWT window sized 600 by 600 whose whole client area holds a
 * composite into which the given JPit2TimePlot draws its step graph; open must be called to show
 * it.
 */
package org.obvotec.jamox.swt.ui.graph;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * jPit2のグラフをラップするウィンドウ。
 * 
 */
public class TimePlotViewer {
	private JPit2TimePlot plot;
	private Shell sShell = null;

	/**
	 * @param plot ウィンドウに表示するグラフ
	 */
	public TimePlotViewer(JPit2TimePlot plot) {
		this.plot = plot;

		GridLayout layout = new GridLayout();
		// No parent shell is passed, so this is a top-level window with close, minimize, maximize
		// and resize controls.
		this.sShell = new Shell(SWT.CLOSE | SWT.MIN | SWT.MAX | SWT.RESIZE);
		this.sShell.setText(Messages.getString("TimePlotViewer.4")); //$NON-NLS-1$
		this.sShell.setLayout(layout);
		createGraphComposite(this.sShell);
		this.sShell.setSize(new Point(600, 600));
	}


	/**
	 * ウィンドウを開く。
	 */
	public void open() {
		this.sShell.open();
	}

	/**
	 * グラフを配置する領域を生成する。
	 * 
	 * @param parent 親のシェル
	 */
	private void createGraphComposite(Shell parent) {
		// Grabbing and filling both directions makes the composite take all of the shell, and
		// FillLayout lets the graph fill the composite.
		GridData gridData = new GridData();
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		Composite graphComposite = new Composite(parent, SWT.NONE);
		graphComposite.setLayoutData(gridData);
		graphComposite.setLayout(new FillLayout());

		this.plot.createStepGraph(graphComposite);
	}
}
