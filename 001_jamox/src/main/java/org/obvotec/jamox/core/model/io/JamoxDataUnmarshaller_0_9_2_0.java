package org.obvotec.jamox.core.model.io;

import java.io.InputStream;

import org.obvotec.jamox.core.runtime.Version;
import org.obvotec.jamox.core.xml.simplexml.model.Bdml;
import org.obvotec.jamox.core.xml.simplexml.model.BdmlSerializeDeserializeException;
import org.obvotec.jamox.core.xml.simplexml.model.BdmlUnmarshaller;

class JamoxDataUnmarshaller_0_9_2_0 extends JamoxDataUnmarshaller {

	/**
	 * コンストラクタ.
	 */
	protected JamoxDataUnmarshaller_0_9_2_0() {
		// No older loader exists, so the chain ends here with a null oldLoader; getLoader reaches
		// this constructor through reflection.
		this(Version.getVersion("0.9.2.0"), null); //$NON-NLS-1$
	}

	/**
	 * コンストラクタ.
	 * 
	 * @param version このローダがサポートするバージョン
	 * @param oldLoader サポートするバージョンより1つ前バージョンのローダ
	 */
	protected JamoxDataUnmarshaller_0_9_2_0(Version version, JamoxDataUnmarshaller oldLoader) {
		super(version, oldLoader);
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * org.obvotec.jamox.core.model.io.JamoxDataUnmarshaller#unmarshallCurrentVersion
	 * (java.io.InputStream)
	 */
	@Override
	protected Bdml unmarshallCurrentVersion(InputStream input) throws BdmlSerializeDeserializeException {
		BdmlUnmarshaller unmarshaller = new BdmlUnmarshaller();
		unmarshaller.unmarshal(input);
		Bdml bdml = unmarshaller.getBdml();
		return bdml;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * org.obvotec.jamox.core.model.io.JamoxDataUnmarshaller#convert(java.lang.Object
	 * )
	 */
	@Override
	protected Object convert(Object oldValue) {
		// Identity, since data of this version needs no change.
		return oldValue;
	}
}
