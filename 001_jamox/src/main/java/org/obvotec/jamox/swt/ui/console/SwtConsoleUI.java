/*
 * Presents an SWT StyledText widget as a console where plain text is appended, error text is
 * appended and given a coloured style range, and text can be read, replaced or cleared. The create
 * factory returns an inner wrapper. Each wrapper method runs the matching method of the outer
 * instance through JamoxUIUtilities.syncExec, so callers on other threads reach the widget via
 * that helper. All styling state lives in the outer instance's style list, and the whole list is
 * reapplied after each error print.
 */
package org.obvotec.jamox.swt.ui.console;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.obvotec.jamox.classic.util.SwtColorUtil;
import org.obvotec.jamox.swt.ui.util.JamoxUIUtilities;

public class SwtConsoleUI implements ConsoleUI {

	private StyledText styledText;
	/**
	 * Holds every error range added so far. setStyleRanges replaces all of the widget's ranges
	 * with the array it is given, so earlier ranges are kept here to be passed again with each new
	 * one.
	 */
	private List<StyleRange> styleList = new ArrayList<>();

	/**
	 * @param styledText
	 * @return thread-safe instance
	 */
	public static SwtConsoleUI create(StyledText styledText) {
		SwtConsoleUI ui = new SwtConsoleUI(styledText);
		// The wrapper is an inner instance bound to ui. Its overrides delegate to ui, not to the
		// wrapper's own inherited fields.
		return ui.new ThreadSafeSwtConsoleUI(styledText);
	}

	private SwtConsoleUI(StyledText styledText) {
		this.styledText = styledText;
	}

	@Override
	public void clear() {
		this.styledText.replaceTextRange(0, getLength(), "");
		// Text, stored ranges and the widget's ranges are all reset together, so the next error
		// range starts from offset 0 with no stale styles left.
		this.styleList.clear();
		this.styledText.setStyleRange(null);
	}

	@Override
	public int getLength() {
		return this.styledText.getCharCount();
	}

	@Override
	public String getText(int start, int end) {
		return this.styledText.getText(start, end);
	}

	@Override
	public void print(String str) {
		this.styledText.append(str);
	}

	@Override
	public void printError(String str) {
		// The offset is read before appending, so the range covers exactly the new text. For
		// example, with 10 characters present and str "oops", the range spans offsets 10 to 13.
		int start = this.styledText.getCharCount();
		int length = str.length();
		StyleRange style = new StyleRange(start, length, SwtColorUtil.SWT_CONSOLE_ERROR_FOREGROUND,
				SwtColorUtil.SWT_CONSOLE_ERROR_BACKGROUND);

		print(str);

		this.styleList.add(style);
		this.styledText.setStyleRanges(this.styleList.toArray(new StyleRange[this.styleList.size()]));
	}

	@Override
	public void setCaretPosition(int index) {
		this.styledText.setSelection(index);
	}

	@Override
	public void replaceRange(int start, int length, String newText) {
		this.styledText.replaceTextRange(start, length, newText);
	}

	class ThreadSafeSwtConsoleUI extends SwtConsoleUI {

		public ThreadSafeSwtConsoleUI(StyledText styledText) {
			super(styledText);
		}

		@Override
		public void clear() {
			JamoxUIUtilities.syncExec(new Runnable() {

				@Override
				public void run() {
					SwtConsoleUI.this.clear();
				}
			});
		}

		@Override
		public int getLength() {
			final int[] res = new int[1];
			JamoxUIUtilities.syncExec(new Runnable() {
				@Override
				public void run() {
					res[0] = SwtConsoleUI.this.getLength();
				}
			});
			return res[0];
		}

		@Override
		public String getText(final int start, final int end) {
			final String[] res = new String[1];
			JamoxUIUtilities.syncExec(new Runnable() {
				@Override
				public void run() {
					res[0] = SwtConsoleUI.this.getText(start, end);
				}
			});
			return res[0];
		}

		@Override
		public void print(final String str) {
			JamoxUIUtilities.syncExec(new Runnable() {
				@Override
				public void run() {
					SwtConsoleUI.this.print(str);
				}
			});
		}

		@Override
		public void printError(final String str) {
			JamoxUIUtilities.syncExec(new Runnable() {
				@Override
				public void run() {
					SwtConsoleUI.this.printError(str);
				}
			});

		}

		@Override
		public void setCaretPosition(final int index) {
			JamoxUIUtilities.syncExec(new Runnable() {
				@Override
				public void run() {
					SwtConsoleUI.this.setCaretPosition(index);
				}
			});
		}

		@Override
		public void replaceRange(final int start, final int length, final String newText) {
			JamoxUIUtilities.syncExec(new Runnable() {
				@Override
				public void run() {
					SwtConsoleUI.this.replaceRange(start, length, newText);
				}
			});
		}

	}

}
