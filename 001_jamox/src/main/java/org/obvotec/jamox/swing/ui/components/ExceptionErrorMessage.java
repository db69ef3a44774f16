/*
 * Turns a Throwable into an ErrorMessage. The summary joins the messages along the cause chain,
 * and the HTML detail lists each throwable in that chain with its class, message and stack trace
 * under a small stylesheet. The text detail is the standard printed stack trace.
 */
package org.obvotec.jamox.swing.ui.components;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 例外エラーメッセージ。
 */
public class ExceptionErrorMessage implements ErrorMessage {

    Throwable throwable;
    String message;

    /**
     * コンストラクタ。
     * @param message メッセージ。
     * @param throwable 例外。
     */
    public ExceptionErrorMessage(final String message, final Throwable throwable) {
        if (throwable == null) {
            throw new NullPointerException();
        }
        this.throwable = throwable;
        // A null message is replaced by text built from the exception chain, which is never null,
        // so getMessage never returns null here.
        this.message = (message == null) ? getMessageFromException(throwable) : message;
    }

    /**
     * コンストラクタ。
     * @param throwable 例外。
     */
    public ExceptionErrorMessage(final Throwable throwable) {
        this(null, throwable);
    }

    @Override
    public String getMessage() {
        return this.message;
    }

    private static String getMessageFromException(final Throwable e) {
        StringBuilder sb = new StringBuilder();
        Throwable current = e;
        // Walks the cause chain and skips null messages; every line after the first gets a "- "
        // prefix. For example, "load failed" caused by "not found" gives "load failed\n- not
        // found\n".
        do {
            String msg = current.getMessage();
            if (msg != null) {
                if (sb.length() > 0) {
                    sb.append("- ");
                }
                sb.append(msg);
                sb.append("\n"); //$NON-NLS-1$
            }
            current = current.getCause();
        } while (current != null);

        if (sb.length() == 0) {
            // When no throwable in the chain has a message, the outer exception's class name is
            // used.
            return e.getClass().getName();
        }
        return sb.toString();
    }

    @Override
    public String getDetailAsHtml() {
        if (this.throwable == null) {
            return null;
        }
        final StringBuilder htmlWriter = new StringBuilder();

        appendCssDefinition(htmlWriter);
        Throwable current = this.throwable;
        do {
            // Only the outermost throwable is written without the "Caused by" heading.
            appendThrowable(htmlWriter, current, current != this.throwable);
            current = current.getCause();
        } while (current != null);

        return htmlWriter.toString();
    }

    /**
     * HTML として解釈されないように特殊文字を置き換える。
     */
    private static String escapeHtml(final String text) {
        if (text == null) {
            // Null is shown as the literal text null instead of failing.
            return "null"; //$NON-NLS-1$
        }
        // The ampersand is replaced first; done later, it would turn the "&lt;" and "&gt;" just
        // produced into "&amp;lt;" and "&amp;gt;". For example, "a<b" becomes "a&lt;b".
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
    }

    private void appendThrowable(final StringBuilder htmlWriter, final Throwable throwable, final boolean isCause) {
        if (isCause) {
            htmlWriter.append("<b><i>Caused by</i></b>"); //$NON-NLS-1$
        }
        htmlWriter.append("<div class='exception'>" + throwable.getClass().getName() + "</div>"); //$NON-NLS-1$ //$NON-NLS-2$
        htmlWriter.append("<hr>"); //$NON-NLS-1$

        htmlWriter.append("<div class='category'>Message</div>"); //$NON-NLS-1$
        htmlWriter.append("<div class='content'><pre>" + escapeHtml(throwable.getMessage()) + "</pre></div>"); //$NON-NLS-1$ //$NON-NLS-2$

        htmlWriter.append("<div class='category'>Stack Trace</div>"); //$NON-NLS-1$
        htmlWriter.append("<div class='content'>"); //$NON-NLS-1$
        // One line per stack frame, each escaped because frame text can hold angle brackets, as in
        // constructor frames named "<init>".
        for (StackTraceElement el : throwable.getStackTrace()) {
            htmlWriter.append("at "); //$NON-NLS-1$
            htmlWriter.append(escapeHtml(el.toString()));
            htmlWriter.append("<br>"); //$NON-NLS-1$
        }
        htmlWriter.append("</div>"); //$NON-NLS-1$
    }

    private void appendCssDefinition(final StringBuilder htmlWriter) {
        htmlWriter.append("<style type='text/css'>"); //$NON-NLS-1$
        // These class names match the div classes written by appendThrowable.
        htmlWriter.append("div.exception{font-size:15px;font-weight:bold;}"); //$NON-NLS-1$
        htmlWriter.append("div.category{font-size:13px;font-weight:bold;}"); //$NON-NLS-1$
        htmlWriter.append("div.content{margin:10px 0px 0px 10px;font-size:10px;}"); //$NON-NLS-1$
        htmlWriter.append("</style>"); //$NON-NLS-1$
    }

    @Override
    public String getDetailAsText() {
        StringWriter sw = new StringWriter();
        // Closing the PrintWriter flushes it into the StringWriter before the text is read.
        try (PrintWriter pw = new PrintWriter(sw)) {
            this.throwable.printStackTrace(pw);
        }
        return sw.toString();
    }
}
