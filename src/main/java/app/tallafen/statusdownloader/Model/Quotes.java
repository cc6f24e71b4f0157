package app.tallafen.statusdownloader.Model;

/**
 * One quote with the background images it may take. The selected image starts as
 * imageList[index].
 */
public class Quotes {
    private String strQuotes;
    private int[] imageList;
    private int selectedQuateImage;

    public Quotes(String strQuotes, int[] imageList, int index) {
        this.strQuotes = strQuotes;
        this.imageList = imageList;
        this.selectedQuateImage = imageList[index];
    }

    public String getStrQuotes() {
        return strQuotes;
    }

    public int[] getImageList() {
        return imageList;
    }

    public int getSelectedQuateImage() {
        return selectedQuateImage;
    }

    public void setSelectedQuateImage(int selectedQuateImage) {
        this.selectedQuateImage = selectedQuateImage;
    }
}
