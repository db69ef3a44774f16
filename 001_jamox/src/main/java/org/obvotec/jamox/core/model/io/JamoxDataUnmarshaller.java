package org.obvotec.jamox.core.model.io;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.obvotec.jamox.core.runtime.Version;
import org.obvotec.jamox.core.xml.simplexml.model.BdmlSerializeDeserializeException;

/**
 * Jamoxデータをアンマーシャルするクラス.
 */
public abstract class JamoxDataUnmarshaller {

	private final JamoxDataUnmarshaller oldLoader;
	private final Version version;

	/**
	 * Created by the first getLatestLoader call and reused by every later one.
	 */
	private static JamoxDataUnmarshaller LATEST_LOADER = null;

	private static Log log = LogFactory.getLog(JamoxDataUnmarshaller.class);

	/**
	 * もっとも新しい<code>JamoxDataUnmarshaller</code>を返します.
	 * 
	 * @return ローダ
	 */
	public static JamoxDataUnmarshaller getLatestLoader() {
		if(LATEST_LOADER == null) {
			LATEST_LOADER = getLoader("0.9.2.5"); //$NON-NLS-1$
		}
		return LATEST_LOADER;
	}

	/**
	 * 指定バージョンのデータをアンマーシャル可能な<code>JamoxDataUnmarshaller</code>を返します.
	 * 
	 * @param versionString 対象データのバージョン文字列 (ex. "0.9.2.0")
	 * @return ローダ
	 */
	public static JamoxDataUnmarshaller getLoader(String versionString) {
		Version latestVersion = Version.getVersion(versionString);
		String suffix = latestVersion.toVersionString().replaceAll("\\.", "_");
		try {
			@SuppressWarnings("unchecked")
			Class<? extends JamoxDataUnmarshaller> clazz = (Class<? extends JamoxDataUnmarshaller>)Class.forName(JamoxDataUnmarshaller.class.getName() + "_" + suffix);
			try {
				// The no-argument constructor is used, and each loader's no-argument constructor
				// builds its whole chain of older loaders; every reflection failure is rethrown
				// unchecked.
				JamoxDataUnmarshaller unmarshaller = (JamoxDataUnmarshaller)clazz.getDeclaredConstructor((Class[])null).newInstance((Object[])null);
				return unmarshaller;
			} catch(InstantiationException e) {
				throw new RuntimeException(e);
			} catch(IllegalAccessException e) {
				throw new RuntimeException(e);
			} catch(IllegalArgumentException e) {
				throw new RuntimeException(e);
			} catch(InvocationTargetException e) {
				throw new RuntimeException(e);
			} catch(NoSuchMethodException e) {
				throw new RuntimeException(e);
			} catch(SecurityException e) {
				throw new RuntimeException(e);
			}
		} catch(ClassNotFoundException e) {
			throw new RuntimeException(MessageFormat.format(Messages.getString("JamoxDataUnmarshaller.LoaderNotFound"), latestVersion.toString())); //$NON-NLS-1$
		}
	}

	/**
	 * コンストラクタ.
	 * 
	 * @param version このローダがサポートするデータのバージョン
	 * @param oldLoader 古いバージョンのローダ
	 */
	protected JamoxDataUnmarshaller(Version version, JamoxDataUnmarshaller oldLoader) {
		if(version == null) {
			throw new NullPointerException();
		}
		// oldLoader may be null, which marks the end of the chain; only version is required.
		this.oldLoader = oldLoader;
		this.version = version;
	}

	/**
	 * コンストラクタ.
	 * 
	 * @param version このローダがサポートするデータのバージョン
	 */
	protected JamoxDataUnmarshaller(Version version) {
		this(version, null);
	}

	/**
	 * @return このオブジェクトが読み込み可能なファイルの最も古いバージョンよりも1つ前のバージョンをサポートするJamoxDataUnmarshaller
	 */
	protected final JamoxDataUnmarshaller getOldLoader() {
		return oldLoader;
	}

	/**
	 * @return ローダがサポートするデータのバージョン
	 */
	final Version getVersion() {
		return version;
	}

