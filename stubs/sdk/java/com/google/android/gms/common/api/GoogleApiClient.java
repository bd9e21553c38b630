// Stand-in for play-services' GoogleApiClient, used only as the type of unused fields (the served
// AARs' resources clash with the support library's).
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {
}
