// Stand-in for the device's Google Maps library (com.google.android.maps): a layer of a MapView; it draws nothing.
package com.google.android.maps;

public abstract class Overlay
{
}
