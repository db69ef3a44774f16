/*
 * View factory that holds one non-null view given at construction and returns that same instance
 * on each create call.
 */
package org.obvotec.jamox.core.ui;

public class SingletonViewFactory implements ViewFactory {

	private JamoxView view;

	public SingletonViewFactory(JamoxView view) {
		if (view == null)
			throw new NullPointerException();
		this.view = view;
	}

	@Override
	public JamoxView create() {
		return this.view;
	}

}
