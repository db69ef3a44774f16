package org.obvotec.jamox.core.model.io;

import org.obvotec.jamox.core.runtime.Version;
import org.obvotec.jamox.core.xml.simplexml.model.Bdml;
import org.obvotec.jamox.core.xml.simplexml.model.XMLBlock;
import org.obvotec.jamox.core.xml.simplexml.model.XMLFigure;
import org.obvotec.jamox.core.xml.simplexml.model.XMLLink;
import org.obvotec.jamox.core.xml.simplexml.model.XMLSystem;

/**
 * リンク線のauto属性の綴りの変化を吸収するためのローダです.
 * 
 */
class JamoxDataUnmarshaller_0_9_2_2 extends JamoxDataUnmarshaller_0_9_2_0 {

	/**
	 * コンストラクタ.
	 */
	protected JamoxDataUnmarshaller_0_9_2_2() {
		super(Version.getVersion("0.9.2.2"), new JamoxDataUnmarshaller_0_9_2_1()); //$NON-NLS-1$
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * org.obvotec.jamox.core.model.io.JamoxDataUnmarshaller_0_9_2_0#convert(java.
	 * lang.Object)
	 */
	@Override
	protected Object convert(Object oldValue) {
		Bdml bdml = (Bdml) oldValue;

		for(XMLSystem system : bdml.getSystem()) {
			processSystem(system);
		}
		return bdml;

	}

	private void processSystem(XMLSystem system) {
		// リンク線のauto属性"DEFALUT"を"DEFAULT"に修正する
		for(XMLLink link : system.getLinks()) {
			XMLFigure figure = link.getFigure();
			// Comparing from the constant side means a figure whose auto value is null is simply
			// skipped.
			if("DEFALUT".equals(figure.getAuto())) //$NON-NLS-1$
			{
				figure.setAuto("DEFAULT"); //$NON-NLS-1$
			}
		}
		// スーパーブロックの子供システムに対して呼び出し
		for(XMLBlock block : system.getBlocks()) {
			// Blocks whose getSystems is null have no children to visit.
			if(block.getSystems() != null) {
				// 孫システムへ再帰的に呼び出し
				for(XMLSystem childSystem : block.getSystems()) {
					processSystem(childSystem);
				}
			}
		}
	}
}
