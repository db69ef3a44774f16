/*
 * Shows a fixed-size form where the user enters a name, email, title and free-text message, and
 * turns it into a BugEntry that a BugClient sends. The constructors build the Swing layout. The OK
 * button calls send(), which reads the fields through createBugEntry(), passes the entry to the
 * client and closes the dialog. Cancel closes the dialog without sending. A send that throws
 * leaves the dialog open with the typed text intact and reports the error through the
 * application's Messenger.
 */
package org.obvotec.jamox.core.swing.error;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.border.EmptyBorder;

import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.ui.view.BugClient;
import org.obvotec.jamox.core.ui.view.BugEntry;
import org.obvotec.jamox.ui.Messenger;

/**
 * バグレポートダイアログです．
 * 
 */
public class BugReportDialog extends JDialog {

	private static final long serialVersionUID = 7303630010178678514L;
	private final JPanel contentPanel = new JPanel();
	private JTextField textFieldName;
	private JTextField textFieldEmail;
	private JTextField textFieldTitle;
	private JTextArea textAreaMessage;
	/**
	 * Receives the entries built from the form; only the one-argument constructor sets it, and
	 * send() reads it.
	 */
	private BugClient client;

	/**
	 * Runs the no-arg constructor first so the whole UI exists, then stores the client that send()
	 * will pass entries to.
	 */
	public BugReportDialog(BugClient client) {
		this();
		this.client = client;
	}

	/**
	 * Create the dialog.
	 */
	public BugReportDialog() {
		setResizable(false);
		setTitle("Bug Reporter");
		setBounds(100, 100, 330, 440);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);

		// Visible texts come from the Messages bundle by numbered key, so wording changes belong
		// in the resource file rather than here.
		JLabel lblName = new JLabel(Messages.getString("BugReportDialog.0")); //$NON-NLS-1$

		textFieldName = new JTextField();
		textFieldName.setColumns(10);

		JLabel lblEmail = new JLabel(Messages.getString("BugReportDialog.1")); //$NON-NLS-1$

		textFieldEmail = new JTextField();
		textFieldEmail.setColumns(10);

		JLabel lblTitle = new JLabel(Messages.getString("BugReportDialog.2")); //$NON-NLS-1$

		textFieldTitle = new JTextField();
		textFieldTitle.setColumns(10);

		JLabel lblMessage = new JLabel(Messages.getString("BugReportDialog.3")); //$NON-NLS-1$

		JScrollPane scrollPane = new JScrollPane();
		GroupLayout gl_contentPanel = new GroupLayout(contentPanel);
		// Horizontally, the three labels share one left column and the three text fields share a
		// second column that grows with the dialog. The message label and the scroll pane span the
		// full width below them.
		gl_contentPanel.setHorizontalGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING).addGroup(gl_contentPanel.createSequentialGroup().addGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING).addComponent(lblMessage).addGroup(Alignment.TRAILING, gl_contentPanel.createSequentialGroup().addGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING).addComponent(lblEmail).addComponent(lblName).addComponent(lblTitle)).addPreferredGap(ComponentPlacement.RELATED).addGroup(gl_contentPanel.createParallelGroup(Alignment.TRAILING).addComponent(textFieldTitle, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 267, Short.MAX_VALUE).addComponent(textFieldName, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 275, Short.MAX_VALUE).addComponent(textFieldEmail, GroupLayout.DEFAULT_SIZE, 278, Short.MAX_VALUE))).addComponent(scrollPane, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 308, Short.MAX_VALUE)).addGap(0)));
		// Vertically, each label sits on its field's baseline and the rows are separated by
		// unrelated-component gaps. The scroll pane takes the remaining height, preferring 257
		// pixels and able to grow without limit.
		gl_contentPanel.setVerticalGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING).addGroup(gl_contentPanel.createSequentialGroup().addContainerGap().addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE).addComponent(lblName).addComponent(textFieldName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(ComponentPlacement.UNRELATED).addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE).addComponent(lblEmail).addComponent(textFieldEmail, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(ComponentPlacement.UNRELATED).addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE).addComponent(lblTitle).addComponent(textFieldTitle, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGap(8).addComponent(lblMessage).addPreferredGap(ComponentPlacement.RELATED).addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 257, Short.MAX_VALUE)));

		textAreaMessage = new JTextArea();
		scrollPane.setViewportView(textAreaMessage);
		contentPanel.setLayout(gl_contentPanel);
		{
			JPanel buttonPane = new JPanel();
			FlowLayout fl_buttonPane = new FlowLayout(FlowLayout.RIGHT);
			buttonPane.setLayout(fl_buttonPane);
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				JButton okButton = new JButton(Messages.getString("BugReportDialog.4")); //$NON-NLS-1$
				okButton.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent e) {
						send();
					}
				});
				buttonPane.add(okButton);
				// Making OK the root pane's default button lets Enter in the single-line fields
				// trigger send().
				getRootPane().setDefaultButton(okButton);
			}
			{
				JButton cancelButton = new JButton(Messages.getString("BugReportDialog.5")); //$NON-NLS-1$
				cancelButton.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent e) {
						// Cancel discards the typed text by disposing the dialog without building
						// or sending an entry.
						dispose();
					}
				});
				buttonPane.add(cancelButton);
			}
		}
	}

	/**
	 * {@link BugEntry}を生成します．
	 * 
	 * @return {@link BugEntry}
	 */
	public BugEntry createBugEntry() {
		// Copies each field's current text verbatim into a new BugEntry; nothing is trimmed or
		// validated, so blank fields arrive as empty strings.
		BugEntry entry = new BugEntry();
		entry.setSubmitter(this.textFieldName.getText());
		entry.setEmail(this.textFieldEmail.getText());
		entry.setTitle(this.textFieldTitle.getText());
		entry.setDetail(this.textAreaMessage.getText());
		return entry;
	}

	/**
	 * Disposes the dialog only after client.send returns normally. Any Throwable, including
	 * errors, is caught, so the dialog stays open for another try and the failure is shown with a
	 * localized message through the application-wide Messenger.
	 */
	private void send() {
		try {
			this.client.send(createBugEntry());
			dispose();
		} catch (Throwable e1) {
			Messenger m = Jamox.getInstance().getUI().getMessenger();
			m.showException(Messages.getString("BugReportDialog.6"), e1); //$NON-NLS-1$
		}
	}
}
