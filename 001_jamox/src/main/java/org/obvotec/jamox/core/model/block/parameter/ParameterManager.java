/*
 * Rewrites dependent-parameter expressions that name block parameters as Name.param and global
 * parameters as $name into names held by MMEngine, and keeps those engine entries and the observer
 * links in step with them. The ...InMatx methods rewrite expression text and copy the current
 * values into MMEngine under Jamox_ or Jamox_Global_ keys. getClassForMM parses an MM program with
 * MaTJ and rewrites the generated Java so that those fields are assigned at the start of update().
 * It then compiles the Java and loads the class. Most block lookups start from the subsystem set
 * by setCurrentSubSystemData, or else the UI's active system, and climb through parent systems.
 * All state is static: the shared MaTJ instance and the current subsystem.
 */
package org.obvotec.jamox.core.model.block.parameter;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.obvotec.jamox.action.ParameterFormatException;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.model.block.UserDefinedMatxBlock;
import org.obvotec.jamox.core.model.block.subsystems.ISubSystemBlock;
import org.obvotec.jamox.core.util.ClassPathManager;
import org.obvotec.jamox.core.util.MMEngine;
import org.obvotec.jamox.figure.BlockFigure;
import org.obvotec.matj.MaTJ;
import org.obvotec.matj.compiler.JavaCompileException;
import org.obvotec.matj.parser.MMFile;
import org.obvotec.matj.parser.ParserError;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matx.MatxArray;
import org.obvotec.nfc.matx.MatxList;
import org.obvotec.nfc.scalar.Polynomial;
import org.obvotec.nfc.scalar.RationalPolynomial;
import org.obvotec.tool.control.system.parameter.NoSuchParameterException;

/**
 * Utility class for Dependent parameters.
 * 
 */
public class ParameterManager {
	/**
	 * One MaTJ instance serves every call to getClassForMM, and its class path is set again right
	 * before each compile.
	 */
	private static final MaTJ MATJ = new MaTJ();

	/**
	 * Subsystem being edited. While it is null, getCurrentSubSystemData falls back to the UI's
	 * active system, so every lookup follows whichever of the two is present.
	 */
	private static SystemData currentSubSystemData;

	/**
	 * Returns the class of string of program converted by MM compiler.
	 * 
	 * @param reader reader giving the MM program
	 * @param className class name to compiled.
	 * @param systemParameters system parameters
	 * @param globalParameters global parameters
	 * @return the class of MM file.
	 */
	public static Class<?> getClassForMM(Reader reader, String className, Set<String> systemParameters, Set<String> globalParameters) {
		// mmファイルをコンパイルしてclassをロード

		// コンスタントとパラメータを利用可能にするためMMEngineを使うモデルを作成
		System.setProperty("java.MODEL_FACTORY", JamoxModelFactory.class.getName());

		// The parser emits Java into this writer. Try-with-resources closes it, and an IOException
		// from that close is wrapped like the other failures.
		try (StringWriter javaWriter = new StringWriter()) {
			// The parser receives the class name plus ".mm" as the file name, together with the
			// reader.
			MMFile mmFile = MATJ.parse(className + ".mm", reader);
			mmFile.write(javaWriter, false);
			String javaCode = javaWriter.toString();
			// システムパラメータの置き換え
			String javaCodeWithParameter = substituteUserDefinedSystemParametersInJava(javaCode);
			// This step runs only when the caller found system parameters. It then scans the
			// generated Java for Jamox_ fields itself and does not use the set's contents.
			if (systemParameters.size() != 0) {
				javaCodeWithParameter = substituteBuiltinSystemParametersInJava(javaCodeWithParameter, systemParameters);
			}

			// グローバルパラメータの置き換え
			if (globalParameters.size() != 0) {
				javaCodeWithParameter = substituteGlobalParametersInJava(javaCodeWithParameter, globalParameters);
			}

			MATJ.setClassPath(ClassPathManager.getCoreClassPath());
			// Compilation uses the class name reported by the parsed file, while loading looks the
			// class up by the caller's className.
			MATJ.runJavaCompiler(mmFile.getClassName(), javaCodeWithParameter);
			return MaTJ.getCompiledClass(className);
		} catch (ClassNotFoundException e) {
			// Every checked failure (missing class, unknown parameter, compile error, parse error,
			// I/O) surfaces as the unchecked ParameterFormatException, with the cause kept.
			throw new ParameterFormatException(e);
		} catch (NoSuchParameterException e) {
			throw new ParameterFormatException(e);
		} catch (JavaCompileException e) {
			throw new ParameterFormatException(e);
		} catch (ParserError e) {
			throw new ParameterFormatException(e);
		} catch (IOException e) {
			throw new ParameterFormatException(e);
		}

	}

