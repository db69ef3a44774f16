/*
 * Names a generated native-binding class and produces its source. The constructor stamps a class
 * name with the current time and builds the source once through RTTaskCodeGenerator; the getters
 * only return the stored results.
 */
package org.obvotec.jamox.action.realtime.source;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * リアルタイムタスクライブラリのクラスコードを生成するクラス
 * 
 */
public class RTTaskLibraryClassGenerator {

	private static final String CLASS_BASE_NAME = "RealtimeTaskLibrary";

	private String className;
	private String packageName;
	private String timestamp;
	private String genereateCode;
	private RTTaskCodeGenerator rtTaskCode;

	/**
	 * @param packageName
	 */
	public RTTaskLibraryClassGenerator(String packageName) {

		this.packageName = packageName;

		// The suffix is eight digits of month, day, hour and minute. Instances made within the
		// same minute get the same name, and the year is not part of it.
		this.timestamp = new SimpleDateFormat("MMddHHmm").format(new Date());

		this.className = CLASS_BASE_NAME + this.timestamp;
		this.rtTaskCode = new RTTaskCodeGenerator(this.packageName, this.className);

		this.genereateCode = this.rtTaskCode.getSourceCode();
	}

	/**
	 * @return genereteCode
	 */
	public String getGenereteCode() {
		return this.genereateCode;
	}

	/**
	 * @return className
	 */
	public String getClassName() {
		// Package-qualified name, the form a class loader expects.
		return this.packageName + "." + this.className;
	}

	/**
	 * @return simpleClassName
	 */
	public String getSimpleClassName() {
		return this.className;
	}

	/**
	 * @return packageName
	 */
	public String getPackageName() {
		return this.packageName;
	}

}
