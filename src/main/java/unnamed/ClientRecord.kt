/*
 * Pairs a package name with a user id; the location stub keeps one per registered client binder.
 */
package unnamed

class ClientRecord(val packageName: String, val user: Int)
