/*
 * Builds a model in memory, writes it through BdmlMarshaller to UTF-8 text, reads that text back
 * with BdmlUnmarshaller and checks what comes out. The helpers fill in figures, params and blocks,
 * and the single test compares the first written text with the text of the read model, then checks
 * a few nested values.
 */
package org.obvotec.jamox.core.xml.simplexml.model;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

/**
 * {@link BdmlMarshaller}で書き出したモデルを{@link BdmlUnmarshaller}で読み戻すテスト。
 */
public class BdmlMarshallerTest {

  private static XMLFigure figure(int x, int y) {
    XMLFigure figure = new XMLFigure();
    figure.setX(x);
    figure.setY(y);
    return figure;
  }

  private static XMLParam param(String name, String value, String expression) {
    XMLParam param = new XMLParam();
    param.setName(name);
    param.setValue(value);
    param.setExpression(expression);
    return param;
  }

  /**
   * Each block gets a gain param and up to two ports: an id of 0 skips that port, and inputs are
   * added before outputs. Example: block(5, "math_gain", 6, 7) adds input port 7, then output port
   * 6.
   */
  private static XMLBlock block(int id, String clazz, int outPortId, int inPortId) {
    XMLBlock block = new XMLBlock();
    block.setId(id);
    block.setName(clazz + id);
    block.setClazz(clazz);
    block.setFigure(figure(10 * id, 20));
    // The expression holds a space and %n, text that must come back unchanged, as a later
    // assertion checks.
    block.addParam(param("gain", null, "2*[1 2]%n"));
    for (int portId : new int[] {inPortId, outPortId}) {
      if (portId > 0) {
        XMLPort port = new XMLPort();
        port.setId(portId);
        port.setType(portId == outPortId ? "output" : "input");
        port.setFigure(figure(0, 0));
        block.addPort(port);
      }
    }
    return block;
  }

  private static String write(Bdml bdml) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    new BdmlMarshaller(bdml).marshal(out);
    return out.toString("UTF-8");
  }

  /**
   * ブロック、ポート、リンク、ラベル、パラメータ、サブシステムを持つモデルが書き出し・読み戻しで変わらないこと。
   */
  @Test
  public void writtenModelReadsBackEqual() throws Exception {
    XMLSystem root = new XMLSystem();
    root.setName("root");
    XMLBlock source = block(1, "sources_step", 2, 0);
    XMLBlock sink = block(3, "sinks_scope", 0, 4);
    XMLSystem child = new XMLSystem();
    child.setName("child");
    child.addBlock(block(5, "math_gain", 6, 7));
    sink.addSystem(child);
    root.addBlock(source);
    root.addBlock(sink);
    XMLLink link = new XMLLink();
    link.setFrom(2);
    link.setTo(4);
    link.setFigure(figure(1, 1));
    root.addLink(link);
    XMLLabel label = new XMLLabel();
    label.setId(8);
    label.setClazz("label_textarea");
    label.setFigure(figure(3, 3));
    root.addLabel(label);
    XMLParameters parameters = new XMLParameters();
    parameters.setName("simulationParameter");
    parameters.getParams().add(param("endTime", "10", "10"));
    root.getParameterss().add(parameters);
    Bdml bdml = new Bdml();
    bdml.setVersion("0.9.2.5");
    bdml.getSystem().add(root);

    String written = write(bdml);
    BdmlUnmarshaller unmarshaller = new BdmlUnmarshaller();
    unmarshaller.unmarshal(new ByteArrayInputStream(written.getBytes("UTF-8")));
    Bdml read = unmarshaller.getBdml();

    // Writing the read model again and comparing the two texts checks every mapped field at once
    // instead of comparing objects field by field.
    assertEquals(written, write(read));
    XMLSystem readRoot = read.getSystem().get(0);
    assertEquals(2, readRoot.getBlocks().size());
    // The source's input id is 0, so its only port is output port 2.
    assertEquals("output", readRoot.getBlocks().get(0).getPorts().get(0).getType());
    assertEquals("2*[1 2]%n", readRoot.getBlocks().get(0).getParams().get(0).getExpression());
    // Block 1 is the sink; its nested child system holds the gain block.
    assertEquals("math_gain", readRoot.getBlocks().get(1).getSystems().get(0).getBlocks().get(0).getClazz());
    assertEquals(4, readRoot.getLinks().get(0).getTo());
    assertEquals("10", readRoot.getParameterss().get(0).getParams().get(0).getValue());
  }
}
