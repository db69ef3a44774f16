/*
 * Environment whose every getter returns null. PlatformModule binds it as the singleton
 * Environment, so code using those bindings gets a null OS, platform type, architecture and home
 * paths.
 */
package org.obvotec.jamox.platform;

/**
 * null情報を提供する標準的なクラス。
 * @see Environment
 * 
 */
class NullEnvironment implements Environment {

    /**
     * {@inheritDoc}
     */
    @Override
    public OS getOS() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PlatformType getPlatform() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public VMArchitecture getVMArchitecture() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getJamoxHome() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getJamoxUserHome() {
        return null;
    }
}
