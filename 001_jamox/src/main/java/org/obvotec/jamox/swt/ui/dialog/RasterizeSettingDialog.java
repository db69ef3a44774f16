/*
 * Lets a user edit a SystemDataRasterizer's background opacity, background color and output scale
 * in a modal JFace dialog. showRasterizeSettingDialog calls create() before loadParameters,
 * because loadParameters writes into widget fields that only exist after createDialogArea has run.
 * On OK, okPressed parses the scale and writes all three values back into the same rasterizer
 * object, which the static method then returns; on cancel it returns null. ColorChooseLabel is a
 * canvas swatch that opens a color dialog when clicked, and the opaque check box disables it,
 * which paint shows as a cross.
 */
package org.obvotec.jamox.swt.ui.dialog;

import java.awt.Color;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.obvotec.jamox.core.util.SystemDataRasterizer;

/**
 * ラスタ出力パラメータ設定ダイアログ．
 */
public class RasterizeSettingDialog extends Dialog{

	/**
	 * Scale as typed; okPressed parses it as a double.
	 */
	Text scaleText;
	Button opaqueButton;
	ColorChooseLabel colorChooser;
	
	/**
	 * Rasterizer loaded by loadParameters and changed in place by okPressed; it stays null until
	 * loadParameters runs, so okPressed relies on that call coming first.
	 */
	SystemDataRasterizer edittingRasterizer;


	/**
	 * Only showRasterizeSettingDialog and main build instances; blocking on open makes open()
	 * return only after the dialog closes.
	 */
	private RasterizeSettingDialog(Shell parent) {
		super(parent);
		setBlockOnOpen(true);
	}

	/*
	 * (非 Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(Messages.getString("RasterizeSettingDialog.ShellText")); //$NON-NLS-1$
	}
	
	/*
	 * (非 Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite content = new Composite(parent, SWT.NONE);
		content.setLayout(new FormLayout());
		content.setFocus();
		
		opaqueButton = new Button(content, SWT.CHECK);
		opaqueButton.setText(Messages.getString("RasterizeSettingDialog.OpacityText")); //$NON-NLS-1$
		colorChooser = new ColorChooseLabel(content);
		// 50 pixels wide and as tall as the check box's preferred height;
		// ColorChooseLabel.computeSize returns this size, so FormLayout keeps it.
		colorChooser.setSize(50, opaqueButton.computeSize(SWT.DEFAULT, SWT.DEFAULT).y);
		
		Label scaleLabel = new Label(content, SWT.NONE);
		scaleLabel.setText(Messages.getString("RasterizeSettingDialog.ScaleText")); //$NON-NLS-1$
		scaleText = new Text(content, SWT.BORDER);
		
		FormData data;
		
		data = new FormData();
		data.left = new FormAttachment(content, 10);
		data.top = new FormAttachment(content, 10);
		opaqueButton.setLayoutData(data);
		
		data = new FormData();
		data.left = new FormAttachment(opaqueButton, 10);
		data.top = new FormAttachment(opaqueButton, 0, SWT.TOP);
		colorChooser.setLayoutData(data);
		
		data = new FormData();
		data.left = new FormAttachment(opaqueButton, 0, SWT.LEFT);
		data.top = new FormAttachment(opaqueButton, 10, SWT.BOTTOM);
		scaleLabel.setLayoutData(data);
		
		data = new FormData();
		data.left = new FormAttachment(scaleLabel, 10, SWT.RIGHT);
		// SWT.CENTER lines the text field's vertical center up with the label's.
		data.top = new FormAttachment(scaleLabel, 0, SWT.CENTER);
		scaleText.setLayoutData(data);
		
		// Keeps the swatch disabled while opaque is checked; the redraw is needed because paint
		// draws or omits the cross from isEnabled().
		opaqueButton.addSelectionListener(new SelectionListener(){
			public void widgetSelected(SelectionEvent e) {
				update();
			}
			public void widgetDefaultSelected(SelectionEvent e) {
				update();
			}
			void update() {
				colorChooser.setEnabled(!opaqueButton.getSelection());
				colorChooser.redraw();
			}
		});
		
		// Default state; loadParameters replaces it with the rasterizer's own value when called
		// after create().
		opaqueButton.setSelection(true);
		
		return content;
	}

	/**
	 * ダイアログに表示するパラメータを読み込む．
	 * @param rasterizer
	 */
	void loadParameters(SystemDataRasterizer rasterizer){
		opaqueButton.setSelection(rasterizer.isBackgroundOpaque());
		Color bg = rasterizer.getBackground();
		// AWT Color to SWT RGB keeps only the red, green and blue channels, e.g.
		// Color(255,0,0,128) becomes RGB(255,0,0).
		colorChooser.setSelected(new RGB(bg.getRed(), bg.getGreen(), bg.getBlue()));
		// Written with String.valueOf so okPressed can read it back, e.g. 1.5 shows as "1.5".
		scaleText.setText(String.valueOf(rasterizer.getScale()));
		
		this.edittingRasterizer = rasterizer;
	}
	
