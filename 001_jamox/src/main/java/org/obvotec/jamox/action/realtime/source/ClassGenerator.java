package org.obvotec.jamox.action.realtime.source;

/**
 * Builds a Java class source in parts. setSourceCode assembles what the other setters produced, so
 * it must be called last.
 */
public interface ClassGenerator {

	/**
	 * Native methods of class
	 */
	public void setNativeMethodsCode();

	/**
	 * Methods of class
	 */
	public void setMethodsCode();

	/**
	 * Class name
	 * 
	 * @param name
	 */
	public void setClassName(String name);

	/**
	 * Valiables of class
	 */
	public void setVariable();

	/**
	 * build full source code of package, class and methods.
	 */
	public void setSourceCode();

	/**
	 * 
	 * @param name
	 */
	public void setPackageName(String name);

	public void setImportCode();

	/**
	 * 
	 * @return sourceCode
	 */
	public String getSourceCode();

	/**
	 * 
	 * @return className
	 */
	public String getClassName();

	/**
	 * 
	 * @return packageName
	 */
	public String getPackageName();

}
