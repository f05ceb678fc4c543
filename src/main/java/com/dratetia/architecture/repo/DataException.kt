package com.dratetia.architecture.repo

/**
 * A request that came back without usable data (for instance no body in the reply).
 */
class DataException(message: String?) : Exception(message)
