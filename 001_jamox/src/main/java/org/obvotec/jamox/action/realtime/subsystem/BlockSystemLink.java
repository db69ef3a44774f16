/*
 * Turns a block diagram's adjacency matrix of discrete-time systems into lines of matrix-language
 * source text that compute each node's signal once per step. The constructor transposes the matrix
 * so that element (j, i) is the system carrying node i's signal into node j. It also maps
 * user-defined systems to their blocks for naming, and collects state declarations and initial
 * states for linear dynamic blocks. calcNodeValue then keeps folding edges into per-node
 * expression strings, zeroing each edge once it is used, and writes a node's assignment when it
 * has no incoming edges left. Node 0 is the input and the last node is the output. The public
 * getters only format the lists filled during construction.
 */
package org.obvotec.jamox.action.realtime.subsystem;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.block.UserDefinedMatxBlock;
import org.obvotec.jamox.figure.BlockFigure;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.IntMatrix;
import org.obvotec.tool.control.system.DoubleAdjacencyMatrix;
import org.obvotec.tool.control.system.DoubleLinearSystemOperator;
import org.obvotec.tool.control.system.DoubleSystemOperator;
import org.obvotec.tool.control.system.DoubleZeroSystem;
import org.obvotec.tool.control.system.LinearSystemOperator;
import org.obvotec.tool.control.system.UserDefinedSystem;
import org.obvotec.tool.control.system.discrete.DoubleDiscreteDynamicSystem;
import org.obvotec.tool.control.system.discrete.DoubleDiscreteLinearDynamicSystem;
import org.obvotec.tool.control.system.discrete.DoubleUserDefinedDiscreteDynamicSystem;
import org.obvotec.tool.control.system.discrete.DoubleUserDefinedDiscreteStaticSystem;
import org.obvotec.tool.control.system.math.DoubleConstantSystem;

public class BlockSystemLink {
	
	/**
	 * グラフの接続情報
	 */
	private DoubleAdjacencyMatrix matrix;

	/**
	 * ControlSystemとブロックの対応付け
	 */
	private Map<DoubleSystemOperator, BlockModel> cs2blk = new HashMap<DoubleSystemOperator, BlockModel>();
	
	/**
	 * グラフのノード数 = 行列のサイズ
	 */
	private int nodeSize;
	
	/**
	 * 各ノードの値を格納する配列 
	 */
	private String[] node;
	
	/**
	 * コード出力時のノード定義部分の文字列一覧
	 */
	private List<String> nodeList = new ArrayList<String>();
	
	/**
	 * node初期化部分
	 */
	private List<String> initialNode = new ArrayList<String>();
	
	/**
	 * 出力関数の状態方程式部分の文字列一覧
	 */
	private List<String> stateEquations = new ArrayList<String>();

	/**
	 * 行ヘッダの各行を格納
	 */	
	private List<String> header = new ArrayList<String>();
	
	/**
	 * 出力関数の状態方程式部分の初期化
	 */	
	private List<String> initialize = new ArrayList<String>();

	
	/**
	 * コンストラクタ
	 * 
	 * @param blks DFG内のブロック
	 * @param matrix 隣接行列
	 */
	public BlockSystemLink(List<BlockFigure> blks, DoubleAdjacencyMatrix matrix) {
		this.matrix = matrix;
		// After transposing, row j lists the systems feeding node j and column i lists those
		// leaving node i; every helper below relies on this orientation.
		this.matrix = (DoubleAdjacencyMatrix) this.matrix.transpose();
		
		// node entries stay null until a node's expression is finalized, which is how resolved and
		// unresolved nodes are told apart.
		this.nodeSize = this.matrix.length();
		this.node = new String[this.nodeSize];
		
		/*
		 * cs2blkのセット
		 * UserDefinedMatxBlock 以外のブロックは除外する
		 */
		for (BlockFigure blk : blks) {
			BlockModel block = blk.getRefBlock();
			// Only UserDefinedMatxBlock blocks are registered; getOutputFunction takes block names
			// for user-defined and linear dynamic systems from cs2blk, which only this loop fills.
			if (!(block instanceof UserDefinedMatxBlock))
				continue;
			DoubleSystemOperator system = block.getControlSystem().getSystemOperator();
			if (system instanceof UserDefinedSystem)
				this.cs2blk.put(system, block);
			// Each linear dynamic block gets a declared variable state_<name> and an initializer
			// written from its initial state.
			if (system instanceof DoubleDiscreteLinearDynamicSystem) {
				String blockName = block.getName();
				DoubleMatrix initialState = ((DoubleDiscreteDynamicSystem) system).getInitialState();
				header.add("Matrix state_" + blockName + ";");
				initialize.add("state_" + blockName + " = " +initialState.toMmString() + ";");
			}
		}
		
		calcNodeValue();
		
		// This runs after calcNodeValue, so the output line is the last entry of nodeList; with 4
		// nodes it emits output = node3;
		String outputNodeValue = "output = node" + (nodeSize - 1)+ ";";
		nodeList.add(outputNodeValue);
	}
	