	/**
	 * Jamox形式のストリームを読み込みデータを返します.
	 * 
	 * @param input Jamox形式のストリーム
	 * @return アンマーシャルしたオブジェクト
	 * @throws IOException Jamox形式のストリームの読み込み中にエラーが生じた場合.
	 */
	public final Object unmarshall(InputStream input) throws IOException {
		BufferedInputStream inputStream = new BufferedInputStream(input);
		// The mark lets the stream be rewound after version detection so parsing starts again at
		// the first byte. BufferedInputStream only guarantees reset while no more than 256 bytes
		// have been read since the mark.
		inputStream.mark(256);
		Version formatVersion = detectVersion(inputStream);
		inputStream.reset();
		// A stream with no matching version attribute gives null, which is reported as an
		// IOException instead of being parsed.
		if(formatVersion == null) {
			throw new IOException(Messages.getString("JamoxDataUnmarshaller.UnknownFormatVersion")); //$NON-NLS-1$
		}
		log.info(MessageFormat.format("Input File Version : {0}", formatVersion.toString())); //$NON-NLS-1$

		try {
			// An IllegalArgumentException for a file newer than this loader is not caught here and
			// reaches the caller unwrapped.
			Object current = unmarshall(formatVersion, inputStream);
			log.info("Finished loading!!"); //$NON-NLS-1$
			return current;
		} catch(BdmlSerializeDeserializeException e) {
			throw new IOException(e);
		}
	}

	/**
	 * ファイルを読み込みデータを返します.
	 * 
	 * @param file Jamoxファイル
	 * @return アンマーシャルしたオブジェクト
	 * @throws IOException Jamoxファイルの読み込み中にエラーが生じた場合.
	 */
	public final Object unmarshall(File file) throws IOException {
		try(InputStream inputStream = new FileInputStream(file)) {
			return unmarshall(inputStream);
		}
	}

	/**
	 * ファイルのバージョンに応じて読み込み、このローダのバージョンの形式に変換します.
	 * 
	 * @param versionOfFile 読み込むファイルのバージョン
	 * @param currentInputStream 対象バージョン読み込み用のストリーム
	 * @return 読み込んだデータ
	 * @throws BdmlSerializeDeserializeException ファイル読み込み中のエラー
	 */
	protected final Object unmarshall(Version versionOfFile, InputStream currentInputStream) throws BdmlSerializeDeserializeException {
		int result = version.compareTo(versionOfFile);
		if(result > 0) {
			// 上位のとき
			Object oldValue = oldLoader.unmarshall(versionOfFile, currentInputStream);
			log.debug(MessageFormat.format("Converting to \"v{0}\"...", getVersion().toVersionString())); //$NON-NLS-1$
			Object newValue = convert(oldValue);
			return newValue;
		} else if(result == 0) {
			// 現在のバージョンのとき
			return unmarshallCurrentVersion(currentInputStream);
		} else {
			throw new IllegalArgumentException(MessageFormat.format(Messages.getString("JamoxDataUnmarshaller.UnsupportedVersion"), versionOfFile.toString())); //$NON-NLS-1$
		}
	}

	/**
	 * oldValueを{@link #getVersion()}のバージョンの形式に合わせて変更します.　
	 * 
	 * @param oldValue 変更前のオブジェクト
	 * @return 変更後のオブジェクト (新しくオブジェクト返す場合とoldValueそのまま返す場合があります)
	 */
	protected abstract Object convert(Object oldValue);

	/**
	 * 現在のバージョンに対する読み込み処理.
	 * 
	 * @param input ストリーム
	 * @return 読み込んだオブジェクト
	 * @throws BdmlSerializeDeserializeException 読み込み中にエラーが生じた場合.
	 */
	protected abstract Object unmarshallCurrentVersion(InputStream input) throws BdmlSerializeDeserializeException;

	private static Version detectVersion(InputStream inputStream) throws IOException {
		// The reader is left open because closing it would close the buffered stream that is reset
		// and parsed afterwards.
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 10);
		Pattern pattern = Pattern.compile("bdml\\s+version=\"(.*?)\""); //$NON-NLS-1$
		String line;
		Version version = null;

		while((line = reader.readLine()) != null) {
			Matcher matcher = pattern.matcher(line);
			if(matcher.find()) {
				version = Version.getVersion(matcher.group(1).trim());
				break;
			}
		}
		return version;
	}
}
