package org.obvotec.jamox.resource;

/**
 * {@link Resource}インスタンスを作るインターフェースです。
 * 
 */
public interface ResourceFactory {

    /**
     * 指定したロケーションからリソースを作成して返します。
     * 
     * @param location ロケーション (URI)
     * @return 対応するフォーマットのリソース インスタンス
     * @throws InvalidLocationException 解析できないロケーションが指定された場合
     */
    public Resource create(String location) throws InvalidLocationException;
}
