package org.obvotec.jamox.platform;

/**
 * Platformが満たすべき型構造を表しています。
 * 
 */
public interface Platform {

    /**
     * サービスを取得します。
     * 
     * @return 全てのサービス
     */
    Iterable<Service> getServices();

    /**
     * PlatformおよびServicesを初期化します。
     * <p>
     * SPIを用いるなどして必要なサービスを登録し、最後にそれらを初期化します。
     * 
     * @throws PlatformException
     *             初期化に失敗した場合
     */
    void initialize() throws PlatformException;

    /**
     * PlatformおよびServicesを再度構成しなおします。
     * @throws PlatformException
     *             再構成に失敗した場合
     */
    void reinitialize() throws PlatformException;

    /**
     * Platformの状態遷移などを開始します。
     * @throws PlatformException
     *             状態遷移に失敗した場合
     */
    void launch() throws PlatformException;

    /**
     * Platformを終了状態へ遷移させます。
     * @throws PlatformException
     *             状態遷移に失敗した場合
     */
    void exit() throws PlatformException;
    
    /**
     * Platformの状態遷移のリスナを登録します。
     * @param listener
     *        リスナ
     */
    public void addPlatformListener(PlatformListener listener);

    /**
     * Platformの状態遷移のリスナを解除します。
     * @param listener
     *        リスナ
     */
    public void removePlatformListener(PlatformListener listener);
    
    /**
     * 環境を取得します。
     * @return 環境
     */
    public Environment getEnvironment();

    /**
     * 現在の状態を取得します。
     * @return 現在の状態
     */
    public Phase getPhase();
    
}
