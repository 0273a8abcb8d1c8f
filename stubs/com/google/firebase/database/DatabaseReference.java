// Stand-in for the Firebase Database (the game's server): a path whose writes go to FirebaseDatabase.values.
package com.google.firebase.database;

import android.util.Log;

public class DatabaseReference {
	private final String path;

	DatabaseReference(String path) {
		this.path = path;
	}

	public DatabaseReference child(String name) {
		return new DatabaseReference(path + "/" + name);
	}

	/**
	 * Returns void, not the SDK's Task, so callers cannot wait for the write.
	 */
	public void setValue(Object value) {
		if (value == null) {
			FirebaseDatabase.values.remove(path);
		} else {
			FirebaseDatabase.values.put(path, value);
		}
		Log.d("FirebaseDatabase", "set " + path + " = " + value);
	}
}
