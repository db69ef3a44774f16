/*
 * Collects static helpers for SWT screens: building labeled or grid-laid composites, centering a
 * control over a parent or the primary monitor, and running work on the UI thread. The thread
 * helpers get the Display from the application's UI, which must be a SwtJamoxUI or
 * IllegalPlatformAccessException is thrown. The SWT thread is found once by running a task through
 * syncExec, then cached in a static field for later isSwtThread calls.
 */
package org.obvotec.jamox.swt.ui.util;

import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.ui.JamoxUI;
import org.obvotec.jamox.platform.IllegalPlatformAccessException;
import org.obvotec.jamox.swt.ui.SwtJamoxUI;
import org.obvotec.jamox.swt.ui.parameter.composite.IComposite;

/**
 * UIの便利関数をまとめたクラスです．<br>
 */
public final class JamoxUIUtilities {

	/**
	 * ラベル付き{@link Composite}を作成します．
	 * @param parent
	 * @param control
	 * @param labelText label text
	 * @return composite
	 */
	public static final Composite createLabeledControl(Composite parent, Control control, String labelText) {
		// The two-column grid puts the label in the first cell. Reparenting the control makes it
		// the second cell, stretched horizontally.
		Composite labeledComposite = new Composite(parent, SWT.NONE);
		labeledComposite.setLayout(new GridLayout(2, false));

		Label label = new Label(labeledComposite, SWT.NONE);
		label.setText(labelText);
		control.setParent(labeledComposite);
		control.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return labeledComposite;
	}

	/**
	 * ラベルを含んだコンポジットを作成します。
	 * @param parent
	 * @param labelText
	 * @return composite
	 */
	public static final Composite createLabelContainer(Composite parent, String labelText) {
		Composite labeledComposite = new Composite(parent, SWT.NONE);
		labeledComposite.setLayout(new GridLayout(2, false));

		Label label = new Label(labeledComposite, SWT.NONE);
		label.setText(labelText);
		return labeledComposite;
	}

	/**
	 * {@link IComposite}を含んだコンポジットを作成します。
	 * @param parent parent
	 * @param control control
	 * @param labelText label text
	 * @return composite
	 */
	public static final Composite createLabeledControl(Composite parent, IComposite control, String labelText) {
		// Unlike the Control overload, the IComposite builds its child directly inside the labeled
		// container, so no reparenting is needed.
		Composite labeledComposite = createLabelContainer(parent, labelText);
		Composite child = control.create(labeledComposite);
		child.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return labeledComposite;
	}

	/**
	 * 指定されたコントロールを指定された親の中央に移動させます。<br>
	 * 一般に{@link #setLocationToCenter(Shell)}と同じですが、
	 * 親コントロールが指定できる点が違います。
	 * @param parent 親コントロール．nullを指定した場合、プライマリモニタを基準にします。
	 * @param willMove 移動するコントロール
	 */
	public static final void setLocationToCenter(Control parent, Control willMove) {
		if (willMove == null) {
			throw new IllegalArgumentException();
		}
		Rectangle parentRect;
		if (parent == null) {
			// Display.getCurrent only returns a display on a UI thread, so the null-parent form
			// needs to run there.
			Monitor monitor = Display.getCurrent().getPrimaryMonitor();
			parentRect = monitor.getBounds();
		} else {
			parentRect = parent.getBounds();
		}

		Rectangle shellRect = willMove.getBounds();
		// Centers the control by offsetting half the size difference from the parent's origin. For
		// example, a parent at 0,0 sized 1920x1080 and an 800x600 control give 560,240. A control
		// larger than the parent gets a negative offset.
		int x = (parentRect.width - shellRect.width) / 2 + parentRect.x;
		int y = (parentRect.height - shellRect.height) / 2 + parentRect.y;
		willMove.setLocation(x, y);
	}

	/**
	 * 指定されたシェルをモニタの中央に移動させます。<br>
	 * 
	 * @param shell
	 */
	public static final void setLocationToCenter(Shell shell) {
		setLocationToCenter(null, shell);
	}

	/**
	 * 領域いっぱい埋めるコンポジットを生成します。
	 * @param parent
	 * @return composite
	 */
	public static Composite createFillBothComposite(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		GridData gd = new GridData(GridData.FILL_BOTH);
		composite.setLayoutData(gd);
		composite.setBackground(parent.getBackground());
		return composite;
	}

	/**
	 * コンポジットを生成します。
	 * @param parent
	 * @param columnSize
	 * @return composite
	 */
	public static Composite createMultiColumnComposite(Composite parent, int columnSize) {
		Composite composite = new Composite(parent, SWT.NONE);

		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = columnSize;
		composite.setLayout(gridLayout);

		GridData layoutData = new GridData(GridData.FILL_HORIZONTAL);
		composite.setLayoutData(layoutData);
		composite.setBackground(parent.getBackground());
		return composite;
	}

	/**
	 * Rejects any UI that is not SWT-based before reaching its Display.
	 */
	private static Display getDisplay() {
		JamoxUI ui = Jamox.getInstance().getUI();
		if (!(ui instanceof SwtJamoxUI)) {
			throw new IllegalPlatformAccessException();
		}
		SwtJamoxUI swtUI = (SwtJamoxUI) ui;
		return swtUI.getDisplay();
	}

	/**
	 * Cached by getSwtThread, and null until the first isSwtThread call.
	 */
	static Thread swtThread;

	/**
	 * Controlに非同期に指定された動作を行うよう指示します。
	 * 指定された動作の終了を待ちません。
	 * @param r 動作
	 */
	public static void asyncExec(Runnable r) {
		// Returns at once, and r runs later on the UI thread.
		getDisplay().asyncExec(r);
	}

	/**
	 * Controlに同期的に指定された動作を行うよう指示します。
	 * 指定された動作が終了するまで待ちます。
	 * @param r 動作
	 */
	public static void syncExec(Runnable r) {
		// Blocks the caller until r has run on the UI thread.
		getDisplay().syncExec(r);
	}

	/**
	 * 現在のスレッドがSWTスレッド(GUIスレッド・ディスパッチスレッド)かどうかを返します。
	 * @return GUIスレッドかどうか
	 */
	public static boolean isSwtThread() {
		return Thread.currentThread() == getSwtThread();
	}

	private static Thread getSwtThread() {
		if (swtThread != null) {
			return swtThread;
		}

		// Runs a task on the UI thread that records the thread running it. syncExec waits, so
		// swtThread is set when this returns.
		syncExec(new Runnable() {
			@Override
			public void run() {
				swtThread = Thread.currentThread();
			}
		});
		return swtThread;
	}

	/**
	 * テスト用のエントリポイント
	 * @param args
	 */
	public static void main(String[] args) {
		// Opens an empty window centered on the primary monitor and blocks until it closes.
		ApplicationWindow w = new ApplicationWindow(new Shell());
		w.setBlockOnOpen(true);
		w.create();
		setLocationToCenter(w.getShell());
		w.open();
	}
}
