/*
 * Builds class loaders over a search path made from the user's preference paths, the JAMOX_HOME
 * location and a static list of registered core paths, then loads classes and finds resources
 * through them. Callers register a default ClassLoaderAccessor with setAccessor before createClass
 * or getLoader, because both use its loader as the parent. Extra accessors added with addAccessor
 * supply further parents for resource lookup and a fallback for class loading. addLibPath fills
 * the static core list by scanning library directories. Every getUrls call rebuilds the URL array
 * from current state, so loaders made later see paths added since. All shared state lives in
 * static fields.
 */
package org.obvotec.jamox.core.util;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.obvotec.jamox.classic.prefs.JamoxPreferences;

/**
 * 
 * クラスパスの管理を行う．
 * 
 */
public class ClassPathManager {
    /**
     * Built once per instance in the constructor from the URLs current at that moment; later path
     * changes reach only loaders built afterwards.
     */
    private java.net.URLClassLoader loader;

    /**
     * クラスパスのリスト
     */
    private static List<String> CORE_PATH_LIST = new ArrayList<String>();
    /**
     * Parent of the per-instance loader and of getLoader's loader; it stays null until setAccessor
     * runs, and it is not in accessors unless it is also passed to addAccessor.
     */
    private static ClassLoaderAccessor defaultAccessor;
    /**
     * Tried in registration order by both findResourceFromAll methods and as the fallback in
     * getClass; duplicates are kept, so an accessor added twice is consulted twice.
     */
    private static List<ClassLoaderAccessor> accessors = new ArrayList<ClassLoaderAccessor>();

    /**
     * Requires setAccessor to have run first; otherwise the IllegalStateException stops
     * construction before any loader is made.
     */
    private ClassPathManager() {
        if (defaultAccessor == null) {
            throw new IllegalStateException();
        }
        this.loader = java.net.URLClassLoader.newInstance(getUrls(), defaultAccessor.getClassLoder());
    }

    /**
     * add external accessor
     * @param accessor accessor to add
     */
    public static void addAccessor(ClassLoaderAccessor accessor) {
        accessors.add(accessor);
    }

    /**
     * get URL of each path.
     * 
     * @return URL[]
     */
    public static URL[] getUrls() {
        // The order of the result sets the search order: user directories, user jars, JAMOX_HOME
        // from the system property, JAMOX_HOME from the environment, then the core list.
        final String classPath4Directry = JamoxPreferences.getAddedClassPath();
        final String classPath4JarFile = JamoxPreferences.getAddedClassPath4JarFile();
        // Splitting an empty preference yields one empty string, which the length checks below
        // skip; with ':' as separator, "a:b" gives two entries.
        String[] userPaths = classPath4Directry.split(File.pathSeparator);
        String[] userPaths4jar = classPath4JarFile.split(File.pathSeparator);

        final String jamoxHomeProperty = System.getProperty("JAMOX_HOME");
        final String jamoxHomeEnvironment = System.getenv("JAMOX_HOME");

        List<URL> urlList = new ArrayList<URL>();
        try {
            for (String userPath : userPaths) {
                if (userPath.length() != 0) {
                    // The trailing slash makes URLClassLoader treat the entry as a directory of
                    // classes; jar entries below get none and are opened as archives.
                    urlList.add(new URL("file:" + userPath + '/'));
                }
            }
            for (String userPath : userPaths4jar) {
                if (userPath.length() != 0) {
                    urlList.add(new URL("file:" + userPath));
                }
            }

            if (jamoxHomeProperty != null && jamoxHomeProperty.length() != 0) {
                urlList.add(new URL("file:" + jamoxHomeProperty + '/'));
            }
            if (jamoxHomeEnvironment != null && jamoxHomeEnvironment.length() != 0) {
                urlList.add(new URL("file:" + jamoxHomeEnvironment + '/'));
            }
            // Core paths go through File.toURI, which resolves relative paths against the working
            // directory and adds the trailing slash itself when the path is an existing directory.
            for (String path : CORE_PATH_LIST) {
                urlList.add(new File(path).toURI().toURL());
            }
        } catch (MalformedURLException e) {
            // A malformed entry ends the loop: URLs collected before it are still returned, later
            // ones are dropped, and the exception is only shown, not rethrown.
            MsgUtil.showException(e);
        }

        final URL[] urls = new URL[urlList.size()];
        urlList.toArray(urls);

        return urls;
    }

