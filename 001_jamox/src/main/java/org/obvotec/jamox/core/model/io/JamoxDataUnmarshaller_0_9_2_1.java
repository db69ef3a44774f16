package org.obvotec.jamox.core.model.io;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.obvotec.jamox.core.runtime.Version;
import org.obvotec.jamox.core.xml.simplexml.model.Bdml;
import org.obvotec.jamox.core.xml.simplexml.model.XMLBlock;
import org.obvotec.jamox.core.xml.simplexml.model.XMLParam;
import org.obvotec.jamox.core.xml.simplexml.model.XMLSystem;

/**
 * 0.9.2.1 形式への変換を行うローダ. 変更点:
 * <ul>
 * <li>input_port_sizeの削除</li>
 * <li>port_intervalの削除</li>
 * <li>"discontinuous_satulation"を"discontinuous_saturation"に変更</li>
 * </ul>
 * 
 */
class JamoxDataUnmarshaller_0_9_2_1 extends JamoxDataUnmarshaller_0_9_2_0 {
	private static Set<String> DELETED_PARAMETER_NAME_SET = new HashSet<>();
	static {
		DELETED_PARAMETER_NAME_SET.add("input_port_size"); //$NON-NLS-1$
		DELETED_PARAMETER_NAME_SET.add("port_interval"); //$NON-NLS-1$
	}

	/**
	 * コンストラクタ．
	 */
	protected JamoxDataUnmarshaller_0_9_2_1() {
		super(Version.getVersion("0.9.2.1"), new JamoxDataUnmarshaller_0_9_2_0()); //$NON-NLS-1$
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

	/**
	 * <code>&lt;system&gt;</code>内のブロックのクラス名と，
	 * ブロックおよび<code>&lt;figure&gt;</code>につけられたパラメータを処理します．
	 * 
	 * @param system 変換対象の<code>&lt;system&gt;</code>
	 */
	private void processSystem(XMLSystem system) {
		//　各ブロックについて
		for(XMLBlock block : system.getBlocks()) {
			// deviation of class name
			String blockClass = block.getClazz();
			if("discontinuous_satulation".equals(blockClass)) { //$NON-NLS-1$
				block.setClazz("discontinuous_saturation"); //$NON-NLS-1$
			}

			// Both lists are edited in place, so the changes land directly in the tree that
			// convert returns.
			List<XMLParam> blockParams = block.getParams();
			List<XMLParam> figureParams = block.getFigure().getParams();

			processBlockParameterList(blockParams);
			processFigureParameterList(figureParams);

			// getSystems may be null for a block without child systems, and the check keeps the
			// loop from iterating a null list.
			if(block.getSystems() != null) {
				// 孫システムへ
				for(XMLSystem childSystem : block.getSystems()) {
					processSystem(childSystem);
				}
			}
		}
	}

	/**
	 * ブロックの<code>&lt;params&gt;</code>要素内に含まれる
	 * 削除対象の<code>&lt;param&gt;</code>要素を削除します．
	 * 
	 * @param params <code>&lt;params&gt;</code>要素内の含まれる
	 *            <code>&lt;param&gt;</code>要素
	 */
	private void processBlockParameterList(List<XMLParam> params) {
		// Walking backwards keeps remove(i) from shifting entries not yet visited. E.g. for [a,
		// input_port_size, b], the loop keeps b at index 2, removes index 1, then keeps a at index
		// 0.
		for(int i = params.size() - 1; i >= 0; --i) {
			XMLParam param = params.get(i);
			String parameterName = param.getName();
			if(DELETED_PARAMETER_NAME_SET.contains(parameterName)) {
				params.remove(i);
			}
		}
	}

	/**
	 * ブロックフィギュアの<code>&lt;params&gt;</code>要素内に含まれる
	 * 削除対象の<code>&lt;param&gt;</code>要素を削除します．
	 * 
	 * @param params <code>&lt;params&gt;</code>要素内の含まれる
	 *            <code>&lt;param&gt;</code>要素
	 */
	private void processFigureParameterList(List<XMLParam> params) {
		// Figure params are filtered with exactly the same name set as block params.
		processBlockParameterList(params);
	}
}
