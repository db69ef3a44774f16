/*
 * Holds the axis settings of a Bode plot on top of the general plot settings inherited from
 * PlotParameter, and converts the whole set to and from an XMLParameters object. The Bode settings
 * are the gain and phase ranges, their grid spacings and a frequency grid exponent. getXML writes
 * each setting as a name/value XMLParam, and writes per-line settings as one entry per line key,
 * encoded by LineAttribute as "key:value". setXML walks the entries by name and calls the matching
 * setter, so it accepts them in any order and ignores names it does not know.
 */
package org.obvotec.jamox.core.model.parameter;

import org.obvotec.jamox.core.xml.simplexml.model.ObjectFactory;
import org.obvotec.jamox.core.xml.simplexml.model.XMLParam;
import org.obvotec.jamox.core.xml.simplexml.model.XMLParameters;

/**
 * Bodeプロットのためのパラメータです.
 *
 */
public class BodePlotParameter extends PlotParameter {
  /** Bodeプロットの周波数軸目盛を指定するパラメータ */
  protected double frequencyGridIntervalPower;

  /**
   * Gain and phase axis limits, stored exactly as set; no setter compares the minimum with the
   * maximum.
   */
  private double gainMaximum;
  private double gainMinimum;
  private double phaseMaximum;
  private double phaseMinimum;

  /**
   * Spacing between gain grid lines, written and read under the XML name gainGridInterval.
   */
  private double gainGridInterval;

  private double phaseGridInterval;

  /**
   * 周波数グリッド間隔を設定します.
   * @param frequencyGridIntervalPower 周波数グリッド間隔
   */
  public void setFrequencyGridIntervalPower(final double frequencyGridIntervalPower) {
    this.frequencyGridIntervalPower = frequencyGridIntervalPower;
  }
   
  /**
   * 周波数グリッド間隔を返します.
   * @return 周波数グリッド間隔
   */
  public double getFrequencyGridIntervalPower() {
    return this.frequencyGridIntervalPower;
  }

  /**
   * 利得の最大値を設定します.
   * 
   * @param gainMaximum
   *            利得の最大値
   */
  public void setGainMaximum(final double gainMaximum) {
    this.gainMaximum = gainMaximum;
  }

  /**
   * 利得の最大値を返します.
   * 
   * @return 利得の最大値
   */
  public double getGainMaximum() {
    return this.gainMaximum;
  }

  /**
   * 利得の最小値を設定します.
   * 
   * @param gainMinimum
   *            利得の最小値
   */
  public void setGainMinimum(final double gainMinimum) {
    this.gainMinimum = gainMinimum;
  }

  /**
   * 利得の最小値を返します.
   * 
   * @return 利得の最小値
   */
  public double getGainMinimum() {
    return this.gainMinimum;
  }

  /**
   * 位相の最大値を設定します.
   * 
   * @param phaseMaximum
   *            位相の最大値
   */
  public void setPhaseMaximum(final double phaseMaximum) {
    this.phaseMaximum = phaseMaximum;
  }

  /**
   * 位相の最大値を返します.
   * 
   * @return 位相の最大値
   */
  public double getPhaseMaximum() {
    return this.phaseMaximum;
  }

  /**
   * 位相の最小値を設定します.
   * 
   * @param phaseMinimum
   *            位相の最小値
   */
  public void setPhaseMinimum(final double phaseMinimum) {
    this.phaseMinimum = phaseMinimum;
  }

  /**
   * 位相の最小値を返します.
   * 
   * @return 位相の最小値
   */
  public double getPhaseMinimum() {
    return this.phaseMinimum;
  }

  /**
   * 利得のグリッド間隔を設定します.
   * @param gainGridInterval 利得のグリッド間隔
   */
  public void setGainGridInterval(final double gainGridInterval) {
    this.gainGridInterval = gainGridInterval;
  }