	/*
	 * (非 Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
	@Override
	protected void okPressed() {
		double scale;
		try{
			// Double.parseDouble trims surrounding whitespace, so " 2 " gives 2.0; text such as
			// "abc" or an empty field throws.
			scale = Double.parseDouble(scaleText.getText());
		}
		catch(NumberFormatException e){
			// On unparsable input the focus goes back to the field and the dialog stays open, with
			// the rasterizer left unchanged.
			scaleText.setFocus();
			return;
		}
		edittingRasterizer.setBackgroundOpaque(opaqueButton.getSelection());
		RGB selected = colorChooser.getSelected();
		// Converts back to an AWT Color, which the three-argument constructor makes fully opaque.
		edittingRasterizer.setBackground(new Color(selected.red, selected.green, selected.blue));
		edittingRasterizer.setScale(scale);
		
		super.okPressed();
	}

	/**
	 * ラスタ出力設定ダイアログを表示する．
	 * @param parent
	 * @param defaultRasterizer defaultの設定値を与える．nullを与えた場合は新規に{@link SystemDataRasterizer}を生成する．
	 * @return 設定された{@link SystemDataRasterizer}
	 */
	public static SystemDataRasterizer showRasterizeSettingDialog(Shell parent, SystemDataRasterizer defaultRasterizer){
		SystemDataRasterizer rasterizer = defaultRasterizer;
		if(rasterizer == null){
			// A null default yields a fresh rasterizer with its own default settings.
			rasterizer = new SystemDataRasterizer();
		}
		
		RasterizeSettingDialog dialog = new RasterizeSettingDialog(parent);
		// Builds the shell and widgets now so loadParameters can fill them before the dialog is
		// shown.
		dialog.create();
		dialog.loadParameters(rasterizer);
		
		int res = dialog.open();
		if(res == Window.OK){
			// Returns the same object that was passed in, now updated by okPressed.
			return rasterizer;
		}
		else{
			return null;
		}
	}
	
	/**
	 * カラーピッカー式のラベル．
	 */
	static class ColorChooseLabel extends Canvas{
		/**
		 * Starts as white; replaced by setSelected or by a color picked in select().
		 */
		RGB selected;
		ColorDialog colorDialog;
		ColorChooseLabel(Composite parent){
			super(parent, SWT.NONE);
			selected = new RGB(255, 255, 255);
			// One color dialog per swatch, parented to the swatch's shell and reused on each
			// click.
			colorDialog = new ColorDialog(parent.getShell());
			
			addPaintListener(new PaintListener(){
				public void paintControl(PaintEvent e) {
					paint(e);
				}
			});
			
			addMouseListener(new MouseAdapter(){
				public void mouseDown(MouseEvent e) {
					select();
				}
			});
		}
		
		void setSelected(RGB selected){
			this.selected = selected;
			redraw();
		}
		
		RGB getSelected(){
			return selected;
		}
		
		void select(){
			RGB rgb = colorDialog.open();
			// ColorDialog.open() returns null when the user cancels, so the previous color is
			// kept.
			if(rgb == null){
				return;
			}
			
			selected = rgb;
			
			redraw();
		}
	
		public Point computeSize(int wHint, int hHint, boolean changed) {
			// Ignores the hints and returns the size set in createDialogArea, so layouts never
			// resize the swatch.
			return getSize();
		}

		void paint(PaintEvent e){
			GC gc = e.gc;
			
			Point p = getSize();
			
			gc.setForeground(new org.eclipse.swt.graphics.Color(getDisplay(), 0, 0, 0));
			if(selected != null){
				gc.setBackground(new org.eclipse.swt.graphics.Color(getDisplay(), selected));
			}
			// Fills the whole swatch with the color, then draws a black border; width and height
			// are reduced by one because drawRectangle covers one extra pixel, e.g. a 50x20 swatch
			// gets a border over pixels 0..49 and 0..19.
			gc.fillRectangle(0, 0, p.x, p.y);
			gc.drawRectangle(0, 0, p.x-1, p.y-1);
			
			if(!isEnabled()){
				// When disabled, two diagonals from corner to corner cross out the color.
				gc.drawLine(0, 0, p.x-1, p.y-1);
				gc.drawLine(p.x-1, 0, 0, p.y-1);
			}
			
		}
	}
	
	public static void main(String[] args){
		// Opens the dialog on a new shell with a default rasterizer and ignores the result.
		showRasterizeSettingDialog(new Shell(), null);
	}

	
	
}
