/*
 * Empty marker type with no fields or methods; an instance carries no data beyond its class.
 */
package com.dratetia.libraries.clcommunity.event;

public class TopicSentEvent {
}
