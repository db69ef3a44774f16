/*
 * Known operating systems, with fromName mapping an os.name value to one of them by prefix, and
 * helpers that group them as Unix, Mac or Windows.
 */
package org.obvotec.jamox.platform;

import java.util.HashSet;
import java.util.Set;

/**
 * お馴染みのOS一覧。
 * 
 */
public enum OS {
    WINDOWS,

    MAC,

    MAC_OSX,

    LINUX,

    AIX,

    OS2,

    SOLARIS,

    SUN_OS,

    HP_UX,

    IRIX;

    /**
     * Unix系に分類されるOSの集合です。
     */
    static Set<OS> UNIX_SET = new HashSet<OS>();

    static {
        // MAC_OSX counts as Unix but MAC does not; WINDOWS, OS2 and IRIX are outside the set, so
        // isUnix is false for them.
        UNIX_SET.add(AIX);
        UNIX_SET.add(HP_UX);
        UNIX_SET.add(LINUX);
        UNIX_SET.add(SOLARIS);
        UNIX_SET.add(SUN_OS);
        UNIX_SET.add(MAC_OSX);
    }

    /**
     * Unixか否かを返します。
     * @return Unixの場合
     */
    public boolean isUnix() {
        return UNIX_SET.contains(this);
    }

    /**
     * MacOSか否かを返します。
     * 
     * @return MacOSの場合
     */
    public boolean isMac() {
        // For MAC_OSX both this and isUnix return true.
        return this == MAC || this == MAC_OSX;
    }

    /**
     * WindowsOSか否かを返します。
     * @return WindowsOSの場合
     */
    public boolean isWindows() {
        return this == WINDOWS;
    }

    /**
     * OS名から対応するOSを返します。
     * @param name OS名
     * @return OS
     */
    public static OS fromName(final String name) {
        // Prefixes are case-sensitive and checked in order, with "Mac OS X" before "MAC". "Windows
        // 10" gives WINDOWS and "Mac OS X" gives MAC_OSX, while "Mac OS" matches nothing and gives
        // null. The name must not be null, since startsWith is called on it.
        if(name.startsWith("Windows")) //$NON-NLS-1$
            return WINDOWS;
        else if(name.startsWith("Linux") || name.startsWith("LINUX")) //$NON-NLS-1$ //$NON-NLS-2$
            return LINUX;
        else if(name.startsWith("Mac OS X")) //$NON-NLS-1$
            return MAC_OSX;
        else if(name.startsWith("MAC")) //$NON-NLS-1$
            return MAC;
        else if(name.startsWith("AIX")) //$NON-NLS-1$
            return AIX;
        else if(name.startsWith("OS/2")) //$NON-NLS-1$
            return OS2;
        else if(name.startsWith("Solaris")) //$NON-NLS-1$
            return SOLARIS;
        else if(name.startsWith("SunOS")) //$NON-NLS-1$
            return SUN_OS;
        else if(name.startsWith("HP-UX")) //$NON-NLS-1$
            return HP_UX;
        else if(name.startsWith("Irix")) //$NON-NLS-1$
            return IRIX;
        else
            return null;
    }
}
