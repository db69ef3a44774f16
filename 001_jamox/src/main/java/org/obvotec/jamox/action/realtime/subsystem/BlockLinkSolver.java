/*
 * Turns a subsystem's block diagram into generated code text. It reads the transposed adjacency
 * matrix of systems linking signal nodes, works out an expression for each node, and collects
 * declarations, initialisation, state equations, output equations and external code into string
 * lists. calcNodeValue splits every edge into a part without direct feedthrough, whose outputs are
 * written first. It then resolves the direct-feedthrough part node by node: it propagates settled
 * nodes, folds constant gains into following edges and solves constant self-loops. The getters
 * only hold content after calcNodeValue has run, and getNodeFree and getNodeDestroy also need
 * setNodeNameList to run after it; node 0 is treated as the subsystem input and the last node as
 * its output.
 */
package org.obvotec.jamox.action.realtime.subsystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.obvotec.jamox.action.realtime.MatxUserDefinedSystemCodeGenerator;
import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.model.SystemData;
import org.obvotec.jamox.figure.BlockFigure;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matx.MatxObject;
import org.obvotec.tool.control.system.DoubleAdjacencyMatrix;
import org.obvotec.tool.control.system.DoubleAdjacencyStringMatrix;
import org.obvotec.tool.control.system.DoubleLinearSystemOperator;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.DoubleSystemOperator;
import org.obvotec.tool.control.system.DoubleZeroSystem;
import org.obvotec.tool.control.system.DynamicSystem;
import org.obvotec.tool.control.system.LinearSystemOperator;
import org.obvotec.tool.control.system.UserDefinedSystem;
import org.obvotec.tool.control.system.continuous.DoubleContinuousLinearDynamicSystem;
import org.obvotec.tool.control.system.discrete.DoubleDiscreteLinearDynamicSystem;
import org.obvotec.tool.control.system.math.DoubleConstantSystem;

/**
 * This class solves the block links of a block diagram of the subsystem.
 */
public class BlockLinkSolver {
  /**
   * Keyed by the operator of each block's control system, so getOutputFunction can find the block
   * behind a UserDefinedSystem edge; blocks without a control system are never entered.
   */
  private Map<DoubleSystemOperator, BlockModel> cs2blk = new HashMap<DoubleSystemOperator, BlockModel>();
  /**
   * After the transpose, element (row, column) is the system carrying node column-1 into node
   * row-1; absent edges are the DoubleZeroSystem singleton, which every method tests by identity.
   */
  private DoubleAdjacencyMatrix elements;
  private int nodeSize;
  /**
   * Settled expression of each node; an entry stays null until setNodeValueOfNoInputNode finds no
   * direct-feedthrough edge left into that node.
   */
  private StringNode[] nodeValue;
  /**
   * Zero-initialisation expressions of nodes plus the global-variable parts of user-defined
   * systems; getStateInitialize emits them after initList.
   */
  private List<String> nodeInits = new ArrayList<String>();
  /**
   * Node expressions in the order the nodes were settled, joined by getOutputFunctions.
   */
  private List<String> outputEqList = new ArrayList<String>();
  private List<String> stateEqList = new ArrayList<String>();
  private List<String> initList = new ArrayList<String>();
  private List<String> externalCodeList = new ArrayList<String>();
  /**
   * Holds "Matrix nodeN;" lines and declarations from discrete systems; setNodeNameList later
   * parses every entry.
   */
  private List<String> globalDecList = new ArrayList<String>();
  private List<String> nodeList = new ArrayList<String>();


  /**
   * Constructs a {@link BlockLinkSolver}.
   * 
   * @param systemData system data of the subsystem
   */
  public BlockLinkSolver(SystemData systemData) {
    DoubleAdjacencyStringMatrix adjStrMatrix = systemData.getAdjacencyStringMatrix();
    DoubleSystemBuilder system = new DoubleSystemBuilder(adjStrMatrix);
    this.elements = system.getAdjacencyMatrix(); 
    // Transposing makes rows the destination nodes and columns the source nodes, which every later
    // (row, column) loop relies on: output sizes and sums go to the row node, and "nodeN" inputs
    // name the column node.
    this.elements = (DoubleAdjacencyMatrix) this.elements.transpose();  //行列をトランスポーズ
    this.nodeSize = this.elements.length();
    this.nodeValue = new StringNode[this.nodeSize];
    List<BlockFigure> blkFigures = systemData.getBlockFigureList();
    List<BlockModel> blocks = new ArrayList<BlockModel>();
    BlockFigure figure;
    BlockModel block;
    for(Iterator<BlockFigure> ite = blkFigures.iterator();ite.hasNext();){
      figure = (BlockFigure) ite.next();
      block = figure.getRefBlock();
      // Only blocks with a control system have an operator that can appear as a matrix element.
      if(block.getControlSystem() != null){
        blocks.add(block);
        this.cs2blk.put(block.getControlSystem().getSystemOperator(),block);
      }
    }
  }

