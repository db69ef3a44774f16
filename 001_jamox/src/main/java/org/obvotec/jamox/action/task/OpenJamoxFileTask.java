/*
 * Loads a jamox file into a new JamoxData. The file is unmarshalled, parameter sets from its first
 * system are applied by name, and then blocks, labels and links are built in that order, with one
 * progress unit per element. Links come after blocks because they resolve their ports by searching
 * figures already added to the system. All figures are shown at the end. main runs this task on a
 * separate thread with an SWT monitor while the classic launcher starts on the calling thread.
 */
package org.obvotec.jamox.action.task;

import java.io.File;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.obvotec.jamox.blockdiagram.BlockLink;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.blockdiagram.Port;
import org.obvotec.jamox.classic.runtime.JamoxClassicLauncher;
import org.obvotec.jamox.core.model.JamoxData;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.model.block.Blocks;
import org.obvotec.jamox.core.model.block.subsystems.ISubSystemBlock;
import org.obvotec.jamox.core.model.io.JamoxDataUnmarshaller;
import org.obvotec.jamox.core.model.label.Label;
import org.obvotec.jamox.core.model.link.DefaultBlockLink;
import org.obvotec.jamox.core.model.parameter.BodePlotParameter;
import org.obvotec.jamox.core.model.parameter.NyquistPlotParameter;
import org.obvotec.jamox.core.model.parameter.SimulationParameter;
import org.obvotec.jamox.core.util.MMEngine;
import org.obvotec.jamox.core.xml.simplexml.model.Bdml;
import org.obvotec.jamox.core.xml.simplexml.model.XMLBlock;
import org.obvotec.jamox.core.xml.simplexml.model.XMLLabel;
import org.obvotec.jamox.core.xml.simplexml.model.XMLLink;
import org.obvotec.jamox.core.xml.simplexml.model.XMLParameters;
import org.obvotec.jamox.core.xml.simplexml.model.XMLSystem;
import org.obvotec.jamox.executor.Task;
import org.obvotec.jamox.executor.TaskCanceledException;
import org.obvotec.jamox.executor.TaskExecutor;
import org.obvotec.jamox.executor.TaskMonitor;
import org.obvotec.jamox.figure.Figure;
import org.obvotec.jamox.swt.ui.executor.SWTTaskExecutorMonitor;

/**
 * Jamoxファイルを開くタスククラスです。
 */
public class OpenJamoxFileTask extends Task<JamoxData> {

	/**
	 * Matched against the name of each parameter set in the file.
	 */
	public static final String SIMULATION_PARAMETER = "simulationParameter"; //$NON-NLS-1$
	public static final String BODE_PARAMETER = "bodePlotParameter"; //$NON-NLS-1$
	public static final String NYQUIST_PARAMETER = "nyquistPlotParameter"; //$NON-NLS-1$
	public static final String GLOBAL_PARAMETER = "systemParameter"; //$NON-NLS-1$

	private JamoxDataUnmarshaller loader;
	private File jamoxFile;

	/**
	 * {@link OpenJamoxFileTask}オブジェクトを構築します。
	 * @param name タスク名
	 * @param jamoxData Jamoxファイル
	 */
	public OpenJamoxFileTask(String name, File jamoxData) {
		super(name);
		// The loader is picked when the task is built, not when it executes.
		this.loader = JamoxDataUnmarshaller.getLatestLoader();
		this.jamoxFile = jamoxData;
	}
	