	/**
	 * Handles fields generated for user-defined block parameters, whose names do not start with
	 * Jamox_. The first pass comments out each declaration, so "public static double Gain1_dot_K;"
	 * becomes "//public static double Gain1_dot_K;". The second pass then rewrites every
	 * Gain1_dot_K, including the one in the commented declaration, to Gain1.K.
	 */
	private static String substituteUserDefinedSystemParametersInJava(String javaCode) {

		// Because \w+ is greedy, group 2 takes everything before the last _dot_, so A_dot_B_dot_C
		// yields system A_dot_B and parameter C.
		Pattern pattern = Pattern.compile("public static (\\w+) (\\w+)_dot_(\\w+);");
		Matcher matcher1 = pattern.matcher(javaCode);

		String newCode = javaCode;

		while (matcher1.find()) {
			// システム名とその変数名を取得して
			String systemName = matcher1.group(2);
			String originalCode = matcher1.group();
			if (!systemName.startsWith("Jamox_")) {
				newCode = newCode.replaceFirst(originalCode, "//" + originalCode);
			}
		}

		// The second pass scans the code that already has comments added. A leading // does not
		// stop the pattern from matching, so the renames still find every declared name.
		Matcher matcher2 = pattern.matcher(newCode);

		while (matcher2.find()) {
			// システム名とその変数名を取得して
			String systemName = matcher2.group(2);
			String parameterName = matcher2.group(3);
			String oldVariable = systemName + "_dot_" + parameterName;
			String newVariable = systemName + "." + parameterName;
			// replaceAll treats the old name as a regex, but it holds only word characters, so it
			// matches literally.
			if (!systemName.startsWith("Jamox_")) newCode = newCode.replaceAll(oldVariable, newVariable);
		}

		return newCode;

	}

	/**
	 * Built-in block parameters keep their Jamox_ fields. Instead, an assignment for each one is
	 * inserted as the first statements of update(), so every update reloads the current values.
	 */
	private static String substituteBuiltinSystemParametersInJava(String javaCode, Set<String> parameters) throws NoSuchParameterException {

		if (parameters.size() == 0) {
			return javaCode;
		}

		// For example, "public static double Jamox_Gain1_dot_K;" adds Gain1_dot_K to the set.
		// getSystemParameterDefinitionCode adds the Jamox_ prefix back.
		Pattern pattern = Pattern.compile("public static (\\w+) Jamox_(\\w+)_dot_(\\w+);");
		Matcher matcher = pattern.matcher(javaCode);

		Set<String> builtinParameters = new HashSet<String>();

		while (matcher.find()) {
			// システム名とその変数名を取得して
			String systemName = matcher.group(2);
			String parameterName = matcher.group(3);
			builtinParameters.add(systemName + "_dot_" + parameterName);
		}
		if (builtinParameters.size() == 0) {
			return javaCode;
		}

		String definitionCode = getSystemParameterDefinitionCode(builtinParameters);

		// Insertion happens only where this header matches exactly, including the platform line
		// separator. If the header does not occur, the code comes back unchanged.
		String update = "public static void update() {" + System.getProperty("line.separator");

		String newCode = javaCode.replace(update, update + definitionCode);

		return newCode;
	}

	/**
	 * Substitute the global parameter in the java code.
	 * 
	 * @param javaCode common java code
	 * @param parameters global parameters
	 * @return java code which the global parameters are dealt.
	 * @throws NoSuchParameterException if the system parameter doesn't exist.
	 */
	private static String substituteGlobalParametersInJava(String javaCode, Set<String> parameters) throws NoSuchParameterException {

		if (parameters.size() == 0) {
			return javaCode;
		}

		// Unlike the built-in case, the caller's set is used directly. Each $name gets an
		// assignment at the same point at the top of update().
		String definitionCode = getGlobalParameterDefinitionCode(parameters);

		String update = "public static void update() {" + System.getProperty("line.separator");

		String newCode = javaCode.replace(update, update + definitionCode);

		return newCode;
	}

