package com.dratetia.libraries.clcommunity.extra.result

/**
 * Base of the community repositories that load through the community services.
 */
abstract class BaseRepository