  /**
   * 隣接行列とノードを用いて各ノードの値を求める．
   */
  public void calcNodeValue() {
    // A linear dynamic system with direct feedthrough lands in both parts: its A, B, C state part
    // here and its D matrix as a constant gain in the direct part, so summing both outputs into
    // the same node yields Cx + Du.
    DoubleAdjacencyMatrix noDirectMatrix = this.getNonDirectFeedthrouPart(this.elements);   //今考えているサブシステムはnedとも言い換えることができる。つまり、nedの入力信号からの出力信号（出力のある限り）
    DoubleAdjacencyMatrix directMatrix = this.getDirectFeedthroughPart(this.elements); //今考えているサブシステムは、出力に変化を与える入力信号を入力とする本質的に出力フィードバックが存在するもの
    StringNode[] nodeTmpValue = new StringNode[this.nodeSize];  //状態方程式から与えられるノード
    // Must run first, since every later step calls add or isZero on nodeTmpValue entries.
    this.setZeroNodeTmpValue(nodeTmpValue);
    // Outputs of systems without direct feedthrough depend only on their state, so they are
    // written before any node value is known and accumulated into nodeTmpValue.
    this.calcOutputOfNonDirectFeedthroughSystem(noDirectMatrix, nodeTmpValue);
    // Settles every node with no direct-feedthrough input, including node 0, which becomes
    // "input".
    this.setNodeValueOfNoInputNode(directMatrix, this.nodeValue, nodeTmpValue,
        true);
    
    
    while ( true ) {
      // Each pass consumes edges whose source node is settled, then settles nodes left without
      // inputs; it stops on the first pass that consumes nothing.
      while ( true ) {
        if ( !this
            .calcOutputOfDirectFeedthroughSystem(directMatrix, this.nodeValue,
                nodeTmpValue, true) ) {
          break;
        }
        this.setNodeValueOfNoInputNode(directMatrix, this.nodeValue,
            nodeTmpValue, true);
      }
      // Once propagation stalls, the remaining edges lie on chains or loops among unsettled nodes;
      // folding constant gains forward can free some of them.
      boolean changed1 = this
          .contractConstantEdgeForwardRowWise(directMatrix, nodeTmpValue);
      if ( changed1 ) {
        this.setNodeValueOfNoInputNode(directMatrix, this.nodeValue,
            nodeTmpValue, true);
      }

      // Constant self-loops left after folding are solved algebraically, which removes the loop
      // edge.
      boolean changed2 = resolveConstantSelfLoop(directMatrix, nodeTmpValue);
      if ( changed2 ) {
        this.setNodeValueOfNoInputNode(directMatrix, this.nodeValue,
            nodeTmpValue, true);
      }
      
      // When neither rewrite applied, one last propagation runs and the method returns; nodes
      // still blocked keep a null entry in nodeValue.
      if( !changed1 && !changed2){
        while ( true ) {
          if ( !this
              .calcOutputOfDirectFeedthroughSystem(directMatrix, this.nodeValue,
                  nodeTmpValue, true) ) {
            break;
          }
          this.setNodeValueOfNoInputNode(directMatrix, this.nodeValue,
              nodeTmpValue, true);
        }
        return;
      }
    }
  }