	/**
	 * システムパラメータを、typeの定義プログラムの文字列に置き換える。
	 * 
	 * @param matxCode matx program
	 * @param parameterNames set of system parameter like "XXX.YYY"
	 * @return systemparameterが置き換えられたtypeの定義プログラム。
	 * @throws NoSuchParameterException throw a NoSuchParameterException if the parameter doesn't exist in the System.
	 */
	public static String substituteSystemParametersInMatx(String matxCode, Set<String> parameterNames) throws NoSuchParameterException {

		// Starts at the current subsystem and climbs through parent systems. Returns "" when there
		// is no current system, and null when no level has a matching block. For example, if block
		// Gain1's qualified name for K is Gain1.K and the block is user-defined, "2*Gain1.K"
		// stores K's value under Gain1_dot_K and becomes "2*Gain1_dot_K".
		String newCode = matxCode;
		SystemData blockSystem = getCurrentSubSystemData();
		do {
			if (blockSystem == null) {
				return "";
			}
			List<BlockFigure> blockFigures = blockSystem.getBlockFigureList();
			for (String parameter : parameterNames) {
				// Splits at the first dot. Names from getSystemParameters always contain one
				// because of that method's pattern.
				String systemName = parameter.substring(0, parameter.indexOf("."));
				String parameterName = parameter.substring(parameter.indexOf(".") + 1);
				boolean foundModel = false;
				for (BlockFigure blockFigure : blockFigures) {
					BlockModel block = blockFigure.getRefBlock();
					if (!block.getName().equals(systemName)) {
						continue;
					}

					// 2つ以上の同じ名前のブロックがあるとき、例外を投げる。
					if (foundModel) {
						// A name shared by two blocks at one level is ambiguous, so the whole
						// substitution is aborted.
						throw new NoSuchParameterException(Messages.getString("ParameterManager.0") + systemName + "'"); //$NON-NLS-1$ //$NON-NLS-2$
					}
					foundModel = true;

					Object value = block.getParameterValueFromJavaName(parameterName);

					if (value == null) {
						throw new IllegalStateException(MessageFormat.format("\"{0}\" does''nt have {1}, or its value == null.", block, parameterName));
					}
					String javaParameter = block.getParameterQualifiedName(parameterName);
					// Dots cannot appear in a Java field name, so the engine key uses _dot_.
					// Blocks that are not user-defined also get the Jamox_ prefix, which is what
					// the two Java passes in getClassForMM tell apart.
					String parameterNameOnMMEngine = javaParameter.replace(".", "_dot_");
					if (!(block instanceof UserDefinedMatxBlock)) {
						parameterNameOnMMEngine = "Jamox_" + parameterNameOnMMEngine;
					}
					// The value is stored before the text is replaced, so MMEngine holds an entry
					// for each substituted name. removeSystemParametersInMatx builds the same key
					// to delete it.
					MMEngine.put(parameterNameOnMMEngine, value);
					newCode = newCode.replace(parameter, parameterNameOnMMEngine);

				}
			}
			// newCode changes only after a block at this level matched. From then on the result is
			// returned without looking at parent systems.
			if (newCode != matxCode) {
				return newCode;
			}
			// 置き換えがなければ親のシステムを探す。
			blockSystem = blockSystem.getParentSystem();
		} while (blockSystem != null);
		return null;
	}

