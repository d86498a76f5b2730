/*
 * Lists the sign-in methods: a password, or OAuth with Google or Microsoft.
 */
package `fun`.harshit.keelmail.core

enum class AuthKind { PASSWORD, OAUTH_GOOGLE, OAUTH_MICROSOFT }
