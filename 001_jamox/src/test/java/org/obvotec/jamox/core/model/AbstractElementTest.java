/*
 * Checks the static ID counter of AbstractElement: new elements get distinct IDs starting at the
 * value set, and setting an element's ID moves nextId past it but never lowers it.
 */
package org.obvotec.jamox.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * {@link AbstractElement}のIDが読み込みや貼り付けの後も重複しないことを確かめます。
 */
public class AbstractElementTest {

  /**
   * An empty anonymous subclass, so the abstract class can be instantiated directly.
   */
  private static AbstractElement create() {
    return new AbstractElement() {
    };
  }

  @Test
  public void idsStayUniqueAfterLoadingAndReset() {
    AbstractElement.setCurrentId(1);
    AbstractElement a = create();
    AbstractElement b = create();
    assertEquals(1, a.getId());
    assertNotEquals(a.getId(), b.getId());

    // 読み込んだ要素のIDはもう割り当てられない
    AbstractElement loaded = create();
    loaded.setId(100);
    assertTrue(AbstractElement.nextId() > 100);
    assertTrue(create().getId() > 100);

    // 小さいIDを読み込んでもカウンタは戻らない
    create().setId(5);
    assertTrue(AbstractElement.nextId() > 100);
  }
}
