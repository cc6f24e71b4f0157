/*
 * Holds one saved video's path and name, fixed at construction, plus a selection flag that starts
 * false and is the only field that can change.
 */
package app.tallafen.statusdownloader.Model;

public class VideoModel {
    private String path;
    private String name;
    private boolean selected;

    public VideoModel(String path, String name) {
        this.path = path;
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
