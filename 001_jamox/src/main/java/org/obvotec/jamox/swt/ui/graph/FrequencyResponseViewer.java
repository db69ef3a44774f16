/*
 * Builds the SWT controls shared by frequency response viewers: a font size field, a frequency
 * range group, a row of line settings per key and a close button. Every edit runs through an
 * update method that checks the text, writes the value to the graph from getGraph(), repaints it
 * and calls saveParameters(). Subclasses supply the graph, the save, quit and the grid button
 * hook. The colors and colorsString arrays are parallel, and a line's type indexes both of them.
 */
package org.obvotec.jamox.swt.ui.graph;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.Polyline;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.obvotec.tool.control.SystemInputOutputKey;

/**
 * 周波数応答ビューアの共通部分を実装するクラスです。
 *
 */
public abstract class FrequencyResponseViewer {

	/** 線の種類ごとの色 */
	private Color colors[] = {ColorConstants.red, ColorConstants.green, ColorConstants.blue, ColorConstants.orange, ColorConstants.cyan, ColorConstants.yellow, ColorConstants.black};
	/**
	 * Labels in the same order as colors. The combo's selection index is stored as the line type
	 * and then used to index colors, so both arrays must keep the same length and order.
	 */
	private String colorsString[] = {
			Messages.getString("BodePlotViewer.9"), Messages.getString("BodePlotViewer.11"), Messages.getString("BodePlotViewer.12"), Messages.getString("BodePlotViewer.13") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			, Messages.getString("BodePlotViewer.15"), Messages.getString("BodePlotViewer.17"), Messages.getString("PlotViewer.0")}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			
	/** 自動拡大縮小がつけられているかどうか */
	private boolean isAutoRange = false;
	
	/**
	 * 自動拡大縮小されているかどうかを返します。
	 * @return 自動拡大縮小されている場合はtrueを、されていない場合はfalseを返します。
	 */
	public boolean isAutoRange() {
		return this.isAutoRange; 
	}
	
	/**
	 * 自動拡大縮小をセットします。
	 * @param isAutoRange 自動拡大縮小する場合はtrue、しない場合はfalse
	 */
	public void setAutoRange(boolean isAutoRange) {
		this.isAutoRange = isAutoRange;
	}
	
	/**
	 * 表示ボタンの状態をセットします。
	 * @param gridVisible 表示ボタンの状態
	 */
	public abstract void setGridVisible(boolean gridVisible);
	
	/**
	 * 周波数応答のグラフを返します。
	 * @return 周波数応答のグラフ
	 */
	public abstract FrequencyResponse getGraph();

	/**
	 * 変更した内容を保存します。
	 */
	public abstract void saveParameters();

	/**
	 * ビューアを閉じます。
	 */
	public abstract void quit();
	
	/**
	 * 色の配列を返します。
	 * @return 色の配列
	 */
	public Color[] getColors() {
		// Returns the array itself, not a copy, so changing its elements changes the colors used
		// by new rows and by combo selections.
		return this.colors;
	}

	/**
	 * フォントのサイズをアップデートします。
	 * @param fontSizeString フォントのサイズを示す文字列
	 */
	void updateFontSize(String fontSizeString) {
		FrequencyResponse graph = getGraph();
			// Empty text, as when the field is cleared before typing, is ignored, so the graph
			// keeps its previous size. The graph is fetched before this check.
			if (fontSizeString.length() == 0) return;
			
			try {
				int fontSize = Integer.parseInt(fontSizeString);
				// Negative sizes are ignored, but zero is accepted.
				if (fontSize < 0)
					return;
				// An unchanged value skips the repaint and the save.
				if (fontSize == graph.getFontSize()) return;
				graph.setFontSize(fontSize);
				graph.repaintGraph();
				saveParameters();
			} catch (NumberFormatException e) {
				// Non-numeric text such as "1a" is swallowed, and the graph keeps the last valid
				// size.
				return;
			}
	}

	/**
	 * グリッドの表示状態をアップデートします。
	 * @param gridVisible グリッドの表示状態
	 */
	void updateGridVisible(boolean gridVisible) {
		FrequencyResponse graph = getGraph();
			if (gridVisible == graph.isGridVisible()) return;
			graph.setGridVisible(gridVisible);
			graph.repaintGraph();
			// The graph is updated and repainted first. The subclass hook then syncs its button,
			// and the save comes last.
			setGridVisible(gridVisible);
			saveParameters();
	}