  /**
   * 利得のグリッド間隔を返します.
   * @return 利得のグリッド間隔
   */
  public double getGainGridInterval() {
    return this.gainGridInterval;
  }

  /**
   * 位相のグリッド間隔を設定します.
   * 
   * @param phaseGridInterval
   *            位相のグリッド間隔
   */
  public void setPhaseGridInterval(final double phaseGridInterval) {
    this.phaseGridInterval = phaseGridInterval;
  }

  /**
   * 位相のグリッド間隔を返します.
   * 
   * @return 位相のグリッド間隔
   */
  public double getPhaseGridInterval() {
    return this.phaseGridInterval;
  }

  /**
   * XML用データオブジェクトを返します.
   * 
   * @return XMLParameters
   */
  public XMLParameters getXML() {
    XMLParam xmlParam;

    // A new factory is made on each call; each setting becomes its own XMLParam appended in a
    // fixed order: common plot settings, then the per-line maps, then the Bode axis settings.
    ObjectFactory objFactory = new ObjectFactory();
    XMLParameters xmlPlotParameter = objFactory.createXMLParameters();
    xmlPlotParameter.setName("bodePlotParameter"); //$NON-NLS-1$

    xmlParam = objFactory.createXMLParam();
    xmlParam.setName("frequencyDataSize"); //$NON-NLS-1$
    // Numbers are written with Integer.toString and Double.toString so setXML can read them back
    // with parseInt and parseDouble; a double value of 3 is written as 3.0.
    xmlParam.setValue(Integer.toString(this.frequencyDataSize));
    xmlPlotParameter.getParams().add(xmlParam);

    xmlParam = objFactory.createXMLParam();
    xmlParam.setName("frequencyMaxPower"); //$NON-NLS-1$
    xmlParam.setValue(Double.toString(this.frequencyMaxPower));
    xmlPlotParameter.getParams().add(xmlParam);

    xmlParam = objFactory.createXMLParam();
    xmlParam.setName("frequencyMinPower"); //$NON-NLS-1$
    xmlParam.setValue(Double.toString(this.frequencyMinPower));
    xmlPlotParameter.getParams().add(xmlParam);

    xmlParam = objFactory.createXMLParam();
    // The XML name gridOn carries the gridVisible flag; setXML maps it back through
    // setGridVisible.
    xmlParam.setName("gridOn"); //$NON-NLS-1$
    xmlParam.setValue(Boolean.toString(this.gridVisible));
    xmlPlotParameter.getParams().add(xmlParam);

    xmlParam = objFactory.createXMLParam();
    xmlParam.setName("fontSize"); //$NON-NLS-1$
    xmlParam.setValue(Integer.toString(this.fontSize));
    xmlPlotParameter.getParams().add(xmlParam);

    xmlParam = objFactory.createXMLParam();
    // The XML name needRecalc carries isRequiredParameter; setXML relies on this same pairing, so
    // both sides must change together.
    xmlParam.setName("needRecalc"); //$NON-NLS-1$
    xmlParam.setValue(Boolean.toString(this.isRequiredParameter));
    xmlPlotParameter.getParams().add(xmlParam);

    // Each map entry yields a separate lineWidth element whose value joins key and width with a
    // colon; key out1 with width 2 gives out1:2, which LineAttribute.parse splits back into out1
    // and 2.
    for (String key : this.lineWidthes.keySet()) {
      xmlParam = objFactory.createXMLParam();
      xmlParam.setName("lineWidth"); //$NON-NLS-1$
      xmlParam.setValue(new LineAttribute(key, this.lineWidthes.get(key).toString()).paramString());
      xmlPlotParameter.getParams().add(xmlParam);
    }

    for (String key : this.lineTypes.keySet()) {
      xmlParam = objFactory.createXMLParam();
      xmlParam.setName("lineType"); //$NON-NLS-1$
      xmlParam.setValue(new LineAttribute(key, this.lineTypes.get(key).toString()).paramString());
      xmlPlotParameter.getParams().add(xmlParam);
    }

    for (String key : this.lineVisibles.keySet()) {
      xmlParam = objFactory.createXMLParam();
      xmlParam.setName("lineVisible"); //$NON-NLS-1$
      // Visibility is written as 1 or 0 rather than true or false, and setXML turns it back into a
      // boolean by comparing the integer with zero.
      xmlParam.setValue(new LineAttribute(key, this.lineVisibles.get(key) ? "1" : "0").paramString()); //$NON-NLS-1$ //$NON-NLS-2$
      xmlPlotParameter.getParams().add(xmlParam);
    }

    // Line names are written as key:name; an empty name gives a trailing colon, which
    // LineAttribute.parse turns back into an empty value.
    for (String key : this.lineNames.keySet()) {
      xmlParam = objFactory.createXMLParam();
      xmlParam.setName("lineName"); //$NON-NLS-1$
      xmlParam.setValue(new LineAttribute(key, this.lineNames.get(key).toString()).paramString());
      xmlPlotParameter.getParams().add(xmlParam);
    }

    // The Bode-specific settings follow the common ones; their position here has no effect on
    // setXML, which dispatches by name.
    xmlParam = objFactory.createXMLParam();
    xmlParam.setName("frequencyGridIntervalPower"); //$NON-NLS-1$
    xmlParam.setValue(Double.toString(this.frequencyGridIntervalPower));
    xmlPlotParameter.getParams().add(xmlParam);

    xmlParam = objFactory.createXMLParam();
    xmlParam.setName("gainGridInterval"); //$NON-NLS-1$
    xmlParam.setValue(Double.toString(this.gainGridInterval));
    xmlPlotParameter.getParams().add(xmlParam);

    xmlParam = objFactory.createXMLParam();
    xmlParam.setName("gainMaximum"); //$NON-NLS-1$
    xmlParam.setValue(Double.toString(this.gainMaximum));
    xmlPlotParameter.getParams().add(xmlParam);

    xmlParam = objFactory.createXMLParam();
    xmlParam.setName("gainMinimum"); //$NON-NLS-1$
    xmlParam.setValue(Double.toString(this.gainMinimum));
    xmlPlotParameter.getParams().add(xmlParam);

    xmlParam = objFactory.createXMLParam();
    xmlParam.setName("phaseGridInterval"); //$NON-NLS-1$
    xmlParam.setValue(Double.toString(this.phaseGridInterval));
    xmlPlotParameter.getParams().add(xmlParam);

    xmlParam = objFactory.createXMLParam();
    xmlParam.setName("phaseMaximum"); //$NON-NLS-1$
    xmlParam.setValue(Double.toString(this.phaseMaximum));
    xmlPlotParameter.getParams().add(xmlParam);

    xmlParam = objFactory.createXMLParam();
    xmlParam.setName("phaseMinimum"); //$NON-NLS-1$
    xmlParam.setValue(Double.toString(this.phaseMinimum));
    xmlPlotParameter.getParams().add(xmlParam);

    return xmlPlotParameter;
  }

