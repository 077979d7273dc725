package pon.photo.pongallery.model;

/**
 * One picture of a folder. Lists of them are kept in preferences as JSON, field by field.
 */
public class pictureFacer {
    private String picturName;
    private String picturePath;
    private String pictureSize;
    private String imageUri;
    private boolean selected;

    public String getPicturName() {
        return picturName;
    }

    public void setPicturName(String picturName) {
        this.picturName = picturName;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public void setPictureSize(String pictureSize) {
        this.pictureSize = pictureSize;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
