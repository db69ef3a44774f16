/*
 * Holds the axis ranges, grid spacing and drawing switches of a Nyquist plot, on top of the
 * frequency, font, grid and per-line settings inherited from PlotParameter, and converts all of
 * them to and from an XMLParameters list. getXML writes each setting as a name/value pair, and
 * setXML reads such a list back by matching the same name strings, so both methods must be changed
 * together when a setting is added or renamed. Per-line settings are keyed by line name and packed
 * into one string per entry through LineAttribute.
 */
package org.obvotec.jamox.core.model.parameter;

import org.obvotec.jamox.core.xml.simplexml.model.ObjectFactory;
import org.obvotec.jamox.core.xml.simplexml.model.XMLParam;
import org.obvotec.jamox.core.xml.simplexml.model.XMLParameters;

/**
 * The six axis values start at 0.0 and are not checked against each other, so callers must set a
 * sensible range and interval themselves.
 */
public class NyquistPlotParameter extends PlotParameter
{
  private double realMinimum;
  private double realMaximum;
  private double realGridInterval;
  private double imaginaryMinimum;
  private double imaginaryMaximum;
  private double imaginaryGridInterval;
  private boolean isDrawingForPositiveFrequency;
  private boolean isDrawingForNegativeFrequency;
  private boolean isDrawingUnitCircle;

  /**
   * The three drawing flags start true, so a new instance draws both frequency branches and the
   * unit circle until told otherwise; the axis values keep Java's default 0.0.
   */
  public NyquistPlotParameter()
  {
    isDrawingForPositiveFrequency = true;
    isDrawingForNegativeFrequency = true;
    isDrawingUnitCircle = true;
  }

  public void setRealMinimum(double realMinimum)
  {
    this.realMinimum = realMinimum;
  }

  public double getRealMinimum()
  {
    return realMinimum;
  }

  public void setRealMaximum(double realMaximum)
  {
    this.realMaximum = realMaximum;
  }

  public double getRealMaximum()
  {
    return realMaximum;
  }

  public void setRealGridInterval(double realGridInterval)
  {
    this.realGridInterval = realGridInterval;
  }

  public double getRealGridInterval()
  {
    return realGridInterval;
  }

  public void setImaginaryMinimum(double imaginaryMinimum)
  {
    this.imaginaryMinimum = imaginaryMinimum;
  }

  public double getImaginaryMinimum()
  {
    return imaginaryMinimum;
  }

  public void setImaginaryMaximum(double imaginaryMaximum)
  {
    this.imaginaryMaximum = imaginaryMaximum;
  }

  public double getImaginaryMaximum()
  {
    return imaginaryMaximum;
  }

  public void setImaginaryGridInterval(double imaginaryGridInterval)
  {
    this.imaginaryGridInterval = imaginaryGridInterval;
  }

  public double getImaginaryGridInterval()
  {
    return imaginaryGridInterval;
  }

  public boolean isDrawingForPositiveFrequency()
  {
    return isDrawingForPositiveFrequency;
  }

  public void setDrawingForPositiveFrequency(boolean isDrawing)
  {
    isDrawingForPositiveFrequency = isDrawing;
  }

  public boolean isDrawingForNegativeFrequency()
  {
    return isDrawingForNegativeFrequency;
  }

  public void setDrawingForNegativeFrequency(boolean isDrawing)
  {
    isDrawingForNegativeFrequency = isDrawing;
  }

  public boolean isDrawingUnitCircle()
  {
    return isDrawingUnitCircle;
  }

  public void setDrawingUnitCircle(boolean isDrawing)
  {
    isDrawingUnitCircle = isDrawing;
  }

