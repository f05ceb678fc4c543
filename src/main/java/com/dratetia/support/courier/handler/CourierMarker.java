package com.dratetia.support.courier.handler;

/**
 * Marker interface.
 */
public interface CourierMarker {
}
