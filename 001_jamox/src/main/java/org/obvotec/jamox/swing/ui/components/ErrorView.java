/*
 * Shows an error icon beside a wrapping, read-only message area. Below it sits a detail panel,
 * hidden at first, that renders the message's HTML detail in a scrollable pane and has a button
 * that copies the plain-text detail to the system clipboard. setMessage fills both parts and
 * stores the message, which the copy action reads later. collapseDetailPart and expandDetailPart
 * only toggle the detail panel's visibility and lay it out again.
 */
package org.obvotec.jamox.swing.ui.components;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.io.StringReader;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.SpringLayout;
import javax.swing.UIManager;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

/**
 * エラー表示ビュー。
 */
public class ErrorView extends JComponent {

    private static final long serialVersionUID = 1L;

    private JTextArea messageArea;
    private JTextPane stackTraceArea;
    private JPanel detailPanel;

    /**
     * Stays null until setMessage completes; the copy action does nothing while it is null.
     */
    private ErrorMessage message;


    /**
     * コンストラクタ。
     */
    public ErrorView() {
        JPanel contentPanel = createContentPanel();
        detailPanel = createDetailPanel();

        this.setLayout(new BorderLayout());

        add(contentPanel, BorderLayout.NORTH);
        add(detailPanel, BorderLayout.CENTER);

        // The detail panel starts hidden; ErrorDialog's toggle relies on this starting state.
        collapseDetailPart();
    }

    /**
     * メッセージを設定する.
     * @param message メッセージ。
     */
    public void setMessage(final ErrorMessage message) {

        // The detail is rendered before the message is stored, so if getDetailAsHtml throws, the
        // field keeps the previous message.
        final String detail = message.getDetailAsHtml();
        setDetailFromHtml(detail);

        messageArea.setText(message.getMessage());
        this.message = message;
    }

    private void setDetailFromHtml(final String html) {
        // Parses into a fresh document and then swaps it into the pane, so the whole previous
        // detail is replaced, not appended to.
        HTMLEditorKit editorKit = new HTMLEditorKit();

        HTMLDocument doc = (HTMLDocument)editorKit.createDefaultDocument();
        HTMLEditorKit.Parser parser = new ParserDelegator();
        try {
            HTMLEditorKit.ParserCallback callback = doc.getReader(0);
            // The true argument makes the parser ignore any charset declared inside the HTML.
            parser.parse(new StringReader(html), callback, true);
            // Flushing pushes any buffered content into the document before the document is
            // attached to the pane.
            callback.flush();
        } catch (Exception e) {
            assert (false);
        }
        this.stackTraceArea.setDocument(doc);
    }

    private JPanel createContentPanel() {
        JPanel contentPanel = new JPanel();

        JLabel iconLabel = new JLabel(getErrorIcon());

        messageArea = new JTextArea(3, 50);
        // Fixes the preferred size at what 3 rows by 50 columns give, so longer text does not grow
        // the area; line wrap keeps long messages within that width.
        messageArea.setPreferredSize(this.messageArea.getPreferredSize());
        messageArea.setEditable(false);
        messageArea.setBorder(null);
        messageArea.setOpaque(false);
        messageArea.setLineWrap(true);

        SpringLayout sl = new SpringLayout();
        // The icon sits 10 pixels in from the top-left, and the message starts 10 pixels right of
        // the icon, level with its top. The panel's right and bottom edges follow the message
        // area.
        sl.putConstraint(SpringLayout.WEST, iconLabel, 10, SpringLayout.WEST, contentPanel);
        sl.putConstraint(SpringLayout.NORTH, iconLabel, 10, SpringLayout.NORTH, contentPanel);
        sl.putConstraint(SpringLayout.WEST, messageArea, 10, SpringLayout.EAST, iconLabel);
        sl.putConstraint(SpringLayout.NORTH, messageArea, 0, SpringLayout.NORTH, iconLabel);
        sl.putConstraint(SpringLayout.SOUTH, contentPanel, 0, SpringLayout.SOUTH, messageArea);
        sl.putConstraint(SpringLayout.EAST, contentPanel, 0, SpringLayout.EAST, messageArea);

        contentPanel.setLayout(sl);

        contentPanel.add(iconLabel);
        contentPanel.add(messageArea);

        return contentPanel;
    }

    private JPanel createDetailPanel() {
        JPanel panel = new JPanel(new BorderLayout());

        this.stackTraceArea = new JTextPane();
        stackTraceArea.setEditable(false);
        stackTraceArea.setContentType("text/html");

        final JScrollPane stackTraceScrollPane = new JScrollPane(this.stackTraceArea);
        // Zero width leaves the width to the other components; only the height is fixed, at 200
        // pixels.
        stackTraceScrollPane.setPreferredSize(new Dimension(0, 200));
        // Adds 5-pixel left and right margins outside the scroll pane's existing border.
        stackTraceScrollPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5),
                stackTraceScrollPane.getBorder()));

        JButton copyButton = new JButton(new AbstractAction(Messages.getString("ErrorView.0")) { //$NON-NLS-1$
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(final ActionEvent e) {
                copyDetailToClipboard();
            }
        });

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(copyButton);

        panel.add(stackTraceScrollPane, BorderLayout.CENTER);
        panel.add(buttonPanel, BorderLayout.SOUTH);

        return panel;
    }

    private Icon getErrorIcon() {
        Icon icon = UIManager.getIcon("OptionPane.errorIcon"); //$NON-NLS-1$
        return icon;
    }

    void copyDetailToClipboard() {
        if (this.message == null) {
            return;
        }

        Clipboard clipboard;
        try {
            clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        } catch (HeadlessException ex) {
            return;
        }
        // Copies the plain-text form, not the HTML shown in the pane.
        String msg = this.message.getDetailAsText();
        clipboard.setContents(new StringSelection(msg), null);
    }


    /**
     * 詳細部を縮小する。
     */
    public void collapseDetailPart() {
        this.detailPanel.setVisible(false);
        // Revalidation lays out this component again; the enclosing dialog still has to pack to
        // change its own size.
        revalidate();
    }


    /**
     * 詳細部を拡大する。
     */
    public void expandDetailPart() {
        this.detailPanel.setVisible(true);
        revalidate();
    }
}
