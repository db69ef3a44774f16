/*
 * Holds the display settings of a plot: frequency bounds and sample count, grid, auto-range and
 * font size. It also keeps per-line width, type, visibility and name, each in its own map keyed by
 * line id. The line getters fall back to defaults for ids that were never set. Subclasses
 * implement getXML and setXML to move these settings to and from XMLParameters.
 */
package org.obvotec.jamox.core.model.parameter;

import java.util.Map;
import java.util.TreeMap;

import org.obvotec.jamox.core.xml.simplexml.model.XMLParameters;

/**
 * グラフのパラメータを管理するクラスです。
 */
public abstract class PlotParameter {

	protected double frequencyMaxPower; // 周波数領域の最大値
	protected double frequencyMinPower; // 周波数領域の最小値
	protected int frequencyDataSize; // 周波数領域のデータ数

	protected boolean gridVisible = true;
	protected boolean autoRange = false;
	/**
	 * The TreeMaps keep line ids sorted by natural ordering, which rejects a null id. Every line
	 * setter and getter therefore throws NullPointerException when given null.
	 */
	protected Map<String, Integer> lineWidthes = new TreeMap<String, Integer>();
	protected Map<String, String> lineNames = new TreeMap<String, String>();
	protected Map<String, Integer> lineTypes = new TreeMap<String, Integer>();
	protected Map<String, Boolean> lineVisibles = new TreeMap<String, Boolean>();
	/**
	 * Starts at 0, like the frequency fields, until its setter is called.
	 */
	protected int fontSize;
	
	/**
	 * Public and also exposed through setRequiredParameter and isRequiredParameter, so it can be
	 * changed either way. It starts as true.
	 */
	public boolean isRequiredParameter = true;

	public void setFrequencyMaxPower(double frequencyMaxPower) {
		this.frequencyMaxPower = frequencyMaxPower;
	}

	public double getFrequencyMaxPower() {
		return frequencyMaxPower;
	}

	public void setFrequencyMinPower(double frequencyMinPower) {
		this.frequencyMinPower = frequencyMinPower;
	}

	/**
	 * @return the frequencyMinPower
	 */
	public double getFrequencyMinPower() {
		return frequencyMinPower;
	}

	/**
	 * @param frequencyDataSize the frequencyDataSize to set
	 */
	public void setFrequencyDataSize(int frequencyDataSize) {
		this.frequencyDataSize = frequencyDataSize;
	}

	/**
	 * @return the frequencyDataSize
	 */
	public int getFrequencyDataSize() {
		return frequencyDataSize;
	}

	/** グラフのガイドの設定をします。 */
	public void setGridVisible(boolean visible) {
		this.gridVisible = visible;
	}

	/**
	 * グラフのガイドの設定を取得します。
	 */
	public boolean isGridVisible() {
		return this.gridVisible;
	}

	/**
	 * @param autoRange The autoRange to set.
	 */
	public void setAutoRange(boolean autoRange) {
		this.autoRange = autoRange;
	}

	/**
	 * @return Returns the autoRange.
	 */
	public boolean isAutoRange() {
		return this.autoRange;
	}

	public void setLineWidth(String key, int width) {
		this.lineWidthes.put(key, width);
	}

	/** 線の太さを取得。未設定なら1。 */
	public int getLineWidth(String key) {
		// The containsKey check comes before get because unboxing the null that get returns for a
		// missing id would throw NullPointerException. An unset width reads as 1.
		if (!this.lineWidthes.containsKey(key)) {
			return 1;
		}
		return this.lineWidthes.get(key);
	}

	/** 線の種類を設定。 */
	public void setLineType(String key, int type) {
		this.lineTypes.put(key, type);
	}

	/** 線の種類を取得。 */
	public int getLineType(String key) {
		if (!this.lineTypes.containsKey(key)) {
			return 1;
		}
		return this.lineTypes.get(key);
	}

	/**　線の表示のオンオフ。 */
	public void setLineVisible(String key, boolean visible) {
		this.lineVisibles.put(key, visible);
	}

	/** 線の表示オンオフ。 */
	public boolean isLineVisible(String key) {
		// An id with no entry counts as visible.
		if (!this.lineVisibles.containsKey(key)) {
			return true;
		}
		return this.lineVisibles.get(key);
	}

	public void setLineName(String key, String name) {
		this.lineNames.put(key, name);
	}

	/** 線の名前を取得。未設定なら空文字列。 */
	public String getLineName(String key) {
		if (!this.lineNames.containsKey(key)) {
			return "";
		}
		return this.lineNames.get(key);
	}

	/**
	 * 線がこのプロットパラメータに含まれているかを確認します。
	 * @param key 線のid.
	 * @return 含まれていればtrue, 無ければfalse.
	 */
	public boolean containsLine(String key) {
		// Only lineNames is consulted, so a line given a width, type or visibility but no name is
		// reported as absent.
		return this.lineNames.containsKey(key);
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public int getFontSize() {
		return this.fontSize;
	}
	
	/**
	 * @param isRequiredParameter The isRequiredParameter to set.
	 */
	public void setRequiredParameter(boolean isRequiredParameter) {
		this.isRequiredParameter = isRequiredParameter;
	}

	/**
	 * @return Returns the isRequiredParameter.
	 */
	public boolean isRequiredParameter() {
		return this.isRequiredParameter;
	}

	/**
	 * パラメータをXMLに変換します。
	 * @return パラメータのXML
	 */
	public abstract XMLParameters getXML();

	/**
	 * XMLからパラメータを設定します。
	 * @param parameter パラメータのXML
	 */
	public abstract void setXML(XMLParameters parameter);

}
