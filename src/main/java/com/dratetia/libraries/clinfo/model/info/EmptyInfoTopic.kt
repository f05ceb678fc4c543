/*
 * An InfoFeedItem subtype that adds no fields or behaviour.
 */
package com.dratetia.libraries.clinfo.model.info

class EmptyInfoTopic : InfoFeedItem() {
}
