/*
 * Turns a JamoxData model into BDML text. marshall checks its arguments, and saveBlockToBdml
 * copies the model into a new Bdml tree with one root system. BdmlSorter.sortId is then applied to
 * that tree, and marshallBdmlToStream writes it as UTF-8 through BdmlMarshaller. The stream
 * overload leaves the stream open. The File overload opens and closes its own stream and names the
 * system after the file.
 */
package org.obvotec.jamox.core.model.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.obvotec.jamox.blockdiagram.BlockLink;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.JamoxData;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.model.label.Label;
import org.obvotec.jamox.core.model.label.LabelFigure;
import org.obvotec.jamox.core.util.MMEngine;
import org.obvotec.jamox.core.xml.simplexml.model.Bdml;
import org.obvotec.jamox.core.xml.simplexml.model.BdmlMarshaller;
import org.obvotec.jamox.core.xml.simplexml.model.BdmlSerializeDeserializeException;
import org.obvotec.jamox.core.xml.simplexml.model.XMLBlock;
import org.obvotec.jamox.core.xml.simplexml.model.XMLLabel;
import org.obvotec.jamox.core.xml.simplexml.model.XMLLink;
import org.obvotec.jamox.core.xml.simplexml.model.XMLParameters;
import org.obvotec.jamox.core.xml.simplexml.model.XMLSystem;
import org.obvotec.jamox.core.xml.simplexml.util.BdmlSorter;
import org.obvotec.jamox.figure.BlockFigure;
import org.obvotec.jamox.figure.BlockLinkFigure;

/**
 * モデルをシリアライズするクラス.
 * 
 * 
 */
public class JamoxDataMarshaller {
	/**
	 * モデルをOutputStreamにシリアライズします.<br>
	 * このメソッドは,ストリームのクローズを行いません.
	 * 
	 * @param jamoxData モデル
	 * @param outputStream 出力するストリーム
	 * @param systemName システム名
	 * @throws IOException Jamox形式データの書き込み中にエラーが生じた場合.
	 */
	public void marshall(JamoxData jamoxData, OutputStream outputStream, String systemName) throws IOException {
		// A null argument fails with a bare NullPointerException before anything is written.
		if(jamoxData == null) {
			throw new NullPointerException();
		}
		if(outputStream == null) {
			throw new NullPointerException();
		}
		if(systemName == null) {
			throw new NullPointerException();
		}

		// BdmlSorter.sortId runs on the finished tree, after every block, link and label has been
		// added and before any byte is written.
		Bdml bdml = saveBlockToBdml(jamoxData, systemName);
		BdmlSorter.sortId(bdml);
		marshallBdmlToStream(bdml, outputStream);
	}

	/**
	 * ファイルにモデルをシリアライズします.
	 * 
	 * @param jamoxData シリアライズするモデル
	 * @param file 出力先ファイル
	 * @throws IOException 書き込み中にエラーが生じた場合
	 */
	public void marshall(JamoxData jamoxData, File file) throws IOException {
		// Only the file name, without its directory, becomes the system name; e.g. a file
		// models/plant.bdml gives a system named plant.bdml.
		try(OutputStream stream = new FileOutputStream(file)) {
			marshall(jamoxData, stream, file.getName());
		}
	}

	private Bdml saveBlockToBdml(JamoxData jamoxData, String filename) {
		Bdml bdml = new Bdml();
		// getLatestLoader asks for this same version string, so a file written here is read back
		// with no convert step. Changing one string without the other would make reading either
		// run older conversions or reject the file as unsupported.
		bdml.setVersion("0.9.2.5"); //$NON-NLS-1$

		XMLSystem xmlRootSystem = new XMLSystem();
		{
			bdml.getSystem().add(xmlRootSystem);
		}
		xmlRootSystem.setName(filename);

		List<XMLParameters> xmlParameters = xmlRootSystem.getParameterss();
		List<XMLBlock> xmlBlocks = xmlRootSystem.getBlocks();
		List<XMLLink> xmlLinks = xmlRootSystem.getLinks();
		List<XMLLabel> xmlLabels = xmlRootSystem.getLabels();

		{
			// 各種パラメータ
			xmlParameters.add(MMEngine.getXML());
			// Parameter sets go in a fixed order: the MMEngine set first, then simulation, Bode
			// plot and Nyquist plot.
			xmlParameters.add(jamoxData.getSimulationParameter().getXML());
			xmlParameters.add(jamoxData.getBodePlotParameter().getXML());
			xmlParameters.add(jamoxData.getNyquistPlotParameter().getXML());

			SystemData system = jamoxData.getSystem();
			// Block
			List<BlockModel> blocks = new ArrayList<>();
			// Blocks are gathered from their figures and sorted by BlockModel's natural ordering,
			// so block order in the output does not follow the figure list; links and labels below
			// keep figure-list order.
			for(BlockFigure blockFigure : system.getBlockFigureList()) {
				blocks.add(blockFigure.getRefBlock());
			}
			Collections.sort(blocks);
			for(BlockModel block : blocks) {
				xmlBlocks.add(block.getXML());
			}

			// BlockLink
			for(BlockLinkFigure linkFigure : system.getLinkFigureList()) {
				BlockLink link = linkFigure.getRefLink();
				xmlLinks.add(link.getXML());
			}

			// Label
			for(LabelFigure labelFigure : system.getLabelFigureList()) {
				Label label = labelFigure.getRefLabel();
				xmlLabels.add(label.getXML());
			}
		}

		return bdml;
	}

	private void marshallBdmlToStream(Bdml bdml, OutputStream outputStream) throws IOException {
		try {
			OutputStreamWriter writer;

			// The writer is flushed but not closed, because closing an OutputStreamWriter would
			// also close the caller's stream; the flush pushes out characters still held by the
			// encoder.
			writer = new OutputStreamWriter(outputStream, "UTF-8");
			BdmlMarshaller marshaller = new BdmlMarshaller(bdml);
			marshaller.marshal(writer);
			writer.flush();
		} catch(BdmlSerializeDeserializeException ex) {
			// Wrapped so both marshall overloads report serializer failures only as IOException.
			throw new IOException("Failed to marshall.", ex);
		}
	}
}
