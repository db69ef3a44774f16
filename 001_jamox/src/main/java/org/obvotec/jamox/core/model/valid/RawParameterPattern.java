package org.obvotec.jamox.core.model.valid;

/**
 * 入力文字列をそのまま値として扱うパターンを示すマーカーインターフェース。
 *
 */
public interface RawParameterPattern {
}
