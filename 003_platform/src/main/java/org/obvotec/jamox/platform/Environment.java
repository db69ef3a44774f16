package org.obvotec.jamox.platform;

/**
 * 各環境（OS・VMアーキテクチャ・Jamoxのインストールディレクトリ）を提供する事が要求されるクラス。
 * 
 */
public interface Environment {

    /**
     * OSを取得します。
     * @return OS
     */
    OS getOS();

    /**
     * プラットフォームタイプを取得します。
     * @return プラットフォームタイプ
     */
    PlatformType getPlatform();

    /**
     * VMのアーキテクチャを取得します。
     * @return VMのアーキテクチャ
     */
    VMArchitecture getVMArchitecture();

    /**
     * Jamoxのホームを取得します。
     * @return Jamoxのホーム
     */
    String getJamoxHome();

    /**
     * Jamoxのユーザホームを取得します。
     * @return Jamoxのユーザホーム
     */
    String getJamoxUserHome();
}
