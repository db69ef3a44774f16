package org.obvotec.jamox.platform;

import com.google.inject.AbstractModule;
import com.google.inject.Scopes;

/**
 * 新しいPlatformを生成するためのファクトリ。アプリケーションの主要となるインスタンス化やDIもこのクラスを通して行われる。
 * 
 */
public class PlatformModule extends AbstractModule {

    /**
     * {@inheritDoc}
     * Platformは、常に1つが1つのJVMに対して使われるシングルトンであるべきです。
     * そのため、Platformの実装クラスをシングルトンにバインドしています。
     * 環境についても、検知した環境は何回検知を行おうとも一様であるべきなので、NullEnvironmentをシングルトンにバインドしています。
     */
    @Override
    protected void configure() {
        // Platformインターフェースの実装クラスをシングルトンスコープでバインド
        bind(Platform.class).to(PlatformImpl.class).in(Scopes.SINGLETON);
        // Environmentのインターフェースの実装クラスをシングルトンスコープでバインド
        bind(Environment.class).to(NullEnvironment.class).in(Scopes.SINGLETON);
    }
}
