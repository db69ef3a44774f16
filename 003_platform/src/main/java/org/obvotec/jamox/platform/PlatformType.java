/*
 * Kinds of platform a DefaultEnvironment is created with and reports through getPlatform.
 */
package org.obvotec.jamox.platform;

/**
 * プラットフォームのタイプ。
 * <p>
 * 例えばSWING、RCPなどが考えられる。
 * 
 */
public enum PlatformType {
    SWING,

    CLASSIC,

    RCP,

    TEST
}