	@Override
	protected JamoxData execute(TaskMonitor monitor) throws Exception {

		JamoxData jamoxData = new JamoxData();

    	SystemData system = jamoxData.getSystem();
    	SimulationParameter simulationParameter = jamoxData.getSimulationParameter();
    	BodePlotParameter bodePlotParameter = jamoxData.getBodePlotParameter();
    	NyquistPlotParameter nyquistPlotParameter = jamoxData.getNyquistPlotParameter();

    	monitor.setTaskName(Messages.getString("OpenJamoxFileTask.0")); //$NON-NLS-1$

    	// Only the first system element of the document is read.
    	Bdml bdml = (Bdml) this.loader.unmarshall(this.jamoxFile);
    	// System
    	XMLSystem xmlSystem = (XMLSystem) bdml.getSystem().get(0);
    	system.setName(xmlSystem.getName());

        // Parameters
        for (Iterator<XMLParameters> i = xmlSystem.getParameterss().iterator(); i.hasNext();) {
          XMLParameters parameters = i.next();
          // Empty parameter sets are skipped, so the matching target keeps its current values.
          if (parameters.getParams().isEmpty()) {
            continue;
          }
          // The four names differ, so each set is applied to at most one target.
          if (parameters.getName().equals(GLOBAL_PARAMETER)) {
            // Global parameters go to MMEngine through a static call, not into the returned
            // JamoxData.
            MMEngine.setXML(parameters);
          }
          if (parameters.getName().equals(SIMULATION_PARAMETER)) {
            simulationParameter.setXML(parameters);
          }
          if (parameters.getName().equals(BODE_PARAMETER)) {
            bodePlotParameter.setXML(parameters);
          }
          if (parameters.getName().equals(NYQUIST_PARAMETER)) {
            nyquistPlotParameter.setXML(parameters);
          }
        }

        List<XMLBlock> xmlBlocks = xmlSystem.getBlocks();
        List<XMLLink> xmlLinks = xmlSystem.getLinks();
        List<XMLLabel> xmlLabels = xmlSystem.getLabels();
        
        // Total work is the number of elements. For example, 3 blocks, 2 links and 1 label give 6,
        // and each loop calls worked(1) before processing, so skipped links still count.
        int maxStep = xmlBlocks.size() + xmlLinks.size() + xmlLabels.size();
        
        monitor.setTaskName(Messages.getString("OpenJamoxFileTask.1")); //$NON-NLS-1$
        monitor.setTotalWork(maxStep);

        // Blocks
        for (Iterator<XMLBlock> i = xmlBlocks.iterator(); i.hasNext();) {
        	
          XMLBlock xmlBlock = i.next();
          
          monitor.setSubTaskName(MessageFormat.format(Messages.getString("OpenJamoxFileTask.2"), xmlBlock.getName())); //$NON-NLS-1$

          monitor.worked(1);
          
		  BlockModel block = Blocks.createBlockFromXml(xmlBlock);

          system.addFigure(block.getFigure());

          // The nested subsystem is pointed at the system being built.
          if (block instanceof ISubSystemBlock) {
            ((ISubSystemBlock) block).getSubSystem().setParentSystem(system);
          }
        }

        // Labels
        for (Iterator<XMLLabel> i = xmlLabels.iterator(); i.hasNext();) {
          XMLLabel xmlLabel = i.next();
          
          monitor.setSubTaskName(MessageFormat.format(Messages.getString("OpenJamoxFileTask.3"), xmlLabel.getName())); //$NON-NLS-1$
          
          monitor.worked(1);
          
          Label label = Label.createBlockFromXml(xmlLabel);
          system.addFigure(label.getFigure());
        }

        // BlockLinks
        for (Iterator<XMLLink> i = xmlLinks.iterator(); i.hasNext();) {
          XMLLink xmlLink = i.next();
          
          monitor.setSubTaskName(MessageFormat.format(Messages.getString("OpenJamoxFileTask.4"), xmlLink.getFrom(), xmlLink.getTo())); //$NON-NLS-1$
          
          monitor.worked(1);
          
          // Ports are looked up among the figures added above, which is why blocks must be created
          // before links.
          Port in = system.searchPort(xmlLink.getFrom());
          Port out = system.searchPort(xmlLink.getTo());
          // A link with either end unresolved is dropped without error but still counts as
          // progress.
          if (in == null || out == null) {
        	  continue;
          }
      	  BlockLink link = new DefaultBlockLink(in, out);
      	  
          // Saved link figure data is applied only when the file contains it.
          if (xmlLink.getFigure() != null) {
            link.setXML(xmlLink);
          }
          system.addLinkFigure(link.getFigure());
        }

        // Figures are shown only once every block, label and link has been added.
        for (Figure figure : system.getAllFigureList()) {
          figure.show();
        }
        
        return jamoxData;
	}

    /**
     * @param args コマンドライン引数
     */
    public static void main(String[] args) {
    	final TaskExecutor executor = new TaskExecutor();
    	
    	executor.setMonitor(new SWTTaskExecutorMonitor());

    	// A non-daemon thread keeps the JVM running until the task and the executor shutdown have
    	// finished.
    	Thread th = new Thread() {
    		@Override
    		public void run() {
            	OpenJamoxFileTask task = new OpenJamoxFileTask("Jamoxファイルを開く", new File("test.jamox"));

            	try {
					executor.execute(task);
				} catch (TaskCanceledException e) {
					e.printStackTrace();
				} catch (ExecutionException e) {
					e.printStackTrace();
				}

            	// Reached after success or either caught exception.
            	executor.shutdown();
    		}    		
    	};

    	th.setDaemon(false);
    	
    	th.start();
    	
    	// The launcher runs on the calling thread while the load proceeds in parallel.
    	JamoxClassicLauncher.main(args);
    }
}