  /**
   * Builds a parameter list named "nyquistPlotParameter": first the inherited scalar settings,
   * then one entry per key of each line map, then the Nyquist-specific values. The stored names do
   * not always match the field names ("gridOn" holds gridVisible, "needRecalc" holds
   * isRequiredParameter), and setXML relies on these exact strings.
   */
  @Override
  public XMLParameters getXML()
  {
    ObjectFactory objFactory = new ObjectFactory();
    XMLParameters xmlPlotParameter = objFactory.createXMLParameters();
    xmlPlotParameter.setName("nyquistPlotParameter");

    XMLParam xmlFrequencyDataSize = objFactory.createXMLParam();
    xmlFrequencyDataSize.setName("frequencyDataSize");
    // Written with Integer.toString, so setXML can read it back with Integer.parseInt.
    xmlFrequencyDataSize.setValue(Integer.toString(this.frequencyDataSize));
    xmlPlotParameter.getParams().add(xmlFrequencyDataSize);

    XMLParam xmlFrequencyMaxPower = objFactory.createXMLParam();
    xmlFrequencyMaxPower.setName("frequencyMaxPower");
    xmlFrequencyMaxPower.setValue(Double.toString(this.frequencyMaxPower));
    xmlPlotParameter.getParams().add(xmlFrequencyMaxPower);

    XMLParam xmlFrequencyMinPower = objFactory.createXMLParam();
    xmlFrequencyMinPower.setName("frequencyMinPower");
    xmlFrequencyMinPower.setValue(Double.toString(this.frequencyMinPower));
    xmlPlotParameter.getParams().add(xmlFrequencyMinPower);

    XMLParam xmlGrid = objFactory.createXMLParam();
    xmlGrid.setName("gridOn");
    xmlGrid.setValue(Boolean.toString(this.gridVisible));
    xmlPlotParameter.getParams().add(xmlGrid);

    XMLParam xmlFontSize = objFactory.createXMLParam();
    xmlFontSize.setName("fontSize");
    xmlFontSize.setValue(Integer.toString(this.fontSize));
    xmlPlotParameter.getParams().add(xmlFontSize);

    XMLParam xmlNeedRecalc = objFactory.createXMLParam();
    xmlNeedRecalc.setName("needRecalc");
    xmlNeedRecalc.setValue(Boolean.toString(this.isRequiredParameter));
    xmlPlotParameter.getParams().add(xmlNeedRecalc);

    // One "lineWidth" entry per map key; the value is the key and the width packed by
    // LineAttribute.paramString and split again by LineAttribute.parse on load. setXML parses the
    // width with Integer.parseInt, so the stored toString form must be an integer such as "2".
    for(String key : lineWidthes.keySet())
    {
      XMLParam xmlLineWidth = objFactory.createXMLParam();
      xmlLineWidth.setName("lineWidth");
      xmlLineWidth.setValue(new LineAttribute(key, this.lineWidthes.get(key).toString()).paramString());
      xmlPlotParameter.getParams().add(xmlLineWidth);
    }

    for(String key : lineTypes.keySet())
    {
      XMLParam xmlLineType = objFactory.createXMLParam();
      xmlLineType.setName("lineType");
      xmlLineType.setValue(new LineAttribute(key, lineTypes.get(key).toString()).paramString());
      xmlPlotParameter.getParams().add(xmlLineType);
    }

    // Visibility is stored as "1" or "0" rather than "true"/"false"; setXML turns any nonzero
    // integer back into true.
    for(String key : lineVisibles.keySet())
    {
      XMLParam xmlLineVisible = objFactory.createXMLParam();
      xmlLineVisible.setName("lineVisible");
      xmlLineVisible.setValue(new LineAttribute(key, (lineVisibles.get(key).booleanValue() ? "1" : "0")).paramString());
      xmlPlotParameter.getParams().add(xmlLineVisible);
    }

    for(String key : lineNames.keySet())
    {
      XMLParam xmlLineName = objFactory.createXMLParam();
      xmlLineName.setName("lineName");
      xmlLineName.setValue(new LineAttribute(key, lineNames.get(key).toString()).paramString());
      xmlPlotParameter.getParams().add(xmlLineName);
    }

    XMLParam xmlRealGridInterval = objFactory.createXMLParam();
    xmlRealGridInterval.setName("realGridInterval");
    // Doubles are written with Double.toString, for example 0.5 becomes "0.5", which
    // Double.parseDouble in setXML reads back exactly.
    xmlRealGridInterval.setValue(Double.toString(this.realGridInterval));
    xmlPlotParameter.getParams().add(xmlRealGridInterval);

    XMLParam xmlRealMaximum = objFactory.createXMLParam();
    xmlRealMaximum.setName("realMaximum");
    xmlRealMaximum.setValue(Double.toString(this.realMaximum));
    xmlPlotParameter.getParams().add(xmlRealMaximum);

    XMLParam xmlRealMinimum = objFactory.createXMLParam();
    xmlRealMinimum.setName("realMinimum");
    xmlRealMinimum.setValue(Double.toString(this.realMinimum));
    xmlPlotParameter.getParams().add(xmlRealMinimum);

    XMLParam xmlImaginaryGridInterval = objFactory.createXMLParam();
    xmlImaginaryGridInterval.setName("imaginaryGridInterval");
    xmlImaginaryGridInterval.setValue(Double.toString(this.imaginaryGridInterval));
    xmlPlotParameter.getParams().add(xmlImaginaryGridInterval);

    XMLParam xmlImaginaryMaximum = objFactory.createXMLParam();
    xmlImaginaryMaximum.setName("imaginaryMaximum");
    xmlImaginaryMaximum.setValue(Double.toString(this.imaginaryMaximum));
    xmlPlotParameter.getParams().add(xmlImaginaryMaximum);

    XMLParam xmlImaginaryMinimum = objFactory.createXMLParam();
    xmlImaginaryMinimum.setName("imaginaryMinimum");
    xmlImaginaryMinimum.setValue(Double.toString(this.imaginaryMinimum));
    xmlPlotParameter.getParams().add(xmlImaginaryMinimum);

    XMLParam xmlDrawingForNegativeFrequency = objFactory.createXMLParam();
    xmlDrawingForNegativeFrequency.setName("drawingForNegativeFrequency");
    xmlDrawingForNegativeFrequency.setValue(Boolean.toString(this.isDrawingForNegativeFrequency));
    xmlPlotParameter.getParams().add(xmlDrawingForNegativeFrequency);

    XMLParam xmlDrawingForPositiveFrequency = objFactory.createXMLParam();
    xmlDrawingForPositiveFrequency.setName("drawingForPositiveFrequency");
    xmlDrawingForPositiveFrequency.setValue(Boolean.toString(this.isDrawingForPositiveFrequency));
    xmlPlotParameter.getParams().add(xmlDrawingForPositiveFrequency);

    XMLParam xmlDrawingUnitCircle = objFactory.createXMLParam();
    xmlDrawingUnitCircle.setName("drawingUnitCircle");
    xmlDrawingUnitCircle.setValue(Boolean.toString(this.isDrawingUnitCircle));
    xmlPlotParameter.getParams().add(xmlDrawingUnitCircle);

    return xmlPlotParameter;
  }

