/*
 * Builds and shows a dialog around an ErrorView. The constructor adds the view and a right-aligned
 * row holding a close button and a toggle that expands or collapses the view's detail part,
 * repacking on each click. The static showErrorDialog overloads wrap their input in an
 * ErrorMessage, give it to a fresh dialog, center it and make it visible. JamoxErrorMessage adds a
 * snapshot of program and platform information to the exception detail, taken when the message is
 * created.
 */
package org.obvotec.jamox.swing.ui.components;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.platform.Environment;

/**
 * エラーダイアログ。
 */
public class ErrorDialog extends JDialog {

    private static final long serialVersionUID = -2191136754731099601L;
    /**
     * Kept so setMessage can forward to the view after construction.
     */
    private ErrorView errorView;

    public ErrorDialog() {
        final ErrorView errorView = new ErrorView();
        this.errorView = errorView;

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        final String showText = Messages.getString(("ErrorDialog.0")); //$NON-NLS-1$
        final String hideText = Messages.getString(("ErrorDialog.2")); //$NON-NLS-1$
        final JButton showHideToggle = new JButton();
        showHideToggle.setAction(new AbstractAction(showText) {

            private static final long serialVersionUID = -1463123121585015746L;
            // Starts false to match ErrorView, which hides its detail part in its own constructor;
            // it is flipped after each click, so the next click takes the other branch.
            boolean detailsShowing = false;

            @Override
            public void actionPerformed(final ActionEvent e) {
                if (detailsShowing) {
                    errorView.collapseDetailPart();
                    showHideToggle.setText(showText);
                } else {
                    errorView.expandDetailPart();
                    showHideToggle.setText(hideText);
                }
                detailsShowing = !detailsShowing;
                // Resizes the dialog to its new preferred size, since showing or hiding the detail
                // part changes that size.
                pack();
            }
        });

        final JButton closeButton = new JButton(new AbstractAction(Messages.getString(("ErrorDialog.1"))) { //$NON-NLS-1$
            private static final long serialVersionUID = 5487419727436087714L;

            @Override
            public void actionPerformed(final ActionEvent arg0) {
                dispose();
            }
        });
        buttonPanel.add(closeButton);
        buttonPanel.add(showHideToggle);

        setLayout(new BorderLayout());
        add(errorView, BorderLayout.CENTER);
        add(buttonPanel, BorderLayout.SOUTH);
        // This first pack happens before any message is set.
        pack();

        // Pressing Enter in the dialog activates the close button.
        getRootPane().setDefaultButton(closeButton);

    }

    /**
     * メッセージを設定する.
     * @param errorMessage メッセージ。
     */
    public void setMessage(final ErrorMessage errorMessage) {
        this.errorView.setMessage(errorMessage);
    }

    private static void showErrorDialog(final ErrorMessage msg) {
        if (msg == null) {
            throw new NullPointerException();
        }

        final ErrorDialog dialog = new ErrorDialog();

        dialog.setMessage(msg);
        dialog.setTitle("Jamox"); //$NON-NLS-1$
        // A null argument centers the dialog on the screen.
        dialog.setLocationRelativeTo(null);
        // The no-argument JDialog constructor makes a modeless dialog, so this call returns
        // without waiting for the user.
        dialog.setVisible(true);
    }

    public static void showErrorDialog(final Throwable throwable, final String msg) {
        // A null throwable is rejected by the ExceptionErrorMessage constructor with
        // NullPointerException. A null msg makes getMessage fall back to text derived from the
        // exception chain.
        showErrorDialog(new JamoxErrorMessage(throwable, msg));
    }

    public static void showErrorDialog(final String msg, final String detail) {
        if (msg == null) {
            throw new NullPointerException();
        }

        showErrorDialog(new ErrorMessageImpl(msg, detail));
    }

    static class JamoxErrorMessage extends ExceptionErrorMessage {
        /**
         * LinkedHashMap keeps insertion order, so rows print in the order lookupEnvironment adds
         * them.
         */
        private Map<String, String> envMap = new LinkedHashMap<>();
        /**
         * Set when any lookup step throws; both detail methods then print a failure note in place
         * of the entries.
         */
        private boolean envLookupFailed;

        /**
         * Separate from the inherited field of the same name, which super(throwable) fills from
         * the exception chain.
         */
        private String message;

        public JamoxErrorMessage(final Throwable throwable, final String message) {
            super(throwable);
            // Runs once, here, so the values, the time included, describe the moment the message
            // was built and not when it is shown.
            this.lookupEnvironment();
            this.message = message;
        }

        @Override
        public String getMessage() {
            if (this.message != null) {
                return this.message;
            }

            return super.getMessage();
        }

        private void lookupEnvironment() {
            Jamox jamox = Jamox.getInstance();
            try {
                this.envMap.put("Version", jamox.getVersion()); //$NON-NLS-1$
                this.envMap.put("Build", jamox.getBuild().toString()); //$NON-NLS-1$
                Environment env = jamox.getEnvironment();
                this.envMap.put("OS", env.getOS().toString()); //$NON-NLS-1$
                this.envMap.put("PlatformType", env.getPlatform().toString()); //$NON-NLS-1$
                this.envMap.put("VM Architecture", env.getVMArchitecture().toString()); //$NON-NLS-1$
                this.envMap.put("Time", Calendar.getInstance().getTime().toString()); //$NON-NLS-1$
            } catch (Throwable t) {
                this.envLookupFailed = true;
            }
        }

        @Override
        public String getDetailAsHtml() {
            StringBuilder sb = new StringBuilder(super.getDetailAsHtml());

            sb.append("<hr>"); //$NON-NLS-1$
            sb.append("<h2>DefaultEnvironment</h2>"); //$NON-NLS-1$
            if (this.envLookupFailed) {
                sb.append("<font color=red>Failed to retrieve environment information.</font>"); //$NON-NLS-1$
                return sb.toString();
            }

            this.appendJamoxEnvironmentInfo(sb);

            return sb.toString();
        }

        @Override
        public String getDetailAsText() {
            // Appends one key=value line per entry after the printed stack trace, for example
            // "Version=" followed by the version string.
            StringBuilder sb = new StringBuilder(super.getDetailAsText());

            sb.append("*** DefaultEnvironment Information ***\n"); //$NON-NLS-1$
            if (this.envLookupFailed) {
                sb.append("=> Failed"); //$NON-NLS-1$
                return sb.toString();
            }

            for (Map.Entry<String, String> entry : this.envMap.entrySet()) {
                sb.append(entry.getKey());
                sb.append("="); //$NON-NLS-1$
                sb.append(entry.getValue());
                sb.append("\n"); //$NON-NLS-1$
            }

            return sb.toString();
        }

        private void appendJamoxEnvironmentInfo(final StringBuilder sb) {
            sb.append("<table>"); //$NON-NLS-1$
            for (Map.Entry<String, String> entry : this.envMap.entrySet()) {
                appendTableRow(sb, entry.getKey(), entry.getValue());
            }
            sb.append("</table>"); //$NON-NLS-1$
        }

        /**
         * Puts each value in its own cell, in argument order; here each row gets two cells, key
         * then value.
         */
        private void appendTableRow(final StringBuilder sb, final String... data) {
            sb.append("<tr>"); //$NON-NLS-1$
            for (int i = 0; i < data.length; i++) {
                sb.append("<td>"); //$NON-NLS-1$
                sb.append(data[i]);
                sb.append("</td>"); //$NON-NLS-1$
            }
            sb.append("</tr>"); //$NON-NLS-1$
        }
    }
}
