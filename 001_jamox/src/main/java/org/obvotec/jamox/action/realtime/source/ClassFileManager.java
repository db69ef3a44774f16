/*
 * Keeps compiler output in memory and turns it into classes. The compiler writes each class
 * through getJavaFileForOutput into a byte buffer stored under the class name, and the loader from
 * getClassLoader defines classes from those buffers. Compilation has to finish before a class is
 * loaded, because findClass reads whatever bytes the map holds at that moment.
 */
package org.obvotec.jamox.action.realtime.source;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import javax.tools.FileObject;
import javax.tools.ForwardingJavaFileManager;
import javax.tools.JavaFileObject;
import javax.tools.JavaFileObject.Kind;
import javax.tools.SimpleJavaFileObject;
import javax.tools.StandardJavaFileManager;

/**
 * コンパイルされたクラスファイルをメモリ上に保持し、そこからクラスを定義するファイルマネージャです。
 */
public class ClassFileManager extends ForwardingJavaFileManager<StandardJavaFileManager> {

	private final Map<String, ByteArrayOutputStream> classes = new HashMap<String, ByteArrayOutputStream>();

	/**
	 * @param standardManager 委譲先のファイルマネージャ
	 */
	public ClassFileManager(StandardJavaFileManager standardManager) {
		super(standardManager);
	}

	@Override
	public JavaFileObject getJavaFileForOutput(Location location, final String className, Kind kind, FileObject sibling) {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// A second output for the same class name replaces the earlier buffer.
		this.classes.put(className, bytes);
		return new SimpleJavaFileObject(URI.create("mem:///" + className.replace('.', '/') + kind.extension), kind) { //$NON-NLS-1$
			@Override
			public OutputStream openOutputStream() {
				return bytes;
			}
		};
	}

	@Override
	public ClassLoader getClassLoader(Location location) {
		// The parent loader is asked first, so only names it cannot resolve reach findClass.
		return new ClassLoader(ClassFileManager.class.getClassLoader()) {
			@Override
			protected Class<?> findClass(String name) throws ClassNotFoundException {
				final ByteArrayOutputStream bytes = ClassFileManager.this.classes.get(name);
				if (bytes == null) {
					throw new ClassNotFoundException(name);
				}
				final byte[] b = bytes.toByteArray();
				return defineClass(name, b, 0, b.length);
			}
		};
	}
}
