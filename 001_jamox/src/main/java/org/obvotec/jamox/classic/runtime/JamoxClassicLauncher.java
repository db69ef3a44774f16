/*
 * Starts the SWT desktop variant of Jamox. main makes sure JAMOX_HOME is available, either as an
 * environment variable or a system property, or else derives it from where the classic package was
 * loaded. It then runs the launcher and exits the JVM when launch returns. The overrides give
 * JamoxLauncher a Guice injector built from JamoxClassicModule, the SWT UI, the CLASSIC platform,
 * a gap assimilater using the injected FileChooser and a splash that is suppressed on Mac OS X.
 * They also add three SWT-dependent sink blocks to the shared block collection.
 */
package org.obvotec.jamox.classic.runtime;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Module;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Enumeration;

import org.obvotec.jamox.action.GapAssimilater;
import org.obvotec.jamox.action.JamoxClassicGapAssimilater;
import org.obvotec.jamox.classic.factory.block.sinks.JpitFactory;
import org.obvotec.jamox.classic.factory.block.sinks.JpitXYFactory;
import org.obvotec.jamox.classic.factory.block.sinks.Mikity3DFactory;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.runtime.JamoxLauncher;
import org.obvotec.jamox.core.ui.JamoxUI;
import org.obvotec.jamox.core.ui.view.NullSplash;
import org.obvotec.jamox.core.ui.view.Splash;
import org.obvotec.jamox.library.BlockCollection;
import org.obvotec.jamox.library.BlockEntry;
import org.obvotec.jamox.library.BlockFactoryBlockEntry;
import org.obvotec.jamox.platform.OS;
import org.obvotec.jamox.platform.PlatformType;
import org.obvotec.jamox.swt.ui.SwtJamoxUI;
import org.obvotec.jamox.ui.FileChooser;

/**
 * SWTプラットフォームのJamoxを起動するためのクラス。
 */
public class JamoxClassicLauncher extends JamoxLauncher {

	@Override
	protected Injector createInjector() {
		return Guice.createInjector(new Module[] {new JamoxClassicModule()});
	}
	
	@Override
	protected void registerBlocks() {
		BlockCollection blockCollection = Jamox.getInstance().getBlockCollection();
		registerSwtDependedBlocks(blockCollection);
	}
	
	/**
	 * SWTに依存するようなJpitといったジオメトリックな値を表示するブロックを登録。
	 * @param blockCollection 登録先。
	 */
	public static void registerSwtDependedBlocks(BlockCollection blockCollection) {
	    // ------- SINKS -------
		BlockFactoryBlockEntry jpitXY = new BlockFactoryBlockEntry("sinks_jpit2_xy", "Jpit XY", new JpitXYFactory());
	    BlockFactoryBlockEntry jpit = new BlockFactoryBlockEntry("sinks_jpit2", "Jpit", new JpitFactory());
	    BlockFactoryBlockEntry Mikity3D = new BlockFactoryBlockEntry("sinks_Mikity3D", "Mikity3D", new Mikity3DFactory());

		// Each entry goes through the id check, so repeated registration or an entry already
		// supplied elsewhere is not replaced.
		registerBlockSafely(blockCollection, jpitXY);
		registerBlockSafely(blockCollection, jpit);
		registerBlockSafely(blockCollection, Mikity3D);
	}

	private static void registerBlockSafely(BlockCollection blockCollection, BlockEntry entry) {
		// An existing entry with the same id is kept and the new one is dropped.
		if (blockCollection.getEntry(entry.getEntryId()) != null) {
			return;
		}
		blockCollection.registerEntry(entry);
	}


	/**
	 * SWTベースのUIが生成される。
	 * 
	 * @return JamoxUI オブジェクト
	 */
	@Override
	protected JamoxUI createJamoxUI() {
		return new SwtJamoxUI();
	}

	@Override
	protected PlatformType getPlatform() {
		return PlatformType.CLASSIC;
	}

