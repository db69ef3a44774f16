/*
 * Draws time-response curves on a TimeGraphCanvas created inside the given parent, keeping axis
 * limits, grid intervals, widths, font size, scale and line names as fields and forwarding each
 * change to the canvas. exportData copies the current limits and grid intervals into every line
 * model, so calcAxisInformation has to run before it for new data. exportData then rebuilds the
 * ManagerModel with one colored line per row of y and ends with repaintGraph. Changing line names
 * sets justReploting, which makes the next calcAxisInformation keep the axes until repaintGraph
 * clears the flag.
 */
package org.obvotec.jamox.swt.ui.graph;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.obvotec.jpit.editpart.TimeLineEditPartFactory;
import org.obvotec.jpit.model.DisplayModel;
import org.obvotec.jpit.model.ManagerModel;
import org.obvotec.jpit.model.TimeLineModel;
import org.obvotec.jpit.view.screen.TimeGraphCanvas;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.control.SystemInputOutputKey;

/**
 * 時間応答グラフを生成する。<br />
 * jPit2を使用する。
 * 
 */
public class TimeGraphComposite {
	// 表示されるグラフのライン色
	private static final Color[] LINE_COLORS = new Color[] {ColorConstants.red, ColorConstants.green, ColorConstants.blue, ColorConstants.orange, ColorConstants.darkGreen,
			ColorConstants.darkGray};

	private TimeGraphCanvas canvas;
	/**
	 * Holds one DisplayModel per plotted line; exportData swaps in a new instance on each call and
	 * repaintGraph hands the current one to the canvas.
	 */
	private ManagerModel managerModel;

	private Composite parent;

	private int fontSize = 11;
	private double xMinimum;
	private double xMaximum;
	private double yMinimum;
	private double yMaximum;
	private double xGridInterval;
	private double yGridInterval;
	private int lineWidth = 1;
	private int axisLineWidth = 1;
	/**
	 * Sent to the canvas by repaintGraph only while auto scale is off; setScale forwards them at
	 * once.
	 */
	private double xScale = 0.05;
	private double yScale = 0.05;
	/**
	 * Starts empty rather than null, but setLineNames(String[]) stores whatever array it gets, and
	 * isNameInitializing allows for null.
	 */
	private String[] lineNames = new String[0];
	private boolean autoScale = true;
	/**
	 * Set by both setLineNames methods and cleared only by repaintGraph; while true,
	 * calcAxisInformation leaves all axis values untouched.
	 */
	private boolean justReploting = false;

	/**
	 * 与えられた親のコンポーネント内に生成する。
	 * 
	 * @param parent 配置する領域
	 */
	public TimeGraphComposite(Composite parent) {
		this.parent = parent;
		// The canvas is a child of parent, so close, which disposes parent, removes it too.
		this.canvas = new TimeGraphCanvas(this.parent);

		this.canvas.setEditPartFactory(new TimeLineEditPartFactory());
		// An empty model lets clearData and repaintGraph run before any data has been exported.
		this.managerModel = new ManagerModel();
	}

	/**
	 * グラフにデータを追加する。
	 * 
	 * @param dataLength データ数。引数x, yの実データよりも小さくなっても良いが、大きくせずに使用する
	 * @param x x軸のデータ 時点の数字が入っている
	 * @param y y軸のデータ
	 */
	public void exportData(int dataLength, DoubleMatrix x, DoubleMatrix y) {
		// Given to each TimeLineModel as the index of the last point, so 100 points give 99.
		int dataNumber = dataLength - 1;
		// A fresh model each call means lines from earlier data never remain next to new ones.
		this.managerModel = new ManagerModel();
		for(int j = 0; j < y.getRowSize(); j++) {
			double[] xx = new double[dataLength];
			double[] yy = new double[dataLength];
			for(int i = 0; i < dataLength; i++) {
				// DoubleMatrix is read 1-based here: x element i+1 and y row j+1, column i+1, so
				// dataLength must not exceed the columns actually present.
				xx[i] = x.getDoubleElement(i + 1);
				yy[i] = y.getDoubleElement(j + 1, i + 1);
			}
			TimeLineModel timeLineModel = new TimeLineModel(xx, yy, new double[] {this.xMinimum, this.xMaximum}, new double[] {this.yMinimum, this.yMaximum}, new double[] {
					this.xGridInterval, this.yGridInterval}, dataNumber);
			// Each line is keyed by its row number j with 0 as the second index.
			SystemInputOutputKey key = new SystemInputOutputKey(j, 0);
			timeLineModel.setSystemInputOutputKey(key);
			DisplayModel displayModel = new DisplayModel();
			displayModel.setExpressionModel(timeLineModel);
			this.managerModel.addChild(displayModel);
			// Colors cycle through the six entries, so the seventh line is red again.
			Color drawingColor = LINE_COLORS[(this.managerModel.getChildren().size() - 1) % LINE_COLORS.length];
			displayModel.setColor(drawingColor);
		}
		repaintGraph();
	}

