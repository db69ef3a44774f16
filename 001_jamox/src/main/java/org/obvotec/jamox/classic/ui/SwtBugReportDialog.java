/*
 * Adapts BugReportDialog to the core Window interface, so the application can open, close, move
 * and resize it without handling SWT types. Every geometry call fetches the dialog's shell and
 * converts between SWT and core Point values through PointConverter. The shell exists only once
 * open() has built it, so close, location and size calls belong while the dialog is showing, such
 * as from event handlers during the blocking open().
 */
package org.obvotec.jamox.classic.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.obvotec.jamox.classic.swt.error.BugReportDialog;
import org.obvotec.jamox.core.runtime.ExitState;
import org.obvotec.jamox.core.ui.view.BugClient;
import org.obvotec.jamox.core.ui.view.Window;
import org.obvotec.jamox.core.util.PointConverter;
import org.obvotec.jamox.graphics.Point;

/**
 * バグレポートダイアログを表すクラスです。 
 */
public class SwtBugReportDialog implements Window{

	/**
	 * Built in the constructor; BugReportDialog throws NullPointerException for a null client.
	 */
	private BugReportDialog dialog;
	
	/**
	 * バグレポートダイアログを初期化します。 
	 * @param parent 親シェル
	 * @param client バグレポート提出Webサービスのクライアント
	 */
	public SwtBugReportDialog(Shell parent, BugClient client) {
		this.dialog = new BugReportDialog(parent, SWT.NONE, client);
	} 
	
	/**
	 * Null until the dialog has been opened.
	 */
	private Shell getShell(){
		return this.dialog.getShell();
	}
	
	/** 
	 * {@inheritDoc} 
	 * 
	 * @see org.obvotec.jamox.core.ui.view.Window#close() 
	 */
	@Override
	public void close(){
		getShell().close();
	}
	
	/** 
	 * {@inheritDoc} 
	 * 
	 * @see org.obvotec.jamox.core.ui.view.Window#getLocation()
	 */
	@Override
	public Point getLocation(){
		return PointConverter.swtPointToJamoxPoint(getShell().getLocation());
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see org.obvotec.jamox.core.ui.view.Window#setLocation(org.obvotec.jamox.graphics.Point)
	 */
	@Override
	public void setLocation(Point p) {
		getShell().setLocation(PointConverter.jamoxPointToSwtPoint(p));
	}
	
	/**
	 * {@inheritDoc} 
	 *
	 * @see org.obvotec.jamox.core.ui.view.Window#getSize()
	 */
	@Override
	public Point getSize() {	
		// The returned Point carries width and height rather than a position.
		return PointConverter.swtPointToJamoxPoint(getShell().getSize());
	}

	/** 
	 * {@inheritDoc}
	 *
	 * @see org.obvotec.jamox.core.ui.view.Window#setSize(org.obvotec.jamox.graphics.Point)
	 */
	@Override
	public void setSize(Point p){
		getShell().setSize(PointConverter.jamoxPointToSwtPoint(p));
	}
	
	/** 
	 * {@inheritDoc} 
	 * 
	 * @see org.obvotec.jamox.core.ui.view.Window#open()
	 */
	@Override
	public ExitState open() {
		// Blocks until the shell is disposed, and reports DEFAULT however the dialog was closed.
		this.dialog.open();
		return ExitState.DEFAULT;
	}

	
	/** 
	 * {@inheritDoc} 
	 *
	 * @see org.obvotec.jamox.core.ui.view.Window#setBlockable(boolean)
	 */
	@Override
	public void setBlockable(boolean blockable){
		// Only true is accepted, since open() always blocks; false raises
		// IllegalArgumentException.
		if(!blockable){
			throw new IllegalArgumentException();
		}
	}
}