  private static void printNodeValue(StringNode[] nodeArray) {
    System.out.println("NODEARRAY");
    for ( int i = 0; i < nodeArray.length; i++ ) {
      if(nodeArray[i]!=null)System.out.println(nodeArray[i].getNodeExpression());
    }
  }
  
  
  /**
   * Scans column by column; each nonzero edge gives its source node a zero vector of the edge's
   * input size and its destination node one of its output size, the first time each node is met.
   * Example: with only edge (3,1), node0 is created from the input size and then node2 from the
   * output size, in that order. Nodes touched by no edge stay null.
   */
  private void setZeroNodeTmpValue(StringNode[] nodeTmpValue) {
    int size = this.nodeSize;
        for(int column=1; column<=size; column++){
            for(int row=1; row<=size; row++){
                if(this.elements.getElement(row, column)!=DoubleZeroSystem.getInstance()){
                    int nodeSize = ((DoubleSystemOperator)this.elements.getElement(row, column)).getInputSize();
                    if(nodeTmpValue[column-1]==null){
                        nodeTmpValue[column-1] = new StringNode(column-1, new DoubleMatrix().createZero(nodeSize, 1));
                        // Recording only on first creation declares and initialises each node
                        // once.
                        this.nodeInits.add(nodeTmpValue[column-1].getNodeExpression());
                        this.globalDecList.add("Matrix node"+(column-1)+";");
                    }else if(((DoubleSystemOperator)this.elements.getElement(row, column)).getInputSize()!=nodeSize){
                        throw new RuntimeException("Node Size Confliction !");
                    }
                    
                    nodeSize = ((DoubleSystemOperator)this.elements.getElement(row, column)).getOutputSize();
                    if(nodeTmpValue[row-1]==null){
                        nodeTmpValue[row-1] = new StringNode(row-1, new DoubleMatrix().createZero(nodeSize, 1));
                        this.nodeInits.add(nodeTmpValue[row-1].getNodeExpression());
                        this.globalDecList.add("Matrix node"+(row-1)+";");
                    }else if(((DoubleSystemOperator)this.elements.getElement(row, column)).getOutputSize()!=nodeSize){
                        throw new RuntimeException("Node Size Confliction !");
                    }
                }
            }
        }
  }



  /**
   * With skip true, only unsettled nodes are examined; a node is settled when its row in the given
   * matrix holds no nonzero entry, and it then shares the StringNode object in nodeTmpValue.
   */
  private void setNodeValueOfNoInputNode(
      DoubleAdjacencyMatrix adjacencyMatrix, StringNode[] localNodeValue,
      StringNode[] nodeTmpValue, boolean skip) {
    int localNodeNumber = nodeTmpValue.length;
    for ( int i = 1; i <= localNodeNumber; i++ ) {
      if ( !skip || localNodeValue[i - 1] == null ) {
        boolean noSystem = true;
        for ( int j = 1; j <= localNodeNumber; j++ ) {
          if ( adjacencyMatrix.getElement(i, j) != DoubleZeroSystem
              .getInstance() ) {
            noSystem = false;
          }
        }
        if ( noSystem ) {
          localNodeValue[i - 1] = nodeTmpValue[i - 1];
          // Index 1 is node 0, the subsystem input, so its value is replaced by "input" whatever
          // terms were accumulated.
          if ( i == 1 ) {
            localNodeValue[i - 1].setValue("input");
          }
          // Settlement order fixes the order of output equation lines.
          this.outputEqList.add(localNodeValue[i - 1].getNodeExpression());
        }
      }
    }
  }
  
  /**
   * Appends the output expression of every edge without direct feedthrough to its destination node
   * and clears that edge in the given matrix.
   */
  private void calcOutputOfNonDirectFeedthroughSystem(
      DoubleAdjacencyMatrix adjacencyMatrix, StringNode[] nodeTmpValue) {
      int size = this.nodeSize;
      for(int row=1; row<=size; row++){
          for(int column=1; column<=size; column++){
              DoubleSystemOperator system = (DoubleSystemOperator)adjacencyMatrix.getElement(row, column);
              if((system!=DoubleZeroSystem.getInstance()) && (system.hasDirectFeedthrough()==false)){
                  // For dynamic and user-defined systems this call also registers declarations,
                  // initialisation and state equations driven by node column-1.
                  String outputFunction = this.getOutputFunction(system, column);
                  nodeTmpValue[row-1] = nodeTmpValue[row-1].add(outputFunction);
                  adjacencyMatrix.setElement(row, column, DoubleZeroSystem.getInstance());
              }
          }
      }
  }
  
  /**
   * Consumes each edge whose destination is unsettled and whose source is settled, returning true
   * if any was consumed so the caller retries. A self-loop on an unsettled node is never consumed
   * here, since its source is unsettled too.
   */
  private boolean calcOutputOfDirectFeedthroughSystem(
      DoubleAdjacencyMatrix adjacencyMatrix, StringNode[] localNodeValue,
      StringNode[] nodeTmpValue, boolean skip) {
    int localNodeNumber = nodeTmpValue.length;
    boolean changed = false;
    for ( int row = 1; row <= localNodeNumber; row++ ) {
      if ( !skip || localNodeValue[row - 1] == null ) {
        for ( int column = 1; column <= localNodeNumber; column++ ) {

          StringNode inputNode = localNodeValue[column - 1];
          DoubleSystemOperator system = (DoubleSystemOperator) adjacencyMatrix
              .getElement(row, column);
          if ( inputNode != null
              && system != DoubleZeroSystem.getInstance() ) {
            String output = this.getOutputFunction(system, column);

            nodeTmpValue[row - 1] = nodeTmpValue[row - 1].add(output);
            adjacencyMatrix.setElement(row, column, DoubleZeroSystem
                .getInstance());
            changed = true;
          }
        }
      }
    }
    return changed;
  }
  
