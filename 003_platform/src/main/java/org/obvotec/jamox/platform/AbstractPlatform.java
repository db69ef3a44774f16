/*
 * Drives a set of services through an ordered series of phases and reports each phase change to
 * registered listeners. On initialize, services are discovered through ServiceLoader, each paired
 * with a start and end phase taken from its ServiceLifecycle annotation, then member-injected by
 * Guice and initialized. Each phase change first updates the current phase, then starts the
 * services scheduled to start there, then stops those scheduled to end there, and finally notifies
 * listeners. Service failures do not stop the loops; they are gathered and thrown together as one
 * PlatformServicesException whose message is built by the static helpers at the end. Ordinary
 * changes must move strictly forward in phase order, while forced changes may jump to any phase.
 */
package org.obvotec.jamox.platform;

import com.google.inject.Inject;
import com.google.inject.Injector;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * アプリクリケーションの各状態変更時にそれに応じたサービスを起動・停止するクラス。
 * 
 */
public abstract class AbstractPlatform implements Platform {
    /**
     * The logger is static and keyed on the Platform interface, so every instance and subclass
     * logs under that one category.
     */
    static Log log = LogFactory.getLog(Platform.class);

    /**
     * This becomes true only after initializeServices succeeds, and once it is true
     * registerService refuses new services; reinitialize resets it.
     */
    private boolean initialized = false;
    private Environment environment;
    private ServiceList serviceList;
    private List<PlatformListener> listeners;
    /**
     * The phase starts at DEFAULT and is assigned before any service is started or stopped, so it
     * already holds the target phase even when that change fails.
     */
    private Phase currentPhase = Phase.DEFAULT;
    /**
     * This is set only through setExitted and cleared only by reinitialize.
     */
    private boolean exitted = false;
    /**
     * This is filled by Guice method injection after the constructor runs, and initializeServices
     * dereferences it, so initialize must not run before injection.
     */
    private Injector injector;

    /**
     * {@link AbstractPlatform}のインスタンスを生成します。
     * @param environment 環境
     */
    @Inject
    protected AbstractPlatform(Environment environment) {
        // A null environment is rejected at construction, so getEnvironment never returns null.
        if(environment == null)
            throw new NullPointerException();

        this.listeners = new ArrayList<PlatformListener>();
        this.environment = environment;
        this.serviceList = new ServiceList();
    }

