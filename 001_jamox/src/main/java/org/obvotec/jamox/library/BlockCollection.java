/*
 * Keeps a registry of BlockEntry objects keyed by their entry ID in a HashMap. Registration
 * refuses an ID that is already present, and lookups return null for unknown IDs.
 */
package org.obvotec.jamox.library;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * ライブラリエントリのエントリID一覧.
 */
public class BlockCollection {
	
	private Map<String, BlockEntry> map = new HashMap<String, BlockEntry>();
	
	/**
	 * @param id
	 * @return エントリ
	 */
	public BlockEntry getEntry(String id) {
		return this.map.get(id);
	}
	
	/**
	 * @param entry
	 */
	public void registerEntry(BlockEntry entry) {
		String entryId = entry.getEntryId();
		// A duplicate ID throws instead of silently replacing the earlier entry.
		if (isRegisteredId(entryId)) {
			throw new IllegalArgumentException(MessageFormat.format("Entry ID \"{0}\" already exists!", entryId));
		}
		this.map.put(entryId, entry);
	}
	
	/**
	 * @param entryId
	 * @return 登録済みならばtrue.
	 */
	public boolean isRegisteredId(String entryId) {
		return this.map.containsKey(entryId);
	}
	
	/**
	 * @param entry
	 */
	public void unregisterEntry(BlockEntry entry) {
		// Removal goes by the entry's ID, so whatever entry is stored under that ID is removed,
		// even if it is a different object.
		if (entry == null) {
			throw new NullPointerException();
		}
		String entryId = entry.getEntryId();
		this.map.remove(entryId);
	}
}
