/*
 * Drives AbstractPlatform through the phases: launch enters the startup phases one by one, and
 * exit enters the exit phases and then marks the platform exited.
 */
package org.obvotec.jamox.platform;

import com.google.inject.Inject;

/**
 * アプリクケーションの各状態変更時にそれに応じたサービスを起動・停止するクラス。
 * 
 */
final class PlatformImpl extends AbstractPlatform {

    /**
     * {@link PlatformImpl}のインスタンスを生成します。
     * @param environment 環境
     */
    @Inject
    PlatformImpl(final Environment environment) {
        super(environment);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void launch() throws PlatformException {
        log.debug("Launching platform...");
        // Enters ordinals 1 to 6 and stops before PRE_EXIT; a second launch throws
        // IllegalStateException, because setCurrentPhase rejects any phase not later than the
        // current one.
        for(final Phase state : Phase.values()) {
            if(state != Phase.DEFAULT) {
                if(state.ordinal() == Phase.EXIT_ORDINAL) {
                    break;
                }
                
                // Lets a listener that calls exit during launch end the launch, because exit sets
                // the flag before this loop moves on.
                if(isExitted()) {
                    break;
                }
                
                setCurrentPhase(state);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void exit() throws PlatformException {
        log.debug("Exiting platform...");
        for(final Phase state : Phase.values()) {
            // Enters PRE_EXIT, EXIT and POST_EXIT in order; if one throws, the rest are skipped
            // and the exited flag stays unset.
            if(state.ordinal() >= Phase.EXIT_ORDINAL) {
                setCurrentPhase(state);
            }
        }

        setExitted();
    }
}
