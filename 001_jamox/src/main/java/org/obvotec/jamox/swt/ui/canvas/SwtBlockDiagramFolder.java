/*
 * Hosts block diagram canvases as closable tabs of an SWT CTabFolder, one canvas per tab. Each
 * tab's data points at its canvas, and a map points back from canvas to tab. The constructor
 * styles the folder, attaches its context menu and listeners, and creates the tool manager; with
 * the new renderer it also registers and selects a gesture-based "edit" tool. When a tab is
 * selected or a canvas is added, the selected tool is initialized on that canvas, and canvas
 * property changes update the selected tab's title.
 */
package org.obvotec.jamox.swt.ui.canvas;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.obvotec.jamox.action.AllAction;
import org.obvotec.jamox.action.event.BlockDiagramEventListener;
import org.obvotec.jamox.action.event.Event;
import org.obvotec.jamox.classic.util.ImageManager;
import org.obvotec.jamox.classic.util.SwtColorUtil;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.core.model.JamoxData;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.core.tool.BlockDiagramTool;
import org.obvotec.jamox.core.tool.BlockDiagramToolManager;
import org.obvotec.jamox.core.tool.GesturesBlockDiagramTool;
import org.obvotec.jamox.core.tool.gesture.ConnectGesture;
import org.obvotec.jamox.core.tool.gesture.ExtractBlockGesture;
import org.obvotec.jamox.core.tool.gesture.InsertBlockGesture;
import org.obvotec.jamox.core.tool.gesture.KeyGesture;
import org.obvotec.jamox.core.tool.gesture.MoveCopyGesture;
import org.obvotec.jamox.core.tool.gesture.ResizeGesture;
import org.obvotec.jamox.core.tool.gesture.SelectGesture;
import org.obvotec.jamox.core.tool.gesture.ShowParameterEditorGesture;
import org.obvotec.jamox.core.tool.gesture.ToolTipGesture;
import org.obvotec.jamox.figure.Figure;
import org.obvotec.jamox.swt.ui.canvas.tool.gesture.ShowPopupMenuGesture;

/**
 * {@link IBlockDiagramFolder}を実装しているSWTのためのフォルダクラスです。
 */
public class SwtBlockDiagramFolder implements PropertyChangeListener, IBlockDiagramFolder {

    private CTabFolder blockDiagramFolder;

    /**
     * Reverse lookup from canvas to tab. addNewDiagramCanvas fills it, closeCanvas removes one
     * entry at a time, and closeExporters walks its keys.
     */
    private Map<IBlockDiagramCanvas, CTabItem> canvasToTabItemMap;

    BlockDiagramToolManager toolManager;

