/*
 * Value object that identifies a key binding by key code, modifier bit set and whether it fires on
 * release. KeyBindingProcessor uses it as a hash-map key, so equals and hashCode compare all three
 * fields.
 */
package org.obvotec.jamox.core.tool;

import org.obvotec.jamox.core.event.Modifiers;

class Key {
	private int modifier;
	private int keyCode;
	private boolean released;

	Key(int keyCode, int modifier, boolean released) {
		this.keyCode = keyCode;
		this.modifier = modifier;
		this.released = released;
	}

	/* (非 Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + this.keyCode;
		result = prime * result + this.modifier;
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false, so a pressed and
		// a released binding of the same key hash differently.
		result = prime * result + (this.released ? 1231 : 1237);
		return result;
	}

	/* (非 Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing exact classes rather than using instanceof means a subclass instance never
		// equals a plain Key.
		if (getClass() != obj.getClass())
			return false;
		Key other = (Key) obj;
		if (this.keyCode != other.keyCode)
			return false;
		if (this.modifier != other.modifier)
			return false;
		if (this.released != other.released)
			return false;
		return true;
	}

	/* (非 Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		sb.append("Key [keyCode=");
		sb.append(this.keyCode);
		sb.append(", modifier=");
		sb.append(Modifiers.toString(this.modifier));
		sb.append(", released=");
		sb.append(this.released);
		sb.append("]");

		return sb.toString();
	}
}
