/* Replacement for the maker's MaTX translator library org.obvotec.matj: reader of the function list file. */
package org.obvotec.matj.function.model;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;

/** Reads a function list: XML with {@code <function name="sin"/>} elements. */
public class FunctionslUnmarshaller {
    private Functions functions;

    /**
     * @param url the XML file
     * @throws FunctionsSerializeDeserializeException if it cannot be read or parsed
     */
    public void unmarshal(URL url) throws FunctionsSerializeDeserializeException {
        try (InputStream in = url.openStream()) {
            NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("function");
            this.functions = new Functions();
            for (int i = 0; i < list.getLength(); i++) {
                this.functions.getFunction().add(new Function(((org.w3c.dom.Element) list.item(i)).getAttribute("name")));
            }
        } catch (Exception e) {
            throw new FunctionsSerializeDeserializeException(e);
        }
    }

    /** @return the functions read, or null before {@link #unmarshal(URL)} */
    public Functions getFunctions() {
        return this.functions;
    }
}
