/*
 * Forwards each compiler diagnostic's text to the application logger. ERROR diagnostics go to the
 * error log, and every other kind, including notes, goes to the warning log.
 */
package org.obvotec.jamox.action.realtime.source;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticListener;
import javax.tools.JavaFileObject;

import org.obvotec.jamox.core.util.JamoxLogger;

/**
 * コンパイル時の診断メッセージをログに出力するリスナです。
 */
public class ErrorListener implements DiagnosticListener<JavaFileObject> {

	@Override
	public void report(Diagnostic<? extends JavaFileObject> diagnostic) {
		final String message = diagnostic.toString();
		if (diagnostic.getKind() == Diagnostic.Kind.ERROR) {
			JamoxLogger.error(message);
		} else {
			JamoxLogger.warn(message);
		}
	}
}
