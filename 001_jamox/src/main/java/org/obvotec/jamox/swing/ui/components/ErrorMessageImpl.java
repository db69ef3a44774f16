/*
 * An immutable error message that pairs a short message with optional detail text, offered either
 * raw or as escaped HTML.
 */
package org.obvotec.jamox.swing.ui.components;

/**
 * メッセージと詳細の文字列からなるエラーメッセージです。
 */
public class ErrorMessageImpl implements ErrorMessage {

    private final String message;

    private final String detail;

    /**
     * @param message メッセージ
     * @param detail 詳細 (null可)
     */
    public ErrorMessageImpl(String message, String detail) {
        this.message = message;
        this.detail = detail;
    }

    @Override
    public String getMessage() {
        return this.message;
    }

    @Override
    public String getDetailAsText() {
        return this.detail;
    }

    /**
     * 詳細をエスケープして&lt;pre&gt;で囲んだHTMLを返します。詳細がなければ空文字列を返します。
     */
    @Override
    public String getDetailAsHtml() {
        // A null detail yields an empty string instead of an empty pre block.
        if (this.detail == null) {
            return ""; //$NON-NLS-1$
        }
        // Ampersands are escaped first so the entities added later are not escaped twice; for
        // example, "a<b & c" becomes "<pre>a&lt;b &amp; c</pre>".
        return "<pre>" + this.detail.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</pre>"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
    }
}
