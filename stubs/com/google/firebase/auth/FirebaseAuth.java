// Stand-in for the Firebase Auth SDK (sign-in service): anonymous sign-in kept in memory.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import java.util.UUID;

public class FirebaseAuth {
	private static final FirebaseAuth INSTANCE = new FirebaseAuth();
	private volatile FirebaseUser currentUser;

	public static FirebaseAuth getInstance() {
		return INSTANCE;
	}

	/**
	 * Never fails and sets the user at once; the SDK signs in asynchronously.
	 */
	public synchronized Task<AuthResult> signInAnonymously() {
		if (currentUser == null) {
			currentUser = new FirebaseUser(UUID.randomUUID().toString());
		}
		return new Task<>(null);
	}

	public FirebaseUser getCurrentUser() {
		return currentUser;
	}
}
