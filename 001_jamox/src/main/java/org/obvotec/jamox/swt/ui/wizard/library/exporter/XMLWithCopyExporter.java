/*
 * Builds a block-library XML file from the wizard's choices and copies every file it refers to
 * into the directory of that XML file. Each reference is then rewritten to the bare file name.
 * export sets up the class path and walks the group and jul elements. For each existing jul it
 * reads the first block and hands every parameter to copyParamResource, then copies the jul
 * itself. Finally it writes the library as UTF-8. The exportDirPath field is set at the start of
 * export and read by copyParamResource and copyFile, so those must run only after export has set
 * it.
 */
package org.obvotec.jamox.swt.ui.wizard.library.exporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.List;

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

/**
 * 全ての必要なjul，Class，リソースが同梱されているXMLを出力するクラス．
 */
public class XMLWithCopyExporter implements ILibararyExporter {

	/**
	 * Absolute directory of the export file, ending with a separator; every copy target is this
	 * prefix plus a name, e.g. "/out/" + "a.jul".
	 */
	private String exportDirPath;

	@Override
	public void export(CreateLibraryWizard parentWizard) {
		CreateLibraryWizardPage createPage = parentWizard.getCreatePage();
		ExportLibraryWizardPage exportPage = parentWizard.getExportPage();

		// セットされているクラスパスをアプリに設定する
		setClassPath(exportPage.getClassPathList());

		File exportFile = new File(exportPage.getExportPath());
		// For an export path of /home/u/lib.xml this yields "/home/u/" plus the platform
		// separator.
		this.exportDirPath = exportFile.getParentFile().getAbsolutePath() + File.separator;

		// The checked exceptions below are each wrapped in RuntimeException, so callers see only
		// unchecked failures.
		try {
			ObjectFactory objectFactory = new ObjectFactory();
			Library result = objectFactory.createLibrary();
			BlockLibrary blockLibrary = objectFactory.createBlockLibrary();

			blockLibrary.setName(createPage.getLibraryName());
			blockLibrary.setImage(createPage.getLibraryImagePath());

			BdmlUnmarshaller unmarshaller = new BdmlUnmarshaller();

			// The if/else-if chain handles only group and jul elements; any other element type is
			// passed over and not added to the library.
			for (AddedableElement addedableElement : createPage.getAddedableElementList()) {
				if ((addedableElement instanceof GroupElement)) {
					GroupElement groupElement = (GroupElement) addedableElement;
					Group original = groupElement.getOriginal();

					for (Jul juls : original.getJuls()) {
						// The jul source is resolved through ResourceFinder. When the resolved
						// file does not exist, the jul keeps its original src and nothing is
						// copied, but the group is still added below.
						File file = new File(ResourceFinder.getResourceURL(juls.getSrc()).getFile());
						if (file.exists()) {
							unmarshaller.unmarshal(file);
							Bdml bdml = unmarshaller.getBdml();
							List<XMLSystem> systemList = bdml.getSystem();
							// Only the first block of the first system is read; a jul with no
							// system or no block throws IndexOutOfBoundsException here.
							List<XMLBlock> blockList = systemList.get(0).getBlocks();
							XMLBlock block = blockList.get(0); // 0しか対応しない

							// パラメータのリソースファイルが存在したらコピー
							// ブロックのコピー
							for (XMLParam param : block.getParams()) {
								copyParamResource(param);
							}

							// アイコンのコピー
							for (XMLParam param : block.getFigure().getParams()) {
								copyParamResource(param);
							}

							// 対応するJULをコピー
							copyFile(file, this.exportDirPath + file.getName());
							juls.setSrc(file.getName());
						}
					}
					// The group image is copied only when it is neither null nor empty.
					if ((original.getImage() != null) && !original.getImage().equals("")) {
						File imageFile = new File(ResourceFinder.getResourceURL(original.getImage()).getFile());
						copyFile(imageFile, this.exportDirPath + imageFile.getName());
						original.setImage(imageFile.getName());
					}
					// The group is added after its references are rewritten, so the marshalled XML
					// carries the relative names.
					blockLibrary.getGroups().add(original);
				} else if ((addedableElement instanceof JulElement)) {
					JulElement julsElement = (JulElement) addedableElement;
					File file = new File(ResourceFinder.getResourceURL(julsElement.getJulPath()).getFile());
					if (file.exists()) {
						unmarshaller.unmarshal(file);
						Bdml bdml = unmarshaller.getBdml();
						List<XMLSystem> systemList = bdml.getSystem();
						List<XMLBlock> blockList = systemList.get(0).getBlocks();
						XMLBlock block = blockList.get(0); // 0しか対応しない

						// パラメータのリソースファイルが存在したらコピー
						// ブロックのコピー
						for (XMLParam param : block.getParams()) {
							copyParamResource(param);
						}

						// アイコンのコピー
						for (XMLParam param : block.getFigure().getParams()) {
							copyParamResource(param);
						}

						// 対応するJULをコピー
						copyFile(file, this.exportDirPath + file.getName());
						julsElement.setJulPath(file.getName());
					}
					blockLibrary.getJuls().add(julsElement.getOriginal());
				}
			}

			// The library image follows the same rule as group images: it is skipped when null or
			// empty, and otherwise copied and renamed to its bare file name.
			if ((blockLibrary.getImage() != null) && !blockLibrary.getImage().equals("")) {
				File file = new File(ResourceFinder.getResourceURL(blockLibrary.getImage()).getFile());
				copyFile(file, this.exportDirPath + file.getName());
				blockLibrary.setImage(file.getName());
			}
			result.getBlockLibraries().add(blockLibrary);

			// ライブラリのXMLを出力
			LibraryMarshaller marshaller = new LibraryMarshaller(result);
			// Output goes to the export path itself; closing the writer at the end of the try
			// block also closes this stream.
			FileOutputStream fileOutputStream = new FileOutputStream(exportPage.getExportPath());
			try {
				try (OutputStreamWriter writer = new OutputStreamWriter(fileOutputStream, "UTF-8")) {
					marshaller.marshal(writer);
				}
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		} catch (BdmlSerializeDeserializeException e) {
			throw new RuntimeException(e);
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		} catch (LibrarySerializeDeserializeException e) {
			throw new RuntimeException(e);
		}

		// The class paths added at the start are removed only after the XML has been written.
		unsetClassPath(exportPage.getClassPathList());
	}

	/**
	 * ブロックに関連するリソースをコピーする．
	 * 
	 * @param param コピー対象のリソース設定値
	 */
	private void copyParamResource(XMLParam param) {
		// An empty value means no resource, so nothing is copied and the value stays as it is.
		if (param.getValue().equals("")) {
			return;
		}

		// The lookup order is the file system path first, then a resource found by ResourceFinder,
		// then, for class-name parameters, the class path. For example, an existing "img/icon.png"
		// is copied to exportDirPath + "icon.png" and the value becomes "icon.png".
		File file = new File(param.getValue());
		if (file.exists()) {
			copyFile(file, this.exportDirPath + file.getName());
			param.setValue(file.getName());
		} else {
			URL resourceURL = ResourceFinder.getResourceURL(param.getValue());
			if (resourceURL != null) {
				// The target name comes from the parameter value's last path element, not from the
				// resource URL.
				copyFile(resourceURL.getFile(), this.exportDirPath + file.getName());
				param.setValue(file.getName());
			}
			// 存在しない場合でもClassなら，クラスパスから探す
			else if (param.getName().equals(ParameterKey.CLASS_NAME.toString())) {
				try {
					Class<?> clazz = ClassPathManager.createClass(param.getValue());
					if (clazz != null) {
						// The class name "a.b.C" becomes "a/b/C.class", which is appended both to
						// each class-path URL and to exportDirPath.
						String classPath = clazz.getName().replace(".", "/") + ".class";
						// ClassPathからClassを取得
						for (URL url : ClassPathManager.getUrls()) {
							String classAbsolutePath = url.getFile() + classPath;
							File classFile = new File(classAbsolutePath);
							if (classFile.exists()) {
								File outClassFile = new File(this.exportDirPath + classPath);
								File parentDir = outClassFile.getParentFile();
								// The package directories are created first; if that fails, the
								// copy for this URL is skipped.
								if (parentDir.exists() || parentDir.mkdirs()) {
									copyFile(classFile, this.exportDirPath + classPath);
								}
							}
						}
					}
				} catch (ClassNotFoundException e) {
					// A class that cannot be loaded leaves the parameter unchanged, and nothing is
					// copied.
					return;
				}
			}
		}
	}

	/**
	 * ファイルコピー処理
	 * 
	 * @param in 入力ファイル
	 * @param out 出力ファイル
	 */
	private void copyFile(File in, File out) {
		// The whole source is transferred from position 0 through its size; an existing target
		// file is overwritten, and any IOException is rethrown unchecked.
		try (FileInputStream fis = new FileInputStream(in)) {
			try (FileChannel sourceChannel = fis.getChannel()) {
				try (FileOutputStream fos = new FileOutputStream(out)) {
					try (FileChannel destinationChannel = fos.getChannel()) {
						sourceChannel.transferTo(0, sourceChannel.size(), destinationChannel);
						sourceChannel.close();
						destinationChannel.close();
					}
				}
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		// Each copy is logged with both absolute paths, joined by localized message text.
		JamoxLogger.info(in.getAbsolutePath() + Messages.getString("XMLWithCopyExporter.0") + out.getAbsolutePath() + Messages.getString("XMLWithCopyExporter.1")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	private void copyFile(File in, String out) {
		copyFile(in, new File(out));
	}

	private void copyFile(String in, String out) {
		copyFile(new File(in), new File(out));
	}

	/**
	 * Each entry is trimmed and registered before any jul is read, so class lookups in
	 * copyParamResource can see these paths.
	 */
	private void setClassPath(List<String> classPathList) {
		for (String url : classPathList) {
			ClassPathManager.addClassPath(url.trim());
		}
	}

	private void unsetClassPath(List<String> classPathList) {
		for (String url : classPathList) {
			ClassPathManager.removeClassPath(url);
		}
	}

}
