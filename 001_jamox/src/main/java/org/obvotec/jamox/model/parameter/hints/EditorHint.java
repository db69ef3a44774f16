package org.obvotec.jamox.model.parameter.hints;

/**
 * エディタへのヒントを表すマーカーインターフェースです。
 */
public interface EditorHint {
}