	/**
	 * 軸情報初期化
	 * 
	 * @param x x軸のデータ
	 * @param y y軸のデータ
	 */
	public void calcAxisInformation(DoubleMatrix x, DoubleMatrix y) {
		if(!this.justReploting) {
			if(this.autoScale) {
				// The time axis uses the raw data minimum and maximum without rounding; each
				// setter recomputes the grid interval, and the next line sets it once more with
				// both limits known.
				setXMinimum(x.min().doubleValue());
				setXMaximum(x.max().doubleValue());
				setXGridInterval(getGridIntervalCandidate(this.xMinimum, this.xMaximum));
			} else {
				// Re-applies the stored limits through the setters so the canvas receives them;
				// because those setters recompute the grid interval whenever a canvas exists,
				// getXGridInterval() then returns that recomputed value.
				setXMinimum(getXMinimum());
				setXMaximum(getXMaximum());
				setXGridInterval(getXGridInterval());
			}

			if(this.autoScale) {
				// The response axis is widened to tidy values: data from -3 to 47 gives limits -10
				// and 50 with a grid interval of 10.
				setYMinimum(getMinimumCandidate(y));
				setYMaximum(getMaximumCandidate(y));
				setYGridInterval(getGridIntervalCandidate(this.yMinimum, this.yMaximum));
			} else {
				setYMinimum(getYMinimum());
				setYMaximum(getYMaximum());
				setYGridInterval(getYGridInterval());
			}
		}
	}

	/**
	 * 内容をクリアする。
	 */
	public void clearData() {
		// Only empties the current model's children; nothing is redrawn until repaintGraph.
		this.managerModel.getChildren().clear();
	}

	/**
	 * グラフの再描画を行う。
	 */
	public void repaintGraph() {
		// Ranges and grid intervals go to the canvas before the model and the style settings.
		this.canvas.createTimeContents(new double[] {this.xMinimum, this.xMaximum}, new double[] {this.yMinimum, this.yMaximum}, new double[] {this.xGridInterval, this.yGridInterval});
		this.canvas.setManagerModel(this.managerModel);
		this.canvas.setFontSize(this.fontSize);
		this.canvas.setAxisLineWidth(this.axisLineWidth);
		this.canvas.setLineWidth(this.lineWidth);
		this.canvas.setLineName(this.lineNames);
		// The stored scale is passed on only in manual mode.
		if(!this.autoScale) {
			this.canvas.setScale(new double[] {this.xScale, this.yScale});
		}
		this.justReploting = false;
	}

	/**
	 * オートスケールを設定する
	 * 
	 * @param autoScale オートスケールを行う場合はtrue、行わない場合はfalse
	 */
	public void setAutoScale(boolean autoScale) {
		this.autoScale = autoScale;
	}

	/**
	 * オートスケールを行うかを返す
	 * 
	 * @return オートスケールを行う場合はtrue、行わない場合はfalse
	 */
	public boolean isAutoScale() {
		return this.autoScale;
	}

	/**
	 * 線の名前を初期化するかをかえす
	 * 
	 * @param lineSize 線の本数
	 * @return 初期化する場合はtrue,しない場合はfalse
	 */
	public boolean isNameInitializing(int lineSize) {
		// 線の本数が異なれば初期化を行う
		return this.lineNames == null || this.lineNames.length != lineSize;
	}