	/**
	 * システムパラメータの名前と型が、コンポーネント内のブロック名、変数名、変数の型と一致しているか調べる。
	 * 
	 * @param parameters システムパラメータ
	 * @return システムパラメータを使っていなかったり、動的コンポーネント内で定義されているならばtrue、そうでないならばfalse
	 */
	public static boolean isSystemParameterDefined(Set<String> parameters) {
		// Looks in the UI's active system rather than the current subsystem. It descends into
		// subsystem blocks through the two-argument overload instead of climbing to parents.
		SystemData blockSystem = Jamox.getInstance().getUI().getActiveSystemData();
		if (blockSystem == null) {
			return false;
		}
		List<BlockFigure> blockFigures = blockSystem.getBlockFigureList();
		boolean subSystemSearched = false;
		for (String parameter : parameters) {
			String systemName = parameter.substring(0, parameter.indexOf("."));
			boolean foundModel = false;
			for (BlockFigure blockFigure : blockFigures) {
				BlockModel block = blockFigure.getRefBlock();
				// A subsystem block never counts as a name match; its inner system is searched
				// with the full parameter set.
				if (block instanceof ISubSystemBlock) { // 動的コンポーネント
					if (isSystemParameterDefined(parameters, ((ISubSystemBlock) block).getSubSystem())) {
						return true;
					}
					subSystemSearched = true;
					continue;
				}

				if (!block.getName().equals(systemName)) {
					continue;
				}

				// 2つ以上の同じ名前のブロックがあるとき、falseを返す。
				if (foundModel) {
					return false;
				}
				foundModel = true;

				// foundModel was just set, so the first block whose name matches makes the result
				// true.
				if (foundModel) {
					return true;
				}
			}
		}
		// Reached when no block name matched. The result is true if no subsystem block was seen,
		// which also covers an empty set, and false if subsystems were searched without success.
		return !subSystemSearched;
	}

	/**
	 * システムパラメータの名前と型が、コンポーネント内のブロック名、変数名、変数の型と一致しているかを判定する。
	 * 
	 * @param parameters 依存パラメータ
	 * @param blockSystem システムデータ
	 * @return システムパラメータを使っておらず、動的コンポーネント内で定義されていなかった場合はtrue、動的コンポーネント内で定義されている場合はtrue
	 */
	public static boolean isSystemParameterDefined(Set<String> parameters, SystemData blockSystem) {
		// A missing subsystem counts as not defined.
		if (blockSystem == null) {
			return false;
		}
		List<BlockFigure> blockFigures = blockSystem.getBlockFigureList();
		for (String parameter : parameters) {
			String systemName = parameter.substring(0, parameter.indexOf("."));
			boolean foundModel = false;
			for (BlockFigure blockFigure : blockFigures) {
				BlockModel block = blockFigure.getRefBlock();
				if (block instanceof ISubSystemBlock) { // 動的コンポーネント
					// Nested subsystems are searched recursively with the full set, once for each
					// parameter of the outer loop.
					if (isSystemParameterDefined(parameters, ((ISubSystemBlock) block).getSubSystem())) {
						return true;
					}
					continue;
				}

				if (!block.getName().equals(systemName)) {
					continue;
				}

				// 2つ以上の同じ名前のブロックがあるとき、falseを返す。
				if (foundModel) {
					return false;
				}
				foundModel = true;
			}

			// A parameter counts only when exactly one block at this level carries its name, since
			// duplicates return false above. The first such parameter makes the answer true.
			if (foundModel) {
				return true;
			}
		}
		return false;
	}

	/**
	 * グローバル パラメータをtypeの定義プログラムの文字列に置き換える。
	 * 
	 * @param matxCode matx codes
	 * @param parameters list of global parameter
	 * @return グローバルパラメータが置き換えられたtypeの定義プログラム。
	 * @throws NoSuchParameterException If the set doesn't contain any global parameter.
	 */
	public static String substituteGlobalParametersInMatx(String matxCode, Set<String> parameters) throws NoSuchParameterException {

		String newCode = matxCode;

		for (String parameter : parameters) {
			// Drops the leading $. The engine already holds the raw value under the plain name; it
			// is copied to Jamox_Global_name, which then replaces $name in the code. For example,
			// $gain becomes Jamox_Global_gain.
			String realParameter = parameter.substring(1);
			Object value = MMEngine.get(realParameter);
			if (value == null) {
				// An unset global aborts the call, but entries copied for earlier parameters stay
				// in MMEngine.
				throw new NoSuchParameterException(realParameter);
			}
			String parameterCode = "Jamox_Global_" + realParameter;
			MMEngine.put(parameterCode, value);
			newCode = newCode.replace(parameter, parameterCode);
		}

		return newCode;
	}

