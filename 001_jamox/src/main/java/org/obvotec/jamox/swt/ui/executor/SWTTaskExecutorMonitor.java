package org.obvotec.jamox.swt.ui.executor;

import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.obvotec.jamox.executor.Task;
import org.obvotec.jamox.executor.TaskExecutor;
import org.obvotec.jamox.executor.TaskExecutorMonitor;
import org.obvotec.jamox.executor.TaskMonitor;

/**
 * {@link TaskExecutorMonitor}の実装。
 *
 */
public final class SWTTaskExecutorMonitor implements TaskExecutorMonitor {

	Shell shell;

	Composite content;
	
	private ScrolledComposite scrolledComposite;

	/**
	 * インスタンスを構築します。
	 */
	public SWTTaskExecutorMonitor() {
		this.shell = new Shell();
		this.shell.setVisible(false);
		this.shell.setLayout(new FillLayout());
		

		this.scrolledComposite = new ScrolledComposite(this.shell, SWT.BORDER | SWT.V_SCROLL);
		this.content = new Composite(this.scrolledComposite, SWT.BORDER);

		this.content.setLayout(new GridLayout(1, false));
		
		this.scrolledComposite.setContent(this.content);
		this.scrolledComposite.setExpandHorizontal(true);
		this.scrolledComposite.setExpandVertical(true);
		
		this.scrolledComposite.setMinSize(400, 200);
		
		
		this.shell.pack();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public TaskMonitor addTaskMonitor() {
		AddTaskMonitorAction action = new AddTaskMonitorAction();
		this.shell.getDisplay().syncExec(action);
		return action.getTaskMonitor();
	}

	class AddTaskMonitorAction implements Runnable {

		SWTTaskMonitor taskMonitor;

		@Override
		public void run() {
			Shell monitorShell = SWTTaskExecutorMonitor.this.shell;
			if (!monitorShell.isVisible()) {
				monitorShell.setVisible(true);
			}
			final Composite executorMonitorContent = SWTTaskExecutorMonitor.this.content;
			this.taskMonitor = new SWTTaskMonitor(executorMonitorContent);
			executorMonitorContent.pack(true);
			SWTTaskExecutorMonitor.this.adjustScrolledCompositeSize();
		}

		public SWTTaskMonitor getTaskMonitor() {
			return this.taskMonitor;
		}
	}

	void adjustScrolledCompositeSize() {
		this.scrolledComposite.setMinSize(this.content.computeSize(SWT.DEFAULT, SWT.DEFAULT));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void dispose() {
		this.shell.getDisplay().asyncExec(new Runnable() {

			@Override
			public void run() {
				SWTTaskExecutorMonitor.this.shell.dispose();
			}
		});
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void removeTaskMonitor(final TaskMonitor taskMonitor) {
		if (!(taskMonitor instanceof SWTTaskMonitor)) {
			throw new IllegalArgumentException();
		}

		SWTTaskMonitor swtTaskMonitor = (SWTTaskMonitor) taskMonitor;
		swtTaskMonitor.dispose();

		this.shell.getDisplay().asyncExec(new Runnable() {

			@Override
			public void run() {
				SWTTaskExecutorMonitor.this.content.pack(true);
				SWTTaskExecutorMonitor.this.adjustScrolledCompositeSize();
			}
		});
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void allTaskDone() {
		this.shell.getDisplay().asyncExec(new Runnable() {

			@Override
			public void run() {
				SWTTaskExecutorMonitor.this.shell.setVisible(false);
			}
		});
	}

	static class SampleTask extends Task<Void> {

		public SampleTask(String title) {
			super(title);
			setCancelable(true);
		}

		@Override
		protected Void execute(TaskMonitor monitor) throws Exception {
			final int total = 30;
			monitor.setTotalWork(total);

			for (int i = 0; i < total; i++) {
				Thread.sleep(100);
				monitor.worked(1);
				monitor.setTaskName("aaaa" + i);
			}

			return null;
		}
	}
	
	public static void main(String[] args) {
		TaskExecutor executor = new TaskExecutor();
		executor.setMonitor(new SWTTaskExecutorMonitor());
		
		executor.executeLater(new SampleTask("task1"));
		
		executor.executeLater(new SampleTask("task2"));
		
		ApplicationWindow window = new ApplicationWindow(new Shell());
		window.setBlockOnOpen(true);
		window.open();
		
		executor.shutdown();
	}
	
}
