// Stand-in for the Firebase Auth SDK (sign-in service): result type of a sign-in.
package com.google.firebase.auth;

public interface AuthResult {
}