	/**
	 * 依存パラメータを編集しているブロックに対してシステムパラメータの依存関係を登録する。
	 * 
	 * @param observerBlock observe block
	 * @param parameters 変更されるパラメータ
	 * @throws NoSuchParameterException 同じ名前のブロックが複数ある場合
	 */
	public static void registerObserverForSystemParameters(BlockModel observerBlock, Set<String> parameters) throws NoSuchParameterException {
		// Unlike substituteSystemParametersInMatx, this visits every level up to the root, so a
		// name found at several levels links the observer to each of those blocks.
		SystemData blockSystem = getCurrentSubSystemData();
		do {
			if (blockSystem == null) {
				return;
			}
			List<BlockFigure> blockFigures = blockSystem.getBlockFigureList();
			for (String parameter : parameters) {
				String systemName = parameter.substring(0, parameter.indexOf("."));
				boolean foundModel = false;
				for (BlockFigure blockFigure : blockFigures) {
					BlockModel block = blockFigure.getRefBlock();
					if (!block.getName().equals(systemName)) {
						continue;
					}

					// 2つ以上の同じ名前のブロックがあるとき、例外を投げる。
					if (foundModel) {
						// The first block with this name has already been linked when a duplicate
						// throws.
						throw new NoSuchParameterException(Messages.getString("ParameterManager.2") + systemName + "'"); //$NON-NLS-1$ //$NON-NLS-2$
					}
					foundModel = true;

					// Links both ways: the source block gets the observer, and the observer
					// records the source under its block name.
					block.addObserver(observerBlock);
					observerBlock.addObservable(systemName, block);
				}
			}
			blockSystem = blockSystem.getParentSystem();
		} while (blockSystem != null);
	}

	/**
	 * 与えられたブロックをオブサーバーとして登録する。
	 * 
	 * @param observerBlock ブロックオブザーバー
	 */
	public static void registerObserverForGlobalParameters(BlockModel observerBlock) {
		// All globals share one observable helper, so a block is registered once rather than once
		// per global name.
		GlobalParameterObservableHelper.getInstance().addObserver(observerBlock);
	}

	/**
	 * ブロックのオブサーバーへの登録を外す。
	 * 
	 * @param observerBlock ブロックオブザーバー
	 */
	public static void unregisterObserverForGlobalParameters(BlockModel observerBlock) {
		GlobalParameterObservableHelper.getInstance().deleteObserver(observerBlock);
	}

	/**
	 * MMEngineのエントリを消去する。
	 * 
	 * @param parameters set of system parameter like "XXX.YYY"
	 * @throws NoSuchParameterException If the set contains a parameter which doesnt exist.
	 */
	public static void removeSystemParametersInMatx(Set<String> parameters) throws NoSuchParameterException {
		// Walks the same levels as registerObserverForSystemParameters and rebuilds each key
		// exactly as substituteSystemParametersInMatx did, so the entries stored there are
		// removed.
		SystemData blockSystem = getCurrentSubSystemData();
		do {
			if (blockSystem == null) {
				return;
			}
			List<BlockFigure> blockFigures = blockSystem.getBlockFigureList();
			for (String parameter : parameters) {
				String systemName = parameter.substring(0, parameter.indexOf("."));
				String parameterName = parameter.substring(parameter.indexOf(".") + 1);
				boolean foundModel = false;
				for (BlockFigure blockFigure : blockFigures) {
					BlockModel block = blockFigure.getRefBlock();
					if (!block.getName().equals(systemName)) {
						continue;
					}
					// 2つ以上の同じ名前のブロックがあるとき、例外を投げる。
					if (foundModel) {
						throw new NoSuchParameterException(Messages.getString("ParameterManager.4") + systemName + "'"); //$NON-NLS-1$ //$NON-NLS-2$
					}
					foundModel = true;
					String javaParameter = block.getParameterQualifiedName(parameterName);
					String parameterCode = javaParameter.replace(".", "_dot_");
					if (!(block instanceof UserDefinedMatxBlock)) {
						parameterCode = "Jamox_" + parameterCode;
					}
					MMEngine.remove(parameterCode);
				}
			}
			blockSystem = blockSystem.getParentSystem();
		} while (blockSystem != null);
	}

	/**
	 * MMEngineのエントリを消去する。
	 * 
	 * @param parameters set of global parameter like "$XXX"
	 */
	public static void removeGlobalParametersInMatx(Set<String> parameters) {
		for (String parameter : parameters) {
			String realParameter = parameter.substring(1);
			// Only the Jamox_Global_ copy is removed; the raw global under its plain name stays in
			// MMEngine.
			String parameterCode = "Jamox_Global_" + realParameter;
			MMEngine.remove(parameterCode);
		}
	}