	/**
	 * 隣接行列から各ノードの値を表す文字列を求めます．<br/>
	 * 
	 */
	private void calcNodeValue() {
		DoubleAdjacencyMatrix matrix = this.matrix;

		int nodeNumber = this.nodeSize;
		
		String[] nodeTmpValue = new String[nodeNumber];
		// nodeTmpValue holds each node's partial sum of incoming terms; this sets it to empty for
		// every node touched by an edge and records that node's zero initializer.
		setZeroNodeTmpValue(nodeTmpValue);
		
		/*
		 *   ステップ0：非直達項を含むシステムの出力の計算
		 */
		calcOutputOfNonDirectFeedthroughSystem(matrix, nodeTmpValue);
		// Outputs of systems without direct feedthrough depend only on their state, so they are
		// folded in before any input node is known; this is what lets feedback loops through such
		// blocks resolve.
		setNodeValueOfNoInputNode(matrix, this.node, nodeTmpValue, true);
		
		// Fixed-point loop: step 1 is retried after every success, and steps 2 and 3 run only when
		// step 1 made no progress; the loop ends when a full pass changes nothing.
		while (true) {
			
			/*
			 * ステップ1：計算可能な出力の更新
			 */
			if (calcOutputOfDirectFeedthroughSystem(matrix, this.node, nodeTmpValue, true)) {
				setNodeValueOfNoInputNode(matrix, this.node, nodeTmpValue, true);
				continue;
			}

			/*
			 * ステップ2：行縮約
			 */
			final boolean changed1 = this.contractConstantEdgeForwardRowWise(matrix, nodeTmpValue);
			if (changed1) {
				setNodeValueOfNoInputNode(matrix, this.node, nodeTmpValue, true);
			}

			/*
			 * ステップ3：定数自己ループの解消
			 */
			final boolean changed2 = resolveConstantSelfLoop(matrix, nodeTmpValue);
			if (changed2) {
				setNodeValueOfNoInputNode(matrix, this.node, nodeTmpValue, true);
			}

			if (!changed1 && !changed2) {
				/*
				 * ステップ1に戻ってもそれ以上処理できない場合
				 * (1) ステップ1で処理できるものがなくなった場合
				 * (2) 行縮約(ステップ2)できるものがなくなった場合
				 * (3) 自己ループ定数(純粋な自己ループは処理されている)がある場合
				 *     解消(ステップ3)できるものがなくなった場合
				 * 
				 */
				break;
			}
		}
		
		/* 
		 * ステップ4：処理できないノードだけ抜き出す
		 */
		int[] unknownNode = getUnknownNode(this.node);
		// Every node has a final value, so nodeList is complete and no diagnostics are printed.
		if (unknownNode.length == 0) {
			return;
		}
		
		calcUnknownMinimumNodeValues(matrix, nodeTmpValue, unknownNode);		

		while (calcOutputOfDirectFeedthroughSystem(matrix, this.node, nodeTmpValue, true)) {
			setNodeValueOfNoInputNode(matrix, this.node, nodeTmpValue, true);
		}
		
		// Unresolved nodes remain, so the partial expressions and the generated lines are dumped
		// to standard output.
		printTmpNodeValue(nodeTmpValue);
		this.show();
		return;
	}
	