	/**
	 * グラフを消す。
	 */
	public void close() {
		// Disposes the caller's parent composite, not only this graph's canvas.
		this.parent.dispose();
	}

	/**
	 * カンバスのアクティブを取得する。
	 * 
	 * @return カンバスがない場合はfalse
	 */
	public boolean isActive() {
		// The constructor assigns the canvas, so this is false only if that field is null.
		if(this.canvas == null) {
			return false;
		}
		return true;
	}

	/**
	 * 線の名前の設定
	 * 
	 * @param lineSize 線の本数
	 * @param lineName 線の名前
	 */
	public void setupLineNames(int lineSize, String lineName) {
		// Names already present are kept up to the new count; for example old names a and b,
		// lineSize 4 and lineName y give a, b, y3, y4.
		String[] oldLineNames = this.lineNames;

		// 既存の名前は引き継ぐ。
		this.lineNames = new String[lineSize];
		int oldLineSize = 0;
		if(oldLineNames != null) {
			oldLineSize = oldLineNames.length;
			System.arraycopy(oldLineNames, 0, this.lineNames, 0, Math.min(lineSize, oldLineSize));
		}

		// With one line the first entry is overwritten by the bare name even if an old name was
		// kept.
		if(lineSize == 1) {
			// 一本線の場合は番号を付けない。
			this.lineNames[0] = lineName;
		} else {
			// Starts after the kept names; when the count shrinks, nothing is added and the array
			// is simply cut short.
			for(int i = oldLineSize; i < lineSize; i++) {
				this.lineNames[i] = lineName + (i + 1);
			}
		}
	}

	/**
	 * 線の名前の設定
	 * 
	 * @param index 番号
	 * @param name 名前
	 */
	public void setLineNames(int index, String name) {
		// index must lie inside the current name array.
		this.lineNames[index] = name;
		this.justReploting = true;
		if(this.canvas != null) {
			this.canvas.setLineName(this.lineNames);
		}
	}

	/**
	 * 線名称の設定
	 * 
	 * @param lineNames 線名称の配列
	 */
	public void setLineNames(String[] lineNames) {
		this.lineNames = lineNames;
		this.justReploting = true;
		if(this.canvas != null) {
			this.canvas.setLineName(this.lineNames);
		}
	}

	/**
	 * 線の名前の配列を返す
	 * 
	 * @return 線の名前の配列
	 */
	public String[] getLineNames() {
		return this.lineNames;
	}

	/**
	 * 軸情報を再計算せずに再描画するかを返す。
	 * 
	 * @return 再計算せずに再描画する場合はtrue
	 */
	public boolean isJustReploting() {
		return this.justReploting;
	}

	/**
	 * xの最小値を設定する。
	 * 
	 * @param minimum xの最小値
	 */
	public void setXMinimum(double minimum) {
		// Changing a limit replaces any grid interval set earlier by recomputing it from the new
		// range; calling this before setXMaximum uses the old maximum.
		this.xMinimum = minimum;
		if(this.canvas != null) {
			this.canvas.setXRange(this.xMinimum, this.xMaximum);
			this.canvas.setAxisXRange(this.xMinimum, this.xMaximum);
			setXGridInterval(getGridIntervalCandidate(this.xMinimum, this.xMaximum));
		}
	}

	/**
	 * xの最大値を設定する。
	 * 
	 * @param maximum xの最大値
	 */
	public void setXMaximum(double maximum) {
		this.xMaximum = maximum;
		if(this.canvas != null) {
			this.canvas.setXRange(this.xMinimum, this.xMaximum);
			this.canvas.setAxisXRange(this.xMinimum, this.xMaximum);
			setXGridInterval(getGridIntervalCandidate(this.xMinimum, this.xMaximum));
		}
	}

	/**
	 * xの最大値を返す。
	 * 
	 * @return プロットで使用されているxの最大値
	 */
	public double getXMaximum() {
		return this.xMaximum;
	}

	/**
	 * xの最小値を返す。
	 * 
	 * @return プロットで使用されているxの最小値
	 */
	public double getXMinimum() {
		return this.xMinimum;
	}