	/**
	 * 依存パラメータの文字列からシステムのパラメータ名を取り出す。
	 * 
	 * @param matxCode matx program
	 * @return ブロック名とパラメータ名からなるSet
	 */
	public static Set<String> getSystemParameters(String matxCode) {
		// A TreeSet keeps the names sorted and without duplicates, so each parameter is handled
		// once per expression.
		Set<String> parameters = new TreeSet<String>();

		// Dots inside string literals become underscores first, so text such as "a.b" inside
		// quotes is not taken for a parameter.
		String quotedCode = getQuotedString(matxCode, '.');

		// For example, 2*Gain1.K gives {Gain1.K}. A match must start with a letter or underscore,
		// so 1.5 is ignored.
		Pattern pattern = Pattern.compile("[a-zA-Z_]\\w*\\.\\w+");
		Matcher matcher = pattern.matcher(quotedCode);
		while (matcher.find()) {
			parameters.add(matcher.group());
		}

		return parameters;
	}

	/**
	 * Each quoted run, with at least one character between the double quotes, gets quoteChar
	 * swapped for _ and is written back over its first occurrence in the working copy. For
	 * example, with '.', "a.b" becomes "a_b".
	 */
	private static String getQuotedString(String code, char quoteChar) {
		String quoatedCode = code;

		// 文字列に含まれる.や$を_に置換して消す。(文字列以外にも適用される可能性がある。)
		Pattern stringPattern = Pattern.compile("(\"[^\"]+\")");
		Matcher stringMatcher = stringPattern.matcher(quoatedCode);
		while (stringMatcher.find()) {
			String periodString = stringMatcher.group(1); // 括弧部分を取得(""を含む)
			String underScoreString = periodString.replaceAll("\\" + quoteChar, "_"); // quoteCharを_に置換
			// The character is backslash-escaped for the regex, and the literal is quoted on both
			// sides of replaceFirst, so '.' and '$' are taken literally.
			quoatedCode = quoatedCode.replaceFirst(Pattern.quote(periodString), Matcher.quoteReplacement(underScoreString));
		}
		return quoatedCode;
	}

	/**
	 * 依存パラメータの文字列から、グローバル パラメータの名前を取り出す。
	 * 
	 * @param matxCode matx codes
	 * @return グローバル パラメータからなるSet
	 */
	public static Set<String> getGlobalParameters(String matxCode) {
		Set<String> parameters = new TreeSet<String>();

		String quotedCode = getQuotedString(matxCode, '$');

		// For example, $gain*2 gives {$gain}. The $ stays in the name and is stripped later by
		// substring(1).
		Pattern pattern = Pattern.compile("\\$[a-zA-Z_]\\w*");
		Matcher matcher = pattern.matcher(quotedCode);
		while (matcher.find()) {
			parameters.add(matcher.group());
		}

		return parameters;
	}

	/**
	 * Emits one line per global, such as Jamox_Global_gain = <cast>MMEngine.get("gain"); using the
	 * class's fully qualified name. The line reads the raw global each time update() runs, and the
	 * current value only decides the cast.
	 */
	private static String getGlobalParameterDefinitionCode(Set<String> parameters) throws NoSuchParameterException {

		StringBuffer definitionCode = new StringBuffer();

		for (String parameter : parameters) {
			String realParameter = parameter.substring(1);
			String name = "Jamox_Global_" + realParameter;
			// If the global is unset, the value is null, and getCastedCode then throws.
			Object value = MMEngine.get(realParameter);
			definitionCode.append(name + " = " + getGlobalParameterValueCode(realParameter, value) + ";");
			definitionCode.append(System.getProperty("line.separator"));
		}
		return definitionCode.toString();
	}

	private static String getSystemParameterDefinitionCode(Set<String> parameters) throws NoSuchParameterException {
		StringBuffer definitionCode = new StringBuffer();

		for (String parameter : parameters) {

			// The key already uses _dot_, so Jamox_Gain1_dot_K is both the Java field name and the
			// MMEngine key stored by substituteSystemParametersInMatx.
			String name = "Jamox_" + parameter; // dotではなくunderscore。
			Object value = MMEngine.get(name);
			// Emits Jamox_Gain1_dot_K =
			// <cast>SystemParameterObservableHelper.getParameterValue("Gain1", "K"); using the
			// helper's fully qualified name.
			definitionCode.append(name + " = " + getSystemParameterValueCode(parameter, value) + ";");
			definitionCode.append(System.getProperty("line.separator"));
		}

		return definitionCode.toString();
	}

