/*
 * Detects the environment once, in the constructor: the OS from the os.name property, the VM
 * architecture from os.arch, and the application and user home directories. Each home is taken
 * from a JAMOX_HOME or JAMOX_USER_HOME system property, then from the environment variable of the
 * same name, then from where mainClass was loaded. Both homes therefore fall back to the same
 * derived directory. A value that can't be resolved makes the constructor throw, so a constructed
 * instance has no null field, and the getters only return what was found.
 */
package org.obvotec.jamox.platform;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.text.MessageFormat;
import java.util.Enumeration;

/**
 * 環境依存の情報を提供する標準的なクラス。
 * 
 */
public class DefaultEnvironment implements Environment {
    private OS os;
    private VMArchitecture vmArchitecture;
    private String jamoxHome;
    private String jamoxUserHome;
    private PlatformType platformType;

    /**
     * {@link DefaultEnvironment}のインスタンスを生成します。
     * @param platformType プラットフォームタイプ
     * @param mainClass メインクラス
     */
    public DefaultEnvironment(final PlatformType platformType, final Class<?> mainClass) {
        if(platformType == null)
            throw new NullPointerException();

        if(mainClass == null)
            throw new NullPointerException();

        this.platformType = platformType;

        lookupEnvironment(mainClass);
    }

    /**
     * {@link DefaultEnvironment}のインスタンスを生成します。
     * @param platformType プラットフォームタイプ
     */
    public DefaultEnvironment(final PlatformType platformType) {
        // DefaultEnvironment itself anchors the lookup, so the derived home follows where this
        // class was loaded from.
        this(platformType, DefaultEnvironment.class);
    }

    /**
     * 環境を調べます。
     * @param mainClass メインクラス
     */
    private void lookupEnvironment(Class<?> mainClass) {
        final String osName = System.getProperty("os.name"); //$NON-NLS-1$
        // The assert is checked only when assertions are enabled.
        assert osName != null;// Java VM can't work on a unknown OS.

        // Unrecognized names give null; for example, "FreeBSD" matches no prefix in OS.fromName
        // and ends in IllegalStateException here.
        this.os = OS.fromName(osName);
        if(this.os == null)
            throw new IllegalStateException("Unknown OS : " + osName); //$NON-NLS-1$

        final String archName = System.getProperty("os.arch"); //$NON-NLS-1$
        this.vmArchitecture = VMArchitecture.fromName(archName);
        if(this.vmArchitecture == null)
            throw new IllegalStateException("Unknown architecture : " + archName); //$NON-NLS-1$

        this.jamoxHome = findJamoxHome(mainClass);
        if(this.jamoxHome == null)
            throw new IllegalStateException("Jamox home not detected."); //$NON-NLS-1$
        this.jamoxUserHome = findJamoxUserHome(mainClass);
        if(this.jamoxUserHome == null)
            throw new IllegalStateException("Jamox user home not detected."); //$NON-NLS-1$
    }

    /**
     * Jamoxのホームを取得します。
     * @param mainClass メインクラス
     * @return Jamoxのホーム
     */
    private String findJamoxHome(Class<?> mainClass) {
        String home = System.getProperty("JAMOX_HOME"); //$NON-NLS-1$
        if(home == null) {
            home = System.getenv("JAMOX_HOME"); //$NON-NLS-1$
            if(home == null)
                home = findDefaultJamoxHome(mainClass);
        }

        return home;
    }

    /**
     * Jamoxのユーザホームを取得します。
     * @param mainClass メインクラス
     * @return Jamoxのユーザホーム
     */
    private String findJamoxUserHome(Class<?> mainClass) {
        String home = System.getProperty("JAMOX_USER_HOME"); //$NON-NLS-1$
        if(home == null) {
            home = System.getenv("JAMOX_USER_HOME"); //$NON-NLS-1$
            if(home == null)
                home = findDefaultJamoxHome(mainClass);
        }

        return home;
    }

