/*
 * Turns parsed BDML diagram data into a live SystemData. The overloads accept a file name, File,
 * Reader, Bdml or XMLSystem, and each one leads into createBlockSystem(XMLSystem, SystemData).
 * That method adds blocks first, then labels, then links, because each link end is found by
 * searching ports on blocks already added. Parse failures come out as IllegalArgumentException
 * wrapping the original exception.
 */
package org.obvotec.jamox.core.factory;

import java.io.File;
import java.io.Reader;

import org.obvotec.jamox.blockdiagram.BlockLink;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.blockdiagram.Port;
import org.obvotec.jamox.core.model.JamoxData;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.model.block.Blocks;
import org.obvotec.jamox.core.model.block.parameter.ParameterManager;
import org.obvotec.jamox.core.model.block.subsystems.ISubSystemBlock;
import org.obvotec.jamox.core.model.label.Label;
import org.obvotec.jamox.core.model.link.DefaultBlockLink;
import org.obvotec.jamox.core.xml.simplexml.model.Bdml;
import org.obvotec.jamox.core.xml.simplexml.model.BdmlSerializeDeserializeException;
import org.obvotec.jamox.core.xml.simplexml.model.BdmlUnmarshaller;
import org.obvotec.jamox.core.xml.simplexml.model.XMLBlock;
import org.obvotec.jamox.core.xml.simplexml.model.XMLLabel;
import org.obvotec.jamox.core.xml.simplexml.model.XMLLink;
import org.obvotec.jamox.core.xml.simplexml.model.XMLSystem;

/**
 * システムを生成するFactory。
 */
public class SystemFactory {

    /**
     * {@link XMLSystem}から{@link SystemData}インスタンスを生成する
     * <p>
     * ブロックは{@link Blocks}で生成しインスタンスメンバに追加する。ラインも同様。
     * 
     * @param xmlSystem xmlSystem
     * @return blockSystem
     */
    public static SystemData createBlockSystem(XMLSystem xmlSystem) {
        return createBlockSystem(xmlSystem, null);
    }

    /**
     * {@link XMLSystem}と親システムから{@link SystemData}インスタンスを生成する。
     * <p>
     * ブロックは{@link Blocks}で生成しインスタンスメンバに追加する。ラインも同様。
     * 
     * @param xmlSystem xmlSystem
     * @param parentSystem parentSystem
     * @return {@link SystemData}
     */
    public static SystemData createBlockSystem(XMLSystem xmlSystem, SystemData parentSystem) {
        // A new JamoxData supplies the SystemData. The parent may be null, which gives a top-level
        // system.
        JamoxData blockData = new JamoxData();
        final SystemData blockSystem = blockData.getSystem();
        blockSystem.setParentSystem(parentSystem);
        blockSystem.setName(xmlSystem.getName());
        // The new system becomes ParameterManager's current subsystem before any block is built.
        // It is cleared right after any subsystem block is created, so blocks later in the same
        // loop are created with it cleared, not restored.
        ParameterManager.setCurrentSubSystemData(blockSystem);
        // generate Blocks
        for (XMLBlock xmlBlock : xmlSystem.getBlocks()) {
            final BlockModel block = Blocks.createBlockFromXml(xmlBlock, blockSystem);
            blockSystem.addFigure(block.getFigure());

            if (block instanceof ISubSystemBlock) {
                ParameterManager.clearCurrentSubSystemData();
            }
        }

        // ラベルの生成
        for (XMLLabel xmlLabel : xmlSystem.getLabels()) {
            final Label label = Label.createBlockFromXml(xmlLabel);
            blockSystem.addFigure(label.getFigure());
        }
        // generate Links
        for (XMLLink xmlLink : xmlSystem.getLinks()) {
            // Ports are looked up among the blocks added above. A link with either end missing is
            // skipped silently, so the returned system can hold fewer links than the XML.
            Port in = blockSystem.searchPort(xmlLink.getFrom());
            Port out = blockSystem.searchPort(xmlLink.getTo());
            if (in == null || out == null) {
                // TODO Error 表示
                continue;

            }
            final BlockLink link = new DefaultBlockLink(in, out);
            // Saved link geometry is applied only when the XML carries a figure; otherwise the
            // link keeps the figure it was created with.
            if (xmlLink.getFigure() != null) {
                link.setXML(xmlLink);
            }

            // Labels and links are added only after all blocks, so label order and link order in
            // the XML never affect port lookup.
            blockSystem.addLinkFigure(link.getFigure());
        }

        return blockSystem;
    }

    /**
     * {@link Bdml}から{@link SystemData}インスタンスを生成する。
     * <p>
     * Bdmlの最初の{@link XMLSystem}からブロックシステムを生成する。<br/>
     * ここで生成される{@link SystemData}に親{@link SystemData}は存在しない。
     * 
     * @param bdml Bdml
     * @return 図を展開した{@link SystemData}
     */
    public static SystemData createBlockSystem(Bdml bdml) {
        // Only the first system in the document is used, and the call fails if the system list is
        // empty. The result has no parent system.
        return createBlockSystem((XMLSystem)bdml.getSystem().get(0));
    }

    /**
     * ファイル名からシステムを作製する.
     * 
     * @param fileName ファイルネーム
     * @return SystemData
     * @see SystemFactory#createBlockSystem(File)
     */
    public static SystemData createBlockSystem(String fileName) {
        final File openFile = new File(fileName);
        return createBlockSystem(openFile);
    }

    /**
     * {@link File}からシステムを生成する.
     * 
     * @param file ファイル
     * @return SystemData
     * @see SystemFactory#createBlockSystem(Bdml)
     */
    public static SystemData createBlockSystem(File file) {
        Bdml bdml = null;
        try {
            BdmlUnmarshaller unmarshaller = new BdmlUnmarshaller();
            // unmarshal must run before getBdml. The checked parse exception is rethrown as an
            // unchecked IllegalArgumentException with its cause kept.
            unmarshaller.unmarshal(file);
            bdml = unmarshaller.getBdml();
        } catch (BdmlSerializeDeserializeException e) {
            throw new IllegalArgumentException(e);
        }
        return createBlockSystem(bdml);
    }

    /**
     * {@link Reader}からブロックシステムを作製する.
     * 
     * @param reader Reader
     * @return SystemData
     */
    public static SystemData createBlockSytem(Reader reader) {
        Bdml bdml = null;
        try {
            // Same flow as the File overload but reading from the given Reader, then it builds
            // from the first system in the document.
            BdmlUnmarshaller unmarshaller = new BdmlUnmarshaller();
            unmarshaller.unmarshal(reader);
            bdml = unmarshaller.getBdml();
        } catch (BdmlSerializeDeserializeException e) {
            throw new IllegalArgumentException(e);
        }
        return createBlockSystem(bdml);
    }

}