	/**
	 * 入力を持たないノードに値をセットする
	 * 
	 * @param matrix         
	 * @param nodeValues 
	 * @param nodeTmpValue 
	 * @param skipping
	 */
	private void setNodeValueOfNoInputNode(DoubleAdjacencyMatrix matrix, String[] nodeValues, String[] nodeTmpValue, boolean skipping) {
		int nodeNumber = nodeTmpValue.length;
		// j runs 1-based over nodes; a node qualifies when row j holds only zero systems, meaning
		// every incoming edge has already been folded into nodeTmpValue.
		for (int j = 1; j <= nodeNumber; j++) {
			// With skipping set, a node that is already finalized is not emitted a second time.
			if (skipping && nodeValues[j - 1] != null) {
				continue;
			}
			boolean noSystem = true;
			for (int i = 1; i <= nodeNumber; i++) {
				if (matrix.getElement(j, i) != DoubleZeroSystem.getInstance()) {
					noSystem = false;
				}
			}
			if (noSystem) {
				// Line separators in the accumulated text are removed so each assignment stays on
				// one line.
				nodeValues[j - 1] = nodeTmpValue[j - 1].replaceAll(System.getProperty("line.separator"), "");
				// Node 0 is the diagram input: it is marked known with its accumulated text but
				// emitted as node0 = input; instead.
				if (j == 1) {
					nodeList.add("node" + (j - 1) + " = input;");
					continue;
				} else {
					nodeList.add("node" + (j - 1) + " = " + nodeValues[j - 1] + ";");
				}
			}
		}
	}

	/**
	 * 非直達項を含むシステムの出力の計算
	 * 
	 * @param matrix
	 * @param nodeTmpValue 
	 */
	private void calcOutputOfNonDirectFeedthroughSystem(DoubleAdjacencyMatrix matrix, String[] nodeTmpValue) {
		int nodeNumber = this.nodeSize;

		// row is the destination node and col the source node of each edge scanned.
		for (int row = 1; row <= nodeNumber; row++) {
			for (int col = 1; col <= nodeNumber; col++) {
				
				DoubleSystemOperator system = (DoubleSystemOperator) matrix.getElement(row, col);
				if (system == DoubleZeroSystem.getInstance())				// 結合がない
					continue;
				if (system.hasDirectFeedthrough())							// 非直達項を持つシステムのみ
					continue;
				
				final String output = getOutputFunction(col, system);				
				// Terms are joined with " + ", so two folded edges into one node give text such as
				// outputEquation_a(lc, state_a) + outputEquation_b(lc, state_b).
				if (nodeTmpValue[row - 1].length() == 0) {
					nodeTmpValue[row - 1] = output;
				} else {
					nodeTmpValue[row - 1] = nodeTmpValue[row - 1] + " + " + output;
				}
				// Zeroing the edge marks it as consumed, so later steps and the input-free check
				// in setNodeValueOfNoInputNode ignore it.
				matrix.setElement(row, col, DoubleZeroSystem.getInstance());
			}
		}
	}

	/**
	 * まだ出力の計算されていないノードに対して計算可能な直達項をもつシステムの出力を計算する
	 * 
	 * @param matrix 
	 * @param nodeValues 
	 * @param nodeTmpValue 
	 * @param skip 
	 * 
	 * @return 実際に出力の更新があった場合はtrue，なかった場合はfalse
	 */
	private boolean calcOutputOfDirectFeedthroughSystem(DoubleAdjacencyMatrix matrix, String[] nodeValues, String[] nodeTmpValue, boolean skip) {
		int nodeNumber = nodeTmpValue.length;
		boolean changed = false;

		for (int  j = 1; j <= nodeNumber; j++) {
			if (skip && nodeValues[j - 1] != null) {			// 既に出力を計算済みの部分は計算しなくてもよい
				continue;
			}
			// An edge can only be folded once its source node i has a final value, because its
			// output text reads node(i-1) directly.
			for (int i = 1; i <= nodeNumber; i++) {
				
				String node = nodeValues[i - 1];				// 入力ノードnodeがnullでない = 既に出力が求められている
				DoubleSystemOperator system = (DoubleSystemOperator) matrix.getElement(j, i);	// システムが0で無い = 結合されている
				if (node == null || system == DoubleZeroSystem.getInstance())	// 出力が計算されていなければ計算出来ない
					continue;
				String output = getOutputFunction(i, system);
				if (nodeTmpValue[j - 1].length() == 0) {
					nodeTmpValue[j - 1] = output;
				} else {
					nodeTmpValue[j - 1] = nodeTmpValue[j - 1] + " + " + output;
				}
				// Consumed edges are zeroed; the returned flag tells calcNodeValue to rerun
				// finalization and try this step again.
				matrix.setElement(j , i, DoubleZeroSystem.getInstance());
				changed = true;
			}
		}
		return changed;
	}