	/**
	 * yの最小値を設定する。
	 * 
	 * @param minimum yの最小値
	 */
	public void setYMinimum(double minimum) {
		this.yMinimum = minimum;
		if(this.canvas != null) {
			this.canvas.setYRange(this.yMinimum, this.yMaximum);
			this.canvas.setAxisYRange(this.yMinimum, this.yMaximum);
			setYGridInterval(getGridIntervalCandidate(this.yMinimum, this.yMaximum));
		}
	}

	/**
	 * yの最大値を設定する。
	 * 
	 * @param maximum yの最大値
	 */
	public void setYMaximum(double maximum) {
		this.yMaximum = maximum;
		if(this.canvas != null) {
			this.canvas.setYRange(this.yMinimum, this.yMaximum);
			this.canvas.setAxisYRange(this.yMinimum, this.yMaximum);
			setYGridInterval(getGridIntervalCandidate(this.yMinimum, this.yMaximum));
		}
	}

	/**
	 * yの最小値を返す。
	 * 
	 * @return プロットで使用されているyの最小値
	 */
	public double getYMinimum() {
		return this.yMinimum;
	}

	/**
	 * yの最大値を返す。
	 * 
	 * @return プロットで使用されているyの最大値
	 */
	public double getYMaximum() {
		return this.yMaximum;
	}

	/**
	 * グリッドの間隔の設定
	 * 
	 * @param interval グリッドの間隔
	 */
	public void setXGridInterval(double interval) {
		this.xGridInterval = interval;
		if(this.canvas != null) {
			// Both intervals are always sent together, so the other axis's current value is
			// re-sent as well.
			this.canvas.setGridWidth(this.xGridInterval, this.yGridInterval);
			this.canvas.setAxisGridWidth(this.xGridInterval, this.yGridInterval);
		}
	}

	/**
	 * グリッド間隔を返す。
	 * 
	 * @return プロットで使用されているxのグリッド間隔
	 */
	public double getXGridInterval() {
		return this.xGridInterval;
	}

	/**
	 * グリッドの間隔の設定
	 * 
	 * @param interval グリッドの間隔
	 */
	public void setYGridInterval(double interval) {
		this.yGridInterval = interval;
		if(this.canvas != null) {
			this.canvas.setGridWidth(this.xGridInterval, this.yGridInterval);
			this.canvas.setAxisGridWidth(this.xGridInterval, this.yGridInterval);
		}
	}

	/**
	 * グリッド間隔を返す。
	 * 
	 * @return プロットで使用されているyのグリッド間隔
	 */
	public double getYGridInterval() {
		return this.yGridInterval;
	}

	/**
	 * グラフの上限値下限値からグリッドのおかれる数を求めて、その数から適切と思われる間隔を返す。
	 * 
	 * @param minimum グラフ座標上の下限値
	 * @param maximum グラフ座標上の上限値
	 * @return 適切と思われるグリッドの間隔
	 */
	private double getGridIntervalCandidate(double minimum, double maximum) {
		// Takes the power of ten at or below half of each bound's magnitude, for example 10 gives
		// 1 and 1 gives 0.1; a zero bound gives 0.
		double maximumScale = maximum == 0d ? 0d : Math.pow(10d, Math.floor(Math.log10(Math.abs(maximum) / 2)));
		double minimumScale = minimum == 0d ? 0d : Math.pow(10d, Math.floor(Math.log10(Math.abs(minimum) / 2)));
		double scaleCandidate = Math.max(minimumScale, maximumScale);
		// When both bounds are zero the unit step 1 is used.
		double scale = 0d == scaleCandidate ? 1d : scaleCandidate;
		int gridNumber;
		// Math.signum of zero is 0, so a range touching zero takes the second branch and adds the
		// steps on each side.
		if(Math.signum(minimum) == Math.signum(maximum)) {
			// 符号が同じ場合
			gridNumber = (int) Math.ceil((Math.abs(maximum - minimum) / scale));
		} else {
			// 0をはさんで符号が違う。
			gridNumber = (int) (Math.ceil(Math.abs(minimum) / scale) + Math.ceil(Math.abs(maximum) / scale));
		}
		// Coarser steps for many divisions; for 0 to 10 the scale is 1, giving 10 divisions and an
		// interval of 2.
		if(20 <= gridNumber) {
			// 枠内に収まるようにグリッドの数を決める。
			return scale * 4d;
		} else if(10 <= gridNumber) {
			if(gridNumber % 3 == 0) {
				return scale * 3d;
			} else {
				return scale * 2d;
			}
		} else if(gridNumber < 2) {
			// Very narrow ranges are split finer: 5 to 6 has scale 1 and one division, five fifths
			// fit, so 0.2 is returned.
			int expectedGridNumber5 = (int) Math.rint((maximum - minimum) / (scale / 5d));
			if(expectedGridNumber5 % 5 == 0) {
				return scale / 5d;
			}
			int expectedGridNumber4 = (int) Math.rint((maximum - minimum) / (scale / 4d));
			if(expectedGridNumber4 >= 4) {
				return scale / 4d;
			} else {
				return scale / 8d;
			}

		} else if(gridNumber < 4) {
			// Two or three divisions are halved; four to nineteen keep or multiply the scale.
			return scale / 2d;
		}
		return scale;
	}

