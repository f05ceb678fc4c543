/*
 * Adds a title string to the pic and link fields inherited from LinkImage.
 */
package com.dratetia.libraries.clcommunity.model.discover;

import com.dratetia.libraries.clcommunity.model.homepage.LinkImage;

public class TitledItem extends LinkImage {

    public String title;

}