    /**
     * インジェクタをセットします。
     * @param injector インジェクタ
     */
    @Inject
    final void setInjector(Injector injector) {
        // The method is package-private and final, so subclasses can neither call it from other
        // packages nor override how the injector is stored.
        this.injector = injector;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Iterable<Service> getServices() {
        return this.serviceList.getAllServices();
    }

    /**
     * {@inheritDoc}
     */
    public Environment getEnvironment() {
        return this.environment;
    }

    /**
     * {@inheritDoc}
     */
    public Phase getPhase() {
        return this.currentPhase;
    }

    /**
     * リスナを登録します。
     * <p>
     * 同じオブジェクトを同時に二度以上登録する事はできません。
     * 
     * @param listener
     */
    public void addPlatformListener(final PlatformListener listener) {
        // Duplicates are detected with equals through List.contains, so a second equal listener is
        // rejected even if it is a different object.
        if(this.listeners.contains(listener))
            throw new IllegalArgumentException(listener + " was already registered.");

        this.listeners.add(listener);
    }

    /**
     * リスナを解除します。
     * <P>
     * 既に登録されたリスナしか削除する事はできません。
     * 
     * @param listener
     */
    public void removePlatformListener(final PlatformListener listener) {
        // List.remove returns false when no equal listener is present, which is turned into an
        // exception here.
        if(!this.listeners.remove(listener))
            throw new IllegalArgumentException(listener + " was not registered.");
    }

    /**
     * {@inheritDoc}
     */
    public void reinitialize() throws PlatformException {
        // Listeners are cleared first, so the forced phase changes below notify nobody.
        this.listeners.clear();
        this.exitted = false;
        this.initialized = false;

        // When the platform has moved past DEFAULT, every phase whose ordinal is at least
        // EXIT_ORDINAL is forced in enum order, so the services due to stop at those phases are
        // stopped.
        if(getPhase().ordinal() > Phase.DEFAULT.ordinal()) {
            for(final Phase state : Phase.values()) {
                if(state.ordinal() >= Phase.EXIT_ORDINAL) {
                    forceSetCurrentPhase(state);
                }
            }
        }

        // With the list empty, the forced change to DEFAULT starts and stops no service; it only
        // resets the phase so that later forward changes pass the ordering check again.
        this.serviceList.clear();
        forceSetCurrentPhase(Phase.DEFAULT);

        // The services are reloaded from the service providers and initialized afresh.
        initialize();
    }

    /**
     * {@inheritDoc}
     */
    public void initialize() throws PlatformException {
        // A second call after a successful one throws IllegalStateException from registerService
        // as soon as any provider yields a service, because initialized is already true.
        log.info("Loading services via Service Provider Interface...");
        registerAllServicesFromSpi();
        log.debug("Initializing services...");
        initializeServices();
        this.initialized = true;
        log.debug("Finished to initialize services");
    }

    /**
     * Exitted済みか否かを確認します。
     * 
     * @return Exittedした事があるか否か
     */
    protected boolean isExitted() {
        return this.exitted;
    }

    /**
     * Exittedフラグを{@code true}にセットします。
     */
    protected void setExitted() {
        this.exitted = true;
    }

    /**
     * 現在の状態を変更します。
     * 
     * @param phase
     *        状態名
     * @throws PlatformException
     *         状態変更に失敗した場合
     */
    protected void setCurrentPhase(final Phase phase) throws PlatformException {
        // The new phase must have a strictly higher ordinal than the current one. Listeners are
        // told only when no service failed, because a failure throws before
        // firePlatformPhaseChanged runs.
        applyPhaseChangeToServices(phase, false);
        firePlatformPhaseChanged(phase);
    }

    /**
     * 現在の状態を変更します。現在の状態と著しく掛け離れた飛び地の状態にも強制的に遷移します。
     * 
     * @param phase
     *        状態名
     * @throws PlatformException
     *         状態変更に失敗した場合
     */
    protected void forceSetCurrentPhase(final Phase phase) throws PlatformException {
        // The ordering check is skipped, so the phase may stay the same or move backwards, and the
        // services scheduled for that phase still run.
        applyPhaseChangeToServices(phase, true);
        firePlatformPhaseChanged(phase);
    }

    /**
     * サービス群に状態の変更を適用します。
     * 
     * @param state
     *        変更後の状態
     * @param force
     *        強制的に状態変更を行うか否か
     * @throws PlatformServicesException
     *         何らかのサービスの呼び出しに失敗した場合
     */
    private void applyPhaseChangeToServices(final Phase state, final boolean force)
            throws PlatformServicesException {
        if(!force) {
            // For example, with the current phase at ordinal 3, a request for ordinal 3 or lower
            // throws IllegalStateException before any service is touched.
            if(this.currentPhase.ordinal() >= state.ordinal())
                throw new IllegalStateException(MessageFormat.format(
                        "Invalid state sequence \"{0}\" -> \"{1}\".", this.currentPhase, state));
        }

        this.currentPhase = state;

        final List<Service> failedServicesWhileStarting = new ArrayList<Service>();
        final List<Throwable> exceptionsWhileStarting = new ArrayList<Throwable>();

        final List<Service> failedServicesWhileStopping = new ArrayList<Service>();
        final List<Throwable> exceptionsWhileStopping = new ArrayList<Throwable>();

        // サービスを起動
        for(final Service service : this.serviceList.getServicesStartAt(state)) {
            try {
                log.debug("> Starting service " + service.getName());
                service.start();
            } catch(Throwable e) {
                failedServicesWhileStarting.add(service);
                exceptionsWhileStarting.add(e);
            }
        }

        // サービスを停止
        for(final Service service : this.serviceList.getServicesStopAt(state)) {
            try {
                log.debug("> Stopping service " + service.getName());
                service.stop();
            } catch(Throwable e) {
                failedServicesWhileStopping.add(service);
                exceptionsWhileStopping.add(e);
            }
        }

        // The arrays stay parallel: the service at index i in s1 failed with the throwable at
        // index i in e1, and the same holds for s2 and e2.
        final Service[] s1 =
            failedServicesWhileStarting.toArray(new Service[failedServicesWhileStarting.size()]);
        final Throwable[] e1 =
            exceptionsWhileStarting.toArray(new Throwable[exceptionsWhileStarting.size()]);

        final Service[] s2 =
            failedServicesWhileStopping.toArray(new Service[failedServicesWhileStopping.size()]);
        final Throwable[] e2 =
            exceptionsWhileStopping.toArray(new Throwable[exceptionsWhileStopping.size()]);

        if(s1.length > 0 || s2.length > 0) {

            // エラーメッセージを作成
            final String message = generateChangingStateFailureMessage(s1, e1, s2, e2);

            // The two initialization slots are null because this failure came from a phase change.
            throw new PlatformServicesException(message, null, null, s1, e1, s2, e2);
        }
    }

    /**
     * 状態の遷移を各リスナに通知します。
     * 
     * @param state
     */
    private void firePlatformPhaseChanged(final Phase state) {
        // Listeners share one event stamped with the current time in milliseconds and are called
        // in registration order; an exception from one listener propagates and skips those after
        // it.
        final PlatformEvent evt = new PlatformEvent(System.currentTimeMillis(), state);

        for(final PlatformListener listener : this.listeners)
            listener.platformPhaseChanged(evt);
    }

    /**
     * SPI(サービス・プロバイダ・インターフェイス)経由でサービス群をロードし、それらをPlatformに登録します。
     * 
     * @throws PlatformException
     */
    private void registerAllServicesFromSpi() throws PlatformException {
        ServiceLoader<Service> loader;
        Iterator<Service> services;
        try {
            // Providers are looked up with the class loader of the concrete subclass, and any
            // failure in that lookup is wrapped in a PlatformException.
            loader = ServiceLoader.load(Service.class, getClass().getClassLoader());
            services = loader.iterator();
        } catch(Throwable e) {
            throw new PlatformException("Failed to load services.", e);
        }
        log.debug("Loaded service loader.");

        while(services.hasNext()) {
            Service service;
            try {
                // A broken provider entry or a provider that fails to instantiate surfaces here as
                // ServiceConfigurationError and aborts the whole registration.
                service = services.next();
            } catch(ServiceConfigurationError err) {
                throw new PlatformException("Service configuration was invalid.", err);
            }
            log.debug("Loading service life cycle of (" + service + ") ...");
            // The annotation is read from the runtime class of the instance; without it the
            // service lives from PRE_INIT_RESOURCES to POST_EXIT.
            final ServiceLifecycle lifecycle = service.getClass().getAnnotation(ServiceLifecycle.class);

            Phase startState = Phase.PRE_INIT_RESOURCES;
            Phase endState = Phase.POST_EXIT;

            if(lifecycle != null) {
                startState = lifecycle.start();
                endState = lifecycle.end();
            }

            log.debug("Registering service startState and endState ...");
            registerService(service, startState, endState);
        }
    }

    /**
     * Platformに対してサービスを登録します。
     * <p>
     * 同じサービスを同時に二度以上登録する事はできません。
     * <p>
     * 初期化処理(即ち{@link #initialize()}が呼ばれた後にサービスを登録する事はできません。
     * 
     * @param service
     *        登録するサービス
     * @param startState
     *        　サービスを起動する時点の状態名
     * @param endState
     *        　サービスを停止する時点の状態名
     */
    void registerService(final Service service, final Phase startState, final Phase endState) {
        // Registration is allowed only before initialization completes, so every service that
        // initializeServices sees was added beforehand.
        if(this.initialized)
            throw new IllegalStateException("Services and Platform has already been initialized.");

        this.serviceList.add(service, startState, endState);
    }

    /**
     * 登録されている全てのサービスを初期化します。
     * 
     * @throws PlatformServicesException
     *         少なくとも1つのサービスの構成に失敗した場合
     */
    private void initializeServices() throws PlatformException {
        final List<Service> failed = new ArrayList<Service>();
        final List<Throwable> exceptions = new ArrayList<Throwable>();

        // Injection happens before service.initialize so that injected members are ready; both
        // calls share one try, so an injection failure is recorded as an initialization failure
        // and the loop moves on to the next service.
        for(final Service service : this.serviceList.getAllServices()) {
            try {
                log.debug("> Initializing " + service.getName());
                this.injector.injectMembers(service);
                service.initialize();
            } catch(Throwable e) {
                failed.add(service);
                exceptions.add(e);
            }
        }

        if(failed.size() > 0) {
            final Service[] s1 = failed.toArray(new Service[failed.size()]);
            final Throwable[] e1 = exceptions.toArray(new Throwable[exceptions.size()]);
            final String message = generateInitializationFailureMessage(s1, e1);
            log.debug("Failed to initialize service : " + message);
            // The start and stop slots are null because this failure happened during
            // initialization.
            throw new PlatformServicesException(message, s1, e1, null, null, null, null);
        }

        log.debug("Suceeded to initialize services");
    }

    /**
     * サービスの初期化に失敗した場合のエラーメッセージを生成します。
     * 
     * @param initializings
     *        初期化に失敗したサービスの一覧
     * @param initializingExceptions
     *        発生した例外の一覧
     * @return エラーメッセージ
     * @exception IllegalArgumentException
     *            各配列の要素数がが等しくない場合
     */
    private static String generateInitializationFailureMessage(final Service[] initializings,
            final Throwable[] initializingExceptions) {

        // The two arrays must be parallel, pairing each service with its throwable by index.
        if(initializings.length != initializingExceptions.length)
            throw new IllegalArgumentException();

        final StringBuilder sb = new StringBuilder();

        // The message is a header line, then one entry per failure each followed by a newline, and
        // a final blank line.
        sb.append(followingExceptionThrownMessage());
        sb.append("\n");

        for(int i = 0; i < initializings.length; i++) {
            sb.append(generateMessage(initializings[i], initializingExceptions[i], "initializing"));
            sb.append("\n");
        }

        sb.append("\n");

        return sb.toString();
    }

    /**
     * 状態遷移に失敗した場合のエラーメッセージを生成します。
     * 
     * @param starts
     *        状態遷移(起動)に失敗したサービスの一覧
     * @param startExceptions
     *        発生した例外の一覧
     * @param stops
     *        状態遷移(停止)に失敗したサービスの一覧
     * @param stopExceptions
     *        発生した例外の一覧
     * @return エラーメッセージ
     * @exception IllegalArgumentException
     *            各配列の要素数がが等しくない場合
     */
    private static String generateChangingStateFailureMessage(final Service[] starts,
            final Throwable[] startExceptions, final Service[] stops, final Throwable[] stopExceptions) {

        if(starts.length != startExceptions.length)
            throw new IllegalArgumentException();
        if(stops.length != stopExceptions.length)
            throw new IllegalArgumentException();

        final StringBuilder sb = new StringBuilder();

        sb.append(followingExceptionThrownMessage());
        sb.append("\n");

        // Entries for failed starts come first, then those for failed stops, each labelled with
        // its own action word.
        for(int i = 0; i < starts.length; i++) {
            sb.append(generateMessage(starts[i], startExceptions[i], "starting"));
            sb.append("\n");
        }

        for(int i = 0; i < stops.length; i++) {
            sb.append(generateMessage(stops[i], stopExceptions[i], "stopping"));
            sb.append("\n");
        }

        sb.append("\n");

        return sb.toString();
    }

    /**
     * 例外が発生した事を通知するメッセージを返します。
     * 
     * @return メッセージ
     */
    private static String followingExceptionThrownMessage() {
        // The text is looked up by key through Messages.
        return Messages.getString("PlatformImpl.0"); //$NON-NLS-1$
    }

    /**
     * 例外が発生した時に出力するメッセージを生成します。
     * 
     * @param service
     *        例外が発生させたサービス
     * @param throwable
     *        発生した例外
     * @param phase
     *        失敗時のステート名(initializingやstartingを指定する)
     * @return 出力メッセージ文字列
     */
    private static String generateMessage(final Service service, final Throwable throwable,
            final String phase) {
        // A ServiceInvocationException is reported with the class name of its cause but with the
        // wrapper's own message, and without a stack trace.
        if(throwable instanceof ServiceInvocationException) {
            final Throwable cause = throwable.getCause();
            final String exceptionName = cause.getClass().getName();

            return MessageFormat.format(Messages.getString("PlatformImpl.1"), //$NON-NLS-1$
                phase, service.getName(), exceptionName, throwable.getMessage());
        } else {
            // For any other throwable, its own class name and message are formatted, followed by
            // its full stack trace written through a PrintWriter into the StringWriter.
            final String exceptionName = throwable.getClass().getName();

            final StringWriter sw = new StringWriter();
            final PrintWriter printWriter = new PrintWriter(sw);

            printWriter.println(MessageFormat.format(Messages.getString("PlatformImpl.2"), phase, //$NON-NLS-1$
                service.getName(), exceptionName, throwable.getMessage()));
            printWriter.println("Stack Trace:"); //$NON-NLS-1$
            throwable.printStackTrace(printWriter);

            return sw.toString();
        }
    }
}