    /**
     * デフォルトのJamoxのホームを取得します。
     * @param mainClass メインクラス
     * @return Jamoxのホーム
     */
    protected String findDefaultJamoxHome(Class<?> mainClass) {
        URL libUrl = null;

        try {
            // For example, org.obvotec.jamox.platform.DefaultEnvironment becomes
            // "org/obvotec/jamox/platform/DefaultEnvironment.class", the resource name of its
            // class file.
            final String pathToClass = mainClass.getName().replace('.', '/') + ".class";
            // getResources may find several copies on the class path; only the first one is used.
            final Enumeration<URL> urls = mainClass.getClassLoader().getResources(pathToClass);
            if(!urls.hasMoreElements()) {
                // When no resource is found, new File("") resolves to the current working
                // directory.
                return new File("").getAbsolutePath(); //$NON-NLS-1$
            }
            libUrl = urls.nextElement();
        } catch(IOException e) {
            throw new RuntimeException(e);
        }

        String libUrlString = libUrl.toString();

        // URLDecoder also turns '+' into a space.
        try {
            // decode percent-escaped characters in the URL
            libUrlString = URLDecoder.decode(libUrlString, "UTF-8"); //$NON-NLS-1$
        } catch(UnsupportedEncodingException e) {
            //never occurs for "UTF-8".
            throw new RuntimeException(e);
        }

        // Any URL not starting with "jar" is treated as a class folder, not a jar.
        boolean runOnEclipse = libUrlString.startsWith("jar") ? false : true;
        File jamoxHomeDirectory;

        // Jar trace for the else branch: "jar:file:/a/app/lib/App.jar!/org/x/Main.class" becomes
        // "/a/app/lib/App.jar" by cutting the scheme and everything from the last '!'. Two parent
        // steps then give "/a/app".
        if(runOnEclipse) {
            // example "file:/xxx/xxx/mkw-reader/target/classes/org/..../Platform.class"
            libUrlString = libUrlString.substring("file:".length());
            // Class folder trace: "file:/a/app/target/classes/org/x/Main.class" loses its scheme,
            // then trailing segments are cut until "/a/app/target" remains. The steps after the
            // loop cut "/target" and append it again, so the home is "/a/app/target".
            while(!libUrlString.endsWith("target")) {
                int slashIndex = libUrlString.lastIndexOf('/');
                // Running out of slashes before reaching a path that ends in "target" means the
                // class folder layout was not found.
                if(slashIndex == -1) {
                    throw new IllegalStateException("Failed to detect Jamox Home.  "
                            + "Unexpected runtime environment. " + mainClass + " isn't loaded as "
                            + "jar(detected running on Eclipse), but class folder not found.");
                }
                libUrlString = libUrlString.substring(0, slashIndex);
            }
            // go to ../mkw-reader
            libUrlString =
                libUrlString.substring(0, libUrlString.lastIndexOf('/'));
            // /xxx/xxx/mew-reader
            jamoxHomeDirectory = new File(libUrlString + "/target");
        } else {
            // example
            // "jar:file:/xxx/xxx/mkw-reader/lib/MKWReader.jar!/jp/obvotec/中身"
            libUrlString =
                libUrlString.substring("jar:file:".length(), libUrlString.lastIndexOf('!'));
            //libUrlString = .../mkw-reader/lib/MKWReader.jar
            File libDir =
                new File(libUrlString).getParentFile();
            //           example /xxx/xxx/mew-reader
            jamoxHomeDirectory = libDir.getParentFile();
        }

        // The derived directory must exist, otherwise UnsupportedOperationException is thrown.
        if(!jamoxHomeDirectory.exists())
            throw new UnsupportedOperationException("'jamox home' was not found. : "
                    + jamoxHomeDirectory);

        return jamoxHomeDirectory.getAbsolutePath();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final OS getOS() {
        return this.os;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final VMArchitecture getVMArchitecture() {
        return this.vmArchitecture;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getJamoxHome() {
        return this.jamoxHome;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getJamoxUserHome() {
        return this.jamoxUserHome;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final PlatformType getPlatform() {
        return this.platformType;
    }

    @Override
    public String toString() {
        // The home directories are not part of this text.
        return MessageFormat.format("JamoxEnvironment [os={0}, platform={1}, vm_arch={2}]",
            os, getPlatform(), vmArchitecture);
    }
}