  /**
   * Applies each entry by matching its name against the strings written by getXML; names that
   * match nothing are ignored and settings that are absent keep their current values. If a name
   * appears twice, the later entry wins for scalar settings. A null value throws for the numeric
   * settings, while the boolean settings read null as false because Boolean.parseBoolean only
   * returns true for "true" in any letter case.
   */
  @Override
  public void setXML(XMLParameters parameter)
  {
    // Only the width map is emptied before loading, so after this call its keys are exactly those
    // of the "lineWidth" entries; the type, visibility and name maps keep entries whose keys are
    // not in the list.
    lineWidthes.clear();

    for(XMLParam param : parameter.getParams())
    {
      final String parameterName = param.getName();

      if(parameterName.equals("frequencyDataSize"))
      {
        this.setFrequencyDataSize(Integer.parseInt(param.getValue()));
      }
      else if(parameterName.equals("frequencyMaxPower"))
      {
        this.setFrequencyMaxPower(Double.parseDouble(param.getValue()));
      }
      else if(parameterName.equals("frequencyMinPower"))
      {
        this.setFrequencyMinPower(Double.parseDouble(param.getValue()));
      }
      else if(parameterName.equals("gridOn"))
      {
        this.setGridVisible(Boolean.parseBoolean(param.getValue()));
      }
      else if(parameterName.equals("fontSize"))
      {
        this.setFontSize(Integer.parseInt(param.getValue()));
      }
      else if(parameterName.equals("needRecalc"))
      {
        this.setRequiredParameter(Boolean.parseBoolean(param.getValue()));
      }
      else if(parameterName.equals("lineWidth"))
      {
        // Line entries with a null value are skipped instead of being passed to
        // LineAttribute.parse.
        if(param.getValue() != null)
        {
          LineAttribute line = LineAttribute.parse(param.getValue());
          this.setLineWidth(line.getName(), Integer.parseInt(line.getValue()));
        }
      }
      else if(parameterName.equals("lineType"))
      {
        if(param.getValue() != null)
        {
          LineAttribute line = LineAttribute.parse(param.getValue());
          this.setLineType(line.getName(), Integer.parseInt(line.getValue()));
        }
      }
      else if(parameterName.equals("lineVisible"))
      {
        if(param.getValue() != null)
        {
          LineAttribute line = LineAttribute.parse(param.getValue());
          // Matches the "1"/"0" encoding used by getXML; a non-numeric value throws
          // NumberFormatException.
          this.setLineVisible(line.getName(), (Integer.parseInt(line.getValue()) != 0));
        }
      }
      else if(parameterName.equals("lineName"))
      {
        if(param.getValue() != null)
        {
          LineAttribute line = LineAttribute.parse(param.getValue());
          this.setLineName(line.getName(), line.getValue());
        }
      }
      else if(parameterName.equals("realGridInterval"))
      {
        this.setRealGridInterval(Double.parseDouble(param.getValue()));
      }

      else if(parameterName.equals("realMaximum"))
      {
        this.setRealMaximum(Double.parseDouble(param.getValue()));
      }
      else if(parameterName.equals("realMinimum"))
      {
        this.setRealMinimum(Double.parseDouble(param.getValue()));
      }
      else if(parameterName.equals("imaginaryGridInterval"))
      {
        this.setImaginaryGridInterval(Double.parseDouble(param.getValue()));
      }
      else if(parameterName.equals("imaginaryMaximum"))
      {
        this.setImaginaryMaximum(Double.parseDouble(param.getValue()));
      }
      else if(parameterName.equals("imaginaryMinimum"))
      {
        this.setImaginaryMinimum(Double.parseDouble(param.getValue()));
      }
      else if(parameterName.equals("drawingForNegativeFrequency"))
      {
        this.setDrawingForNegativeFrequency(Boolean.parseBoolean(param.getValue()));
      }
      else if(parameterName.equals("drawingForPositiveFrequency"))
      {
        this.setDrawingForPositiveFrequency(Boolean.parseBoolean(param.getValue()));
      }
      else if(parameterName.equals("drawingUnitCircle"))
      {
        this.setDrawingUnitCircle(Boolean.parseBoolean(param.getValue()));
      }
    }
  }
}