    /**
     * 新しい{@link SwtBlockDiagramFolder}を生成します。
     * 
     * @param parent 親コンポジット
     */
    public SwtBlockDiagramFolder(Composite parent) {
        blockDiagramFolder = new CTabFolder(parent, SWT.FLAT | SWT.BORDER | SWT.CLOSE);
        canvasToTabItemMap = new HashMap<IBlockDiagramCanvas, CTabItem>();
        initialize();

        toolManager = new BlockDiagramToolManager(this);

        // The gesture tool is built, registered under "edit" and selected only when the old
        // renderer is off; otherwise this constructor registers no tool.
        if(!Jamox.OLD_CANVAS_RENDERER_ENABLED) {
            GesturesBlockDiagramTool editTool = new GesturesBlockDiagramTool();
            editTool.addGesture(new ResizeGesture());
            editTool.addGesture(new SelectGesture());
            editTool.addGesture(new MoveCopyGesture());
            editTool.addGesture(new ConnectGesture());
            editTool.addGesture(new ToolTipGesture());
            editTool.addGesture(new InsertBlockGesture());
            editTool.addGesture(new ExtractBlockGesture());
            editTool.addGesture(new ShowPopupMenuGesture());
            editTool.addGesture(new ShowParameterEditorGesture());
            // Bound to "del". For each selected figure it only prints "delete " and the figure to
            // standard output.
            editTool.addGesture("del", new KeyGesture() {

                @Override
                public void run() {
                    for(Figure fig : getSelection()) {
                        System.out.println("delete " + fig);
                    }
                }
            });

            toolManager.registerTool("edit", editTool);
            toolManager.select("edit");
        }

        // This is the second selection listener; initialize adds the first. On each tab switch it
        // re-initializes the selected tool on the newly selected canvas, which may be null if no
        // tab is selected.
        blockDiagramFolder.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                initializeTool(getSelectionCanvas());
            }


            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                widgetSelected(e);

            }
        });
    }
    
    /**
     * Points the tool the manager reports as selected at canvas; does nothing when that tool is
     * null.
     */
    private void initializeTool(IBlockDiagramCanvas canvas) {
        BlockDiagramTool tool = toolManager.getSelectedTool();
        if(tool != null) {
            tool.initialize(canvas);
        }    
    }


    /**
     * Runs from the constructor before toolManager exists, so nothing here may use the tool
     * manager.
     */
    private void initialize() {
        blockDiagramFolder.addCTabFolder2Listener(new SwtBlockDiagramFolderListener());
        blockDiagramFolder.addSelectionListener(new SwtBlockDiagramFolderSelectionListener(this));
        final FillLayout compositeLayout = new FillLayout();
        compositeLayout.marginHeight = 2;
        compositeLayout.marginWidth = 2;
        compositeLayout.spacing = 0;
        blockDiagramFolder.setLayout(compositeLayout);
        blockDiagramFolder.setMaximizeVisible(false);
        blockDiagramFolder.setMinimizeVisible(false);
        blockDiagramFolder.setSelectionBackground(SwtColorUtil.TAB_BACK, new int[] {90}, true);
        blockDiagramFolder.setSelectionForeground(SwtColorUtil.TAB_FORE);
        blockDiagramFolder.setSimple(false);
        blockDiagramFolder.setTabHeight(24);
        blockDiagramFolder.setMenu(createMenu());
    }

    /**
     * The three close actions are built into a context menu on the tab folder itself.
     */
    private Menu createMenu() {
        final MenuManager menuManager = new MenuManager();
        menuManager.add(AllAction.CLOSE_ACTIVE_CANVAS);
        menuManager.add(AllAction.CLOSE_OTHER_CANVAS);
        menuManager.add(AllAction.CLOSE_ALL_CANVAS);
        return menuManager.createContextMenu(blockDiagramFolder);
    }

    /**
     * An existing tab is reused only when its canvas holds this very system instance (identity,
     * not equals). Otherwise a new tab is opened and system is handed to its canvas.
     */
    @Override
    public void addNewSubsystemDiagramCanvas(SystemData system) {
        //任意のブロック線図キャンバスを取得し、その親BlockDataのシステムパッケージを現在のものと比べる
        //一致すれば新規にキャンバスを作らずにそのキャンバスを選択状態にする
        for(int i = 0;i<this.blockDiagramFolder.getItemCount();i++){
            CTabItem item = this.blockDiagramFolder.getItem(i);
            if(item != null){
               IBlockDiagramCanvas canvas = (IBlockDiagramCanvas)item.getData();
               if(canvas.getBlockData().getSystem() == system){
                   blockDiagramFolder.setSelection(item);
                   return;
               }
            }
        }
        
        this.addNewDiagramCanvas();
        // addNewDiagramCanvas leaves the new tab selected, so this item and the canvas below
        // belong to the new diagram.
        final CTabItem item = blockDiagramFolder.getSelection();
        // Only a subsystem gets its absolute name as title; a top-level system keeps the default
        // title.
        if(system.isSub()){
            item.setText(system.getAbsoluteName());
            item.setToolTipText(system.getAbsoluteName());
        }
        IBlockDiagramCanvas canvas = this.getSelectionCanvas();
        // The CHANGE_EDITOR event from addNewDiagramCanvas went to the canvas's initial system.
        // From here the canvas holds system, which also becomes the current system data.
        canvas.getBlockData().setSystem(system);
        SystemData.setCurrentSystemData(system);
    }

    @Override
    public void addNewDiagramCanvas() {
        final GridLayout compositeLayout = new GridLayout();
        compositeLayout.marginHeight = 2;
        compositeLayout.marginWidth = 2;
        compositeLayout.horizontalSpacing = 0;
        compositeLayout.verticalSpacing = 0;
        final Composite composite = new Composite(blockDiagramFolder, SWT.FLAT);
        composite.setLayout(compositeLayout);
        composite.setLayoutData(new GridData(GridData.FILL_BOTH));
        final IBlockDiagramCanvas canvas = new SwtBlockDiagramCanvas(composite);
        initializeTool(canvas);
        // The canvas's property changes come back to propertyChange, which retitles the selected
        // tab.
        canvas.addPropertyChangeListener(this);
        final CTabItem item = new CTabItem(blockDiagramFolder, SWT.FLAT);
        item.setControl(composite);
        item.setText(Messages.getString("SWTBlockDiagramFolder.0")); //$NON-NLS-1$
        item.setImage(ImageManager.getViewIcon("blockData.gif")); //$NON-NLS-1$
        item.setData(canvas);
        blockDiagramFolder.setSelection(item);
        canvas.getBlockData().getSystem().notifyBlockDiagramListeners(new Event(BlockDiagramEventListener.EventType.CHANGE_EDITOR, this));
        // closeCanvas needs this entry to find the tab.
        canvasToTabItemMap.put(canvas, item);
    }

    @Override
    public IBlockDiagramCanvas getSelectionCanvas() {
        CTabItem item = blockDiagramFolder.getSelection();
        if(item == null) {
            return null;
        }
        return (IBlockDiagramCanvas)item.getData();
    }


    /**
     * ブロック図フォルダを返します。
     * 
     * @return ブロック図フォルダ
     */
    public CTabFolder getTabFolder() {
        return blockDiagramFolder;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        final CTabItem item = blockDiagramFolder.getSelection();
        final IBlockDiagramCanvas canvas = this.getSelectionCanvas();
        final JamoxData blockData = canvas.getBlockData();
        final File file = blockData.getFile();
        String fileName = null;
        if(canvas.getBlockData().getSystem().isSub()){
            fileName = canvas.getBlockData().getSystem().getAbsoluteName();
        }else if (file == null) {
            fileName = Messages.getString("SWTBlockDiagramFolder.2"); //$NON-NLS-1$
        } else {
            fileName = file.getName();
        }

        // A leading "*" marks unsaved changes; the tooltip suffix comes from one of two message
        // keys depending on that state.
        if(blockData.isNeedSaving()) {
            item.setText("*" + fileName); //$NON-NLS-1$
            item.setToolTipText(fileName + Messages.getString("SWTBlockDiagramFolder.4")); //$NON-NLS-1$
        } else {
            item.setText(fileName);
            item.setToolTipText(fileName + Messages.getString("SWTBlockDiagramFolder.5")); //$NON-NLS-1$
        }

        AllAction.RENAME_TAB.run();
    }

    @Override
    public void closeCanvas(IBlockDiagramCanvas canvas) {
        if(canvas == null) {
            return;
        }
        CTabItem tab = canvasToTabItemMap.get(canvas);
        tab.dispose();
        canvas.closeExporters();
        
        canvasToTabItemMap.remove(canvas);
    }

    @Override
    public void closeExporters() {
        for(IBlockDiagramCanvas canvas : canvasToTabItemMap.keySet()) {
            if(canvas == null) {
                continue;
            }
            canvas.closeExporters();
        }
    }
}