  /**
   * Bypasses a node reached by a constant gain G from node column: each successor k of node row
   * gets its input straight from column, composed with G, and the row→k edge is removed. It
   * returns true when any edge was rewritten.
   */
  private boolean contractConstantEdgeForwardRowWise(
      DoubleAdjacencyMatrix adjacencyMatrix, StringNode[] nodeTmpValue) {
      int rowSize = adjacencyMatrix.getRowSize();
      int columnSize = rowSize == 0 ? 0 : adjacencyMatrix.getColumnSize();
     
      boolean changed = false;
      for(int row=1; row<=rowSize; row++){
          
          // A self-loop on this row ends the whole scan, leaving later rows for the next round
          // after resolveConstantSelfLoop.
          final boolean hasSelfLoop = adjacencyMatrix.getElement(row, row) != DoubleZeroSystem.getInstance();
          // 自己ループ（状態フィードバック）がないものを想定
          if ( hasSelfLoop ) {
            return changed;
          }
          
          for ( int column = 1; column <= columnSize; column++ ) {
            // Requires a constant edge column→row, with either column as the only input of row or
            // all edges leaving row constant. Wherever row and column both feed the same node, the
            // column edge must be constant so the two can be added. Every edge leaving row must be
            // linear, constant or zero.
            if ( adjacencyMatrix.getElement(row, column) instanceof DoubleConstantSystem 
                && (this.isAllZeroInRow(adjacencyMatrix, row, column) 
                    || this.isAllConstantOrZeroInColumn(adjacencyMatrix, row)) 
                && this.isEitherColumnZeroOrBothConstant(adjacencyMatrix, row, column) 
                && this.isAllLinearOrConstantOrZeroInColumn(adjacencyMatrix, row)) {
                  
              DoubleConstantSystem gainSystem = (DoubleConstantSystem) adjacencyMatrix.getElement(row, column);
              DoubleMatrix gain1 = gainSystem.getGain();
              // Nothing else has been added to node row, so its value is exactly G times node
              // column and any successor can read column directly.
              if ( nodeTmpValue[row-1].isZero() ) {
                for ( int k = 1; k <= rowSize; k++ ) {
                  DoubleSystemOperator systemInRow = (DoubleSystemOperator) adjacencyMatrix.getElement(k, row);
                  
                  DoubleSystemOperator systemInColumn = (DoubleSystemOperator) adjacencyMatrix.getElement(k, column);
                  if ( systemInRow != DoubleZeroSystem.getInstance()) {
                    if(this.isAllZeroInRow(adjacencyMatrix, row, column)){
                      
                      // Both constant: the bypass path is added to the existing column→k edge;
                      // with scalar gains 3 on column→row, 2 on row→k and 1 on column→k, the new
                      // column→k gain is 1 + 2·3 = 7.
                      if(systemInRow instanceof DoubleConstantSystem && systemInColumn instanceof DoubleConstantSystem){
                        // 定数と定数．
                        
                        DoubleSystemOperator system = ((DoubleConstantSystem) systemInColumn).add(((DoubleConstantSystem) systemInRow).multiply(gainSystem));
                        adjacencyMatrix.setElement(k, column, system);
                        
                      } else {
                        DoubleSystemOperator contractedSystem;
                        if(systemInRow instanceof DoubleConstantSystem){
                    
                          contractedSystem = ((DoubleConstantSystem) systemInRow).multiply(gainSystem);
                          
                        } else {
                          // 定数と線型（線型と定数も含む）、線型と線型
                          
                          
                          contractedSystem = multiplyGain((DoubleLinearSystemOperator) systemInRow, gain1);
                          
                        }
                        // A composed system that still has direct feedthrough stays an edge for
                        // later propagation; otherwise its output is written into node k now, as
                        // for the non-direct part.
                        if ( contractedSystem.hasDirectFeedthrough() ) {
                          adjacencyMatrix.setElement(k, column, contractedSystem);
                          
                        } else {
                          String output = this.getOutputFunction(contractedSystem, column);
                          
                          nodeTmpValue[k - 1] = nodeTmpValue[k - 1].add(output);
                          adjacencyMatrix.setElement(k, column, DoubleZeroSystem.getInstance());      
                        }
                      }
                      
                      changed = true;
                      // The bypassed row→k edge is removed only while column is still the sole
                      // input of row.
                      if ( this.isAllZeroInRow(adjacencyMatrix, row, column) ) {
                        adjacencyMatrix.setElement(k, row, DoubleZeroSystem
                            .getInstance());
                      }
                    }
                  }
                }
              } else if ( this.isAllConstantOrZeroInColumn(adjacencyMatrix, row) ) {
                /* 定数と定数 */
                for ( int k = 1; k <= rowSize; k++ ) {
                   DoubleSystemOperator systemInRow = (DoubleSystemOperator) adjacencyMatrix.getElement(k, row);
                   
                   DoubleSystemOperator systemInColumn = (DoubleSystemOperator) adjacencyMatrix.getElement(k, column);
                  if ( systemInRow != DoubleZeroSystem.getInstance()) {
                    if(this.isAllZeroInRow(adjacencyMatrix, row, column)){
                      
                      if(systemInRow instanceof DoubleConstantSystem && systemInColumn instanceof DoubleConstantSystem){
                        // 定数と定数．
                        
                        DoubleSystemOperator system = ((DoubleConstantSystem) systemInColumn).add(((DoubleConstantSystem) systemInRow).multiply(gainSystem));
                        adjacencyMatrix.setElement(k, column, system);
                        
                      } else {
                        DoubleSystemOperator contractedSystem;
                        if(systemInRow instanceof DoubleConstantSystem){
                    
                          contractedSystem = ((DoubleConstantSystem) systemInRow).multiply(gainSystem);
                          
                        } else {
                          // 定数と線型（線型と定数も含む）、線型と線型
                          
                          
                          contractedSystem = multiplyGain((DoubleLinearSystemOperator) systemInRow, gain1);
                          
                        }
                        if ( contractedSystem.hasDirectFeedthrough() ) {
                          adjacencyMatrix.setElement(k, column, contractedSystem);
                          
                        } else {
                          String output = this.getOutputFunction(contractedSystem, column);
                          
                          nodeTmpValue[k - 1] = nodeTmpValue[k - 1].add(output);
                          adjacencyMatrix.setElement(k, column, DoubleZeroSystem.getInstance());      
                        }
                      }
                      // The cast holds because isAllConstantOrZeroInColumn made every nonzero edge
                      // leaving row a constant.
                      DoubleMatrix gain2 = ((DoubleConstantSystem) systemInRow).getGain();
                      String gain2MM = ((MatxObject) gain2).toMmString();
                      String gainNodeValue = gain2MM + "*("+ nodeTmpValue[row - 1].getValue()+ ")";
                      gainNodeValue = StringNodeUtil
                      .removeLineSeparator(gainNodeValue);
                      nodeTmpValue[k - 1] = nodeTmpValue[k - 1].add(gainNodeValue);
                      changed = true;
                      if ( this.isAllZeroInRow(adjacencyMatrix, row, column) ) {
                        adjacencyMatrix.setElement(k, row, DoubleZeroSystem
                            .getInstance());
                      }
                    }
                  }
                }
                
              }
              
              
            }
          }
      }
    return changed;
  }

  
  /**
   * A node with constant self-loop D and no other direct input satisfies x = D·x + t, so x = (I −
   * D)⁻¹·t. For scalar D = 0.5, (1 − 0.5)⁻¹ = 2 and the value becomes 2*(t). I − D must be
   * invertible, and clearing the loop edge lets the node be settled.
   */
  private static boolean resolveConstantSelfLoop(DoubleAdjacencyMatrix adjacencyMatrix, StringNode[] nodeTmpValue) {
    int rowSize = adjacencyMatrix.getRowSize();
    boolean changed = false;
    for(int i=1;i<=rowSize;i++){
      DoubleSystemOperator system = (DoubleSystemOperator) adjacencyMatrix.getElement(i, i);
      if(system instanceof DoubleConstantSystem && isAllZeroInRow(adjacencyMatrix, i, i) 
          && system != DoubleZeroSystem.getInstance()) {
        changed = true;
        DoubleMatrix D = ((DoubleConstantSystem) system).getGain();
        // D maps node i onto itself, so its row count sizes the identity matrix.
        int size = D.getRowSize();
        DoubleMatrix tmpD = DoubleMatrix.unit(size, size).subtract(D).inverse();
        String value = tmpD.toMmString()+ "*(" + nodeTmpValue[i-1].getValue() +")";
        value = StringNodeUtil
        .removeLineSeparator(value);
        nodeTmpValue[i-1].setValue(value);
        adjacencyMatrix.setElement(i, i, DoubleZeroSystem.getInstance());
      }
    }
  
    return changed;
  }
  