	@Override
	protected GapAssimilater createGapAssimilater() {
		return new JamoxClassicGapAssimilater(getInjector().getInstance(FileChooser.class));
	}


	/**
	 * JAMOX_HOMEを見つけることを試みます。
	 * 
	 * @return 見つかったディレクトリ
	 */
	private static File findDefaultJamoxHome() {
		URL libUrl = null;
		try {
			// Only the first URL for the package directory is used; if none is found the current
			// directory is returned.
			Enumeration<URL> urls = JamoxClassicLauncher.class.getClassLoader().getResources("org/obvotec/jamox/classic");
			if (!urls.hasMoreElements())
				return new File(".");
			libUrl = urls.nextElement();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		String libUrlString = libUrl.toString();
		try {
			// Percent escapes such as %20 are decoded so the path can be used as a file name.
			libUrlString = URLDecoder.decode(libUrlString, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		// A URL not starting with "jar" is treated as a directory on disk, such as a build's
		// classes folder.
		boolean runOnEclipse = !libUrlString.startsWith("jar");
		File jamoxHome;
		if (runOnEclipse) {
			libUrlString = libUrlString.substring("file:".length());
			// Segments are cut until the path ends in "target", then one more is cut:
			// file:/work/jamox/target/classes/org/obvotec/jamox/classic gives /work/jamox/target
			// and then /work/jamox.
			while (!libUrlString.endsWith("target")) {
				libUrlString = libUrlString.substring(0, libUrlString.lastIndexOf('/'));
			}
			libUrlString = libUrlString.substring(0, libUrlString.lastIndexOf('/'));
			jamoxHome = new File(libUrlString);
		} else {
			// With a drive letter the leading slash is dropped too:
			// jar:file:/C:/app/lib/jamox.jar!/org/... gives C:/app/lib/jamox.jar and, two parents
			// up, C:/app; jar:file:/opt/app/lib/jamox.jar!/... gives /opt/app.
			String jarPrefix = libUrlString.matches("jar:file:/[A-Za-z]:.*") ? "jar:file:/" : "jar:file:";
			libUrlString = libUrlString.substring(jarPrefix.length(), libUrlString.lastIndexOf('!'));
			File libDir = new File(libUrlString).getParentFile();
			jamoxHome = libDir.getParentFile();
		}
		// A derived directory that does not exist stops startup with
		// UnsupportedOperationException.
		if (!jamoxHome.exists()) {
			throw new UnsupportedOperationException("'jamox home' was not found. : " + jamoxHome);
		}
		return jamoxHome;
	}


	@Override
	protected Splash createSplash() {
		// Mac OSXではスプラッシュ画面を表示しない
		if (isRunningMacOSX()) {
			return new NullSplash();
		}
		return super.createSplash();
	}
	
	private boolean isRunningMacOSX() {
		// The OS is recognised from the os.name system property.
		OS os = OS.fromName(System.getProperty("os.name"));
		return os == OS.MAC_OSX;
	}

	/**
	 * JamoxLauncherを起動します。
	 * JAMOX_HOMEが設定されていない場合は、見つけたディレクトリをシステムプロパティに設定します。
	 * 
	 * @param args エントリポイントの引数
	 */
	public static void main(String[] args) {
		boolean jamoxHomeIsSet = jamoxHomeIsSet();
		if (!jamoxHomeIsSet) {
			// The property is set before the launcher is created, so later reads of JAMOX_HOME see
			// the derived path.
			System.setProperty("JAMOX_HOME", findDefaultJamoxHome().getPath());
		}

		JamoxLauncher launcher = new JamoxClassicLauncher();
		launcher.launch();
		// The JVM is ended once launch returns, which also stops any threads still running.
		System.exit(0);
	}

	private static boolean jamoxHomeIsSet() {
		String jamoxHomePropertyName = "JAMOX_HOME";
		// The environment variable and the system property share one name; either one counts as
		// set.
		return System.getenv().containsKey(jamoxHomePropertyName) || System.getProperties().containsKey(jamoxHomePropertyName);
	}

}