	/**
	 * 軸の上限値の最初の候補を求める。
	 * 
	 * @param data 軸のデータ
	 * @return 軸の上限値の候補
	 */
	private double getMaximumFirstCandidate(DoubleMatrix data) {
		// Rounds the maximum up to a multiple of the scale from getScaleForCandidate: floor on the
		// magnitude of a negative value moves it toward zero, that is up.
		double minimum = data.min().doubleValue();
		double maximum = data.max().doubleValue();
		double scale = getScaleForCandidate(minimum, maximum);
		double t;
		if(maximum < 0) {
			t = Math.floor(Math.abs(maximum) / scale);
		} else {
			t = Math.ceil(Math.abs(maximum) / scale);
		}
		// Flat data would give a zero-width range, so the bound moves one more step up, and in the
		// minimum counterpart one step down.
		if(minimum == maximum) {
			t += maximum < 0 ? -1d : 1d;
		}
		return (maximum < 0 ? -t : t) * scale;
	}

	/**
	 * 軸の下限値の最初の候補を求める。
	 * 
	 * @param data 軸のデータ
	 * @return 軸の下限値の候補
	 */
	private double getMinimumFirstCandidate(DoubleMatrix data) {
		double minimum = data.min().doubleValue();
		double maximum = data.max().doubleValue();
		double scale = getScaleForCandidate(minimum, maximum);
		double t;
		if(minimum < 0) {
			// Rounds the minimum down: ceil on the magnitude of a negative value moves it away
			// from zero.
			t = Math.ceil(Math.abs(minimum) / scale);
		} else {
			t = Math.floor(Math.abs(minimum) / scale);
		}
		if(minimum == maximum) {
			t += minimum < 0 ? 1d : -1d;
		}
		return (minimum < 0 ? -t : t) * scale;
	}

	/**
	 * グリッド間隔に合わせた、きりが良さそうな軸の上限値を求める。
	 * 
	 * @param data 軸のデータ
	 * @return 軸の上限値
	 */
	private double getMaximumCandidate(DoubleMatrix data) {
		double maximumCandidate = getMaximumFirstCandidate(data);
		double minimumCandidate = getMinimumFirstCandidate(data);
		// The rounded bounds choose the grid interval, then the maximum is pushed up to a multiple
		// of it: -3 and 47 give interval 10 and maximum 50.
		double gridCandidate = getGridIntervalCandidate(minimumCandidate, maximumCandidate);
		return Math.ceil(maximumCandidate / gridCandidate) * gridCandidate;
	}

	/**
	 * グリッド間隔に合わせた、きりが良さそうな軸の下限値を求める。
	 * 
	 * @param data 軸のデータ
	 * @return 軸の下限値
	 */
	private double getMinimumCandidate(DoubleMatrix data) {
		double maximumCandidate = getMaximumFirstCandidate(data);
		double minimumCandidate = getMinimumFirstCandidate(data);
		double gridCandidate = getGridIntervalCandidate(minimumCandidate, maximumCandidate);
		// Same interval as the maximum, rounded down: -3 becomes -10.
		return Math.floor(minimumCandidate / gridCandidate) * gridCandidate;
	}

