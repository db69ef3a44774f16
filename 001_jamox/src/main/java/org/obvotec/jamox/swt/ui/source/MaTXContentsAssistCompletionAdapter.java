/*
 * An ICompletionListener whose three callbacks do nothing. A subclass can override only the
 * content-assist events it needs, and the other events stay ignored.
 */
package org.obvotec.jamox.swt.ui.source;

import org.eclipse.jface.text.contentassist.ContentAssistEvent;
import org.eclipse.jface.text.contentassist.ICompletionListener;
import org.eclipse.jface.text.contentassist.ICompletionProposal;

/**
 * 必要なメソッドだけを上書きできるように、何もしない{@link ICompletionListener}の実装です。
 */
public class MaTXContentsAssistCompletionAdapter implements ICompletionListener {

  @Override
  public void assistSessionStarted(ContentAssistEvent event) {
    // empty
  }

  @Override
  public void assistSessionEnded(ContentAssistEvent event) {
    // empty
  }

  @Override
  public void selectionChanged(ICompletionProposal proposal, boolean smartToggle) {
    // empty
  }
}
