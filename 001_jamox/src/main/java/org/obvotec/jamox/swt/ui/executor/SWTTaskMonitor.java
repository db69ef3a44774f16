package org.obvotec.jamox.swt.ui.executor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.obvotec.jamox.classic.util.ImageManager;
import org.obvotec.jamox.core.util.MsgUtil;
import org.obvotec.jamox.executor.AbstractTaskMonitor;
import org.obvotec.jamox.executor.TaskProcess;

/**
 * {@link org.obvotec.jamox.executor.TaskMonitor}のSWT実装。
 * 
 *
 */
final class SWTTaskMonitor extends AbstractTaskMonitor {

	Label titleLabel;

	ProgressBar progressBar;

	Label messageLabel;

	Composite content;

	Button cancelButton;
	
	private TaskProcess<?> taskProcess;

	/**
	 * @param parent 親
	 */
	SWTTaskMonitor(final Composite parent) {
		super();
		this.content = new Composite(parent, SWT.BORDER);
		this.titleLabel = new Label(this.content, SWT.NONE);
		Composite progressLine = new Composite(this.content, SWT.NONE);
		this.progressBar = new ProgressBar(progressLine, SWT.NONE);
		this.cancelButton = new Button(progressLine, SWT.FLAT);
		this.messageLabel = new Label(this.content, SWT.NONE);

		this.content.setLayout(new GridLayout(1, false));
		this.content.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		this.titleLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		progressLine.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		this.messageLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		progressLine.setLayout(new GridLayout(2, false));
		this.progressBar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		this.cancelButton.setImage(ImageManager.getImage("icon/menu/stop.png"));
		this.cancelButton.setEnabled(false);
		this.cancelButton.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				SWTTaskMonitor.this.doCancel();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

	}

	void doCancel() {
		this.taskProcess.cancel();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void initialize(final TaskProcess<?> process) {
		this.taskProcess = process;
		this.titleLabel.setText(process.getTitle());
		this.cancelButton.setEnabled(process.isCancelable());
	}

	/**
	 * 廃棄します。
	 */
	void dispose() {
		this.content.getDisplay().asyncExec(new Runnable() {

			@Override
			public void run() {
				SWTTaskMonitor.this.content.dispose();
			}
		});
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void setMaximum(final int max) {
		this.progressBar.getDisplay().asyncExec(new Runnable() {

			@Override
			public void run() {
				SWTTaskMonitor.this.progressBar.setMaximum(max);
			}
		});
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void setProgress(final int progress) {
		this.progressBar.getDisplay().asyncExec(new Runnable() {

			@Override
			public void run() {
				SWTTaskMonitor.this.progressBar.setSelection(progress);
			}
		});
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void setMessage(final String msg) {
		this.messageLabel.getDisplay().asyncExec(new Runnable() {

			@Override
			public void run() {
				SWTTaskMonitor.this.messageLabel.setText(msg);
			}
		});
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void error(Exception ex) {
		super.error(ex);
		MsgUtil.showException(ex);
	}
}
