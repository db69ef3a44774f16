/*
 * Adapts the application's MainForm to the core Window interface. Location and size are read from
 * MainForm and converted with PointConverter, and a null from MainForm raises
 * NotAccessibleException. The setters write straight to the form's shell. open runs the form and
 * then chooses RESTART or EXIT from the restartNeeded property.
 */
package org.obvotec.jamox.classic.ui;

import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.resource.Properties;
import org.obvotec.jamox.core.runtime.ExitState;
import org.obvotec.jamox.core.ui.view.NotAccessibleException;
import org.obvotec.jamox.core.ui.view.Window;
import org.obvotec.jamox.core.util.PointConverter;
import org.obvotec.jamox.graphics.Point;
import org.obvotec.jamox.swt.ui.MainForm;

/**
 * SWT ベースのウィンドウを表すクラスです。
 */
public class SwtWindow implements Window {

	/**
	 * Also exposed through getMainForm so that SwtBugReportDialogFactory can reach its shell.
	 */
	private MainForm mainForm;

	/**
	 * ウィンドウを初期化します。
	 * 
	 * @param mainForm メインウィンドウ
	 */
	public SwtWindow(MainForm mainForm) {
		this.mainForm = mainForm;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.obvotec.jamox.core.ui.view.Window#close()
	 */
	@Override
	public void close() {
		mainForm.close();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.obvotec.jamox.core.ui.view.Window#getLocation()
	 */
	@Override
	public org.obvotec.jamox.graphics.Point getLocation() {
		org.eclipse.swt.graphics.Point location = mainForm.getLocation();
		if (location == null) {
			// MainForm reports a missing location as null; callers then get NotAccessibleException
			// instead of a point.
			throw new NotAccessibleException("shell == null"); //$NON-NLS-1$
		}

		return PointConverter.swtPointToJamoxPoint(location);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.obvotec.jamox.core.ui.view.Window#getSize()
	 */
	@Override
	public org.obvotec.jamox.graphics.Point getSize() {
		org.eclipse.swt.graphics.Point size = mainForm.getSize();
		if (size == null) {
			throw new NotAccessibleException("shell == null"); //$NON-NLS-1$
		}
		return PointConverter.swtPointToJamoxPoint(size);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.obvotec.jamox.core.ui.view.Window#open()
	 */
	@Override
	public ExitState open() {
		mainForm.open();
		Properties props = Jamox.getInstance().getProperties();
		// Read after mainForm.open returns; a missing key counts as false and gives EXIT, while
		// true gives RESTART.
		boolean restartNeeded = props.getBoolean("restartNeeded", false); //$NON-NLS-1$
		if (restartNeeded) {
			return ExitState.RESTART;
		} else {
			return ExitState.EXIT;
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.obvotec.jamox.core.ui.view.Window#setLocation(org.obvotec.jamox.graphics.Point)
	 */
	@Override
	public void setLocation(Point p) {
		// Unlike the getters, writes go directly to the shell returned by getShell.
		mainForm.getShell().setLocation(PointConverter.jamoxPointToSwtPoint(p));
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.obvotec.jamox.core.ui.view.Window#setSize(org.obvotec.jamox.graphics.Point)
	 */
	@Override
	public void setSize(Point p) {
		mainForm.getShell().setSize(PointConverter.jamoxPointToSwtPoint(p));
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.obvotec.jamox.core.ui.view.Window#setBlockable(boolean)
	 */
	@Override
	public void setBlockable(boolean blockable) {
		// Passed to MainForm.setBlockOnOpen as given; both true and false are accepted here,
		// unlike in SwtBugReportDialog.
		mainForm.setBlockOnOpen(blockable);
	}
	
	/**
	 * Package-private accessor the factory uses to parent the bug report dialog.
	 */
	MainForm getMainForm(){
		return mainForm;
	}
}