  /**
   * この列のすべての要素が線形，定数またはゼロ要素であるか確認する．
   */
  private static boolean isAllLinearOrConstantOrZeroInColumn(
      DoubleAdjacencyMatrix adjacencyMatrix, int column) {
    int rowSize = adjacencyMatrix.getRowSize();

    // The argument is a node index, so this checks every edge leaving that node.
    for ( int row = 1; row <= rowSize; row++ ) {
      DoubleSystemOperator system = (DoubleSystemOperator) adjacencyMatrix
          .getElement(row, column);
      if ( system != DoubleZeroSystem.getInstance()
          && !(system instanceof LinearSystemOperator)
          && !(system instanceof DoubleConstantSystem)) {
        return false;
      }
    }
    return true;
  }

  /**
   * 同じ示す列のすべての要素がゼロ要素か各々の列のすべての要素が定数値であるか確認する．
   */
  private static boolean isEitherColumnZeroOrBothConstant(
      DoubleAdjacencyMatrix adjacencyMatrix, int column1, int column2) {
    int rowSize = adjacencyMatrix.getRowSize();

    // Returns false when, for some destination, both entries are nonzero and the entry in column2
    // is not a DoubleConstantSystem.
    for ( int row = 1; row <= rowSize; row++ ) {
      if ( adjacencyMatrix.getElement(row, column1) != DoubleZeroSystem
          .getInstance()
          && adjacencyMatrix.getElement(row, column2) != DoubleZeroSystem
              .getInstance()
          && (!(adjacencyMatrix.getElement(row, column2) instanceof DoubleConstantSystem) || !(adjacencyMatrix
              .getElement(row, column2) instanceof DoubleConstantSystem))) {
        return false;
      }
    }
    return true;
  }

