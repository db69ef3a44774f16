package org.obvotec.jamox.platform;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * サービスが有効になる状態をサービスのクラスに対して指示するアノテーション。
 * <p>
 * {@link Service#start()}を呼び出す状態を{@link #start()}で指定し、{@link Service#stop()}を呼び出す状態を{@link #end()}で指定します。
 * <p>
 * {@link Service#start()}と{@link Service#stop()}は遷移したいくつかの状態に対して複数回呼び出される場合があります。
 * <p>
 * {@link #start()}及び{@link #end()}とも1つのステートしか入力出来ません。
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ServiceLifecycle {

    /**
     * サービスを起動する状態を設定します。
     * @return 起動する状態
     */
    Phase start();

    /**
     * サービスを停止する状態を設定します。
     * @return 停止する状態
     */
    Phase end();
}
