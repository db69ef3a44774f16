/*
 * Packs a library definition and the files it refers to into a jar. The constructor creates a
 * timestamped temporary folder. export first registers the wizard's extra class paths.
 * createTempFiles then copies each selected group's and JUL's model files, parameter resources,
 * images and referenced class files into that folder, rewrites their references to bare file
 * names, and writes the library XML beside them. exportJar walks the folder through filesToJar,
 * dirToEntory and fileToEntry, naming each entry by its path relative to the folder, and the class
 * paths are removed afterwards.
 */
package org.obvotec.jamox.swt.ui.wizard.library.exporter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.Date;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.obvotec.jamox.classic.util.ResourceFinder;
import org.obvotec.jamox.core.model.parameter.ParameterKey;
import org.obvotec.jamox.core.util.ClassPathManager;
import org.obvotec.jamox.core.util.JamoxLogger;
import org.obvotec.jamox.core.xml.simplexml.library.BlockLibrary;
import org.obvotec.jamox.core.xml.simplexml.library.Group;
import org.obvotec.jamox.core.xml.simplexml.library.Jul;
import org.obvotec.jamox.core.xml.simplexml.library.Library;
import org.obvotec.jamox.core.xml.simplexml.library.LibraryMarshaller;
import org.obvotec.jamox.core.xml.simplexml.library.LibrarySerializeDeserializeException;
import org.obvotec.jamox.core.xml.simplexml.library.ObjectFactory;
import org.obvotec.jamox.core.xml.simplexml.model.Bdml;
import org.obvotec.jamox.core.xml.simplexml.model.BdmlSerializeDeserializeException;
import org.obvotec.jamox.core.xml.simplexml.model.BdmlUnmarshaller;
import org.obvotec.jamox.core.xml.simplexml.model.XMLBlock;
import org.obvotec.jamox.core.xml.simplexml.model.XMLParam;
import org.obvotec.jamox.core.xml.simplexml.model.XMLSystem;
import org.obvotec.jamox.swt.ui.wizard.library.AddedableElement;
import org.obvotec.jamox.swt.ui.wizard.library.CreateLibraryWizard;
import org.obvotec.jamox.swt.ui.wizard.library.CreateLibraryWizardPage;
import org.obvotec.jamox.swt.ui.wizard.library.ExportLibraryWizardPage;
import org.obvotec.jamox.swt.ui.wizard.library.GroupElement;
import org.obvotec.jamox.swt.ui.wizard.library.JulElement;
import org.obvotec.jamox.swt.ui.wizard.library.Messages;

public class JarExporter implements ILibararyExporter {

    /**
     * Staging folder used by every step of one export; its contents become the jar's entries, so
     * the jar's root is this folder.
     */
    private File tempDir;

    /**
     * 出力用のテンポラリフォルダを準備する
     */
    public JarExporter() {

        Date now = new Date();
        String tmpPath = System.getProperty("java.io.tmpdir");
        // The folder name embeds the current time in milliseconds, e.g. Jamox123Libraray under
        // java.io.tmpdir, so exporters created at different milliseconds get separate folders.
        this.tempDir = new File(tmpPath, "Jamox" + now.getTime() + "Libraray");
        // mkdirs returns false both when creation fails and when the folder already exists, and
        // either case aborts construction with IllegalStateException.
        if (this.tempDir.mkdirs()) {
            JamoxLogger.info(Messages.getString("JarExporter.2") + this.tempDir.getAbsolutePath()); //$NON-NLS-1$
        } else {
            throw new IllegalStateException(Messages.getString("JarExporter.3")); //$NON-NLS-1$
        }
        // Registers the folder for deletion when the JVM exits; export itself does not remove it.
        this.tempDir.deleteOnExit();
    }

    /** {@inheritDoc} */
    public void export(CreateLibraryWizard parentWizard) {
        CreateLibraryWizardPage page1 = parentWizard.getCreatePage();
        ExportLibraryWizardPage page2 = parentWizard.getExportPage();

        // Class paths must be registered before the temp files are built, because
        // copyParamResource resolves class-name parameters through ClassPathManager.
        setClassPath(page2.getClassPathList());

        String libraryName = page1.getLibraryName();
        String libraryImage = page1.getLibraryImagePath();
        List<AddedableElement> addedElementlist = page1.getAddedableElementList();

        // The trailing separator lets later code append bare file names directly, and makes
        // fileToEntry's prefix cut yield entry names without a leading slash.
        String tempPath = this.tempDir.getAbsolutePath() + File.separator;
        createTempFiles(page2, tempPath, libraryName, libraryImage, addedElementlist);

        try {
            // Both IO exceptions from writing the jar are rethrown unchecked, since the interface
            // method declares no checked exceptions.
            exportJar(page2.getExportPath(), tempPath);

        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            // Runs whether or not the jar was written, undoing the registrations made by
            // setClassPath.
            unsetClassPath(page2.getClassPathList());
        }
    }

