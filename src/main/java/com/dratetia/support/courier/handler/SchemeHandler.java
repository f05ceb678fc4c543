package com.dratetia.support.courier.handler;

import com.dratetia.support.courier.CourierData;

/**
 * Base class of courier scheme handlers.
 */
public abstract class SchemeHandler {

    /**
     * Each concrete handler receives the parsed courier data and acts on it.
     */
    public abstract void handle(CourierData data);
}
