/*
 * Declares ImageDraftType, an empty class with no members or constructor.
 */
package com.dratetia.libraries.clcommunity.ui.draft

class ImageDraftType
