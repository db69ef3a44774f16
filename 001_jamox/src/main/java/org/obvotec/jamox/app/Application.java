package org.obvotec.jamox.app;

import com.google.inject.Module;

/**
 * The Jamox application interface.
 * 
 */
public interface Application {

	/**
	 * Initializes the Jamox.
	 * 
	 * @param module A Guice module.
	 */
	public void initialize(Module module);

	/**
	 * Launches the Jamox.
	 */
	public void launch();

	/**
	 * Returns the {@link ApplicationContext} object.
	 * 
	 * @return the {@link ApplicationContext} object.
	 */
	public ApplicationContext getContext();

}
