/*
 * Holds file extensions, dialog filter patterns, encodings and fixed paths used across the
 * program, plus two helpers. One helper tests whether a class name denotes an instantiable
 * BlockFactory, loading it through ClassPathManager. The other copies a file's bytes with channel
 * transfers. Each filter array pairs a specific pattern with "*.*" so a dialog can also offer all
 * files.
 */
package org.obvotec.jamox.core.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.nio.channels.FileChannel;

import org.obvotec.jamox.core.factory.block.BlockFactory;

/**
 * ファイル操作ユーティリティ．
 */
public final class FileUtil {
    /** Jamox拡張子 */
    public static final String JAMOX_EXTENTION = ".jamox";
    /** MM拡張子 */
    public static final String MM_EXTENTION = ".mm";
    /** MATLAB拡張子 */
    public static final String MAT_EXTENTION = ".mat";
    /** MX拡張子 */
    public static final String MX_EXTENTION = ".mx";
    /** ScicosLS拡張子 */
    public static final String LS_EXTENTION = ".ls";
    /** CSML */
    public static final String CSML_EXTENTION = ".csml";
    /** Simulink拡張子 */
    @SuppressWarnings("nls")
    public static final String SIMULINK_EXTENTION = ".mdl";
    /** JUL拡張子 */
    public static final String JUL_EXTENTION = ".jul";
    /** JAVA拡張子 */
    public static final String JAVA_EXTENTION = ".java";
    /** JAR拡張子 */
    public static final String JAR_EXTENTION = ".jar";
    /** CLASS拡張子 */
    public static final String CLASS_EXTENTION = ".class";
    /** XML拡張子 */
    public static final String XML_EXTENTION = ".xml";
    /** PDF拡張子 */
    public static final String PDF_EXTENTION = ".pdf";
    /** C言語拡張子 */
    public static final String C_EXTENTION = ".c";
    /** C言語ヘッダ拡張子 */
    public static final String H_EXTENTION = ".h";
    /** 一般の拡張子. */
    public static final String[] EXTENTIONS = { "*.*" }; //$NON-NLS-1$
    /** Jamox拡張子 */
    public static final String[] JAMOX_EXTENTIONS = { "*.jamox", "*.*" }; //$NON-NLS-1$ //$NON-NLS-2$
    /** MM拡張子 */
    public static final String[] MM_EXTENTIONS = { "*.mm", "*.*" }; //$NON-NLS-1$ //$NON-NLS-2$
    /** MX拡張子 */
    public static final String[] MX_EXTENTIONS = { "*.mx", "*.*" }; //$NON-NLS-1$ //$NON-NLS-2$
    /**  scicos拡張子*/
    public static final String[] LS_EXTENTIONS = { "*.ls", "*.*" }; //$NON-NLS-1$ //$NON-NLS-2$
    /**  CSML拡張子*/
    public static final String[] CSML_EXTENTIONS = { "*.csml", "*.*" }; //$NON-NLS-1$ //$NON-NLS-2$
    /** Simulink拡張子 */
    public static final String[] SIMULINK_EXTENTIONS = { "*.mdl", "*.*" }; //$NON-NLS-1$ //$NON-NLS-2$
    /** Scilab拡張子 */
    public static final String[] XCOS_EXTENTIONS = { "*.xcos", "*.*" }; //$NON-NLS-1$ //$NON-NLS-2$
    /**
     * Unlike the other extension constants, this one carries no leading dot or wildcard.
     */
    public static final String SVG = "svg";
    /** EUC_JP */
    public static final String EUC_JP = "EUC_JP";//$NON-NLS-1$
    /** UTF8 */
    public static final String UTF_8 = "UTF-8";//$NON-NLS-1$
    /** JAMOXファイルのエンコード */
    public static final String ENCODE = "UTF-8"; //$NON-NLS-1$
    /** CSMLのデフォルトのディレクトリのパス */
    public static final String CSML_PATH = "../csml2/generated/org/obvotec/csml";
    /**
     * Relative like CSML_PATH, so it resolves against the working directory.
     */
    public static final String SIMULINK_PATH = "../csml2/generated/org/obvotec/csmlsim";
    /** テンポラリフォルダ */
    public static final String TEMP_PATH = "temp" + File.separator; //$NON-NLS-1$
    /** 無名のジャモックス */
    public static final String UNTITLED = "_untitled_jamox_virtual_file"; //$NON-NLS-1$
    public static final String SUBSYSTEMIZED = "_subsystemized_jamox_virtual_file"; //$NON-NLS-1$

    /**
     * @param className class name
     * @return is factory class
     */
    static public boolean isFactoryClass(String className) {
        Class<?> clazz = null;
        try {
            // Loading goes through ClassPathManager, so setAccessor must have run; a class that
            // cannot be found gives false instead of an exception.
            clazz = ClassPathManager.createClass(className);
        } catch (ClassNotFoundException e) {
            return false;
        }

        if (clazz == null) {
            return false;
        }

        // Classes that are not BlockFactory subtypes are rejected before any instance is made.
        if (!BlockFactory.class.isAssignableFrom(clazz)) {
            return false;
        }

        Class<? extends BlockFactory> factoryClass = clazz.asSubclass(BlockFactory.class);
        try {
            // The null arrays select the no-argument constructor, and it is really invoked, so its
            // side effects happen. An abstract class, a missing or inaccessible constructor, or a
            // constructor that throws all end in the catches below as false. Errors such as a
            // failed static initializer are not caught.
            BlockFactory factory = factoryClass.getDeclaredConstructor((Class[]) null).newInstance((Object[]) null);
            return factory != null;
        } catch (InstantiationException e) {
            return false;
        } catch (IllegalAccessException e) {
            return false;
        } catch (IllegalArgumentException e) {
            return false;
        } catch (InvocationTargetException e) {
            return false;
        } catch (NoSuchMethodException e) {
            return false;
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * @param src source file
     * @param dst destination file
     * @throws IOException exception
     */
	public static void copy(File src, File dst) throws IOException {
		// A missing source fails at open with an IOException before dst is touched; mode "rw"
		// creates dst when it is absent.
		try (RandomAccessFile in = new RandomAccessFile(src, "r")) {
			try (RandomAccessFile out = new RandomAccessFile(dst, "rw")) {
				try (FileChannel inChannel = in.getChannel()) {
					try (FileChannel outChannel = out.getChannel()) {
						// Opening with "rw" keeps existing content, so without truncating, a
						// destination longer than the source would keep its old tail bytes.
						outChannel.truncate(0);
						long size = inChannel.size();
						long position = 0;
						// transferTo may move fewer bytes than asked, so the loop continues from
						// the new position until it reaches the size read at the start; for
						// example, 10 bytes moved as 6 and then 4 take two calls.
						while (position < size) {
							position += inChannel.transferTo(position, size - position, outChannel);
						}
						in.close();
						out.close();
					}
				}
			}
		} catch (IOException ex) {
			throw ex;
		}

	}

}