	/**
	 * 入力システムに対して出力文字列を取得します
	 * 
	 * @param i
	 * @param system
	 * @return 出力を表す文字列，対応していないシステムの場合は空文字列
	 */
	private String getOutputFunction(int i, DoubleSystemOperator system) {
		// Index i is 1-based while generated names are 0-based, so source index 3 gives node2.
		String inputNodeName = "node" + (i - 1);
		if (system instanceof DoubleUserDefinedDiscreteDynamicSystem) {
			String name = cs2blk.get(system).getName();
			String functionName = "outputEquation_" + name;
			String stateEqName = "stateEquation_" + name;
			String stateName = "state_" + name;

			// Each call for a dynamic system also appends a state update, so one state line is
			// written per folded edge of that system.
			String stateEquation = stateEqName + "(lc, " + stateName + ", " + inputNodeName + ")";
			stateEquations.add(stateName + " = " + stateEquation + ";");
			
			String value;
			// Without direct feedthrough the output function is called without the input node, so
			// this term can be built before that node is known.
			if (system.hasDirectFeedthrough()) {
				value = functionName + "(lc, " + stateName + ", " + inputNodeName + ")";
			} else {
				value = functionName + "(lc, " + stateName + ")";
			}
			return value;

		} else if (system instanceof DoubleUserDefinedDiscreteStaticSystem) {
			String name = cs2blk.get(system).getName();
			String functionName = "outputEquation_" + name;
			String value = functionName + "(lc, " + inputNodeName + ")";
			return value;

		} else if (system instanceof DoubleConstantSystem) {
			DoubleMatrix gain = ((DoubleConstantSystem) system).getGain();
			// A constant edge becomes a gain-times-node product, e.g. gain text G on source index
			// 2 gives G*node1.
			String value = gain.toMmString() + "*node" + (i - 1);
			return value;

		} else if (system instanceof DoubleDiscreteLinearDynamicSystem) {
			// システムより定数行列を抜き出す
			DoubleMatrix A = ((DoubleDiscreteLinearDynamicSystem) system).getA();
			DoubleMatrix B = ((DoubleDiscreteLinearDynamicSystem) system).getB();
			DoubleMatrix C = ((DoubleDiscreteLinearDynamicSystem) system).getC();
			DoubleMatrix D = ((DoubleDiscreteLinearDynamicSystem) system).getD();

			String stateName = "state_" + cs2blk.get(system).getName();

			// The linear state update A*x + B*u goes to stateEquations, while C*x + D*u is
			// returned as the output term.
			String stateEquation = A.toMmString() + "*" + stateName + " + " + B.toMmString() + "*" + inputNodeName;
			stateEquations.add(stateName + " = " + stateEquation + ";");

			String value = C.toMmString() + "*" + stateName + " + " + D.toMmString() + "*" + inputNodeName;
			return value;
		} else {
			// Any other system type contributes an empty term.
			return "";
		}
	}