    /**
     * テンポラリフォルダにjarファイル用のファイルを作成する。
     * 
     * @param page2
     * @param exportDirPath
     * @param libraryName
     * @param libraryImage
     * @param addedElementlist
     */
    private void createTempFiles(ExportLibraryWizardPage page2, String exportDirPath, String libraryName,
            String libraryImage, List<AddedableElement> addedElementlist) {
        try {
            // Builds one Library holding a single BlockLibrary, named and imaged from the first
            // wizard page.
            ObjectFactory factory = new ObjectFactory();
            Library library = factory.createLibrary();

            BlockLibrary blockLibrary = factory.createBlockLibrary();
            blockLibrary.setName(libraryName);
            blockLibrary.setImage(libraryImage);

            // One unmarshaller serves every model file; getBdml is read right after each unmarshal
            // call to take that file's result.
            BdmlUnmarshaller unmarshaller = new BdmlUnmarshaller();
            for (AddedableElement added : addedElementlist) {
                // Group selections: each JUL of the group is staged and its src rewritten, then
                // the group's image, and then the group object itself is added to the library.
                if (added instanceof GroupElement) {
                    GroupElement group = (GroupElement) added;
                    Group sample = group.getOriginal();
                    for (Jul jul : sample.getJuls()) {
                        // JUL sources are resolved as resources, then used as plain file paths; a
                        // JUL whose file does not exist stays in the group with its src unchanged
                        // and nothing is copied.
                        URL resource = ResourceFinder.getResourceURL(jul.getSrc());
                        File original = new File(resource.getFile());
                        if (original.exists()) {
                            unmarshaller.unmarshal(original);
                            Bdml bdml = unmarshaller.getBdml();
                            List<XMLSystem> list2 = bdml.getSystem();
                            // Resources are taken from the first block of the first system; an
                            // empty system or block list raises IndexOutOfBoundsException.
                            List<XMLBlock> list3 = list2.get(0).getBlocks();
                            XMLBlock xmlBlock = list3.get(0);
                            List<XMLParam> params = xmlBlock.getParams();
                            for (XMLParam param : params) {
                                copyParamResource(exportDirPath, param);
                            }

                            // Figure parameters can also name files, so they go through the same
                            // copy-and-rename step as the block parameters.
                            List<XMLParam> figureParam = xmlBlock.getFigure().getParams();
                            for (XMLParam param : figureParam) {
                                copyParamResource(exportDirPath, param);
                            }
                            // The model file lands at the staging root under its own name and src
                            // becomes that name, e.g. /work/m/block1 is copied as block1 and src
                            // becomes block1, so the library XML points to the jar root.
                            File out = new File(exportDirPath + original.getName());
                            copyFile(original, out);
                            jul.setSrc(original.getName());
                        }
                    }

                    // A group image is optional; a null or empty path skips it, otherwise it is
                    // copied and replaced by its file name as with the JULs.
                    if (sample.getImage() != null && !sample.getImage().equals("")) { //$NON-NLS-1$
                        File original = new File(ResourceFinder.getResourceURL(sample.getImage()).getFile());
                        copyFile(original, exportDirPath + original.getName());
                        sample.setImage(original.getName());
                    }

                    // The group is added after its contents are rewritten, so the marshalled XML
                    // carries the bare names.
                    blockLibrary.getGroups().add(sample);

                } else if (added instanceof JulElement) {
                    // Stand-alone JUL selections follow the same staging steps as group members,
                    // but the path is rewritten on the wizard element through setJulPath; the
                    // element's underlying Jul is added even when its file is missing.
                    JulElement jul = (JulElement) added;
                    File original = new File(ResourceFinder.getResourceURL(jul.getJulPath()).getFile());
                    if (original.exists()) {
                        unmarshaller.unmarshal(original);
                        Bdml bdml = unmarshaller.getBdml();
                        List<XMLSystem> list2 = bdml.getSystem();
                        List<XMLBlock> list3 = list2.get(0).getBlocks();
                        XMLBlock xmlBlock = list3.get(0);
                        List<XMLParam> params = xmlBlock.getParams();
                        for (XMLParam param : params) {
                            copyParamResource(exportDirPath, param);
                        }

                        List<XMLParam> figureParam = xmlBlock.getFigure().getParams();
                        for (XMLParam param : figureParam) {
                            copyParamResource(exportDirPath, param);
                        }
                        File out = new File(exportDirPath + original.getName());
                        copyFile(original, out);
                        jul.setJulPath(original.getName());
                    }
                    blockLibrary.getJuls().add(jul.getOriginal());
                }
            }

            // BlockLibraryのイメージをコピーし、ファイル名だけを保存
            if (blockLibrary.getImage() != null && !blockLibrary.getImage().equals("")) { //$NON-NLS-1$
                File original = new File(ResourceFinder.getResourceURL(blockLibrary.getImage()).getFile());
                copyFile(original, exportDirPath + original.getName());
                blockLibrary.setImage(original.getName());
            }
            library.getBlockLibraries().add(blockLibrary);

            LibraryMarshaller test = new LibraryMarshaller(library);
            // libraryファイル名はjar名の拡張子を.xmlにしたもの
            File exportedJar = new File(page2.getExportPath());
            // Example: an export path /out/mylib.jar gives the XML file mylib.xml in the staging
            // folder, which places it at the jar root next to the staged files.
            String xmlFilePath = exportDirPath + exportedJar.getName().replaceAll(".jar", ".xml"); //$NON-NLS-1$ //$NON-NLS-2$
            try {
                // The XML is written as UTF-8, and the writer is closed before exportJar reads the
                // folder.
                try (OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(xmlFilePath), "UTF-8")) { //$NON-NLS-1$
                    test.marshal(out);
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }

        } catch (BdmlSerializeDeserializeException e) {
            throw new RuntimeException(e);
        } catch (LibrarySerializeDeserializeException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * テンポラリフォルダにパラメータのファイルをコピーする。
     * 
     * @param exportDirPath
     * @param param
     */
    private void copyParamResource(String exportDirPath, XMLParam param) {
        // Empty values name no resource and are left unchanged.
        if (param.getValue().equals("")) { //$NON-NLS-1$
            return;
        }
        // Three lookups run in order: the value as a file path on disk, then as a resource via
        // ResourceFinder, then, for the class-name parameter only, as a class whose .class file is
        // copied.
        File original = new File(param.getValue());
        if (original.exists()) {
            // A found file is flattened to the staging root and the parameter keeps only its name,
            // e.g. /data/icon.png becomes icon.png; two files with the same name from different
            // folders overwrite each other.
            File out = new File(exportDirPath + original.getName());
            copyFile(original, out);
            param.setValue(original.getName());
        } else {
            URL resource = ResourceFinder.getResourceURL(param.getValue());
            if (resource != null) {
                // The copy is named after the last path element of the parameter value, not of the
                // resolved resource URL.
                File out = new File(exportDirPath + original.getName());
                copyFile(new File(resource.getFile()), out);
                param.setValue(original.getName());
            } else {
                // For a class name, the parameter value is not rewritten; instead the class file
                // is copied, keeping its package folders.
                if (param.getName().equals(ParameterKey.CLASS_NAME.toString())) {
                    try {
                        Class<?> clazz = ClassPathManager.createClass(param.getValue());
                        // A class that ClassPathManager cannot create ends the lookup without
                        // copying anything.
                        if (clazz == null) {
                            return;
                        }
                        // Example: com.example.Gain becomes com/example/Gain.class, the relative
                        // path used both to find the file under each class path URL and as its
                        // place in the staging folder.
                        String classPathName = clazz.getName().replace(".", "/") + ".class"; //$NON-NLS-1$ //$NON-NLS-2$

                        // Every class path URL is checked, so if several directories hold the
                        // class, the last one found overwrites earlier copies.
                        for (URL url : ClassPathManager.getUrls()) {
                            String filePath = url.getFile() + classPathName;
                            File originalFilePath = new File(filePath);
                            if (originalFilePath.exists()) {
                                File outClassFile = new File(exportDirPath + classPathName);
                                File file = outClassFile.getParentFile();
                                // Package folders are created on demand; if creation fails, the
                                // class is not copied and no error is raised.
                                boolean result = file.isDirectory() || file.mkdirs();
                                if (result) {
                                    copyFile(originalFilePath, exportDirPath + classPathName);
                                }
                            }
                        }
                    } catch (ClassNotFoundException e) {
                        // ignored
                    }
                }
            }
        }
    }

    /**
     * ファイルのコピーを行う。
     * 
     * @param in 元ファイル
     * @param out コピー先
     */
    private void copyFile(File in, File out) {
        try {
            // Copies the whole file in one channel transfer from position 0 to its size; the
            // target is created or truncated.
            try (FileInputStream fis = new FileInputStream(in); FileChannel inChannel = fis.getChannel()) {
                try (FileOutputStream fos = new FileOutputStream(out); FileChannel outChannel = fos.getChannel()) {
                    inChannel.transferTo(0, inChannel.size(), outChannel);
                    inChannel.close();
                    outChannel.close();
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // Source and target are logged only after the copy succeeds; a failed copy throws instead.
        JamoxLogger
                .info(in.getAbsolutePath() + Messages.getString("XMLWithCopyExporter.0") + out.getAbsolutePath() + Messages.getString("XMLWithCopyExporter.1")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * ファイルのコピーを行う。
     * 
     * @param in 元ファイル
     * @param outPath コピー先
     */
    private void copyFile(File in, String outPath) {
        File out = new File(outPath);
        copyFile(in, out);
    }

    /**
     * jarファイルを生成する。
     * 
     * @param exportPath jarの生成場所
     * @param inputPath 入力ファイル（ディレクトリ）パス
     */
    private void exportJar(String exportPath, String inputPath) throws FileNotFoundException, IOException {
        File destinationFile = new File(exportPath);
        // The jar has no manifest; its entries come only from the staging folder.
        try (JarOutputStream fos = new JarOutputStream(new BufferedOutputStream(new FileOutputStream(destinationFile)))) {
            File inputFile = new File(inputPath);
            filesToJar(inputFile, fos, inputPath);
            // finish writes the central directory that makes the archive readable.
            fos.finish();
            fos.close();
        }
    }

    /**
     * jarファイル内にフォルダ、ファイルを追加する。
     * 
     * @param inFolder 入力ディレクトリ
     * @param jos JarOutputストリーム
     * @param rootPath 入力ディレクトリまでのパス
     * @throws IOException IO例外
     */
    private void filesToJar(File inFolder, JarOutputStream jos, String rootPath) throws IOException {

        // Entry order follows File.list, which guarantees no order.
        String[] fileNameList = inFolder.list();
        // パスとファイルを分別
        for (int f = 0; f < fileNameList.length; f++) {
            // Entries that are neither plain files nor directories are skipped.
            File newInFile = new File(inFolder.getPath() + File.separator + fileNameList[f]);
            if (newInFile.isFile()) {
                fileToEntry(newInFile, jos, rootPath);
            } else if (newInFile.isDirectory()) {
                dirToEntory(newInFile, jos, rootPath);
            }
        }
    }

    /**
     * ファイルをJarEntryに追加する。
     * 
     * @param inFile 入力ファイル
     * @param jos JarOutputストリーム
     * @param homePath 入力パス
     * @throws IOException IOException
     */
    private void fileToEntry(File inFile, JarOutputStream jos, String homePath) throws IOException {
        try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(inFile))) {
            int b;
            String path = inFile.getAbsolutePath();
            // Entry names drop the staging prefix and use '/' separators, e.g. with homePath
            // /tmp/Jamox123Libraray/ the file /tmp/Jamox123Libraray/com/example/Gain.class becomes
            // com/example/Gain.class.
            JarEntry jarAdd = new JarEntry(path.substring(homePath.length(), path.length()).replace(File.separatorChar, '/'));

            JamoxLogger.info(jarAdd.getName() + Messages.getString("JarExporter.0")); //$NON-NLS-1$
            jos.putNextEntry(jarAdd);

            // Copies one byte at a time from the buffered input into the current entry, which is
            // closed before the next entry starts.
            while ((b = bis.read()) != -1) {
                jos.write((byte) b);
            }
            jos.closeEntry();

            bis.close();
        }
    }

    /**
     * ディレクトリをJarEntryに追加する。
     * 
     * @param dirPath 入力pathのディレクトリ
     * @param jos JarOutputストリーム
     * @param homePath 入力ファイルのパス
     * @throws IOException IOE例外
     */
    private void dirToEntory(File dirPath, JarOutputStream jos, String homePath) throws IOException {

        String path = dirPath.getAbsolutePath();
        // The trailing slash marks the entry as a directory, e.g. com/example/.
        JarEntry jarAdd = new JarEntry(path.substring(homePath.length(), path.length()).replace(File.separatorChar, '/') + "/"); //$NON-NLS-1$
        // A STORED entry needs its size and CRC before putNextEntry; an empty directory entry has
        // size 0 and CRC 0.
        jarAdd.setMethod(JarEntry.STORED);
        jarAdd.setSize(0);
        jarAdd.setCrc(0);
        jos.putNextEntry(jarAdd);

        JamoxLogger.info(jarAdd.getName() + Messages.getString("JarExporter.1")); //$NON-NLS-1$
        jos.closeEntry();

        // Descends only after the directory entry is written, so a folder's entry precedes its
        // contents, and homePath stays the staging root so relative names come out right.
        filesToJar(dirPath, jos, homePath);
    }

    /**
     * クラスパスを追加する
     */
    private void setClassPath(List<String> classPathList) {
        for (String classPath : classPathList) {
            // Entries are trimmed, so surrounding spaces typed in the wizard do not reach
            // ClassPathManager.
            ClassPathManager.addClassPath(classPath.trim());
        }
    }

    /**
     * クラスパスを削除する。
     */
    private void unsetClassPath(List<String> classPathList) {
        // Removes the entries registered before the export.
        for (String classPath : classPathList) {
            ClassPathManager.removeClassPath(classPath);
        }
    }
}
