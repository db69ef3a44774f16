package org.obvotec.jamox.classic.util;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Collections;
import java.util.Enumeration;

import org.obvotec.jamox.core.util.ClassPathManager;
import org.obvotec.jamox.core.util.MsgUtil;

/**
 * {@link ResourceFinder} リソースファイルを見つけるユーティリティクラスです。
 */
public final class ResourceFinder {

	/**
	 * @param resourcePath the resource pathname
	 * @return the resource's url if the resource is found; {@code null} otherwise.
	 */
	public static URL getResourceURL(String resourcePath) {

		// A file on disk wins over classpath resources; the path is put after "file:" unchanged,
		// so a relative path stays relative.
		if (new File(resourcePath).exists()) {
			try {
				return new URL("file:" + resourcePath); //$NON-NLS-1$
			}
			catch (MalformedURLException e) {
				MsgUtil.showException(e);
			}
		}

		// Only closing the loader can throw IOException here; it is rethrown unchecked.
		try (URLClassLoader loader = ClassPathManager.getLoader();){
			URL url = loader.getResource(resourcePath);
			if (url != null) {
				return url;
			}
		}
		catch (IOException e) {
			throw new RuntimeException(e);
		}

		URL url = ClassPathManager.findResourceFromAll(resourcePath);
		if (url != null)
			return url;

		// Not found is reported as null, not an exception, so ImageManager can go on to its next
		// location.
		return null;
	}

	/**
	 * Returns the url of the resource whose the protocol is the specified protocol.
	 * @param resourcePath the resource path name
	 * @param protocol the protocol
	 * @return url
	 */
	public static URL getResourceURL(String resourcePath, String protocol) {

		// A null protocol means the first match of any protocol.
		if (protocol == null)
			return getResourceURL(resourcePath);

		// A disk file is returned whatever protocol was asked for.
		if (new File(resourcePath).exists()) {
			try {
				return new URL("file:" + resourcePath); //$NON-NLS-1$
			}
			catch (MalformedURLException e) {
				MsgUtil.showException(e);
			}
		}

		try (URLClassLoader loader = ClassPathManager.getLoader();){
			Enumeration<URL> urls = loader.getResources(resourcePath);
			for (URL url : Collections.list(urls)) {
				if (url == null)
					continue;
				// Unlike the one-argument form, every match is scanned and only one with exactly
				// this protocol, such as "jar" or "file", is accepted.
				if (url.getProtocol().equals(protocol))
					return url;
			}
		}
		catch (IOException e) {
			throw new RuntimeException(e);
		}

		URL url = ClassPathManager.findResourceFromAll(resourcePath, protocol);
		if (url != null)
			return url;

		return null;
	}
}
