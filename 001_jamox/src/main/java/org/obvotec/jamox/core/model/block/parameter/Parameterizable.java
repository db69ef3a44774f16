package org.obvotec.jamox.core.model.block.parameter;

import org.obvotec.tool.control.system.parameter.NoSuchParameterException;

/**
 * Interface for blocks that uses parameters.
 * 
 */
public interface Parameterizable {

	/**
	 * Returns the qualified name of the parameter which has the java name given by {@code javaName}.
	 * 
	 * @param javaName java name
	 * @return qualified name of the parameter
	 * @throws NoSuchParameterException if the parameter which has the {@code javaName} is not found in this block or its parents.
	 */
	public String getParameterQualifiedName(String javaName) throws NoSuchParameterException;

}
