/*
 * Mutable holder for one image file's path and display name plus a selection flag; the home and
 * saved screens fill these from folder listings into the shared image list.
 */
package app.tallafen.statusdownloader.Model;

public class ImageModel {
    private String path;
    private String name;
    private boolean selected;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
