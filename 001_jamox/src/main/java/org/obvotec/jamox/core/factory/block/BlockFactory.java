package org.obvotec.jamox.core.factory.block;

import org.obvotec.jamox.blockdiagram.BlockModel;
import org.obvotec.jamox.core.factory.ElementFactory;
import org.obvotec.jamox.core.model.block.Block;
import org.obvotec.jamox.figure.BlockFigure;
import org.obvotec.jamox.figure.Figure;

/**
 * ブロックファクトリのスーパークラスです.
 * 
 */
public abstract class BlockFactory extends ElementFactory {

  /**
   * コンストラクタです.
   */
  public BlockFactory() {
    // デフォルトコンストラクタ
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final Object create() {
    return createBlockModel();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final Figure createFigure(Object model) {
    // A model that is not a BlockModel fails here with ClassCastException. Null passes the cast
    // and reaches createBlockFigure as null.
    return createBlockFigure((BlockModel)model);
  }

  /**
   * 対応するブロック図形を生成して返します.
   * <P>
   * モデルが設定されていない場合に使用します.
   * </P>
   * 
   * @return 対応するブロック図形
   */
  public final BlockFigure createBlockFigure() {
    // Subclasses must accept a null model here and draw the figure from their own defaults.
    return createBlockFigure(null);
  }

  /**
   * ブロックモデルとブロック図形をもつブロックを新規に生成して返します.
   * <P>
   * モデルが設定されていない場合に使用します.
   * </P>
   * 
   * @return 生成されたブロック
   */
  public final Block createBlock() {
    BlockModel model = createBlockModel();
    // The figure is built from this same model, so the model and figure paired in the Block belong
    // together.
    BlockFigure figure = createBlockFigure(model);

    return new Block(model, figure);
  }

  /**
   * {@link BlockModel}を生成して返します.
   * 
   * @return 生成された{@link BlockModel}
   */
  public abstract BlockModel createBlockModel();

  /**
   * モデルとして設定されたブロックモデルに基づく図形を生成して返します.
   * <P>
   * ブロックモデルに設定されていないプロパティを無視して構いません.
   * このブロックモデルには事前に{@link #createBlockModel()}か{@link #createBlock()}で生成したブロックのモデルを設定して与えて下さい.
   * </P>
   * 
   * @param model モデル
   * @return 生成されたブロック図形
   */
  public abstract BlockFigure createBlockFigure(BlockModel model);
}
