/*
 * Carries three pairs of parallel arrays, each holding failed services and the throwables they
 * raised, for initialization, start and stop. AbstractPlatform fills either the initialization
 * pair or the start and stop pairs, and leaves the others null. The arrays are stored as given,
 * and the getters return those same arrays. Each lookup scans its pair for the service by identity
 * and returns the throwable at the same index. It throws IllegalArgumentException if the service
 * is absent.
 */
package org.obvotec.jamox.platform;

/**
 * サービス群の構成（初期化や状態変更）に関して発生した例外へのアクセサをサポートするクラス。
 * <p>
 * {@link PlatformServicesException}オブジェクトにはメッセージとサービス群の一覧、そして各サービスが発生させた例外が含まれます。
 * </p>
 * 
 * @see Service
 * 
 */
public class PlatformServicesException extends PlatformException {

    private static final long serialVersionUID = -6499532116430245358L;
    /**
     * Index i of a service array matches index i of the exception array in the same pair.
     */
    private Service[] failedServicesWhileInitializing;
    private Throwable[] exceptionWhileInitializing;
    private Service[] failedServicesWhileStarting;
    private Throwable[] exceptionWhileStarting;
    private Service[] failedServicesWhileStopping;
    private Throwable[] exceptionWhileStopping;

    /**
     * {@link PlatformServicesException}のインスタンスを生成します。
     * 
     * @param message
     *        メッセージ
     * @param initializings
     *        初期化に失敗したサービスの一覧
     * @param initializingExceptions
     *        発生した例外の一覧
     * @param starts
     *        状態遷移(起動)に失敗したサービスの一覧
     * @param startExceptions
     *        発生した例外の一覧
     * @param stops
     *        状態遷移(停止)に失敗したサービスの一覧
     * @param stopExceptions
     *        発生した例外の一覧
     */
    public PlatformServicesException(final String message, final Service[] initializings,
            final Throwable[] initializingExceptions, final Service[] starts,
            final Throwable[] startExceptions, final Service[] stops,
            final Throwable[] stopExceptions) {
        super(message);
        this.failedServicesWhileInitializing = initializings;
        this.exceptionWhileInitializing = initializingExceptions;

        this.failedServicesWhileStarting = starts;
        this.failedServicesWhileStopping = stops;

        this.exceptionWhileStarting = startExceptions;
        this.exceptionWhileStopping = stopExceptions;
    }

    /**
     * 初期化に失敗したサービスの一覧を返します。
     * @return　初期化に失敗したサービスの一覧
     */
    public Service[] getFailedServicesWhileInitializing() {
        return this.failedServicesWhileInitializing;
    }

    /**
     * 指定されたサービスが初期化に失敗した時に発生させた例外を返します。
     * @param service サービス
     * @return 発生した例外
     */
    public Throwable getCauseWhileInitializing(final Service service) {
        // The loop runs over the exception array, so the pair must have equal lengths. On a pair
        // left null, such as the start pair of an initialization failure, reading the length
        // throws NullPointerException.
        for(int i = 0; i < this.exceptionWhileInitializing.length; i++) {
            if(this.failedServicesWhileInitializing[i] == service)
                return this.exceptionWhileInitializing[i];
        }

        throw new IllegalArgumentException();
    }

    /**
     * 状態遷移(起動)に失敗したサービスの一覧を返します。
     * @return 状態遷移(起動)に失敗したサービスの一覧
     */
    public Service[] getFailedServicesWhileStarting() {
        return this.failedServicesWhileStarting;
    }

    /**
     * 指定されたサービスが起動時に状態遷移に失敗した時に発生させた例外を返します。
     * @param service サービス
     * @return 発生した例外
     */
    public Throwable getCauseWhileStarting(final Service service) {
        for(int i = 0; i < this.exceptionWhileStarting.length; i++) {
            // The comparison is by identity, so an equal but different service object is not
            // found.
            if(this.failedServicesWhileStarting[i] == service)
                return this.exceptionWhileStarting[i];
        }

        throw new IllegalArgumentException();
    }

    /**
     * 指定されたサービスが停止時に状態遷移に失敗した時に発生させた例外を返します。
     * @param service サービス
     * @return 発生した例外
     */
    public Throwable getCauseWhileStopping(final Service service) {
        for(int i = 0; i < this.exceptionWhileStopping.length; i++) {
            if(this.failedServicesWhileStopping[i] == service)
                return this.exceptionWhileStopping[i];
        }

        throw new IllegalArgumentException();
    }

    /**
     * 状態遷移(停止)に失敗したサービスの一覧を返します。
     * @return 状態遷移(停止)に失敗したサービスの一覧
     */
    public Service[] getFailedServicesWhileStopping() {
        return this.failedServicesWhileStopping;
    }
}