	/**
	 * スケールの値を求める
	 * 
	 * @param minimum データの最小値
	 * @param maximum データの最大値
	 * @return 最小値と最大値の桁から求めたスケールの大きい方
	 */
	private double getScaleForCandidate(double minimum, double maximum) {
		double minimumMagnitude = Math.abs(minimum);
		double maximumMagnitude = Math.abs(maximum);
		// One tenth of each bound's power of ten, for example 47 gives 1 and -3 gives 0.1; zero
		// gives 0.1, and the larger value is kept.
		double maximumScale = maximumMagnitude == 0 ? 0.1 : Math.pow(10, Math.floor(Math.log10(maximumMagnitude))) / 10d;
		double minimumScale = minimumMagnitude == 0 ? 0.1 : Math.pow(10, Math.floor(Math.log10(minimumMagnitude))) / 10d;
		double scale = minimumScale < maximumScale ? maximumScale : minimumScale;
		return scale;
	}

	/**
	 * グリッドの表示、非表示を設定
	 * 
	 * @param gridVisible T:表示 F:非表示
	 */
	public void setGridVisible(boolean gridVisible) {
		if(this.canvas != null) {
			this.canvas.setGridVisible(gridVisible);
		}
	}

	/**
	 * グリッドの表示、非表示を返す。
	 * 
	 * @return グリッドを表示する場合はtrue、しない場合はfalse
	 */
	public boolean isGridVisible() {
		// Reports true when no canvas exists.
		if(this.canvas != null) {
			return this.canvas.isGridVisible();
		}
		return true;
	}

	/**
	 * 折線幅の設定
	 * 
	 * @param lineWidth 折線幅
	 */
	public void setLineWidth(int lineWidth) {
		this.lineWidth = lineWidth;
		if(this.canvas != null) {
			this.canvas.setLineWidth(this.lineWidth);
		}
	}

	/**
	 * 折線幅を返す。
	 * 
	 * @return 折線幅
	 */
	public int getLineWidth() {
		return this.lineWidth;
	}

	/**
	 * 軸の線幅の設定
	 * 
	 * @param axisLineWidth 軸の線幅
	 */
	public void setAxisLineWidth(int axisLineWidth) {
		this.axisLineWidth = axisLineWidth;
		if(this.canvas != null) {
			this.canvas.setAxisLineWidth(this.axisLineWidth);
		}
	}

	/**
	 * 軸の線幅を返す。
	 * 
	 * @return 軸の線幅
	 */
	public int getAxisLineWidth() {
		return this.axisLineWidth;
	}

	/**
	 * フォントのサイズを設定する。
	 * 
	 * @param fontSize フォントのサイズ
	 */
	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
		if(this.canvas != null) {
			this.canvas.setFontSize(fontSize);
		}
	}

	/**
	 * フォントのサイズを返す。
	 * 
	 * @return フォントのサイズ
	 */
	public int getFontSize() {
		return this.fontSize;
	}

	/**
	 * 軸のレンジと、表示領域の比率の設定。
	 * 
	 * @param xScale X軸のレンジと、表示領域の比率
	 * @param yScale Y軸のレンジと、表示領域の比率
	 */
	public void setScale(double xScale, double yScale) {
		this.xScale = xScale;
		this.yScale = yScale;
		if(this.canvas != null) {
			// Forwarded immediately regardless of auto scale, while repaintGraph re-sends it only
			// in manual mode.
			this.canvas.setScale(new double[] {this.xScale, this.yScale});
		}
	}

	/**
	 * X軸のレンジと、表示領域の比率をかえす。
	 * 
	 * @return X軸のレンジの、表示領域の比率
	 */
	public double getXScale() {
		return this.xScale;
	}

	/**
	 * Y軸のレンジと、表示領域の比率をかえす。
	 * 
	 * @return Y軸のレンジの、表示領域の比率
	 */
	public double getYScale() {
		return this.yScale;
	}
}
