package app.tallafen.statusdownloader.Model;

/**
 * One file of the WhatsApp statuses folder, an image or a video.
 */
public class StatusModel {
    private String path;
    private String name;
    private boolean selected;
    private boolean video;

    public StatusModel(String path, String name, boolean video) {
        this.path = path;
        this.name = name;
        this.video = video;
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

    public boolean isVideo() {
        return video;
    }
}