	/**
	 * 定数のエッジが結合している列について行縮小可能性をチェックし，可能であれば入力ノードを置き換える
	 * 
	 * @param matrix 隣接行列
	 * @param nodeTmpValue 
	 * 
	 * @return 行列に影響を与える処理を行った場合は true
	 */
	private boolean contractConstantEdgeForwardRowWise(DoubleAdjacencyMatrix matrix, String[] nodeTmpValue) {
		// Row contraction bypasses a node reached through a constant gain: edges leaving node row
		// are rewired to leave node column instead, multiplied by that gain.
		int rowNumber = matrix.getRowSize();
		int columnNumber = (rowNumber == 0) ? 0 : matrix.getColumnSize();
		boolean changed = false;
		for (int row = 1; row <= rowNumber; row++) {
			// The method returns at the first node with a self-loop, so rows after it are not
			// examined in this pass.
			boolean hasSelfLoop = matrix.getElement(row, row) != DoubleZeroSystem.getInstance();
			if (hasSelfLoop) {					// 自己ループが存在する場合は処理しない
				return changed;
			}
			COL_LOOP:
			for (int column = 1; column <= columnNumber; column++) {
				// Only a constant edge from node column into node row can be contracted.
				if (!(matrix.getElement(row, column) instanceof DoubleConstantSystem)) {
					continue COL_LOOP;
				}
				
				// Contraction needs either this edge to be node row's only input, or every edge
				// leaving node row to be constant.
				if (!(isAllZeroInRow(matrix, row, column) || isAllConstantOrZeroInColumn(matrix, row))) {
					continue COL_LOOP;
				}
				// For each destination, edges from row and from column may coexist only if both
				// are constant, so that they can be summed into one constant edge.
				if (!isEitherColumnZeroOrBothConstant(matrix, row, column)) {
					continue COL_LOOP;
				}
				// Outgoing edges must be linear or constant, the two types that can be multiplied
				// by a gain below.
				if (!isAllLinearOrConstantOrZeroInColumn(matrix, row)) {
					continue COL_LOOP;
				}

				DoubleConstantSystem gainSystem = (DoubleConstantSystem) matrix.getElement(row, column);
				// Branch where nothing has been accumulated into node row yet.
				if (nodeTmpValue[row - 1].length() == 0) {
					for (int i = 1; i <= rowNumber; i++) {

						final DoubleSystemOperator systemInRow = (DoubleSystemOperator) matrix.getElement(i, row);
						final DoubleSystemOperator systemInColumn = (DoubleSystemOperator) matrix.getElement(i, column);
						
						if (systemInRow == DoubleZeroSystem.getInstance()) {
							continue;
						}
						// The bypass is done only while node row has no input besides column; e.g.
						// gain 2 from a into b and gain 3 from b into c adds 3*2 = 6 to the
						// constant at (c, a), and the b-to-c edge is then zeroed.
						if (isAllZeroInRow(matrix, row, column)) {
								// 行縮約を行う
							if (systemInRow instanceof DoubleConstantSystem && systemInColumn instanceof DoubleConstantSystem) {
								DoubleSystemOperator system = ((DoubleConstantSystem) systemInColumn).add(((DoubleConstantSystem) systemInRow).multiply(gainSystem));
								matrix.setElement(i, column, system);
								
							} else {
								// Element (i, column) is zero here, since the column check forbids
								// a non-constant edge from row beside a nonzero edge from column
								// to the same node, so overwriting it loses nothing.
								DoubleSystemOperator contractedSystem;
								if (systemInRow instanceof DoubleConstantSystem) {
									contractedSystem = ((DoubleConstantSystem) systemInRow).multiply(gainSystem);
								} else {
									contractedSystem = (DoubleSystemOperator) ((DoubleLinearSystemOperator) systemInRow).multiply(gainSystem);
								}
								
								// A contracted edge with direct feedthrough stays as an edge from
								// column; one without is folded at once into node i's text, with
								// column as its input node.
								if (contractedSystem.hasDirectFeedthrough()) {
									matrix.setElement(i, column, contractedSystem);
								} else {
									final String output = getOutputFunction(column, contractedSystem);
									if (nodeTmpValue[i - 1].length() == 0) {
										nodeTmpValue[i - 1] = output;
									} else {
										nodeTmpValue[i - 1] = nodeTmpValue[i - 1] + " + " + output;
									}
									matrix.setElement(i, column, DoubleZeroSystem.getInstance());
								}
							}
							
							changed = true;
							if (isAllZeroInRow(matrix, row, column)) {
								// The rerouted edge from row to i is removed.
								matrix.setElement(i, row, DoubleZeroSystem.getInstance());
							}
						}
					}
				} else if (isAllConstantOrZeroInColumn(matrix, row)) {
					for (int i = 1; i <= rowNumber; i++) {

						final DoubleSystemOperator systemInRow = (DoubleSystemOperator) matrix.getElement(i, row);
						final DoubleSystemOperator systemInColumn = (DoubleSystemOperator) matrix.getElement(i, column);

						if (systemInRow == DoubleZeroSystem.getInstance()) {				// blkと出力の間に結合がない場合
							continue;
						}
						if (isAllZeroInRow(matrix, row, column)) {
							DoubleSystemOperator contractedSystem;
							if (systemInRow instanceof DoubleConstantSystem && systemInColumn instanceof DoubleConstantSystem) {
								contractedSystem = ((DoubleConstantSystem) systemInColumn).add(((DoubleConstantSystem) systemInRow).multiply(gainSystem));
								matrix.setElement(i, column, contractedSystem);

							} else {
								final DoubleSystemOperator system;
								if (systemInRow instanceof DoubleConstantSystem) {
									system = ((DoubleConstantSystem) systemInRow).multiply(gainSystem);
								} else {
									system = (DoubleSystemOperator) ((DoubleLinearSystemOperator) systemInRow).multiply(gainSystem);
								}

								if (system.hasDirectFeedthrough()) {
									matrix.setElement(i, column, system);
								} else {
									final String output = getOutputFunction(column, system);
									if (nodeTmpValue[i - 1].length() == 0) {
										nodeTmpValue[i - 1] = output;
									} else {
										nodeTmpValue[i - 1] = nodeTmpValue[i - 1] + " + " + output;
									}
									matrix.setElement(i, column, DoubleZeroSystem.getInstance());
								}
							}

							DoubleMatrix gain = ((DoubleConstantSystem) systemInRow).getGain();
							String gainNodeValue = gain.toMmString();
							if (nodeTmpValue[i - 1].length() == 0) {
								nodeTmpValue[i - 1] = gainNodeValue;
							} else {
								nodeTmpValue[i - 1] = nodeTmpValue[i - 1] + " + " + gainNodeValue;
							}

							changed = true;
							if (isAllZeroInRow(matrix, row, column)) {
								matrix.setElement(i, row, DoubleZeroSystem.getInstance());
							}
						}
					}
				}
			}
		}
		return changed;
	}

