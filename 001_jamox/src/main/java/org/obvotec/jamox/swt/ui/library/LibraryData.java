/*
 * Loads block library definitions into Library objects from one of three places: a resource
 * bundled beside this class, a path under a JAMOX_HOME directory, or a user-chosen .xml or .jar
 * file. String paths are resolved to a URL by ResourceFinder, turned into a File, and sent by
 * extension to the XML or jar loader. Each loader adds the file's location to the class path
 * through ClassPathManager before a fresh LibraryUnmarshaller parses the document. The public
 * entry points return the unmarshalled Library or throw, except that the jar loader can return
 * null.
 */
package org.obvotec.jamox.swt.ui.library;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

import org.obvotec.jamox.classic.util.ResourceFinder;
import org.obvotec.jamox.core.util.ClassPathManager;
import org.obvotec.jamox.core.xml.simplexml.library.Library;
import org.obvotec.jamox.core.xml.simplexml.library.LibrarySerializeDeserializeException;
import org.obvotec.jamox.core.xml.simplexml.library.LibraryUnmarshaller;

/**
 * ブロック,ライブラリモデルにデータをセットする.
 * 
 */
public class LibraryData {

    private static final String JAMOX_LIBRARY_NAME = "jamox-library.xml";
    private static final String LIBRARY_PATH = "resource/library/";

    /**
     * Resolved once at class load, relative to this class's package; when it is non-null,
     * createDefaultLibrary ignores JAMOX_HOME entirely.
     */
    private static final URL DEFAULT_LIBRARY_XML = LibraryData.class.getResource(JAMOX_LIBRARY_NAME);

    /**
     * デフォルトのライブラリを生成します。
     * 
     * @return Library
     * @throws IOException
     * @throws LibrarySerializeDeserializeException
     */
    public static Library createDefaultLibrary() throws IOException, LibrarySerializeDeserializeException {

        if (DEFAULT_LIBRARY_XML != null) {
            return createLibrary(DEFAULT_LIBRARY_XML);
        }

        // The system property wins over the environment variable, and an empty value counts as
        // unset. For example, with -DJAMOX_HOME=/opt/jamox the path becomes
        // /opt/jamox/resource/library/jamox-library.xml; with neither set, the relative path
        // resource/library/jamox-library.xml is handed to ResourceFinder as is.
        final String envJamoxHome = System.getenv("JAMOX_HOME");
        final String propertyJamoxHome = System.getProperty("JAMOX_HOME");
        String libPath = LIBRARY_PATH + JAMOX_LIBRARY_NAME;

        if (propertyJamoxHome != null && propertyJamoxHome.length() != 0) {
            libPath = propertyJamoxHome + "/" + libPath;
        } else if (envJamoxHome != null && envJamoxHome.length() != 0) {
            libPath = envJamoxHome + "/" + libPath;
        }

        return LibraryData.createLibrary(libPath);
    }

    /**
     * 指定したファイルからライブラリーを生成します。
     * 
     * @param fileName ファイル名
     * @return Library
     * @throws IOException
     * @throws LibrarySerializeDeserializeException
     */
    public static Library createLibrary(String fileName) throws IOException, LibrarySerializeDeserializeException {

        // A null URL means ResourceFinder could not locate the name, and this is reported as
        // FileNotFoundException with the message appended to the file name.
        URL url = ResourceFinder.getResourceURL(fileName);
        if (url == null) {
            throw new FileNotFoundException(fileName + ": " + Messages.getString("LibraryData.0")); //$NON-NLS-1$ //$NON-NLS-2$
        }

        // url.getFile() keeps only the path part of the URL, so the result is read as a local file
        // and then checked again for existence and extension.
        return LibraryData.createLibrary(new File(url.getFile()));
    }

    /**
     * 指定したファイルからライブラリーを生成します。
     * 
     * @param file ファイル
     * @return Library
     * @throws IOException
     * @throws LibrarySerializeDeserializeException
     */
    public static Library createLibrary(File file) throws IOException, LibrarySerializeDeserializeException {
        // Accepts only an existing file whose absolute path ends in .jar or .xml; the test is
        // case-sensitive, so a name ending in .XML is rejected with FileNotFoundException.
        if(file==null || !file.exists() || !(file.getAbsolutePath().endsWith(".jar")||file.getAbsolutePath().endsWith(".xml"))){
            throw new FileNotFoundException(Messages.getString("LibraryData.0"));
        }
        
        if (file.getAbsolutePath().endsWith(".xml")){
            return createXmlLibrary(file);
        }else if(file.getAbsolutePath().endsWith(".jar")){
            return createJarLibrary(file);
        }else{
            return null;
        }
    }

    /**
     * 指定したURLからライブラリーを生成します。
     * 
     * @param url URL
     * @return Library
     * @throws LibrarySerializeDeserializeException
     */
    public static Library createLibrary(URL url) throws LibrarySerializeDeserializeException {

        // A new unmarshaller is made on each call, so no parsed state carries over from one
        // library to the next.
        final LibraryUnmarshaller unmarshaller = new LibraryUnmarshaller();
        unmarshaller.unmarshal(url);
        return unmarshaller.getLibrary();
    }
    
    /**
     * 指定したXMLファイルからライブラリーを生成します。
     * 
     * @param file ファイル
     * @return Library
     * @throws LibrarySerializeDeserializeException
     */
    private static Library createXmlLibrary(File file) throws LibrarySerializeDeserializeException {

        // The directory holding the XML goes on the class path before parsing, e.g. /home/u/libs
        // for /home/u/libs/my.xml.
        ClassPathManager.addClassPath(file.getParentFile().getAbsolutePath());
        final LibraryUnmarshaller unmarshaller = new LibraryUnmarshaller();
        unmarshaller.unmarshal(file);
        return unmarshaller.getLibrary();
    }
    
    /**
     * 指定したjarファイルからライブラリーを生成します。
     * 
     * @param file ファイル
     * @return Library
     * @throws LibrarySerializeDeserializeException
     * @throws IOException 
     * @throws FileNotFoundException 
     */
    private static Library createJarLibrary(File file) throws FileNotFoundException, IOException, LibrarySerializeDeserializeException {

        URL url = null;
        // try-with-resources closes both streams even when reading an entry throws; the jar itself
        // is added to the class path before any entry name is looked up.
        try(FileInputStream fileis = new FileInputStream(file);JarInputStream is = new JarInputStream(fileis)){
            ClassPathManager.addClassPath(file.getAbsolutePath());
            JarEntry entry;
            // url is overwritten for every .xml entry, so when the jar holds several, the lookup
            // for the last one in archive order decides what gets parsed.
            while((entry = is.getNextJarEntry())!=null){
                if(entry.getName().endsWith(".xml")){
                    url = ResourceFinder.getResourceURL(entry.getName());
                }
            }
        }
        
        // A jar with no .xml entry, or a failed lookup for the chosen one, yields null rather than
        // an exception; the user-library loader skips a null result.
        if(url==null){
            return null;
        }
        final LibraryUnmarshaller unmarshaller = new LibraryUnmarshaller();
        unmarshaller.unmarshal(url);
        return unmarshaller.getLibrary();
    }
}