  /**
   * BodePlotParameterをセットします.
   * 
   * @param parameter XML用データオブジェクト
   */
  public void setXML(final XMLParameters parameter) {
    // The width map is emptied before loading, so widths come only from the lineWidth entries in
    // this XML.
    this.lineWidthes.clear();

    // Each entry is compared against the known names in turn; the first match applies its setter
    // and moves on to the next entry, and unmatched names are skipped. When a scalar name repeats,
    // the last value stays in effect.
    for (XMLParam param : parameter.getParams()) {
      String parameterName = param.getName();

      if (parameterName.equals("frequencyDataSize")) { //$NON-NLS-1$
        // A missing or non-numeric value makes Integer.parseInt throw NumberFormatException, which
        // stops loading partway, with earlier entries already applied.
        setFrequencyDataSize(Integer.parseInt(param.getValue()));
        continue;
      }

      if (parameterName.equals("frequencyMaxPower")) { //$NON-NLS-1$
        // Double.parseDouble throws NullPointerException for a missing value and
        // NumberFormatException for text that is not a number.
        setFrequencyMaxPower(Double.parseDouble(param.getValue()));
        continue;
      }

      if (parameterName.equals("frequencyMinPower")) { //$NON-NLS-1$
        setFrequencyMinPower(Double.parseDouble(param.getValue()));
        continue;
      }

      if (parameterName.equals("gridOn")) { //$NON-NLS-1$
        // Boolean.parseBoolean gives true only for "true" in any letter case; any other text,
        // including null, gives false.
        setGridVisible(Boolean.parseBoolean(param.getValue()));
        continue;
      }

      if (parameterName.equals("fontSize")) { //$NON-NLS-1$
        setFontSize(Integer.parseInt(param.getValue()));
        continue;
      }

      if (parameterName.equals("needRecalc")) { //$NON-NLS-1$
        setRequiredParameter(Boolean.parseBoolean(param.getValue()));
        continue;
      }

      if (parameterName.equals("lineWidth")) { //$NON-NLS-1$
        // Per-line entries without a value are skipped, whereas a scalar entry with a null value
        // fails in its parse call.
        if (param.getValue() != null) {
          // The value out1:2 is split into the line key out1 and the text 2, which is then parsed
          // as the width.
          LineAttribute line = LineAttribute.parse(param.getValue());
          setLineWidth(line.getName(), Integer.parseInt(line.getValue()));
        }

        continue;
      }

      if (parameterName.equals("lineType")) { //$NON-NLS-1$
        if (param.getValue() != null) {
          LineAttribute line = LineAttribute.parse(param.getValue());
          setLineType(line.getName(), Integer.parseInt(line.getValue()));
        }

        continue;
      }

      if (parameterName.equals("lineVisible")) { //$NON-NLS-1$
        if (param.getValue() != null) {
          LineAttribute line = LineAttribute.parse(param.getValue());
          // Any nonzero integer means visible, so both 1 and 5 give true and only 0 gives false.
          setLineVisible(line.getName(), (Integer.parseInt(line.getValue()) != 0));
        }

        continue;
      }

      if (parameterName.equals("lineName")) { //$NON-NLS-1$
        if (param.getValue() != null) {
          LineAttribute line = LineAttribute.parse(param.getValue());
          // The name is used as text with no conversion; the value out1: gives an empty name for
          // line out1.
          setLineName(line.getName(), line.getValue());
        }

        continue;
      }

      // The Bode-specific settings below are read like the common doubles, each through its own
      // setter.
      if (parameterName.equals("frequencyGridIntervalPower")) { //$NON-NLS-1$
        setFrequencyGridIntervalPower(Double.parseDouble(param.getValue()));
        continue;
      }

      if (parameterName.equals("gainGridInterval")) { //$NON-NLS-1$
        setGainGridInterval(Double.parseDouble(param.getValue()));
        continue;
      }

      if (parameterName.equals("gainMaximum")) { //$NON-NLS-1$
        setGainMaximum(Double.parseDouble(param.getValue()));
        continue;
      }

      if (parameterName.equals("gainMinimum")) { //$NON-NLS-1$
        setGainMinimum(Double.parseDouble(param.getValue()));
        continue;
      }

      if (parameterName.equals("phaseGridInterval")) { //$NON-NLS-1$
        setPhaseGridInterval(Double.parseDouble(param.getValue()));
        continue;
      }

      if (parameterName.equals("phaseMaximum")) { //$NON-NLS-1$
        setPhaseMaximum(Double.parseDouble(param.getValue()));
        continue;
      }

      if (parameterName.equals("phaseMinimum")) { //$NON-NLS-1$
        setPhaseMinimum(Double.parseDouble(param.getValue()));
        continue;
      }
    }
  }
}