	/**
	 * 指定のインデックス以外がすべてゼロかどうかを判定する
	 * 
	 * @param matrix
	 * @param row
	 * @param column
	 *            行縮約可能と判定された定数係数が入った要素
	 * 
	 * @return すべてゼロの場合は true
	 */
	private static boolean isAllZeroInRow(DoubleAdjacencyMatrix matrix, int row, int column) {
		final int rowNumber = matrix.getRowSize();
		final int columnNumber = (rowNumber == 0) ? 0 : matrix.getColumnSize();

		// Every column of the row except column is checked; with row equal to column this tests
		// whether a node's only remaining input is its self-loop.
		for (int i = 1; i < column; i++) {
			if (matrix.getElement(row, i) != DoubleZeroSystem.getInstance()) {
				return false;
			}
		}
		for (int i = column + 1; i <= columnNumber; i++) {
			if (matrix.getElement(row, i) != DoubleZeroSystem.getInstance()) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 入力列のすべての要素が定数またはゼロかどうかを判定する
	 * 
	 * @param matrix
	 * @param column
	 * 
	 * @return すべて定数またはゼロの場合は true
	 */
	private static boolean isAllConstantOrZeroInColumn(DoubleAdjacencyMatrix matrix, int column) {
		int rowNumber = matrix.getRowSize();

		// After the transpose, a column holds every edge leaving that node.
		for (int i = 1; i <= rowNumber; i++) {
			DoubleSystemOperator system = (DoubleSystemOperator) matrix.getElement(i, column);
			if (system != DoubleZeroSystem.getInstance()) {
				if (!(system instanceof DoubleConstantSystem)) {
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * 各行について，2つの列のどちらかがゼロか，両方とも定数であるかを判定する
	 * 
	 * @param matrix
	 * @param column1
	 * @param column2
	 * 
	 * @return 条件を満たす場合は true
	 */
	private static boolean isEitherColumnZeroOrBothConstant(DoubleAdjacencyMatrix matrix, int column1, int column2) {
		int rowNumber = matrix.getRowSize();
		// For each destination i, a pair of nonzero edges from both source nodes must both be
		// constant; a single nonzero edge of any type passes.
		for (int i = 1; i <= rowNumber; i++) {
			if (matrix.getElement(i, column1) != DoubleZeroSystem.getInstance()) {
				if (matrix.getElement(i, column2) != DoubleZeroSystem.getInstance()) {
					if (!(matrix.getElement(i, column1) instanceof DoubleConstantSystem) || !(matrix.getElement(i, column2) instanceof DoubleConstantSystem)) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * 入力列のすべての要素が線形システムまたは定数またはゼロかどうかを判定する
	 * 
	 * @param matrix
	 * @param column
	 * 
	 * @return 条件を満たす場合は true
	 */
	private static boolean isAllLinearOrConstantOrZeroInColumn(DoubleAdjacencyMatrix matrix, int column) {
		int rowNumber = matrix.getRowSize();

		for (int i = 1; i <= rowNumber; i++) {
			DoubleSystemOperator system = (DoubleSystemOperator) matrix.getElement(i, column);
			if (system != DoubleZeroSystem.getInstance()) {
				// Linear operators and constants are the types that contraction can multiply by a
				// gain.
				if (!(system instanceof LinearSystemOperator) && !(system instanceof DoubleConstantSystem)) {
					return false;
				}
			}
		}

		return true;
	}
	
	/**
	 * 定数自己ループの解消
	 * 
	 * 定数自己ループ以外のつながりがすべてゼロである（純粋な自己ループ）場合のみ処理する <br/>
	 * 
	 * @param matrix
	 *            隣接行列 <br/>
	 * @param nodeTmpValue 
	 * 
	 * @return 行列に影響を与える処理を行った場合は true <br/>
	 *         与えなかった場合は false <br/>
	 */
	private static boolean resolveConstantSelfLoop(DoubleAdjacencyMatrix matrix, String[] nodeTmpValue) {
		final int size = matrix.getRowSize();
		boolean changed = false;
		for (int i = 1; i <= size; i++) {
			// Only a constant self-loop with no other remaining input is handled; its other inputs
			// must already be folded into nodeTmpValue.
			if (!(matrix.getElement(i, i) instanceof DoubleConstantSystem)) {
				continue;
			} else {
				if (!isAllZeroInRow(matrix, i, i)) {
					continue;
				}
			}
			changed = true;

			// システムより定数行列を抜き出す
			final DoubleMatrix D = ((DoubleConstantSystem) matrix.getElement(i, i)).getGain();

			final int s = D.getRowSize();
			// Solving x = D*x + u gives x = (I - D)^-1 * u, so the accumulated sum is wrapped in
			// that inverse; e.g. scalar D = 0.5 yields the factor 2. A solution exists only when I
			// - D is invertible.
			final DoubleMatrix tmpD = DoubleMatrix.unit(s, s).subtract(D).inverse();

			nodeTmpValue[i - 1] = tmpD.toMmString() + "*(" + nodeTmpValue[i - 1] + ")";

			// Removing the loop leaves the row all zero, so the next finalization pass emits this
			// node.
			matrix.setElement(i, i, DoubleZeroSystem.getInstance());
		}
		return changed;
	}
	
	/**
	 * 処理できないnodeの番号をすべて取得する
	 * 
	 * @param values ノードの値
	 * 
	 * @return 処理できないノードが格納されたint型配列
	 */
	private static int[] getUnknownNode(String[] values) {
		int size = values.length;
		
		int count = 0;

		// Two passes size the array exactly; the returned indices are 0-based, unlike matrix
		// indices.
		for (int i = 0; i < size; i++) {		// 処理できないノードをカウント
			if (values[i] == null) {
				count++;
			}
		}

		int[] unknownNode = new int[count];

		int j = 0;
		for (int i = 0; i < size; i++) {		// 処理できないノードを記録
			if (values[i] == null) {
				unknownNode[j++] = i;
			}
		}
		return unknownNode;
	}
	
	/**
	 * ノードサイズを設定します
	 * 
	 * @param nodeTmpValue
	 */
	private void setZeroNodeTmpValue(String[] nodeTmpValue) {
		int size = nodeSize;
		
		// For each edge (j, i), source node i is sized by the system's input size and destination
		// j by its output size; the first edge touching a node writes e.g. node2 = Z(3, 1); for
		// size 3, and nodes touched by no edge keep a null entry.
		for (int i = 1; i <= size; i++) {
			for (int j = 1; j <= size; j++) {
				if (matrix.getElement(j, i) != DoubleZeroSystem.getInstance()) {

					int nodeSizeI = ((DoubleSystemOperator) matrix.getElement(j, i)).getInputSize();
					if (nodeTmpValue[i - 1] == null) {
						initialNode.add("node" + (i - 1) + " = Z(" + nodeSizeI + ", 1);");
						nodeTmpValue[i - 1] = "";
					} else if (((DoubleSystemOperator) matrix.getElement(j, i)).getInputSize() != nodeSizeI) {
						throw new RuntimeException("Node Size Confliction !");
					}

					int nodeSizeJ = ((DoubleSystemOperator) matrix.getElement(j, i)).getOutputSize();
					if (nodeTmpValue[j - 1] == null) {
						initialNode.add("node" + (j - 1) + " = Z(" + nodeSizeJ + ", 1);");
						nodeTmpValue[j - 1] = "";
					} else if (((DoubleSystemOperator) matrix.getElement(j, i)).getOutputSize() != nodeSizeJ) {
						throw new RuntimeException("Node Size Confliction !");
					}
				}
			}
		}
		return;
	}
	
	/**
	 * 処理できないノードのみからなる隣接行列とノードの値を取り出す
	 * 
	 * @param matrix
	 * @param nodeTmpValue 
	 * @param unknownNode
	 */
	private static void calcUnknownMinimumNodeValues(DoubleAdjacencyMatrix matrix, String[] nodeTmpValue, int[] unknownNode) {
		IntMatrix indexMatrix = new IntMatrix(unknownNode);
		DoubleAdjacencyMatrix newAdjacencyMatrix = (DoubleAdjacencyMatrix) matrix.getSubMatrix(indexMatrix, indexMatrix);
		String[] newNodeTmpValue = new String[unknownNode.length];
		
		for(int i = 0; i < unknownNode.length; i++) {
			newNodeTmpValue[i] = nodeTmpValue[unknownNode[i]];
		}
	}

	/**
	 * nodeの数だけ、nodeを定義する文字列を生成します
	 * @return ノード定義の文字列
	 */
	public String printDefineNodeMatrix() {
		final StringWriter mmWriter = new StringWriter();
		try (PrintWriter mmOut = new PrintWriter(mmWriter)) {
			mmOut.print("Matrix ");
			// With three nodes the result is Matrix node0, node1, node2;
			for (int i = 0; i < nodeSize; i++) {
				if (i == 0) {
					mmOut.print("node" + i);
				} else {
					mmOut.print(", node" + i);
				}
			}
			mmOut.print(";");
			return mmWriter.toString();
		}
	}
	
	/**
	 * コード出力時のノード定義部分を生成します
	 * @return ノード定義部分の文字列
	 */
	public String printLinkPart() {
		final StringWriter mmWriter = new StringWriter();
		try (PrintWriter mmOut = new PrintWriter(mmWriter)) {
			// Lines are kept in the order in which nodes were finalized, ending with the output
			// line added by the constructor.
			for (String str : nodeList) {
				mmOut.println(str);
			}
			return mmWriter.toString();
		}
	}
	
	/**
	 * コード出力時のステートの更新部分を生成します
	 * @return ステート更新部分の文字列
	 */
	public String printUpdateStatePart() {
		final StringWriter mmWriter = new StringWriter();
		try (PrintWriter mmOut = new PrintWriter(mmWriter)) {
			for (String str : stateEquations) {
				// State updates come out in the order their output terms were folded, each on one
				// line.
				str = str.replaceAll(System.getProperty("line.separator"), "");
				mmOut.println(str);
			}
			return mmWriter.toString();
		}
	}
	
	/**
	 * ノードを初期化する部分を生成します
	 * @return ノード初期化部分の文字列
	 */
	public String getInitiazeNode() {
		final StringWriter mmWriter = new StringWriter();
		try (PrintWriter mmOut = new PrintWriter(mmWriter)) {
			// One zero initializer per node touched by an edge, in the order setZeroNodeTmpValue
			// first met them.
			for (String str : initialNode) {
				str = str.replaceAll(System.getProperty("line.separator"), "");
				mmOut.println(str);
			}
			return mmWriter.toString();
		}
	}

	/**
	 * Returns one state declaration line per linear dynamic block found by the constructor, e.g.
	 * Matrix state_plant; for a block named plant.
	 */
	public String getHeader() {
		final StringWriter mmWriter = new StringWriter();
		try (PrintWriter mmOut = new PrintWriter(mmWriter)) {
			for (String str : header) {
				str = str.replaceAll(System.getProperty("line.separator"), "");
				mmOut.println(str);
			}
			return mmWriter.toString();
		}
	}
	
	/**
	 * Returns one initial-state assignment per linear dynamic block, in the same order as
	 * getHeader.
	 */
	public String getInitiaze() {
		final StringWriter mmWriter = new StringWriter();
		try (PrintWriter mmOut = new PrintWriter(mmWriter)) {
			for (String str : initialize) {
				str = str.replaceAll(System.getProperty("line.separator"), "");
				mmOut.println(str);
			}
			return mmWriter.toString();
		}
	}
	
	/**
	 * Prints the link and state-update parts to standard output; calcNodeValue calls it when
	 * unresolved nodes remain.
	 */
	public void show() {
		System.out.println(printLinkPart());
		System.out.println(printUpdateStatePart());
	}
	
	/**
	 * nodeTmpValueの中身をすべて出力するメソッド
	 * 
	 * @param nodeTmpValue
	 */
	private static void printTmpNodeValue(String[] nodeTmpValue) {
		// Entries are printed as node<index>:<text>, with 0-based indices matching the generated
		// names.
		int l = nodeTmpValue.length;
		for (int i = 0; i < l; i++) {
			System.out.println("node" + i + ":" + nodeTmpValue[i]);
		}
	}
}
