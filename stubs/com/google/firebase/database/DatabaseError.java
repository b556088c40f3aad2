// Stand-in for the Realtime Database's DatabaseError: the stand-in never cancels a listener, so none is made.
package com.google.firebase.database;

/**
 * Empty here, unlike the real DatabaseError, which carries a code and a message.
 */
public class DatabaseError {
}
