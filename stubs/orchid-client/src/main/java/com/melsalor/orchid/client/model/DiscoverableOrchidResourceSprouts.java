// Stand-in for the Orchid client library's model class DiscoverableOrchidResourceSprouts (com.melsalor.orchid.client.model), which no
// registry serves: written from the calls Fusion makes on it; Gson binds the JSON keys named below.
package com.melsalor.orchid.client.model;

/**
 * Referenced by DiscoverableOrchidResource / DiscoverableOrchidResourceGlobalConfigStatus; Fusion reads none of its members.
 */
public class DiscoverableOrchidResourceSprouts {
}