    /**
     * find resource from all accessors and classpaths
     * @param name file path
     * @return url of file
     */
    public static URL findResourceFromAll(String name) {
        // Each accessor gets its own temporary loader over the same URLs, and the first non-null
        // URL ends the search; with no accessors registered the result is null.
        URL[] pathUrls = getUrls();
        for (ClassLoaderAccessor accessor : accessors) {
            try (URLClassLoader urls = java.net.URLClassLoader.newInstance(pathUrls, accessor.getClassLoder())) {
                final URL url = urls.getResource(name);
                if (url != null) {
                    return url;
                }
            } catch (IOException e) {
            	// A failure while closing the temporary loader is rethrown unchecked instead of
            	// moving on to the next accessor.
            	throw new RuntimeException(e);
            }
        }
        return null;
    }

    /**
     * find resource from all accessors and classpaths
     * @param name file path
     * @param protocol protool of url
     * @return url of file.
     * If you use this method it can search all resources by your specifies protocol.
     */
    public static URL findResourceFromAll(String name, String protocol) {
        // A null protocol falls back to the first match with any protocol.
        if (protocol == null) {
            return findResourceFromAll(name);
        }
        URL[] pathUrls = getUrls();
        for (ClassLoaderAccessor accessor : accessors) {
            try (java.net.URLClassLoader classLoader = java.net.URLClassLoader.newInstance(pathUrls, accessor.getClassLoder())) {
                // getResources lists matches from the parent chain first and then the path
                // entries, so a prefix such as "jar:" picks the first match that lies in an
                // archive.
                for (final URL url : Collections.list(classLoader.getResources(name))) {
                    if (url != null && url.toString().startsWith(protocol)) {
                        classLoader.close();
                        return url;
                    }
                }
            } catch (IOException e) {
            	throw new RuntimeException(e);
            }
        }
        return null;
    }

    /**
     * クラスパスリストを文字列で返す．
     * 
     * @return クラスパスのリスト
     */
    public static String getCoreClassPath() {
        // Each path is put in front of the previous result, so the string lists the core paths in
        // reverse and ends with a separator: with [a, b] and ':' the loop gives "a:" then "b:a:".
        // An empty list gives the empty string.
        String ret = "";

        for (String path : CORE_PATH_LIST) {
            ret = path + java.io.File.pathSeparatorChar + ret;
        }
        return ret;
    }

    /**
     * get loader
     * @return loader
     */
    public static java.net.URLClassLoader getLoader() {
        // Builds a new loader on every call and does not check defaultAccessor, so calling it
        // before setAccessor fails with a NullPointerException.
        return java.net.URLClassLoader.newInstance(getUrls(), defaultAccessor.getClassLoder());
    }

    /**
     * @param className クラス名
     * @return クラス
     * @throws ClassNotFoundException クラスが見つからないとき
     */
    public static Class<?> createClass(String className) throws ClassNotFoundException {
        // Each call constructs a manager and so a fresh loader over the current paths; a null
        // result from getClass is turned into ClassNotFoundException here.
        Class<?> newClass = new ClassPathManager().getClass(className);
        if (newClass == null) throw new ClassNotFoundException(className + "は見つかりません。");
        return newClass;
    }

    /**
     * クラスパスから，見つからなければ各アクセッサのクラスローダからクラスをロードする．
     * 
     * @param className クラス名
     * @return クラス．見つからないときはnull
     */
    private Class<?> getClass(String className) {
        try {
            // The loader asks its parent, the default accessor's loader, before its own URL
            // entries.
            Class<?> clazz = loader.loadClass(className);
            if (clazz == null) {
                return null;
            }
            return clazz;
        } catch (ClassNotFoundException e) {
            // Fallback: each registered accessor's loader is tried in order, a miss moves on to
            // the next one, and null is returned only when all of them miss.
            for (ClassLoaderAccessor accessor : accessors) {
                try {
                    Class<?> clazz = accessor.getClassLoder().loadClass(className);
                    if (clazz == null) {
                        continue;
                    }
                    return clazz;
                } catch (ClassNotFoundException e1) {
                    continue; // ignore
                }
            }
            return null;
        }
    }

