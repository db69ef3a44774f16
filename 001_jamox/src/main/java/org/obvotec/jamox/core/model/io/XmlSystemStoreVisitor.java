/*
 * Prepares a Bdml for writing by walking BDML elements with the base BdmlAllElementVisitor.
 * Visiting the root element records its Bdml as currentBdml, writes the version field, then lets
 * the base class continue with null as the data. System and block visits defer to the base, and
 * the system visit discards its result. getVisitingSystemData reads the top of a SystemData stack
 * for the system being visited.
 */
package org.obvotec.jamox.core.model.io;

import java.util.Stack;

import org.obvotec.jamox.core.model.JamoxData;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.model.io.xml.BdmlAllElementVisitor;
import org.obvotec.jamox.core.model.io.xml.XmlBdmlElement;
import org.obvotec.jamox.core.model.io.xml.XmlBlockElement;
import org.obvotec.jamox.core.model.io.xml.XmlSystemElement;
import org.obvotec.jamox.core.xml.simplexml.model.Bdml;

/**
 * JamoxDataをBDMLとして書き出すためのビジタです.
 */
class XmlSystemStoreVisitor extends BdmlAllElementVisitor {
    /** 読み書きを行うJamox定義 */
    protected JamoxData jamoxData;

    /** 現在読み書きを行っているBDML要素 */
    protected Bdml currentBdml;

    /** Visitしている{@link SystemData}のスタック */
    private Stack<SystemData> visitingSystemDataStack;

    XmlSystemStoreVisitor(JamoxData jamoxData) {
        // Null data is rejected at construction.
        if (jamoxData == null) {
            throw new NullPointerException();
        }
        this.jamoxData = jamoxData;
    }

    /**
     * Visitしている{@link SystemData}を返します.
     * 
     * @return Visitしている{@link SystemData}
     */
    protected SystemData getVisitingSystemData() {
        // The top is the most recently pushed element. Stack.lastElement throws
        // NoSuchElementException when the stack is empty.
        return this.visitingSystemDataStack.lastElement();
    }

    /**
     * @see org.obvotec.jamox.core.model.io.xml.BdmlAllElementVisitor#visit(org.obvotec.jamox.core.model.io.xml.XmlBdmlElement, java.lang.Object)
     */
    @Override
    public Object visit(XmlBdmlElement element, Object data) {
        // Kept so other visit methods can reach the Bdml being written. The incoming data argument
        // is dropped, and null is passed on.
        currentBdml = element.getBdml();
        storeBdml(element.getBdml());
        return super.visit(element, null);
    }

    /**
     * BDMLのバージョンを設定する
     * 
     * @param bdml
     */
    private void storeBdml(Bdml bdml) {
        // Every stored document gets this fixed version, whatever the data holds.
        bdml.setVersion("0.9.2.5");
    }

    /**
     * @see org.obvotec.jamox.core.model.io.xml.BdmlAllElementVisitor#visit(org.obvotec.jamox.core.model.io.xml.XmlSystemElement, java.lang.Object)
     */
    @Override
    public Object visit(XmlSystemElement element, Object data) {
        // The base result is discarded, and the caller always receives null.
        super.visit(element, data);
        return null;
    }

    /**
     * @see org.obvotec.jamox.core.model.io.xml.BdmlAllElementVisitor#visit(org.obvotec.jamox.core.model.io.xml.XmlBlockElement, java.lang.Object)
     */
    @Override
    public Object visit(XmlBlockElement element, Object data) {
        return super.visit(element, data);
    }
}
