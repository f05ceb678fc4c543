/*
 * Pairs one album photo with a selected flag; both fields are plain and mutable, and the flag
 * reads false until setSelected is called.
 */
package com.dratetia.support.photomaster.pickPhoto.model;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class PhotoSelection {
    private CLPMAlbumPhotoModel photo;
    private boolean selected;

    public CLPMAlbumPhotoModel getPhoto() {
        return photo;
    }

    public void setPhoto(CLPMAlbumPhotoModel photo) {
        this.photo = photo;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