    /**
     * クラスパスを追加する．
     * 
     * @param path 追加したいパス．ここでのファイルの並び方をもとにしてクラスはロードされる．
     */
    public static void addClassPath(String path) {
        // Membership uses String equality, so one directory written two ways, relative and
        // absolute, is stored twice.
        if (!isRegisted(path)) {
            // Appending keeps registration order, which getUrls preserves in its URL array.
            ClassPathManager.CORE_PATH_LIST.add(path);
            JamoxLogger.info(Messages.getString("ClassPathManager.0") + path); //$NON-NLS-1$
        }
    }

    /**
     * クラスパスを削除する．
     * 
     * @param path 削除したいパス
     */
    public static void removeClassPath(String path) {
        if (isRegisted(path)) {
            // List.remove(Object) drops only the first equal entry, which is enough because
            // addClassPath never stores exact duplicates.
            ClassPathManager.CORE_PATH_LIST.remove(path);
            JamoxLogger.info(Messages.getString("ClassPathManager.1") + path); //$NON-NLS-1$
        }
    }

    /**
     * 登録されているかどうかを返す．
     * 
     * @param path パス
     * @return path が登録されているならtrue,登録されていないならfalse．
     */
    private static boolean isRegisted(String path) {
        return ClassPathManager.CORE_PATH_LIST.contains(path);
    }

    /**
     * set accessor of this manager
     * @param accessor default accessor
     */
    public static void setAccessor(ClassLoaderAccessor accessor) {
        // Replaces any earlier default; loaders already built keep the parent they were created
        // with.
        defaultAccessor = accessor;
    }

    /**
     * ライブラリパスを追加する．
     */
    public static void addLibPath() {
        final String jamoxHomeProperty = System.getProperty("JAMOX_HOME");
        final String jamoxHomeEnvironment = System.getenv("JAMOX_HOME");

        // A missing home only logs a warning; the relative directories below are still scanned.
        if (jamoxHomeProperty == null && jamoxHomeEnvironment == null) {
            JamoxLogger.warn(Messages.getString("ClassPathManager.2")); //$NON-NLS-1$
        }

        // "." and "lib" are resolved against the process working directory.
        ClassPathManager.addDirectoryToClassPath("."); //$NON-NLS-1$
        ClassPathManager.addDirectoryToClassPath("lib"); //$NON-NLS-1$
        if (jamoxHomeProperty != null) {
            ClassPathManager.addDirectoryToClassPath(jamoxHomeProperty + "/lib"); //$NON-NLS-1$
        }
        if (jamoxHomeEnvironment != null) {
            ClassPathManager.addDirectoryToClassPath(jamoxHomeEnvironment + "/lib"); //$NON-NLS-1$
        }
    }

    /**
     * 特定のディレクトリ中のlibを追加する 特定のディレクトリが存在しないなら何もしない
     * 
     * @param directory ディレクトリ名
     */
    private static void addDirectoryToClassPath(String directory) {
        File libDir = new File(directory);

        // A path that is missing or not a directory is ignored without any message.
        if (!libDir.isDirectory()) {
            return;
        }

        if (!libDir.exists()) {
            return;
        }

        // Only direct children are examined: each subdirectory becomes a class path entry itself
        // and is not descended into, and a file counts as a jar only when its absolute path ends
        // in lower-case ".jar".
        for (java.io.File file : libDir.listFiles()) {
            if (!file.exists()) {
                continue;
            }
            if (file.isDirectory()) {
                ClassPathManager.addClassPath(file.getAbsolutePath());
            }
            if (file.isFile() && file.getAbsolutePath().endsWith(".jar")) {
                ClassPathManager.addClassPath(file.getAbsolutePath());
            }
        }
    }

}
