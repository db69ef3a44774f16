package org.obvotec.jamox.platform;

/**
 * {@link Platform}から呼び出されるサービスの共通な構造を表しています。。
 * <p>
 * アプリケーションの状態が変更された時に状態変更に応じて自動的に以下のメソッドのいずれかが呼び出されます。
 * <p>
 * s 一度だけ {@link #initialize()} メソッドが呼び出されます。 s {@link Platform}が起動した時に自動的に
 * {@link #start()} メソッドが呼び出されます。 s {@link Platform}が停止される時・停止された時に自動的に
 * {@link #stop()} メソッドが呼び出されます。
 * 
 * <prev>
 * サービスオブジェクトは呼び出された順（つまり開始状態が小さい順）に初期化されているものとします。
 * 
 * @see Platform
 * 
 */
public interface Service {

    /**
     * サービスに名前を付けます。
     * 
     * @return サービスの名前
     */
    String getName();

    /**
     * サービスの初期化処理を行います。
     * 
     * @throws ServiceInvocationException
     *             サービスが初期化できなかった場合
     */
    void initialize() throws ServiceInvocationException;

    /**
     * サービス動作の開始時に呼び出されます。
     * 
     * @throws ServiceInvocationException
     *             サービスの開始に失敗した場合
     */
    void start() throws ServiceInvocationException;

    /**
     * サービス動作の停止時に呼び出されます。
     * 
     * @throws ServiceInvocationException
     *             サービスの停止に失敗した場合
     */
    void stop() throws ServiceInvocationException;
}
