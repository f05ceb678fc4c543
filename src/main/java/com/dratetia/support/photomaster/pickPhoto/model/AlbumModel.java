/*
 * Plain mutable holder for one album's name, cover path and photo list, with getters and setters
 * and no validation; every field starts null until set.
 */
package com.dratetia.support.photomaster.pickPhoto.model;

import androidx.annotation.RestrictTo;

import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AlbumModel {

    private String albumName;
    private String coverPath;
    /**
     * The list reference is stored and returned as given, so a caller that changes the list
     * changes this album's photos.
     */
    private List<CLPMAlbumPhotoModel> photos;

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public List<CLPMAlbumPhotoModel> getPhotos() {
        return photos;
    }

    public void setPhotos(List<CLPMAlbumPhotoModel> photos) {
        this.photos = photos;
    }
}
