/*
 * Holds the shared workspace, the home directory and a flag for whether the workspace location is
 * written to the backing store. It also resolves bundled images through the injected resource
 * factory. The home directory and workspace are set only through package-private setters, so only
 * code in this package can change them.
 */
package org.obvotec.jamox.core.resource;

import java.io.File;
import java.net.URL;

import org.obvotec.jamox.resource.InvalidLocationException;
import org.obvotec.jamox.resource.Resource;
import org.obvotec.jamox.resource.ResourceFactory;
import org.obvotec.jamox.resource.Workspace;

/**
 * Jamoxで使用するリソースを取得するためのクラスです。
 * 
 */
public final class Resources {

	private Workspace workspace;

	private File jamoxHome;
	
	private ResourceFactory resourceFactory;

	private boolean storeWorkspaceLocationToBackingStore;
	
	/**
	 * インスタンスを構築します。
	 * @param resourceFactory
	 */
	public Resources(ResourceFactory resourceFactory) {
		this.resourceFactory = resourceFactory;
	}

	/**
	 * Jamoxのホームディレクトリを設定します。一度だけ設定できます。
	 * @param jamoxHome
	 */
	void setJamoxHome(File jamoxHome) {
		// The guard only tests for null, so passing null leaves the home unset and a later call
		// still succeeds.
		if(this.jamoxHome!= null) throw new IllegalStateException("Jamox_HOME already set!");
		this.jamoxHome = jamoxHome;
	}

	/**
	 * Workspaceを設定します。
	 * @param workspace
	 */
	void setWorkspace(Workspace workspace) {
		this.workspace = workspace;
	}

	/**
	 * Workspaceを取得します。
	 * @return Workspace
	 */
	public Workspace getWorkspace() {
		return this.workspace;
	}

	/**
	 * Jamoxのホームディレクトリ（jamox_HOME）を取得します。
	 * @return Jamoxのホームディレクトリ
	 */
	public File getJamoxHome() {
		return this.jamoxHome;
	}

	/**
	 * ワークスペースの位置を永続ストアに格納するように設定します。
	 * @param store ワークスペースの位置を永続ストアに格納する場合は<code>true</code>
	 */
	public void setStoreWorkspaceLocationToBackingStore(boolean store) {
		this.storeWorkspaceLocationToBackingStore = store;
	}

	/**
	 * ワークスペースの位置を永続ストアに格納するかを返します。
	 * @return ワークスペースの位置を永続ストアに格納する場合<code>true</code>
	 */
	public boolean isStoreWorkspaceLocationToBackingStore() {
		return this.storeWorkspaceLocationToBackingStore;
	}

	/**
	 * 指定された名前のイメージリソースを取得します。
	 * @param name イメージ名
	 * @return イメージリソース
	 */
	public Resource getImageResource(String name) {
		// The name is appended to a fixed classpath folder, e.g. "a.png" becomes
		// "/org/obvotec/jamox/image/a.png"; an absent entry returns null rather than throwing.
		final URL imageResourceUrl = Resources.class.getResource("/org/obvotec/jamox/image/" + name);
		if (imageResourceUrl == null)
			return null;
		
		try {
			return this.resourceFactory.create(imageResourceUrl.toString());
		} catch (InvalidLocationException e) {
			// A classpath URL the factory rejects is wrapped unchecked so callers need no throws
			// clause.
			throw new RuntimeException(e);
		}
	}
}
