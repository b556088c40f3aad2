// Stand-in for Firebase Auth's AuthResult: the result type of a sign-in task; nothing reads it.
package com.google.firebase.auth;

/**
 * Declares nothing, unlike Firebase's AuthResult, which gives the signed-in user.
 */
public interface AuthResult {
}
