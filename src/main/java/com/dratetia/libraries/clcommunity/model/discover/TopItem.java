/*
 * Adds an int top value to the pic and link fields inherited from LinkImage.
 */
package com.dratetia.libraries.clcommunity.model.discover;

import com.dratetia.libraries.clcommunity.model.homepage.LinkImage;

public class TopItem extends LinkImage {

    public int top;

}
