package com.dratetia.libraries.clcommunity.extra.result

/**
 * Marks a class as a data source (repository) of the community screens.
 */
abstract class Marker