  /**
   * この列のすべての要素がゼロ要素か定数であるか確認する．
   */
  private static boolean isAllConstantOrZeroInColumn(
      DoubleAdjacencyMatrix adjacencyMatrix, int column) {
    int rowSize = adjacencyMatrix.getRowSize();
    for ( int row = 1; row <= rowSize; row++ ) {
      DoubleSystemOperator system = (DoubleSystemOperator) adjacencyMatrix
          .getElement(row, column);

      if ( system != DoubleZeroSystem.getInstance()
          && !(system instanceof DoubleConstantSystem)) {

        return false;
      }
    }
    return true;
  }

  /** 
   * この行のすべての要素がゼロ要素か，指定された列の要素であるか確認する．
   */
  private static boolean isAllZeroInRow(DoubleAdjacencyMatrix adjacencyMatrix,
      int row, int column) {
    // Called with column set to a source node, a true result means that source is the only
    // remaining direct input of the row node; with row equal to column it means only the self-loop
    // remains.
    int rowSize = adjacencyMatrix.getRowSize();
    int columnSize = (rowSize == 0) ? 0 : adjacencyMatrix.getColumnSize();
    for ( int k = 1; k < column; k++ ) {
      if ( adjacencyMatrix.getElement(row, k) != DoubleZeroSystem.getInstance() ) {
        return false;
      }
    }
    for ( int k = column + 1; k <= columnSize; k++ ) {
      if ( adjacencyMatrix.getElement(row, k) != DoubleZeroSystem.getInstance() ) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * For a constant, returns the product of its gain with gain. For a continuous or discrete linear
   * dynamic system, returns a new system of the same kind whose linear system is multiplied by
   * gain; any other type throws IllegalArgumentException.
   */
  private static DoubleSystemOperator multiplyGain(
      DoubleLinearSystemOperator element, DoubleMatrix gain) {
    if ( element instanceof DoubleConstantSystem) {
      final DoubleMatrix gain2 = ((DoubleConstantSystem) element).getGain();
      final DoubleMatrix mulGain = gain2.multiply(gain);
      // An all-zero product becomes the zero singleton, so the identity checks elsewhere treat the
      // edge as absent.
      if ( mulGain.isZero() ) {
        return DoubleZeroSystem.getInstance();
      } else {
        return new DoubleConstantSystem(((DoubleConstantSystem) element).getGain().multiply(gain));
      }
    } else if ( element instanceof DoubleContinuousLinearDynamicSystem ) {
      return new DoubleContinuousLinearDynamicSystem(
          element.getLinearSystem().multiply(gain));
    } else if(element instanceof DoubleDiscreteLinearDynamicSystem){
      return new DoubleDiscreteLinearDynamicSystem(element.getLinearSystem().multiply(gain));
    }
    throw new IllegalArgumentException("Not a linear system.");
  }

  // TODO 異なるシステムを見たらこれを変更すればいい。型を問わないようにするのが理想
  private String getOutputFunction(DoubleSystemOperator system,
      int inputNodeNo) {
    
    // inputNodeNo is the 1-based column, so column 1 yields "node0".
    final String inputNode = "node" + (inputNodeNo - 1);
  
    if ( system instanceof DoubleConstantSystem ) {
      final DoubleMatrix gMatrix = ((DoubleConstantSystem) system).getGain();
      // This changes the format of the gain matrix held by the system, so later string conversions
      // of that matrix use it too.
      gMatrix.setElementFormat("%f");
      final String gMM = ((MatxObject) gMatrix).toMmString();
      String outputFunction = gMM + "*" + inputNode;
      //改行を取り除く
      outputFunction = StringNodeUtil
          .removeLineSeparator(outputFunction);
      return outputFunction;
    } else if ( system instanceof DoubleDiscreteLinearDynamicSystem) {
      //システムはすべて離散時間バージョンに変換されている
      DiscreteLinearDynamicSystemFunctions functions = new DiscreteLinearDynamicSystemFunctions((DoubleDiscreteLinearDynamicSystem)system);
      // Each call appends declaration, initialisation and state equation again, so it must run
      // once per edge.
      this.globalDecList.add(functions.getDecralation());
      this.initList.add(functions.getInitialize());
      this.stateEqList.add(functions.getStateEquation(inputNode));
      String outputFunction = functions.getOutputEquation(inputNode);
      return outputFunction;
    } else if ( system instanceof UserDefinedSystem ) {
      MatxUserDefinedSystemCodeGenerator genereter = new MatxUserDefinedSystemCodeGenerator(this.cs2blk.get(system));
      this.externalCodeList.add(genereter.getExternalCodePart());
      this.initList.add(genereter.getInitializePart());
      // The user-defined global-variable part goes into nodeInits, so it is emitted together with
      // node initialisations.
      this.nodeInits.add(genereter.getGlobalVariablePart());
      this.stateEqList.add(genereter.getStateFunctionPart());
      String outputFunction = genereter.getOutputEquation();
      return outputFunction;
    } else {
      // Any other system type yields null.
      return null;
    }

  }

  private static int[] getUnknownNode(StringNode[] localNodeValue) {
    return null;

  }

  private void calcUnknownMinimumNodeValues(
      DoubleAdjacencyMatrix adjacencyMatrix, StringNode[] nodeTmpValue,
      int[] unknownNode) {

  }

  /**
   * Puts each settled node expression on its own line, then "output = nodeN;" with N = nodeSize −
   * 1, e.g. four nodes give "output = node3;".
   */
  public String getOutputFunctions() {
    String nodes = "";

    final int outputNodeNo = this.nodeSize-1;

    for ( String node : this.outputEqList) {
      nodes += System.getProperty("line.separator") + node;
    }

    String outputNode = "output = node"+outputNodeNo+";";
    nodes = nodes + System.getProperty("line.separator") + outputNode;
    
    return nodes + System.getProperty("line.separator");
  }
  

  /**
   * Each getter below prefixes every entry with a line separator and ends with one more.
   */
  public String getStateEquations() {
    String nodes = "";
    for ( String node : this.stateEqList ) {
      nodes = nodes + System.getProperty("line.separator") + node;
    }
    return nodes + System.getProperty("line.separator");
  }
  
  /**
   * Initialisation from systems comes before the node zero-initialisations and user-defined global
   * parts.
   */
  public String getStateInitialize() {
    String nodes = "";
    for ( String node : this.initList) {
      nodes = nodes + System.getProperty("line.separator") + node;
    }
    for ( String node : this.nodeInits) {
      nodes = nodes + System.getProperty("line.separator") + node;
    }
    return nodes + System.getProperty("line.separator");
  }
  
  public String getStateDecralations() {
    String nodes = "";
    for ( String node : this.globalDecList) {
      nodes = nodes + System.getProperty("line.separator") + node;
    }
    return nodes + System.getProperty("line.separator");
  }
  
  public String getExternalCode() {
    String nodes = "";
    for ( String node : this.externalCodeList) {
      nodes = nodes + System.getProperty("line.separator") + node;
    }
    return nodes + System.getProperty("line.separator");
  }
  
  /**
   * そのステップでのノードの値を決めるような信号伝達、すべてa=0 |a|ij=0のn.e.d^(k)を求める．
   */
  private DoubleAdjacencyMatrix getNonDirectFeedthrouPart(DoubleAdjacencyMatrix matrix){
      // Keeps edges without direct feedthrough, swaps linear dynamic systems with direct
      // feedthrough for a copy without D, and zeroes everything else, such as constants and
      // direct-feedthrough user-defined systems.
      int size = nodeSize;
      DoubleAdjacencyMatrix newMatrix = new DoubleAdjacencyMatrix(size, size);
      for(int row=1; row<=size; row++){
          for(int column=1; column<=size; column++){
              DoubleSystemOperator system = (DoubleSystemOperator)matrix.getElement(row, column);
              if(!system.hasDirectFeedthrough()){
                  newMatrix.setElement(row, column, system);
              } else if(system instanceof LinearSystemOperator && system instanceof DynamicSystem){
                  DoubleSystemOperator newSystem = createStrictlyProperLinearDynamicSystem(system);
                  newMatrix.setElement(row, column, newSystem);
              } else{
                  newMatrix.setElement(row, column, DoubleZeroSystem.getInstance());
              }
          }
      }
      return newMatrix;
  }
  
  /**
   * 直達成分のない離散時間線形動的システムをつくる
   */
  private static DoubleSystemOperator createStrictlyProperLinearDynamicSystem(DoubleSystemOperator system){
      // Keeps A, B and C, drops D and copies the initial state; the cast requires a discrete
      // system.
      DoubleMatrix a = system.getLinearSystem().getA();
      DoubleMatrix b = system.getLinearSystem().getB();
      DoubleMatrix c = system.getLinearSystem().getC();
      final DoubleDiscreteLinearDynamicSystem newSystem = 
                    new DoubleDiscreteLinearDynamicSystem(a,b,c);
      newSystem.setInitialState(((DoubleDiscreteLinearDynamicSystem)system).getInitialState());
      return newSystem;
  }
  
  
  /**
   * v_(k+1)が直達の影響を受ける素子（すなわち定数または直達成分のみの離散時間線形システム）
   */
  private DoubleAdjacencyMatrix getDirectFeedthroughPart(DoubleAdjacencyMatrix matrix){
      // Complement of getNonDirectFeedthrouPart: zero where that part keeps the edge, D alone for
      // linear dynamic systems, and every other direct-feedthrough system unchanged.
      int size = nodeSize;
      DoubleAdjacencyMatrix newMatrix = new DoubleAdjacencyMatrix(size, size);
      for(int row=1; row<=size; row++){
          for(int column=1; column<=size; column++){
              DoubleSystemOperator system = (DoubleSystemOperator)matrix.getElement(row, column);
              if(!system.hasDirectFeedthrough()){
                  
                  newMatrix.setElement(row, column, DoubleZeroSystem.getInstance());
              } else if(system instanceof LinearSystemOperator && system instanceof DynamicSystem){
                  
                  // D carries the instantaneous input-to-output part of the system.
                  DoubleMatrix D = system.getLinearSystem().getD();
                  DoubleSystemOperator newSystem = new DoubleConstantSystem(D);
                  newMatrix.setElement(row, column, newSystem);
              } else{
                  
                  newMatrix.setElement(row, column, system);
              }
          }
      }
      return newMatrix;
  }
  
  public void setNodeNameList(){
      for(String node : this.globalDecList){
          // Strips "Matrix " and the trailing character, so "Matrix node2;" yields "node2"; every
          // declaration must have this form. Each call appends again, so it should run once, after
          // calcNodeValue.
          this.nodeList.add(node.substring("Matrix ".length(),node.length()-1));
      }
  }
  
  public String getNodeFree() {
    String nodes = "";
    for ( String node : this.nodeList) {
      // One "MatFree(name);" line per recorded name, plus a final blank line.
      nodes += "MatFree("+node+");"+ System.getProperty("line.separator") ;
    }
    return nodes + System.getProperty("line.separator");
}
  
  public String getNodeDestroy() {
    String nodes = "";
    for ( String node : this.nodeList) {
      // Same shape as getNodeFree, with MatDestroy.
      nodes += "MatDestroy("+ node+");"+ System.getProperty("line.separator");
    }
    return nodes + System.getProperty("line.separator");
}
  
  
}
