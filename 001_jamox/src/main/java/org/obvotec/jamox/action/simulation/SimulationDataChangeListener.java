package org.obvotec.jamox.action.simulation;

import java.util.List;

import org.obvotec.tool.control.system.sink.Exporter;

/**
 * シミュレーションのデータの変更通知を受け取るリスナーです。
 */
public interface SimulationDataChangeListener {

	/**
	 * シミュレーションのデータが変更されたときに呼ばれます。
	 * 
	 * @param exporters データを保持するエクスポータのリスト
	 */
	public void dataChanged(List<Exporter> exporters);
}