	/**
	 * 周波数領域の自動拡大縮小の状態をアップデートします。
	 * @param autoRange 周波数領域の自動拡大縮小の状態
	 */
	void updateAutoRange(boolean autoRange) {
		// Only the flag changes here; there is no repaint and no save.
		setAutoRange(autoRange);
	}

	/**
	 * 周波数データサイズをアップデートします。
	 * @param dataSizeString 周波数データサイズの値を表す文字列
	 */
	void updateFrequencyDataSize(String dataSizeString) {
		FrequencyResponse graph = getGraph();
		if (dataSizeString.length() == 0) return;
		
		try {
			int dataSize = Integer.parseInt(dataSizeString);
			// Any parsable int that differs from the current size is applied; no sign check is
			// made here.
			if (dataSize == graph.getFrequencyDataSize()) return;
			graph.setFrequencyDataSize(dataSize);
			graph.repaintGraph();
			saveParameters();
		} catch (NumberFormatException e) {
			return;
		}
	}

	/**
	 * 周波数データの上限値をアップデートします。
	 * @param maxPowerString 周波数データの上限値を表す文字列
	 */
	void updateFrequencyMaxPower(String maxPowerString) {
		FrequencyResponse graph = getGraph();
		if (maxPowerString.length() == 0) return;
		
		try {
			double minPower = graph.getFrequencyMinimumPower();
			double maxPower = Double.parseDouble(maxPowerString);
			// The new maximum must exceed the current minimum. With min -2, typing "-3" or "-2" is
			// ignored and "3" is applied.
			if (minPower >= maxPower) return;
			if (maxPower == graph.getFrequencyMaximumPower()) return;
			graph.setFrequencyMaximumPower(maxPower);
			graph.repaintGraph();
			saveParameters();
		} catch (NumberFormatException e) {
			return;
		}
	}

	/**
	 * 周波数データの下限値をアップデートします。
	 * @param minPowerString 周波数データの下限値を表す文字列
	 */
	void updateFrequencyMinPower(String minPowerString) {
		FrequencyResponse graph = getGraph();
		if (minPowerString.length() == 0) return;
		
		try {
			double minPower = Double.parseDouble(minPowerString);
			double maxPower = graph.getFrequencyMaximumPower();
			// This mirrors the maximum check: with max 3, typing "3" or "5" is ignored and "1" is
			// applied.
			if (minPower >= maxPower) return;
			
			if (minPower == graph.getFrequencyMinimumPower()) return;
			graph.setFrequencyMinimumPower(minPower);
			graph.repaintGraph();
			saveParameters();
		} catch (NumberFormatException e) {
			return;
		}
	}