	// パラメータの値を取得するコードを作成する。
	private static String getGlobalParameterValueCode(String name, Object value) throws NoSuchParameterException {
		String mmEngine = MMEngine.class.getName();
		String valueCode = mmEngine + ".get(\"" + name + "\")";
		return getCastedCode(valueCode, value);
	}

	// パラメータの値を取得するコードを作成する。
	private static String getSystemParameterValueCode(String parameter, Object value) throws NoSuchParameterException {
		// Splits at the first _dot_, whose length is 5; Gain1_dot_K gives system Gain1 and
		// parameter K.
		String systemName = parameter.substring(0, parameter.indexOf("_dot_"));
		String parameterName = parameter.substring(parameter.indexOf("_dot_") + 5);
		String observableHelp = SystemParameterObservableHelper.class.getName();
		String valueCode = observableHelp + ".getParameterValue(\"" + systemName + "\", \"" + parameterName + "\")";
		return getCastedCode(valueCode, value);
	}

	/**
	 * The cast follows the runtime type of the current value, and Integer and Double are unboxed
	 * to int and double. A null or any other type throws NoSuchParameterException with an empty
	 * message, which getClassForMM wraps in ParameterFormatException.
	 */
	private static String getCastedCode(String valueCode, Object value) throws NoSuchParameterException {
		if (value instanceof Integer) {
			return "((Integer)" + valueCode + ").intValue()";
		} else if (value instanceof Double) {
			return "((Double)" + valueCode + ").doubleValue()";
		} else if (value instanceof String) {
			return "(String)" + valueCode;
		} else if (value instanceof Matrix) {
			return "(Matrix)" + valueCode;
		} else if (value instanceof Polynomial) {
			return "(Polynomial)" + valueCode;
		} else if (value instanceof RationalPolynomial) {
			return "(RationalPolynomial)" + valueCode;
		} else if (value instanceof MatxList) {
			return "(MatxList)" + valueCode;
		} else if (value instanceof MatxArray) {
			return "(MatxArray)" + valueCode;
		}
		throw new NoSuchParameterException("");
	}

	/**
	 * 式の中のシステムパラメータとグローバルパラメータを探してオブザーバーに追加する。
	 * 
	 * @param block ブロック
	 * @param expression dependency expression to add
	 * @throws NoSuchParameterException thown if system parameter doesn't exist.
	 */
	public static void registerObserverForParameters(BlockModel block, String expression) throws NoSuchParameterException {
		// Both sets are extracted on their own. System observers are linked per named block, while
		// the global observer is added once whatever globals appear.
		Set<String> systemParameters = getSystemParameters(expression);
		Set<String> globalParameters = getGlobalParameters(expression);
		if (systemParameters.size() != 0) {
			registerObserverForSystemParameters(block, systemParameters);
		}
		if (globalParameters.size() != 0) {
			registerObserverForGlobalParameters(block);
		}
	}

	/**
	 * 現在編集中のサブシステムのSystemDataを設定する。<br>
	 * nullに戻す場合は{@link ParameterManager#clearCurrentSubSystemData()}を使う。<br>
	 * 
	 * @param systemData 現在編集中のシステムデータ
	 */
	public static void setCurrentSubSystemData(SystemData systemData) {
		// Takes precedence over the UI's active system in getCurrentSubSystemData until it is
		// cleared.
		currentSubSystemData = systemData;
	}

	/**
	 * 現在編集中のサブシステムのSystemDataをnullにする。<br>
	 * 
	 */
	public static void clearCurrentSubSystemData() {
		currentSubSystemData = null;
	}

	/**
	 * 現在編集中のサブシステムのSystemDataを取得する。サブシステムを編集していないときはJamoxインスタンスのActiveSystemData <br>
	 * を返す。<br>
	 * 
	 * @return 現在編集中のサブシステムのSystemData。
	 */
	public static SystemData getCurrentSubSystemData() {
		if (currentSubSystemData != null) {
			return currentSubSystemData;
		}
		// The active system may itself be null, which makes the lookups above return at once.
		return Jamox.getInstance().getUI().getActiveSystemData();
	}

}
