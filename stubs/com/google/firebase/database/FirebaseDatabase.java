// Stand-in for the Firebase Database (the game's server): values kept in memory, keyed by full path.
package com.google.firebase.database;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseDatabase {
	/**
	 * Not in the SDK: every write lands here, keyed by full path.
	 */
	public static final Map<String, Object> values = new ConcurrentHashMap<>();
	private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

	public static FirebaseDatabase getInstance() {
		return INSTANCE;
	}

	public DatabaseReference getReference(String path) {
		return new DatabaseReference(path);
	}
}