	/**
	 * フォントのサイズを調整するためのグループを作成します。
	 * @param parent フォントのサイズを調整するためのグループを含むコンポジット
	 */
	public void createFontSizeGroup(Composite parent) {
		GridData gridData1 = new GridData();
		GridData gridData3 = new GridData();
		GridLayout layout = new GridLayout();
		final Group group = new Group(parent, SWT.NONE);
		final Label fontSizeLabel = new Label(group, SWT.NONE);
		final Text  fontSizeText = new Text(group, SWT.BORDER);
		
		group.setText(Messages.getString("BodePlotViewer.4")); //$NON-NLS-1$
		group.setLayout(layout);
		group.setLayoutData(gridData3);
		
		fontSizeLabel.setText(Messages.getString("BodePlotViewer.8")); //$NON-NLS-1$

		// The layout object is set on the group before these fields are changed. The changes still
		// take effect because the layout reads them when it runs.
		layout.numColumns = 3;
		layout.horizontalSpacing = 3;
		
		// The group spans two columns of the parent's grid.
		gridData3.horizontalSpan = 2;
		gridData3.horizontalAlignment = GridData.FILL;
		gridData3.verticalAlignment = GridData.CENTER;

		gridData1.widthHint = 30;
		fontSizeText.setLayoutData(gridData1);
		// The text is set before the listener is attached, so the initial value does not trigger
		// an update or a save.
		fontSizeText.setText(""+getGraph().getFontSize()); //$NON-NLS-1$


		fontSizeText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// This fires on every keystroke, and partial input is filtered by updateFontSize's
				// guards.
				updateFontSize(((Text)e.getSource()).getText());
			}
		});
	}
	
	/**
	 * 「閉じる」ボタンを作成します。
	 * @param parent 「閉じる」ボタンを含むコンポジット
	 */
	public void createCloseButton(Composite parent) {
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.END;
		gridData.verticalAlignment = GridData.CENTER;
		// The button spans three parent columns and sits at the end.
		gridData.horizontalSpan = 3;

		final Button button = new Button(parent, SWT.NONE);
		button.setText(Messages.getString("BodePlotViewer.14")); //$NON-NLS-1$
		button.setLayoutData(gridData);
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				quit();
			}
		});		
	}
	
	/**
	 * 周波数データサイズを設定するグループを作成します。
	 * @param group 周波数データサイズを設定するグループを作成するコンポジット。
	 */
	public void createFrequencyDataSize(Group group) {
		// Adds a label and a text field to the given group. In createFrequencyRangeGroup's
		// six-column layout, three such pairs fill one row.
		Label label = new Label(group, SWT.NONE);
		label.setText(Messages.getString("NyquistPlotViewer.12")); //$NON-NLS-1$
		
		GridData gridData = new GridData();
		gridData.widthHint = 30;
		final Text text = new Text(group, SWT.BORDER);
		text.setLayoutData(gridData);
		// The value is filled in before the listener is attached, so no update runs on creation.
		text.setText("" + getGraph().getFrequencyDataSize()); //$NON-NLS-1$
		text.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				Text source = (Text) e.getSource();
				try {
					updateFrequencyDataSize(source.getText());
				} catch (NumberFormatException e1) {
					source.setToolTipText(Messages.getString("NyquistPlotViewer.19")); //$NON-NLS-1$
				}
			}
		});
	}
	
	/**
	 * 周波数データの上限値を設定するグループを作成します。
	 * @param group 周波数データの上限値を設定するグループを作成するコンポジット。
	 */
	public void createFrequencyMaxPower(Group group) {
		Label label = new Label(group, SWT.NONE);
		label.setText(Messages.getString("BodePlotViewer.41")); //$NON-NLS-1$
		
		GridData gridData = new GridData();
		gridData.widthHint = 30;
		final Text text = new Text(group, SWT.BORDER);
		text.setLayoutData(gridData);
		// The maximum is shown with Java's default double formatting, for example "3.0".
		text.setText("" + getGraph().getFrequencyMaximumPower()); //$NON-NLS-1$
		text.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent e) {
				Text source = (Text)e.getSource();
				try {
					updateFrequencyMaxPower(source.getText());
				} catch (NumberFormatException e1) {
					source.setToolTipText(Messages.getString("BodePlotViewer.23")); //$NON-NLS-1$
				}
			}
		});
	}
	
	/**
	 * 周波数データの下限値を設定するグループを作成します。
	 * @param group 周波数データの下限値を設定するグループを作成するコンポジット。
	 */
	public void createFrequencyMinPower(Group group) {
		Label label = new Label(group, SWT.NONE);
		label.setText(Messages.getString("BodePlotViewer.20")); //$NON-NLS-1$
		
		GridData gridData = new GridData();
		gridData.widthHint = 30;
		final Text text = new Text(group, SWT.BORDER);
		text.setText("" + getGraph().getFrequencyMinimumPower()); //$NON-NLS-1$;
		text.setLayoutData(gridData);
		text.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent e) {
				Text source = (Text)e.getSource();
				try {
					// Each keystroke goes to updateFrequencyMinPower, which rejects values that
					// are not below the current maximum.
					updateFrequencyMinPower(source.getText());
				} catch (NumberFormatException e1) {
					source.setToolTipText(Messages.getString("BodePlotViewer.23")); //$NON-NLS-1$
				}
			}
		});
	}
	
	
	/**
	 * 周波数領域の設定を行うグループを作成します。
	 * @param parent 周波数領域の設定を行うグループを含むコンポジット
	 */
	public void createFrequencyRangeGroup(Composite parent) {
		GridLayout layout = new GridLayout();
		layout.numColumns = 6;
		
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.CENTER;
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalSpan = 2;
		
		Group group = new Group(parent, SWT.NONE);
		group.setLayoutData(gridData);
		group.setLayout(layout);
		group.setText(Messages.getString("BodePlotViewer.19")); //$NON-NLS-1$

		// The call order fixes the left-to-right layout: minimum, maximum, then data size.
		createFrequencyMinPower(group);
		createFrequencyMaxPower(group);
		createFrequencyDataSize(group);
	}

	
	/**
	 * 線に関する設定を行うグループを作成します。
	 * @param parent 線に関する設定を行うグループを含むコンポジット
	 */
	public void createLinePropertyGroup(Composite parent) {
		GridData gridData = new GridData();
		gridData.horizontalSpan = 2;
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.CENTER;

		GridLayout layout = new GridLayout();
		layout.numColumns = 3;
		layout.horizontalSpacing = 3;

		final Group group = new Group(parent, SWT.NONE);
		group.setText(Messages.getString("BodePlotViewer.18")); //$NON-NLS-1$
		group.setLayout(layout);
		group.setLayoutData(gridData);

		GridLayout lineLayout = new GridLayout();
		lineLayout.numColumns = 5;
		Composite lineComposite = new Composite(group, SWT.NONE);
		lineComposite.setLayout(lineLayout);

		//キーのリストを走査して、フレームにコンポーネントを配置する
		for (final SystemInputOutputKey key : getGraph().getKeyList()) {
			// The type indexes both colors and colorsString, so it must be within 0 to 6.
			final int type = getGraph().getLineType(key);
			int lineWidth = getGraph().getLineWidth(key);
			String lineName = getGraph().getLineName(key);
			boolean lineVisible = getGraph().isLineVisible(key);

			Button lineVisibleButton = new Button(lineComposite, SWT.CHECK);
			lineVisibleButton.setSelection(lineVisible);

			final Polyline polyLine = new Polyline();
			polyLine.setEndpoints(new Point(10, 3), new Point(50, 3));
			polyLine.setForegroundColor(colors[type]);
			// The initial preview is the width plus one, at least 2 pixels; a width of 3 draws 4
			// pixels.
			polyLine.setLineWidth(Math.max(lineWidth, 1) + 1);
			FigureCanvas canvas = new FigureCanvas(lineComposite);
			canvas.setContents(polyLine);

			final Spinner spinner = new Spinner(lineComposite, SWT.BORDER);
			// The range is set before the selection. Spinner adjusts an out-of-range value, so a
			// stored width of 0 shows as 1.
			spinner.setMaximum(10);
			spinner.setMinimum(1);
			spinner.setSelection(lineWidth);
			// The edit controls start disabled for a hidden line, and the checkbox listener
			// toggles them later.
			spinner.setEnabled(lineVisible);
			spinner.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					getGraph().setLineWidth(key, spinner.getSelection());
					// After a spinner change the preview width is the selection doubled, so 3
					// draws 6 pixels.
					polyLine.setLineWidth(spinner.getSelection() * 2);
					saveParameters();
				}
			});

			final Text lineNameText = new Text(lineComposite, SWT.BORDER);
			lineNameText.setLayoutData(new GridData(100, SWT.DEFAULT));
			lineNameText.setText(lineName);
			lineNameText.setEnabled(lineVisible);
			lineNameText.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					// Every keystroke stores and saves the name, including an empty one.
					getGraph().setLineName(key, ((Text) e.getSource()).getText());
					saveParameters();
				}
			});
			
			final CCombo colorCombo = new CCombo(lineComposite, SWT.BORDER | SWT.READ_ONLY);

			colorCombo.setItems(colorsString);
			colorCombo.setText(colorsString[type]);
			// The combo text uses the last entry of colors, whatever the line's own color is.
			colorCombo.setForeground(colors[colors.length-1]);
			colorCombo.setBackground(ColorConstants.white);
			colorCombo.setEnabled(lineVisible);
			colorCombo.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					// One selection index sets both the preview color and the stored type, which
					// keeps them in step.
					polyLine.setForegroundColor(getColors()[colorCombo.getSelectionIndex()]);
					getGraph().setLineType(key, colorCombo.getSelectionIndex());
					saveParameters();
				}
			});

			// This listener is added last because it refers to the spinner, name field and combo
			// created above.
			lineVisibleButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					// Both branches save. Only the spinner, name field and combo change
					// enablement; the preview stays as it is.
					if (((Button) e.getSource()).getSelection()) {
						getGraph().setLineVisible(key, true);
						spinner.setEnabled(true);
						lineNameText.setEnabled(true);
						colorCombo.setEnabled(true);
						saveParameters();
					} else {
						getGraph().setLineVisible(key, false);
						spinner.setEnabled(false);
						lineNameText.setEnabled(false);
						colorCombo.setEnabled(false);
						saveParameters();
					}
				}
			});
		}
	}
}
