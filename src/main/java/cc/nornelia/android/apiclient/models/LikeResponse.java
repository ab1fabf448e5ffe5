/*
 * Empty response type with no fields or methods, so nothing is read from it.
 */
package cc.nornelia.android.apiclient.models;

public class LikeResponse {
}
