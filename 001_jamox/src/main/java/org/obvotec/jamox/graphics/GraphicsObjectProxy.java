/*
 * Lazily builds a value from the object held in info through realize and caches it. Whenever info
 * changes, it rebuilds the value and releases the replaced one through dispose(Object).
 */
package org.obvotec.jamox.graphics;

public abstract class GraphicsObjectProxy {
	private Object info;
	private Object value;
	private int lastInfoHash;
	private boolean disposed = false;

	protected GraphicsObjectProxy(final Object info) {
		assert info != null;
		this.info = info;
	}

	/**
	 * Rebuilds when info's hashCode differs from the one seen at the last build, so an info object
	 * mutated in place is noticed as well; the new value is realized before the old one is
	 * disposed.
	 */
	public final Object getValue() {
		if (this.value == null) {
			updateValue();
			this.lastInfoHash = this.info == null ? 0 : this.info.hashCode();
		} else {
			final int currentHash = this.info.hashCode();
			if (this.lastInfoHash != currentHash) {
				updateValue();
				this.lastInfoHash = currentHash;
			}
		}
		return this.value;
	}

	private final void updateValue() {
		final Object oldValue = this.value;
		this.value = realize();
		assert this.value != null;
		if (oldValue != null) {
			dispose(oldValue);
		}
	}

	public Object getInfo() {
		return this.info;
	}

	/**
	 * A null info drops both info and the cached value, and an equal info keeps the current value.
	 * Any other info disposes the value, so the next getValue realizes it again.
	 */
	public void setInfo(final Object info) {
		if (info == null) {
			this.info = null;
			if (this.value != null) {
				dispose(this.value);
			}
			this.value = null;
			return;
		}
		if (info.equals(this.info)) {
			return;
		}
		this.info = info;
		if (this.value != null) {
			dispose(this.value);
		}
		this.value = null;
	}

	protected abstract Object realize();

	protected abstract void dispose(final Object value);

	public final void dispose() {
		if (isDisposed()) {
			throw new IllegalStateException("already disposed!");
		}
		if (this.value != null) {
			dispose(this.value);
		}
		this.disposed = true;
	}

	public boolean isDisposed() {
		return this.disposed;
	}
}
